/*
 * Four social entries, each tying a position 0 to 3 to a title drawable resource id and a Chinese
 * label. getSocialType maps a position back to its constant.
 */
package cynedor.model.homeland.enums;

import com.h3d.qqx52.R;

public enum SocialType {
    VISITOR(0, R.drawable.latest_visit_title, "最近来访"), ATTENTION(1, R.drawable.attention_title, "关注"), FANS(2,
            R.drawable.fans_title, "粉丝"), RECO_ATTENTION(3, R.drawable.recommend_attention_title, "推荐关注");

    private int mPosition;

    private int mResId;

    private String mName;


    private SocialType(int position, int resId, String name) {
        this.mPosition = position;
        this.mResId = resId;
        this.mName = name;
    }


    public String getmName() {
        return mName;
    }


    public int getmPosition() {
        return mPosition;
    }


    public int getmResId() {
        return mResId;
    }


    /**
     * Linear scan over values(). Any position outside 0 to 3, such as getSocialType(4), falls
     * through and returns null, so callers must handle null.
     */
    public static SocialType getSocialType(int position) {
        SocialType type = null;
        for (SocialType socialType : SocialType.values()) {
            if (position == socialType.mPosition) {
                return socialType;
            }
        }

        return type;
    }

}
