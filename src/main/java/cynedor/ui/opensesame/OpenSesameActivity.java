/*
 * Screen for a timed key-reward event. It reads the cached config from OpenSesameService and fills
 * three reward slots from its per-stage info. Stages keyed below 10 feed slot one, which grants
 * gold hammers (the event's keys). Stages 11 and 12 feed slots two and three, which spend them.
 * onClick checks the time window and the key count, and asks for confirmation before a spending
 * claim. SendEventTask then sends the claim in the background and, on success, updates the
 * buttons, the bonus flags and the key count held in each config reference.
 */
package cynedor.ui.opensesame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.OpenSesamePostState;
import framework.constants.enums.SocketCnntCode;
import framework.net.data.MobileArticle;
import framework.net.opensesame.CMobileOpenSesameConfig;
import framework.net.opensesame.CMobileOpenSesameConfigResEvent;
import framework.net.opensesame.CMobileOpenSesameRewardResEvent;
import framework.net.opensesame.CMobileSesameStageInfo;
import framework.net.signin.MobileRewardInfo;
import framework.net.util.CIntSerialable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.constants.GlobalUIState;
import cynedor.model.award.AwardUtil;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.opensesame.OpenSesameService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.systm.SystemService;
import cynedor.ui.AbstractActivity;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.main.MainActivity;
import cynedor.ui.utils.CreatedUiUtils;
import cynedor.ui.utils.UILoadImage;
import cynedor.ui.utils.UiItemLayout;
import cynedor.utils.DateUtil;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;

public class OpenSesameActivity extends AbstractActivity implements View.OnClickListener {
	private final Logger logger = Logger.getLogger(OpenSesameActivity.class);
	private Context mContext = null;
	private UiHeaderLayout ui_header;
	private TextView tv_time;
	private TextView tv_last_time;
	private TextView tv_key_desc;
	private UiItemLayout ui_item_one;
	private UiItemLayout ui_item_two;
	private UiItemLayout ui_item_three;
	private Button btn_one;
	private Button btn_two;
	private Button btn_three;
	private CMobileOpenSesameConfigResEvent config = null;
	private CMobileOpenSesameConfig sesameConfig = null;
	private CIntSerialable curSendType = null;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Each opening counts as one showing of the event icon, but only while the icon is shown.
		if (OpenSesameService.getInstance().isShowIcon()) {
			OpenSesameService.getInstance().updateShowCount();
		}
		// If the global state shows the app has not reached the game (new create, QQ login, first
		// loading, not initialised, second login or server select), the user is sent to
		// MainActivity; finish() does not end onCreate, so the view below is still built.
		if (GlobalStateService.Ins().IsNewCreate() || GlobalStateService.Ins().GetState() == GlobalUIState.UI_LOGIN_QQ
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_LOADING_FIRST
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_NOT_INIT
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_SECOND_LOGIN
				|| GlobalStateService.Ins().GetState() == GlobalUIState.UI_SELECT_SERVER) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			this.finish();
		}
		// Registered with ExitUtil here and removed again in goBack.
		ExitUtil.getInstance().add(this);
		setContentView(R.layout.activity_opensesame);
		initView();
		initData();

	}

	private void initView() {
		ui_header = (UiHeaderLayout) findViewById(R.id.opensesame_title);
		ui_header.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		ui_header.setRightBtnVisible(false);
		ui_header.setTitleImg(R.drawable.opensesame_title);

		tv_time = (TextView) findViewById(R.id.tv_opensesame_time);
		tv_last_time = (TextView) findViewById(R.id.tv_opensesame_last_time);
		tv_key_desc = (TextView) findViewById(R.id.tv_opensesame_key_count_desc);

		ui_item_one = (UiItemLayout) findViewById(R.id.ui_opensesame_item_one);
		ui_item_two = (UiItemLayout) findViewById(R.id.ui_opensesame_item_two);
		ui_item_three = (UiItemLayout) findViewById(R.id.ui_opensesame_item_three);

		btn_one = (Button) findViewById(R.id.btn_opensesame_key_one);
		btn_two = (Button) findViewById(R.id.btn_opensesame_key_two);
		btn_three = (Button) findViewById(R.id.btn_opensesame_key_three);
	}

	private void initData() {
		config = OpenSesameService.getInstance().getConfig();
		// sesameConfig and config.config are the same object, so writes through either are seen by
		// both.
		sesameConfig = config.config;
		if (sesameConfig == null) {
			logger.error("OpenSesameActivity initData error CMobileOpenSesameConfig is null :" + config.config);
		} else {
			tv_key_desc.setText("我现在拥有的金锤数量：" + sesameConfig.key_count);
			// Iterates over a copy of the stage map; HashMap order is not fixed, so stages 1 and 2
			// may come in either order.
			Map<CIntSerialable, CMobileSesameStageInfo> stageInfoMap = new HashMap<CIntSerialable, CMobileSesameStageInfo>();
			Map<CIntSerialable, CMobileSesameStageInfo> copyMap = sesameConfig.stageInfoMap.MapContent;
			stageInfoMap.putAll(copyMap);
			Iterator iterator = stageInfoMap.keySet().iterator();
			boolean oneShow = false;
			// Fallback passed to initOneUI if neither stage 1 nor stage 2 is in the map.
			CMobileSesameStageInfo temp_one_info = new CMobileSesameStageInfo();
			while (iterator.hasNext()) {
				CIntSerialable key = (CIntSerialable) iterator.next();
				CMobileSesameStageInfo info = stageInfoMap.get(key);
				if (key.V < 10) {
					if (key.V == 1) {
						// Stage times are in seconds; multiplying by 1000L makes a long
						// millisecond value, so a seconds value above 2,147,483 cannot overflow
						// int.
						if (serviceTimeWithIn(info.stage_begin * 1000L, info.stage_end * 1000L)) {
							if (info.is_get_reward == 0) {
								btn_one.setTag(key);
								btn_one.setOnClickListener(this);
								ui_item_one.iv_top.setVisibility(View.GONE);
								temp_one_info = info;
								// Once stage 1 is chosen, the stage 2 branch below is skipped.
								oneShow = true;
							}
						}

					}
					// The result does not depend on order: if stage 2 is seen first, a qualifying
					// stage 1 later overwrites its tag and info; if stage 1 is seen first and
					// qualifies, oneShow blocks stage 2.
					if (key.V == 2 && !oneShow) {
						btn_one.setTag(key);
						btn_one.setOnClickListener(this);
						ui_item_one.iv_top.setVisibility(View.GONE);
						temp_one_info = info;
					}
				} else {
					// Every stage keyed 10 or above rewrites this text, so it ends up showing
					// whichever such stage was iterated last.
					tv_last_time.setText("领奖时间：" + DateUtil.getMonth(info.stage_begin * 1000L) + "."
							+ DateUtil.getDay(info.stage_begin * 1000L) + "~"
							+ DateUtil.getMonth(info.stage_end * 1000L) + "." + DateUtil.getDay(info.stage_end * 1000L));
					if (key.V == 11) {
						btn_two.setTag(key);
						btn_two.setOnClickListener(this);
						ui_item_two.iv_top.setVisibility(View.VISIBLE);
						ui_item_two.iv_top.setImageResource(R.drawable.opensesame_item_top);
						// is_get_reward 0 means unclaimed and enables the button with its hammer
						// cost; 1 disables it as claimed; any other value leaves the button as the
						// layout defines it.
						if (info.is_get_reward != 0) {
							if (info.is_get_reward == 1) {
								updateBtn(btn_two);
							}
						} else {
							initButton(btn_two, "领奖（消耗" + info.key_cousume + "把金锤）");
						}
						// Only the first reward of the stage is pictured in the slot; the full
						// list appears in the confirmation dialog.
						initItemImageAndName(info.rewardList.ListContent.get(0), ui_item_two.ui_image,
								ui_item_two.tv_text, false);
					} else if (key.V == 12) {
						btn_three.setTag(key);
						btn_three.setOnClickListener(this);
						ui_item_three.iv_top.setVisibility(View.VISIBLE);
						ui_item_three.iv_top.setImageResource(R.drawable.opensesame_item_top_ever);
						if (info.is_get_reward != 0) {
							if (info.is_get_reward == 1) {
								updateBtn(btn_three);
							}
						} else {
							initButton(btn_three, "领奖（消耗" + info.key_cousume + "把金锤）");
						}
						initItemImageAndName(info.rewardList.ListContent.get(0), ui_item_three.ui_image,
								ui_item_three.tv_text, false);
					}
				}
			}
			// Runs even when no stage 1 or 2 was found, using the empty fallback info.
			initOneUI(temp_one_info);

		}

	}

	private void initButton(Button btn, String text) {
		btn.setText(text);
		btn.setBackgroundResource(R.drawable.login_btn);
		btn.setEnabled(true);
	}

	private void initItemImageAndName(MobileRewardInfo info, UILoadImage image, TextView tv_name, boolean isAddDay) {
		long itemId = AwardUtil.getItemId(info.girl_type_id, info.boy_type_id);
		String name = AwardUtil.getItemName(itemId);
		// Only slot one passes true, so only its item gets the 30-day suffix.
		if (isAddDay) {
			name += "（30天）";
		}
		image.setTip(name);
		image.loadImage(itemId);
		tv_name.setText(name);
	}

	private void updateBtn(Button btn) {
		btn.setText("已领取");
		btn.setBackgroundResource(R.drawable.codepage_title);
		btn.setEnabled(false);
	}

	/**
	 * Applies a gain or a spend to the key count and writes it to each config reference, so later
	 * onClick checks and the service see the same number; for example, 5 hammers with a spend of 3
	 * gives 2.
	 */
	public void updateKeyCount(boolean isAdd, int keyCount) {
		int count;
		if (isAdd) {
			count = sesameConfig.key_count + keyCount;
		} else {
			count = sesameConfig.key_count - keyCount;
		}
		sesameConfig.key_count = count;
		config.config.key_count = count;
		OpenSesameService.getInstance().getConfig().config.key_count = count;
		tv_key_desc.setText("我现在拥有的金锤数量：" + count);
	}

	@SuppressLint("SimpleDateFormat")
	private boolean serviceTimeWithIn(long begin_time, long end_time) {
		long serverTime = ServerTimeService.Ins().GetCurServerTime().getTime();
		if (begin_time <= serverTime && end_time > serverTime)
			return true;
		return false;
	}

	private void goBack() {
		// The loading dialog is closed before finishing so it does not outlive the activity
		// window.
		dismissLoading();
		finish();
		ExitUtil.getInstance().remove(this);
	}

	private void showLoading() {
		if (loading == null) {
			loading = new LoadingDialog(this);
		}
		// Dismissing first means show() always starts from a closed dialog.
		dismissLoading();
		loading.show();
	}

	private void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	private void initOneUI(CMobileSesameStageInfo info) {
		info.logInfo();
		tv_time.setText("领奖时间：" + DateUtil.getMonth(info.stage_begin * 1000L) + "."
				+ DateUtil.getDay(info.stage_begin * 1000L) + "~" + DateUtil.getMonth(info.stage_end * 1000L) + "."
				+ DateUtil.getDay(info.stage_end * 1000L));

		// Starts the button enabled; the is_get_reward check below then disables it if the reward
		// is already claimed.
		initButton(btn_one, "领取并获得金锤");
		initItemImageAndName(info.rewardList.ListContent.get(0), ui_item_one.ui_image, ui_item_one.tv_text, true);
		if (info.is_get_reward == 0) {
			initButton(btn_one, "领取并获得金锤");
		} else if (info.is_get_reward == 1) {
			updateBtn(btn_one);
		}
	}

	@Override
	public void onClick(View v) {
		if (config != null) {
			// Kept in a field because SendEventTask.onPostExecute reads it again to tell which
			// kind of slot the result belongs to.
			curSendType = (CIntSerialable) v.getTag();
			// Looks the stage up in the live config map rather than the copy made in initData.
			CMobileSesameStageInfo info = config.config.stageInfoMap.MapContent.get(curSendType);
			if (info == null) {
				// A stage missing from the map is reported with the already-claimed text.
				UiUtils.showDialog(mContext, "提示信息", OpenSesamePostState.BEC_STAGE_IS_GET_REWARD.desc);
			} else {
				long tempServerTime = ServerTimeService.Ins().GetCurServerTime().getTime();
				// Checks run in a fixed order (not started, ended, too few hammers), so only the
				// first failing one is shown.
				if (info.stage_begin * 1000L > tempServerTime) {
					UiUtils.showDialog(mContext, "提示信息", OpenSesamePostState.BEC_STAGE_ACTIVITY_NOT_BEGIN.desc);
				} else if (info.stage_end * 1000L < tempServerTime) {
					UiUtils.showDialog(mContext, "提示信息", OpenSesamePostState.BEC_STAGE_ACTIVITY_TIMEOUT.desc);
				} else if (config.config.key_count < info.key_cousume) {
					UiUtils.showDialog(mContext, "提示信息", OpenSesamePostState.BEC_STAGE_KEY_IS_NOT_ENOUGH.desc);
				} else if (curSendType.V > 10) {
					String message = "亲，你共有" + config.config.key_count + "把金锤，确定用" + info.key_cousume + "把金锤开启宝藏并获得以下奖励吗？";
					DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new SendEventTask().execute(curSendType.V);
							dialog.dismiss();
						}
					};

					DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
					View view = CreatedUiUtils.createdVieByResult(copyToMobileArticleList(info.rewardList.ListContent),
							mContext);
					UiUtils.showDialog(mContext, "提示信息", message, null, false, view, positiveListener,
							negativeListener);

				} else {
					new SendEventTask().execute(curSendType.V);
				}
			}
		}
	}

	/**
	 * Copies the reward fields into MobileArticle objects, the list type that CreatedUiUtils
	 * builds its view from.
	 */
	private List<MobileArticle> copyToMobileArticleList(List<MobileRewardInfo> list) {
		List<MobileArticle> mobileArticles = new ArrayList<MobileArticle>();
		for (MobileRewardInfo info : list) {
			MobileArticle article = new MobileArticle();
			article.type = info.type;
			article.boy_type_id = info.boy_type_id;
			article.girl_type_id = info.girl_type_id;
			article.item_count = info.item_count;
			article.icon_quality = info.icon_quality;
			mobileArticles.add(article);
		}
		return mobileArticles;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and follows the same path as the header's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Takes the stage key value as its only parameter and returns the socket outcome of the claim
	 * request.
	 */
	class SendEventTask extends AsyncTask<Integer, Void, SocketCnntCode> {

		@Override
		protected void onPreExecute() {
			showLoading();
			logger.debug("OpenSesameActivity SendEventTask loading show");
		}

		@Override
		protected SocketCnntCode doInBackground(Integer... params) {
			int typeId = params[0];
			return OpenSesameService.getInstance().sendReRewardEvent(typeId);
		}

		@Override
		protected void onPostExecute(SocketCnntCode result) {
			dismissLoading();

			logger.debug("OpenSesameActivity SendEventTask loading diss");
			// Only a connected socket with the success result code counts as a claim; any other
			// outcome shows the already-claimed text.
			if (result == SocketCnntCode.CONNECTED) {
				CMobileOpenSesameRewardResEvent rewards = OpenSesameService.getInstance().getReward();
				if (rewards.nRes == OpenSesamePostState.BEC_STAGE_ACTIVITY_SUCCESS.code) {
					String message = "";
					// A spending claim disables the buttons of both slot two and slot three, not
					// only the one pressed, and clears both event bonus flags in SystemService.
					if (curSendType.V > 10) {
						message = "恭喜您消耗了" + rewards.reward.key_count + "把金锤，并获得以下奖励：";
						updateKeyCount(false, rewards.reward.key_count);
						updateBtn(btn_two);
						updateBtn(btn_three);
						SystemService.getInstance().getSystemBonusCount().openSesameflage = false;
						SystemService.getInstance().getSystemBonusCount().openSeameStageflage = false;
					} else {
						// A stage 1 or 2 claim adds the returned count to the hammers shown in the
						// header.
						message = "恭喜您获得了" + rewards.reward.key_count + "把金锤，并获得以下奖励：";
						updateBtn(btn_one);
						updateKeyCount(true, rewards.reward.key_count);

					}
					View view = CreatedUiUtils.createdVieByResult(
							copyToMobileArticleList(rewards.reward.rewarl_list.ListContent), mContext);
					UiUtils.showDialog(mContext, "提示信息", message, view);
				} else {
					UiUtils.showDialog(mContext, "提示信息", OpenSesamePostState.BEC_STAGE_IS_GET_REWARD.desc);
				}
			} else {
				logger.error("OpenSesameActivity SendEventTask error result:" + result.value);
				UiUtils.showDialog(mContext, "提示信息", OpenSesamePostState.BEC_STAGE_IS_GET_REWARD.desc);
			}
		}

	}

}
