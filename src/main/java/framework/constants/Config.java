/*
 * Holds the app's global settings as public static fields. Some are fixed constants, such as
 * versions, storage directories and ids. Others are mutable switches, server addresses, limits and
 * payment parameters that any caller can read or overwrite. The Init methods overwrite a subset of
 * those switches in place and act as presets. Because the fields are shared static state, a preset
 * affects only reads made after it runs, and a later preset leaves alone any field it does not
 * assign.
 */
package framework.constants;

import com.h3d.qqx52.R;

import org.apache.log4j.Level;

public class Config {
	
	// ============================================================开启不同日志级别
	public static int Publish_Version = 0;
	public static final int Current_Code_Version = 28;
	public static final int Current_Res_Version = 47;
	public static final String Current_Version = "0.5.1.9.2"; 
	/**
	 * Default log threshold; Init_1_For_Test and Init_2_For_Programmer both replace it with
	 * Level.DEBUG.
	 */
	public static Level Log_Level = Level.INFO;
	public static boolean Log_In_OneFile = true;  // 是否写所有日志到一个文件
	public static boolean IS_QQ_LOGIN = true;
	public static boolean IS_BEACON_ON = true;
	public static boolean IS_SELECT_SERVER = true; //是否可以选择服务器
	public static String SdCardIdcListName = "idclist.xml";
	public static String ApkIdcListPath = "idclist.xml";
	
	// ==========================================================xml配置文件
	public static String PackageName = "com.h3d.qqx52";
	public static String RESOURCE_VERSION_REQUEST = "conf_version_list.json";
	public static String APK_DOWNLOAD_URL = "http://site.example/";
	public static String OLINE_IMAGE_SERVER = "http://images.example:80/dancer2pic/";
	public static String OTHEAD_HEAD_SERVER = "http://images.example:80/dancer2/";	
	
	public static String HOMELAND_BASE_URL= "http://172.17.100.41:30400";
	
	// =================================================================外网环境
	public static String RESOURCE_SERVER = "http://mobile.game.example/resources_mobile/";
	public static String ICON_SERVER = "http://mobile.game.example/icons_mobile/";
	
	public static String BBS_URL="http://forum.site.example/forum.php";
	public static String OFFICIAL_URL = "http://site.example/app/web201412/index.htm";
	
	public static final String DEFAULT_RES_PATH = "res";
	
	
	// ===============================================本地存储===============================================
	public static final char tempCh = (char) 65032;
	public static final char unVisibileChar = (char) 65031;
	
	public static final long PUZZLE_PIECE_ICON_ID = 1212000000;
	
	public static final int RESOURCE_DIVIDER = 101;

	public static final String DownloadDir = "/5s/download";
	public static final String Icon_Cache_Dir = "/5s/res/cache";
	public static final long APP_ID = 613028901;
	
	
	public static long OFFICIAL_HOME_PSTID = 10000;
	
	/**
	 * The product is computed in int arithmetic and then widened to long: 1024 × 1024 × 32 =
	 * 33,554,432, that is 32 × 2^20.
	 */
	public static long SDCARD_FREE_SPACE_NEED = 1024 * 1024 * 32;
	/**
	 * Also int arithmetic: 1024 × 1024 × 512 = 536,870,912 still fits below Integer.MAX_VALUE, but
	 * a factor of 2048 here would overflow before the long assignment.
	 */
	public static long SDCARD_USED_SPACE_LIMIT = 1024 * 1024 * 512;
	public static boolean IS_LOAD_CONFIG_IN_UI = false; //是否在UI加载配置文件 true是 false在网络层加载
	public static String APK_NAME = "cynedor.apk";
	
	public static boolean MUSIC_BG_ON = false; //是否开启背景音乐
	public static boolean IS_USE_3D = false;
	public static boolean IS_USE_LOGO = true;
	public static boolean IS_DEBUG = false;  //方便程序员debug
	public static boolean IS_RE_WRITE_IDCLIST = true;
	public static boolean IS_ICON_MD5_CHECKSUM = false;
	
	public static int CHAT_INPUT_TEXT_MAX_LENGTH = 80; //聊天发送框输入的最大长度
	/**
	 * 3 × 60 × 1000 = 180,000 milliseconds.
	 */
	public static int BACKGROUND_SCHEDULE_TIMER = 3 * 60 * 1000; //3分钟
	public static int POWER_WAKE_LOCK_TIMEOUT = 10 * 1000;  //10秒
	
	/**
	 * 120 × 1000 = 120,000 milliseconds.
	 */
	public static int ACK_GAP = 120 * 1000; //120秒
	
	///////////////////////////////////////////////手q支付//////////////////////////////////////
	public static String TENCENT_UNIPAY_OFFERID = "OFFER_ID_PLACEHOLDER";
	public static String TENCENT_UNIPAY_ENV = "release";
	public static boolean TENCENT_UNIPAY_LOGENABLE = false;
	public static String TENCENT_UNIPAY_SESSIONID = "uin";
	public static String TENCENT_UNIPAY_SESSIONTYPE = "skey";
	public static String TENCENT_UNIPAY_ACCTTYPE = "common";  //付费方式 
	public static String TENCENT_UNIPAY_SAVEVALUE = "20"; //充值金额
	public static String TENCENT_UNIPAY_PF = "openmobile_android-2001-android-x52mobile";
	public static String TENCENT_UNIPAY_PFKEY = "pfkey";
	/**
	 * An Android drawable resource id from the generated R class, so this is a compile-time int
	 * rather than a path.
	 */
	public static int TENCENT_UNIPAY_RESID = R.drawable.sample_yuanbao;
	
	public static float mActorPos = -0.5f, mPetPos = 0.5f;	
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static void Init_1_For_Test() {
		IS_QQ_LOGIN = false;
		IS_LOAD_CONFIG_IN_UI = false;
		Log_In_OneFile = false;
		IS_RE_WRITE_IDCLIST = false;

		Log_Level = Level.DEBUG;
	}
	
/**
 * Makes the same changes as Init_1_For_Test, then also sets IS_DEBUG true and IS_BEACON_ON false,
 * so calling it after Init_1_For_Test ends in the same state as calling it alone.
 */
public static void Init_2_For_Programmer() {
		
		IS_QQ_LOGIN = false;
		IS_LOAD_CONFIG_IN_UI = false;
		Log_In_OneFile = false;
		IS_RE_WRITE_IDCLIST = false;
		
		IS_DEBUG = true;
		Log_Level = Level.DEBUG;
		IS_BEACON_ON = false;
	}

	public static void Init_3_For_Tencent() {
		
	}

}
