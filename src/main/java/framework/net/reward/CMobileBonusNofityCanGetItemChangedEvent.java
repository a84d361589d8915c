/*
 * Notice carrying one int count, written and read at the shared offset as the message's only
 * field.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

/**
 * 通知可领奖物品个数变更
 */
public class CMobileBonusNofityCanGetItemChangedEvent implements ICSerialable {

	/**
	 * 物品总的个数（包括已领取的，未领取的）
	 */
	public int count;
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		CSerialize.setInt(count, buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		count = CSerialize.getInt(buffer, offset);
	}

}
