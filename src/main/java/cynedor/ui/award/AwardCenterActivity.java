/*
 * Hosts the award center screen, first checking the global UI state and the logged-in character
 * and sending the user back to MainActivity if either is not ready. Each onResume resumes music
 * and makes sure an AwardCenterManegerFragment fills the tab container; that fragment's back
 * callback and the system back key both go through back(). Pausing pauses the music. Destroying
 * logs out of AwardFutureService and dismisses the loading dialog. A listener from
 * CreateAwardCenterReadyNumberChangedListener runs a background sync of activity status and
 * refreshes the main fragment's button corner when that sync succeeds.
 */
package cynedor.ui.award;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.h3d.qqx52.R;

import org.apache.log4j.Logger;

import cynedor.constants.AwardCenterStatus;
import cynedor.constants.GlobalUIState;
import cynedor.service.Char.CharService;
import cynedor.service.award.AwardService;
import cynedor.service.award_future.AwardFutureService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.impl.SyncOpException;
import cynedor.service.sound.SoundService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.main.MainActivity;

public class AwardCenterActivity extends AbstractFragmentActivity{
	private static final Logger logger = Logger.getLogger(AwardCenterActivity.class);

	private AwardListViewAdapter mAdapter = null;
	
	private LoadingDialog loadingDialog;
	/**
	 * Gates back(): while false, neither the back key nor the fragment's back callback leaves the
	 * screen.
	 */
	private boolean isBackEnable = true;

	/**
	 * Callback the hosted manager fragment uses to ask this activity to leave through back().
	 */
	public interface AwardCenterBack{
		public void onBack();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		logger.info("AwardCenterActivity finalize.");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		logger.info("AwardCenterActivity onCreate.");
		loadingDialog = new LoadingDialog(this);
		// Without a valid logged-in character, return to the main screen
		if (GlobalStateService.Ins().IsNewCreate() 
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_LOGIN_QQ 
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_SELECT_SERVER 
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_SECOND_LOGIN 
				|| CharService.Ins().getCharInf().Accid == 0 
				|| CharService.Ins().getCharInf().Pstid == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Marks the main award list as active; AwardCenterFutureFragment sets
			// AWARD_CENTER_FUTURE instead when it resumes.
			GlobalStateService.Ins().setmAwardCenterStatus(AwardCenterStatus.AWARD_CENTER);
            setContentView(R.layout.activity_award_tabcontent);
		}

	}

	@Override
	public void onBackPressed() {
		back();
	}
	
	/**
	 * Starts MainActivity explicitly and finishes this one, rather than relying on the task stack
	 * to return there.
	 */
	private void back() {
		if (isBackEnable) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		SoundService.Ins().ResumeMusic(this);
		// Runs on every resume, so returning to the activity puts back a manager fragment if the
		// container lost it.
		ShowAwardCenterManegerFgt();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		SoundService.Ins().PauseMusic(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	/**
	 * Null checks guard calls made before onCreate has built the dialog.
	 */
	void dialogDismis() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	void dialogShow() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	public interface AwardCenterReadyNumberChangedListener {
		public void PullData();
	}
	
	/**
	 * Each PullData call starts a new PullTicketActivityInfoTask; calls are not merged, so several
	 * syncs can run together.
	 */
	public AwardCenterReadyNumberChangedListener CreateAwardCenterReadyNumberChangedListener(){
		return new AwardCenterReadyNumberChangedListener() {
			@Override
			public void PullData() {
				new PullTicketActivityInfoTask().execute();
			}
		};
	}
	
	private class PullTicketActivityInfoTask extends AsyncTask<Void, Void, Integer>{
		@Override
		protected Integer doInBackground(Void... arg0) {
			// Stays -99 when SyncOpException is thrown, which sends onPostExecute down its failure
			// branch.
			int code = -99;
			try {
				logger.debug("PullTicketActivityInfoTask in thread:" + Thread.currentThread().getId());
				code = AwardService.Ins().initAllActivityStatusInfo_Sync();
			}catch (SyncOpException e) {
				e.printStackTrace();
			}
			return code;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Success needs a result of 0 and a character still logged in, because login can end
			// while the sync runs off the UI thread.
			if (result == 0 && CharService.Ins().IsLogin()) {
				AwardService.Ins().refreshMainFragmentbuttonCorner();
			}else {
				logger.info("pullTicketActivityInfo Failed!" + "Code:" + result);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.info("AwardCenterActivity onDestroy.");
		if (mAdapter != null) {
			mAdapter.ReleaseUIData();
			logger.info("AwardCenterBitmapReleased!");
			mAdapter = null;
		}
		// Clears the future-award service's state when the award center goes away.
		AwardFutureService.getInstance().logout();
		dialogDismis();
	}
	
	private void ShowAwardCenterManegerFgt(){
		 Fragment crtFgt = getSupportFragmentManager().findFragmentById(R.id.award_center_tabcontent); 
		   // If a visible manager fragment is already in the container, nothing is done; otherwise
		   // any other fragment there is replaced.
		   if (crtFgt != null&&(crtFgt instanceof AwardCenterManegerFragment)&&crtFgt.isVisible()){
			  
		   }else{
		        FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
		        if(crtFgt!=null){
		        	ft.remove(crtFgt);
		        }
		        AwardCenterManegerFragment awardCenterManegerFragment = new AwardCenterManegerFragment();
		        awardCenterManegerFragment.setBackListener(new AwardCenterBack() {
					
					@Override
					public void onBack() {
						AwardCenterActivity.this.back();
					}
				});
		        ft.add(R.id.award_center_tabcontent, awardCenterManegerFragment); //把Fragment添加到这
		        // addToBackStack records the change; commitAllowingStateLoss avoids the
		        // IllegalStateException of commit() after state is saved, and
		        // executePendingTransactions applies it at once so a later findFragmentById sees
		        // it.
		        ft.addToBackStack(null);
		        ft.commitAllowingStateLoss();
		        getSupportFragmentManager().executePendingTransactions();
		   }
	}
}
