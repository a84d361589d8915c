/*
 * Receives the asynchronous results of wtlogin requests, both quick login and
 * ticket-without-password, and turns them into app state or dialogs. Each callback first sets
 * CharService.isWtloginBack, which LoginFragment's -99 check reads. A nonzero ret shows a dialog.
 * For the kick and generic cases, its OK button clears the account's stored login data and calls
 * goBack. A zero ret records the account, the ticket signature, currentQQ and LOGIN_OK in the
 * services, then calls goSecondLogin.
 */
package cynedor.ui.login;

import android.content.Context;
import android.content.DialogInterface;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

import org.apache.log4j.Logger;

import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.utils.UiUtils;
import framework.constants.Config;

public class MyWtLoginListener extends WtloginListener {

    /**
     * Used both to show dialogs and to fetch the shared WtloginHelper in clearUserAndGotoBack.
     */
    private Context context;
    private LoginFragment.LoginLisenter lisenter;
    private static Logger logger = Logger.getLogger(MyWtLoginListener.class);

    public MyWtLoginListener(Context context, LoginFragment.LoginLisenter lisenter) {
        this.context = context;
        this.lisenter = lisenter;
    }

    @Override
    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
        // Only logs. No dialog is shown and isWtloginBack is left unchanged.
        logger.info("onException:cmd--" + cmd + ",errMsg:" + errMsg.getMessage());
    }

    @Override
    public void onQuickLogin(String userAccount, WtloginHelper.QuickLoginParam quickLoginParam,
                             int ret, ErrMsg errMsg) {
        logger.info("quickLogin Result ret:" + ret);
        // Set before the ret check, so a failed result also counts as a reply.
        CharService.Ins().isWtloginBack = true;

        if (ret != 0) {
            // 登陆失败 弹出对话框
            DialogInterface.OnClickListener positiviListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearUserAndGotoBack(userAccount);
                    dialog.dismiss();
                }
            };

            // The -1000 case uses the short showDialog overload without positiviListener, so the
            // stored data is kept and goBack is not called.
            if (ret == -1000) {
                UiUtils.showDialog(context,
                        "提示信息", "请检查网络连接!");
            } else if (true == util.shouldKick(ret)) {
                UiUtils.showDialog(context,
                        "提示信息", errMsg.getMessage(), null, false,
                        null, positiviListener);
            } else {
                UiUtils.showDialog(context,
                        "提示信息", "登录失败，请重新登录！", null, false,
                        null, positiviListener);
            }
        } else {
            CharService.Ins().setUserAccount(userAccount);
            CharService.Ins().setUserSigInfo(quickLoginParam.userSigInfo);
            // openId_key is derived from the signature info carried in quickLoginParam, which is
            // also stored whole just above.
            CharService.Ins().openId_key = WTLogingHelpSingle.getTicketSig(quickLoginParam.userSigInfo, userAccount);
            // userAccount must be a decimal number that fits in a long; otherwise parseLong throws
            // NumberFormatException before any navigation.
            CharService.currentQQ = Long.parseLong(userAccount);
            CharService.Ins().setQQLoginStage(CharService.QQLoginStage.LOGIN_OK);
            GlobalStateService.Ins().SetInputQQ(userAccount);
            GlobalStateService.Ins().SetLastLoginQQ(userAccount);

            lisenter.goSecondLogin();

        }
    }

    /**
     * Uses the shared WTLogingHelpSingle helper rather than any helper given to LoginFragment.
     */
    private void clearUserAndGotoBack(String userAccount) {
        WTLogingHelpSingle.getLoginHelper(context).ClearUserLoginData(
                userAccount, Config.APP_ID);
        lisenter.goBack();
    }

    @Override
    public void OnGetStWithoutPasswd(String userAccount,
                                     long dwSrcAppid,
                                     long dwDstAppid,
                                     int dwMainSigMap,
                                     long dwSubDstAppid,
                                     WUserSigInfo userSigInfo,
                                     int ret,
                                     ErrMsg errMsg) {
        // Set before the ret check, matching onQuickLogin.
        CharService.Ins().isWtloginBack = true;
        logger.info("OnGetStWithoutPasswd Result ret:" + ret);

        if (ret != 0) {
            // 登陆失败 弹出对话框
            // 如果存储的信息为过期信息 ，进行提示并清除信息
            DialogInterface.OnClickListener positiviListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearUserAndGotoBack(userAccount);
                    dialog.dismiss();
                }
            };

            if (ret == -1000) {
                UiUtils.showDialog(context,
                        "提示信息", "请检查网络连接!");
            } else if (true == util.shouldKick(ret)) {
                UiUtils.showDialog(context,
                        "提示信息", errMsg.getMessage(), null, false,
                        null, positiviListener);
            } else {
                UiUtils.showDialog(context,
                        "提示信息", "登录失败，请稍后再试~", null, false,
                        null, positiviListener);
            }
        } else {
            // Unlike onQuickLogin, this path stores neither the user signature info nor the input
            // account; it only records the last login account.
            CharService.Ins().setUserAccount(userAccount);
            CharService.Ins().openId_key = WTLogingHelpSingle.getTicketSig(userSigInfo, userAccount);
            CharService.currentQQ = Long.parseLong(userAccount);
            CharService.Ins().setQQLoginStage(CharService.QQLoginStage.LOGIN_OK);
            GlobalStateService.Ins().SetLastLoginQQ(userAccount);

            lisenter.goSecondLogin();

        }
    }
}
