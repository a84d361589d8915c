/*
 * Reply carrying a result code, the type and the configuration text as a GBK string, written and
 * read in that order. nRet starts at -1 rather than 0, so a reply that was never filled does not
 * hold 0.
 */
package framework.net.notice;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 
 * 获取结果
 */
public class CMobileBonusGetCommonConfigResEvent implements ICSerialable{
	/** 结果 */
	public int nRet = -1;
	
    /**  type 0:公排活动时间    1：跨服开关  */
    public int  type;
    
    /**  配置内容 */
    public String common_config;

	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
		CSerialize.setInt(nRet, dbytes, offset);
		CSerialize.setInt(type, dbytes, offset);
		// The text is written with the GBK variant, so the reading side must use the matching
		// getStr_CArray_GBK or the characters will not match.
		CSerialize.setStr_CArray_GBK(common_config, dbytes, offset);
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
		nRet = CSerialize.getInt(bytes, offset);
		type = CSerialize.getInt(bytes, offset);
		common_config = CSerialize.getStr_CArray_GBK(bytes, offset);
	}

}
