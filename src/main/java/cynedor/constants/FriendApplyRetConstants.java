package cynedor.constants;

/**
 * These entries have no explicit codes. Their ordinal() values follow declaration order from 0, so
 * inserting or reordering entries changes them.
 */
public enum FriendApplyRetConstants {
	CTC_RES_SUCC,// 查询成功 
	CTC_RES_FAIL,
	CTC_RES_CANNOT_APPLYSELF, // 不能向自己发出好友添请求
	CTC_RES_BEENBLACKED, // 对方已经将你加入黑名单
	CTC_RES_APPLY_SEND, // 请求已发送（成功）
	CTC_RES_EXIST_FRIEND, // 已经是好友 
	CTC_RES_NOTEXIST_FRIEND, // 对方不是好友
	CTC_RES_EXIST_BLACK, // 已经将对方拉入黑名单
	CTC_RES_NOTEXIST_BLACK, // 对方不是黑名单
	CTC_RES_HASTOOMUCH_FRIEND,	// 自己的好友个数超过限制
	CTC_RES_PEER_HASTOOMUCH_FRIEND, // 对方好友个数已经超出限制
	CTC_RES_HASTOOMUCH_BLACK, // 自己的黑名单个数超过限制
	CTC_RES_NOTEXIST_APPLY, // 不存在该好友申请 
	CTC_RES_APPLY_NEEDCONFIRM, 	// 需要对方确认 
	CTC_RES_APPLY_AUTOREJECT, 	// 对方设置为自动拒绝 
	CTC_RES_APPLY_AUTOAGREE, 	// 答应
	CTC_RES_QUERY_TOOQUICK, // 刷新速度过快
	CTC_RES_PLAYER_NOTEXIST,// 用户不存在
	CTC_RES_SUCC_ADDBLACK, // 用户成功加入黑名单

}
