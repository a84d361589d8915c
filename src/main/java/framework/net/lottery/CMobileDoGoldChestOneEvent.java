/*
 * Request for a single gold chest draw that encodes only the int type field; serialize and
 * unserialize mirror each other, so the byte layout is one int at the cursor.
 */
package framework.net.lottery;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

// 金宝箱寻宝1次
public class CMobileDoGoldChestOneEvent implements ICSerialable {
	public int mType;
	@Override
	public void serialize(DynamicBytes out, BytePos pos) {
		CSerialize.setInt(mType, out, pos);
	}

	@Override
	public void unserialize(byte[] in, BytePos pos) throws CSerilizeException {
		mType = CSerialize.getInt(in, pos);
	}
}
