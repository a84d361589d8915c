/*
 * Carries a lottery result as a wire message: five ints come first, then two lists of
 * MobileArticle. serialize writes them and unserialize reads them back in the same order. Both
 * methods pass one shared BytePos to every step, so the two orders must stay identical or every
 * later field is read from the wrong offset. logInfo dumps the same fields at debug level.
 */
package framework.net.lottery;

import java.util.List;

import framework.net.data.MobileArticle;
import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileLotteryResult implements ICSerialable {
	private	Logger logger 	= Logger.getLogger(CMobileLotteryResult.class);

	
	public int mTicket;
	public int mNextConsume;
	public int mNext10Consume;
	public int mNext50Consume;
	
	public int mLackCount;
	
	/**
	 * Both lists are created with the object and get the element class, so serialize, unserialize
	 * and logInfo can use them without a null check.
	 */
	public CListSerialable<MobileArticle> mResults= new CListSerialable<MobileArticle>(MobileArticle.class);

	public CListSerialable<MobileArticle> mRepeatArtile= new CListSerialable<MobileArticle>(MobileArticle.class); 

	public void serialize(DynamicBytes oByteArray, BytePos ioPos) 
	{

		
		CSerialize.setInt( mTicket,oByteArray,ioPos);
		CSerialize.setInt( mNextConsume,oByteArray,ioPos);
		CSerialize.setInt( mNext10Consume,oByteArray,ioPos);
		CSerialize.setInt( mNext50Consume,oByteArray,ioPos);
    	CSerialize.setInt(mLackCount,oByteArray,ioPos);
		// The lists go after all five ints, and mResults goes before mRepeatArtile; unserialize
		// reads them in this same order.
		mResults.serialize(oByteArray,ioPos);

		mRepeatArtile.serialize(oByteArray,ioPos);
		
	
	}
	/**
	 * Fills the existing object in place. If a CSerilizeException is thrown partway, the fields
	 * read before that point keep their new values.
	 */
	public void unserialize(byte[]  hexArray,BytePos ioPos) throws CSerilizeException 
	{
		
		mTicket=CSerialize.getInt(hexArray,ioPos);
		mNextConsume	=CSerialize.getInt(hexArray,ioPos);
		mNext10Consume	=CSerialize.getInt(hexArray,ioPos);
		mNext50Consume	=CSerialize.getInt(hexArray,ioPos);
    	mLackCount		=CSerialize.getInt(hexArray,ioPos);
		mResults.unserialize(hexArray,ioPos);
		mRepeatArtile.unserialize(hexArray,ioPos);
	}

	public void logInfo()
	{
		logger.debug("CMobileLotteryResult    \u5f00\u59cb");
		logger.debug("mTicket:"+mTicket);
		logger.debug("mNextConsume:"+mNextConsume);
		logger.debug("mNext10Consume....."+mNext10Consume);
		logger.debug("mNext50Consume....."+mNext50Consume);
		logger.debug("mLackCount....."+mLackCount);
		
		logger.debug("num....."+mResults.size());
		
		for( MobileArticle sniumArt:mResults.ListContent)
		{
			sniumArt.logInfo();
		}
		
		// The same separator line is logged before and after the repeated-article entries, so an
		// empty mRepeatArtile shows as two adjacent separators.
		logger.debug("\u91cd\u590d\u7269\u54c1------------------------------------------------");
		List<MobileArticle> repeatList=mRepeatArtile.getContentList();
		for(MobileArticle  repeatSniumArticle:repeatList)
		{
			repeatSniumArticle.logInfo();
		}
		
		logger.debug("\u91cd\u590d\u7269\u54c1------------------------------------------------");
		logger.debug("CMobileLotteryResult    \u7ed3\u675f");
	
	}
}
