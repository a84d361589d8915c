/*
 * Drawable ids and labels for the item display and photo screens, kept in parallel arrays that
 * share one index order. They cover the ten equipment categories, the camera filters (with the
 * FilterType enum giving names and effect numbers), and pose frames for pet, male, female and
 * couple shots. Each pose array holds a default frame at index 0, then poses from 1 up: eleven
 * entries for the single-character arrays and six for couples. The female array reuses several
 * male drawables. These are plain public arrays, so an index past an array's length throws.
 */
package cynedor.constants;

import com.h3d.qqx52.R;

public class SeriesIcon {
    /**
     * 物品展示界面的装备大类icon
     */
    public static int[] ShopBagIconIds = {
        R.drawable.items_suit_detail, 
        R.drawable.items_cloth_detail, 
        R.drawable.items_trousers_detail, 
        R.drawable.items_hair_detail, //有数量
        R.drawable.items_shoes_detail, //有数量
        R.drawable.items_gloves_detail, 
        R.drawable.items_socks_detail, //有数量
        R.drawable.items_deco_detail, 
        R.drawable.items_ring_detail, 
        R.drawable.items_lover_detail
        };
    
    /**
     * 有多帧icon需要额外记下多帧
     */
    public static int iconHairNum = 3;//发型帧数
    /**
     * With iconHairNum above, these are the frame counts for the three multi-frame categories
     * (hair 3, shoes 4, socks 6), the same three flagged in ShopBagIconIds.
     */
    public static int iconShoeNum = 4;//鞋子帧数
    public static int iconSockNum = 6;//袜子帧数
    
    /**
     * Ten labels, one per ShopBagIconIds entry in the same order, so index 3 gives both the hair
     * icon and its label.
     */
    public static String[] ShopBagMarks = { "套装", "上衣", "下装", "发型", "鞋", "手套", "袜子", "饰品", "戒指", "伴侣" };
    
    /**
     * 拍照时filter的icon
     */
    public static int[] filterIconIds = { 
        R.drawable.filter_icon_default,
        R.drawable.filter_icon_gete,
        R.drawable.filter_icon_lomo,
        R.drawable.filter_icon_hdr,
        R.drawable.filter_icon_gete,
        R.drawable.filter_icon_lomo,
    };
    
    /**
     * Twelve selected-state icons whose first six repeat as the last six, so entries i and i + 6
     * share a drawable. The length matches filterMarks and FilterType, while filterIconIds above
     * has only six.
     */
    public static int[] filterIconIdsSel = { 
        R.drawable.filter_default_sel,
        R.drawable.filter_gete_sel,
        R.drawable.filter_lomo_sel,
        R.drawable.filter_hdr_sel,
        R.drawable.filter_gete_sel,
        R.drawable.filter_lomo_sel,
        R.drawable.filter_default_sel,
        R.drawable.filter_gete_sel,
        R.drawable.filter_lomo_sel,
        R.drawable.filter_hdr_sel,
        R.drawable.filter_gete_sel,
        R.drawable.filter_lomo_sel,
    };
    
    /**
     * Normal-state counterpart of filterIconIdsSel with the same twelve-entry layout; index i in
     * both arrays must name the same filter.
     */
    public static int[] filterIconIdsNor = { 
        R.drawable.filter_default_nor,
        R.drawable.filter_gete_nor,
        R.drawable.filter_lomo_nor,
        R.drawable.filter_hdr_nor,
        R.drawable.filter_gete_nor,
        R.drawable.filter_lomo_nor,
        R.drawable.filter_default_nor,
        R.drawable.filter_gete_nor,
        R.drawable.filter_lomo_nor,
        R.drawable.filter_hdr_nor,
        R.drawable.filter_gete_nor,
        R.drawable.filter_lomo_nor,
    };
    
    /**
     * Labels in FilterType index order. Entries 0 and 1 are written differently from the
     * FilterType marks, so the two sets are maintained separately.
     */
    public static String[] filterMarks =  {"原始","Lomo","黑白","哥特","复古","锐化","淡雅","浪漫","梦幻","素描","怀旧","柔光"};
    
    /**
     * 拍照时的名字
     */
    public enum FilterType {

        /**
         * Arguments are list index, display mark and effect type. The index runs 0 to 11 in order,
         * but the type does not: 4 and 5 are swapped between CLASSIC and SHARP, and from ROMANTIC
         * on it jumps to 8, 12, 14, 15, 16.
         */
        IMAGE_NORM(0, "原图", 0),
        LOMO_STYLE(1, "LOMO", 1),
        GRAY_STYLE(2, "黑白", 2),
        GOTH_STYLE(3, "哥特",3),
        CLASSIC_STYLE(4, "复古", 5),
        SHARP_STYLE(5, "锐化", 4),
        ELEGANT_STYLE(6,"淡雅", 6),
        ROMANTIC_STYLE(7, "浪漫", 8),
        DREAM_STYLE(8, "梦幻", 12),
        SKETCH_STYLE(9, "素描", 14),
        OLD_STYLE(10, "怀旧", 15),
        SOFTGLOW_STYLE(11, "柔光", 16);
        
        /**
         * Public and mutable; the static lookups below do not read these fields.
         */
        public int index;
        public String filterMark;
        public int filterType;
        
        public int getIndex() {
            return index;
        }
        
        private FilterType(int idx, String mark, int type) {
            this.index = idx;
            this.filterMark = mark;
            this.filterType = type;
        }
    
        /**
         * Repeats each constant's filterType as a switch on index, e.g. index 4 gives 5 and index
         * 7 gives 8. Any index outside 0 to 11 gives 0, the same as IMAGE_NORM, so a bad index
         * quietly yields the plain image.
         */
        public static int getFilterTypeByIndex(int index) {
            int ret = 0;
            switch(index) {
            case 0:
                ret = 0;
                break;
            case 1:
                ret = 1;
                break;
            case 2:
                ret = 2;
                break;
            case 3:
                ret = 3;
                break;
            case 4:
                ret = 5;
                break;
            case 5:
                ret = 4;
                break;
            case 6:
                ret = 6;
                break;
            case 7:
                ret = 8;
                break;
            case 8:
                ret = 12;
                break;
            case 9:
                ret = 14;
                break;
            case 10:
                ret = 15;
                break;
            case 11:
                ret = 16;
                break;
            }
            return ret;
        }
        
        /**
         * Same index-to-mark table as the constants; an index outside 0 to 11 returns an empty
         * string rather than null.
         */
        public static String getFilterNameByIndex(int index) {
            String ret = "";
            switch(index) {
            case 0:
                ret = "原图";
                break;
            case 1:
                ret = "LOMO";
                break;
            case 2:
                ret = "黑白";
                break;
            case 3:
                ret = "哥特";
                break;
            case 4:
                ret = "复古";
                break;
            case 5:
                ret = "锐化";
                break;
            case 6:
                ret = "淡雅";
                break;
            case 7:
                ret = "浪漫";
                break;
            case 8:
                ret = "梦幻";
                break;
            case 9:
                ret = "素描";
                break;
            case 10:
                ret = "怀旧";
                break;
            case 11:
                ret = "柔光";
                break;
            }
            return ret;
        }
    }
    
    /**
     * 照片pose相框
     */
    public static int[] petActIconIds = {
        R.drawable.photo_pose_default,/* 0 default */
        R.drawable.pet_photo_pose_01,/*1 */
        R.drawable.pet_photo_pose_02,/*2 */
        R.drawable.pet_photo_pose_03,/*3 */
        R.drawable.pet_photo_pose_04,/*4 */
        R.drawable.pet_photo_pose_05,/*5 */
        R.drawable.pet_photo_pose_06,/*6 */
        R.drawable.pet_photo_pose_07,/*7 */
        R.drawable.pet_photo_pose_08,/*8 */
        R.drawable.pet_photo_pose_09,/*9 */
        R.drawable.pet_photo_pose_10/*10 */
    };
    
    /**
     * 1-10 男士
     */
    public static int[] maleActIconIds = {
        R.drawable.photo_pose_default,/* 0 default */
        R.drawable.photo_pose_01_m,/*1 */
        R.drawable.photo_pose_02_m,/*2 */
        R.drawable.photo_pose_03_m,/*3 */
        R.drawable.photo_pose_04_m,/*4 */
        R.drawable.photo_pose_05_m,/*5 */
        R.drawable.photo_pose_06_m,/*6 */
        R.drawable.photo_pose_07_m,/*7 */
        R.drawable.photo_pose_08_m,/*8 */
        R.drawable.photo_pose_09_m,/*9 */
        R.drawable.photo_pose_10_m/*10 */
    };
    
    /**
     * 1-10 女士
     */
    public static int[] femaleActIconIds = {
        R.drawable.photo_pose_default,/* 0 default */
        R.drawable.photo_pose_01_m,/*1 */
        R.drawable.photo_pose_02_f,/*2 */
        R.drawable.photo_pose_03_m,/*3 */
        R.drawable.photo_pose_04_f,/*4 */
        R.drawable.photo_pose_05_m,/*5 */
        R.drawable.photo_pose_06_f,/*6 */
        R.drawable.photo_pose_07_m,/*7 */
        R.drawable.photo_pose_08_m,/*8 */
        R.drawable.photo_pose_09_f,/*9 */
        R.drawable.photo_pose_10_m/*10 */
    };
    
    /**
     * 1-5 情侣
     */
    public static int[] togetherActIconIds = {
        R.drawable.photo_pose_default,/* 0 default */
        R.drawable.pet_photo_pose_02,/*1 */
        R.drawable.pet_photo_pose_03,/*2 */
        R.drawable.pet_photo_pose_04,/*3 */
        R.drawable.pet_photo_pose_05,/*4 */
        R.drawable.pet_photo_pose_06/*5 */
    };
}
