/*
 * Bank withdrawal modes: principal with interest, interest only, or principal only. Each has a
 * numeric value used to decode a request.
 */
package cynedor.constants.enums;

/**
 * Comment      : 钱庄取款类型
 */
public enum TicketBankWithdrawType {
	// 钱庄取款类型
	TypeALL(0, "取本金和利息"), 
	TypeInterest(1, "仅取出利息"),
	TypePrincipal(2, "仅取出本金"),
	;
	
	int value;
	String desc;
	
	private TicketBankWithdrawType(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Only 0 and 1 are tested explicitly. Every other value, such as 2, -1 or 7, yields
	 * TypePrincipal.
	 */
	public static TicketBankWithdrawType GetEnumType(int value) {
		return value == TypeALL.getValue() ? TicketBankWithdrawType.TypeALL : 
			value == TypeInterest.getValue() ? TicketBankWithdrawType.TypeInterest : TicketBankWithdrawType.TypePrincipal;
	}
}
