package cynedor.constants;

/**
 * 日历精英UI状态
 * 
 *
 */
public enum AwardCenterStatus
{
	/**
	 * Two UI states only, with no numeric codes attached.
	 */
	AWARD_CENTER, // 日历精英主界面
	AWARD_CENTER_FUTURE; // 日历精英期货界面
}
