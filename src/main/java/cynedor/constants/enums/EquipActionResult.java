/*
 * Describes the outcomes of equip actions, each with a success flag, a numeric code and a display
 * message. Error codes start at 101, and 0 means success.
 */
package cynedor.constants.enums;

public enum EquipActionResult {

	/**
	 * 操作成功
	 */
	ACTION_SUCCESS(true, 0, "操作成功"),
	
	/**
	 * 没有空余的戒指位
	 */
	NOT_ENOUGH_RING_SLOT_ERROR(false, 101,"没有空余的戒指位"),
	
	/**
	 * 无此装备！
	 */
	NO_SUCH_ITEM_ERROR(false, 102, "无此装备！"),
	
	/**
	 * 未装备此装备！
	 */
	NOT_EQUIP_SUCH_ITEM_ERROR(false, 103, "未装备此装备！"),
	
	/**
	 * 性别不正确
	 */
	SEX_ERROR(false, 104, "性别不正确，装备需要性别%1$s。")
	;
	
	/**
	 * Only ACTION_SUCCESS sets this flag to true, so callers can test it instead of comparing
	 * codes.
	 */
	public boolean success;
	public int code;
	/**
	 * SEX_ERROR's message contains a %1$s placeholder, which must be filled with the required sex,
	 * for example by String.format, before it is shown.
	 */
	public String desc;
	
	private EquipActionResult(boolean success, int code, String desc) {
		this.success = success;
		this.code = code;
		this.desc = desc;
	}
	
	
	public int getValue() {
		return this.code;
	}
}
