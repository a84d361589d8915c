/*
 * Query request of five numeric fields, written in the order short, long, int, int, int.
 * unserialize reads them back in the same sequence over the shared offset, so reordering a field
 * in only one method shifts every value after it.
 */
package framework.net.peerage;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileQueryLimitPeerageLevelEvent implements ICSerialable {
	public short mPower_Type = 7;
	public long mParam1 = 0;
	public int mParam2 = 0;
	public int mParam3 = 0;
	/**
	 * mCount is written last, and the level response does not echo it, though it carries the other
	 * four fields.
	 */
	public int mCount = 1;
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setShort(mPower_Type, bytes, offset);
		CSerialize.setLong(mParam1, bytes, offset);
		CSerialize.setInt(mParam2, bytes, offset);
		CSerialize.setInt(mParam3, bytes, offset);
		CSerialize.setInt(mCount, bytes, offset);
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
		mPower_Type = CSerialize.getShort(contents, offset);
		mParam1 = CSerialize.getLong(contents, offset);
		mParam2 = CSerialize.getInt(contents, offset);
		mParam3 = CSerialize.getInt(contents, offset);
		mCount = CSerialize.getInt(contents, offset);
	}
}
