/*
 * Process-wide singleton that holds messages waiting for a send result, each with its callback.
 * dealMsgResult_UI delivers a result by message id, and a UITimer task cancels entries whose age
 * in server time passes mTimeOut. Both paths drop the entries they handled. Timeouts only fire
 * after startRunTask has scheduled the task.
 */
package cynedor.ui.component.message;

import java.util.Vector;

import cynedor.service.servertime.ServerTimeService;
import cynedor.ui.component.UITimer.UITimer;

public class MsgManager {
	
	public interface IDoSendFunc  
	{
		void cancelMessage();
		void onRecvSendRslt(int aSendRslt);
	}
	
	
	private Vector<MessageStruct> mMsgStructVec = new Vector<MessageStruct>();
	/**
	 * Age limit in milliseconds, measured as current server time minus the message's time.
	 */
	private long mTimeOut = 10000;
	private UITimer mTimer;
	
	private static volatile MsgManager sMsgManager;
	
	/**
	 * The unlocked check on the volatile field is repeated under the class lock in CreateIns, so
	 * concurrent first calls create only one instance.
	 */
	public static MsgManager Ins()
	{
		if(sMsgManager == null)
			CreateIns();
		return sMsgManager;
	}
	
	private static synchronized void CreateIns()
	{
		if(sMsgManager == null)
			sMsgManager = new MsgManager();
	}
	
	public void addMsgStruct_UI(MessageStruct aMsgStruct)
	{
		mMsgStructVec.add(aMsgStruct);
	}
	
	/**
	 * Every entry with a matching id is notified, including duplicates. Removal waits until after
	 * the loop because removing from the Vector while iterating it would throw
	 * ConcurrentModificationException.
	 */
	public void dealMsgResult_UI(long aMsgId, int aRslt)
	{
		Vector<MessageStruct>removedVec = new Vector<MessageStruct>();
		for (MessageStruct msgStrust : mMsgStructVec) {
			if(aMsgId == msgStrust.getmChatMsg().getMsgId())
			{
				msgStrust.getSendFunc().onRecvSendRslt(aRslt);
				
				removedVec.add(msgStrust);
			}
		}
		mMsgStructVec.removeAll(removedVec);
	}
	
	public boolean msgIsInQueue(long aMsgId)
	{
		boolean isInQueue = false;
		for (MessageStruct msgStrust : mMsgStructVec) {
			if(aMsgId == msgStrust.getmChatMsg().getMsgId())
			{
				isInQueue = true;
				break;
			}
		}
		return isInQueue;
	}
	
	private Runnable mRunTask = new Runnable()
	{
		@Override
		public void run()
		{
            Vector<MessageStruct> removedVec = new Vector<MessageStruct>();
            for (MessageStruct msgStrust : mMsgStructVec)
            {
                long time = ServerTimeService.Ins().GetCurServerTime().getTime() - msgStrust.getmChatMsg().getMsgTime().getTime();
                // For example, an age of 12000 ms exceeds 10000 and is cancelled; exactly 10000 is
                // kept.
                if (time > mTimeOut)
                {
                    msgStrust.getSendFunc().cancelMessage();
                    removedVec.add(msgStrust);
                }
            }
            mMsgStructVec.removeAll(removedVec);
		}
	};
	
	public void startRunTask()
	{
		// Any earlier timer is cancelled and dropped first, so repeated calls leave a single
		// scheduled task from this manager.
		if(mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new UITimer();
		mTimer.schedule (mRunTask, 0L, 200L);
	}
}
