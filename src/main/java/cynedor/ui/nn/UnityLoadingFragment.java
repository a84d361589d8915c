/*
 * Shows a loading screen, starts background music if it is switched on, and re-logs into the game
 * server off the UI thread. ReLogoinTask shows a LoadingDialog, runs CharService's synchronous
 * re-login in the background, then posts the resulting code to mHandler as a Message. On a success
 * or old-role code the handler calls the listener's ShowMainFragment. Otherwise it shows a dialog
 * whose button sets the global UI state to QQ login and starts MainActivity. setLisenter has to be
 * called before the task finishes, because the handler calls mLisenter directly.
 */
package cynedor.ui.nn;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h3d.qqx52.R;

import org.apache.log4j.Logger;

import cynedor.constants.GlobalUIState;
import cynedor.constants.LoginCode;
import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.sound.SoundService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.main.MainActivity;

public class UnityLoadingFragment extends Fragment {

	private static final Logger logger = Logger.getLogger("h3d_j_ui_UnityLoading");
	/**
	 * Shared by onCreateView and ReLogoinTask; either one creates it lazily.
	 */
	private LoadingDialog loading;
	private Handler mHandler;
	private LoadingLisenter mLisenter;

	public void setLisenter(LoadingLisenter lisenter) {
		mLisenter = lisenter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.loading_unity, container, false);
		if (SoundService.Ins().musicOn()) {
			SoundService.Ins().PlayMusic();				
		}
		if (loading == null) {
			loading = new LoadingDialog(getActivity());
		}
		
		// Created in onCreateView on the main thread, so handleMessage and its dialog run on the
		// UI thread.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				logger.info("返回MainActivity resultCode:" + msg.what);
				
				// Both the successful logic-server login and an existing role count as success;
				// every other code, including unknown ones, goes to the failure dialog.
				if (msg.what == LoginCode.LOGIN_LOGIC_SERVER_SUCCESS.value || msg.what == LoginCode.OLD_ROLE.value) {
					mLisenter.ShowMainFragment();
					
				} else {
					logger.info("返回MainActivity 重新登录失败");
					CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
					builder.setTitle("提示信息").setMessage("重新连接服务器失败,请重新登录!")
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AbstractFragmentActivity.isShowDialog = true;
							GlobalStateService.Ins().SetState(GlobalUIState.UI_LOGIN_QQ, true);
							Intent intent = new Intent(getActivity(), MainActivity.class);
							startActivity(intent);
						}
					}).create().show();
				}
			}
		};
		
		// A new re-login starts every time the view is created, for example when the fragment is
		// re-attached.
		new ReLogoinTask().execute();
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class ReLogoinTask extends AsyncTask<Void, Void, LoginCode> {

		@Override
		protected void onPreExecute() {
			if (loading == null) {
				loading = new LoadingDialog(getActivity());
			}
			// Dismissing first means the single dialog instance is reset rather than shown twice.
			loading.dismiss();
			loading.show();
		}

		@Override
		protected LoginCode doInBackground(Void... params) {
			// Stays null if the re-login thread is interrupted.
			LoginCode result = null;
			try {
				result = CharService.Ins().ReLoginToGameSer_Sync_NotUI();
			} catch (InterruptedException e) {
				logger.error("NuanNuan Back, ReLoginTask Error:" + e.getMessage());
			}
			return result;
		}

		@Override
		protected void onPostExecute(LoginCode result) {
			if (loading != null) {
				loading.dismiss();
			}

			Message msg = new Message();
			msg.what = result.value;
			mHandler.sendMessage(msg);

		}

	}

	/**
	 * Implemented by the host to switch to the main content after a successful re-login.
	 */
	public interface LoadingLisenter {
		public void ShowMainFragment();
	}
}
