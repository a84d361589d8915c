package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * Request for a present. serialize writes type and then presentId as two ints, in that order,
 * moving the shared offset forward for each.
 */
public class CMobileBonusGetMobilePresentEvent implements ICSerialable {

	public int type = 0;
	public int presentId = 0;
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		CSerialize.setInt(type, buffer, offset);
		CSerialize.setInt(presentId, buffer, offset);
		
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		
		
	}

}
