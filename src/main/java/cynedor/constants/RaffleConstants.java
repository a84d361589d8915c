/*
 * Result codes for a lottery draw, each pairing a number with its message text.
 */
package cynedor.constants;

public class RaffleConstants {
    /**
     * Same number as DoLotteryBackCode.CODE_SUCSS.
     */
    public static final int CODE_BACK_SUCSS =0;//客户端服务器返回成功的标志
    public enum DoLotteryBackCode{
        CODE_SUCSS(0, "返回成功"),
        CODE_LESSlOTTERY(-1, "点券不够"),
        CODE_TOOACTIVE(-4, "亲，您抽奖过于频繁，请稍后再试…"),
        CODE_QBLESSLOTTERY(-5, "您的金币不足，支付失败！"), ;
        
        public int code;
        public String des;
        private DoLotteryBackCode(int code, String des) {
            this.code = code;
            this.des = des;
        }
    }
}
