/*
 * Reply holding an int nRet followed by a list of login-window activity entries. serialize writes
 * the int and then lets the list encode itself, and unserialize reads them back in that order. The
 * constructor gives the list its element class and sets nRet to 0.
 */
package framework.net.activity;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileActivityLoginWindowConfigResEven implements ICSerialable
{
	public MobileActivityLoginWindowConfigResEven()
	{
		this.nRet = 0;
		this.mNewsList = new CListSerialable<MobileActivityLoginWindowConfigInfo>(
				MobileActivityLoginWindowConfigInfo.class);
	}
	
	@Override
	public void serialize(DynamicBytes _arrData, BytePos _pos)
	{
		CSerialize.setInt(this.nRet, _arrData, _pos);
		this.mNewsList.serialize(_arrData, _pos);
	}

	@Override
	public void unserialize(byte[] _arrData, BytePos _pos)
			throws CSerilizeException
	{
		this.nRet = CSerialize.getInt(_arrData, _pos);
		this.mNewsList.unserialize(_arrData, _pos);
	}

	public int nRet;
	public CListSerialable<MobileActivityLoginWindowConfigInfo> mNewsList;
}
