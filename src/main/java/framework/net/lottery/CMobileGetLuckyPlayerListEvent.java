/*
 * Request for the lucky player list with no payload: serialize and unserialize do nothing, so the
 * message has no bytes and the cursor stays where it was.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

// 获取幸运玩家名单
public class CMobileGetLuckyPlayerListEvent implements ICSerialable {

	@Override
	public void serialize(DynamicBytes out, BytePos pos) {
	}

	@Override
	public void unserialize(byte[] in, BytePos pos) throws CSerilizeException {
	}
}
