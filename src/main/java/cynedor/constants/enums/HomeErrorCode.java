/*
 * Defines the home feature's numeric result codes, each with a Chinese message (a few are English)
 * that can be shown to the user. The codes are grouped by range: -1 and 0 for failure and success,
 * 1xx communication, 2xx user state, 301–323 blogs, 351–367 photo boards, 4xx comments, 5xx
 * following, 7xx topics, 801 ID generation and 12xx shop items. Callers read mCode and mDesc
 * directly. parseInt turns a received number back into a constant, and toString formats both
 * fields for logging.
 */
package cynedor.constants.enums;

public enum HomeErrorCode {
	//通信错误
	HOME_FAILURE(-1,"网络连接错误"),
	HOME_SUCCESS(0, "成功"),
	HOME_TIME_OUT(101, "连接超时，请稍后重试。"),
	HOME_ERROR_INNER(102, "连接发生错误，请稍后重试。"),
	HOME_ERROR_PARA(103, "参数发生错误，请稍后重试。"),
	HOME_ERROR_FILE_LARGE(104, "上传文件过大，请调整格式大小。"),
	HOME_ERROR_UPLOAD_FILE(105, "上传文件错误，请稍后重试。"),
	/**
	 * Codes 105 and 106 have identical text, so only mCode tells them apart.
	 */
	HOME_ERROR_UPLOAD_OLINE(106, "上传文件错误，请稍后重试。"),
	
	//用户状态异常 
	HOME_ERROR_UNLOGIN(201, "家园暂时拥挤，您需要等一下才能访问！"),
	HOME_ERROR_NOT_USER(202, "对不起，没有找到该家园。"),
	/**
	 * The daily limit of 10 is written literally into the message and is not taken from any value.
	 */
	HOME_ERROR_SELF_MAX_TOUCH(203, "您今天已经戳了10次，操作失败。"),
	HOME_ERROR_OTHER_MAX_TOUCH(204, "对方今天被戳得太多了，操作失败。"),
	HOME_ERROR_NOT_VISITOR(205, "尚无访客"),
	HOME_ERROR_HEAD(206, "读取头像错误。"), 
	HOME_ERROR_NOT_TOUCH_SELF(207, "您不能戳自己，操作失败。"),
	HOME_ERROR_NOT_UPDATE_HEAD_TO_LOBBY(208, "更新头像失败。"),
	HOME_ERROR_ILLEGAL_THEME(209, "家园主题错误。"),
	HOME_ERROR_THEME_ITEM_USE_FAILUSE(210, "道具使用失败。"),
	HOME_ERROR_MOD_THEME(211, "修改主题失败。"),
	HOME_ERROR_NOT_PERMISSION_BROWSE(212, "您没有访问权限，操作失败。"),
	HOME_ERROR_ILLEGAL_NICK_NAME(213, "昵称非法错误。"),
	HOME_ERROR_ILLEGAL_PERMISSION(214, "权限非法错误。"),
	HOME_ERROR_QQ_CHECK(215, "QQ校验失败，操作失败。"),
	HOME_ERROR_MOD_NAME(216, "修改名称错误。"),
	
	//日志错误
	HOME_ERROR_PUBLISH_BLOG(301, "日志发布失败，请稍后重试。"),
	HOME_ERROR_GET_BLOG(302, "日志读取失败，请稍后重试。"),
	HOME_ERROR_DELETE_BLOG(303, "日志删除失败，请稍后重试。"),
	HOME_ERROR_FORWARD_BLOG(304, "日志转发失败，请稍后重试。"),
	HOME_ERROR_COLLECT_BLOG(305, "日志收藏失败，请稍后重试。"),
	HOME_ERROR_UPDATE_BLOG(306, "日志更新失败，请稍后重试。"),
	
	HOME_ERROR_BLOG_IS_NULL(307, "日志内容为空，无法创建。"),
	HOME_ERROR_BLOG_CONTENT_LARGE(308, "日志内容超出限制，无法创建。"),
	HOME_ERROR_BLOG_CONTENT_ILLEGAL(309, "日志中含有非法内容。"),
	HOME_ERROR_NOT_PUBLISH_OTHER_BLOG(310, "无法发布不属于自己的日志。"),
	HOME_ERROR_ALREADY_PUBLISH_BLOG(311, "日志已发布。"),
	HOME_ERROR_NOT_FORWARD_SYSTEM_BLOG(312, "系统日志不可发布，操作失败。"),
	HOME_ERROR_NOT_FORWARD_OWN_BLOG(313, "自己的日志无法转载，操作失败。"),
	HOME_ERROR_NOT_FIND_ORIGINAL_BLOG(314, "无法找到源日志，操作失败。"),
	HOME_ERROR_ALREADY_FORWARD_BLOG(315, "不可重复转发，操作失败。"),
	HOME_ERROR_NOT_FORWARD_SYSTEM_BLOG2(316, "系统日志不可转载，操作失败。"),
	HOME_ERROR_NO_PICTURE_BLOG_NOT_COLLECT(317, "该日志不包含图片，无法收藏。"),
	HOME_ERROR_NOT_COLLECT_SYSTEM_BLOG(318, "系统日志不可收藏，操作失败。"),
	HOME_ERROR_NOT_DELETE_OTHERS_BLOG(319, "不可删除不属于自己的日志，操作失败。"),
	HOME_ERROR_NOT_EDIT_OTHERS_BLOG(320, "不可编辑不属于自己的日志，操作失败。"),
	HOME_ERROR_NOT_EDIT_SYSTEM_BLOG(321, "系统日志不可编辑，操作失败。"),
	HOME_ERROR_NOT_COMMENT_OFFICIAL_HOME_BLOG(322, "官方家园日志不可评论。"),
	HOME_ERROR_NOT_FORWARD_OR_COLLECT_OFFICIAL_HOME_BLOG(323, "官方家园日志不可转发、收藏。"),  
	
	//图板
	HOME_ERROR_CREATE_CONTAINER(351, "创建失败."),
	HOME_ERROR_GET_CONTAINER(352, "获取失败"),
	HOME_ERROR_DELETE_CONTAINER(353, "删除失败"),
	HOME_ERROR_COLLECT_PHOTOBOARD(354, "收藏图板失败"),
	HOME_ERROR_UPDATE_CONTAINER(355, "更新失败"),
	HOME_ERROR_CONTAINER_NAME_ILLEGAL(356, "名称含有非法字符。"),
	HOME_ERROR_NOT_DELETE_OTHRES_CONTAINER(357, "无法删除，操作失败。"),
	HOME_ERROR_NOT_SETTING_OTHRES_CONTAINER(358, "无法设置，操作失败。"),
	HOME_ERROR_UNIQUE_CONTAINER_DUPLICATE(359, "数量发生错误，操作失败。"),
	HOME_ERROR_NOT_COLLECT_BLOG_TO_NON_ORIGINAL_BOARD(360, "收藏的目标图板选择错误。"),
	HOME_ERROR_MAX_COUNT_ORIGINAL_BOARD(361, "原创图板数量已达上限。"),
	HOME_ERROR_ONLY_DELETE_ORIGINAL_OR_COLLECT_BOARD(362, "删除失败。"),
	HOME_ERROR_MAX_COUNT_BLOG_IN_ORIGINAL_BOARD(363, "该原创图板内的日志已达上限。"),
	HOME_ERROR_NOT_COLLECT_OWN_BOARD(364, "无法收藏自己的图板，操作失败。"),
	HOME_ERROR_NOT_COLLECT_NON_BOARD(365, "图板类型错误，操作失败。"),
	HOME_ERROR_NOT_DUPLICATE_COLLECT_BOARD(366, "该图板已被收藏，操作失败。"),
	HOME_ERROR_BOARD_NAME_NOT_UNIQUE(367,"图板名称重复。"),
	
	//评论
	HOME_ERROR_PUBLISH_COMMENT(401, "发布评论失败。"),
	HOME_ERROR_GET_COMMENT(402, "获取评论失败。"),
	HOME_ERROR_DELETE_COMMENT(403, "删除评论失败。"),
	HOME_ERROR_NOT_PERMISSION_DELETE_COMMENT(404, "无权删除评论。"),
	HOME_ERROR_COMMENT_CONTENT_IS_NULL(405, "评论内容为空，无法发表。"),
	HOME_ERROR_COMMENT_CONTENT_LARGE(406, "评论内容字数过长，无法发表。"),
	HOME_ERROR_ILLEGAL_COMMENT_CONTENT(407, "评论内容非法，无法发表。"),
	HOME_ERROR_NOT_PERMISSION_BROWSE_COMMENT(408, "无权查看评论。"),
	HOME_ERROR_NOT_PERMISSION_PUBLISH_COMMENT(409, "无权发表评论。"),
	HOME_ERROR_COMMENT_TARGET_NOT_EXISTS(410, "被评论对象不存在。"),
	HOME_ERROR_OFFICIAL_COMMENT_FESTIVAL_END(411, "该活动已结束。"),
	
	//关注
	HOME_ERROR_NOT_FIND_USER(501, "not find user"),
	HOME_ERROR_NOT_DUPLICATE_ATTENTION(502, "无法重复关注，操作失败。"),
	HOME_ERROR_UNATTENTION(503, "无法取消关注，操作失败。"),
	HOME_ERROR_MAX_ATTENTION_COUNT(504, "关注人数已满，操作失败。"),
	HOME_ERROR_NOT_ATTENTION_SELF(505, "无法关注自己。"),
	HOME_ERROR_NOT_DELETE_OFFICIAL_ATTENTION(506, "已关注官方家园。"),
	HOME_ERROR_NOT_DEL_OFFICIAL_ATTENTION(507, "官方家园无法取消关注"),
	/**
	 * No constant uses 508, so parseInt(508) falls back to HOME_ERROR_INNER.
	 */
	HOME_ERROR_ADD_ATTENTION(509, "添加关注失败"),
	HOME_ERROR_DEL_ATTENTION(510, "取消关注失败"),
	
	//话题
	HOME_ERROR_NOT_EXISTS_TOPIC(701, "该话题不存在"),
	HOME_ERROR_TOPIC_MUST_ADD_PICTURE(702, "参与该话题必须在日志中附带图片。"),
	HOME_ERROR_TOPIC_OVERDUE(703, "该话题不存在或已过期。"), 

	HOME_ERROR_GEN_ID_FAILURE(801, "生成错误。"),
	//商店
	HOME_ERROR_ITEM_NOT_CONFIG(1201, "item not config"),
	/**
	 * This code, 1202, is separate from 210 even though the meaning is close, and parseInt keeps
	 * the two distinct.
	 */
	HOME_ERROR_THEME_ITEM_USE_FAILUSE2(1202, "theme item use failure"),
	HOME_ERROR_ALBUM_ITEM_USE_FAILUSE(1203, "album item use failure"),
	HOME_ERROR_USE_ITEM_FAILURE(1204, "use item failure");
	
	/**
	 * The constant list already ended with the semicolon above, so this lone semicolon is an empty
	 * member declaration that Java accepts.
	 */
	;
	/**
	 * parseInt matches on this field, and toString prints it together with mDesc.
	 */
	public int mCode;
	public String mDesc;

	HomeErrorCode(int code, String desc) {
		mCode = code;
		mDesc = desc;
	}

	@Override
	public String toString() {
		// For example, HOME_TIME_OUT formats as "HomeLand code: 101, desc: 连接超时，请稍后重试。".
		return "HomeLand code: " + mCode + ", desc: " + mDesc;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose mCode equals the
	 * argument. If no constant matches, for example 999, it returns HOME_ERROR_INNER (102) instead
	 * of null. A caller therefore cannot tell an unknown code from a genuine 102.
	 */
	public static HomeErrorCode parseInt(int code) {
		// values() builds a new array on each call, so every lookup allocates and walks the whole
		// list.
		HomeErrorCode[] errList = HomeErrorCode.values();
		for (HomeErrorCode err : errList) {
			if (err.mCode == code) {
				return err;
			}
		}
		return HomeErrorCode.HOME_ERROR_INNER;
	}
}
