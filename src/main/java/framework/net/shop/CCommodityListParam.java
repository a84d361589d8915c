/*
 * Request parameters for listing commodities: page, sort type and direction, two Sex values and a
 * search string. The enums travel as ints: mSortType goes out through its value field and comes
 * back through ShopSortType.ParseInt. The string is written as UTF-8. unserialize reads in exactly
 * the order serialize writes.
 */
package framework.net.shop;

import framework.constants.ShopSortType;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.Sex;

public class CCommodityListParam implements ICSerialable
{
	public int mPage;
	public ShopSortType mSortType;
	public boolean mSortDesc;
	public Sex mSex;
	public Sex mPetSex;
	public String mWordString;

	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setInt(mPage, _array, pos);
		// mSortType has no default, so it must be assigned before serialize reads its value field.
		CSerialize.setInt(mSortType.value, _array, pos);
		CSerialize.setBoolean(mSortDesc, _array, pos);
		CSerialize.setSex_Int(mSex, _array, pos);
		CSerialize.setSex_Int(mPetSex, _array, pos);
		CSerialize.setStr_CArray_UTF8(mWordString, _array, pos);		
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mPage = CSerialize.getInt(_array, recvbytes);
		mSortType = ShopSortType.ParseInt(CSerialize.getInt(_array, recvbytes));
		mSortDesc = CSerialize.getBoolean(_array, recvbytes);
		mSex = CSerialize.getSex_Int(_array, recvbytes);
		mPetSex = CSerialize.getSex_Int(_array, recvbytes);
		mWordString = CSerialize.getStr_CArray_UTF8(_array, recvbytes);		
	}
}
