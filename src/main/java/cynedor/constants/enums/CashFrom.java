package cynedor.constants.enums;

/**
 * 
 * 
 * 该枚举值 定义 购买界面的请求资源来自 推荐 或者 物品item索引
 * 
 * 
 */
public enum CashFrom {

	RECOMMEND(0),
	ITEMS(1)
	;

	/**
	 * The initial 0 is always overwritten by the constructor.
	 */
	public int v = 0;

	private CashFrom(int value) {
		v = value;
	}

}
