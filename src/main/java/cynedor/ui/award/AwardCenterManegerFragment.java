/*
 * Runs a two-tab award screen whose child container R.id.award_center_fl holds either an
 * AwardCenterFragment or an AwardCenterFutureFragment. onResume opens whichever tab
 * GlobalStateService reports. Tab clicks open a tab directly, except the preview tab: while
 * AwardFutureService's isRequestSuccess flag is false, it first runs AwardFutureTask behind the
 * loading dialog. Each tab switch restyles both tabs' backgrounds, icons and buttons and sets the
 * header title image. Per-tab open counters decide whether a newly created child fragment is
 * marked as a first resume.
 */
package cynedor.ui.award;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import framework.constants.enums.SocketCnntCode;

import org.apache.log4j.Logger;

import cynedor.constants.AwardCenterStatus;
import cynedor.service.award_future.AwardFutureService;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.UiUtils;

public class AwardCenterManegerFragment extends Fragment{

	private static final Logger logger = Logger.getLogger(AwardCenterManegerFragment.class);
	
	/**
	 * Called when the header's left button is pressed; while null, that button does nothing.
	 */
	private AwardCenterActivity.AwardCenterBack backListener;
	
	private RelativeLayout rlAwardCenter;
	private ImageView ivAwardCenterBg;
	private Button btnAwardCenter;
	
	private RelativeLayout rlAwardCenterFuture;
	private ImageView ivAwardCenterFutureBg;
	private Button btnAwardCenterFuture;
	
	private ImageView ivPrizeIcon;
	private ImageView ivFutureIcon;
	
	/**
	 * Incremented on every call to the matching Show method, including calls that keep the current
	 * child. Only a value below 2 marks a new child as a first resume.
	 */
	private int goAwardCenterTimes = 0;
	private int goAwardCenterFutureTimes = 0;
	
	private LoadingDialog loadingDialog;
	
	private UiHeaderLayout header;

	public void setBackListener(AwardCenterActivity.AwardCenterBack backListener) {
		this.backListener = backListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container no view is built, and the view fields stay unassigned.
		if(container == null){
            return null;
        }
		
		logger.info("onCreateView.");
		
		// Inflating with a null root means the layout's root layout params are not resolved
		// against a parent.
		view = inflater.inflate(R.layout.awardcenter_manager, null);
		
		// A new dialog is made for each view. AwardFutureTask shows and hides it, and onDestroy
		// dismisses it.
		loadingDialog = new LoadingDialog(getActivity());
		
		{
			rlAwardCenter = (RelativeLayout)view.findViewById(R.id.rl_award_center);
			ivAwardCenterBg = (ImageView)view.findViewById(R.id.iv_bg_award_center);
			btnAwardCenter = (Button) view.findViewById(R.id.btn_award_center);
			// The whole tab area and its button open the same tab.
			rlAwardCenter.setOnClickListener(new AwardCenterClickListenre());
			btnAwardCenter.setOnClickListener(new AwardCenterClickListenre());
		}
		
		{
			rlAwardCenterFuture = (RelativeLayout)view.findViewById(R.id.rl_award_center_future);
			ivAwardCenterFutureBg = (ImageView)view.findViewById(R.id.iv_bg_award_center_future);
			btnAwardCenterFuture = (Button)view.findViewById(R.id.btn_award_center_future);
			
			rlAwardCenterFuture.setOnClickListener(new AwardCenterFutureClickListenre());
			btnAwardCenterFuture.setOnClickListener(new AwardCenterFutureClickListenre());
		}
		
		ivPrizeIcon = (ImageView)view.findViewById(R.id.iv_award_center_icon);
		ivFutureIcon = (ImageView)view.findViewById(R.id.iv_award_center_future_icon); 
		
		header = (UiHeaderLayout)view.findViewById(R.id.top);
		header.setTitleImg(R.drawable.award_center_title);
		header.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (backListener != null) {
					backListener.onBack();
				}
			}
		});
		header.setRightBtnVisible(false);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The status is read again on every resume, so coming back reopens the tab stored in the
		// global service. Any other status leaves the container unchanged.
		if(GlobalStateService.Ins().getmAwardCenterStatus() == AwardCenterStatus.AWARD_CENTER)
		{
			ShowAwardCenterFgt();
		}
		else if(GlobalStateService.Ins().getmAwardCenterStatus() == AwardCenterStatus.AWARD_CENTER_FUTURE)
		{
			ShowAwardCenterFutureFgt();
		}
	}
	
	void dialogDismis() {
		// The null check covers calls made before onCreateView has created the dialog.
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	
	void dialogShow() {
		if (loadingDialog != null){
			loadingDialog.show();
		}
	}
	
	private void ShowAwardCenterFgt()
	{
		// Both backgrounds are cleared before the selected and unselected drawables are applied.
		ivAwardCenterBg.setBackgroundResource(0);
		ivAwardCenterFutureBg.setBackgroundResource(0);
		
		ivAwardCenterBg.setBackgroundResource(R.drawable.award_center_bottom_pressdown);
		ivAwardCenterFutureBg.setBackgroundResource(R.drawable.award_center_bottom_normal);
		ivPrizeIcon.setBackgroundResource(R.drawable.award_center_icon_pressdown);
		ivFutureIcon.setBackgroundResource(R.drawable.award_center_future_icon_normal);
		
		btnAwardCenter.setBackgroundResource(R.drawable.award_center_pressdown);
		btnAwardCenterFuture.setBackgroundResource(R.drawable.award_center_future_normal);
		
		// Clicking an already shown tab still counts. For example, a first open makes the counter
		// 1; a second click on the same tab makes it 2 without replacing anything.
		goAwardCenterTimes++;
		
		header.setTitleImg(R.drawable.award_center_title);
		
		Fragment crtFgt = getChildFragmentManager().findFragmentById(R.id.award_center_fl);
		// The child is replaced only if the container is empty, holds the other tab's fragment, or
		// holds a fragment that is not visible. Otherwise only the styling changes.
		if (crtFgt == null || !(crtFgt instanceof AwardCenterFragment) || !crtFgt.isVisible()) {
			AwardCenterFragment awardCenterFragment = new AwardCenterFragment();
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			if(crtFgt != null){
				transaction.remove(crtFgt);
			}
			

			// The first open passes true (1 < 2); any later open passes false.
			awardCenterFragment.setMbFirstResume(goAwardCenterTimes < 2);
			
			transaction.replace(R.id.award_center_fl, awardCenterFragment);
			// This commit still runs after the host's state has been saved, but the change may
			// then be lost on restore. executePendingTransactions applies it at once, so the next
			// findFragmentById sees the new child.
			transaction.commitAllowingStateLoss();
			getChildFragmentManager().executePendingTransactions();
		}
	}
	
	private void ShowAwardCenterFutureFgt()
	{
		ivAwardCenterBg.setBackgroundResource(0);
		ivAwardCenterFutureBg.setBackgroundResource(0);
		
		ivAwardCenterFutureBg.setBackgroundResource(R.drawable.award_center_bottom_pressdown);
		ivAwardCenterBg.setBackgroundResource(R.drawable.award_center_bottom_normal);
		ivPrizeIcon.setBackgroundResource(R.drawable.award_center_icon_normal);
		ivFutureIcon.setBackgroundResource(R.drawable.award_center_future_icon_pressdown);
		
		
		btnAwardCenter.setBackgroundResource(R.drawable.award_center_normal);
		btnAwardCenterFuture.setBackgroundResource(R.drawable.award_center_future_pressdown);
		
		goAwardCenterFutureTimes++;
		header.setTitleImg(R.drawable.award_center_future_title);
		
		Fragment crtFgt = getChildFragmentManager().findFragmentById(R.id.award_center_fl);
		if (crtFgt == null || !(crtFgt instanceof AwardCenterFutureFragment) || !crtFgt.isVisible()) {
			AwardCenterFutureFragment awardCenterFutureFgt = new AwardCenterFutureFragment();
		
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			
			if(crtFgt != null){
				transaction.remove(crtFgt);
			}
			
			awardCenterFutureFgt.setMbFirstResume(goAwardCenterFutureTimes < 2);
			
			transaction.replace(R.id.award_center_fl, awardCenterFutureFgt);
			transaction.commitAllowingStateLoss();
			getChildFragmentManager().executePendingTransactions();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dialogDismis();
	}
	
	/**
	 * An inner class, so its callbacks reach this fragment's dialog, tab methods and isAdded.
	 */
	class AwardFutureTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogShow();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			SocketCnntCode socketCnntCode = AwardFutureService.getInstance().requestAwardFuture_Not_UI();
			// Only CONNECTED or RE_CNNTED count as success; any other code leads to the error
			// message.
			if(socketCnntCode == SocketCnntCode.CONNECTED || socketCnntCode == SocketCnntCode.RE_CNNTED ){
				return true;
			}else{
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the isAdded check, so it closes even when the screen
			// has been left.
			dialogDismis();
			// The screen may have been left while the request ran.
			if (!isAdded()) {
				return;
			}
			if(result){
				ShowAwardCenterFutureFgt();
			}else{
				UiUtils.showMsg(getActivity(), "获取活动预告数据失败，请稍后再试...");
			}
		}
	}
	class AwardCenterFutureClickListenre implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Fetch the preview data first if it has not been loaded yet
			if(!AwardFutureService.getInstance().isRequestSuccess.get()){
				new AwardFutureTask().execute();
			}else{
				ShowAwardCenterFutureFgt();
			}
			
		}
		
	}
	
	class AwardCenterClickListenre implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// This tab never loads data first; it just switches the child.
			ShowAwardCenterFgt();
		}
		
	}

}
