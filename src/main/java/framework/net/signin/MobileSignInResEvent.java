/*
 * The sign-in reply is a status int followed by the whole MobileSignTotalData record, written
 * inline at the same BytePos. Reading follows the same two steps in the same order.
 */
package framework.net.signin;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileSignInResEvent implements ICSerialable
{
	public int nRet;								//签到返回
	/**
	 * Created up front so that unserialize can fill it in place. A null here would fail on the
	 * first decode.
	 */
	public MobileSignTotalData signData = new MobileSignTotalData();			//总签到信息
	
	@Override
	public void serialize(DynamicBytes byteCache, BytePos pos)
	{
		CSerialize.setInt(nRet, byteCache, pos);
		signData.serialize(byteCache, pos);
	}

	@Override
	public void unserialize(byte[] contents, BytePos pos)
			throws CSerilizeException 
	{
		nRet = CSerialize.getInt(contents,pos);
		// The nested record reads on from the position just after nRet, so its layout is part of
		// this reply's layout.
		signData.unserialize(contents, pos);
	}
}
