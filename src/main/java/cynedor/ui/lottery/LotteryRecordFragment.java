/*
 * Shows a record screen with two tabs, a lucky-player list and a lottery history, whose content is
 * a child fragment in the lottery_record_fl container. onResume reads the last chosen tab from
 * GlobalStateService and opens it, and taps on either tab call the same show method. Each show
 * method first restyles both tabs, then swaps in a new child fragment only when a visible one of
 * that type isn't already there, and writes the chosen tab back to GlobalStateService so the next
 * resume restores it. The header's back button calls the listener passed to setBackListener.
 */
package cynedor.ui.lottery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.RaffleCenterStatus;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.raffle.RaffleService;
import cynedor.ui.component.UiHeaderLayout;

public class LotteryRecordFragment extends Fragment {
	private static final Logger logger = Logger
			.getLogger(LotteryRecordFragment.class);
	private View view;

	private UiHeaderLayout header;

	private RelativeLayout LuckPlayerCenter;
	private Button LuckPlayerBtn;
	private ImageView LuckPlayerBG;
	private ImageView LuckPlayerIcon;

	private RelativeLayout LotteryHistoryCenter;
	private Button LotteryHistoryBtn;
	private ImageView LotteryHistoryBG;
	private ImageView LotteryHistoryIcon;
	/**
	 * Called by the header back button with no null check, so it must be set before the user can
	 * press back.
	 */
	private LotteryRecordActivity.LotterBackListener backListener;

	private List<String> zoneRecordList = new ArrayList<String>();

	private List<String> myRecordList = new ArrayList<String>();

	public void setBackListener(LotteryRecordActivity.LotterBackListener backListener) {
		this.backListener = backListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.info("onCreateView");
		Log.e("lottery", "LotteryRecordFragment onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated with attachToRoot false because the fragment manager attaches the
		// returned view. setHead and the lookups below search this field, so it must be assigned
		// first.
		view = inflater.inflate(R.layout.lottery_record, container, false);
		setHead();
		LuckPlayerCenter = (RelativeLayout) view
				.findViewById(R.id.rl_luck_player_list);
		LuckPlayerBtn = (Button) view.findViewById(R.id.btn_luck_player_list);
		LuckPlayerBG = (ImageView) view.findViewById(R.id.iv_bg_luck_player_list);
		LuckPlayerIcon = (ImageView) view.findViewById(R.id.iv_luck_player_list_icon);
		// The tab area and its button each get a listener, so a tap anywhere on the tab switches
		// to it.
		LuckPlayerCenter.setOnClickListener(new LuckPlayerClickListener());
		LuckPlayerBtn.setOnClickListener(new LuckPlayerClickListener());
		LotteryHistoryCenter = (RelativeLayout) view
				.findViewById(R.id.rl_lottery_history_list);
		LotteryHistoryBtn = (Button) view
				.findViewById(R.id.btn_lottery_history_list);
		LotteryHistoryBG = (ImageView) view.findViewById(R.id.iv_bg_lottery_history_list);
		LotteryHistoryIcon = (ImageView) view.findViewById(R.id.iv_lottery_history_list_icon);
		LotteryHistoryCenter
				.setOnClickListener(new LotteryHistoryClickListener());
		LotteryHistoryBtn.setOnClickListener(new LotteryHistoryClickListener());

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so returning to the screen reopens the last recorded tab. Any
		// status other than LUCKY_PLAYER falls back to the history tab.
		if (GlobalStateService.Ins().getmRaffleCenterStatus() == RaffleCenterStatus.LUCKY_PLAYER) {
			ShowLuckPlayerFgt();
		} else {
			ShowLotteryHistoryFgt();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		zoneRecordList.clear();
		myRecordList.clear();
	}

	/**
	 * header bar
	 */
	private void setHead() {
		header = (UiHeaderLayout) view
				.findViewById(R.id.lottery_record_top);
		header.setTitleImg(R.drawable.ticket_lottery);
		header.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logger.info("onBack");
				backListener.onBack();
			}
		});
	}

	private void ShowLuckPlayerFgt() {

		Log.e("lottery",
				"LotteryRecordFragment  ShowLuckPlayerFgt is execute,getLuckPlayerListSize = "
						+ RaffleService.getIns().getLuckPlayerListSize());
		// Styling is applied even when no swap follows, so a repeated tap still leaves this tab
		// drawn as pressed.
		changeOnLuckyPlayerBtn();
		Fragment crtFgt = getChildFragmentManager().findFragmentById(
				R.id.lottery_record_fl);

		// A swap is skipped only when the container already holds a visible
		// LotteryLuckPlayerFragment. A missing fragment, one of the other type, or a hidden one
		// all lead to a fresh instance and the status being recorded.
		if (null == crtFgt || !(crtFgt instanceof LotteryLuckPlayerFragment)
				|| !crtFgt.isVisible()) {
			GlobalStateService.Ins().setmRaffleCenterStatus(
					RaffleCenterStatus.LUCKY_PLAYER);
			LotteryLuckPlayerFragment luckPlayerFgt = new LotteryLuckPlayerFragment();
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			if (null != crtFgt) {
				transaction.remove(crtFgt);
			}
			transaction.replace(R.id.lottery_record_fl, luckPlayerFgt);
			// commitAllowingStateLoss lets the switch run after the activity's state was saved
			// instead of throwing. executePendingTransactions applies it at once, so the next
			// findFragmentById call, for example from a quick second tap, already sees the new
			// fragment.
			transaction.commitAllowingStateLoss();
			getChildFragmentManager().executePendingTransactions();
		}
	}

	private void changeOnLuckyPlayerBtn() {
		// Backgrounds are cleared to 0, meaning no resource, before the new drawables are set.
		// Afterwards the lucky-player background, icon and button use the pressdown images and the
		// history ones use the normal images; changeOnLotteryHistoryBtn is the mirror image.
		LuckPlayerBG.setBackgroundResource(0);
		LotteryHistoryBG.setBackgroundResource(0);
		LuckPlayerBtn.setBackgroundResource(0);
		LuckPlayerBG
		.setBackgroundResource(R.drawable.award_center_bottom_pressdown);
		LotteryHistoryBG.setBackgroundResource(R.drawable.award_center_bottom_normal);
		LuckPlayerIcon.setBackgroundResource(R.drawable.luck_player_icon_pressdown);
		LuckPlayerBtn
				.setBackgroundResource(R.drawable.luck_player_btn_pressdown);
		LotteryHistoryIcon.setBackgroundResource(R.drawable.lottery_history_icon_normal);
		LotteryHistoryBtn
				.setBackgroundResource(R.drawable.lottery_history_btn_normal);
	}

	private void changeOnLotteryHistoryBtn() {
		LuckPlayerBG.setBackgroundResource(0);
		LotteryHistoryBG.setBackgroundResource(0);
		LotteryHistoryBtn.setBackgroundResource(0);
		LotteryHistoryBG
		.setBackgroundResource(R.drawable.award_center_bottom_pressdown);
		LuckPlayerBG.setBackgroundResource(R.drawable.award_center_bottom_normal);
		LotteryHistoryIcon.setBackgroundResource(R.drawable.lottery_history_icon_pressdown);
		LotteryHistoryBtn
				.setBackgroundResource(R.drawable.lottery_history_btn_pressdown);
		LuckPlayerIcon.setBackgroundResource(R.drawable.luck_player_icon_normal);
		LuckPlayerBtn
				.setBackgroundResource(R.drawable.luck_player_btn_normal);
	}

	private void ShowLotteryHistoryFgt() {
		Log.e("lottery",
				"LotteryRecordFragment  ShowLotteryHistoryFgt is execute,getLotteryHistoryListSize = "
						+ RaffleService.getIns().getLotteryHistoryListSize());
		// Same flow as ShowLuckPlayerFgt with the roles swapped: restyle the tabs, then replace
		// the child only if no visible LotteryHistoryFragment is shown, recording LOTTERY_HISTORY.
		changeOnLotteryHistoryBtn();
		Fragment crtFgt = getChildFragmentManager().findFragmentById(
				R.id.lottery_record_fl);

		if (null == crtFgt || !(crtFgt instanceof LotteryHistoryFragment)
				|| !crtFgt.isVisible()) {
			GlobalStateService.Ins().setmRaffleCenterStatus(
					RaffleCenterStatus.LOTTERY_HISTORY);
			LotteryHistoryFragment lotteryHistoryrFgt = new LotteryHistoryFragment();
			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();
			if (null != crtFgt) {
				transaction.remove(crtFgt);
			}
			transaction.replace(R.id.lottery_record_fl, lotteryHistoryrFgt);
			transaction.commitAllowingStateLoss();
			getChildFragmentManager().executePendingTransactions();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class LuckPlayerClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShowLuckPlayerFgt();
		}

	}

	class LotteryHistoryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShowLotteryHistoryFgt();
		}

	}
}
