/*
 * Request carrying just a present id as one int. Its byte layout matches
 * CMobileBonusGetManualPresentEvent exactly.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileBonusGetManualPresentWithDetailEvent implements ICSerialable{
	public int nPresentId = 0;

	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		CSerialize.setInt(nPresentId, buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		nPresentId = CSerialize.getInt(buffer, offset);
	}
	
}
