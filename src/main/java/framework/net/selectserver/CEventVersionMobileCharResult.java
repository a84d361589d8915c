/*
 * Reply with a character's details and its list of zone hosts: an error flag, level, name, sex,
 * last visit and server times, zone load, a list of CHostInfo entries, a watch flag, the latest
 * resource version, and the resource type in use. serialize and unserialize share one field order,
 * with the host list nested in the middle. Each CHostInfo is written through its own serialize
 * between zone_load and can_watch, so a change to CHostInfo's layout shifts every field after the
 * list.
 */
package framework.net.selectserver;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

import cynedor.constants.Sex;
import cynedor.constants.enums.UseResourceType;

/**
 * 玩家角色信息，现为玩家角色信息以及玩家角色的分线信息
 */
public class CEventVersionMobileCharResult implements ICSerialable {
	private static final Logger logger = Logger.getLogger(CEventVersionMobileCharResult.class);
	public boolean error = false;	
	public int level = 0;//等级
	public String char_name = "";
	/**
	 * Defaults to MALE; goes on the wire as an int through setSex_Int and comes back through
	 * getSex_Int.
	 */
	public Sex char_sex = Sex.MALE;
	public long last_visit_time = 0L;//上次游戏时间
	public long current_time = 0L;//服务器当前时间
	public int zone_load = 0;//分线负载值
	public CListSerialable<CHostInfo> mobile_list = new CListSerialable<CHostInfo>(CHostInfo.class);//分线信息列表
	public int can_watch = 0;// 是否能参加好友带看
	public String version = "";//最新资源版本号
	/**
	 * Stored as the enum's int value, so unserialize keeps whatever int arrives without mapping it
	 * back to UseResourceType.
	 */
	public int currentUseResType = UseResourceType.LOD2.getValue();//默认使用LOD2

	public void logInfo() {
		logger.debug("CEventVersionMobileCharResult 信息：");
		logger.debug("error:" + error);
		logger.debug("level:" + level);
		logger.debug("char_name:" + char_name);
		logger.debug("char_sex:" + char_sex);
		logger.debug("last_visit_time:" + last_visit_time);
		logger.debug("current_time:" + current_time);
		logger.debug("zone_load:" + zone_load);
		// Each host logs itself through CHostInfo.logInfo, at that class's info level.
		for (CHostInfo info : mobile_list.ListContent) 
			info.logInfo();
		logger.info("can_watch:" + can_watch);
		logger.info("version:" + version);
		logger.info("currentUseResType:" + currentUseResType);
		logger.info("CEventVersionMobileCharResult 信息结束");
	}

	@Override
	public void serialize(DynamicBytes byteBuffer, BytePos nPos) {
		CSerialize.setBoolean(error, byteBuffer, nPos);
		CSerialize.setInt(level, byteBuffer, nPos);
		CSerialize.setStr_CArray_UTF8(char_name, byteBuffer, nPos);	
		CSerialize.setSex_Int(char_sex, byteBuffer, nPos);
		CSerialize.setLong(last_visit_time, byteBuffer, nPos);
		CSerialize.setLong(current_time, byteBuffer, nPos);
		CSerialize.setInt(zone_load, byteBuffer, nPos);
		mobile_list.serialize(byteBuffer, nPos);
		CSerialize.setInt(can_watch, byteBuffer, nPos);
		CSerialize.setStr_CArray_UTF8(version, byteBuffer, nPos);
		CSerialize.setInt(currentUseResType, byteBuffer, nPos);
	}

	@Override
	public void unserialize(byte[] byteBuffer, BytePos nPos)
			throws CSerilizeException {
		error = CSerialize.getBoolean(byteBuffer, nPos);
		level = CSerialize.getInt(byteBuffer, nPos);
		char_name = CSerialize.getStr_CArray_UTF8(byteBuffer, nPos);
		char_sex = CSerialize.getSex_Int(byteBuffer, nPos);
		last_visit_time = CSerialize.getLong(byteBuffer, nPos);
		current_time = CSerialize.getLong(byteBuffer, nPos);
		zone_load = CSerialize.getInt(byteBuffer, nPos);
		// The list's own unserialize consumes all host entries, leaving the cursor at can_watch.
		mobile_list.unserialize(byteBuffer, nPos);
		can_watch = CSerialize.getInt(byteBuffer, nPos);
		version = CSerialize.getStr_CArray_UTF8(byteBuffer, nPos);
		currentUseResType = CSerialize.getInt(byteBuffer, nPos);
	}
}
