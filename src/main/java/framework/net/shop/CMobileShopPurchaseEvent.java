/*
 * Purchase request made of the payment options in CShopPurchaseParam followed by the cart entries
 * in CCartCommodityVec. Both parts are created up front and are written and read in that order, so
 * the cart starts where the options end.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileShopPurchaseEvent implements ICSerialable
{
	public CShopPurchaseParam mShopPurchaseParam = new CShopPurchaseParam();
	public CCartCommodityVec mCartCommodityVec = new CCartCommodityVec();
	
	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		mShopPurchaseParam.serialize(_array, pos);
		mCartCommodityVec.serialize(_array, pos);
	}

	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		mShopPurchaseParam.unserialize(_array, recvbytes);
		mCartCommodityVec.unserialize(_array, recvbytes);
	}
}
