/*
 * Request with no fields: both methods are empty, so the body is empty and the position does not
 * move.
 */
package framework.net.lottery.newChest;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileDoGoldLotteryNewTenEvent implements ICSerialable{

	@Override
	public void serialize(DynamicBytes oByteArray, BytePos ioPos) {}

	@Override
	public void unserialize(byte[] hexArray, BytePos ioPos)
			throws CSerilizeException {}	
}
