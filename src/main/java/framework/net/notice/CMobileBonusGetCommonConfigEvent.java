/*
 * Request for one common configuration entry, chosen by an int type; the type is the only field
 * sent or read.
 */
package framework.net.notice;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 获取系统配置
 *
 */
public class CMobileBonusGetCommonConfigEvent implements ICSerialable{
    /**  type 0:公排活动时间    1：跨服开关  */
    public int  type;

	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
		// The type is not range-checked, so values other than 0 and 1 are sent unchanged.
		CSerialize.setInt(type, dbytes, offset);
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
		type = CSerialize.getInt(bytes, offset);
		
	}
}
