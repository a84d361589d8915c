/*
 * Drives the login screen. When Config.Publish_Version is 2, an account field is shown and
 * prefilled from SharedPreferences. A login click then validates the number, records it in
 * CharService and GlobalStateService, saves it, and calls goSecondLogin directly. In any other
 * mode, a click clears stored wtlogin data for the last account, shows a loading dialog and starts
 * helper.quickLogin. The result arrives asynchronously in WtloginListener callbacks, and onResume
 * dismisses the dialog once MainActivity reports the return. View creation also switches the
 * background music, checks storage and clears downloaded versions.
 */
package cynedor.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.h3d.qqx52.R;
import com.tencent.beacon.event.UserAction;

import framework.constants.Config;
import framework.resource.ResourceManager;
import framework.resource.StorageState;

import java.util.Timer;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

import org.apache.log4j.Logger;

import cynedor.constants.GlobalUIState;
import cynedor.constants.SharedPreferenceName;
import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.sound.SoundService;
import cynedor.service.version.CheckVersionService;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.main.MainActivity;
import cynedor.utils.UiUtils;

public class LoginFragment extends Fragment {

    private static final Logger logger = Logger
            .getLogger(LoadingFragment.class);

    private EditText userText;

    private Button loginButton;

    public interface LoginLisenter {

        void goBack();

        void goSecondLogin();

        /**
         * 获取票据信息
         *
         * @param userAccount
         * @param dwSrcAppid
         * @param dwDstAppid
         * @param dwSubDstAppId
         * @param dwMainSigMap
         * @param userSigInfo
         */
        void getTickt(String userAccount, long dwSrcAppid, long dwDstAppid,
                      long dwSubDstAppId, int dwMainSigMap, WUserSigInfo userSigInfo);
    }

    /**
     * Must be set through setLoginListener before a login click in mode 2, because the click calls
     * goSecondLogin on it without a null check.
     */
    private LoginLisenter mLoginListener;

    /**
     * Built in onCreateView. Its only handled code is -99, the check for a quick login that got no
     * reply.
     */
    private Handler myHandler;

    public void setLoginListener(LoginLisenter l) {
        mLoginListener = l;
    }

    private SharedPreferences sharedPreferences;

    private LoadingDialog mLoadingDialog;

    /**
     * May be injected with setWTLoginHelpe. clearWtlogin falls back to the shared
     * WTLogingHelpSingle instance when it is null.
     */
    private WtloginHelper helper;

    public void setWTLoginHelpe(WtloginHelper helper) {
        this.helper = helper;
    }

    private View view;

    private void stopTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Removes the stored login data of the last logged-in account under Config.APP_ID. When there
     * is no previous login it does nothing. It also fills helper, which the later quickLogin call
     * relies on.
     */
    private void clearWtlogin() {

        if (helper == null) { // 防止WtloginHelper为null .可能会crash
            helper = WTLogingHelpSingle.getLoginHelper(getContext());
        }
        WloginLastLoginInfo info = helper.GetLastLoginInfo();
        if (info != null) {
            helper.ClearUserLoginData(info.mAccount,
                    Config.APP_ID);
        }

    }

    private void dismissDialog() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The login UI state is recorded only when GlobalStateService does not report a new
        // create. LoadingFragment.onStart calls SetOldCreate.
        if ( !GlobalStateService.Ins().IsNewCreate() )
        {
            GlobalStateService.Ins().SetState(GlobalUIState.UI_LOGIN_QQ, true);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        view = inflater.inflate(R.layout.activity_login, container, false);
        // A new dialog is made for each view. dismissDialog and onResume tolerate it being null.
        mLoadingDialog = new LoadingDialog(getActivity());
        myHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -99:
                        dismissDialog();
                        // MyWtLoginListener sets isWtloginBack to true in each result callback. If
                        // it is still false, no result has arrived, so a failure prompt is shown
                        // and the stored login data is cleared.
                        if (CharService.Ins().isWtloginBack == false) { // 为false，
                            // 证明回包没有回来
                            UiUtils.showDialog(getContext(), "登录失败，连接服务器失败~");
                            clearWtlogin();
                        }
                        break;
                }
            }

            ;
        };

        userText = (EditText) view.findViewById(R.id.login_qq);
        // Mode 2 prefills the field from the "qq" key, which the click handler writes after each
        // successful entry. An empty string is shown when nothing is saved.
        if (Config.Publish_Version == 2) {// 模拟登陆
            sharedPreferences = getActivity().getSharedPreferences(
                    SharedPreferenceName.LOGIN, Context.MODE_PRIVATE);
            String QQAccount = sharedPreferences.getString("qq", "");
            userText.setText(QQAccount);
        }
        if (Config.Publish_Version == 2) {
            userText.setVisibility(View.VISIBLE);
        }

        loginButton = (Button) view.findViewById(R.id.login_button);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.Publish_Version == 2) { // 模拟器模式
                    String userAccount = new String(userText.getText()
                            .toString().trim());
                    // Input is trimmed, so whitespace alone counts as empty: the user is prompted
                    // and focus returns to the field.
                    if ("".equals(userAccount)) {
                        UiUtils.showDialog(getContext(), "提示信息", "请输入账号！");
                        userText.requestFocus();
                    } else {
                        // parseLong fails on non-digit input such as "12a", or on a number too
                        // large for a long. The prompt is shown and the method returns before any
                        // state is changed.
                        try {
                            CharService.currentQQ = Long
                                    .parseLong(userAccount);
                        } catch (Exception e) {
                            UiUtils.showDialog(getContext(), "提示信息", "QQ号无效！");
                            userText.requestFocus();
                            return;
                        }

                        UserAction.setQQ(String.valueOf(CharService.currentQQ));

                        CharService.currentQQ = Long.parseLong(userAccount);
                        CharService.Ins().setQQLoginStage(
                                CharService.QQLoginStage.LOGIN_OK);
                        // The same trimmed text is stored both as the input account and as the
                        // last login account.
                        GlobalStateService.Ins().SetInputQQ(userAccount);
                        GlobalStateService.Ins().SetLastLoginQQ(userAccount);

                        // 模拟登陆时，把QQ成功保存在本地
                        sharedPreferences
                                .edit()
                                .putString("qq", userAccount)
                                .commit();

                        // Control passes on only after the number has been recorded and written
                        // with a synchronous commit to the preferences field, which was assigned
                        // in onCreateView.
                        mLoginListener.goSecondLogin();
                    }
                } else {
                    // Clearing comes first so that helper is non-null for quickLogin. The result
                    // is not returned here; it comes back through the helper's WtloginListener.
                    clearWtlogin();

                    if (mLoadingDialog != null) {
                        mLoadingDialog.show();
                    }
                    helper.quickLogin(getActivity(),
                            Config.APP_ID,
                            1L, "0.5.1.9.2", null);
                }
            }
        });

        // 切换背景音乐
        SoundService.Ins().StartService();
        // Starting the sound service before changing tracks ensures the login music has a running
        // service to play on.
        SoundService.Ins().changeMusic(R.raw.bgm_login);
        CheckSDCard();

        // 删除已经下载好的版本
        CheckVersionService.getInstance().clearDownload();
        // Assigned again in every mode, so the field is non-null after view creation, even when
        // the mode-2 block above was skipped.
        sharedPreferences = getActivity().getSharedPreferences(
                SharedPreferenceName.LOGIN, Context.MODE_PRIVATE);

        return view;
    }

    /**
     * NoFreeSpace only shows a dialog that closes on OK. OK_IfClean and X52ResFolderIsLarge
     * trigger clearStorage without asking. Any other state does nothing.
     */
    private void CheckSDCard() {
        StorageState ret = ResourceManager.getInstance().checkStorageState();
        if (ret == StorageState.NoFreeSpace) {
            //内存不足，弹出提示框
            new CustomDialog.Builder(getActivity())
                    .setTitle("提示信息")
                    .setMessage("存储空间不足，请清理~")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        } else if (ret == StorageState.OK_IfClean
                || ret == StorageState.X52ResFolderIsLarge) {
            ResourceManager.getInstance().clearStorage();
        }
    }

    @Override
    public void onDestroyView() {
        logger.debug("LoginFragment onDestroyView..........................................");
        // Dismissed before super so the loading dialog does not stay on screen after the view is
        // torn down.
        dismissDialog();
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The loading dialog shown for quickLogin is dismissed only once
        // MainActivity.isWtloginBack is set. Otherwise it stays up when the fragment resumes.
        if (MainActivity.getMainActivity().isWtloginBack) {// 标识wtlogin是否返回
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
        super.onResume();

        // Outside a new create, each resume clears the go-login flag and bumps the static
        // sCharDataTaskIndex counters of SelectServerFragment and SecondLoginFragment.
        if ( !GlobalStateService.Ins().IsNewCreate() )
        {
            GlobalStateService.Ins().SetGoLogin(false);
            SelectServerFragment.sCharDataTaskIndex++;
            SecondLoginFragment.sCharDataTaskIndex++;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Works in whole seconds. Returns true when more than 60 s have passed since createTime, or
     * when createTime lies in the future. For createTime 1000: now 1060 gives false, now 1061
     * gives true, and now 999 gives true.
     */
    private boolean isExpired(long createTime) {
        long now = System.currentTimeMillis() / 1000;

        return now > (createTime + 60) || now < createTime;
    }

} // end class
