/*
 * Result codes of a stage reward claim, each with a message shown to the user; getDesc turns a
 * code into that text.
 */
package framework.constants.enums;

public enum OpenSesamePostState {
	// 0 : 获取成功
	// -3 : 活动暂未开启
	// -160 : 领取失败
	// -161 : 领取没开始或者活动已经结束
	// -162 : 领取奖励时间过期
	// -163 : 用户已经领取过奖励
	// -164 : 用户的钥匙数量不能解锁对应的通关关卡

	BEC_STAGE_ACTIVITY_SUCCESS(0, "请求成功！"),
	BEC_ACTIVITY_NOT_START(-3,"活动暂未开启"),
	BEC_STAGE_ACTIVITY_ERROR(-160,"很抱歉您没有领取成功哦，请尝试重新领取~"),
	BEC_STAGE_ACTIVITY_NOT_BEGIN(-161,"不好意思，现在还不能领取奖励哦~"),
	BEC_STAGE_ACTIVITY_TIMEOUT(-162,"啊哦，好像已经过了领奖时间了呢~"),
	BEC_STAGE_IS_GET_REWARD(-163,"很抱歉您没有领取成功哦，请尝试重新领取~"),
	BEC_STAGE_KEY_IS_NOT_ENOUGH(-164,"不好意思，您的钥匙数量不够哦~");

	public int		code;
	public String	desc;
	OpenSesamePostState(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	/**
	 * Returns the message text, not a constant. -160 has no branch of its own and, like any
	 * unlisted code such as 5, falls through to BEC_STAGE_ACTIVITY_ERROR's message; -163 carries
	 * identical text, so these outcomes read the same.
	 */
	public static String getDesc(int code){
		return code == BEC_STAGE_ACTIVITY_SUCCESS.code ? BEC_STAGE_ACTIVITY_SUCCESS.desc :
			code == BEC_ACTIVITY_NOT_START.code ? BEC_ACTIVITY_NOT_START.desc :
				code == BEC_STAGE_ACTIVITY_NOT_BEGIN.code ? BEC_STAGE_ACTIVITY_NOT_BEGIN.desc :
					code == BEC_STAGE_ACTIVITY_TIMEOUT.code ? BEC_STAGE_ACTIVITY_TIMEOUT.desc :
						code == BEC_STAGE_IS_GET_REWARD.code ? BEC_STAGE_IS_GET_REWARD.desc :
							code == BEC_STAGE_KEY_IS_NOT_ENOUGH.code ? BEC_STAGE_KEY_IS_NOT_ENOUGH.desc :
								BEC_STAGE_ACTIVITY_ERROR.desc;
	}
}
