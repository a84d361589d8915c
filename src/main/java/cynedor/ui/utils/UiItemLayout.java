/*
 * A composite item cell that inflates ui_item_utils into itself and exposes four children as
 * public fields for callers to fill: the background image, the UILoadImage icon, the top overlay
 * image and the name text. Both constructors run initView, so the fields are set as soon as
 * construction ends.
 */
package cynedor.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

public class UiItemLayout extends RelativeLayout {
	public UILoadImage ui_image;
	public ImageView iv_top;
	public ImageView iv_bk;
	public UITextView tv_text;
	private Context context;

	public UiItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		
	}

	public UiItemLayout(Context context) {
		super(context);
		this.context = context;
		initView();
		
	}

	private void initView() {
		
		LayoutInflater.from(context).inflate(R.layout.ui_item_utils, this);
		
		iv_bk = (ImageView) findViewById(R.id.iv_ui_item_bk);
		ui_image = (UILoadImage) findViewById(R.id.ui_item_icon);
		iv_top = (ImageView) findViewById(R.id.iv_ui_item_top);
		tv_text = (UITextView) findViewById(R.id.tv_ui_item_name);
	}

	

}
