/*
 * Bottom-sheet popup for choosing a picture. The constructor finds its four buttons in the given
 * view, hides the top and middle ones and makes cancel dismiss the popup. The public setters only
 * change the text, style and listeners of existing buttons, so they need the constructor to have
 * received a non-null content view.
 */
package cynedor.ui.home;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.h3d.qqx52.R;

public class HomeSelectPicPopupWindow extends PopupWindow {

	private Button mTopBtn;
	private Button mMidBtn;
	private Button mBottomBtn;
	private Button mCancelBtn;
	public HomeSelectPicPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
		if(null != contentView){
			mTopBtn = (Button) contentView.findViewById(R.id.home_sel_pic_popup_top);
			mMidBtn = (Button) contentView.findViewById(R.id.home_sel_pic_popup_middle);
			// Set to GONE here, so text and listeners that callers later give these two buttons
			// never become visible unless the visibility is changed.
			mTopBtn.setVisibility(View.GONE);
			mMidBtn.setVisibility(View.GONE);
			mBottomBtn = (Button) contentView.findViewById(R.id.home_sel_pic_popup_bottom);
			mCancelBtn = (Button) contentView.findViewById(R.id.home_sel_pic_popup_cancel);
			mCancelBtn.setOnClickListener(new View.OnClickListener() {
				
                public void onClick(View v) {
                	HomeSelectPicPopupWindow.this.dismiss();
                }
            });
	        this.setContentView(contentView);
		}
	}
	
	public void setTopBtnText(String text){
		mTopBtn.setText(text);
	}
	public void setTopBtnClickLis(View.OnClickListener listener){
		mTopBtn.setOnClickListener(listener);
	}
	public void setMidBtnText(String text){
		mMidBtn.setText(text);
	}
	public void setMidBtnClickLis(View.OnClickListener listener){
		mMidBtn.setOnClickListener(listener);
	}
	public void setBottomBtnText(String text){
		mBottomBtn.setText(text);
	}
	public void setBottomBtnTextColor(int color){
		mBottomBtn.setTextColor(color);
	}
	public void setBottomBtnTextSize(float size){
		// The size is taken in dip, so 16 means 16 density-independent pixels and is not scaled by
		// the user's font size setting.
		mBottomBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}
	public void setBottomBtnClickLis(View.OnClickListener listener){
		mBottomBtn.setOnClickListener(listener);
	}


}
