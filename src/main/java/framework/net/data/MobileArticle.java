/*
 * Carries one item entry with its count, quality and a nested list of further entries of the same
 * class, and converts it to and from bytes. serialize and unserialize walk the fields in one fixed
 * order through a shared BytePos, so any change to one method must be made in the other. logInfo
 * prints the fields and then recurses into every nested entry.
 */
package framework.net.data;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class MobileArticle implements ICSerialable{
	
	private final Logger logger = Logger.getLogger(MobileArticle.class);
	public int type; // 道具类型
	public long boy_type_id;
	public long girl_type_id;
	public int item_count; // 数量
	public int icon_quality; // 品质
	public int artilceType = 0;
	/**
	 * Child entries of the same class, each with its own list, so serialization and logging
	 * recurse and stop at entries whose list has no members.
	 */
	public CListSerialable<MobileArticle> list=new CListSerialable<MobileArticle>(MobileArticle.class);
	
	public void logInfo(){
		logger.debug("MobileArticle 信息：");
		logger.debug("type:" + type);
		logger.debug("boy_type_id:" + boy_type_id);
		logger.debug("girl_type_id:" + girl_type_id);
		logger.debug("item_count:" + item_count);
		logger.debug("icon_quality:" + icon_quality);
		logger.debug("artilceType:" + artilceType);
		logger.debug("list:--------------------------------");
		for(MobileArticle mobile : list.ListContent){
			mobile.logInfo();
		}
		logger.debug("list:--------------------------------");
		logger.debug("MobileArticle 信息结束！");
	}
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		CSerialize.setInt(type, buffer, offset);
		CSerialize.setLong(boy_type_id, buffer, offset);
		CSerialize.setLong(girl_type_id, buffer, offset);
		CSerialize.setInt(item_count, buffer, offset);
		CSerialize.setInt(icon_quality, buffer, offset);
		CSerialize.setInt(artilceType, buffer, offset);
		// Written last, so a reader meets all scalar fields of an entry before any of its
		// children.
		list.serialize(buffer, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		type = CSerialize.getInt(contents, offset);
		boy_type_id = CSerialize.getLong(contents, offset);
		girl_type_id = CSerialize.getLong(contents, offset);
		item_count = CSerialize.getInt(contents, offset);
		icon_quality = CSerialize.getInt(contents, offset);
		artilceType = CSerialize.getInt(contents, offset);
		list.unserialize(contents, offset);
	}
}
