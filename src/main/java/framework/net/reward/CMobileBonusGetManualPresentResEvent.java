/*
 * Reply to a present claim: a result code followed by the present id, both ints. nRet comes first
 * in both serialize and unserialize, so the two orders must stay paired.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileBonusGetManualPresentResEvent implements ICSerialable{
	public int nRet = 0;
	public int nPresentId = 0;
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		CSerialize.setInt(nRet, buffer, offset);
		CSerialize.setInt(nPresentId, buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		nRet = CSerialize.getInt(buffer, offset);
		nPresentId = CSerialize.getInt(buffer, offset);
	}

}
