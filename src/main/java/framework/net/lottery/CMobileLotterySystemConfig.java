/*
 * Holds lottery settings as a wire message: nine ints, then a list of reward articles and two
 * int-keyed maps. serialize writes these in declaration order and unserialize reads them in
 * exactly that order. Both pass one BytePos through every call, so adding or moving a field means
 * changing both methods the same way. logInfo writes every value at debug level, including each
 * map entry as a key/value pair.
 */
package framework.net.lottery;

import framework.net.data.MobileArticle;
import framework.net.util.BytePos;
import framework.net.util.CBooleanSerialable;
import framework.net.util.CIntSerialable;
import framework.net.util.CListSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileLotterySystemConfig  implements ICSerialable {

	private Logger 					logger = Logger.getLogger(CMobileLotterySystemConfig.class);

	public int 			mTicket;
	public int			mNextConsume;
	public int 			mNext10Consume;
	public int			mNext50Consume;
	public int			mDiscount10Times;
	public int			mDiscount50Times;
	public int			mMaxHistoryNum;
	public int			mMaxLuckyPlayerNum;
	public int			mMinInterval;
	/**
	 * Created along with the object, so unserialize fills an existing list instead of assigning a
	 * new one.
	 */
	public CListSerialable<MobileArticle>	mRewards 			= new CListSerialable<MobileArticle>(MobileArticle.class);
	/**
	 * Maps int keys to boolean flags. The key and value wrapper classes are passed in so the map
	 * can build its entries.
	 */
	public CMapSerialable<CIntSerialable,CBooleanSerialable>	mRewardsGrade 		= new CMapSerialable<CIntSerialable,CBooleanSerialable>(CIntSerialable.class,CBooleanSerialable.class);
	/**
	 * Maps int keys to int values, built the same way as mRewardsGrade.
	 */
	public CMapSerialable<CIntSerialable,CIntSerialable>	 mConsumeInfo 		= new CMapSerialable<CIntSerialable,CIntSerialable>(CIntSerialable.class,CIntSerialable.class);
	
	public void serialize(DynamicBytes oByteArray, BytePos ioPos) {
		CSerialize.setInt( mTicket,oByteArray,ioPos);
		CSerialize.setInt( mNextConsume,oByteArray,ioPos);
		CSerialize.setInt( mNext10Consume,oByteArray,ioPos);
		CSerialize.setInt( mNext50Consume,oByteArray,ioPos);
		CSerialize.setInt( mDiscount10Times,oByteArray,ioPos);
		CSerialize.setInt( mDiscount50Times,oByteArray,ioPos);
		CSerialize.setInt( mMaxHistoryNum,oByteArray,ioPos);
		CSerialize.setInt( mMaxLuckyPlayerNum,oByteArray,ioPos);
		CSerialize.setInt( mMinInterval,oByteArray,ioPos);
		
		mRewards.serialize(oByteArray,ioPos);
		mRewardsGrade.serialize(oByteArray,ioPos);
		mConsumeInfo.serialize(oByteArray,ioPos);
	}

	
	/**
	 * Reads the nine ints and then the three collections in the order serialize wrote them. Any
	 * CSerilizeException passes to the caller, and the fields read before it keep their new
	 * values.
	 */
	public void unserialize(byte[]  hexArray,BytePos ioPos) throws CSerilizeException {
		
		mTicket = CSerialize.getInt( hexArray,ioPos);
		mNextConsume = CSerialize.getInt( hexArray,ioPos);
		mNext10Consume = CSerialize.getInt( hexArray,ioPos);
		mNext50Consume = CSerialize.getInt( hexArray,ioPos);
		mDiscount10Times = CSerialize.getInt( hexArray,ioPos);
		mDiscount50Times = CSerialize.getInt( hexArray,ioPos);
		mMaxHistoryNum = CSerialize.getInt( hexArray,ioPos);
		mMaxLuckyPlayerNum = CSerialize.getInt( hexArray,ioPos);
		mMinInterval = CSerialize.getInt( hexArray,ioPos);
		
		mRewards.unserialize(hexArray,ioPos);
		mRewardsGrade.unserialize(hexArray,ioPos);
		mConsumeInfo.unserialize(hexArray,ioPos);
	}
	public void logInfo()
	{
		logger.debug("CMobileLotterySystemConfig.... \u4fe1\u606f\u5f00\u59cb");
		logger.debug("mTicket....."+mTicket);
		logger.debug("mNextConsume....."+mNextConsume);
		logger.debug("mNext10Consume....."+mNext10Consume);
		logger.debug("mNext50Consume....."+mNext50Consume);
		logger.debug("mDiscount10Times....."+mDiscount10Times);
		logger.debug("mDiscount50Times....."+mDiscount50Times);
		logger.debug("mMaxHistoryNum....."+mMaxHistoryNum);
		logger.debug("mMaxLuckyPlayerNum....."+mMaxLuckyPlayerNum);
		logger.debug("mMinInterval....."+mMinInterval);
		
		for( MobileArticle  info :mRewards.ListContent)
		{
			info.logInfo();
		}
		
		// Walks the keys and looks up each value. Both sides are printed through the wrapper
		// types' toString.
		for( CIntSerialable i:mRewardsGrade.MapContent.keySet())
		{
			logger.debug("mRewardGrade   key :"+i.toString()+",  value:"+mRewardsGrade.MapContent.get(i).toString() );
		}
		
		for( CIntSerialable i:mConsumeInfo.MapContent.keySet())
		{
			logger.debug("mConsumeInfo    key:"+i.toString()+",   value:"+mConsumeInfo.MapContent.get(i).toString() );
		}
		
		logger.debug("CMobileLotterySystemConfig.... \u4fe1\u606f\u7ed3\u675f");
		
	}
		
}
