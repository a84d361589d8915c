/*
 * Runs queued HTTP POST requests on one background thread and hands the parsed replies to the main
 * thread. Callers enqueue HttpTaskPara objects with addSendQueue. The thread is started by
 * P_InitHandler_InMainThread and checks the queue about every 10 ms. It parses each JSON reply
 * through HttpCallBack and posts the result to a Handler, which calls onRecvMobileEvent. While
 * mIsCookieCheck is false, the thread sends login requests. logout clears the queue and both
 * flags.
 */
package framework.net.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import framework.net.home.protocol.HomeBaseProtocol;
import framework.net.http.HttpMethodType;
import framework.net.http.HttpRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.model.CharInf;
import cynedor.service.Char.CharService;

public class HomeHttpMgr 
{
	private final static Logger logger = Logger.getLogger(HomeHttpMgr.class);
	
	/**
	 * Caps login retries inside the loop. The counter resets whenever a task is dequeued, which
	 * allows up to five more retries.
	 */
	private static final int MAX_LOGIN_COUNT = 5;
	
	/** 消息 */
	private static final int HTTP_MSG = 8;
	/** 实例对象 */
	private static volatile HomeHttpMgr sIns = null;
	/** 回调函数 */
	private HttpCallBack mHttpCallback = new HttpCallBack();
	/** 更新线程 */
	private HttpThread mUpdateThread = null;
	/** 主线程消息处理 */
	private Handler mMTHandler = null;
	/** 发送队列 */
	private List<HttpTaskPara> mSendList = Collections.synchronizedList(new ArrayList<HttpTaskPara>());
	/**
	 * Guards the thread loop. It is set true just before start, and after logout sets it false the
	 * thread exits at its next check.
	 */
	private AtomicBoolean mIsTreadRun = new AtomicBoolean(false);
	private AtomicBoolean mIsCookieCheck = new AtomicBoolean(false);

	private HomeHttpMgr()
	{
	}

	/**
	 * Lazy double-checked creation: the unlocked null test skips locking once sIns exists.
	 */
	public static HomeHttpMgr Ins() 
	{
		if (sIns == null)
		{
			CreateIns();
		}
		return sIns;
	}

	private static synchronized void CreateIns() 
	{
		if (sIns == null) 
		{
			sIns = new HomeHttpMgr();
		}
	}

	/**
	 * 初始化必要数据
	 */
	@SuppressLint("HandlerLeak")
	public void P_InitHandler_InMainThread() 
	{
		//更新数据
		mMTHandler = new Handler()
		{
			// Runs on the thread that created the Handler, so P_InitHandler_InMainThread must be
			// called on the main thread for callbacks to arrive there.
			@Override
			public void handleMessage(Message msg) 
			{
				if (msg.what == HTTP_MSG) 
				{
					HttpTaskResult result = (HttpTaskResult) msg.obj;
					String url = result.mUrl;
					HomeBaseProtocol data = result.mData;
					mHttpCallback.onRecvMobileEvent(url, data);
				}
			}
		};
		
		// The handler is assigned before the thread starts because the thread's sendMessage calls
		// use mMTHandler.
		mUpdateThread = new HttpThread();
		mIsTreadRun.set(true);
		mUpdateThread.start();
		
		logger.info("http mUpdateThread start");
	}

	class HttpThread extends Thread 
	{
		private int mTryLoginCount = 0;
		public void run()
		{
			// One login before the loop unless the flag is already set. This attempt is not
			// counted in mTryLoginCount.
			if(!mIsCookieCheck.get() && mIsTreadRun.get())
			{
				sendHomeLogin();
			}
			while (mIsTreadRun.get()) 
			{
				try 
				{
					Thread.sleep(10);
					// Example: with the flag false and an empty queue, the next five ticks each
					// send a login, and then retries stop until a task is dequeued.
					if(!mIsCookieCheck.get() && mIsTreadRun.get() && mTryLoginCount < MAX_LOGIN_COUNT)
					{
						++mTryLoginCount;
						sendHomeLogin();
					}
					
					HttpTaskPara para = null;
					synchronized (mSendList) 
					{
						if (mSendList.size() > 0) 
						{
							mTryLoginCount = 0;
							para = mSendList.get(0);
							mSendList.remove(0);
						}
					}
					
					if (para != null) 
					{
						HttpTaskResult result = new HttpTaskResult();
						//url 为认证地址
						if(!para.mSigPara.equals(""))
						{
							// mSigPara is appended only to result.mUrl, which is passed to
							// onParseJson and onRecvMobileEvent. The request itself still goes to
							// para.mUrl.
							result.mUrl = para.mUrl + para.mSigPara;
						}else
						{
							result.mUrl = para.mUrl;
						}
						String json = HttpRequester.getInstance().request(
								para.mUrl, HttpMethodType.POST, para.mPara);
						result.mData = mHttpCallback.onParseJson(result.mUrl,json);
						if (result.mData == null) 
						{
							logger.error("home parse json error! " + json);
							// A reply that cannot be parsed is logged and dropped, and the task is
							// not requeued.
							continue;
						}
						result.mData.mRetain = para.mRetain;
						//传递HttpTaskPara的参数
						result.mData.mMarkers.clear();
						result.mData.mMarkers.putAll(para.mMarkers);
						Message msg = new Message();
						msg.what = HTTP_MSG;
						msg.obj = result;
						mMTHandler.sendMessage(msg);
					}
				} 
				catch (InterruptedException e) 
				{
					// An interrupt is only printed, and the loop continues while mIsTreadRun is
					// true.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Null tasks are ignored. Other tasks are sent in the order they are added.
	 */
	public void addSendQueue(HttpTaskPara para) 
	{
		if (para != null) 
		{
			mSendList.add(para);
		}
	}
	
	/**
	 * A request already in progress still finishes and its result is still posted.
	 */
	public void logout()
	{
		mSendList.clear();
		mIsTreadRun.set(false);
		mIsCookieCheck.set(false);
	}
	
	public void setCookieCheck(boolean b)
	{
		if(mIsCookieCheck.get() != b)
		{
			mIsCookieCheck.set(b);
		}
	}
	
	/**
	 * Runs synchronously on the calling thread. It builds a login POST from the current
	 * character's Pstid and Accid with fixed zoneid and sig values, then posts the parsed reply
	 * without retain or markers. mMTHandler must already be set.
	 */
	public void sendHomeLogin()
	{
		HttpTaskPara para = new HttpTaskPara();
		CharInf roleInfo = CharService.Ins().getCharInf();
		
		int zoneid = 1;
		long pstid = roleInfo.Pstid;
		long qq = roleInfo.Accid;
		String sig = "1";
		
		para.mUrl = "homeland/home/login";
		para.mPara.setParameter("zoneid", String.valueOf(zoneid));
		para.mPara.setParameter("pstid", String.valueOf(pstid));
		para.mPara.setParameter("qq", String.valueOf(qq));
		para.mPara.setParameter("sig", sig);
		
		logger.info("pstid = " + pstid);
		
		HttpTaskResult result = new HttpTaskResult();
		result.mUrl = para.mUrl;
		String json = HttpRequester.getInstance().request(para.mUrl,
				HttpMethodType.POST, para.mPara);
		result.mData = mHttpCallback.onParseJson(result.mUrl,json);
		if (result.mData == null) 
		{
			logger.error("home parse json error! " + json);
			return;
		}
		Message msg = new Message();
		msg.what = HTTP_MSG;
		msg.obj = result;
		mMTHandler.sendMessage(msg);
	}
}
