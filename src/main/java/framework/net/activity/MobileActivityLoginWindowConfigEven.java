/*
 * Bodyless login-window activity message: serialize and unserialize do nothing, so encoding it
 * adds no bytes and decoding consumes none.
 */
package framework.net.activity;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

// 启动界面活动信息
public class MobileActivityLoginWindowConfigEven implements ICSerialable
{
	public MobileActivityLoginWindowConfigEven()
	{

	}
	
	@Override
	public void serialize(DynamicBytes _arrData, BytePos _pos)
	{
		
	}

	@Override
	public void unserialize(byte[] _arrData, BytePos _pos)
			throws CSerilizeException
	{

	}

}
