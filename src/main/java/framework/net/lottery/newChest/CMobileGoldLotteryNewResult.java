/*
 * Adds a list of repeated articles, repeatItem, to the gold-chest result it extends. Each method
 * first runs the parent's version and then handles the list, so on the wire the list follows all
 * the parent's fields. The same parent-then-list order holds for serialize, unserialize and
 * logInfo.
 */
package framework.net.lottery.newChest;

import framework.net.data.MobileArticle;
import framework.net.lottery.CMobileGoldChestResult;
import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileGoldLotteryNewResult extends CMobileGoldChestResult implements ICSerialable{
	
	private final static Logger logger = Logger.getLogger(CMobileGoldLotteryNewResult.class);
	
	/**
	 * Created with the object, so it exists before unserialize and logInfo use it.
	 */
	public CListSerialable<MobileArticle> repeatItem = new CListSerialable<MobileArticle>(MobileArticle.class);

	public void serialize(DynamicBytes oByteArray, BytePos ioPos) 
	{
		// The parent's fields must be written first; reversing these two calls here or in
		// unserialize would make the list and the parent fields be read from each other's bytes.
		super.serialize(oByteArray, ioPos);
		repeatItem.serialize(oByteArray, ioPos);
	}
	
	public void unserialize(byte[]  hexArray,BytePos ioPos) throws CSerilizeException 
	{
		// Reads the parent's part first, matching the write order above. If that part throws,
		// repeatItem is left unread.
		super.unserialize(hexArray, ioPos);
		repeatItem.unserialize(hexArray, ioPos);
	}
	public void logInfo()
	{
		super.logInfo();
		logger.debug("CMobileGoldLotteryNewResult  repeatItem \u4fe1\u606f\u5185\u5bb9\uff1a");
		// Logs one entry per repeated article after the parent's output; an empty list logs only
		// the header line.
		for ( MobileArticle p: repeatItem.ListContent){
			p.logInfo();
		}
	}
}
