package cynedor.constants;

/**
 * Three raffle modes, each with an info tab and a personal history tab.
 */
public enum RaffleCenterStatus {
    LUCKY_PLAYER,//幸运玩家
    LOTTERY_HISTORY, //抽奖历史记录
    
    CHEST_NOTICE,     //奖箱公告
    CHEST_MY_HISTORY,//我的历史记录

    EGG_DAREN,     //砸蛋达人
    EGG_MY_HISTORY,//我的历史记录
}
