/*
 * Describes a single reward: an int type, two long ids (one for boys and one for girls), an item
 * count and an int miconQuality. serialize and unserialize both handle them as int, long, long,
 * int, int with one shared offset, so each record carries the same five fields in that order.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileRewardInfo implements ICSerialable {

	private static final Logger logger = Logger
			.getLogger(CMobileRewardInfo.class);
	public int mnType;						// 奖励内容的类型：人物、物品、家族
	public long mlBoyTypeId;						// 奖励内容的ID
	public long mlGirlTypeId;						// 女生奖励内容的ID
	public int mnItemCount;						// 奖励个数
	/**
	 * The constructor gives miconQuality no explicit start value, so it begins at Java's default
	 * of 0; it is written and read as the last field.
	 */
	public int miconQuality;

	public CMobileRewardInfo() {
		mnType = 0;
		mlBoyTypeId = 0;
		mlGirlTypeId = 0;
		mnItemCount = 0;
	}
	
	public void logInfo(){
		logger.debug("CMobileRewardInfo信息内容：");
		logger.debug("mnType:"+ mnType);
		logger.debug("mlBoyTypeId:"+ mlBoyTypeId);
		logger.debug("mlGirlTypeId:"+ mlGirlTypeId);
		logger.debug("mnItemCount:"+ mnItemCount);
		logger.debug("CMobileRewardInfo信息结束");
	}

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		CSerialize.setInt(mnType, contents, offset);
		CSerialize.setLong(mlBoyTypeId, contents, offset);
		CSerialize.setLong(mlGirlTypeId, contents, offset);
		CSerialize.setInt(mnItemCount, contents, offset);
		CSerialize.setInt(miconQuality, contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
		mnType = CSerialize.getInt(contents, offset);
		mlBoyTypeId = CSerialize.getLong(contents, offset);
		mlGirlTypeId = CSerialize.getLong(contents, offset);
		mnItemCount = CSerialize.getInt(contents, offset);
		miconQuality = CSerialize.getInt(contents, offset);
	}
}
