package framework.net.reward;

/**
 * Maps claim states to the ints -1, 0 and 1. ParseInt returns CANNOT_GET for any other value, so 5
 * gives the same result as -1.
 */
public enum BonusStatus {

	CANNOT_GET(-1),
	CAN_GET(0),
	GOT(1);
	

	public int value;
	private BonusStatus(int value) {
		this.value = value;
	}
	
	public static BonusStatus ParseInt(int val) {
		if(val == CANNOT_GET.value) {
			return CANNOT_GET;
		} else if(val == CAN_GET.value) {
			return CAN_GET;
		} else if(val == GOT.value) {
			return GOT;
		}
		return CANNOT_GET;
	}
}
