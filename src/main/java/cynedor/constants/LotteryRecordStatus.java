package cynedor.constants;

/**
 * 
 * 领取奖品记录UI状态 指定当前领奖记录是抽奖的或者宝箱的 分别显示不同的字符串信息
 * 
 *
 */
public enum LotteryRecordStatus {
	/**
	 * No numeric codes; ordinal() follows this declaration order.
	 */
	LOTTERY, // 抽奖领奖记录
	CHEST,	 // 开宝箱领奖记录
	TWISTED_EGG // 扭蛋领奖记录
}
