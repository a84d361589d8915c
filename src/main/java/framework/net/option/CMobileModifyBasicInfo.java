/*
 * Profile edit payload of three UTF-8 strings and one int, encoded in the order birthday,
 * self_desc, location, hobby. serialize and unserialize walk that same sequence over a shared
 * offset, and logInfo dumps the current values to the log4j logger.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CMobileModifyBasicInfo implements ICSerialable {
	private static final Logger logger = Logger.getLogger(CMobileModifyBasicInfo.class);
	//UTF8编码
	public String birthday = "";  //生日
	
	//UTF8编码
	public String self_desc = ""; //自我介绍
	public int location = 0; //所在地
	
	//UTF8编码
	public String hobby = ""; //兴趣
	
	//打印协议数据
	public void logInfo(){
		// Writes one info line per field between a start marker and an end marker, with values
		// printed as they are, so an empty string shows nothing after the colon.
		logger.info("CMobileModifyBasicInfo信息：");
		logger.info("birthday:"+birthday);
		logger.info("self_desc:"+self_desc);
		logger.info("location:"+location);
		logger.info("hobby:"+hobby);
		logger.info("CMobileModifyBasicInfo信息结束");
	}

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setStr_CArray_UTF8(this.birthday, bytes, offset);
		CSerialize.setStr_CArray_UTF8(this.self_desc, bytes, offset);
		// location sits between the second and last strings, so moving it shifts where every later
		// field is read from.
		CSerialize.setInt(this.location, bytes, offset);
		CSerialize.setStr_CArray_UTF8(this.hobby, bytes, offset);
	}
	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		this.birthday = CSerialize.getStr_CArray_UTF8(contents, offset);
		this.self_desc = CSerialize.getStr_CArray_UTF8(contents, offset);
		this.location = CSerialize.getInt(contents, offset);
		this.hobby = CSerialize.getStr_CArray_UTF8(contents, offset);
	}

}
