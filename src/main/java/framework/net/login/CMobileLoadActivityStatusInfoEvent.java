/*
 * Request message that carries one player id, written to and read from the byte stream as a single
 * long through CSerialize, with the shared BytePos cursor moving past it.
 */
package framework.net.login;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadActivityStatusInfoEvent implements ICSerialable {
	
	// 玩家id
	public long mPstId = 0;
	
	@Override
	public void serialize(DynamicBytes out, BytePos pos) {
		CSerialize.setLong(mPstId, out, pos);
	}

	@Override
	public void unserialize(byte[] in, BytePos pos) throws CSerilizeException {
		// Reads exactly the one long that serialize writes, so the two methods stay symmetric.
		mPstId = CSerialize.getLong(in, pos);
	}

}
