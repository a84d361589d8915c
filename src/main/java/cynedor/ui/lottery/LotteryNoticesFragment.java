/*
 * Shows one of two record lists, the player's own history or a public notice list, for whichever
 * draw mode GlobalStateService reports: chest, lottery or twisted egg. onCreateView inflates the
 * layout, setUi styles the two tab buttons and wires their click handlers, and setData builds the
 * adapter and fills the two local lists from the matching service. The mode and the selected tab
 * both live in GlobalStateService. The tab click handlers write the chosen tab back there and swap
 * the adapter's list, so setUi, setData and onResume later pick the same list. onResume and the
 * click handlers use the adapter that setData creates.
 */
package cynedor.ui.lottery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.LotteryRecordStatus;
import cynedor.constants.RaffleCenterStatus;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.raffle.ChestService;
import cynedor.service.raffle.RaffleService;
import cynedor.service.raffle.RaffleTwistedEggService;
import cynedor.ui.component.LotteryAdapter;
import cynedor.ui.component.UiLotteryRecordLayout;

public class LotteryNoticesFragment extends Fragment {
	/**
	 * Holds the title image, the two tab buttons, the back button and the list. It is found in
	 * onCreateView, and every styling method writes to it.
	 */
	private UiLotteryRecordLayout mLotteryRecordLayout;
	private static final Logger logger = Logger
			.getLogger(LotteryRecordFragment.class);
	/**
	 * A new adapter is built on each setData call. onResume and both tab handlers call it without
	 * a null check, so they rely on setData having run first.
	 */
	private LotteryAdapter mAdapter;

	/**
	 * Notice entries for chest and lottery modes. In twisted egg mode the adapter reads the egg
	 * service's lists directly and this list is not used.
	 */
	private List<String> zoneRecordList = new ArrayList<String>();
	/**
	 * The player's own history entries for chest and lottery modes. It is paired with
	 * zoneRecordList and filled and cleared at the same points.
	 */
	private List<String> myRecordList = new ArrayList<String>();
	/**
	 * The left button calls this with no null check, so the host must set it before the view is
	 * shown.
	 */
	private LotteryRecordActivity.LotterBackListener backListener;
	private View view;
	public void setBackListener(LotteryRecordActivity.LotterBackListener listener)
	{
		backListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		logger.info("onCreateView");
		Log.e("lottery", "LotteryNoticesFragment onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is not attached to the container here, because the fragment manager attaches
		// the returned view itself.
		view = inflater.inflate(R.layout.fragment_lottery_notice, container,
				false);

		
		mLotteryRecordLayout = (UiLotteryRecordLayout) view
				.findViewById(R.id.new_lottery_notice);
		
		// Both setUi and setData use mLotteryRecordLayout, so they must run after the lookup
		// above.
		setUi();
		
		setData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when both lists are empty, for example after onDestroyView cleared them.
		// Twisted egg mode has no branch here, so its adapter keeps the list setData gave it.
		if(myRecordList.size()==0&&zoneRecordList.size()==0)
		{
			myRecordList.clear();
			zoneRecordList.clear();
			if(GlobalStateService.Ins().getmLotteryRecordStatus()==LotteryRecordStatus.CHEST)
			{
				myRecordList.addAll(ChestService.getIns().getmChestHistoryList());	
				zoneRecordList.addAll(ChestService.getIns().getmChestNoticeList());	
				if(GlobalStateService.Ins().getmRaffleCenterStatus() == RaffleCenterStatus.CHEST_MY_HISTORY)
				{
					mAdapter.setRecordList(myRecordList);
				}
				else
				{
					mAdapter.setRecordList(zoneRecordList);
				}
			}
			if(GlobalStateService.Ins().getmLotteryRecordStatus()==LotteryRecordStatus.LOTTERY)
			{
				// Unlike the chest branch, which copies entries into the existing lists, these
				// lines make both fields point to the lists the service returns.
				myRecordList = RaffleService.getIns().getStrLotteryHistoryList();
				zoneRecordList = RaffleService.getIns().getStrLuckyPlayerList();
				if(GlobalStateService.Ins().getmRaffleCenterStatus() == RaffleCenterStatus.LOTTERY_HISTORY)
				{
					mAdapter.setRecordList(myRecordList);
				}
				else
				{
					mAdapter.setRecordList(zoneRecordList);
				}
			}
			
			// Notifies once after either branch. If no branch matched, the adapter's data is
			// unchanged.
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next created view gets its lists reloaded by setData, or by onResume when both lists
		// are still empty.
		zoneRecordList.clear();
		myRecordList.clear();
	}
	
	
	private void setUi()
	{
		// In chest and lottery modes the stored tab picks which side is highlighted. Any stored
		// value other than the history value highlights the notice side.
		if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.CHEST){
			mLotteryRecordLayout.setTitleImg(R.drawable.chest_title);
			if(GlobalStateService.Ins().getmRaffleCenterStatus() == RaffleCenterStatus.CHEST_MY_HISTORY)
			{
				changeOnChesthistoryBtn();
			}
			else
			{
				changeOnChestNoticeBtn();
			}
		}
		if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.LOTTERY)
		{
			mLotteryRecordLayout.setTitleImg(R.drawable.ticket_lottery);
			if(GlobalStateService.Ins().getmRaffleCenterStatus() == RaffleCenterStatus.LOTTERY_HISTORY)
			{
				changeOnLotteryHistoryBtn();
			}
			else
			{
				changeOnLotteryNoticeBtn();
			}
		}
		if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.TWISTED_EGG)
		{
			mLotteryRecordLayout.setTitleImg(R.drawable.egg_title);
			setEggDarenBtnStyle();
			
			// Twisted egg mode always opens on the EGG_DAREN side and writes that value back,
			// whatever tab was stored before.
			GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.EGG_DAREN);
		}
		// The history side goes to goToSecoundTip and the notice side to goToFirstTip. Both use
		// mAdapter, which setData creates right after this method returns.
		mLotteryRecordLayout.setLotteryHistoryCenteronClickListener(new goToSecoundTip());
		mLotteryRecordLayout.setLotteryNoticeCenteronClickListener(new goToFirstTip());
		mLotteryRecordLayout.setLeftButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logger.info("onBack");
				backListener.onBack();
				
			}
		});
	}
	
	public void setData()
	{
		mAdapter = new LotteryAdapter(getActivity());
		// Clearing first stops a repeated call from appending the same entries again. Chest and
		// lottery both add copies into the same two lists.
		myRecordList.clear();
		zoneRecordList.clear();
		if(GlobalStateService.Ins().getmLotteryRecordStatus()==LotteryRecordStatus.CHEST)
		{
			myRecordList.addAll(ChestService.getIns().getmChestHistoryList());	
			zoneRecordList.addAll(ChestService.getIns().getmChestNoticeList());	
			//如果已经选中，传给数据Adapter显示对应数据
			if(GlobalStateService.Ins().getmRaffleCenterStatus() == RaffleCenterStatus.CHEST_MY_HISTORY)
			{
				mAdapter.setRecordList(myRecordList);
			}
			else
			{
				mAdapter.setRecordList(zoneRecordList);
			}
			logger.debug("我的記錄："+myRecordList.size());
			logger.debug("公告記錄："+zoneRecordList.size());
		}
		if(GlobalStateService.Ins().getmLotteryRecordStatus()==LotteryRecordStatus.LOTTERY)
		{
			myRecordList.addAll(RaffleService.getIns().getStrLotteryHistoryList());	
			zoneRecordList.addAll(RaffleService.getIns().getStrLuckyPlayerList());	
			//如果已经选中，传给数据Adapter显示对应数据
			if(GlobalStateService.Ins().getmRaffleCenterStatus() == RaffleCenterStatus.LOTTERY_HISTORY)
			{
				mAdapter.setRecordList(myRecordList);
			}
			else
			{
				mAdapter.setRecordList(zoneRecordList);
			}
		}
		if(GlobalStateService.Ins().getmLotteryRecordStatus()==LotteryRecordStatus.TWISTED_EGG){
			// This matches setUi, which forced the EGG_DAREN tab for this mode. It notifies before
			// the adapter is attached to the layout.
			mAdapter.setRecordList(RaffleTwistedEggService.getInstance().darenNoticeList);
			
			mAdapter.notifyDataSetChanged();
		}
		// The adapter is attached on each call, so a second call replaces the adapter the list
		// uses.
		mLotteryRecordLayout.setAdapter(mAdapter);
		
	}
	
	/**
	 * Handles the notice-side tab for each mode. It restyles the tabs, stores that mode's notice
	 * value in GlobalStateService and points the adapter at the notice list. If the mode is none
	 * of the three, the click does nothing.
	 */
	class goToFirstTip implements View.OnClickListener {
		@Override
		public void onClick(View v) 
		{
			//当前处于宝箱狂欢的宝箱
			if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.CHEST)
			{
				changeOnChestNoticeBtn();
				GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.CHEST_NOTICE);
				mAdapter.setRecordList(zoneRecordList);
				mAdapter.notifyDataSetChanged();
			}
			else if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.LOTTERY){//当前处于抽奖大转盘
				changeOnLotteryNoticeBtn();
				GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.LUCKY_PLAYER);
				mAdapter.setRecordList(zoneRecordList);
				mAdapter.notifyDataSetChanged();
			}
			else if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.TWISTED_EGG){
				//当前处于扭蛋抽奖
				setEggDarenBtnStyle();
				GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.EGG_DAREN);
				mAdapter.setRecordList(RaffleTwistedEggService.getInstance().darenNoticeList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Handles the history-side tab. It mirrors goToFirstTip but stores the history value and shows
	 * myRecordList. In egg mode it shows the egg service's history list instead.
	 */
	class goToSecoundTip implements View.OnClickListener {

		@Override
		public void onClick(View v) 
		{
			if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.CHEST)
			{
				changeOnChesthistoryBtn();
				GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.CHEST_MY_HISTORY);
				logger.debug("跳转我的記錄："+myRecordList.size());
				mAdapter.setRecordList(myRecordList);
				mAdapter.notifyDataSetChanged();
			}
			else if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.LOTTERY){
				//当前处于抽奖大转盘，点击我的抽奖历史history
				changeOnLotteryHistoryBtn();
				GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.LOTTERY_HISTORY);
				mAdapter.setRecordList(myRecordList);
				mAdapter.notifyDataSetChanged();
			}
			else if(GlobalStateService.Ins().getmLotteryRecordStatus() == LotteryRecordStatus.TWISTED_EGG){
				//当前处于扭蛋抽奖
				setMyEggHistoryBtnStyle();
				GlobalStateService.Ins().setmRaffleCenterStatus(RaffleCenterStatus.EGG_MY_HISTORY);
				mAdapter.setRecordList(RaffleTwistedEggService.getInstance().myHistoryList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	//切换至抽奖历史时，更改展现的图标
	public void changeOnLotteryHistoryBtn( ){
		// Each styling method sets all six backgrounds, for both the chosen side and the other
		// side. Switching tabs therefore needs no separate reset step.
		mLotteryRecordLayout.setLotteryHistoryBGBackground(R.drawable.award_center_bottom_pressdown);
		mLotteryRecordLayout.setLotteryNoticeBGBackground(R.drawable.award_center_bottom_normal);
		mLotteryRecordLayout.setLotteryHistoryIconBackground(R.drawable.lottery_history_icon_pressdown);
		mLotteryRecordLayout.setLotteryHistoryBtnBackground(R.drawable.lottery_history_btn_pressdown);
		mLotteryRecordLayout.setLotteryNoticeIconBackground(R.drawable.luck_player_icon_normal);
		mLotteryRecordLayout.setLotteryNoticeBtnBackground(R.drawable.luck_player_btn_normal);
	}
	public void changeOnLotteryNoticeBtn(){
		// This is the mirror of lottery history styling: the notice side is pressed and the
		// history side is normal.
		mLotteryRecordLayout.setLotteryNoticeBGBackground(R.drawable.award_center_bottom_pressdown);
		mLotteryRecordLayout.setLotteryHistoryBGBackground(R.drawable.award_center_bottom_normal);
		mLotteryRecordLayout.setLotteryNoticeIconBackground(R.drawable.luck_player_icon_pressdown);
		mLotteryRecordLayout.setLotteryNoticeBtnBackground(R.drawable.luck_player_btn_pressdown);
		mLotteryRecordLayout.setLotteryHistoryIconBackground(R.drawable.lottery_history_icon_normal);
		mLotteryRecordLayout.setLotteryHistoryBtnBackground(R.drawable.lottery_history_btn_normal);
	}
	
	public void changeOnChesthistoryBtn( ){
		mLotteryRecordLayout.setLotteryHistoryBGBackground(R.drawable.award_center_bottom_pressdown);
		mLotteryRecordLayout.setLotteryNoticeBGBackground(R.drawable.award_center_bottom_normal);
		mLotteryRecordLayout.setLotteryHistoryIconBackground(R.drawable.lottery_history_icon_pressdown);
		mLotteryRecordLayout.setLotteryHistoryBtnBackground(R.drawable.lottery_history_btn_pressdown);
		// This matches lottery history styling except for the chest notice-side images. It also
		// sets the left button size to 80 by 20, which the lottery styles do not set.
		mLotteryRecordLayout.setLotteryNoticeIconBackground(R.drawable.award_center_future_icon_normal);
		mLotteryRecordLayout.setLotteryNoticeBtnBackground(R.drawable.chest_normal);
		mLotteryRecordLayout.setLeftButtenIcnSize(80,20);
	}
	//宝箱公告按钮被选中的样式
	public void changeOnChestNoticeBtn(){
		// This is the chest counterpart of changeOnLotteryNoticeBtn, with the same left button
		// size as the chest history style.
		mLotteryRecordLayout.setLotteryNoticeBGBackground(R.drawable.award_center_bottom_pressdown);
		mLotteryRecordLayout.setLotteryHistoryBGBackground(R.drawable.award_center_bottom_normal);
		mLotteryRecordLayout.setLotteryNoticeIconBackground(R.drawable.award_center_future_icon_pressdown);
		mLotteryRecordLayout.setLotteryNoticeBtnBackground(R.drawable.chest_pessdown);
		mLotteryRecordLayout.setLotteryHistoryIconBackground(R.drawable.lottery_history_icon_normal);
		mLotteryRecordLayout.setLotteryHistoryBtnBackground(R.drawable.lottery_history_btn_normal);
		mLotteryRecordLayout.setLeftButtenIcnSize(80,20);
	}
	/**
	 * 设置我的扭蛋记录按钮的样式
	 */
	public void setMyEggHistoryBtnStyle(){
		// Besides the backgrounds, egg styling sets the size of the left button and of both tab
		// icons.
		mLotteryRecordLayout.setLotteryHistoryBGBackground(R.drawable.award_center_bottom_pressdown);
		mLotteryRecordLayout.setLotteryNoticeBGBackground(R.drawable.award_center_bottom_normal);
		mLotteryRecordLayout.setLotteryHistoryIconBackground(R.drawable.egg_my_icon_pressed);
		mLotteryRecordLayout.setLotteryHistoryBtnBackground(R.drawable.egg_my_title_pressed);
		mLotteryRecordLayout.setLotteryNoticeIconBackground(R.drawable.egg_daren_icon_normal);
		mLotteryRecordLayout.setLotteryNoticeBtnBackground(R.drawable.egg_daren_title_normal);
		mLotteryRecordLayout.setLeftButtenIcnSize(80,20);
		mLotteryRecordLayout.setLeftNoticeIconSize(50, 38);
		mLotteryRecordLayout.setRightLotteryHistoryIcon(38,38);
		
	}
	/**
	 * 设置达人扭蛋记录按钮点击后的样式
	 */
	public void setEggDarenBtnStyle(){
		// This is the notice-side counterpart of setMyEggHistoryBtnStyle and uses the same three
		// sizes.
		mLotteryRecordLayout.setLotteryNoticeBGBackground(R.drawable.award_center_bottom_pressdown);
		mLotteryRecordLayout.setLotteryHistoryBGBackground(R.drawable.award_center_bottom_normal);
		mLotteryRecordLayout.setLotteryNoticeIconBackground(R.drawable.egg_daren_icon_pressed);
		mLotteryRecordLayout.setLotteryNoticeBtnBackground(R.drawable.egg_daren_title_pressed);
		mLotteryRecordLayout.setLotteryHistoryIconBackground(R.drawable.egg_my_icon_normal);
		mLotteryRecordLayout.setLotteryHistoryBtnBackground(R.drawable.egg_my_title_normal);
		mLotteryRecordLayout.setLeftButtenIcnSize(80,20);
		mLotteryRecordLayout.setLeftNoticeIconSize(50,38);
		mLotteryRecordLayout.setRightLotteryHistoryIcon(38,38);
	}

	@Override
	public void onDestroy() {
		// Adds nothing to the superclass, because the lists are already emptied in onDestroyView.
		super.onDestroy();
	}
}
