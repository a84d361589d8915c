/*
 * Builds a drop-down menu with three text choices: all, friend and official blogs. Each choice
 * passes the matching HomeBlogTypeEnum type to the listener and then closes the menu. The layout
 * and the PopupWindow are made once in the constructor and reused each time the menu is shown. The
 * click handlers call mListener with no null check, so setmListener must be called before the menu
 * is shown.
 */
package cynedor.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.model.homeland.enums.HomeBlogTypeEnum;

public class HomeBlogListPopMenu {
	
	/*-----------------------------------成员变量-----------------------------------*/
	private Context 							mContext;		///<对应activity
	private PopupWindow  						mPopWin;		///<窗口
	private LayoutInflater 						mInflater;		///<布局填充器
	private TextView							mAllBlog;		///<全部
	private TextView							mFriBlog;		///<好友
	private TextView							mOffBlog;		///<官方
	private HomeBlogListPopMenu.OnPopWinClickListener mListener;
	
	/*-----------------------------------类重载-----------------------------------*/
	@SuppressLint("InflateParams")
	public HomeBlogListPopMenu(Context context){		
		super();
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.blog_list_head_pop, null);
		
		mAllBlog = (TextView) view.findViewById(R.id.pop_all_btn );
		mAllBlog.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				mListener.onOneClick(HomeBlogTypeEnum.ALLBLOGTYPE.getmType());
				dismiss();
			}
		});
		
		mFriBlog = (TextView) view.findViewById(R.id.pop_fri_btn);
		mFriBlog.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				mListener.onOneClick(HomeBlogTypeEnum.FRIBLOGTYPE.getmType());
				dismiss();
			}
		});
		
		mOffBlog = (TextView) view.findViewById(R.id.pop_off_btn);
		mOffBlog.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				mListener.onOneClick(HomeBlogTypeEnum.OFFBLOGTYPE.getmType());
				dismiss();
			}
		});
		
		mPopWin = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopWin.setBackgroundDrawable(new ColorDrawable(0));//要为popWindow设置一个背景才有效		
	}
	
	/*-----------------------------------响应外部函数-----------------------------------*/
	/**
	 * @brief	显示pop
	 * @param	parent		锚点视图
	 */
	public void showAsDropDown(View parent){	
		// The menu is placed 20 pixels right of and below the anchor. Focus and outside-touch
		// closing are set after showing, and update() applies them to the visible window.
		mPopWin.showAsDropDown(parent, 20, 20);
		mPopWin.setFocusable(true);
		mPopWin.setOutsideTouchable(true);
		mPopWin.update();
	}	
	
	/**
	 * @brief 移除界面
	 */
	public void dismiss(){		
		mPopWin.dismiss();
	}

	/**
	 * @brief 设置监听器
	 */
	public void setmListener(OnPopWinClickListener listener){
		mListener = listener;
	}
	
	/*-----------------------------------内部监听器-----------------------------------*/
	public interface OnPopWinClickListener{
		void onOneClick(int blogType);	///<监听单击
	}
}
