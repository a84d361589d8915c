/*
 * Compound view that shows an icon image above a title inside a root layout inflated from a
 * resource. Callers can size the root in dp or pixels, set the root, top and bottom backgrounds,
 * and give the icon as a resource id or a bitmap. They can also have UILoadImage load it by item
 * id. ui_image is public, so callers may also reach the image view directly.
 */
package cynedor.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.utils.DensityUtil;

public class UIItemIcon extends LinearLayout {

    private LinearLayout ll_root;

    private RelativeLayout rl_top;
    public UILoadImage ui_image;

    private RelativeLayout rl_bottom;
    private TextView tv_title;

    private Context mContext;

    public UIItemIcon(Context context) {
        super(context);
        mContext = context;
        init_view();
    }

    public UIItemIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init_view();
    }

    private void init_view(){
        LayoutInflater from = LayoutInflater.from(mContext);
        from.inflate(R.layout.ui_icon_item, this);

        ll_root = (LinearLayout) findViewById(R.id.ui_icon_root);
        rl_top = (RelativeLayout)findViewById(R.id.ui_icon_top_bk);
        ui_image = (UILoadImage) findViewById(R.id.ui_loadimage);
        ui_image.setBackgroud(0);
        rl_bottom = (RelativeLayout)findViewById(R.id.ui_icon_bottom_bk);
        tv_title = (TextView)findViewById(R.id.tv_ui_icon_title);

    }

    /**
     * Takes height before width, both in dp, and converts each with DensityUtil before setting the
     * root's layout params.
     */
    public void setRootSize(int height,int width){
        // LayoutParams here is LinearLayout.LayoutParams, so the cast only works if ll_root sits
        // in a LinearLayout in the inflated layout.
        LayoutParams lp = (LayoutParams) ll_root.getLayoutParams();
        lp.height = DensityUtil.dip2px(mContext, height);
        lp.width = DensityUtil.dip2px(mContext, width);
        ll_root.setLayoutParams(lp);
    }

    /**
     * Same as setRootSize, but the height and width are used unchanged as pixels.
     */
    public void setRootSizePx(int height,int width){
        LayoutParams lp = (LayoutParams) ll_root.getLayoutParams();
        lp.height = height;
        lp.width = width;
        ll_root.setLayoutParams(lp);
    }

    public void setRootBackgroud(int resId){
        ll_root.setBackgroundResource(resId);
    }

    public void setTopBackgroud(int resId){
        rl_top.setBackgroundResource(resId);
    }

    public void setBottomBackgroud(int resId){
        rl_bottom.setBackgroundResource(resId);
    }

    public void setIcon(int resId){
        ui_image.setImageResouse(resId);
    }


    public void setIcon(Bitmap bitMap){
        ui_image.setImageBitMap(bitMap);
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }

    /**
     * Loading by item id is handed to UILoadImage.
     */
    public void loadImage(long itemId){
        ui_image.loadImage(itemId);
    }

}
