/*
 * Lists the result codes for bank replies, each pairing an int code with a description text.
 * getString maps a raw int back to that description.
 */
package framework.net.ticketbank;

/**
 * 点卷银行返回值
 */
public enum TicketBankResult 
{
	ETBR_SUCC(0, "请求成功"), // 请求成功
	ETBR_FAIL(1, "请求失败"), // 请求失败

	ETPR_TICKET_NOTENOUGHT(2,"点券不足"), //点券不够存入指定数目

	ETPR_DEP_BALANCE_NOTENOUHT(3, "存款金额未达最小额度"), //存款未达最小额度
	ETPR_DEP_TRANS_TOOMUCH(4, "存款笔数已达上限"), //存款超过最大笔数
	ETBR_DEP_TRANS_NOTEXIST(5, "存款记录不存在"), //存款记录不存在

	ETBR_SERVER_BUSY(6, "数据库操作失败，服务繁忙"), //操作失败

	ETBR_DRAW_AUTODEP_FAIL(7, "取利息自动存款失败"), //自动存款失败

	;

	public int value = 0;
	public String desc; // 描述

	private TicketBankResult(int value, String desc) 
	{
		this.value = value;
		this.desc = desc;
	}

	public int getValue() 
	{
		return value;
	}

	/**
	 * Finds the description by switching on the raw code. For example, 4 yields
	 * ETPR_DEP_TRANS_TOOMUCH's text, while any value outside 0 to 7 leaves desc null and returns
	 * null, so callers must handle null.
	 */
	public static String getString(int value) 
	{
		String desc = null;
		switch (value) 
		{
		case 0:
			desc = ETBR_SUCC.desc;
			break;
		case 1:
			desc = ETBR_FAIL.desc;
			break;
		case 2:
			desc = ETPR_TICKET_NOTENOUGHT.desc;
			break;

		case 3:
			desc = ETPR_DEP_BALANCE_NOTENOUHT.desc;
			break;

		case 4:
			desc = ETPR_DEP_TRANS_TOOMUCH.desc;
			break;
		case 5:
			desc = ETBR_DEP_TRANS_NOTEXIST.desc;
			break;

		case 6:
			desc = ETBR_SERVER_BUSY.desc;
			break;
		case 7:
			desc = ETBR_DRAW_AUTODEP_FAIL.desc;
			break;

		default:
			break;
		}

		return desc;
	}
}
