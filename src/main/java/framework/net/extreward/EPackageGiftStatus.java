/*
 * Maps package-gift claim states to the codes 0 through 4 and parses a code back.
 */
package framework.net.extreward;

public enum EPackageGiftStatus {
	EPGS_CANNOT_GET(0),// 不可领取 
	EPGS_CAN_GET(1),// 可以领取 
	EPGS_HAS_GET(2),// 已经领取
	EPGS_NOT_ARRIVE_TIME(3), // 条件未满足 
	EPGS_NOT_NEXT_TIME(4);// 不满足重复领取
	
	public int value;
	
	EPackageGiftStatus(int v)
	{
		value = v;
	}
	
	/**
	 * An unmatched code such as 7 or -1 returns EPGS_CANNOT_GET, the same result as code 0.
	 */
	public static EPackageGiftStatus ParseInt(int v)
	{
		return v == EPGS_CANNOT_GET.value ? EPGS_CANNOT_GET : 
			v == EPGS_CAN_GET.value ? EPGS_CAN_GET : 
			v == EPGS_HAS_GET.value ? EPGS_HAS_GET : 
			v == EPGS_NOT_ARRIVE_TIME.value ? EPGS_NOT_ARRIVE_TIME : 
			v == EPGS_NOT_NEXT_TIME.value ? EPGS_NOT_NEXT_TIME :
			EPGS_CANNOT_GET;
	}
}
