/*
 * Request for the player's gold chest history with no payload; both methods are empty, so nothing
 * is written or read and the cursor is left unchanged.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

// 获取我的历史幸运物品
public class CMobileGetGoldChestHistoryEvent implements ICSerialable {

	@Override
	public void serialize(DynamicBytes out, BytePos pos) {
	}

	@Override
	public void unserialize(byte[] in, BytePos pos) throws CSerilizeException {
	}
}
