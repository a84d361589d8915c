/*
 * Request with an empty body: serialize and unserialize do nothing, so the offset is left
 * unchanged and sending it carries no fields.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 当前家族的家族宝箱数量，宝箱领取情况，系统用户表示成员贡献点是否当前需要福利
 */
public class CMobileLoadGuildBonusEvent implements ICSerialable {

	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {

	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
											throws CSerilizeException {

	}

}
