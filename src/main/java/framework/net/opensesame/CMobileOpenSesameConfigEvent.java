/*
 * Request for the open-sesame configuration. It has no fields, so serializing writes nothing and
 * reading consumes no bytes.
 */
package framework.net.opensesame;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 开门配置获取
 *
 */
public class CMobileOpenSesameConfigEvent implements ICSerialable {


	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
	}

}
