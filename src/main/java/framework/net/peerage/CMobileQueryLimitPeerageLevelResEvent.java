/*
 * Response to the level query: an int mLimitLevel comes first, then the same short, long, int, int
 * fields the request sends, without mCount. Apart from that leading int, the order matches the
 * request's, so decoding must start with mLimitLevel.
 */
package framework.net.peerage;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileQueryLimitPeerageLevelResEvent implements ICSerialable {

	public int mLimitLevel = 0;
	/**
	 * A boxed Short that defaults to 7, the same starting value as the request's mPower_Type,
	 * carried in the second slot after mLimitLevel.
	 */
	public Short mPower_Type = 7;
	public long mParam1 = 0;
	public int mParam2 = 0;
	public int mParam3 = 0;
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt(mLimitLevel, bytes, offset);
		CSerialize.setShort(mPower_Type, bytes, offset);
		CSerialize.setLong(mParam1, bytes, offset);
		CSerialize.setInt(mParam2, bytes, offset);
		CSerialize.setInt(mParam3, bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		mLimitLevel = CSerialize.getInt(contents, offset);
		mPower_Type = CSerialize.getShort(contents, offset);
		mParam1 = CSerialize.getLong(contents, offset);
		mParam2 = CSerialize.getInt(contents, offset);
		mParam3 = CSerialize.getInt(contents, offset);
	}

}
