/*
 * Shows the ticket bank screen: the player's ticket balance, total saves and earnings, a list of
 * transactions, and an overlay window for making a deposit. Figures are read from the CharService,
 * TicketBankService and ServerTimeService singletons, and refreshInfo and refreshSaveWindow copy
 * them into the views. Network work runs in two AsyncTasks: TicketBankLoadTask reloads all
 * transactions, and SendDepositTask sends one deposit. Their onPostExecute methods refresh the
 * views, and after most deposit outcomes a reload is chained. onCreateView must run before
 * onResume, back or either task, because it assigns every view field those methods use.
 */
package cynedor.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.constants.enums.SocketCnntCode;
import framework.net.ticketbank.CMobileTicketBankConf;
import framework.net.ticketbank.CMobileTicketTransaction;
import framework.net.ticketbank.TicketBankResult;

import org.apache.log4j.Logger;

import cynedor.constants.CommonConstants;
import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.servertime.ServerTimeService;
import cynedor.service.ticketbank.TicketBankService;
import cynedor.ui.component.OnClickListener_CoolDown;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.CustomDialogMgr;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.utils.DateUtil;
import cynedor.utils.UiUtils;

public class TicketBankFragment extends Fragment {
	private final static Logger logger = Logger.getLogger("h3d");
	
	/**
	 * Navigation callbacks. They are called without a null check from the header back button, list
	 * clicks and back(), so setListener must be called before any of them runs.
	 */
	private TicketBankFragmentListener mListener;
	
	private TextView	mRefreshTime;
	private Button		mRefreshButton;
	
	private TextView	mMyTicket;		//我的点卷
	private TextView	mMySave;		//存款
	private TextView	mMyEarns;		//盈利
	
	private Button		mSaveNowBtn;
	private ListView	mListView;
	private TextView	mNoMySavesText;
	/**
	 * Stays null until onCreateView builds it, which is why the item click handler checks for
	 * null.
	 */
	private TicketBankListViewAdapter mAdapter = null;
	
	private RelativeLayout mSaveWindow;
	private TextView	mSaveTime;		//存款期限
	private TextView	mSaveRate;		//页面时日利率
	private TextView	mSaveRateYear;	//页面年利率
	private TextView	mNotSaveTicket;	//我未存款点卷
	private TextView	mTip;			//存款提示
	private TextView	mSaveEarn;		//预计获取多少每日利率
	private TextView	mSaveEarnYear;	//一年预计获取利率
	private EditText	mSaveTicketTxt;	//输入的存款值，可输入
	private Button		mMaxBtn;
	private Button		mSavePositiveBtn;
	private Button		mSaveNegativeBtn;
	
	/**
	 * Starts as a default instance, and onCreateView replaces it with the service's config. Its
	 * rate, term and minimum deposit feed the labels, the earnings estimates and the minimum check
	 * on confirm.
	 */
	private CMobileTicketBankConf mTicketBankConf = new CMobileTicketBankConf();
	private LoadingDialog mLoadingDialog;

	public void setListener(TicketBankFragmentListener listener) {
		mListener = listener;
	}
	
	/**
	 * Blocks a second SendDepositTask while one is still running. Confirm sets it, and
	 * SendDepositTask.onPostExecute, onResume and onDestroy clear it.
	 */
	private boolean mBtnLock = false;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With no container nothing is inflated, so none of the view fields are assigned.
		if (null == container) {
			return null;
		}
		view = inflater.inflate(R.layout.fragment_ticket_bank, container, false);
		
		// Dismisses any dialog left from an earlier view of this fragment before a new one is made
		// for this view.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		mLoadingDialog = new LoadingDialog(getActivity(), "加载中，请稍候");
		
		//----------------------------header----------------------------
		UiHeaderLayout header = (UiHeaderLayout)view.findViewById(R.id.bank_top);
		header.setTitleImg(R.drawable.pointbank);
		header.setLeftButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.goMain();
			}
		});
		header.setRightBtnVisible(false);
		
		
		//----------------------------左侧----------------------------
		//刷新时间
		mRefreshTime = (TextView)view.findViewById(R.id.bank_refresh_time);
		// Shows the server time at creation; refreshInfo replaces it after each load.
		mRefreshTime.setText(DateUtil.getTimeString(ServerTimeService.Ins().GetCurServerTime()));
		//刷新按钮
		mRefreshButton = (Button)view.findViewById(R.id.bank_btn_refresh);
		// Clicks are throttled by the cool-down gap CommonConstants.sRefreshGap. The load task
		// dismisses the dialog and refreshes the screen when it finishes.
		mRefreshButton.setOnClickListener(new OnClickListener_CoolDown(
				CommonConstants.sRefreshGap, getActivity()) {
			@Override
			public void onClick_CoolDown(View v) {
				mLoadingDialog.show();
				new TicketBankLoadTask().execute();
			}
		});
		//我的点卷
		mMyTicket = (TextView)view.findViewById(R.id.bank_my_ticket);
		mMyTicket.setText(CharService.Ins().getCharInf().property_info.getTicket() + "");
		//存款
		mMySave = (TextView)view.findViewById(R.id.bank_save);
		mMySave.setText(TicketBankService.Ins().getAllMySaves() + "");
		//盈利
		mMyEarns = (TextView)view.findViewById(R.id.bank_earns);
		mMyEarns.setText(TicketBankService.Ins().getAllMyEarns() + "");
		//存款按钮
		mSaveNowBtn = (Button)view.findViewById(R.id.bank_save_now_btn);
		// refreshSaveWindow clears the input, so each time the window opens it starts empty, with
		// both estimates at "0".
		mSaveNowBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSaveWindow.setVisibility(View.VISIBLE);
				mSaveTicketTxt.requestFocus();
				refreshSaveWindow();
			}
		});
		//存款列表
		mListView = (ListView)view.findViewById(R.id.bank_saves_list);
		mNoMySavesText = (TextView)view.findViewById(R.id.no_my_saves_txt);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the adapter's own copy of the data. The chosen transaction
				// id is stored in TicketBankService so the transaction screen opened by goTransFgt
				// can read it.
				if (mAdapter != null
						&& mAdapter.cData.size() > position) {
					CMobileTicketTransaction action = mAdapter.cData.get(position);
					TicketBankService.Ins().SetTickBankActionId(action.mTicketTransactionId);
					mListener.goTransFgt();
				}
			}
		});
		mAdapter = new TicketBankListViewAdapter(getActivity());
		// The adapter is given the service's list copy, not the list itself.
		mAdapter.setData(TicketBankService.Ins().getMobileTicketTransListCopy());
		mListView.setAdapter(mAdapter);
		mListView.setSelector(R.drawable.comon_transparent);
		mListView.setCacheColorHint(0x00000000);
		// An empty list hides the ListView and shows the "no saves" text instead.
		if (TicketBankService.Ins().getMobileTicketTransListCopy().size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNoMySavesText.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mNoMySavesText.setVisibility(View.VISIBLE);
		}
		
		
		//----------------------------存款窗口----------------------------
		mSaveWindow = (RelativeLayout)view.findViewById(R.id.bank_save_window);
		// Setting any click listener, even null, makes the overlay clickable, so taps on it are
		// consumed instead of reaching the list beneath.
		mSaveWindow.setOnClickListener(null);
		//获取点卷银行静态信息
		mTicketBankConf = TicketBankService.Ins().getMobileTicketBankConfig();
		//存款期限
		mSaveTime = (TextView)view.findViewById(R.id.save_time);
		mSaveTime.setText(mTicketBankConf.mFixDepositDay + "天");
		//存款日利率
		mSaveRate = (TextView)view.findViewById(R.id.save_rate);
		// The stored rate is a fraction, shown as a whole percent with the decimals cut off, e.g.
		// 0.015 → 1.5 → "1%".
		int rate = (int)(mTicketBankConf.mDepositRate * 100);
		mSaveRate.setText(rate + "%");
		//一年利率
		mSaveRateYear = (TextView)view.findViewById(R.id.save_year_rate);
		// The service works out the yearly rate from the daily rate and the term, and it is shown
		// with the same truncation to a whole percent.
		int rateYear = (int)(TicketBankService.Ins().getRatePerYear(mTicketBankConf.mDepositRate, mTicketBankConf.mFixDepositDay) * 100);
		mSaveRateYear.setText(rateYear + "%");
		//我未存款点卷
		mNotSaveTicket = (TextView)view.findViewById(R.id.not_save_ticket);
		mNotSaveTicket.setText(CharService.Ins().getCharInf().property_info.getTicket() + "");
		//存款提示
		mTip = (TextView)view.findViewById(R.id.save_tip);
		mTip.setText("友情提示：存款最小金额为" + mTicketBankConf.mMinDeposit + "点券");
		//预计获取多少每日利率
		mSaveEarn = (TextView)view.findViewById(R.id.save_earn);
		//一年预计获取利率
		mSaveEarnYear = (TextView)view.findViewById(R.id.save_earn_year);
		mSaveEarn.setText("0");
		mSaveEarnYear.setText("0");
		//输入的存款值，可输入
		mSaveTicketTxt = (EditText)view.findViewById(R.id.save_ticket);
		mSaveTicketTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clamps the typed amount to the ticket balance. For example, with a balance of
				// 500, typing 800 replaces the text with "500" and moves the cursor to the end.
				// That setText fires this method again with "500", which goes through the else
				// branch, and the estimates are then computed from the clamped amount.
				if (s != null && s.length() > 0) {
					Log.e("", "onTextChanged:" + s + "--" + start + "-" + before + "-" + count);
					int num = 0;
					long lnum = Long.parseLong(s.toString());
					if (lnum > Integer.MAX_VALUE 
							|| lnum > CharService.Ins().getCharInf().property_info.getTicket()) {
						num = CharService.Ins().getCharInf().property_info.getTicket();
						String sText = num + "";
						mSaveTicketTxt.setText(sText);
						mSaveTicketTxt.setSelection(sText.length());
					} else {
						num = Integer.parseInt(s.toString());
					}
					// Both estimates come from the service using the configured rate, and the
					// yearly one also uses the deposit term.
					mSaveEarn.setText(TicketBankService.Ins().getEarn(mTicketBankConf.mDepositRate, num) + "");
					mSaveEarnYear.setText(TicketBankService.Ins().getEarnPerYear(mTicketBankConf.mFixDepositDay, 
							mTicketBankConf.mDepositRate, num) + "");
				} else {
					// Runs when the text is cleared, for example by refreshSaveWindow.
					mSaveEarn.setText("0");
					mSaveEarnYear.setText("0");
				}
			}
		});
		//最大按钮
		mMaxBtn = (Button)view.findViewById(R.id.save_ticket_max);
		// Fills in the whole balance. The text watcher then recalculates both estimates.
		mMaxBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sText = CharService.Ins().getCharInf().property_info.getTicket() + "";
				mSaveTicketTxt.setText(sText);
				mSaveTicketTxt.setSelection(sText.length());
			}
		});
		//确认存款
		mSavePositiveBtn = (Button)view.findViewById(R.id.save_positive_btn);
		mSavePositiveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = mSaveTicketTxt.getText().toString();
				// Empty input gets the same minimum-amount message as an amount below mMinDeposit.
				// The upper bound is already enforced by the text watcher's clamp.
				if (s != null && s.length() > 0) {
					int num = Integer.parseInt(s.toString());
					if (num < mTicketBankConf.mMinDeposit) {
						UiUtils.showMsg(getActivity(), "存款最小金额为" + mTicketBankConf.mMinDeposit + "点券");
					} else if (!mBtnLock) {
						mBtnLock = true;
						mLoadingDialog.show();
						new SendDepositTask().execute(num);
					}
				} else {
					UiUtils.showMsg(getActivity(), "存款最小金额为" + mTicketBankConf.mMinDeposit + "点券");
				}
			}
		});
		//取消
		mSaveNegativeBtn = (Button)view.findViewById(R.id.save_negative_btn);
		mSaveNegativeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSaveWindow.setVisibility(View.GONE);
				// The keyboard is hidden only when a focused view with a window token exists to
				// hide it from.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				if ( getActivity().getCurrentFocus() != null&& getActivity().getCurrentFocus().getWindowToken() != null ) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				// Resets the input and estimates, so reopening the window starts from zero.
				refreshSaveWindow();
			}
		});
		
		//方便检查硬件加速使用
		if (view != null && CharService.Ins().getCurrLevel() >= 11) {
			logger.error("TicketBankFragment is HardwareAccelerated:" + view.isHardwareAccelerated());
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBtnLock = false;
		CustomDialogMgr.Ins().DismissAll();
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mBtnLock = false;
		if (GlobalStateService.Ins().getIsClickInTicketBank()) {
			GlobalStateService.Ins().setIsClickInTicketBank(false);
		} else {
			mLoadingDialog.show();
			new TicketBankLoadTask().execute();
		}		
		refreshInfo();
		refreshSaveWindow();
	}
	
	/**
	 * Back closes an open deposit window first, and resets it. Only when the window is closed does
	 * it leave to the main screen.
	 */
	public void back() {
		if (mSaveWindow != null
				&& mSaveWindow.getVisibility() == View.VISIBLE) {
			mSaveWindow.setVisibility(View.GONE);
			refreshSaveWindow();
		} else {
			mListener.goMain();
		}
	}
	
	/**
	 * Reloads every transaction on a background thread and returns the socket status code.
	 */
	private class TicketBankLoadTask extends AsyncTask<Void, Integer, Integer> {

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			return TicketBankService.Ins().sendLoadAllTicketTrans_Not_UI();
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Integer nRet) {
			// The dialog is dismissed before the activity check, so it is closed even when the
			// fragment has been detached.
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			if (getActivity() == null) {
				return;
			}
			
			// On success the deposit window is closed and both the summary and the save window are
			// redrawn from the reloaded service data.
			if (nRet != SocketCnntCode.CONNECTED.value) {
				UiUtils.showMsg(getActivity(), "获取点券银行信息失败，请检查网络！");
			} else {
				mSaveWindow.setVisibility(View.GONE);
				refreshInfo();
				refreshSaveWindow();
			}
		}
		
	}
	
	/**
	 * Sends one deposit, taking the amount from params[0]. The result has two parts: the returned
	 * socket status, and the server's result code held in the service's deposit response event.
	 */
	private class SendDepositTask extends AsyncTask<Integer, Integer, Integer> {
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			return TicketBankService.Ins().sendDepositeTicket_Not_UI(params[0]);
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Integer nRet) {
			// Cleared first so another deposit can be submitted whatever the outcome.
			mBtnLock = false;
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			if (getActivity() == null) {
				return;
			}
			refreshSaveWindow();
			
			// The code is read before the connection check, but it is only looked at once the
			// connection has succeeded, since that branch is tested first.
			int resCode = TicketBankService.Ins().getMobileDepositeTicketResEvent().nRet;
			if (nRet != SocketCnntCode.CONNECTED.value) {
				new CustomDialog.Builder(TicketBankFragment.this.getActivity())
						.setTitle("提示信息")
						.setMessage("存款失败，请检查网络。")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
										dialoginterface.dismiss();
									}
								}).create().show();
			} else if (resCode == TicketBankResult.ETBR_SUCC.value) {
				new CustomDialog.Builder(TicketBankFragment.this.getActivity())
						.setTitle("提示信息")
						.setMessage("存款成功！")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
										dialoginterface.dismiss();
										if (mLoadingDialog != null) {
											mLoadingDialog.show();
										}
										new TicketBankLoadTask().execute();
									}
								}).create().show();
				
			} else if (resCode == TicketBankResult.ETPR_DEP_BALANCE_NOTENOUHT.value) {
				new CustomDialog.Builder(TicketBankFragment.this.getActivity())
						.setTitle("提示信息")
						.setMessage(TicketBankResult.ETPR_DEP_BALANCE_NOTENOUHT.desc)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
										dialoginterface.dismiss();
									}
								}).create().show();
			} else if (resCode == TicketBankResult.ETPR_DEP_TRANS_TOOMUCH.value) {
				new CustomDialog.Builder(TicketBankFragment.this.getActivity())
						.setTitle("提示信息")
						.setMessage(TicketBankResult.ETPR_DEP_TRANS_TOOMUCH.desc)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
										dialoginterface.dismiss();
										mSaveWindow.setVisibility(View.GONE);
										if (mLoadingDialog != null) {
											mLoadingDialog.show();
										}
										new TicketBankLoadTask().execute();
									}
								}).create().show();
			} else {
				new CustomDialog.Builder(TicketBankFragment.this.getActivity())
						.setTitle("提示信息")
						.setMessage("您的账户点券数量发生变化，请刷新确认。")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialoginterface, int i) {
										dialoginterface.dismiss();
										mSaveWindow.setVisibility(View.GONE);
										if (mLoadingDialog != null) {
											mLoadingDialog.show();
										}
										new TicketBankLoadTask().execute();
									}
								}).create().show();
			}
		}
		
	}
	
	/**
	 * Resets the deposit window to the current balance with empty input. Clearing the text
	 * triggers the watcher's empty branch, which writes "0" to the estimates as well.
	 */
	private void refreshSaveWindow() {
		mNotSaveTicket.setText(CharService.Ins().getCharInf().property_info.getTicket() + "");
		mTip.setText("友情提示：存款最小金额为" + mTicketBankConf.mMinDeposit + "点券");
		mSaveEarn.setText("0");
		mSaveEarnYear.setText("0");
		mSaveTicketTxt.setText("");
	}
	
	/**
	 * Redraws the summary from the services. When the transaction list is empty, only the
	 * visibility changes and the adapter keeps whatever data it held before.
	 */
	private void refreshInfo() {
		mRefreshTime.setText(DateUtil.getTimeString(ServerTimeService.Ins().GetCurServerTime()));
		mMyTicket.setText(CharService.Ins().getCharInf().property_info.getTicket() + "");
		mMySave.setText(TicketBankService.Ins().getAllMySaves() + "");
		mMyEarns.setText(TicketBankService.Ins().getAllMyEarns() + "");
		if (TicketBankService.Ins().getMobileTicketTransListCopy().size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNoMySavesText.setVisibility(View.GONE);
			mAdapter.setData(TicketBankService.Ins().getMobileTicketTransListCopy());
			mAdapter.notifyDataSetChanged();
		} else {
			mListView.setVisibility(View.GONE);
			mNoMySavesText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * goMain leaves the bank, and goTransFgt opens the transaction whose id was just stored in
	 * TicketBankService.
	 */
	public interface TicketBankFragmentListener {
		public void goMain();
		public void goTransFgt();
	}
}
