/*
 * Limits, page sizes, display texts and timer values for the homeland features. Only the first
 * four fields and HOMEID_START are final. Every other field is public static and mutable, so any
 * code can reassign it at run time, and all readers then see the new value. Several texts repeat
 * numbers held in separate int fields, and the two are not linked.
 */
package cynedor.constants;

/**
 * 家园的常量
 * 
 *
 */
public class ConstantsHomeland 
{
	public static final long OLD_TIME = 10000;
	public static final long UNAVAILABLE_TIME = 1000;
	public static final int DAILY_TOUCH_LIST_SIZE = 30;      // 每日精选 列表最大存储数目
	public static final int DAILY_TOUCH_GET_DAYS = 7;		 // 每日精选 一次从服务器取几天的数据
	
	/* 用户首页的起始存储id */
	public static final int HOMEID_START = 100001;
	
	/* 用户的最大关注个数 */
	public static int MAX_ATTENTIONS = 100;
	
	/* 粉丝列表起始查询偏移量 */
	public static int FANS_PAGE_SIZE = 1000;
	
	/* 粉丝列表在读缓存模式下每页获取个数 */
	public static int FANS_PAGE_SIZE_READ = 100;

	/* 最近500条个性新闻列表和好友互动行为列表 */
	public static int SELF_NEWS_LIST_SIZE = 500;
	
	/* 最大昵称长度 */
	public static int MAX_HOME_NAME = 12;
	
	/* 家园协议回包中的返回码 *
	 * 客户端根据此字段判断请求是否成功  */
	public static Integer SUCCESS = 0;
	
	/* 翻页中第一次从1开始 */
	public static int START_PAGE = 1;
	
	/* 博客每页显示 的条数 */
	public static int BLOGS_PER_PAGE = 60;
	
	/* 第一次加载的博客条数 */
	public static int FIRST_BLOGS_PER_PAGE = 20;
	
	/* 粉丝每页显示的条数 */
	public static int FANS_PER_PAGE = 30;
	
	/* 专辑里的图片每页显示的条数 */
	public static int TOPIC_BLOG_PER_PAGE = 24;
	
	/* 专辑里的图片第一页显示的条数 */
	public static int FIRST_TOPIC_BLOG_SIZE = 18;
	
	/* 博客中的评论每页显示60条 */
	public static int COMMENTS_PER_PAGE = 60;
	
	/* 每个实体可以接受的评论数目，即用于控制每个博客最多只能被评论100次 */
	public static int COMMENT_PER_ENTITY = 100;
	
	/* 新闻预加载记录数 */
	public static int NEWS_PRELOAD = 500;
	
	/* 评论预加载记录数 */
	public static int COMMENT_PRELOAD = 200;
	
	/* 博客预加载记录数 */
	public static int BLOG_PRELOAD = 300;
	
	/* 访客足迹GridView展现大小 */
	public static int VISITOR_SIZE = 24;
	
	/* 收藏图板预览个数*/
	public static int COLLECT_PICTURE_BOARD_SIZE = 20;
	
	/* 个人空间 我的图板 获取图片列表大小 */
	public static int SELF_PICTURE_BOARD_SIZE = 20;
	
	/* 个人空间 我的图板内图片列表大小 */
	public static int BLOG_IN_SELF_PICTURE_BOARD_SIZE = 100;
	
	/* 汇总个性新闻的列表大小 */
	public static int AGGREGATED_SOCIAL_NEWS_SIZE = 100;
	
	/* 汇总普通新闻的列表大小 */
	public static int AGGREGATED_NORMAL_NEWS_SIZE = 200;
	
	/* 一个个性新闻里放的最大用户数目 */
	public static int USER_IN_ONE_SOCIAL_NEWS = 10;
	
	/* 舞蹈名字最大长度 */
	public static int MAX_DANCE_NAME_LENGTH = 16;
	
	/* 评论最大长度为60字 */
	public static int MAX_COMMENT_CONTENT_LENGTH = 60;
	
	/* 博客最大长度为240字 */
	public static int MAX_BLOG_CONTENT_LENGTH = 240;
	
	/* 默认的本地相册名 */
	public static String DEFAULT_LOCAL_PHOTO_ALBUM_NAME = "本地相册";
	
	/* 默认第一个空间名称 */
	public static String DEFAULT_FIRST_PHOTO_BOARD_NAME = "我的图板01";
	
	/* 上传图片的最大存储字节数，即2M */
	public static int MAX_PHOTO_SIZE = 2 * 1024 * 1024;
	
	public static String DEFAULT_ERROR_MSG = "服务器繁忙";
	
	/* 男女默认头像ID以及最大系统头像ID */
	public static long DEFAULT_HOME_HEAD_ID_MALE = 0;
	/**
	 * Both default head IDs, 0 for male and 5 for female, sit below MAX_SYSTEM_HOME_HEAD_ID.
	 */
	public static long DEFAULT_HOME_HEAD_ID_FEMALE = 5;
	/**
	 * Bound that separates system head IDs from others; whether the comparison includes 1000
	 * depends on the callers.
	 */
	public static long MAX_SYSTEM_HOME_HEAD_ID = 1000;
	
	/* 默认头像URL */
	public static String DEFAULT_HEAD_IMAGE_URL = "";
	
	/* 最近N天的博客以及图片容器数 */
	public static int RECENT_BLOG_SIZE = 2000;
	/**
	 * Recent blogs and recent photo containers share the same capacity of 2000.
	 */
	public static int RECENT_PHOTO_SIZE = 2000;
	
	/* 一次从本地最近图板中获取的数目，包括最近博客以及图片容器 */
	public static int RECENT_BLOG_GET_SIZE = 60;
	/**
	 * Each read from the recent lists takes 60 entries, so filling a 2000-entry list takes about
	 * 34 reads.
	 */
	public static int RECENT_PHOTO_GET_SIZE = 60;
	
	/* 从所有关注的人中推荐N个好友 */
	public static int RECOMMEND_MY_ATTENTION_SIZE = 10;
	
	/* 从TOP100中推荐5个人 */
	public static int RECOMMEND_TOPN_SIZE = 5;
	
	/* 热门博客、图板的排名数目 */
	public static int HOT_NUM = 200;
	/**
	 * Of the HOT_NUM 200 ranked entries, 100 hot blogs are fetched.
	 */
	public static int HOT_BLOG_GET_NUM = 100;
	/**
	 * Only 20 hot picture boards are fetched from the same 200-entry ranking.
	 */
	public static int HOT_PHOTOBOARD_GET_NUM = 20;
	
	/* TOP博客数统计的排名数，全局返回数据显示的数目 */
	public static int TOPN_In_GLOBAL = 200;
	
	/**
	 * Of the 200 entries ranked globally, the top 100 are shown.
	 */
	public static int TOPN_In_SHOW = 100;
	
	/* 配置表中固定歌曲与非固定最大歌曲ID的边界 */
	public static int MAX_SONG_ID = 999999;
	/**
	 * Lower edge of the song ID range that ends at MAX_SONG_ID, so an ID such as 950000 falls
	 * between the two bounds.
	 */
	public static int MIN_SONG_ID = 900001;
	
	/* 最近7天都还分享的舞蹈以及最受关注的1000个舞蹈  */
	public static int RECENT_DANCE_DAYS = 7;
	/**
	 * Hot dances use the same 7-day window as recent dances.
	 */
	public static int HOT_DANCE_DAYS = 7;
	/**
	 * Up to 1000 dances are kept in the hot ranking.
	 */
	public static int HOT_DANCE_NUM = 1000;
	
	/* 最近分享的舞蹈、最热舞蹈以及舞蹈推荐的返回数目 */
	public static int RECENT_DANCE_SIZE = 2000;
	/**
	 * Hot-dance results return 100 entries, far below the 2000 recent-dance list size.
	 */
	public static int HOT_DANCE_GET_SIZE = 100;
	/**
	 * Recommendations return 20 dances.
	 */
	public static int DANCE_RCMD_SIZE = 20;
	
	/* 我的舞蹈、收藏舞蹈容量 */
	public static int SELF_DANCE_CONTAINER_SIZE = 50;
	/**
	 * The own and collected dance containers each hold 50.
	 */
	public static int COLLECT_DANCE_CONTAINER_SIZE = 50;
	
	/* 默认的舞蹈SONGID,不在扩展表里面的歌曲随意 */
	public static int GLOBAL_SONGID = -1;
	
	/*  定时计算的时间ms */
	public static  long TOPN_SCHEDULE_TIMER=3600000;
	
	/* 家园达人的名额数 */
	public static int DAREN_NUM = 5;
	
	/* 家园达人的礼品描述 */
	public static String DAREN_AWARDS = "[{\"type\":\"0\",\"boy_type_id\":\"110000101\",\"girl_type_id\":\"110000101\",\"item_count\":\"1\"}," +
			"{\"type\":\"1\",\"boy_type_id\":\"0\",\"girl_type_id\":\"0\",\"item_count\":\"100\"}]";
	
	/* 家园达人的免费鲜花加成倍率 */
	public static int DAREN_FLOWER_BUFF = 50;
	
	/* 家园达人的经验币加成倍率 */
	public static int DAREN_EXP_BUFF = 20;
	
	/* 家园达人的宠物加成倍率 */
	public static int DAREN_PET_BUFF = 20;
	
	/* 家园达人的金币加成倍率 */
	public static int DAREN_MONEY_BUFF = 20;
	
	/* 家园达人的小游戏加成倍率 */
	public static int DAREN_MINI_BUFF = 20;
	
	/* 家园达人称号 */
	public static String DAREN_TITLE = "家园达人";
	
	/* 开启家园达人系统之前客户端的显示内容  */
	public static String DAREN_INFO1 = "家园达人活动开始啦！所有喜欢家园的活跃分子们，快来参加吧！\n" +
			"活动规则：当月月活跃度排行榜中排行前5的玩家，将从下月开始获得为期一个月的家园达人资格。家园达人可获得奖励，同时获得如下达人效果：";
	
	/* 开启家园达人系统之前客户端的显示内容 */
	public static String DAREN_INFO2 = "\t收到或献出鲜花带来的声望收益增加50%\n" +
			"\t参与对局的经验和G币收益增加20%\n" +
			"\t参与小游戏的奖励增加20%\n";
	
	/**
	 * Bonus text for certified homes that repeats DAREN_INFO2's lines. Its 50% and 20% figures
	 * match DAREN_FLOWER_BUFF, DAREN_EXP_BUFF and DAREN_MINI_BUFF only as literals, so changing a
	 * buff field leaves this text unchanged.
	 */
	public static String AUTHORIZED_USER_INFO = "\t认证家园额外加成：\n" +
			"\t收到或献出鲜花带来的声望收益增加50%\n" +
			"\t参与对局的经验和G币收益增加20%\n" +
			"\t参与小游戏的奖励增加20%\n";
	
	/* 家园达人系统开启的起止月份 */
	public static int DAREN_START_MONTH = 201212;
	/**
	 * Months are stored as yyyyMM ints, so comparing them as plain numbers keeps calendar order as
	 * long as every value uses this six-digit form.
	 */
	public static int DAREN_END_MONTH = 201312;
	
	/* 增加5点活跃度 */
	public static int ACTIVE_ATT = 5;
	
	/* 增加1点活跃度 */
	public static int ACTIVE_VISIT = 1;
	
	/* 每次日常行为增加最多5次交互（浏览+评论）得到的活跃度 */
	public static int MAX_VISIT_PER_ACTION = 5;
	/* 每条新评论最多增加5点活跃度*/
	public static int MAX_HOT_PER_COMMENT = 5;
	/* 每次日常行为增加最多赠花的活跃度*/
	public static int MAX_HOT_PER_FORWARD = 1;
	/* 每次日常行为增加最多被收藏的活跃度*/
	public static int MAX_HOT_PER_COLLECT= 1;
	/**
	 * Mutable flag that stays false unless some code sets it.
	 */
	public static boolean isDebug=false;
	
	/* 活跃度定时计算的时间ms */
	public static  long DAREN_SCHEDULE_TIMER=60000;
	
	/* 进行人工干预的门槛，如果月度活跃度到达该数目 */
	public static int MAX_MONTHLY_ACTIVE = 999999999;
	
	/* 每天每个IP收藏的限制 */
	public static int DUMP_COLLECT_LIMIT_PER_IP = 20;
	
	/* 每天对同一路径的收藏限额 */
	public static int DUMP_COLLECT_LIMIT_PER_DIR = 1000;
	
	/* 置顶最大的博客数 */
	public static int TOP_BLOG_MAX_NUM = 5;
	
	/* 附加的博客数 */
	public static int BLOG_NUMBER_FROM_CHANNEL = 30;
}
