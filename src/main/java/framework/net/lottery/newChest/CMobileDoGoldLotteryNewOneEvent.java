/*
 * Request message carrying a single int, type, which is written and read as the only field of the
 * body.
 */
package framework.net.lottery.newChest;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileDoGoldLotteryNewOneEvent implements ICSerialable{
	
	/**
	 * Sent as is. No range check is made here, so any int value is encoded.
	 */
	public int type;
	
	
	@Override
	public void serialize(DynamicBytes oByteArray, BytePos ioPos) {
		CSerialize.setInt(type, oByteArray, ioPos);
	}

	@Override
	public void unserialize(byte[] hexArray, BytePos ioPos)
			throws CSerilizeException {
		type = CSerialize.getInt(hexArray, ioPos);
	}
	
	
}
