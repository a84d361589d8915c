/*
 * Client-side state for the ticket bank: the user's deposits, the bank configuration, and the last
 * deposit and withdrawal replies. Each send method clears its own ready flag, sends one event
 * through SocketWrapper and, when the send code asks to wait, blocks in BaseFunc.Waiting until the
 * matching OnRecv observer callback stores the reply and sets that flag. When the full deposit
 * list arrives, the service refreshes the main screen corner through a listener, cancels all
 * expiry timers and schedules one per unexpired deposit, whose Handler posts a notification at
 * expiry. The read methods derive totals, copies and sorted lists from the cached list.
 */
package cynedor.service.ticketbank;

import android.os.Handler;
import android.os.Message;

import framework.constants.CEventID;
import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;
import framework.net.ticketbank.CMobileDepositeTicketEvent;
import framework.net.ticketbank.CMobileDepositeTicketResEvent;
import framework.net.ticketbank.CMobileGetAllTicketTransEvent;
import framework.net.ticketbank.CMobileGetAllTicketTransResEvent;
import framework.net.ticketbank.CMobileGetTicketBankConfEvent;
import framework.net.ticketbank.CMobileGetTicketBankConfResEvent;
import framework.net.ticketbank.CMobileTicketBankConf;
import framework.net.ticketbank.CMobileTicketTransaction;
import framework.net.ticketbank.CMobileWithDrawTicketEvent;
import framework.net.ticketbank.CMobileWithDrawTicketResEvent;
import framework.net.util.CLongSerialable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.LoginCode;
import cynedor.notification.MessageCenter;
import cynedor.observer.AllNetObvs;
import cynedor.observer.ITicketBankObv;
import cynedor.service.IService;
import cynedor.service.impl.BaseFunc;
import cynedor.service.impl.SyncOpException;
import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.main.MainFragment;
import cynedor.utils.DateUtil;

/**
 * 点券银行服务 <br>
 *
 */
public class TicketBankService implements IService, ITicketBankObv {

	private static final Logger logger = Logger.getLogger("TicketBankService");
	/**
	 * Message what value posted by the expiry timers; it is the only case the deposit handler acts
	 * on.
	 */
	private static final int TERMINATION_OF_DEPOSIT_MSG = 0x01;

	private static volatile TicketBankService sInstance = null;

	/**
	 * 从主页跳转去不同的点券银行fragment 界面的Action Id
	 */
	private long mTickBankActionId = 0;

	/**
	 * Last full deposit list reply; starts empty so the read methods can iterate before any reply,
	 * and logout resets it to a new empty event.
	 */
	private CMobileGetAllTicketTransResEvent mMobileGetAllTicketTransResEvent = new CMobileGetAllTicketTransResEvent();
	private CMobileGetTicketBankConfResEvent mMobileGetTicketBankConfResEvent = new CMobileGetTicketBankConfResEvent();
	private CMobileDepositeTicketResEvent mMobileDepositeTicketResEvent = new CMobileDepositeTicketResEvent();
	/**
	 * Replaced by both the deposit list reply and the configuration reply, so it holds whichever
	 * arrived last.
	 */
	private CMobileTicketBankConf mMobileTicketBankConf = new CMobileTicketBankConf();
	private CMobileWithDrawTicketResEvent mMobileWithDrawTicketResEvent = new CMobileWithDrawTicketResEvent();

	private Handler mDepositHandler;
	private MainFragment.MainFragmentCornerRefreshListener mainFragmentCornerRefreshListener;
	/**
	 * One flag per request type, so waits for different requests do not end each other.
	 */
	private final AtomicBoolean mLoadAllTransAndConfReady = new AtomicBoolean(false);
	private final AtomicBoolean mLoadTicketBankConfReady = new AtomicBoolean(false);
	private final AtomicBoolean mDepositeTicketReady = new AtomicBoolean(false);
	private final AtomicBoolean mWithdrawalsReady = new AtomicBoolean(false);
	/**
	 * Timers for pending expiry notifications; cancelled and cleared when a new deposit list
	 * arrives and on logout.
	 */
	private List<Timer> mCheckDepositTimerList = new ArrayList<Timer>();

	public static TicketBankService Ins() {
		if (sInstance == null) {
			CreateInstance();
		}
		return sInstance;
	}

	private static synchronized void CreateInstance() {
		// Checked again under the class lock so two threads that both saw null in Ins create only
		// one instance.
		if (sInstance == null) {
			sInstance = new TicketBankService();
		}
	}

	private TicketBankService() {
		AllNetObvs.getIns().getTicketBankObvMgr().RegObv(this);
	}

	@Override
	public void logout() {
		// The empty list makes the totals and expired count read zero, and stopping the timers
		// keeps the old account's expiry notifications from firing.
		mMobileGetAllTicketTransResEvent = new CMobileGetAllTicketTransResEvent();
		mMobileWithDrawTicketResEvent = new CMobileWithDrawTicketResEvent();
		stopAllDepositTimer();
	}

	public long GetTickBankActionId() {
		return mTickBankActionId;
	}

	public void SetTickBankActionId(long actionId) {
		mTickBankActionId = actionId;
	}

	/**
	 * 通过mTickBankActionId得到当前活动的CMobileTicketTransaction
	 *
	 * @return 从具体fragment界面传递而来的点券存款信息
	 */
	public CMobileTicketTransaction getMobileTicketTransaction() {
		// Returns a new object with id -1 when no deposit matches mTickBankActionId; if several
		// match, the last one iterated wins.
		CMobileTicketTransaction ticketTrans = new CMobileTicketTransaction();
		ticketTrans.mTicketTransactionId = -1;
		Map.Entry<CLongSerialable, CMobileTicketTransaction> entry;
		for (Iterator<Map.Entry<CLongSerialable, CMobileTicketTransaction>> it = mMobileGetAllTicketTransResEvent.mTicketTransMap.MapContent
				.entrySet().iterator(); it.hasNext();) {
			entry = it.next();
			if (mTickBankActionId == entry.getValue().mTicketTransactionId) {
				ticketTrans.mTicketTransactionId = entry.getValue().mTicketTransactionId;
				ticketTrans.mPstId = entry.getValue().mPstId;
				ticketTrans.mQQ = entry.getValue().mQQ;
				ticketTrans.mNick = entry.getValue().mNick;
				ticketTrans.mBalance = entry.getValue().mBalance;
				ticketTrans.mDepositeTime = entry.getValue().mDepositeTime;
				ticketTrans.mExpTime = entry.getValue().mExpTime;
				ticketTrans.mDepRate = entry.getValue().mDepRate;
				ticketTrans.mDepDay = entry.getValue().mDepDay;
			}
		}
		return ticketTrans;
	}

	public CMobileTicketBankConf getMobileTicketBankConfig() {
		// Field-by-field copy, so changing the returned object does not change the cached
		// configuration.
		CMobileTicketBankConf mob = new CMobileTicketBankConf();
		mob.mMinDeposit = mMobileTicketBankConf.mMinDeposit;
		mob.mFixDepositDay = mMobileTicketBankConf.mFixDepositDay;
		mob.mDepositRate = mMobileTicketBankConf.mDepositRate;
		mob.mTransactionCount = mMobileTicketBankConf.mTransactionCount;
		return mob;
	}

	/**
	 * 通过存款期限的利率和存款天数 得到 年利率
	 */
	public float getRatePerYear(float rate, int depositDay) {
		// Multiplies the term rate by the number of terms in a year; a term of a fifth of
		// DAY_PER_YEAR days at rate 0.02 gives 5 * 0.02 = 0.1. The float cast keeps the division
		// from truncating.
		float ratePerYear = (float) DateUtil.DAY_PER_YEAR / depositDay * rate;
		return ratePerYear;
	}

	/**
	 * 通过存款利率和存款金额 得到 一年期的存款收益
	 */
	public int getEarnPerYear(int depositDay, float rate, int balance) {
		 // The int cast drops the fraction; a balance of 1000 at rate 0.05 earns 50 per term, and
		 // five terms a year give 250.
		 int earnPerYear = (int) ((float) DateUtil.DAY_PER_YEAR / depositDay * balance * rate);
		 return earnPerYear;
	}
	
	/**
	 * 通过存款利率和存款金额 得到 所存入的期限的收益
	 */
	public int getEarn(float rate, int balance) {
		// The int cast truncates toward zero, so 999 at rate 0.05 gives 49, not 49.95.
		return (int) (balance * rate);
	}

	/**
	 * @return 我的点券银行所有总存款额
	 */
	public int getAllMySaves() {
		int allMySaves = 0;
		for (CMobileTicketTransaction ticketTrans : mMobileGetAllTicketTransResEvent.mTicketTransMap.MapContent
				.values()) {
			allMySaves += ticketTrans.mBalance;
		}
		return allMySaves;
	}

	/**
	 * @return 我的点券银行所有总利息
	 */
	public int getAllMyEarns() {
		int allMyEarns = 0;
		for (CMobileTicketTransaction ticketTrans : mMobileGetAllTicketTransResEvent.mTicketTransMap.MapContent
				.values()) {
			// Every deposit uses the rate from the list's shared configuration, not its own
			// mDepRate.
			allMyEarns += getEarn(mMobileGetAllTicketTransResEvent.mTicketConfig.mDepositRate, ticketTrans.mBalance);
		}
		return allMyEarns;
	}

	/**
	 * @return 我的点券银行界面listView的数据 <br>
	 * getMobileTicketTransListCopy()<p>
	 * 有所区别
	 */
	public List<CMobileTicketTransaction> getMobileTicketTransList() {
		// Holds the cached transaction objects themselves in map order, so changes made through
		// the list reach the cache.
		List<CMobileTicketTransaction> list = new ArrayList<CMobileTicketTransaction>();
		for (CMobileTicketTransaction ticketTrans : mMobileGetAllTicketTransResEvent.mTicketTransMap.MapContent
				.values()) {
			list.add(ticketTrans);
		}
		return list;
	}

	/**
	 * @return 点券银行界面赋值数据<br>
	 * getMobileTicketTransList<p>
	 * 有所区别
	 */
	public List<CMobileTicketTransaction> getMobileTicketTransListCopy() {
		List<CMobileTicketTransaction> list = new ArrayList<CMobileTicketTransaction>();
		for (CMobileTicketTransaction ticketTrans : mMobileGetAllTicketTransResEvent.mTicketTransMap.MapContent
				.values()) {
			// Copies are made so the caller can change them without touching the cache.
			CMobileTicketTransaction tmp = new CMobileTicketTransaction();
			tmp.mTicketTransactionId = ticketTrans.mTicketTransactionId;
			tmp.mPstId = ticketTrans.mPstId;
			tmp.mQQ = ticketTrans.mQQ;
			tmp.mNick = ticketTrans.mNick;
			tmp.mBalance = ticketTrans.mBalance;
			tmp.mDepositeTime = ticketTrans.mDepositeTime;
			tmp.mExpTime = ticketTrans.mExpTime;
			tmp.mDepRate = ticketTrans.mDepRate;
			tmp.mDepDay = ticketTrans.mDepDay;
			list.add(tmp);
		}
		// Oldest deposit first; equal deposit times keep their map order because Collections.sort
		// is stable.
		Collections.sort(list, new Comparator<CMobileTicketTransaction>() {

			@Override
			public int compare(CMobileTicketTransaction object1, CMobileTicketTransaction object2) {
				if (object1.mDepositeTime.getTime() < object2.mDepositeTime.getTime()) {
					return -1;
				} else if (object1.mDepositeTime.getTime() > object2.mDepositeTime.getTime()) {
					return 1;
				} else
					return 0;
			}
		});
		return list;
	}

	/**
	 * 向服务器发送请求,异步加载点券银行所有存款信息
	 * <p>
	 * 不更新UI
	 *
	 * @return 发送状态
	 */
	public int sendLoadAllTicketTrans_Not_UI() {

		// Cleared before sending so the flag left true by an earlier reply cannot end this wait at
		// once.
		mLoadAllTransAndConfReady.set(false);

		CMobileGetAllTicketTransEvent e = new CMobileGetAllTicketTransEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileGetAllTicketTransEvent, e);
		if (SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(mLoadAllTransAndConfReady);

			// Still false after the wait means no reply in time, so TIME_OUT; codes that
			// ShouldWaiting rejects are returned unchanged as their int value.
			if (!mLoadAllTransAndConfReady.get()) {
				code = SocketCnntCode.TIME_OUT;
			} else {
				code = SocketCnntCode.CONNECTED;
			}
		}
		return code.value;
	}

	private void createHandler() {
		if (mDepositHandler == null) {
			// The no-argument Handler binds to the Looper of the thread that delivers the first
			// deposit list reply.
			mDepositHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					CMobileTicketTransaction deposit = (CMobileTicketTransaction) msg.obj;
					MessageCenter msgCenter = MessageCenter.getInstance(XApplication.getAppContext());
					switch (msg.what) {
					case TERMINATION_OF_DEPOSIT_MSG:
						// Date and earnings come from the deposit carried in the message, using
						// its own rate and balance.
						String expireDate = DateUtil.getDateLineString(deposit.mDepositeTime);
						int avail = getEarn(deposit.mDepRate, deposit.mBalance);
						msgCenter.notifyMsgForTicket(expireDate, avail);
						break;

					default:
						break;
					}

				}
			};
		}
	}

	@Override
	public void OnRecvGetAllTicketTransRes(CMobileGetAllTicketTransResEvent event) {
		// The handler must exist before addDepositTimer schedules tasks that post to it.
		createHandler();
		mMobileGetAllTicketTransResEvent = event;
		mMobileTicketBankConf = event.mTicketConfig;
		refreshMainFgtTicketBankCorner();
		// Set only after the list and configuration are stored, so the waiting sender reads the
		// new data.
		mLoadAllTransAndConfReady.set(true);

		// Cancelling first keeps a re-sent list from scheduling a second notification for the same
		// deposit.
		this.stopAllDepositTimer();
		for (CMobileTicketTransaction ticketTrans : mMobileGetAllTicketTransResEvent.mTicketTransMap.MapContent
				.values()) {
			this.addDepositTimer(ticketTrans);
		}
	}

	/**
	 * 向服务器发送请求,获取点券银行配置信息
	 * @return 发送状态
	 */
	public int sendLoadTicketBankConf_Not_UI() {

		mLoadTicketBankConfReady.set(false);

		CMobileGetTicketBankConfEvent e = new CMobileGetTicketBankConfEvent();
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileGetTicketBankConfEvent, e);
		if (SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(mLoadTicketBankConfReady);

			if (!mLoadTicketBankConfReady.get()) {
				code = SocketCnntCode.TIME_OUT;
			} else {
				code = SocketCnntCode.CONNECTED;
			}
		}

		return code.value;
	}

	@Override
	public void OnRecvTicketBankConfRes(CMobileGetTicketBankConfResEvent event) {
		// Also replaces the configuration last set by a deposit list reply.
		mMobileGetTicketBankConfResEvent = event;
		mMobileTicketBankConf = event.mTicketConfig;
		mLoadTicketBankConfReady.set(true);

	}

	/**
	 * 发送存款请求
	 *
	 * @param deposits
	 *            存款额度
	 * @return 发送状态
	 */
	public int sendDepositeTicket_Not_UI(int deposits) {

		mDepositeTicketReady.set(false);

		CMobileDepositeTicketEvent e = new CMobileDepositeTicketEvent();
		e.mBalance = deposits;
		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileDepositTicketEvent, e);
		if (SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(mDepositeTicketReady);

			if (!mDepositeTicketReady.get()) {
				code = SocketCnntCode.TIME_OUT;
			} else {
				code = SocketCnntCode.CONNECTED;
			}
		}

		return code.value;
	}

	@Override
	public void OnRecvDepositeTicketRes(CMobileDepositeTicketResEvent event) {
		mMobileDepositeTicketResEvent = event;
		mDepositeTicketReady.set(true);
	}

	public CMobileGetTicketBankConfResEvent getMobileGetTicketBankResEvent() {
		return mMobileGetTicketBankConfResEvent;
	}

	public CMobileDepositeTicketResEvent getMobileDepositeTicketResEvent() {
		return mMobileDepositeTicketResEvent;
	}

	/**
	 * @param event 提款事件
	 * @return 发送状态
	 */
	public SocketCnntCode SendWithdrawals_Not_UI(CMobileWithDrawTicketEvent event) {
		// Unlike the other senders, this takes an event built by the caller and returns the
		// SocketCnntCode itself.
		mWithdrawalsReady.set(false);

		SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileWithDrawTicketEvent, event);
		if (SocketCnntCode.ShouldWaiting(code)) {
			BaseFunc.Waiting(mWithdrawalsReady);

			if (!mWithdrawalsReady.get()) {
				code = SocketCnntCode.TIME_OUT;
			} else {
				code = SocketCnntCode.CONNECTED;
			}
		}

		return code;
	}

	@Override
	public void OnRecvWithDrawTicket(CMobileWithDrawTicketResEvent info) {
		mMobileWithDrawTicketResEvent = info;
		mWithdrawalsReady.set(true);
	}

	public CMobileWithDrawTicketResEvent GetMobileWithDrawTicketResEvent() {
		return mMobileWithDrawTicketResEvent;
	}

	public void setExpTicketTransNumberChangedListener(MainFragment.MainFragmentCornerRefreshListener listener) {
		mainFragmentCornerRefreshListener = listener;
	}

	public void refreshMainFgtTicketBankCorner() {
		if (mainFragmentCornerRefreshListener != null)
			mainFragmentCornerRefreshListener.refreshMainFgtTicketBankCorner();
	}

	/**
	 * @return 当前已过期的点券银行存款数目<br>
	 * 提供给主界面显示
	 */
	public int getTicketBankExpNumber() {
		int ticketBankExpNumber = 0;
		for (CMobileTicketTransaction ticketTrans : mMobileGetAllTicketTransResEvent.mTicketTransMap.MapContent
				.values()) {
			// Counts deposits whose expiry is strictly before the current server time; one
			// expiring exactly now is not counted.
			if (ticketTrans.mExpTime.getTime() < ServerTimeService.Ins().GetCurServerTime().getTime())
				ticketBankExpNumber++;
		}
		return ticketBankExpNumber;
	}

	private void stopAllDepositTimer() {
		for (Timer t : mCheckDepositTimerList) {
			t.cancel();
		}
		mCheckDepositTimerList.clear();
	}

	private void addDepositTimer(CMobileTicketTransaction deposit) {
		// A new object built from the deposit is captured by the task, so the message carries it
		// even after the cached list is replaced.
		final CMobileTicketTransaction transaction = new CMobileTicketTransaction(deposit);
		Timestamp curServerTime = ServerTimeService.Ins().GetCurServerTime();
		// Measured against server time; expiry at 10,000 ms with server time 4,000 ms schedules
		// the task 6,000 ms later. Deposits already expired get no timer.
		long timespan = deposit.mExpTime.getTime() - curServerTime.getTime();
		if (timespan > 0) {
			// Each deposit gets its own Timer with its own background thread; the task only posts
			// a message, so the notification runs on the handler's thread.
			Timer t = new Timer();
			mCheckDepositTimerList.add(t);
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = TERMINATION_OF_DEPOSIT_MSG;
					msg.obj = transaction;
					mDepositHandler.sendMessage(msg);
				}

			}, timespan);
		}
	}

	//首次加载时获取信息
	public void LoadInfo_ForFirstLogin() {
		// Blocks until the list arrives or the wait times out; the result code is ignored.
		sendLoadAllTicketTrans_Not_UI();
	}
	
	//在主页面加载时需要请求的属性信息
	public void First_LoadInfo_MainFragmemt() throws SyncOpException{
	
		{
			CMobileGetAllTicketTransEvent e = new CMobileGetAllTicketTransEvent();
		
			// Registered before the send, so the expected response is recorded before any reply
			// can arrive.
			SocketWrapper.getIns().AddWaitingResponse(CEventID.MobileGetAllTicketTransResEvent);

			SocketCnntCode code = SocketWrapper.getIns().P_SendMobileEvent(CEventID.MobileGetAllTicketTransEvent, e);
			// Does not wait for the reply, which comes later through OnRecvGetAllTicketTransRes; a
			// send code that ShouldWaiting rejects becomes a SyncOpException with
			// LoginCode.TIME_OUT.
			if (!SocketCnntCode.ShouldWaiting(code)) {
				SyncOpException syex = new SyncOpException();
				{
					syex.mErrorCode = LoginCode.TIME_OUT.value;
				}
				logger.info("TicketBankService First_LoadInfo_MainFragmemt time out");

				 throw syex;
			}
		}
	}
}
