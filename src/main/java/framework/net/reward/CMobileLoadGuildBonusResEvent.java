/*
 * Holds a reply describing a guild's prosperity, its boxes and the caller's salary state, filled
 * by unserialize from a received byte array. The fields are read in a fixed sequence: a result
 * code, two prosperity counts, a new-member flag, three int-keyed maps for box status, box
 * conditions and box rewards, then four ints about the caller. The constructor creates the three
 * maps with their key and value classes so that unserialize has something to fill and logInfo can
 * iterate them. logInfo prints only what was last read.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CIntSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileLoadGuildBonusResEvent implements ICSerialable {
	public int nRes;
	public int mGuildProsperty;	//表示当前家族繁荣度
	public int mGuildTodayProsperty;	//表示当前家族在今天新增了多少繁荣度
	public boolean mIsNewMember;		//表示当前用户是否是新的家族成员
	public CMapSerialable<CIntSerialable, CIntSerialable> mBoxStatus;	//表示每个宝箱对应的状态
	public CMapSerialable<CIntSerialable, CIntSerialable> mBoxCondition;		//表示每次宝箱打开需要的条件
	public CMapSerialable<CIntSerialable, CMobileRewardInfoVec> mBoxRewards;	//表示每个宝箱中的内容
	public int	mMyTodayContrib;		//表示当前用户在今天贡献的贡献度
	public int mMySalaryStatus;	//表示的是领取状态；0，没领；1已领；-1：不在家族里
	public int mProsperityCondition; 	//领取家族福利需要家族繁荣度多少
	public int mSalary = 0;               //领取家族福利颗钻石

	private Logger logger = Logger.getLogger(CMobileLoadGuildBonusResEvent.class);
	public CMobileLoadGuildBonusResEvent()
	{
		// Each map is given the classes of its keys and values; mBoxRewards pairs an int key with
		// a CMobileRewardInfoVec list instead of an int.
		mBoxStatus = new CMapSerialable<CIntSerialable, CIntSerialable>(CIntSerialable.class, CIntSerialable.class);
		mBoxCondition = new CMapSerialable<CIntSerialable, CIntSerialable>(CIntSerialable.class, CIntSerialable.class);
		mBoxRewards = new CMapSerialable<CIntSerialable, CMobileRewardInfoVec>(CIntSerialable.class, CMobileRewardInfoVec.class);
	}

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
											throws CSerilizeException {
		// The read order is the wire layout, so moving or dropping one line shifts every later
		// field. mSalary is read last, so if an earlier read throws it keeps its default of 0.
		nRes = CSerialize.getInt(contents, offset);
		mGuildProsperty= CSerialize.getInt(contents, offset);
		mGuildTodayProsperty = CSerialize.getInt(contents, offset);
		mIsNewMember = CSerialize.getBoolean(contents, offset);
		mBoxStatus.unserialize(contents, offset);
		mBoxCondition.unserialize(contents, offset);
		mBoxRewards.unserialize(contents, offset);
		mMyTodayContrib = CSerialize.getInt(contents, offset);
		mMySalaryStatus = CSerialize.getInt(contents, offset);
		mProsperityCondition = CSerialize.getInt(contents, offset);
		mSalary = CSerialize.getInt(contents, offset);
	}
	
	public void logInfo(){
		logger.debug("CMobileLoadGuildBonusResEvent 信息：");
		logger.debug("nRes :"+nRes);
		logger.debug("mGuildProsperty :"+mGuildProsperty);
		logger.debug("mGuildTodayProsperty :"+mGuildTodayProsperty);
		logger.debug("mIsNewMember :"+mIsNewMember);
		
		logger.debug("mBoxStatus-------------------------");
		// Keys and values here are CIntSerialable wrappers, so .V gives the plain int that is
		// logged.
		for(CIntSerialable key:mBoxStatus.MapContent.keySet()){
			logger.debug("key: "+key.V+" ,value:"+mBoxStatus.MapContent.get(key).V);
		}
		logger.debug("mBoxStatus-------------------------");
		
		logger.debug("mBoxCondition-------------------------");
		for(CIntSerialable key:mBoxCondition.MapContent.keySet()){
			logger.debug("key: "+key.V+" ,value:"+mBoxCondition.MapContent.get(key).V);
		}	
		logger.debug("mBoxCondition-------------------------");
		
		logger.debug("mBoxRewards-------------------------");
		// Here the value is a CMobileRewardInfoVec, whose V is the reward list itself, so the log
		// shows whatever that list object's string form is rather than each reward.
		for(CIntSerialable key:mBoxRewards.MapContent.keySet()){
			logger.debug("key: "+key.V+" ,value:"+mBoxRewards.MapContent.get(key).V);
		}
		logger.debug("mBoxRewards-------------------------");
		logger.debug("mMyTodayContrib :"+mMyTodayContrib);
		logger.debug("mMySalaryStatus :"+mMySalaryStatus);
		logger.debug("mProsperityCondition :"+mProsperityCondition);
		logger.debug("mSalary :"+mSalary);

		logger.debug("CMobileLoadGuildBonusResEvent 信息结束！");
	}
}
