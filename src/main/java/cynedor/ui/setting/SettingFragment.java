/*
 * Runs a settings screen of on/off switches, each backed by one of two SharedPreferences files.
 * The per-character file, named from SETTINGS plus the character's Pstid, holds the
 * message-reminder switches and three server-side options; a shared file holds the
 * background-music switch. Reminder switches push their state into MessageCenter at once. The
 * three server options ask for confirmation, then send the change in a SetOptionTask and flip the
 * switch back if sending fails. Staged values are committed in onStop, onResume reloads them and
 * then applies the server's option map, and onDestroyView drops every view and preference
 * reference.
 */
package cynedor.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.Config;
import framework.font.FontManager;

import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.constants.GlobalUIState;
import cynedor.constants.SharedPreferenceName;
import cynedor.model.CharInf;
import cynedor.notification.MessageCenter;
import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.sound.SoundService;
import cynedor.ui.component.InfoHeadLayout;
import cynedor.ui.component.OnClickListener_Locker;
import cynedor.ui.component.SlideLayout;
import cynedor.ui.component.UILocker;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.UiUtils;

/**
 * Implements the click listener itself only for the three server-option switches and the exit
 * button; the other switches get their own anonymous listeners.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

	private static final Logger logger = Logger.getLogger("SettingFragment");
	/**
	 * Must be set through setListener before the user can press back, the head image, the personal
	 * bar or exit, since those handlers call it without a null check.
	 */
	private SettingFragmentListener listener;
	private InfoHeadLayout headImageBtn;
	private RelativeLayout personalSettingBar;
	private PersonalSettingBarClickListener personalSettingBarListener;

	private SlideLayout musicBgView;// 音乐设置
	private SlideLayout soundBgView;// 音效设置

	private SlideLayout newMsgRemindView;// 新消息提醒
	private SlideLayout remindSoundView;// 提醒声音
	private SlideLayout remindShakeView;// 提醒震动

	private SlideLayout refuseFriendView;// 拒绝被加好友
	private SlideLayout verifyMessageView;// 取消验证消息
	private SlideLayout refuseChatView;// 拒绝私聊

	private TextView exitButton;

	private UiHeaderLayout header;
	
	/**
	 * Created in onCreateView; its confirm callback starts the SetOptionTask, and onPostExecute
	 * dismisses it when the task ends.
	 */
	private LoadingDialog loadingDialog;// 发送提示

	// 声明一个Editor对象
	private SharedPreferences.Editor editor;
	// 声明SharedPreferences对象
	private SharedPreferences settings;

	/**
	 * The per-character settings/editor pair and this shared pair both stage writes through their
	 * editors; nothing reaches disk until onStop calls commit.
	 */
	private SharedPreferences localSettings;
	private SharedPreferences.Editor localEditor;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		logger.info("SettingFragment finalize.");
	}

	public interface ChangeTitleListener {
		public void changeTitle(String title);
	}

	public interface SettingFragmentListener {
		public void goback();

		public void goPersonal();

		public void logout();
	}

	/**
	 * Replaces any earlier listener; only one receiver of back, personal and logout events is
	 * kept.
	 */
	public void setListener(SettingFragmentListener listener) {
		this.listener = listener;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.info("SettingFragment onCreateView:" + toString());
		// With no container there is no view to build, so none of the fields below get set on this
		// call.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.fragment_setting, container,
				false);

		final FragmentActivity context = getActivity();

		// getCharInf must return a character here, because its Pstid names the preferences file so
		// each character keeps separate settings.
		CharInf myself = CharService.Ins().getCharInf();
		final String PREFS_NAME = SharedPreferenceName.SETTINGS + myself.Pstid;
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		localSettings = context.getSharedPreferences(
				SharedPreferenceName.SETTINGS, Context.MODE_PRIVATE);
		localEditor = localSettings.edit();

		// A recreated view would otherwise leave the previous dialog alive; it is dismissed before
		// a new one is made.
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = new LoadingDialog(context, "发送中，请稍候");

		header = (UiHeaderLayout) view.findViewById(R.id.setting_top);
		header.setTitleImg(R.drawable.setting_title);
		header.setLeftButtonClickListener(new OnClickListener_Locker() {

			@Override
			public void onClick_CanLock(View v) {
				listener.goback();
			}
		});

		personalSettingBarListener = new PersonalSettingBarClickListener();
		headImageBtn = (InfoHeadLayout) view
				.findViewById(R.id.setting_personal_headImage);
		CharInf homeInfo = CharService.Ins().getCharInf();
		headImageBtn.attatchCharInfo(homeInfo);
		headImageBtn.SetIconMaskImg(R.drawable.info_head_outer_mask);
		headImageBtn
				.setHeadImageClickListener(new InfoHeadLayout.HeadImageClickListener() {

					@Override
					public void onClick(CharInf info) {
						listener.goPersonal();

					}
				});

		personalSettingBar = (RelativeLayout) view
				.findViewById(R.id.setting_personal);
		personalSettingBar.setOnClickListener(personalSettingBarListener);

		// 音乐设置
		musicBgView = (SlideLayout) view.findViewById(R.id.music_background);
		musicBgView.init("背景音乐", Config.MUSIC_BG_ON);
		musicBgView.settingCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// By the time the click listener runs, the switch has already toggled, so
				// isChecked is the new value; music stops when turned off, the value is staged in
				// the shared file, and playback restarts when turned on.
				boolean musicOn = musicBgView.settingCheckBox.isChecked();
				if (musicOn == false) {
					SoundService.Ins().StopMusic();
				}

				localEditor.putBoolean("music_bg", musicOn);

				SoundService.Ins().setMusicOn(musicOn);
				if(musicOn){
					SoundService.Ins().PlayMusic();
				}
			}
		});
		// setChecked does not fire a click listener, so loading the stored value here does not
		// stop or start music.
		musicBgView.settingCheckBox.setChecked(localSettings.getBoolean("music_bg", Config.MUSIC_BG_ON));
		
		// 音效设置
		soundBgView = (SlideLayout) view.findViewById(R.id.music_message);
		soundBgView.init("背景音效", true);
		soundBgView.settingCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The sound-effect switch is not written to either preferences file; its state
				// lives in SoundService and is read back from getSystemSoundOn.
				SoundService.Ins().setSoundOn(soundBgView.settingCheckBox.isChecked());
			}
		});
		boolean SoundOn = SoundService.Ins().getSystemSoundOn();
		soundBgView.settingCheckBox.setChecked(SoundOn);


		// 新消息提醒
		newMsgRemindView = (SlideLayout) view.findViewById(R.id.new_msg_remind);
		newMsgRemindView.init("接收新消息提醒", false);
		newMsgRemindView.settingCheckBox.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				refreshRemindSetting();
			}
		});
		// Defaults to true when the key was never stored; MessageCenter is then synced from the
		// switch so both agree from the start.
		newMsgRemindView.settingCheckBox.setChecked(settings.getBoolean("new_msg_remind", true));
		MessageCenter.getInstance(getActivity()).setNewMsgRemind(newMsgRemindView.settingCheckBox.isChecked());
		
		// 提醒声音
		remindSoundView = (SlideLayout) view.findViewById(R.id.remind_sound);
		remindSoundView.init("提醒声音开关", false);
		remindSoundView.settingCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Changing the sound reminder is only accepted while new-message reminders are on;
				// otherwise it is forced back to unchecked and stays off in MessageCenter and the
				// staged preferences.
				if(MessageCenter.getInstance(getActivity()).getNewMsgRemind()){
					setRemindSound(remindSoundView.settingCheckBox.isChecked());
				}else{
					setRemindSound(false);
					remindSoundView.settingCheckBox.setChecked(false);	
				}
			}
		});
		remindSoundView.settingCheckBox.setChecked(settings.getBoolean("remind_sound", true));
		MessageCenter.getInstance(getActivity()).setRemindSound(remindSoundView.settingCheckBox.isChecked());
		// 提醒震动
		remindShakeView = (SlideLayout) view.findViewById(R.id.remind_shake);
		remindShakeView.init("提醒震动开关", false);
		remindShakeView.settingCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(MessageCenter.getInstance(getActivity()).getNewMsgRemind()){
					setRemindShake(remindShakeView.settingCheckBox.isChecked());
				}else{
					setRemindShake(false);
					remindShakeView.settingCheckBox.setChecked(false);
				}
			}
		});
		// Unlike the sound reminder, vibration defaults to off when nothing is stored.
		remindShakeView.settingCheckBox.setChecked(settings.getBoolean("remind_shake", false));
		MessageCenter.getInstance(getActivity()).setRemindShake(remindShakeView.settingCheckBox.isChecked());
		

		// 拒绝被加好友
		refuseFriendView = (SlideLayout) view.findViewById(R.id.refuse_friend);
		refuseFriendView.init("拒绝被加好友", false);
		// These three switches go through onClick, which asks for confirmation before anything is
		// sent to the server.
		refuseFriendView.settingCheckBox.setOnClickListener(this);
		refuseFriendView.settingCheckBox.setChecked(settings.getBoolean("gm_rejcntapply", false));

		// 取消验证消息
		verifyMessageView = (SlideLayout) view.findViewById(R.id.verify_message);
		verifyMessageView.init("取消好友验证消息", false);
		verifyMessageView.settingCheckBox.setOnClickListener(this);
		verifyMessageView.settingCheckBox.setChecked(settings.getBoolean("gm_notneedconfirm", false));
		
		// 拒绝私聊
		refuseChatView = (SlideLayout) view.findViewById(R.id.refuse_chat);
		refuseChatView.init("拒绝私聊", false);
		refuseChatView.settingCheckBox.setOnClickListener(this);
		refuseChatView.settingCheckBox.setChecked(settings.getBoolean("gm_privatechat", false));
		
		// 退出按钮
		exitButton = (TextView) view.findViewById(R.id.setting_exit_app);
		exitButton.setOnClickListener(this);

		
		// Fonts are applied last so every child view inflated and initialised above is covered.
		FontManager.getInstance().changeFonts(view);
		return view;
	}
	
	/**
	 * 从服务器端刷新设置状态
	 */
	public void refreshSettingOnServer(){
		// Only keys present in the option map change a switch; each value is trimmed and read with
		// stringToBool, so "1" turns a switch on and any other text turns it off, and the result
		// is staged in the per-character editor.
		Map<String, String> settingMap = CharService.Ins().getOption();
		if (settingMap != null && settingMap.size() > 0)// 从服务器上获取设置
		{
			if (settingMap.get("gm_rejcntapply") != null)// 拒绝被加好友
			{
				boolean flag = stringToBool(settingMap.get("gm_rejcntapply").trim());
				refuseFriendView.settingCheckBox.setChecked(flag);
				editor.putBoolean("gm_rejcntapply", flag);
			}

			if (settingMap.get("gm_notneedconfirm") != null)// 取消验证消息
			{
				boolean flag = stringToBool(settingMap.get("gm_notneedconfirm").trim());
				verifyMessageView.settingCheckBox.setChecked(flag);
				editor.putBoolean("gm_notneedconfirm", flag);
			}

			if (settingMap.get("gm_privatechat") != null)// 拒绝私聊
			{
				boolean flag = stringToBool(settingMap.get("gm_privatechat").trim());
				refuseChatView.settingCheckBox.setChecked(flag);
				editor.putBoolean("gm_privatechat", flag);
			}
		}
	}
	
	/**
	 * 刷新新消息提醒
	 */
	public void refreshRemindSetting(){
		ColorMatrix matrix = new ColorMatrix();
		float sat = 0;
		matrix.setSaturation(sat);
		
		// MessageCenter takes the master switch first, so the sub-switch handlers read the new
		// value through getNewMsgRemind.
		MessageCenter.getInstance(getActivity()).setNewMsgRemind(newMsgRemindView.settingCheckBox.isChecked());
		// Turning off forces both sound and vibration off and disables their switches; turning on
		// forces sound on but leaves vibration as it was, only re-enabling it.
		if(!newMsgRemindView.settingCheckBox.isChecked()){//新消息提醒关闭，后面的提醒全部关闭
			setRemindSound(false);
			remindSoundView.settingCheckBox.setEnabled(false);
				
			setRemindShake(false);
			remindShakeView.settingCheckBox.setEnabled(false);
		}else{//新消息提醒打开，打开提醒声音，后面的提醒可修改
			setRemindSound(true);
			remindSoundView.settingCheckBox.setEnabled(true);
			
			remindShakeView.settingCheckBox.setEnabled(true);
		}
		editor.putBoolean("new_msg_remind", newMsgRemindView.settingCheckBox.isChecked());
	}
	
	/**
	 * Keeps three copies of the sound reminder in step: the switch, MessageCenter and the staged
	 * per-character value.
	 */
	private void setRemindSound(boolean b){
		remindSoundView.settingCheckBox.setChecked(b);
		MessageCenter.getInstance(getActivity()).setRemindSound(b);
		editor.putBoolean("remind_sound", b);
	}
	
	/**
	 * Same three-way sync as setRemindSound, for the vibration reminder.
	 */
	private void setRemindShake(boolean b){
		remindShakeView.settingCheckBox.setChecked(b);
		MessageCenter.getInstance(getActivity()).setRemindShake(b);
		editor.putBoolean("remind_shake", b);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are dropped while the UI is locked, for example while a SetOptionTask started
		// here still holds "settingLock".
		if (UILocker.Ins().IsLocked()) {
			return;
		}

		// These views are handled by their own listeners, so this method does nothing for them.
		if (v == headImageBtn ||
			v == musicBgView.settingCheckBox ||
			v == soundBgView.settingCheckBox ||
			v == newMsgRemindView.settingCheckBox ||
			v == remindSoundView.settingCheckBox ||
			v == remindShakeView.settingCheckBox) {
			return;
		}else if (v == refuseFriendView.settingCheckBox) {
			// The switch has already toggled, so the value sent is the new state, written as "1"
			// or "0"; cancelling the dialog sends nothing.
			loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {

				@Override
				public void onCancel() {
				}

				@Override
				public void goon() {
					// The lock is taken before the task starts and is released in onPostExecute,
					// or in onResume if the screen comes back first.
					UILocker.Ins().LockUI("settingLock");
					new SetOptionTask().execute("gm_rejcntapply",
							boolToString(refuseFriendView.settingCheckBox.isChecked()));
				}
			});
		} else if (v == verifyMessageView.settingCheckBox) {
			loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {

				@Override
				public void onCancel() {
				}

				@Override
				public void goon() {
					UILocker.Ins().LockUI("settingLock");
					new SetOptionTask().execute("gm_notneedconfirm",
							boolToString(verifyMessageView.settingCheckBox.isChecked()));

				}
			});

		} else if (v == refuseChatView.settingCheckBox) {
			loadingDialog.showEx(new LoadingDialog.IGoOnOperate() {

				@Override
				public void onCancel() {
				}

				@Override
				public void goon() {
					UILocker.Ins().LockUI("settingLock");
					new SetOptionTask().execute("gm_privatechat",
							boolToString(refuseChatView.settingCheckBox.isChecked()));
					
				}
			});
				
		} else if (v == exitButton) {
			// Exit takes the same lock name, so onResume is what releases it if the screen is
			// shown again.
			UILocker.Ins().LockUI("settingLock");
			listener.logout();
		} else {
			// Any other view that reaches this listener only gets a notice and changes nothing.
			UiUtils.showMsg(getActivity(), "该功能暂未开放！");
		}

	}

	/**
	 * Takes params as {option key, "0" or "1"} and returns -1 when nothing was sent, else whatever
	 * sendSetOption returned.
	 */
	private class SetOptionTask extends AsyncTask<String, Integer, Integer> {

		private String[] args;

		@Override
		protected Integer doInBackground(String... params) {
			// Kept so onPostExecute can undo the switch with the same key and value.
			args = params;
			logger.debug("SetOptionTask in thread:"
					+ Thread.currentThread().getId());
			Integer nRet = -1;

			String value = "0";

			if (params[0].equals("gm_rejcntapply")) {// 拒绝被加好友
				// The views are set to null by releaseRes after onDestroyView, so a task finishing
				// late reports -1 instead of touching them.
				if (refuseFriendView == null) {
					nRet = -1;
				}else{
					value = params[1];
					nRet = CharService.Ins().sendSetOption(
							"gm_rejcntapply", value);
				}
			} else if (params[0].equals("gm_notneedconfirm")) {// 取消验证消息
				if (verifyMessageView == null) {
					nRet = -1;
				}else{
					value = params[1];
					nRet = CharService.Ins().sendSetOption(
							"gm_notneedconfirm", value);
				}
			} else if (params[0].equals("gm_privatechat")) {// 拒绝私聊
				if (refuseChatView == null) {
					nRet = -1;
				}else{
					value = params[1];
					nRet = CharService.Ins().sendSetOption(
							"gm_privatechat", value);
				}
			}

			// A key other than the three known ones also returns -1.
			return nRet;
		}

		@Override
		protected void onPostExecute(Integer nRet) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			UILocker.Ins().UnLockUI("settingLock");
			Context context = getActivity();
			// Any result except -1 counts as success; a result of 0 from sendSetOption shows the
			// success message.
			if (nRet != -1) {
				UiUtils.showMsg(context, "设置成功！");
			} else {
				// Undoes the click: sending "1" that fails sets the switch back to unchecked.
				revertOption(args[0], args[1]);
				UiUtils.showMsg(context, "设置失败，请检查网络后重试...");
			}
		}
	}

	private void revertOption(String key, String value) {
		// Any key that is neither of the first two maps to the private-chat switch.
		SlideLayout view = key.equals("gm_rejcntapply") ? refuseFriendView
				: key.equals("gm_notneedconfirm") ? verifyMessageView : refuseChatView;
		if (view != null) {
			view.settingCheckBox.setChecked(!stringToBool(value));
		}
	}

	/**
	 * true becomes "1", false becomes "0", the format the server options use.
	 */
	public String boolToString(boolean b) {
		String ret = "0";
		if (b == true) {
			ret = "1";
		}

		return ret;
	}

	/**
	 * Only "1" yields true; "0" and any other text yield false, and a null argument throws on
	 * equals, so callers check for null first.
	 */
	public boolean stringToBool(String s) {
		boolean ret = false;
		if (s.equals("1")) {
			ret = true;
		} else if (s.equals("0")) {
			ret = false;
		}

		return ret;
	}

	private class PersonalSettingBarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			listener.goPersonal();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Releases a lock left by a task or by exit, so the screen does not stay frozen.
		UILocker.Ins().UnLockUI("settingLock");
		// Values staged in an editor are not visible through getBoolean until committed, which
		// onStop does; the reload here therefore shows what was last committed.
		if (!GlobalStateService.Ins().IsNewCreate()) {
			
			musicBgView.settingCheckBox.setChecked(localSettings.getBoolean("music_bg", Config.MUSIC_BG_ON));
			
			boolean SoundOn = SoundService.Ins().getSystemSoundOn();
			soundBgView.settingCheckBox.setChecked(SoundOn);
			
			newMsgRemindView.settingCheckBox.setChecked(settings.getBoolean("new_msg_remind", true));
			MessageCenter.getInstance(getActivity()).setNewMsgRemind(settings.getBoolean("new_msg_remind", true));
			
			remindSoundView.settingCheckBox.setChecked(settings.getBoolean("remind_sound", true));
			MessageCenter.getInstance(getActivity()).setRemindSound(settings.getBoolean("remind_sound", true));
			
			remindShakeView.settingCheckBox.setChecked(settings.getBoolean("remind_shake", false));
			MessageCenter.getInstance(getActivity()).setRemindShake(settings.getBoolean("remind_shake", false));
			
			refuseFriendView.settingCheckBox.setChecked(settings.getBoolean("gm_rejcntapply", false));
			verifyMessageView.settingCheckBox.setChecked(settings.getBoolean("gm_notneedconfirm", false));
			refuseChatView.settingCheckBox.setChecked(settings.getBoolean("gm_privatechat", false));
			
			// Runs after the local reload, so server values win for the three options the map
			// contains.
			refreshSettingOnServer();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Marks the settings screen as active in the global UI state each time the fragment
		// starts.
		GlobalStateService.Ins().SetState(GlobalUIState.UI_SETTING, true);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Skipped when IsNewCreate is true; otherwise every switch's current state is written,
		// overriding earlier staged values, and both files are committed synchronously.
		if (!GlobalStateService.Ins().IsNewCreate()) {
			if (this.editor != null) {// 把设置项写入本机
				editor.putBoolean("new_msg_remind", newMsgRemindView.settingCheckBox.isChecked());
				editor.putBoolean("remind_sound", remindSoundView.settingCheckBox.isChecked());
				editor.putBoolean("remind_shake", remindShakeView.settingCheckBox.isChecked());
				editor.putBoolean("gm_rejcntapply", refuseFriendView.settingCheckBox.isChecked());
				editor.putBoolean("gm_notneedconfirm", verifyMessageView.settingCheckBox.isChecked());
				editor.putBoolean("gm_privatechat", refuseChatView.settingCheckBox.isChecked());
				editor.commit();
			}

			if (localEditor != null) {
				localEditor.putBoolean("music_bg", musicBgView.settingCheckBox.isChecked());
				localEditor.commit();
			}
			
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logger.info("SettingFragment onDestroyView");
		// onStop has already run by now, so dropping the editors here does not lose the writes it
		// committed.
		releaseRes();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.info("SettingFragment onDestroy");
		// The dialog may already be null if releaseRes ran in onDestroyView; the check covers both
		// orders.
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Nulls every view and preference reference, which is what SetOptionTask's null checks detect;
	 * the dialog is dismissed only if it is currently showing.
	 */
	private void releaseRes() {
		headImageBtn = null;
		personalSettingBar = null;
		personalSettingBarListener = null;
		musicBgView = null;
		soundBgView = null;
		newMsgRemindView = null;
		remindSoundView = null;
		remindShakeView = null;
		refuseFriendView = null;
		verifyMessageView = null;
		refuseChatView = null;
		exitButton = null;
		header = null;

		settings = null;
		editor = null;

		localSettings = null;
		localEditor = null;

		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		loadingDialog = null;
	}

}
