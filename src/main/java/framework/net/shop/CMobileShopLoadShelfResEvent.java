/*
 * Reply for one shelf load: a full CCommodityListResult, then a result code, a UTF-8 word string
 * and a page index. The nested result is read first and moves the shared position past all its
 * pages before the trailing fields are read.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileShopLoadShelfResEvent implements ICSerialable
{
	public CCommodityListResult mResult = new CCommodityListResult();
	public int mRet;
	/**
	 * Defaults to an empty string; unserialize replaces it with the received text.
	 */
	public String mWords = "";
	public int mPageIndex;
	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		mResult.serialize(_array, pos);
		CSerialize.setInt(mRet, _array, pos);
		CSerialize.setStr_CArray_UTF8(mWords, _array, pos);
		CSerialize.setInt(mPageIndex, _array, pos);
	}
	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mResult.unserialize(_array, recvbytes);
		mRet = CSerialize.getInt(_array, recvbytes);
		mWords = CSerialize.getStr_CArray_UTF8(_array, recvbytes);
		mPageIndex = CSerialize.getInt(_array, recvbytes);
	}
}
