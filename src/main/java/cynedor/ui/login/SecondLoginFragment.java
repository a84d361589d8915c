/*
 * Drives the second login screen: it shows the last or default server and lets the user switch
 * server or account through a listener that the host supplies. Pressing the enter button runs a
 * background login. loginToServer shows a loading dialog, then starts an InitialCharDataTask; its
 * doInBackground checks the network, the server's proxy address, the resource index, the APK
 * version and the resources before it logs in to the game server. onPostExecute then turns the
 * resulting LoginCode into a message, a retry, an update hand-off or entry into the game. A static
 * task counter and the global UI state stop late results from acting on a screen the user has
 * left, and after a successful login a push registration starts AwardCenterXGTask, which tags the
 * device when a period-login reward is unclaimed.
 */
package cynedor.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import framework.constants.Config;
import framework.constants.enums.SocketCnntCode;
import framework.net.home.HomeHttpMgr;
import framework.net.reward.CMobileSystemBonusResult;
import framework.net.reward.CMobileSystemPresentInfo;
import framework.net.selectserver.CEventVersionMobileCharResult;
import framework.net.version.CEventVersionMobileCheckResult;
import framework.resource.ResSelector;
import framework.resource.ResourceManager;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.GlobalUIState;
import cynedor.constants.LoginCode;
import cynedor.constants.SharedPreferenceName;
import cynedor.constants.enums.UseResourceType;
import cynedor.constants.enums.XGTag;
import cynedor.model.ServerInfo;
import cynedor.model.award.LogicAwardInfo;
import cynedor.service.Char.CharService;
import cynedor.service.award.AwardService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.impl.SyncOpException;
import cynedor.service.select_server.SelectServerService;
import cynedor.service.version.CheckVersionService;
import cynedor.ui.award.AwardConstants;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.ApkUtils;
import cynedor.utils.UiUtils;

/**
 * The hosting activity must call setSecondLoginListener; without a listener, the server, account,
 * enter-game and in-app update actions do nothing.
 */
public class SecondLoginFragment extends Fragment
{

    private static final Logger logger = Logger.getLogger("SecondLoginFragment");


    private RelativeLayout mSecondExchangeServerLayout;
    private TextView mLastServer;
    private Button mBtnSecondIntoGame;
    private Button mBtnExchangeAccount;

    /**
     * Rebuilt each time the view is created. It is shown while a login task is being prepared, and
     * it is dismissed after a non-success result, after the success path finishes, or in
     * onDestroy.
     */
    private LoadingDialog mLoadingDialog;

    private SecondLoginListener mSecondLoginListener;

    public void setSecondLoginListener(SecondLoginListener secondLoginListener)
    {
        this.mSecondLoginListener = secondLoginListener;
    }

    /**
     * Set true whenever a login starts; onPostExecute drops a result when this flag is false.
     */
    private boolean isWaitingForCharInfo = false;

    /**
     * Non-null while a login task exists; loginToServer will not start another attempt until
     * onPostExecute or onDestroy sets it back to null.
     */
    private InitialCharDataTask mLoginTask = null;

    /**
     * Baseline from System.nanoTime() taken when loginToServer starts. The "consuming time" logs
     * in the task print the nanoseconds elapsed since this value.
     */
    private long mInitWastingTimeBegin = 0;

    /**
     * Chosen in onCreateView from the service's default server. The enter button passes its title
     * to loginToServer, or asks the user to pick a server when it is null.
     */
    private ServerInfo mCurrentServerInfo;

    /**
     * Stays true until the user declines an optional update or accepts the too-high-version
     * warning. The retried task then skips the version check, and the flag stays false for the
     * rest of this fragment instance.
     */
    private boolean mIsCheckApkVersion = true;
    /**
     * Written by the background task from CheckVersionService and read on the UI thread by the
     * update dialogs, for the popup text and the download URL.
     */
    private CEventVersionMobileCheckResult versionResult = new CEventVersionMobileCheckResult();
    /**
     * Path of the installed APK, read in onCreateView. When it and the download URL are both
     * non-empty, the update goes through the listener instead of opening weburl in a browser.
     */
    private String oldApkPath = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A fragment without a container gets no view, and none of the view fields below are set
        // in that case.
        if (container == null)
        {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_second_login, container, false);

        oldApkPath = ApkUtils.getSourceApkPath(getActivity(), Config.PackageName);

        // Closes any dialog left over from an earlier view, so that only one loading dialog is
        // kept per fragment.
        if (mLoadingDialog != null)
        {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        mLoadingDialog = new LoadingDialog(getActivity(), "加载中，请稍候");

        mSecondExchangeServerLayout = (RelativeLayout) view.findViewById(R.id.second_exchange_server_layout);
        mSecondExchangeServerLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                goSelectServerFgt();
            }
        });

        mLastServer = (TextView) view.findViewById(R.id.second_last_server_txt);
        // Loads the locally stored server list first, then asks the service for the default
        // server; when there is none, the label is left empty.
        SelectServerService.Ins().ReadAllServerInfo_Local_InUI();
        mCurrentServerInfo = SelectServerService.Ins().getDefaultServerInfo_EveryThread();
        if (mCurrentServerInfo != null)
        {
            mLastServer.setText(mCurrentServerInfo.title);
        }
        else
        {
            mLastServer.setText("");
        }

        mBtnSecondIntoGame = (Button) view.findViewById(R.id.second_into_game_btn);
        mBtnSecondIntoGame.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mCurrentServerInfo != null)
                {
                    loginToServer(mCurrentServerInfo.title);
                }
                else
                {
                    UiUtils.showMsg(getActivity(), "请选择大区！");
                }
            }
        });

        // The account button only calls back on the listener; it does not cancel a login task that
        // is already running.
        mBtnExchangeAccount = (Button) view.findViewById(R.id.second_exchange_btn);
        mBtnExchangeAccount.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                back();
            }
        });

        return view;
    }

    private void goSelectServerFgt()
    {
        if (mSecondLoginListener != null)
        {
            mSecondLoginListener.goSelectServer();
        }
    }

    private void goIntoGame()
    {
        if (mSecondLoginListener != null)
        {
            mSecondLoginListener.goIntoGame();
        }
    }

    private void back()
    {
        if (mSecondLoginListener != null)
        {
            mSecondLoginListener.back();
        }
    }


    /**
     * Starts a login attempt for the named server. It records the timing baseline and marks the
     * fragment as waiting; then, only if no task exists, it shows the loading dialog and builds
     * the task inside the dialog's goon callback. Each new task takes the next value of
     * sCharDataTaskIndex, so a result whose index no longer matches is ignored.
     */
    public void loginToServer(String serverName)
    {
        logger.debug("开始登录.........................................................");

        mInitWastingTimeBegin = System.nanoTime();


        isWaitingForCharInfo = true;

        /////////////////////////////////////////////////////////////////////////////////////////

        if (mLoginTask == null)
        {
            // Declared final so the anonymous dialog callback can capture the name and pass it to
            // execute.
            final String tmpServerName = new String(serverName);
            ServerInfo info = SelectServerService.Ins().GetServerInfo_UI(tmpServerName);
            CEventVersionMobileCharResult charInfo = info != null ? info.getCEventVersionMobileCharResult() : null;

            int showLod2Tip = 0;
            if (info != null && charInfo != null && ResSelector.Ins().getUseResType() == UseResourceType.LOD2)
            {
                String[] versionInfo = info.getCEventVersionMobileCharResult().version.split(",");
                if (versionInfo.length > 8)
                {
                    try
                    {
                        showLod2Tip = Integer.parseInt(versionInfo[8]);
                    }
                    catch (NumberFormatException e1)
                    {
                    }

                }
            }
            logger.debug("consuming time GetServerInfo_NotUI 1: " + (System.nanoTime() - mInitWastingTimeBegin));
            if (Config.Publish_Version == 2)
            {
            }

            logger.info("current phone use resource type : " + ResSelector.Ins().getUseResType().toString());
            // The task is created only when the dialog calls goon. onCancel does nothing, so a
            // cancelled dialog leaves mLoginTask null and the next tap can try again.
            mLoadingDialog.showEx(new LoadingDialog.IGoOnOperate()
            {

                @Override
                public void goon()
                {
                    mLoginTask = new InitialCharDataTask();
                    sCharDataTaskIndex++;
                    mLoginTask.mTaskIndex = sCharDataTaskIndex;
                    mLoginTask.execute(tmpServerName);
                }

                @Override
                public void onCancel()
                {

                }
            });
        }

    }

    /**
     * Static, so every instance shares it. It is incremented before each execute and compared in
     * onPostExecute to detect tasks that a newer one has replaced.
     */
    public static int sCharDataTaskIndex = 0;

    //AsyncTask 的运行无参只能一次

    private class InitialCharDataTask extends AsyncTask<String, Void, LoginCode>
    {
        /**
         * Server name the task was started with. The retry buttons in the update dialogs run a new
         * task for this same server.
         */
        private String serverName = null;

        /**
         * Set by the creator right after construction and before execute; onPostExecute compares
         * it with sCharDataTaskIndex.
         */
        public int mTaskIndex = 0;
        /**
         * Server info looked up on the background thread; it is read again on the UI thread when
         * the resource index check runs there.
         */
        ServerInfo mServerInfo = null;

        /**
         * Runs the login checks in order and returns the first failing LoginCode. OLD_ROLE means
         * every step so far passed, and each later step must keep that value. The order is: stop
         * the background server loading, require a network, require a server with a proxy address,
         * optionally check the resource index, optionally check the APK version, initialise the
         * resources, then log in synchronously. For example, with no network the task returns
         * NO_NET without looking up the server.
         */
        @Override
        protected LoginCode doInBackground(String... params)
        {
            logger.debug("InitialCharDataTask in thread:" + Thread.currentThread().getId());
            serverName = params[0];
            LoginCode code;
            logger.debug("InitialCharDataTask start");

            // Stops the service's background load of all server info before this task queries a
            // single server.
            SelectServerService.Ins().CancelLoadAllInfo_NotUI();
            logger.debug("consuming time CancelLoadAllInfo_NotUI 2: " + (System.nanoTime() - mInitWastingTimeBegin));

            if (!XApplication.IsNetworkConnected())
            {
                code = LoginCode.NO_NET;
            }
            else
            {
                mServerInfo = SelectServerService.Ins().
                        GetServerInfo_NotUI(params[0]);
                logger.debug("consuming time GetServerInfo_NotUI 3: " + (System.nanoTime() - mInitWastingTimeBegin));
                // A missing server and a server without a proxy address are both reported as
                // TIME_OUT, which onPostExecute shows as an inability to connect.
                if (mServerInfo == null || !mServerInfo.HasProxyAddress())
                {
                    code = LoginCode.TIME_OUT;
                    return code;
                }

                code = LoginCode.OLD_ROLE;

                // When config loading happens on the UI thread, this check is skipped here and
                // runs later in onPostExecute's OLD_ROLE branch.
                if (!Config.IS_LOAD_CONFIG_IN_UI)
                {
                    code = DoResIndexCheck(mServerInfo);
                    if (code == LoginCode.RES_DOWNLOAD_ERR)
                    {
                        return code;
                    }
                }

                logger.debug("consuming time GetServerInfo_NotUI 4: " + (System.nanoTime() - mInitWastingTimeBegin));

                //检查 apk 版本，如果收不到网络，就做其他的事情
                if (mIsCheckApkVersion)
                {
                    try
                    {
                        // The result is read only when ShouldWaiting accepts the connection code;
                        // any other code skips the whole version check and the login continues.
                        SocketCnntCode cnnCode = CheckVersionService.getInstance().CheckVersionIN();
                        if (SocketCnntCode.ShouldWaiting(cnnCode))
                        {
                            // m_ret 1 with popup flag 1 and a non-empty URL gives an optional
                            // update, 3 means the client is newer than expected, 4 forces an
                            // update, and -1 is an error. Any other value, such as 1 with popup
                            // flag 0, falls through to the resource step.
                            versionResult = CheckVersionService.getInstance().getCheckVersionResult();
                            if (versionResult == null)
                            {
                                code = LoginCode.RES_DOWNLOAD_ERR;
                                return code;
                            } else if (versionResult.m_ret == 1 && versionResult.m_popup_flag == 1
                                    && !TextUtils.isEmpty(versionResult.m_url_path))
                            {
                                code = LoginCode.QUERY_UPDATE_APK;
                                // 需要更新
                                return code;
                            } else if (versionResult.m_ret == 3)
                            {
                                code = LoginCode.APK_VERSION_HIGH;
                                return code;
                            } else if (versionResult.m_ret == 4)
                            {
                                // 必须更新
                                code = LoginCode.NEED_NEW_VERSION;
                                return code;
                            } else if (versionResult.m_ret == -1)
                            {
                                //错误处理
                                code = LoginCode.RES_DOWNLOAD_ERR;
                                return code;
                            }
                        }
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt, such as the one from cancel(true) in onDestroy, ends the
                        // task with RES_DOWNLOAD_ERR.
                        code = LoginCode.RES_DOWNLOAD_ERR;
                        return code;
                    }

                }

                logger.debug("consuming time GetServerInfo_NotUI 5: " + (System.nanoTime() - mInitWastingTimeBegin));
                //进行资源检测
                code = ResourceManager.getInstance().optimizationInitRecourse();
                logger.debug("consuming time GetServerInfo_NotUI 6: " + (System.nanoTime() - mInitWastingTimeBegin));
                if (code != LoginCode.OLD_ROLE)
                {
                    logger.debug("版本资源错误.................");
                }
                else
                {
                    // Logs in synchronously on this background thread; the code it returns becomes
                    // the task result that onPostExecute handles.
                    code = CharService.Ins()
                            .LoginToGameSer_Sync_NotUI(mServerInfo);
                    logger.debug("consuming time GetServerInfo_NotUI 7: " + (System.nanoTime() - mInitWastingTimeBegin));
                }
            }

            return code;
        }

        /**
         * Copies comma-separated fields 3 to 7 and field 9 of the server's version string into
         * global Config entries; field 8 is not read here. A string with fewer than ten fields
         * throws ArrayIndexOutOfBoundsException, and the catch in DoResIndexCheck turns that into
         * RES_DOWNLOAD_ERR.
         */
        private void ReadConfig(String[] versionInfo)
        {
            Config.APK_DOWNLOAD_URL = versionInfo[3];
            Config.OTHEAD_HEAD_SERVER = versionInfo[4];
            Config.HOMELAND_BASE_URL = versionInfo[5];
            Config.RESOURCE_SERVER = versionInfo[6];
            Config.ICON_SERVER = versionInfo[7];
            Config.OLINE_IMAGE_SERVER = versionInfo[9];
        }

        /**
         * Update page address, set from field 3 by DoResIndexCheck; it is opened in a browser when
         * the update cannot be handed to the listener.
         */
        String weburl = "";

        /**
         * Splits the server's version string, applies its Config fields and parses field 2 as the
         * resource version, then initialises ResourceManager with that version. For example,
         * "a,b,35,u3,u4,u5,u6,u7,0,u9" sets weburl to "u3" and serverVersion to 35. Any exception
         * while parsing, including a null result object or a non-numeric field 2, returns
         * RES_DOWNLOAD_ERR before ResourceManager is touched.
         */
        private LoginCode DoResIndexCheck(ServerInfo serverInfo)
        {
            int resVersion = 0;
            String[] versionInfo;
            try
            {
                versionInfo = serverInfo.getCEventVersionMobileCharResult().version.split(",");
                ReadConfig(versionInfo);
                resVersion = Integer.parseInt(versionInfo[2]);
                if (versionInfo.length >= 4)
                {
                    weburl = versionInfo[3];
                }
                else
                {
                    weburl = "http://game-portal.example/";
                }
            }
            catch (Exception e1)
            {
                logger.debug("DoResIndexCheck is error:" + e1.getMessage());
                return LoginCode.RES_DOWNLOAD_ERR;
            }

            // Reached only after parsing succeeded; returning OLD_ROLE tells both callers to carry
            // on with the login.
            ResourceManager.getInstance().init(XApplication.getAppContext());
            ResourceManager.getInstance().serverVersion = resVersion;

            return LoginCode.OLD_ROLE;
        }

        /**
         * Runs on the UI thread. The loading dialog stays up only for OLD_ROLE, whose branch
         * dismisses it once setup is done. A result is dropped when a newer task has started or
         * the fragment is no longer waiting; otherwise each code maps to one reaction. Every path
         * sets mLoginTask to null, so the enter button can start a new attempt.
         */
        @Override
        protected void onPostExecute(final LoginCode result)
        {
            if (result != LoginCode.OLD_ROLE)
            {
                if (mLoadingDialog != null)
                    mLoadingDialog.dismiss();
            }

            // For example, a task started with index 3 that finishes after the counter has reached
            // 4 shows no dialog and does not enter the game.
            if (mTaskIndex != sCharDataTaskIndex)
            {
                mLoginTask = null;
            }
            else if (isWaitingForCharInfo == false)
            {
                mLoginTask = null;
            }
            else
            {
                if (result == LoginCode.NEED_NEW_VERSION)
                {
                    // Update prompts appear only while the global state is UI_SECOND_LOGIN, which
                    // onStart sets; in any other state the result is dropped.
                    if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_SECOND_LOGIN)
                    {
                        mLoginTask = null;
                        return;
                    }

                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                    builder.setTitle("提示信息").setMessage("您的版本过低, 需要升级!")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialoginterface, int i)
                                {
                                    dialoginterface.dismiss();
                                    // When both the installed APK path and a download URL are
                                    // present, the host performs the update; otherwise the update
                                    // page opens in a browser.
                                    if (!TextUtils.isEmpty(oldApkPath) && !TextUtils.isEmpty(versionResult.m_url_path))
                                    {
                                        if (mSecondLoginListener != null)
                                        {
                                            mSecondLoginListener.goVersionUpdate();
                                        }
                                    }
                                    else
                                    {


                                        Uri uri = Uri.parse(weburl);
                                        try
                                        {
                                            PackageManager pm = getActivity().getPackageManager();
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            // Checks that some activity can handle the VIEW intent
                                            // before starting it. If none can, a message reports
                                            // that no browser is installed, and the activity stays
                                            // open.
                                            List<ResolveInfo> resList = pm.queryIntentActivities(intent,
                                                    PackageManager.GET_RESOLVED_FILTER);
                                            if (resList.size() > 0)
                                            {
                                                startActivity(intent);
                                                // Finishes the hosting activity once the browser has
                                                // been launched.
                                                getActivity().finish();
                                            }
                                            else
                                            {
                                                CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                                builder.setTitle("提示信息").setMessage("亲，你还没有安装浏览器哟~")
                                                        .setPositiveButton("确定",
                                                                new DialogInterface.OnClickListener()
                                                                {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialoginterface, int i)
                                                                    {
                                                                        dialoginterface.dismiss();
                                                                    }
                                                                }).create().show();
                                            }

                                        }
                                        catch (Exception e)
                                        {
                                            // A parse or launch failure is logged with the URL and
                                            // reported to the user as a failure to reach the
                                            // update server.
                                            logger.error(uri.toString());
                                            e.printStackTrace();

                                            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                            builder.setTitle("提示信息").setMessage("获取升级服务器失败")
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialoginterface, int i)
                                                        {
                                                            dialoginterface.dismiss();
                                                        }
                                                    }).create().show();

                                        }
                                    }
                                }
                            }).create().show();
                }
                else if (result == LoginCode.QUERY_UPDATE_APK)
                {
                    if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_SECOND_LOGIN)
                    {
                        mLoginTask = null;
                        return;
                    }

                    String desc = "您的版本过低, 是否需要升级?";
                    // The server's popup text replaces the default question when that text is
                    // non-empty.
                    if (!TextUtils.isEmpty(versionResult.m_popup_desc))
                    {
                        desc = versionResult.m_popup_desc;
                    }

                    CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
                    dialog.setTitle("提示信息").setMessage(desc).setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i)
                        {
                            dialoginterface.dismiss();
                            // Declining reruns the login for the same server with
                            // mIsCheckApkVersion false, so the new task goes straight from the
                            // resource index step to resource initialisation.
                            mLoadingDialog.showEx(new LoadingDialog.IGoOnOperate()
                            {

                                @Override
                                public void goon()
                                {
                                    // 记录下未选择版间升级
                                    mIsCheckApkVersion = false;
                                    mLoginTask = new InitialCharDataTask();
                                    sCharDataTaskIndex++;
                                    mLoginTask.mTaskIndex = sCharDataTaskIndex;
                                    mLoginTask.execute(serverName);
                                }

                                @Override
                                public void onCancel()
                                {

                                }
                            });
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i)
                        {
                            dialoginterface.dismiss();

                            if (!TextUtils.isEmpty(oldApkPath) && !TextUtils.isEmpty(versionResult.m_url_path))
                            {
                                if (mSecondLoginListener != null)
                                {
                                    mSecondLoginListener.goVersionUpdate();
                                }
                            }
                            else
                            {
                                Uri uri = Uri.parse(weburl);
                                try
                                {
                                    // Unlike the forced-update path, this one starts the intent
                                    // without first checking for a handler; if no activity can
                                    // take it, startActivity throws and the failure dialog is
                                    // shown instead.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                catch (Exception e)
                                {
                                    logger.error(uri.toString());
                                    CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                                    builder.setTitle("提示信息").setMessage("获取升级服务器失败")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialoginterface, int i)
                                                {
                                                    dialoginterface.dismiss();
                                                }
                                            }).create().show();
                                }
                            }
                        }
                    }).create().show();
                }
                else if (result == LoginCode.APK_VERSION_HIGH)
                {
                    if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_SECOND_LOGIN)
                    {
                        mLoginTask = null;
                        return;
                    }

                    CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
                    dialog.setTitle("提示信息").setMessage("您的版本过高, 可能出现异常,单击继续游戏.").setNegativeButton("确定",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialoginterface, int i)
                                {
                                    dialoginterface.dismiss();
                                    // Confirming the warning turns off the version check for this
                                    // fragment and retries the login, so the newer client carries
                                    // on.
                                    mIsCheckApkVersion = false;

                                    mLoadingDialog.showEx(new LoadingDialog.IGoOnOperate()
                                    {

                                        @Override
                                        public void goon()
                                        {
                                            mLoginTask = new InitialCharDataTask();
                                            sCharDataTaskIndex++;
                                            mLoginTask.mTaskIndex = sCharDataTaskIndex;
                                            mLoginTask.execute(serverName);
                                        }

                                        @Override
                                        public void onCancel()
                                        {

                                        }
                                    });
                                }
                            }).create().show();
                }
                else if (result == LoginCode.RES_DOWNLOAD_ERR)
                {
                    // Also the outcome of a failed resource index parse, an interrupted version
                    // check, or a version result that is null or has m_ret -1.
                    DialogOk("提示信息", "下载资源索引失败，无法登录！");
                }
                else if (result == LoginCode.OLD_ROLE)
                {

                    if (Config.IS_LOAD_CONFIG_IN_UI)
                    {
                        // In this mode the resource index check runs here on the UI thread; a
                        // failure closes the dialog and ends the attempt without entering the
                        // game.
                        LoginCode ret = DoResIndexCheck(mServerInfo);
                        if (ret == LoginCode.RES_DOWNLOAD_ERR || ret == LoginCode.NEED_NEW_VERSION)
                        {
                            DialogOk("提示信息", "测试版本：资源下载失败或者是需要更高的版本号!");
                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss();
                            mLoginTask = null;
                            return;
                        }
                    }

                    // On success the server is saved as recent, the home HTTP handler is set up on
                    // the main thread, and push registration and the periodic award task start.
                    // Only after that is the dialog closed and the host told to enter the game.
                    SelectServerService.Ins().recordRecentServer_InUI(serverName);

                    //开始登录WAP homeland
                    HomeHttpMgr.Ins().P_InitHandler_InMainThread();

                    //注册信鸽
                    xgReg();
                    AwardService.Ins().executeAwardCenterWeiLingQuTaskInPeriod();


                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                    logger.info("开始登录请求结束.........................................................");

                    goIntoGame();

                }
                else if (result == LoginCode.LOGIN_NO_ROLES_ERROR)
                {
                    logger.info("no charinfo in this server");
                    DialogOk("提示信息", "对不起！您需要在《炫舞时代》电脑客户端中该大区创建角色后才可以进入！");
                }
                else if (result == LoginCode.TIME_OUT)
                {
                    logger.info("cnnt server time out ");

                    DialogOk("提示信息", "对不起，无法连接服务器，请稍后再试！");
                }
                else if (result == LoginCode.LOGIN_LOGIC_SERVER_FAILED)
                {
                    logger.info("LOGIN_LOGIC_SERVER_FAILED");

                    DialogOk("提示信息", "无法登录服务器！");
                }
                else if (result == LoginCode.NET_CANT_CONNECT)
                {
                    logger.info("NET_CANT_CONNECT");
                    DialogOk("提示信息", "连接服务器失败,请检查手机网络连接!");
                }
                else if (result == LoginCode.NO_NET)
                {
                    DialogOk("提示信息", "您当前未打开网络连接，请重试！");
                }
                else
                {
                    DialogOk("提示信息", "未知错误！");
                }

                // Reached after every code handled in this branch, including success, so
                // loginToServer can accept a new attempt.
                mLoginTask = null;

            }
        }
    }

    /**
     * Started only after a successful push registration. It loads award activity status in the
     * background, then on the UI thread tags the device for push when a period-login reward is
     * still unclaimed.
     */
    class AwardCenterXGTask extends AsyncTask<Void, Integer, Integer>
    {
        @Override
        protected Integer doInBackground(Void... params)
        {
            logger.debug("AwardCenterInitTask in thread:" + Thread.currentThread().getId());
            int result;
            // A SyncOpException's error code becomes the result, so 0 means success and any other
            // value is only logged in onPostExecute.
            try
            {
                result = AwardService.Ins().initAllActivityStatusInfo_Sync();
            }
            catch (SyncOpException e)
            {
                result = e.mErrorCode;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // Tagging also requires the character to be logged in still; a failed load or a
            // logged-out state only writes logs.
            if (result == 0 && CharService.Ins().IsLogin())
            {
                CMobileSystemBonusResult mSystemBonusResult = AwardService.Ins().getmServerSystemBonusInfo();
                for (CMobileSystemPresentInfo presentInfo : mSystemBonusResult.mSystemBonusInfos.ListContent)
                {
                    // Maps the server's numeric type straight to an enum ordinal, so enum order
                    // must match the server's values. A type this client does not know is skipped.
                    if (presentInfo.mnPresentType < 0 || presentInfo.mnPresentType >= AwardConstants.ActivityType.values().length)
                    {
                        continue;
                    }
                    AwardConstants.ActivityType type = AwardConstants.ActivityType.values()[presentInfo.mnPresentType];
                    if (type == AwardConstants.ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN
                            && presentInfo.mBonusStatus == 0)
                    {
                        XGPushManager.setTag(XApplication.getAppContext(), XGTag.WEI_LING_QU.desc);
                        return;
                    }
                }
                // When the server's bonus list has no unclaimed period-login entry, the
                // logic-level award list is checked by the same rule, comparing the status enum's
                // ordinal with 0. Each loop stops at its first match, so the tag is set at most
                // once per run.
                for (LogicAwardInfo awardInfo : AwardService.Ins().getAllAwardInfo())
                {
                    if (awardInfo.mType == AwardConstants.ActivityType.PRESENT_TYPE_MOBILE_PERIOD_LOGIN
                            && awardInfo.mStatus.ordinal() == 0)
                    {
                        XGPushManager.setTag(XApplication.getAppContext(), XGTag.WEI_LING_QU.desc);
                        return;
                    }
                }

            }
            else
            {
                logger.info("AwardCenterInitTask ServerReturn:" + result);
                logger.info("AwardCenterInitTask LoginStatus:" + CharService.Ins().IsLogin());
                logger.error("Award cannot in loadingDialog show.");
            }
        }
    }

    /**
     * Registers this device for push under the logged-in character's Accid, which is why it is
     * called only after a successful login; the whole step is skipped when Config.IS_DEBUG is set.
     * The push service is started and unregisterPush is called before registerPush. A successful
     * registration starts AwardCenterXGTask, and a failure is ignored.
     */
    private void xgReg()
    {
        // 信鸽推送注册，在登陆成功之后再注册
        if (!Config.IS_DEBUG)
        {
            Context context = getActivity().getApplicationContext();
            Intent service = new Intent(context, XGPushService.class);
            context.startService(service);
            XGPushManager.unregisterPush(context);
            XGPushManager.registerPush(context, String.valueOf(CharService.Ins().getCharInf().Accid), new XGIOperateCallback()
            {
                @Override
                public void onSuccess(Object arg0, int arg1)
                {
                    Log.d("tag_xg", "信鸽注册成功");
                    new AwardCenterXGTask().execute();
                }

                @Override
                public void onFail(Object arg0, int arg1, String arg2)
                {
                }
            });
        }
    }

    /**
     * Shows a one-button message, but only while the global UI state is UI_SECOND_LOGIN; results
     * that arrive after the user has left this screen are dropped without a message.
     */
    private void DialogOk(String title, String msg)
    {
        if (GlobalStateService.Ins().GetState() != GlobalUIState.UI_SECOND_LOGIN)
        {
            return;
        }

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
        customBuilder.setTitle(title).
                setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Cleans up in this order: close the dialog, cancel a running task with interruption so that
     * AsyncTask calls onCancelled instead of onPostExecute for it, then clear the server-list
     * callbacks in SelectServerService.
     */
    @Override
    public void onDestroy()
    {
        logger.debug("SecondLoginFragment onDestroyView...............................");
        super.onDestroy();

        if (mLoadingDialog != null)
        {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        if (mLoginTask != null)
        {
            mLoginTask.cancel(true);
        }
        mLoginTask = null;
        SelectServerService.Ins().SetNotifyIdclistChanged(null);
        SelectServerService.Ins().SetNotifyProxyChanged(null);
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Unless the app is newly created, marks this screen as current in GlobalStateService;
     * DialogOk and the update branches depend on this state.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (!GlobalStateService.Ins().IsNewCreate())
        {
            GlobalStateService.Ins().SetState(GlobalUIState.UI_SECOND_LOGIN, true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Unless the app is newly created, every resume clears the password-login flag.
        if (!GlobalStateService.Ins().IsNewCreate())
        {
            GlobalStateService.Ins().SetLoginWithPassword(false);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (GlobalStateService.Ins().IsNewCreate())
        {

        }
    }

    /**
     * Stores 1 under the ISUPDATE key in the private preferences file of the same name; commit
     * writes synchronously on the calling thread.
     */
    public void unTabYYconfig()
    {
        logger.info("unTabYYconfig..........");
        SharedPreferences sharedPreferencesUpdate = XApplication.getAppContext().getSharedPreferences(
                SharedPreferenceName.ISUPDATE, Context.MODE_PRIVATE);
        sharedPreferencesUpdate.edit().putInt(SharedPreferenceName.ISUPDATE, 1).commit();
    }

    /**
     * Implemented by the host. This fragment calls goSelectServer from the server row, back from
     * the account button, goIntoGame after a successful login, and goVersionUpdate for an in-app
     * update.
     */
    public interface SecondLoginListener
    {
        void goSelectServer();

        void goIntoGame();

        void back();

        void goSignIn();

        void goVersionUpdate();
    }

}
