/*
 * Hosts the record screen. Each onResume places a LotteryNoticesFragment in the tab content
 * container, with a back listener that leads to back(). Back, from the system key or from the
 * fragment's left button, starts the activity for the draw mode stored in GlobalStateService and
 * then finishes this one. Destroying the activity calls logout on RaffleService.
 */
package cynedor.ui.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.h3d.qqx52.R;

import cynedor.constants.LotteryRecordStatus;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.raffle.RaffleService;
import cynedor.ui.AbstractFragmentActivity;

public class LotteryRecordActivity extends AbstractFragmentActivity {
	Fragment recordFrame;

	public static enum recordActivityState{
		dazhuanpan,niudan,baoxiang
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.lottery_record_tabcontent);

	}

	public void setdata(recordActivityState state){
		
	}
	public void settitle(int id){
		
	}
	public void setButton1(recordActivityState state){
		
	}
	private void setButton2(recordActivityState state){
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the container's fragment is checked again
		// each time the activity comes to the front.
		showLotteryRecordFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs however the activity is destroyed, including after back() calls finish.
		RaffleService.getIns().logout();
	}

	@Override
	public void onBackPressed() {
		back();
	}
	
	private void back(){
		// The stored mode is a single value, so at most one branch starts an activity. If none
		// matches, this screen only finishes.
		if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.CHEST)
		{
			 Intent intent = new Intent(this,ChestCarnivalActivity.class);
			 startActivity(intent);
		}
		if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.LOTTERY)
		{
			Intent intent = new Intent(this, LotteryActivity.class);
			startActivity(intent);
		}
		if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.TWISTED_EGG){
			Intent intent = new Intent(this, TwistedEggLotteryActivity.class);
			startActivity(intent);
		}
		
		finish();
	}
	private void showLotteryRecordFragment() {
		Fragment crtFgt = getSupportFragmentManager().findFragmentById(
				R.id.lottery_record_tabcontent);
		// A fragment is added when the container is empty, holds a fragment that is not a
		// LotteryRecordFragment, or holds one that is not visible. Any existing fragment is
		// removed in the same transaction.
		if (crtFgt == null || !(crtFgt instanceof LotteryRecordFragment)
				|| !crtFgt.isVisible()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			if (crtFgt != null)
				transaction.remove(crtFgt);
			 LotteryNoticesFragment lotteryNoticeFragment = new LotteryNoticesFragment();
			 lotteryNoticeFragment.setBackListener(new LotterBackListener() {
				
				@Override
				public void onBack() {
					back();
					
				}
			});
			transaction.add(R.id.lottery_record_tabcontent,
					lotteryNoticeFragment);
			// Committing while allowing state loss lets this run even after the state has been
			// saved. executePendingTransactions then applies it at once instead of on a later
			// pass.
			transaction.commitAllowingStateLoss(); 
			getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	/**
	 * The fragment uses this callback to hand its back button to the hosting activity.
	 */
	public interface LotterBackListener{
		public void onBack();
	}
}
