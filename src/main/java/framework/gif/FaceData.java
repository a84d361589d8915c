/*
 * Holds the static tables behind the chat emoticons in two sets: a standard set keyed by short
 * letter codes and a VIP set keyed by four-digit codes. Each set is split into parallel arrays of
 * animated GIF drawables, still PNG drawables, tooltip labels and codes that share one index. A
 * code found in text with the set's regex becomes an index through the matching code map, and that
 * index selects the drawable or label from the arrays. Patterns are compiled lazily on first
 * request, while the maps are built once during class initialization. Every getter hands out the
 * shared instance, so a change made by one caller is seen by all.
 */
package framework.gif;

import com.h3d.qqx52.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 表情常量类 包括gif图片与png图片，还有正则表达式以及gif、png、code三者的关系
 */
public class FaceData {


    /**
     * Alternation of every standard code with no slash, anchors or word boundaries, so
     * Pattern.find() reports these letters wherever they occur in a string. Any leading "/" or
     * other delimiter has to be checked by the caller. Adding an emoticon means adding its code
     * here as well as to CodeArray and the other parallel arrays.
     */
    private static final String FACE_REGEXP = "roll|wx|pz|se|fd|dy|ll|hx|bz|shui|dk|gg|fn|tp|cy|jy|ng|kuk|lengh|zk|tuu|toux|ka|baiy|am|jie|kun|jk|lh|hanx|db|fendou|zhm|yiw|xu|yun" +
            "|zhem|shuai|kl|qiao|zj|ch|kb|gz|qd|huaix|zhh|yhh|hq|bs|wq|kk|yx|qq|xia|kel|cd|xig|pj|lq|pp|kf|fan|zhut|mg|dx|sa|xin|xs|dg|shd|zhd|dao|zq|pch|bb" +
            "|yl|ty|lw|yb|qiang|ruo|ws|shl|bq|gy|qt|cj|aini|bu|hd|aiq|fw|tiao|fad|oh|zhq|kt|ht|tsh|hsh|jd|jw|xw|ztj|ytj";

    /**
     * Same scheme for the VIP set, with one alternative for each entry of vipCodeArray, from 0001
     * to 0024.
     */
    private static final String VIP_FACE_REGEXP = "0001|0002|0003|0004|0005|0006|0007|0008|0009|0010|0011|0012|0013|0014|0015|0016|0017|0018|0019|0020|0021|0022|0023|0024";

    /**
     * Indexed like CodeArray, not by the number in the resource name. The first entry is
     * newqqface00105 and the run from newqqface000 starts at index 1, so "roll" at index 0 maps to
     * newqqface00105 and "wx" at index 1 maps to newqqface000.
     */
    private static final Integer[] gifResourceIDArray = { R.drawable.newqqface00105,
            R.drawable.newqqface000, R.drawable.newqqface001,
            R.drawable.newqqface002, R.drawable.newqqface003,
            R.drawable.newqqface004, R.drawable.newqqface005,
            R.drawable.newqqface006, R.drawable.newqqface007,
            R.drawable.newqqface008, R.drawable.newqqface009,
            R.drawable.newqqface0010, R.drawable.newqqface0011,
            R.drawable.newqqface0012, R.drawable.newqqface0013,
            R.drawable.newqqface0014, R.drawable.newqqface0015,
            R.drawable.newqqface0016, R.drawable.newqqface0017,
            R.drawable.newqqface0018, R.drawable.newqqface0019,
            R.drawable.newqqface0020, R.drawable.newqqface0021,
            R.drawable.newqqface0022, R.drawable.newqqface0023,
            R.drawable.newqqface0024, R.drawable.newqqface0025,
            R.drawable.newqqface0026, R.drawable.newqqface0027,
            R.drawable.newqqface0028, R.drawable.newqqface0029,
            R.drawable.newqqface0030, R.drawable.newqqface0031,
            R.drawable.newqqface0032, R.drawable.newqqface0033,
            R.drawable.newqqface0034, R.drawable.newqqface0035,
            R.drawable.newqqface0036, R.drawable.newqqface0037,
            R.drawable.newqqface0038, R.drawable.newqqface0039,
            R.drawable.newqqface0040, R.drawable.newqqface0041,
            R.drawable.newqqface0042, R.drawable.newqqface0043,
            R.drawable.newqqface0044, R.drawable.newqqface0045,
            R.drawable.newqqface0046, R.drawable.newqqface0047,
            R.drawable.newqqface0048, R.drawable.newqqface0049,
            R.drawable.newqqface0050, R.drawable.newqqface0051,
            R.drawable.newqqface0052, R.drawable.newqqface0053,
            R.drawable.newqqface0054, R.drawable.newqqface0055,
            R.drawable.newqqface0056, R.drawable.newqqface0057,
            R.drawable.newqqface0058, R.drawable.newqqface0059, R.drawable.newqqface0060,
            R.drawable.newqqface0061, R.drawable.newqqface0062,
            R.drawable.newqqface0063, R.drawable.newqqface0064,
            R.drawable.newqqface0065, R.drawable.newqqface0066,
            R.drawable.newqqface0067, R.drawable.newqqface0068,
            R.drawable.newqqface0069, R.drawable.newqqface0070,
            R.drawable.newqqface0071, R.drawable.newqqface0072,
            R.drawable.newqqface0073, R.drawable.newqqface0074,
            R.drawable.newqqface0075, R.drawable.newqqface0076,
            R.drawable.newqqface0077, R.drawable.newqqface0078,
            R.drawable.newqqface0079, R.drawable.newqqface0080,
            R.drawable.newqqface0081, R.drawable.newqqface0082,
            R.drawable.newqqface0083, R.drawable.newqqface0084,
            R.drawable.newqqface0085, R.drawable.newqqface0086,
            R.drawable.newqqface0087, R.drawable.newqqface0088,
            R.drawable.newqqface0089, R.drawable.newqqface0090,
            R.drawable.newqqface0091, R.drawable.newqqface0092,
            R.drawable.newqqface0093, R.drawable.newqqface0094,
            R.drawable.newqqface0095, R.drawable.newqqface0096,
            R.drawable.newqqface0097, R.drawable.newqqface0098,
            R.drawable.newqqface0099, R.drawable.newqqface00100,
            R.drawable.newqqface00101, R.drawable.newqqface00102,
            R.drawable.newqqface00103, R.drawable.newqqface00104};

    /**
     * Still counterpart of gifResourceIDArray, in the same order and of the same length. Each
     * entry is the GIF's name plus an "_1" suffix, so index 0 is newqqface00105_1.
     */
    private static final Integer[] pngResourceIDArray = { R.drawable.newqqface00105_1,
            R.drawable.newqqface000_1, R.drawable.newqqface001_1,
            R.drawable.newqqface002_1, R.drawable.newqqface003_1,
            R.drawable.newqqface004_1, R.drawable.newqqface005_1,
            R.drawable.newqqface006_1, R.drawable.newqqface007_1,
            R.drawable.newqqface008_1, R.drawable.newqqface009_1,
            R.drawable.newqqface0010_1, R.drawable.newqqface0011_1,
            R.drawable.newqqface0012_1, R.drawable.newqqface0013_1,
            R.drawable.newqqface0014_1, R.drawable.newqqface0015_1,
            R.drawable.newqqface0016_1, R.drawable.newqqface0017_1,
            R.drawable.newqqface0018_1, R.drawable.newqqface0019_1,
            R.drawable.newqqface0020_1, R.drawable.newqqface0021_1,
            R.drawable.newqqface0022_1, R.drawable.newqqface0023_1,
            R.drawable.newqqface0024_1, R.drawable.newqqface0025_1,
            R.drawable.newqqface0026_1, R.drawable.newqqface0027_1,
            R.drawable.newqqface0028_1, R.drawable.newqqface0029_1,
            R.drawable.newqqface0030_1, R.drawable.newqqface0031_1,
            R.drawable.newqqface0032_1, R.drawable.newqqface0033_1,
            R.drawable.newqqface0034_1, R.drawable.newqqface0035_1,
            R.drawable.newqqface0036_1, R.drawable.newqqface0037_1,
            R.drawable.newqqface0038_1, R.drawable.newqqface0039_1,
            R.drawable.newqqface0040_1, R.drawable.newqqface0041_1,
            R.drawable.newqqface0042_1, R.drawable.newqqface0043_1,
            R.drawable.newqqface0044_1, R.drawable.newqqface0045_1,
            R.drawable.newqqface0046_1, R.drawable.newqqface0047_1,
            R.drawable.newqqface0048_1, R.drawable.newqqface0049_1,
            R.drawable.newqqface0050_1, R.drawable.newqqface0051_1,
            R.drawable.newqqface0052_1, R.drawable.newqqface0053_1,
            R.drawable.newqqface0054_1, R.drawable.newqqface0055_1,
            R.drawable.newqqface0056_1, R.drawable.newqqface0057_1,
            R.drawable.newqqface0058_1, R.drawable.newqqface0059_1, R.drawable.newqqface0060_1,
            R.drawable.newqqface0061_1, R.drawable.newqqface0062_1,
            R.drawable.newqqface0063_1, R.drawable.newqqface0064_1,
            R.drawable.newqqface0065_1, R.drawable.newqqface0066_1,
            R.drawable.newqqface0067_1, R.drawable.newqqface0068_1,
            R.drawable.newqqface0069_1, R.drawable.newqqface0070_1,
            R.drawable.newqqface0071_1, R.drawable.newqqface0072_1,
            R.drawable.newqqface0073_1, R.drawable.newqqface0074_1,
            R.drawable.newqqface0075_1, R.drawable.newqqface0076_1,
            R.drawable.newqqface0077_1, R.drawable.newqqface0078_1,
            R.drawable.newqqface0079_1, R.drawable.newqqface0080_1,
            R.drawable.newqqface0081_1, R.drawable.newqqface0082_1,
            R.drawable.newqqface0083_1, R.drawable.newqqface0084_1,
            R.drawable.newqqface0085_1, R.drawable.newqqface0086_1,
            R.drawable.newqqface0087_1, R.drawable.newqqface0088_1,
            R.drawable.newqqface0089_1, R.drawable.newqqface0090_1,
            R.drawable.newqqface0091_1, R.drawable.newqqface0092_1,
            R.drawable.newqqface0093_1, R.drawable.newqqface0094_1,
            R.drawable.newqqface0095_1, R.drawable.newqqface0096_1,
            R.drawable.newqqface0097_1, R.drawable.newqqface0098_1,
            R.drawable.newqqface0099_1, R.drawable.newqqface00100_1,
            R.drawable.newqqface00101_1, R.drawable.newqqface00102_1,
            R.drawable.newqqface00103_1, R.drawable.newqqface00104_1
    };

    /**
     * One tooltip per emoticon in CodeArray order, each ending in its slash-prefixed code in
     * parentheses. Nothing in the code checks that the labels stay in step with CodeArray.
     */
    private static final String[] TipsArray = { "骰子(/roll)", "微笑(/wx)", "/撇嘴(/pz)",
            "色(/se)", "发呆(/fd)", "得意(/dy)", "流泪(/ll)", "害羞(/hx)", "闭嘴(/bz)", "睡(/shui)",
            "大哭(/dk)", "尴尬(/gg)", "发怒(/fn)", "调皮(/tp)", "呲牙(/cy)", "惊讶(/jy)",
            "难过(/ng)", "酷(/kuk)", "冷汗(/lengh)", "抓狂(/zk)", "吐(/tuu)", "偷笑(/toux)",
            "可爱(/ka)", "白眼(/baiy)", "傲慢(/am)", "饥饿(/jie)", "困(/kun)", "惊恐(/jk)",
            "流汗(/lh)", "憨笑(/hanx)", "大兵(/db)", "奋斗(/fendou)", "咒骂(/zhm)", "疑问(/yiw)",
            "嘘(/xu)", "晕(/yun)", "折磨(/zhem)", "衰(/shuai)", "骷髅(/kl)", "敲打(/qiao)", "再见(/zj)"
            , "擦汗(/ch)", "抠鼻(/kb)", "鼓掌(/gz)", "糗大了(/qd)", "坏笑(/huaix)", "左哼哼(/zhh)"
            , "右哼哼(/yhh)", "哈欠(/hq)", "鄙视(/bs)", "委屈(/wq)", "快哭了(/kk)", "阴险(/yx)",
            "亲亲(/qq)", "吓(/xia)", "可怜(/kel)", "菜刀(/cd)", "西瓜(/xig)", "啤酒(/pj)", "篮球(/lq)",
            "乒乓球(/pp)", "咖啡(/kf)", "饭(/fan)", "猪头(/zhut)", "玫瑰(/mg)", "凋谢(/dx)", "示爱(/sa)",
            "爱心(/xin)", "心碎(/xs)", "蛋糕(/dg)", "闪电(/shd)", "炸弹(/zhd)", "刀(/dao)", "足球(/zq)",
            "瓢虫(/pch)", "便便(/bb)", "月亮(/yl)", "太阳(/ty)", "礼物(/lw)", "拥抱(/yb)", "强(/qiang)",
            "弱(/ruo)", "握手(/ws)", "胜利(/shl)", "抱拳(/bq)", "勾引(/gy)", "拳头(/qt)", "差劲(/cj)",
            "爱你(/aini)", "NO(/bu)", "OK(/hd)", "爱情(/aiq)", "飞吻(/fw)", "跳跳(/tiao)",
            "发抖(/fad)", "怄火(/oh)", "转圈(/zhq)", "磕头(/kt)", "回头(/ht)", "跳绳(/tsh)",
            "挥手(/hsh)", "激动(/jd)", "街舞(/jw)", "献吻(/xw)", "左太极(/ztj)", "右太极(/ytj)" };
    /**
     * Master order for the standard set. A code's position here is the index used by every other
     * standard array and the value stored for it in codeMap.
     */
    private static final String[] CodeArray = { "roll", "wx", "pz", "se", "fd", "dy", "ll",
            "hx", "bz", "shui", "dk", "gg", "fn", "tp", "cy", "jy", "ng", "kuk", "lengh",
            "zk", "tuu", "toux", "ka", "baiy", "am", "jie", "kun", "jk", "lh", "hanx",
            "db", "fendou", "zhm", "yiw", "xu", "yun", "zhem", "shuai", "kl", "qiao", "zj",
            "ch", "kb", "gz", "qd", "huaix", "zhh", "yhh", "hq", "bs", "wq", "kk", "yx", "qq",
            "xia", "kel", "cd", "xig", "pj", "lq", "pp", "kf", "fan", "zhut", "mg", "dx", "sa",
            "xin", "xs", "dg", "shd", "zhd", "dao", "zq", "pch", "bb", "yl", "ty", "lw", "yb",
            "qiang", "ruo", "ws", "shl", "bq", "gy", "qt", "cj", "aini", "bu", "hd", "aiq", "fw",
            "tiao", "fad", "oh", "zhq", "kt", "ht", "tsh", "hsh", "jd", "jw", "xw", "ztj", "ytj"};

    /**
     * VIP GIFs in vipCodeArray order, so index 0 (code "0001") is vip_face01 and index 23 (code
     * "0024") is vip_face24.
     */
    private static final Integer[] vipGifResourceIdArray = { R.drawable.vip_face01, R.drawable.vip_face02,
            R.drawable.vip_face03, R.drawable.vip_face04, R.drawable.vip_face05, R.drawable.vip_face06,
            R.drawable.vip_face07, R.drawable.vip_face08, R.drawable.vip_face09, R.drawable.vip_face10,
            R.drawable.vip_face11, R.drawable.vip_face12, R.drawable.vip_face13, R.drawable.vip_face14,
            R.drawable.vip_face15, R.drawable.vip_face16, R.drawable.vip_face17, R.drawable.vip_face18,
            R.drawable.vip_face19, R.drawable.vip_face20, R.drawable.vip_face21, R.drawable.vip_face22,
            R.drawable.vip_face23, R.drawable.vip_face24};

    /**
     * Still VIP images in the same order as vipGifResourceIdArray, each name carrying an "_1"
     * suffix.
     */
    private static final Integer[] vipPngResourceIdArray = { R.drawable.vip_face01_1, R.drawable.vip_face02_1,
            R.drawable.vip_face03_1, R.drawable.vip_face04_1, R.drawable.vip_face05_1, R.drawable.vip_face06_1,
            R.drawable.vip_face07_1, R.drawable.vip_face08_1, R. drawable.vip_face09_1, R.drawable.vip_face10_1,
            R.drawable.vip_face11_1, R. drawable.vip_face12_1, R. drawable.vip_face13_1, R.drawable.vip_face14_1,
            R.drawable.vip_face15_1, R.drawable.vip_face16_1, R.drawable.vip_face17_1, R.drawable.vip_face18_1,
            R.drawable.vip_face19_1, R.drawable.vip_face20_1, R.drawable.vip_face21_1, R.drawable.vip_face22_1,
            R.drawable.vip_face23_1, R.drawable.vip_face24_1};

    /**
     * VIP tooltips in vipCodeArray order, each ending in its slash-prefixed code.
     */
    private static final String[] vipTipsArray = {"眨眼(/0001)", "微笑(/0002)", "可怜(/0003)", "喵(/0004)",
            "泪奔(/0005)", "睡觉(/0006)", "晕囧(/0007)", "色(/0008)", "惊叹(/0009)", "囧(/0010)",
            "疑惑(/0011)", "嚎啕(/0012)", "猪头(/0013)", "放电(/0014)", "上下左右(/0015)", "得意(/0016)",
            "气馁(/0017)", "怒火(/0018)", "吐(/0019)", "吹气泡(/0020)", "音乐(/0021)", "拜拜(/0022)",
            "星星(/0023)", "悲惨(/0024)"};

    /**
     * Master order for the VIP set. A code's position here is the index stored in vipCodeMap and
     * used for the VIP drawable and tooltip arrays.
     */
    private static final String[] vipCodeArray = {"0001", "0002", "0003", "0004", "0005", "0006", "0007", "0008",
            "0009", "0010", "0011", "0012", "0013", "0014", "0015", "0016", "0017", "0018", "0019", "0020",
            "0021", "0022", "0023", "0024"};

    /**
     * CodeMap的结构 键值 key:code(与表情对应的那段编码) value:当前表情的位置
     */
    private static final Map<String, Integer> codeMap = new HashMap<String, Integer>() {
        {
            // Runs once, in the anonymous HashMap subclass's instance initializer, while the class
            // initializes. CodeArray is declared above this field, so it is already filled when
            // the loop reads it. A repeated code would keep only its last index because put
            // overwrites. The first steps are put("roll", 0) and then put("wx", 1).
            for (int i = 0; i < CodeArray.length; i++)
                put(CodeArray[i], i);
        }
    };

    /**
     * Compiled form of FACE_REGEXP, null until getFaceRegexPattern is first called.
     */
    private static Pattern pattern = null;

    /**
     * Compiled form of VIP_FACE_REGEXP, null until getVipFaceRegexPattern is first called.
     */
    private static Pattern vipPattern = null;

    /**
     * 获取表情的PNG图片ID数组
     *
     * @return
     */
    public static Integer[] getFacePNGIds() {
        // Returns the array itself rather than a copy, so a write by any caller alters the table
        // for every other user.
        return pngResourceIDArray;
    }

    /**
     * 获取表情的GIF图片ID数组
     *
     * @return
     */
    public static Integer[] getFaceGifIds() {
        // Same shared instance on each call. Index it with a value from codeMap to get a code's
        // GIF.
        return gifResourceIDArray;
    }

    /**
     * 获取表情对应的描述数组
     *
     * @return
     */
    public static String[] getTips() {
        // Labels line up with the drawable arrays, so one index yields both an image and its
        // tooltip.
        return TipsArray;
    }

    /**
     * 获取表情对应的代码数组 例如：“/roll” ===>>> "roll"
     *
     * @return
     */
    public static String[] getCodes() {
        // Returns the shared array, whose order defines the indexes used by every other standard
        // getter.
        return CodeArray;
    }

    /**
     * 获取VIP表情的PNG图片ID数组
     *
     * @return vipPngResourceIdArray
     */
    public static Integer[] getVipFacePNGIds() {
        // Shared array that lines up index for index with getVipCodes().
        return vipPngResourceIdArray;
    }

    /**
     * 获取VIP表情的GIF图片ID数组
     *
     * @return vipGifResourceIdArray
     */
    public static Integer[] getVipFaceGifIds() {
        // Shared array; index it with a value from vipCodeMap to get a VIP code's GIF.
        return vipGifResourceIdArray;
    }

    /**
     * 获取VIP表情描述数组
     *
     * @return vipTipsArray
     */
    public static String[] getVipTips() {
        // Shared array in the same order as the VIP drawable arrays.
        return vipTipsArray;
    }

    /**
     * 获取VIP表情对应的代码数组
     *
     * @return vipCodeArray
     */
    public static String[] getVipCodes() {
        // Shared array without slashes; its order defines the VIP indexes.
        return vipCodeArray;
    }

    /**
     * 键值获取Map key:code,value:表情所在的位置(index)
     *
     * @return Map<String, Integer>
     */
    public static Map<String, Integer> getCodeMap() {
        // Returns the mutable map itself. get gives null for text that is not a standard code, for
        // example "0001", which only vipCodeMap holds.
        return codeMap;
    }

    /**
     * 获取正则表达式
     *
     * @return pattern
     */
    public static Pattern getFaceRegexPattern() {
        // The first call compiles the pattern and stores it, and every later call returns that
        // same object. A Pattern can be shared, and each caller makes its own Matcher from it.
        if (pattern == null) {
            pattern = Pattern.compile(FACE_REGEXP);
        }
        return pattern;
    }

    /**
     * VIP键值获取Map key:code,value:表情所在的位置(index)
     *
     * @return Map<String, Integer>
     */
    public static Map<String, Integer> getVipCodeMap() {
        // Built from vipCodeArray, so "0001" maps to 0 and "0024" maps to 23. A code outside the
        // VIP set yields null.
        return vipCodeMap;
    }

    /**
     * 获取VIP正则表达式
     *
     * @return pattern
     */
    public static Pattern getVipFaceRegexPattern() {
        // Same lazy caching as getFaceRegexPattern, applied to the VIP field.
        if (vipPattern == null) {
            vipPattern = Pattern.compile(VIP_FACE_REGEXP);
        }
        return vipPattern;
    }

    /**
     * VIP 键值获取Map key:code,value:表情所在的位置(index)
     */
    private static final Map<String, Integer> vipCodeMap = new HashMap<String, Integer>() {
        {
            // Static fields initialize from top to bottom, and this field sits below vipCodeArray,
            // so the loop sees the filled array. If it were moved above vipCodeArray, the array
            // would still be null here and class initialization would fail with an exception.
            for (int i = 0; i < vipCodeArray.length; i++) {
                put(vipCodeArray[i], i);
            }
        }
    };
}
