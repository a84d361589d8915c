/*
 * Request to claim an open-sesame reward. It sends one int type that picks which reward to claim,
 * and that int is the whole payload.
 */
package framework.net.opensesame;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileOpenSesameRewardEvent implements ICSerialable {
	public int type;		// 0 领取奖励，  1.领取宝箱奖励
	
	
	@Override
	public void serialize(DynamicBytes dbytes, BytePos offset) {
		// Any int is written; the two values in the note are not enforced here.
		CSerialize.setInt(type, dbytes, offset);
	}

	@Override
	public void unserialize(byte[] bytes, BytePos offset)
			throws CSerilizeException {
		type = CSerialize.getInt(bytes, offset);
	}

}
