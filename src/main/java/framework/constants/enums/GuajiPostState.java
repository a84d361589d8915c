/*
 * Result states with numeric codes and user-facing messages, plus a lookup from a code to its
 * state.
 */
package framework.constants.enums;

public enum GuajiPostState {

	// -1 服务器错误，获取失败！
	// 0 连接成功！
	// -49 金币不足！
	// 50支付系统错误
	// -51 正在挂机中！
	// -52 当前不在挂机中！
	// -53 没有剩余挂机次数！
	// -54 挂机地图无效！

	ERROR(-1, "服务器错误，获取失败！"), SUCCESS(0, "连接成功！"), GBBZ(-49, "金币不足！"), ZFXTCW(50,
			"支付系统错误！"), ZZGJ(-51, "正在挂机中！"), BZGJ(-52, "当前不在挂机中！"), ZGSX(-53,
			"没有剩余挂机次数！"), DTWX(-54, "挂机地图无效！");

	public int value;
	public String desc;

	GuajiPostState(int value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * Matches the eight known codes, including the positive 50; any other code, such as -2 or 1,
	 * is reported as ERROR and shows that message.
	 */
	public static GuajiPostState getValueByCode(int code) {

		switch (code) {
		case -1:
			return ERROR;
		case 0:
			return SUCCESS;
		case -49:
			return GBBZ;
		case 50:
			return ZFXTCW;
		case -51:
			return ZZGJ;
		case -52:
			return BZGJ;
		case -53:
			return ZGSX;
		case -54:
			return DTWX;
		default:
			return ERROR;
		}

	}

}
