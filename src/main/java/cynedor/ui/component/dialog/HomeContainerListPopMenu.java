/*
 * Shows a small drop-down popup with two text buttons, passing each tap to one
 * OnContainerItemClickListener and then closing the popup. The constructor inflates the layout,
 * wires both buttons and wraps the view in a PopupWindow sized to its content. setmListener has to
 * be called before any button is tapped, because the click handlers call mListener directly.
 * showAsDropDown opens the popup under an anchor view, and dismiss closes it.
 */
package cynedor.ui.component.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.h3d.qqx52.R;

public class HomeContainerListPopMenu {
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private PopupWindow mPopWin;
	
	private TextView mOriginalContainer;
	private TextView mCollectContainer;
	
	private OnContainerItemClickListener mListener;
	
	
	
	public HomeContainerListPopMenu(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with no parent because the PopupWindow hosts this view; its size comes from the
		// WRAP_CONTENT values given to the PopupWindow below.
		View v = mInflater.inflate(R.layout.container_head_pop, null);
		mOriginalContainer = (TextView) v.findViewById(R.id.pop_original_btn);
		mOriginalContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mListener.onOriginalClick();
				dismiss();
			}
		});
		
		mCollectContainer = (TextView) v.findViewById(R.id.pop_collect_btn);
		mCollectContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mListener.onCollectClick();
				dismiss();
			}
		});
		
		mPopWin = new PopupWindow(v, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Color 0 gives a fully transparent background drawable; on older Android versions,
		// outside touches close a PopupWindow only when it has a background.
		mPopWin.setBackgroundDrawable(new ColorDrawable(0));
	}
	
	
	public void setmListener(OnContainerItemClickListener mListener) {
		this.mListener = mListener;
	}
	
	
	public void showAsDropDown(View v) {
		// The popup is offset 20 px right and 20 px down from the anchor's bottom-left corner.
		mPopWin.showAsDropDown(v,20, 20);
		mPopWin.setFocusable(true);
		mPopWin.setOutsideTouchable(true);
		// Focus and outside-touch are set after the window is already showing, so update() is
		// needed to apply them to the open window.
		mPopWin.update();
	}
	
	
	public void dismiss() {
		mPopWin.dismiss();
	}
	
	
	public interface OnContainerItemClickListener {
		
		public void onOriginalClick();
		
		public void onCollectClick();
		
	}

}
