/*
 * Holds one reward entry for sign-in data and moves it to and from the byte stream. serialize and
 * unserialize handle the same five fields in the same order: int, long, long, int, int. The
 * BytePos passed in is shared by every call, so each read starts where the one before it left off.
 * logInfo is used only for debugging and does not touch the wire format.
 */
package framework.net.signin;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class MobileRewardInfo implements ICSerialable 
{
	/**
	 * Each instance gets its own logger, which logInfo alone uses.
	 */
	private final Logger logger = Logger.getLogger(MobileRewardInfo.class);
	public int  type;			//!< RewardType
	public long boy_type_id;    //!<物品id(射器)	
	public long girl_type_id;   //!<物品id(射器)
	public int  item_count;		//!<武器数量
	public int  icon_quality;	//!<icon颜色
	
	/**
	 * Prints every field at debug level between a start marker and an end marker. This lets a
	 * decoded entry be checked by eye against what the server sent.
	 */
	public void logInfo()
	{
		logger.debug("MobileRewardInfo 信息：");
		logger.debug("type:"+type);
		logger.debug("boy_type_id:"+boy_type_id);
		logger.debug("girl_type_id:"+girl_type_id);
		logger.debug("item_count:"+item_count);
		logger.debug("icon_quality:"+icon_quality);
		logger.debug("MobileRewardInfo 信息结束！");
	}
	
	@Override
	public void serialize(DynamicBytes byteCache, BytePos pos) 
	{
		// Field order here is the wire layout. unserialize must read the same types in the same
		// order, or every later field is misread.
		CSerialize.setInt(type, byteCache, pos);
		CSerialize.setLong(boy_type_id, byteCache, pos);
		CSerialize.setLong(girl_type_id, byteCache, pos);
		CSerialize.setInt(item_count, byteCache, pos);
		CSerialize.setInt(icon_quality, byteCache, pos);
	}

	@Override
	public void unserialize(byte[] contents, BytePos pos)
			throws CSerilizeException 
	{
		type = CSerialize.getInt(contents, pos);
		boy_type_id = CSerialize.getLong(contents, pos);
		girl_type_id = CSerialize.getLong(contents, pos);
		item_count = CSerialize.getInt(contents, pos);
		icon_quality = CSerialize.getInt(contents, pos);
	}

}
