/*
 * Shows one ticket-bank deposit held by TicketBankService and lets the user withdraw all of it,
 * only the principal, or only the interest. onCreateView reads the stored transaction id and
 * expiry time, and VisitViews fills the text fields and shows either the expired or the unexpired
 * button layout. A Timer armed in onResume and cancelled in onPause switches the screen to the
 * expired state when the expiry time passes. Each withdraw path takes mUILocked, records the type
 * in mSendDataWithdrawType and starts TicketBankWithdrawalsTask, whose onPostExecute clears the
 * lock and passes the network result to DoResponseWithdrawals. That method picks a result dialog
 * by the recorded type, and the dialog leads back through mGoBackFunc, so setListener must have
 * been called before any of these dialogs is confirmed.
 */
package cynedor.ui.ticket;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.SocketCnntCode;
import framework.font.FontManager;
import framework.net.ticketbank.CMobileTicketTransaction;
import framework.net.ticketbank.CMobileWithDrawTicketEvent;

import java.sql.Timestamp;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import cynedor.constants.enums.TicketBankWithdrawType;
import cynedor.service.Char.CharService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.systm.SystemService;
import cynedor.service.ticketbank.TicketBankService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.CustomDialogMgr;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.main.IMainGoBack;
import cynedor.ui.manage.FgtManager;
import cynedor.utils.DateUtil;

public class TicketBankWithdrawFragment extends Fragment implements android.view.View.OnClickListener {
	private static final Logger logger = Logger.getLogger("h3d");
	
	/**
	 * mExpireState holds one of these two values; VisitViews and the principal confirm button are
	 * the places that read it.
	 */
	private static final int EXPIRE_STATE = 1; // 过期为1，不过期为0
	private static final int UNEXPIRE_STATE = 0;
	
	/**
	 * Message code sent by the refresh timer to mRefreshHandler.
	 */
	private static final int sRefreshUI = 1;
	
	private UiHeaderLayout mHeader = null;
	private LoadingDialog mLoadingDialog = null;
	/**
	 * Guards against double taps. The withdraw listeners set it; task completion, the principal
	 * dialog buttons, onResume and onDestroy clear it. The top-left listener sets and clears it
	 * within the same call.
	 */
	private boolean mUILocked = false;
	private Timer mRefreshTimer = null;
	
	/**
	 * A value of -1 means no deposit was loaded, and VisitViews then shows a failure dialog
	 * instead of the deposit details.
	 */
	private long mTicketTransactionId;	// 当前存储的id
	
	// 发送数据要使用的取出类型：收到回包后根据此类型显示提示
	private TicketBankWithdrawType mSendDataWithdrawType = null;
	
	private boolean mbLoadDataSuccess = false;
	
	private IMainGoBack mGoBackFunc;
	
	private View mSelfView = null;
	
	private ScrollView mLayoutScroll = null;
	private LinearLayout mLayoutExpire = null;
	private LinearLayout mLayoutUnExpire = null;
	
	private TextView mButtonAll = null;
	private TextView mButtonPrincipal = null;
	private TextView mButtonInterest = null;
	private TextView mTextTime = null;
	private TextView mTextMoney = null;
	private TextView mTextFixDay = null;
	private TextView mTextProfit = null;
	private TextView mTextState = null;
	
	private int mExpireState = UNEXPIRE_STATE;
	
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// Without a parent container nothing is inflated, and none of the view fields below are
		// set.
		if (container == null) {
            return null;
        }
		
		mSelfView = inflater.inflate(R.layout.activity_withdrawals_bank, container, false);
		FontManager.getInstance().changeFonts(mSelfView);
		
    	// 获取mTicketTransactionId，判断本次取钱执行否
    	mTicketTransactionId = TicketBankService.Ins().getMobileTicketTransaction().mTicketTransactionId;
    	if (mTicketTransactionId == -1) {
    		mbLoadDataSuccess = false;
    	} else {
    		mbLoadDataSuccess = true;
    	}
    	
    	// Dismisses any earlier loading dialog before replacing it, so a recreated view cannot
    	// leave an old one on screen.
    	if (mLoadingDialog != null) {
    		mLoadingDialog.dismiss();
    		mLoadingDialog = null;
    	}
    	
    	mLoadingDialog = new LoadingDialog(getActivity(), "加载中，请稍候");
    	
        // Setup head text panel
        mHeader = (UiHeaderLayout)mSelfView.findViewById(R.id.bank_withdrawals_top);
        mHeader.setTitleImg(R.drawable.cunkuan);
        mHeader.setLeftButtonClickListener(listenerBtnTopLeft);
        
        CMobileTicketTransaction ticketTransaction = TicketBankService.Ins().getMobileTicketTransaction();
        Timestamp curServerTime = ServerTimeService.Ins().GetCurServerTime();
		// An expiry equal to the server time counts as expired. This matches SetRefreshTimer,
		// which only arms a timer when the remaining time is above zero: with a 0 ms gap no timer
		// runs, and the state is already expired here.
		if (ticketTransaction.mExpTime.before(curServerTime) ||  ticketTransaction.mExpTime.equals(curServerTime)) {
			mExpireState = EXPIRE_STATE;
		} else {
			mExpireState = UNEXPIRE_STATE;
		}
    	
        // 加载layout
        VisitViews();
        
        // This check only writes a log line and does not change the view.
        if(mSelfView != null && CharService.Ins().getCurrLevel() >= 11)
        	logger.error("TicketBankWithDrawFragment is HardwareAccelerated:"+ mSelfView.isHardwareAccelerated());

		return mSelfView;
	}
	
	public void setListener(IMainGoBack func) {
		mGoBackFunc = func;
	}
	
	/**
	 * Computes the milliseconds left until expiry. For example, an expiry 90,000 ms after the
	 * server time gives a one-shot task that fires after 90 s. Any earlier timer is cancelled
	 * first, so repeated resumes do not stack timers. A gap of zero or less arms nothing.
	 */
	private void SetRefreshTimer() {
		Timestamp curServerTime = ServerTimeService.Ins().GetCurServerTime();
		long timespan = TicketBankService.Ins().getMobileTicketTransaction().mExpTime.getTime() - curServerTime.getTime();

		if (mRefreshTimer != null) {
			mRefreshTimer.cancel();
		}

		if (timespan > 0) {
			mRefreshTimer = new Timer();
			mRefreshTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The task runs on the Timer's own thread, so it posts a message instead of
					// touching views directly.
					Message msg = new Message();
					msg.what = sRefreshUI;
					mRefreshHandler.sendMessage(msg);
				}

			}, timespan);
		}
	}
	
	private void CancelRefreshTimer() {
		if (mRefreshTimer != null) {
			mRefreshTimer.cancel();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case sRefreshUI:
				// The state is set to expired unconditionally because the timer is only scheduled
				// for the moment of expiry.
				mExpireState = EXPIRE_STATE;
				VisitViews();
				break;
			}
		}
	};
	
	// 绑定布局
	private void VisitViews() {
		logger.debug("bank withdrawals visit views.");
		CMobileTicketTransaction ticketTransaction = TicketBankService.Ins().getMobileTicketTransaction();
		
		if (!mbLoadDataSuccess) {
			// 加载数据失败
			new CustomDialog.Builder(getActivity())
			.setTitle("提示信息")
			.setMessage("加载数据失败")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mGoBackFunc.Goback();
					}
				}).create().show();
			
		} else {
			mLayoutScroll = (ScrollView)mSelfView.findViewById(R.id.bank_withdrawals_Layout_scroll);
			mLayoutScroll.setVisibility(View.VISIBLE);
			mTextTime = (TextView)mSelfView.findViewById(R.id.bank_withdrawals_time_text);
			mTextTime.setText(DateUtil.getDateLineString(ticketTransaction.mDepositeTime));
			mTextMoney = (TextView)mSelfView.findViewById(R.id.bank_withdrawals_money_text);
			mTextMoney.setText(ticketTransaction.mBalance + "");
			mTextFixDay = (TextView)mSelfView.findViewById(R.id.bank_withdrawals_fixDay_text);
			mTextFixDay.setText(TicketBankService.Ins().getMobileTicketBankConfig().mFixDepositDay + "天");
			mTextProfit = (TextView)mSelfView.findViewById(R.id.bank_withdrawals_profit_text);
			// Profit comes from getEarn applied to the configured deposit rate and the current
			// balance.
			mTextProfit.setText("+" + TicketBankService.Ins().getEarn(TicketBankService.Ins().getMobileTicketBankConfig().mDepositRate, 
					TicketBankService.Ins().getMobileTicketTransaction().mBalance));
			
			mLayoutExpire = (LinearLayout)mSelfView.findViewById(R.id.bank_withdrawals_layout_expire);
			mLayoutUnExpire = (LinearLayout)mSelfView.findViewById(R.id.bank_withdrawals_layout_unexpire);
			
			mTextState = (TextView)mSelfView.findViewById(R.id.bank_withdrawals_state_text);
			// Only one of the two button layouts is visible at a time, chosen by mExpireState.
			if (mExpireState == EXPIRE_STATE) {
				mLayoutExpire.setVisibility(View.VISIBLE);
				mLayoutUnExpire.setVisibility(View.GONE);
				// 已到期
				mTextState.setText("已到期");
				mTextState.setTextColor(Color.parseColor("#ff42AD0D"));
			} else {
				mLayoutExpire.setVisibility(View.GONE);
				mLayoutUnExpire.setVisibility(View.VISIBLE);
				
				// 还剩多少天到期
				Timestamp curServerTime = ServerTimeService.Ins().GetCurServerTime();
				// The remaining days are counted by DateUtil.daysApart from the server time to the
				// expiry time.
				mTextState.setText("还剩" + DateUtil.daysApart(curServerTime, ticketTransaction.mExpTime) + "天");
				mTextState.setTextColor(Color.parseColor("#FF6347"));
			}
			
			mButtonAll = (TextView)mSelfView.findViewById(R.id.bank_withdrawals_btn_all);
			mButtonAll.setOnClickListener(listenerBtnAll);
	
			mButtonPrincipal = (TextView)mSelfView.findViewById(R.id.bank_withdrawals_btn_pricipal);
			mButtonPrincipal.setOnClickListener(listenerBtnPrincipal);
	
			mButtonInterest = (TextView)mSelfView.findViewById(R.id.bank_withdrawals_btn_interest);
			mButtonInterest.setOnClickListener(listenerBtnInterest);
		}
	}
	
	/**
	 * Handles the task result. CNNT_FAILED and TIME_OUT each show a network dialog. CONNECTED
	 * first refreshes the ticket count, then checks nRet. Any other code does nothing.
	 */
	public void DoResponseWithdrawals(SocketCnntCode code)
	{
		logger.debug("withdrawalsActivity bank DoResponseWithdrawals, withdraw type = " + mSendDataWithdrawType);
		
		if(code == SocketCnntCode.CNNT_FAILED)
		{
			new CustomDialog.Builder(getActivity())
				.setTitle("提示信息")
				.setMessage("发送失败，请检查网络！")
				.setNegativeButton("确定", null).create().show();
		}else if(code == SocketCnntCode.TIME_OUT)
		{
			new CustomDialog.Builder(getActivity())
				.setTitle("提示信息")
				.setMessage("请求超时，请检查网络！")
				.setNegativeButton("确定", null).create().show();
		}else if(code == SocketCnntCode.CONNECTED)
		{	
			// 收到回包
			// 更新点券数量
			SystemService.getInstance().updateDianquanCount();
			
			Log.e("ticket", TicketBankService.Ins().GetMobileWithDrawTicketResEvent().nRet+"");
			// A nonzero nRet means the server refused the withdrawal; the dialog then returns to
			// the main screen instead of showing a success message.
			if (TicketBankService.Ins().GetMobileWithDrawTicketResEvent().nRet != 0) {
				// 取款失败，可能是点券数量发生了变化
				new CustomDialog.Builder(getActivity())
				.setTitle("提示信息")
				.setMessage("您的点券数量发生变化，请刷新确认。")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 返回主界面
						mGoBackFunc.Goback();
					}
				})
				.create().show();

				return;
			}
			
			// 取款成功，按取出类型显示提示
			switch (mSendDataWithdrawType) {
			case TypeALL:
				ShowWithdrawAllDiag();
				break;
				
			case TypePrincipal:
				ShowWithdrawPrincipalDiag();
				break;
				
			case TypeInterest:
				ShowWithdrawInterestDiag();
				break;

			default:
				break;
			}
		}
	}
	
	private View.OnClickListener listenerBtnTopLeft = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Blocks the back action while a withdrawal or dialog holds the lock.
			if (mUILocked)
				return;
			mUILocked = true;
			
			FgtManager.Ins().Pop();
			mUILocked = false;
		}
	};
	
	private View.OnClickListener listenerBtnAll = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mUILocked) {
				return;
			} else {
				mUILocked = true;
			}
			
			// 加载框
			mLoadingDialog.show();
			
			// 存储取出类型
			mSendDataWithdrawType = TicketBankWithdrawType.TypeALL;
			// 取款
			new TicketBankWithdrawalsTask().execute(TicketBankWithdrawType.TypeALL.getValue());
		}
	};
	
	private View.OnClickListener listenerBtnPrincipal = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mUILocked) {
				return;
			} else {
				mUILocked = true;
			}

			// 显示本金存款警告框
			CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
			builder.setTitle("提示信息");
			builder.setMessage("您存入的金额未达到存款期限，取出后将无法获取利息哦！确定要取出存款吗？");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mUILocked = false;
					dialog.dismiss();
				}
			});

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mUILocked = false;
					dialog.dismiss();
					// Checks the state again on confirm, because the refresh timer may have
					// switched it to expired while the dialog was open. Once expired, the
					// principal request is not sent and a refresh message is shown instead.
					if (mExpireState != EXPIRE_STATE) {
						// 加载框
						mLoadingDialog.show();
						
						mSendDataWithdrawType = TicketBankWithdrawType.TypePrincipal;
						// 取款
						new TicketBankWithdrawalsTask().execute(mSendDataWithdrawType.getValue());
					} else {
						// 当前存款已经存满到期限，显示到期提示
						new CustomDialog.Builder(getActivity())
							.setTitle("提示信息")
							.setMessage("当前您的这笔存款状态已经发生变化，请您点击确认按钮刷新。")
							.setNegativeButton("确定", null).create().show();
					}
				}
			});

			builder.create().show();
		}
	};
	
	private View.OnClickListener listenerBtnInterest = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mUILocked) {
				return;
			} else {
				mUILocked = true;
			}

			// 加载框
			mLoadingDialog.show();
			
			mSendDataWithdrawType = TicketBankWithdrawType.TypeInterest;
			// 取款
			new TicketBankWithdrawalsTask().execute(TicketBankWithdrawType.TypeInterest.getValue());
		}
	};
	
	/**
	 * Sends one withdraw request off the UI thread and returns the connection code to
	 * onPostExecute on the UI thread.
	 */
	private class TicketBankWithdrawalsTask extends AsyncTask<Integer, Integer, SocketCnntCode> {

		private long mTicketTransactionId = 0;
		@Override
		protected void onPreExecute() {
			// Copies the id on the UI thread before doInBackground builds the event.
			mTicketTransactionId = TicketBankWithdrawFragment.this.mTicketTransactionId;
		}
		
		@Override
		protected SocketCnntCode doInBackground(Integer... params)
		{
			CMobileWithDrawTicketEvent event = new CMobileWithDrawTicketEvent();
			event.mTicketTransactionId = mTicketTransactionId;
			// params[0] is the getValue() of the chosen TicketBankWithdrawType.
			event.mDrawType = params[0];
			return TicketBankService.Ins().SendWithdrawals_Not_UI(event);
		}
		
		@Override
		protected void onPostExecute(SocketCnntCode code)
		{
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			mUILocked = false;
			// With no activity there is nothing to host dialogs, so only the ticket count is
			// refreshed on CONNECTED.
			if (getActivity() == null) {
				if (code == SocketCnntCode.CONNECTED) {
					SystemService.getInstance().updateDianquanCount();
				}
				return;
			}
			
			DoResponseWithdrawals(code);
		}
	}
	
	/**
	 * The amounts come from the service's current transaction and config at the moment the dialog
	 * is built.
	 */
	private void ShowWithdrawAllDiag() {
		// 显示全部取款后提示信息
		int ticket = TicketBankService.Ins().getMobileTicketTransaction().mBalance;
		int profit = TicketBankService.Ins().getEarn(TicketBankService.Ins().getMobileTicketBankConfig().mDepositRate, 
						TicketBankService.Ins().getMobileTicketTransaction().mBalance);
		new CustomDialog.Builder(getActivity())
		.setTitle("提示信息")
		.setMessage("您从银行成功取出 " + ticket + " 点券，利息 " + profit + " 点券")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ReturnToBank(TicketBankWithdrawType.TypeALL);
				}
			})
		.create().show();
	}
	
	private void ShowWithdrawPrincipalDiag() {
		// 显示本金取款后提示信息
		int ticket = TicketBankService.Ins().getMobileTicketTransaction().mBalance;
		new CustomDialog.Builder(getActivity())
		.setTitle("提示信息")
		.setMessage("您从银行成功取出 " + ticket + " 点券")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ReturnToBank(TicketBankWithdrawType.TypePrincipal);
				}
			})
		.create().show();
	}
	
	private void ShowWithdrawInterestDiag() {
		// 显示利息取款后提示信息
		int profit = TicketBankService.Ins().getEarn(TicketBankService.Ins().getMobileTicketBankConfig().mDepositRate, 
				TicketBankService.Ins().getMobileTicketTransaction().mBalance);
		new CustomDialog.Builder(getActivity())
		.setTitle("提示信息")
		.setMessage("您从银行成功取出利息 " + profit + " 点券，未取出本金，将重新存储并开始计算利息！")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ReturnToBank(TicketBankWithdrawType.TypeInterest);
				}
			})
		.create().show();
	}
	
	/**
	 * Every success dialog ends here and leaves through mGoBackFunc.
	 */
	private void ReturnToBank(TicketBankWithdrawType eOperate) {
		Bundle bundle = new Bundle();
		bundle.putInt("operate", eOperate.getValue());
		mGoBackFunc.Goback();
	}
	
	/**
	 * Required by the implemented interface; the buttons use their own dedicated listeners
	 * instead.
	 */
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Clears any stale lock and rearms the expiry timer for the time left.
		mUILocked = false;
		
		SetRefreshTimer();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Stops the timer so it cannot fire while the fragment is paused.
		CancelRefreshTimer();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		mUILocked = false;
		
		// Closes every open custom dialog along with the loading dialog, so none stays open after
		// the fragment is destroyed.
		CustomDialogMgr.Ins().DismissAll();
		
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
}
