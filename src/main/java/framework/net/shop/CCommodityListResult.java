/*
 * Reply to a commodity listing: three ints followed by a map from an int key to a CCommodityVec
 * page. The three ints are written before the map, and unserialize reads them in that order before
 * handing the remaining bytes to the map.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CIntSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CCommodityListResult implements ICSerialable
{
	public int mShopVer;
	public int mResultVer;
	public int mTotalCount;
	/**
	 * Created empty up front, so unserialize can fill it without first constructing it.
	 */
	public CMapSerialable<CIntSerialable, CCommodityVec> mPages = new CMapSerialable<CIntSerialable, CCommodityVec>(CIntSerialable.class, CCommodityVec.class);

	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setInt(mShopVer, _array, pos);
		CSerialize.setInt(mResultVer, _array, pos);
		CSerialize.setInt(mTotalCount, _array, pos);
		mPages.serialize(_array, pos);		
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mShopVer = CSerialize.getInt(_array, recvbytes);
		mResultVer = CSerialize.getInt(_array, recvbytes);
		mTotalCount = CSerialize.getInt(_array, recvbytes);
		mPages.unserialize(_array, recvbytes);
	}
}
