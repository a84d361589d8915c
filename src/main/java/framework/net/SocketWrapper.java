/*
 * Runs a single TCP client that frames outgoing packets, reassembles incoming ones and hands them
 * to the Android main thread. SocketThread polls the input stream, X52MUpdate feeds bytes to a
 * RecvBuffer, and dealNetEventPack turns each complete packet into a Message for mMTHandler.
 * AckThread sends periodic login packets as a heartbeat while logged in, and re-runs the login
 * when mIsTryLogin is set. Mobile events carry a sequence number and the last in-order sequence
 * received (mAck). Events sent before a login result of 0 can wait in mWaitingQueue until the next
 * successful login. The static lock serialises frame writes with the synchronous connect and
 * disconnect calls.
 */
package framework.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import framework.constants.CEventID;
import framework.constants.CNativeEventID;
import framework.constants.Config;
import framework.constants.enums.CLSID_EventType;
import framework.constants.enums.MobileLogoutErr;
import framework.constants.enums.SocketCnntCode;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;
import framework.net.util.ISocketCallback;
import framework.net.util.NativeSocketCallback;
import framework.net.util.RecvBuffer;
import framework.net.util.SocketCallBack;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.LoginCode;
import cynedor.observer.AllNetObvs;
import cynedor.service.Char.CharService;
import cynedor.service.impl.BaseFunc;
import cynedor.ui.component.UIExecuter;
import cynedor.utils.DateUtil;
import cynedor.observer.IDlgObv;

public class SocketWrapper implements ISocketCallback {
	private static final Logger logger = Logger.getLogger("h3d_j_tcp");
	private static SocketWrapper sInstance;
	private static final ReentrantLock lock = new ReentrantLock();
	/**
	 * These eight values are the Message.what codes that handleMessage dispatches on; each onRecv
	 * method and each posted runnable uses one of them.
	 */
	protected final int Recv_MobileEvent = 1;
	protected final int Send_MobileEvent = 2;
	protected final int Send_LoginEvent = 3;
	protected final int Recv_Login = 4;
	protected final int Recv_Logout = 5;
	protected final int Recv_NativeEvent = 6;
	protected final int Wifi_Prompt = 7;
	protected final int Connect_Timeout = 8;
	/**
	 * Result codes compared against the ret value of a login-result packet in RecvLogin; 0 is also
	 * the value onRecvLoginResult treats as success.
	 */
	protected final int LOGIN_OK = 0;
	protected final int LOGIN_PTLOGIN_ERROR = 1;
	protected final int LOGIN_SESSION_ERROR = 2;
	protected final int LOGIN_SESSION_DUP = 3;
	/**
	 * Age in milliseconds after which a queued event not marked for resend is dropped by
	 * CleanWaitingQueue.
	 */
	private static final int SEND_WAIT_TIME = 8000;
	/**
	 * Set true only when a login result of 0 arrives and cleared by onDisconnect, so after any
	 * disconnect P_SendMobileEvent queues events instead of writing them until the next successful
	 * login.
	 */
	private boolean mIsAllowSendEvent = false;

	static {
		// The native methods at the end of the class bind to this library, so it must load before
		// any of them is called.
		System.loadLibrary("base_util");
	}

	private long uin;
	private String ip = "127.0.0.1";
	private int port = 108;
	private long QQ = 0L;
	private long SessionID = 0L;
	private boolean connected = false;
	/**
	 * mIsLogin drives the heartbeat in AckThread, mIsLoginForUI decides whether a logout is
	 * reported to observers, mIsTryLogin requests a re-login, and mIsTryLogining makes
	 * P_SendMobileEvent refuse sends while that re-login runs.
	 */
	protected boolean mIsLogin = false;
	protected boolean mIsLoginForUI = false;
	protected boolean mIsTryLogin = false;
	protected boolean mIsTryLogining = false;
	/**
	 * Time of the last heartbeat or sent mobile event; AckThread sends a heartbeat only after
	 * Config.ACK_GAP has passed since this, and zero forces one on its next pass.
	 */
	private long mLastAckTime = 0L;

	/**
	 * Must be created by P_InitHandler_InMainThread before any packet arrives, because every
	 * onRecv method posts to it.
	 */
	public Handler mMTHandler;
	private SocketThread mUpdateThread = null;
	private Thread mAckThread = null;
	private boolean mIsCnnting;
	private boolean isStop;
	private SocketCallBack mCallBack = new SocketCallBack();
	private NativeSocketCallback mNativeCallback = new NativeSocketCallback();

	/**
	 * Keyed by event id value, so adding the same id twice leaves one entry; an entry is removed
	 * when a mobile event whose type equals that key reaches the main thread.
	 */
	public Hashtable<Integer, Object> mWaitResponse = new Hashtable<Integer, Object>();

	public void ClearWaitingResponse() {
		mWaitResponse.clear();
	}

	public void AddWaitingResponse(CEventID id) {
		logger.info("waiting :" + id.desc);
		mWaitResponse.put(id.value, id);
		logger.info("start waiting size:" + mWaitResponse.size());
	}

	public boolean IsWaitingResponseClear() {
		return mWaitResponse.size() == 0;
	}
	
	/**
	 * Returns false as soon as any listed id is still waiting; an empty list returns true.
	 */
	public boolean IsWaitingResponseClear(List<Integer> eventList) {
		for (Integer eventId : eventList) {
			if (mWaitResponse.containsKey(eventId)) {
				return false;
			}
		}
		return true;
	}

	private void RemoveOneFromWaiting(int id) {
		if (mWaitResponse.size() > 0)
			mWaitResponse.remove(id);
	}

	private Socket mSocket = null;
	private DataInputStream mInStream = null;
	private DataOutputStream mOutStream = null;

	/**
	 * mEventSeq numbers every outgoing mobile event, including ack replies; mAck is the highest
	 * incoming sequence accepted in order and is echoed in every outgoing header.
	 */
	private long mEventSeq = 0L;
	private long mAck = 0L;
	/**
	 * Accumulates raw bytes across reads and yields complete packets, each still starting with its
	 * 4-byte length and 2-byte class id.
	 */
	private RecvBuffer mRecvBuff = new RecvBuffer();

	private List<byte[]> mSendEventQueue = new ArrayList<byte[]>();
	/**
	 * Counts SocketThread iterations of about 10 ms each, so a value above 20000 triggers an
	 * urgent-data probe roughly every 200 seconds or more.
	 */
	private long mCheckServerCounter = 0;
	private final long MAX_CHECK_SERVER_COUNT = 20000;
	/**
	 * When false, X52MSendForNormal drops its frame while X52MSendForLogin still writes; AckThread
	 * clears it for the duration of a re-login.
	 */
	private boolean mAllowSendNormalData = true;
	

    /**
     * Only creates a Socket when none exists; X52MConnect refuses to run while mSocket is null, so
     * this must precede the first connect.
     */
    public void X52MInit(ISocketCallback callback) {
        logger.info("X52M socket start init!");
        if (mSocket == null) {
            mSocket = new Socket();
        }
        logger.info("X52M socket init end!");
    }

	/**
	 * Blocks the calling thread until the connect succeeds, fails or the 2000 ms timeout expires,
	 * and ends by calling exactly one of onConnect or OnConnectFailed, which is what releases the
	 * wait loops in the synchronous connect methods.
	 */
	public void X52MConnect(long uin, String ip, int port, ISocketCallback callback) {
		logger.info("before X52Mobile tcp connect");
		long beginTime = System.currentTimeMillis();
		if (mSocket != null) {
			try {
				// A fresh Socket is created on each attempt, replacing the one that made the null
				// check pass.
				mSocket = new Socket();
				SocketAddress add = new InetSocketAddress(ip, port);
				mSocket.connect(add, 2000);
				long endTime = System.currentTimeMillis();
				logger.info("X52MConnect consume time: " + (endTime - beginTime));
				mSocket.setReceiveBufferSize(16*1024);
				mSocket.setSendBufferSize(8*1024);
				
				// Leftover partial packets from the previous connection are discarded so the new
				// stream starts on a frame boundary.
				mRecvBuff.reset();
				mInStream = new DataInputStream(mSocket.getInputStream());
				mOutStream = new DataOutputStream(mSocket.getOutputStream());
				onConnect();

				logger.info("X52Mobile start connectting");
			} catch (SocketException e) {
				logger.error("X52M connect " + ip + ":" + port + " exception:" + e);
				OnConnectFailed();
			} catch (IOException e) {
				logger.error("X52M connect " + ip + ":" + port + " exception:" + e);
				OnConnectFailed();
			}
		} else {
			logger.error("X52Mobile mSocket is null.");
			OnConnectFailed();
		}
	}

	public void X52MDisconnect(long uin, String ip, int port) {
		if (mSocket != null) {
			try {
				// onDisconnect runs first, so connected is already false before the socket is
				// closed, which lets the wait loops in the disconnect methods end.
				onDisconnect();
				mSocket.close();
				mSocket.shutdownInput();
				mSocket.shutdownOutput();

				mInStream = null;
				mOutStream = null;
			} catch (SocketException e) {
				logger.error("X52M disconnect " + ip + ":" + port + " exception:" + e);

			} catch (IOException e) {
				logger.error("X52M disconnect " + ip + ":" + port + " exception:" + e);
			}
		}
		logger.info("X52M Disconnect.");
	}

	/**
	 * Frame layout is a 4-byte length counting the class id plus payload, a 2-byte class id, then
	 * the payload; for a 10-byte payload allLength is 12 and the frame is 16 bytes.
	 */
	public void X52MSend(int clsID, byte[] data) {
		DynamicBytes bytes = new DynamicBytes();
		BytePos offset = new BytePos();
		int allLength = data.length + 2;
		CSerialize.setInt(allLength, bytes, offset);
		CSerialize.setUnsignedShort(clsID, bytes, offset);
		byte[] headByte = bytes.GetResultBytes(offset);

		byte[] packByte = new byte[allLength + 4];
		// The six copied header bytes assume the int and unsigned short written above take 4 and 2
		// bytes.
		System.arraycopy(headByte, 0, packByte, 0, 6);
		System.arraycopy(data, 0, packByte, 6, data.length);


		try {
			mOutStream.write(packByte, 0, packByte.length);
		} catch (IOException e) {
			logger.error("X52M send exception:" + e);
			X52MDisconnect(uin, ip, port);
		}
	}

    /**
     * Takes the shared lock so a frame is never interleaved with another write or with a connect
     * or disconnect in progress.
     */
    public void X52MSendForNormal(int clsID, byte[] data){
		lock.lock();
		try {
			if(mAllowSendNormalData){
				X52MSend(clsID, data);
			}else{
				logger.debug("no allow send normal data, event loss (" + clsID + ").");
			}
		} finally {
			lock.unlock();
		}
    }

	public void X52MSendForLogin(int clsID, byte[] data){
		lock.lock();
		try {
			X52MSend(clsID, data);
		} finally {
			lock.unlock();
		}
	}


	/**
	 * Wraps the payload in a 16-byte header of sequence, current mAck, event type and payload
	 * length; a 20-byte payload becomes a 36-byte body and a 42-byte frame.
	 */
	public void X52MSendMobileEvent(int type, byte[] data) {
		int childLength = data.length;
		int childHeadLength = 16;
		int allLength = childLength + childHeadLength;

		DynamicBytes bytes = new DynamicBytes();
		BytePos offset = new BytePos();
		long seq;
		// The sequence number is taken and incremented atomically, so concurrent senders never
		// share a number.
		synchronized (this) {
			seq = mEventSeq;
			mEventSeq++;
		}
		CSerialize.setUnsignedInt(seq, bytes, offset);
		CSerialize.setUnsignedInt(mAck, bytes, offset);
		int chileId = type;
		CSerialize.setInt(chileId, bytes, offset);
		CSerialize.setInt(childLength, bytes, offset);
		byte[] headByte = bytes.GetResultBytes(offset);

		byte[] packByte = new byte[allLength];
		System.arraycopy(headByte, 0, packByte, 0, childHeadLength);
		System.arraycopy(data, 0, packByte, childHeadLength, data.length);

		logger.info("socket send CLSID_CEventMobile, childId="+chileId);
		// Goes through the normal-data gate, so while a re-login is running this event is dropped.
		X52MSendForNormal(CLSID_EventType.CLSID_CEventMobile.value,packByte);
	}

	/**
	 * Same framing as X52MSendMobileEvent but sent through X52MSendForLogin, so it bypasses the
	 * normal-data gate.
	 */
	public void X52MSendMobileEventForLogin(int type, byte[] data) {
		int childLength = data.length;
		int childHeadLength = 16;
		int allLength = childLength + childHeadLength;

		DynamicBytes bytes = new DynamicBytes();
		BytePos offset = new BytePos();
		long seq;
		synchronized (this) {
			seq = mEventSeq;
			mEventSeq++;
		}
		CSerialize.setUnsignedInt(seq, bytes, offset);
		CSerialize.setUnsignedInt(mAck, bytes ,offset);
		int chileId = type;
		CSerialize.setInt(chileId, bytes, offset);
		CSerialize.setInt(childLength, bytes, offset);
		byte[] headByte = bytes.GetResultBytes(offset);

		byte[] packByte = new byte[allLength];
		System.arraycopy(headByte, 0, packByte, 0, childHeadLength);
		System.arraycopy(data, 0, packByte, childHeadLength, data.length);

		logger.info("socket send CLSID_CEventMobile");
		X52MSendForLogin(CLSID_EventType.CLSID_CEventMobile.value,packByte);
	}

	/**
	 * Writes every queued frame in order under the shared lock and clears the list; if a write
	 * fails, the disconnect runs and the list is not cleared.
	 */
	public void X52MQueueSend() {
		if (mOutStream != null && !mSocket.isClosed()) {
			lock.lock();

			if (mSendEventQueue.size() != 0) {
				try {
					for (byte[] packByte : mSendEventQueue) {
						mOutStream.write(packByte, 0, packByte.length);
					}
					mSendEventQueue.clear();
				} catch (IOException e) {
					logger.error("X52M send exception:" + e);
					X52MDisconnect(uin, ip, port);
				}
			}
			lock.unlock();
		}
	}

	/**
	 * An ack reply is an empty-payload mobile event whose header carries the current mAck; it also
	 * consumes a sequence number.
	 */
	public void X52MReplayAck() {
		X52MSendMobileEvent(CLSID_EventType.CLSID_CEventMobile.value, new byte[0]);
	}


	/**
	 * The login packet body is the account number as a long, the session id as a long, then the
	 * key string in GBK.
	 */
	public void X52MLoginToGameServer(long qq, long sessionID, String str) {
		DynamicBytes strbytes = new DynamicBytes();
		BytePos stroffset = new BytePos();
		CSerialize.setStr_CArray_GBK(str, strbytes, stroffset);

		DynamicBytes bytes = new DynamicBytes();
		BytePos offset = new BytePos();
		CSerialize.setLong(qq, bytes, offset);
		CSerialize.setLong(sessionID, bytes, offset);
		CSerialize.setStr_CArray_GBK(str, bytes, offset);

		X52MSendForLogin(CLSID_EventType.CLSID_CEventMobileLogin.value, bytes.GetResultBytes(offset));
	}

	/**
	 * Reads only what is already available, so it returns at once when nothing has arrived; an
	 * IOException here is ignored and the next poll tries again.
	 */
	public void X52MUpdate() {
		try {
			if (mInStream != null && !mSocket.isClosed()) {
				int streamLength = mInStream.available();
				if(streamLength != 0){
					logger.debug("socket recv streamLength: " + streamLength);
					byte[] streamByte = new byte[streamLength];
					int rlt = mInStream.read(streamByte);
					// A read of zero or fewer bytes after available reported data is treated as
					// the peer closing the connection.
					if (rlt <= 0) {
						X52MDisconnect(uin, ip, port);
					} else {
						mRecvBuff.inputBytes(streamByte);
						// Complete packets are dispatched in arrival order and then cleared,
						// leaving any partial packet in the buffer for the next read.
						for (byte[] packBytes : mRecvBuff.getEventList()) {
							dealNetEventPack(packBytes);
						}
						mRecvBuff.clearEventList();
					}
				}
			}
		}catch(IOException e){
		}
	}

	/**
	 * Runs on SocketThread; it decodes the class id and either handles a mobile event, a login or
	 * logout result, or forwards the raw body as a native event. A CSerilizeException abandons
	 * only the current packet.
	 */
	private void dealNetEventPack(byte[] packBytes) {
		try {
			BytePos offset = new BytePos();
			// The leading length int was already used by RecvBuffer and is skipped here.
			CSerialize.getInt(packBytes, offset);
			int clsID = CSerialize.getUnsignedShort(packBytes, offset);

			if (clsID == CLSID_EventType.CLSID_CEventMobile.value) {
				logger.info("received CLSID_CEventMobile.");
				long seq = CSerialize.getUnsignedInt(packBytes, offset);
				long ack = CSerialize.getUnsignedInt(packBytes, offset);
				int type = CSerialize.getInt(packBytes, offset);
				int childLen = CSerialize.getInt(packBytes, offset);
				logger.info("EventMobile seq:" + seq +" ack:"+ ack+" type:"+type+" childLen: "+childLen);
				// Rejects a declared payload length that is negative or larger than the bytes left
				// after the 22 bytes of headers.
				if (childLen < 0 || childLen > packBytes.length - offset.V) {
					logger.error("EventMobile parse error, childLen out of range, bytes: " + packBytes);
				} else {
					byte[] data = new byte[childLen];
					System.arraycopy(packBytes, offset.V, data, 0, data.length);

					// update ack
					if (seq == mAck + 1){
						// Only the next expected sequence is delivered; with mAck at 5, sequence 6
						// is delivered and mAck becomes 6, while a repeat of 6 or a jump to 8 is
						// dropped but still acknowledged with 6.
						onRecvMobileEvent(seq,ack ,type,data);
						mAck = seq;
					}

					// always reply with the current ack
					X52MReplayAck();
				}

			}else if(clsID == CLSID_EventType.CLSID_CEventMobileLoginResult.value ){
				logger.info("received CLSID_CEventMobileLoginResult.");
				long sessionId = CSerialize.getLong(packBytes, offset);
				int ret = CSerialize.getInt(packBytes, offset);
				onRecvLoginResult(sessionId,ret);
			}else if(clsID == CLSID_EventType.CLSID_CEventMobileLogoutResult.value ){
				logger.info("received CLSID_CEventMobileLogoutResult.");
				int err = CSerialize.getInt(packBytes, offset);
				onRecvLogoutResult(err);
			}else{
				logger.info("received error mobileEvent: " + clsID);
				// After the 6 header bytes offset.V is 6, so the remaining body is copied whole
				// and passed on as a native event.
				byte[] data = new byte[packBytes.length-6];
				System.arraycopy(packBytes, offset.V, data, 0, data.length);
				OnRecvEvent(clsID, data);
			}
		} catch (CSerilizeException e) {

		}
	}

	/**
	 * Resetting to zero makes the next accepted incoming sequence 1.
	 */
	public void X52MClearAck() {
		mAck = 0L;
	}

	public void P_ClearAck() {
		X52MClearAck();
	}

	/**
	 * A one-byte TCP urgent-data send; any exception is taken as a dead connection and triggers a
	 * disconnect.
	 */
	private void X52MCheckServer() {
		try {
			mSocket.sendUrgentData(0xFF);
		} catch (Exception e) {
			X52MDisconnect(uin, ip, port);
		}
	}

	/**
	 * Zeroing the timestamp makes AckThread's gap check pass on its next pass, so a heartbeat goes
	 * out within about a second.
	 */
	public void P_SendAckImmediately() {
		mLastAckTime = 0;
	}

	/**
	 * Lazily creates the single instance; its constructor starts AckThread, so the first call also
	 * starts the heartbeat and re-login loop.
	 */
	public static SocketWrapper getIns() {
		if (sInstance == null) {
			logger.info("Init SocketWrapper.");
			sInstance = new SocketWrapper();
		}
		return sInstance;
	}

	private SocketWrapper() {
		initAckSocket();
	}

	/**
	 * The Handler binds to the looper of the calling thread, so this must run on the main thread,
	 * and before the first packet is received.
	 */
	@SuppressLint("HandlerLeak")
	public void P_InitHandler_InMainThread() {
		mMTHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == Recv_MobileEvent) {
					RecvInf inf = (RecvInf) msg.obj;
					mCallBack.onRecvMobileEvent(inf.Seq, inf.Ack, inf.Type, inf.Data);
					RemoveOneFromWaiting(inf.Type);
				} else if (msg.what == Send_MobileEvent) {
					MobileEventInf inf = (MobileEventInf) msg.obj;
					byte[] tmp = CSerialize.serilizeOjb(inf.Data);
					X52MSendMobileEvent(inf.Type, tmp);
					mLastAckTime = System.currentTimeMillis();;
				} else if (msg.what == Send_LoginEvent) {
					String key =  CharService.Ins().getLoginKey();
					X52MLoginToGameServer(QQ, 0, key);
				} else if (msg.what == Recv_Login) {
					RecvLogin((Long)msg.obj, msg.arg1);
				} else if (msg.what == Recv_Logout) {
					RecvLogout(msg.arg1);
				} else if (msg.what == Recv_NativeEvent) {
					RecvInf inf = (RecvInf) msg.obj;
					mNativeCallback.onRecvNativeEvent(inf.Seq, inf.Ack, inf.Type, inf.Data);
				} else if (msg.what == Wifi_Prompt) {
					AllNetObvs.getIns().getDlgObvMgr().TriggerOnDlg(IDlgObv.WIFI_DLG);
				} else if (msg.what == Connect_Timeout) {
					AllNetObvs.getIns().getDlgObvMgr().TriggerOnDlg(IDlgObv.CONNECT_TIME_OUT_DLG);
				}
			}
			// A logout with the re-login code only schedules a re-login; any other code clears the
			// session and notifies observers once if the UI still considered the user logged in.
			private void RecvLogout(int ret) {
				if (ret == MobileLogoutErr.MOBILE_RELOGIN.Code) {
					mIsTryLogin = true;
				} else {
					SessionID = 0;
					if (mIsLoginForUI) {
						MobileLogoutErr code = MobileLogoutErr.ToMobileLogoutErr(ret);
						AllNetObvs.getIns().getLoginObvMgr().TriggerOnLogout(code);
					}
					mIsLoginForUI = false;
				}
			}

			// Handles a login result on the main thread: a duplicate session resends the login
			// with the stored session id, a session error schedules a re-login, a login error
			// reports the user as kicked out, and success records the session id.
			private void RecvLogin(long sessionID, int ret) {
				if (ret == LOGIN_SESSION_DUP) {
					if (!mIsTryLogin) {
						logger.info("LOGIN_SESSION_DUP");
						String key = CharService.Ins().getLoginKey();
						X52MLoginToGameServer(QQ, SessionID, key);
					}
					
				} else if (ret == LOGIN_SESSION_ERROR) {
					// Only acts once while logged in and no re-login is pending, so repeated
					// session errors do not re-trigger it.
					if (!mIsTryLogin && mIsLogin) {
						logger.error("LOGIN_SESSION_ERROR");
						mIsLogin = false;
						mIsLoginForUI = false;
						mIsTryLogin = true;
					}
				} else if (ret == LOGIN_PTLOGIN_ERROR) {
					logger.error("LOGIN_PTLOGIN_ERROR");
					mIsLogin = false;
					AllNetObvs.getIns().getLoginObvMgr().TriggerOnClickOut(MobileLogoutErr.MOBILE_NEED_QQ);
				} else if (ret == LOGIN_OK) {
					// Login observers fire only when mIsLogin is false; heartbeat successes while
					// logged in just refresh SessionID, and mIsLogin itself is set by SetLogined,
					// not here.
					if (mIsLogin) {
						if (SessionID != sessionID) {
							SessionID = sessionID;
						}
					} else {
						SessionID = sessionID;
						AllNetObvs.getIns().getLoginObvMgr().TriggerOnLogin();
					}
					CharService.theSessionId = SessionID;
				}
			}
		};
	}

	public void P_InitSocket() {
		logger.info("P_InitSocket");
		X52MInit(this);
		initUpdateSocket();
	}

	/**
	 * Resets every login flag and the session id for a new account, so the next login starts with
	 * session 0.
	 */
	public void P_InitLoginGameServr(long qq) {
		QQ = qq;
		SessionID = 0L;
		mIsLogin = false;
		mIsLoginForUI = false;
		mIsTryLogin = false;
		mIsTryLogining = false;
	}

	/**
	 * Also interrupts AckThread so a re-login in progress stops; mAckThread must already exist,
	 * which the constructor ensures.
	 */
	public void P_UserLogout() {
		mIsLogin = false;
		mIsLoginForUI = false;
		mIsTryLogin = false;
		TryStopRelogin();
	}

	/**
	 * The heartbeat is a login packet carrying the current session id; when the probe finds the
	 * link down it first reconnects synchronously and sends only if that succeeds.
	 */
	public void SendAck() {
		String key = CharService.Ins().getLoginKey();
		if (P_IsConnected()) {
			logger.info("Send beat");
			X52MLoginToGameServer(QQ, SessionID, key);
		} else {
			logger.info("Send beat");
			P_Discnnt_Sync();
			if (P_Connect_Sync()) {
				logger.info("Send beat");
				X52MLoginToGameServer(QQ, SessionID, key);
			}
		}
	}

	public void SetLogined() {
		mIsLogin = true;
		mIsLoginForUI = true;
		mIsTryLogin = false;
	}

	public boolean P_IsLogin() {
		return mIsLogin;
	}

	/**
	 * Returns false without touching the socket when XApplication reports no network; an interrupt
	 * while waiting releases the lock and rethrows.
	 */
	public boolean P_Connect_Sync_WithInterrupt() throws InterruptedException {
		logger.info("connect with intterrupt " + ip + " " + port);
		if (!XApplication.IsNetworkConnected()) {
			logger.info("no net " + ip + " " + port);
			return false;
		}
		lock.lock();
		try {
			mIsCnnting = true;
			X52MConnect(uin, ip, port, this);
			// X52MConnect clears mIsCnnting before returning, so this loop normally exits without
			// sleeping.
			while (mIsCnnting) {
				if (Thread.interrupted())
					throw new InterruptedException();

				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			lock.unlock();
			throw e;
		}
		lock.unlock();

		if (!connected) {
			logger.info("h3d Connect failed.");
			return false;
		}
		return connected;
	}

	/**
	 * Holds the shared lock for the whole connect, so concurrent sends wait until it finishes; the
	 * result is the connected flag left by onConnect or OnConnectFailed.
	 */
	public boolean P_Connect_Sync() {
		logger.info("begin connect: " + ip + " " + port);
		if (!XApplication.IsNetworkConnected()) {
			logger.info("no net: " + ip + " " + port);
			return false;
		}
		lock.lock();
		mIsCnnting = true;

		X52MConnect(uin, ip, port, this);
		
		while (mIsCnnting) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if (!connected) {
			logger.info("h3d Connect failed.");
		}
		lock.unlock();
		return connected;
	}
	
	/**
	 * Stores the target so later reconnects, heartbeats and log lines reuse it.
	 */
	public boolean P_Connect_Sync_WithInterrupt(long uin, String ip, int port)
			throws InterruptedException {
		this.uin = uin;
		this.ip = ip;
		this.port = port;
		return P_Connect_Sync_WithInterrupt();
	}

	public boolean P_Connect_Sync(long uin, String ip, int port) {
		this.uin = uin;
		this.ip = ip;
		this.port = port;
		return P_Connect_Sync();
	}

	public boolean P_Discnnt_Sync_WithInterrupt() throws InterruptedException {

		try {
			logger.info("begin discnnt with intterrupt " + ip + " " + port);
			lock.lock();
			if (!connected) {
				return true;
			}
			X52MDisconnect(uin, ip, port);
			while (connected) {
				if (Thread.interrupted()) {
					throw new InterruptedException();
				}

				Thread.sleep(10);
			}

			return true;
		}
		finally {
			lock.unlock();
		}
	}

	/**
	 * Returns true when already disconnected; returns false only if interrupted while waiting for
	 * connected to clear.
	 */
	public boolean P_Discnnt_Sync() {
		logger.info("begin discnnt " + ip + " " + port);
		lock.lock();
		if (connected) {
			X52MDisconnect(uin, ip, port);
			while (connected) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
					lock.unlock();
					return false;
				}
			}
			lock.unlock();
			return true;
		}else{
			lock.unlock();
		}
		return true;
	}

	/**
	 * Runs X52MConnect on the calling thread, so it blocks for up to the 2000 ms connect timeout.
	 */
	public void P_Connect_Async(long uin, String ip, int port) {
		this.uin = uin;
		this.ip = ip;
		this.port = port;
		mIsCnnting = true;
		X52MConnect(uin, ip, port, this);
	}

	/**
	 * Unit of work for a Send_MobileEvent message: an event type and the object to serialize on
	 * the main thread.
	 */
	class MobileEventInf {
		int Type = 0;
		ICSerialable Data = null;
	}

	/**
	 * Carries a received event to the main thread; native events use zero for both sequence and
	 * ack.
	 */
	class RecvInf {
		public long Seq = 0;
		public long Ack = 0;
		public int Type = 0;
		public byte[] Data = null;
	}

	public void onRecvMobileEvent(long seq, long ack, int type, byte[] data) {
		logger.info("Received mobile " + type);
		RecvInf inf = new RecvInf();
		inf.Seq = seq;
		inf.Ack = ack;
		inf.Type = type;
		inf.Data = data;
		Message msg = new Message();
		msg.obj = inf;
		msg.what = Recv_MobileEvent;
		mMTHandler.sendMessage(msg);
	}

	/**
	 * Runs on SocketThread; on success it reopens sending, prunes stale queued events and flushes
	 * the rest before the login result is posted, so queued events go out ahead of anything the
	 * main thread sends in response.
	 */
	public void onRecvLoginResult(long sessionID, int ret) {
		logger.info("Received login " + sessionID + ", ret:" + ret);


		Message msg = new Message();
		msg.what = Recv_Login;
		msg.obj = sessionID;
		msg.arg1 = ret;
		if(ret == 0){
			mIsAllowSendEvent = true;

			// drop expired cached events
			CleanWaitingQueue();

			// 发送缓存中的数据
			SendAllWaitindData();
		}
		mMTHandler.sendMessage(msg);

	}

	/**
	 * Clears the session, login flag and incoming ack immediately on SocketThread; observer
	 * notification happens later on the main thread.
	 */
	public void onRecvLogoutResult(int err) {
		logger.info("Recv_Logout: "+err);
		SessionID = 0L;
		mIsLogin = false;
		X52MClearAck();
		Message msg = new Message();
		msg.what = Recv_Logout;
		msg.arg1 = err;
		mMTHandler.sendMessage(msg);
	}

	public void OnRecvEvent(int clsID, byte[] contents) {
		logger.info("Received Native event:" + clsID);
		RecvInf inf = new RecvInf();
		inf.Seq = 0;
		inf.Ack = 0;
		inf.Type = clsID;
		inf.Data = contents;
		Message msg = new Message();
		msg.obj = inf;
		msg.what = Recv_NativeEvent;
		mMTHandler.sendMessage(msg);
	}

	/**
	 * Also closes the event gate, so events sent after a reconnect are queued until a fresh login
	 * result of 0.
	 */
	public void onDisconnect() {
		logger.info("OnDisconnected");
		mIsCnnting = false;
		connected = false;
		mIsAllowSendEvent = false;
	}

	public void onConnect() {
		connected = true;
		mIsCnnting = false;
		logger.info("OnConnected" + ip + " " + port);
	}

	public void OnConnectFailed() {
		logger.info("OnConnect Failed " + ip + " " + port);
		mIsCnnting = false;
		connected = false;
	}

	/**
	 * The urgent-data probe can itself disconnect, so this call may flip the result to false.
	 */
	public boolean P_IsConnected() {
		X52MCheckServer();
		return connected;
	}

	public boolean P_IsConnecting() {
		return mIsCnnting;
	}

	/**
	 * A queued mobile event; SendTime feeds the expiry check and IsReSend exempts it from expiry.
	 */
	class EventData {
		public int EventID;
		public ICSerialable Data;
		public long SendTime;
		public boolean IsReSend = false;
	}

	/**
	 * Ends the SocketThread loop at its next iteration; the socket itself is left open.
	 */
	public void stop() {
		Log.d("h3d_java", " STOP SocketWrapper");
		connected = false;
		mIsCnnting = false;
		isStop = true;
	}

	public void P_Send_CEventMobileLogin() {
		logger.info("Send_CEventMobileLogin " + QQ);
		String key = CharService.Ins().getLoginKey();

		X52MLoginToGameServer(QQ, 0, key);
	}

	/**
	 * The payload is serialized before reconnecting, and is written only when the reconnect
	 * reports already connected or reconnected; any other code is returned with nothing sent.
	 */
	public SocketCnntCode P_SendEvent_WithInterrupt(CNativeEventID id,
			ICSerialable data) throws InterruptedException {
		logger.info("begin sendding :" + id.desc);

		DynamicBytes bytes = new DynamicBytes();
		BytePos offset = new BytePos();
		data.serialize(bytes, offset);

		SocketCnntCode code = BaseFunc.ReConnect_Sync_WithInterrupt();
		if (code == SocketCnntCode.RE_CNNTED || code == SocketCnntCode.CONNECTED) {
			logger.info("send:" + id.desc);
			X52MSendForNormal(id.value, bytes.GetResultBytes(offset));
		}
		return code;
	}



	/**
	 * Same flow without interrupt support, but the frame goes through the login path and ignores
	 * the normal-data gate.
	 */
	public SocketCnntCode P_SendEvent(CNativeEventID id,ICSerialable data) {
		DynamicBytes bytes = new DynamicBytes();
		BytePos offset = new BytePos();
		data.serialize(bytes, offset);

		SocketCnntCode code = BaseFunc.ReConnect_Sync();
		if (code == SocketCnntCode.RE_CNNTED || code == SocketCnntCode.CONNECTED) {
			X52MSendForLogin(id.value, bytes.GetResultBytes(offset));

		}
		return code;
	}

	/**
	 * Does not reconnect; it fails fast with CNNT_FAILED when disconnected and otherwise sends
	 * through the login path.
	 */
	public SocketCnntCode P_SendMobileEvent_InLogin(CEventID id,
												   ICSerialable para) {
		SocketCnntCode code = null;
		if (!connected) {
			code = SocketCnntCode.CNNT_FAILED;
		} else {
			logger.info("send login: " + id.desc);
			byte[] tmp = CSerialize.serilizeOjb(para);
			X52MSendMobileEventForLogin(id.value, tmp);
			mLastAckTime = System.currentTimeMillis();
			code = SocketCnntCode.CONNECTED;
		}
		return code;
	}
	

	/**
	 * Chooses between refusing, resending the login after a reconnect, sending directly, or
	 * queuing, according to mIsTryLogining, the reconnect result and mIsAllowSendEvent; codes
	 * other than RE_CNNTED and CONNECTED are returned with nothing sent or queued.
	 */
	public SocketCnntCode P_SendMobileEvent(CEventID id,ICSerialable para, boolean isReSend,boolean isAddToSendQueue) {
		SocketCnntCode code = null;
		if(mIsTryLogining){
			logger.info("is try re login!");
			code = SocketCnntCode.CNNT_FAILED;
		} else {
			logger.info("begin sendding " + id.desc);

			code = BaseFunc.ReConnect_Sync();
			// After a reconnect the server needs a fresh login, so the event is queued and flushed
			// once the login result of 0 arrives; without queuing, TIME_OUT tells the caller the
			// event was not sent.
			if (code == SocketCnntCode.RE_CNNTED) {
				String key = CharService.Ins().getLoginKey();
				logger.error("try re register: " + QQ + " " + SessionID);

				// cleaning old cached data
				CleanWaitingQueue();

				if(isAddToSendQueue){
					AddSendingEvent(id.value, para, isReSend);

					X52MLoginToGameServer(QQ, SessionID, key);
					code = SocketCnntCode.RE_CNNTED;
				}else{
					// 不添加新数据
					X52MLoginToGameServer(QQ, SessionID, key);
					code = SocketCnntCode.TIME_OUT;
				}

			} else if (code == SocketCnntCode.CONNECTED) {
				// Until a login result of 0 has arrived since the last disconnect, nothing is sent
				// here; the event is queued when allowed, and CONNECTED is still returned.
				if(mIsAllowSendEvent){
					logger.info("send: " + id.desc);
					byte[] tmp = CSerialize.serilizeOjb(para);
					X52MSendMobileEvent(id.value, tmp);
					mLastAckTime = System.currentTimeMillis();
				} else if (isAddToSendQueue) {
					AddSendingEvent(id.value, para, isReSend);
				}

			}
		}
		return code;
	}
	

	public SocketCnntCode P_SendMobileEvent(CEventID id,ICSerialable para) {
		return P_SendMobileEvent(id, para, false, true);
	}

	public SocketCnntCode P_SendMobileEvent(CEventID id,ICSerialable para, boolean isWaitingToSend) {
		return P_SendMobileEvent(id, para, false, isWaitingToSend);
	}

	// 等待事件发送列表
	private Vector<EventData> mWaitingQueue = new Vector<EventData>();

	/**
	 * Records the enqueue time so CleanWaitingQueue can expire the entry.
	 */
	private void AddSendingEvent(int eventID, ICSerialable datagram,boolean isReSend) {
		EventData data = new EventData();
		data.EventID = eventID;
		data.Data = datagram;
		data.SendTime = System.currentTimeMillis();
		data.IsReSend = isReSend;
		mWaitingQueue.add(data);
	}

	/**
	 * Iterates a copy so entries can be removed from the Vector during the scan.
	 */
	private void CleanWaitingQueue() {
		if (mWaitingQueue.size() == 0)
			return;
		long currentTime = System.currentTimeMillis();
		ArrayList<EventData> tmpList = new ArrayList<EventData>();
		tmpList.addAll(mWaitingQueue);
		for (EventData d : tmpList) {
			if (!d.IsReSend) {
				// An entry queued at time 1000 is kept at 9000 and removed at 9001, since 1000 +
				// 8000 must be strictly less than now.
				if (d.SendTime + SEND_WAIT_TIME < currentTime)
					mWaitingQueue.remove(d);
			}
		}
	}

	/**
	 * Sends each queued event in insertion order through the normal path, then empties the queue
	 * while holding its monitor.
	 */
	private void SendAllWaitindData() {
		if (mWaitingQueue.size() == 0) {
			return;
		}
		logger.info("send waiting queue size: "+mWaitingQueue.size());
		synchronized (mWaitingQueue) {
			for (EventData d : mWaitingQueue) {
				byte[] tmp = CSerialize.serilizeOjb(d.Data);
				X52MSendMobileEvent(d.EventID, tmp);
			}
			mWaitingQueue.clear();
		}
	}


	public boolean UpdateSocketIsAlive(){
		if(mUpdateThread != null){
			return mUpdateThread.isAlive();
		}else{
			logger.error("mUpdateThread is null.");
			return false;
		}
	}

	/**
	 * Loops forever: while logged in it checks wifi and sends a heartbeat once Config.ACK_GAP has
	 * elapsed, polling every second; otherwise, when a re-login is requested, it runs one attempt
	 * and then sleeps 300 ms.
	 */
	class AckThread extends Thread{
		@Override
		public void run() {
			while(true){
				if(P_IsLogin()) {
					checkWifi();
					long curTime = System.currentTimeMillis();
					if (curTime - mLastAckTime > Config.ACK_GAP) {
						mLastAckTime = curTime;
						SendAck();
					}

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					continue;
				}else if(mIsTryLogin){
					mIsTryLogining = true;
					try {
							// 重连禁止发包
							SocketWrapper.getIns().setAllowSendNormalData(false);
							// When the server cannot be reached the flag stays set, so the next
							// loop pass retries after 300 ms.
							if (LoginCode.NET_CANT_CONNECT == CharService.Ins().ReLoginToGameSer_Sync_NotUI() ) {
								mIsTryLogin = true;
							}
					} catch (InterruptedException e) {
						// An interrupt, as sent by TryStopRelogin, cancels further re-login
						// attempts.
						mIsTryLogin = false;
						logger.error("ReLoginToGameSer_Sync_NotUI InterruptedException: "+e);
					}finally{
						mIsTryLogining = false;
						// 重连 开启发包
						SocketWrapper.getIns().setAllowSendNormalData(true);
					}
				}
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	public void TryStopRelogin(){
		mAckThread.interrupt();
	}
	
	public boolean AckSocketIsAlive(){
		if(mAckThread != null){
			return mAckThread.isAlive();
		}else{
			logger.error("mAckThread is null.");
			return false;
		}
	}

	/**
	 * Polls the input stream about every 10 ms until stop() sets isStop, probing the server every
	 * 20000 iterations.
	 */
	class SocketThread extends Thread {
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
			logger.debug("socket thread begin to rung, time " + DateUtil.getCurrentTime().toString());
			while (!isStop) {
				try {
					Thread.sleep(10);
					if(mCheckServerCounter > MAX_CHECK_SERVER_COUNT){
						X52MCheckServer();
						mCheckServerCounter = 0;
					}
					SocketWrapper.getIns().X52MUpdate();
					mCheckServerCounter ++;

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public SocketThread getUpdateSocketThread(){
		return mUpdateThread;
	}

	/**
	 * Called from the constructor; the null check makes repeat calls start nothing new.
	 */
	public void initAckSocket(){
		if(mAckThread == null){
			mAckThread = new AckThread();
			mAckThread.start();
		}
	}

	/**
	 * Starts the polling thread once; P_InitSocket calls it after creating the socket.
	 */
	public void initUpdateSocket(){
		if(mUpdateThread == null){
			mUpdateThread = new SocketThread();
			mUpdateThread.start();
			logger.info("mUpdateThread start");
		}
	}
	
	/**
	 * The check runs through UIExecuter, and a positive result is forwarded to mMTHandler as a
	 * Wifi_Prompt message, which opens the wifi dialog.
	 */
	public void checkWifi() {
		UIExecuter.Ins().PostRunable(new Runnable() {
			@Override
			public void run() {
				if (XApplication.checkWifi()) {
					logger.debug("wifi break.");
					Message msg = new Message();
					msg.what = Wifi_Prompt;
					mMTHandler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * Gates only X52MSendForNormal; login-path sends are unaffected.
	 */
	public void setAllowSendNormalData(boolean allowSend){
		mAllowSendNormalData = allowSend;

		if (!mAllowSendNormalData) {
			logger.info("socketwrapper 只允许登录模式的数据包.");
		}else{
			logger.info("socketwrapper 允许普通模式的数据包.");
		}
	}


	/**
	 * These native declarations resolve against the base_util library loaded in the static
	 * initializer; none of them is called from the Java socket code in this class.
	 */
	public native void NativeConnect(long uin, String cnntStr,
			int port,
			ISocketCallback callback);

	public native void NativeDisconnect(long uin, String cnntStr, int port);

	public native void NativeLoginToGameServer(long qqnum, long userpas,
			String security);

	public native void NativeUpdate();

	public native void NativeInit(ISocketCallback callback);

	public native void NativeVersionCharRequest(long qqnum);

	public native void NativeSend(int msg, byte[] data);

	public native void NativeClearAck();

	public native void NativeSendMobileEvent(int eventId, byte[] datagram);

	public native void NativeCreateStringConfigMap(int configMapId);

	public native void NativeAddIDStringConfig(int configMapId, long key,
			String value);

	public native void NativeAddStrStringConfig(int configMapId, String key,
			String value);

	public native String NativeGetIDStringConfig(int configMapId, long key);

	public native String NativeGetStrStringConfig(int configMapId, String key);

	public native int[] NativeSharpFilter(int[] pix, int w, int h);

	public native int[] NativeSoftGlowFilter(int[] pix, int w, int h);

	public native int[] NativeSketchFilter(int[] pix, int w, int h);

	public String getIp() {
		return ip;
	}


	/**
	 * Posts through UIExecuter a Connect_Timeout message that makes the handler trigger the
	 * connect-timeout dialog.
	 */
	public void showDialog(){
		UIExecuter.Ins().PostRunable(new Runnable() {
			@Override
			public void run() {
				logger.debug("connect timeout.");
				Message msg = new Message();
				msg.what = Connect_Timeout;
				mMTHandler.sendMessage(msg);
			}
		});
		
	}

}
