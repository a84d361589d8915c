/*
 * Wraps one focusable PopupWindow with the award_item_tip layout, reused for every reward tip.
 * Callers fill the text with RefreshTipContent, adjust the offsets, then call showTips, which
 * dismisses any showing tip, measures the content and places it centered above the given view.
 * dismissPopWin hides it again when the touch ends.
 */
package cynedor.ui.signIn;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import org.apache.log4j.Logger;

public class TipsPopupWinUtil {
	private Logger logger = Logger.getLogger(TipsPopupWinUtil.class);
	private PopupWindow mPopupWindow;
	private RelativeLayout mTipsLayout;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Default offsets match the grid-cell case; SignInAdapter overrides both before each tip.
	 */
	private int yoffset = 40;
	private int xoffset = 0;
	
	public TipsPopupWinUtil(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		initPopupWindow();
	}

	public void setYoffset(int yoffset) {
		this.yoffset = yoffset;
	}

	public void setXoffset(int xoffset) {
		this.xoffset = xoffset;
	}

	public void initPopupWindow() {
		mTipsLayout = (RelativeLayout)mInflater.inflate(R.layout.award_item_tip, null);
		// Focusable, sized to the content, and built once, so RefreshTipContent changes the text
		// of this one window.
		mPopupWindow = new PopupWindow(mTipsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void resumePopupWindow(View v) {
		try {
			// Shows and dismisses at once at 0,0; SignInAdapter calls this once before the first
			// real tip.
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			mPopupWindow.dismiss();
		} catch (NullPointerException e) {
			logger.error("PopupWindow is null");
		}
	}

	public void RefreshTipContent(String name, String countText) {
		TextView nameView = (TextView)mTipsLayout.findViewById(R.id.award_tip_name);
		TextView countView = (TextView)mTipsLayout.findViewById(R.id.award_tip_number);
		nameView.setText(name);
		countView.setText(countText);
	}

	public void showTips(View v) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}

		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.AnimationFadeForItemTips);

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		try {
			View popView = mPopupWindow.getContentView();
			// Measuring with unspecified specs gives the content its natural size even before it
			// has been shown, and layout makes getWidth return it.
			popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			popView.layout(0, 0, popView.getMeasuredWidth(), popView.getMeasuredHeight());
			// Centers the popup over the view, then shifts by the offsets: view at x 100 and width
			// 80 with a 200 px wide popup and xoffset 0 gives 100 - (100 - 40) = 40; view top 500,
			// height 80, yoffset 40 gives 500 - 40 - 40 = 420.
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY,location[0] - (popView.getWidth() / 2 - v.getWidth() / 2)- xoffset, location[1] - v.getHeight() / 2- yoffset);
		} catch (NullPointerException e) {
			// Falls back to the top-left corner if measuring or placement throws.
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	public void dismissPopWin() {
		mPopupWindow.dismiss();
	}

}
