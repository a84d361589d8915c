/*
 * One price entry: a count, a currency and an amount, each sent as an int. The currency is
 * converted through its value field on the way out and through CurrencyType.ParseInt on the way
 * back.
 */
package framework.net.shop;

import framework.constants.enums.CurrencyType;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CCommodityPrice implements ICSerialable
{
	/**
	 * The defaults of 7, CURRENCY_GB and 2000 only survive on instances that are never
	 * unserialized, because unserialize overwrites all three.
	 */
	public int mCount = 7;
	public CurrencyType mType = CurrencyType.CURRENCY_GB;
	public int mPrice = 2000;

	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setInt(mCount, _array, pos);
		CSerialize.setInt(mType.value, _array, pos);
		CSerialize.setInt(mPrice, _array, pos);
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mCount = CSerialize.getInt(_array, recvbytes);
		mType = CurrencyType.ParseInt(CSerialize.getInt(_array, recvbytes));
		mPrice = CSerialize.getInt(_array, recvbytes);
	}
}
