/*
 * Holds a result code followed by a nested MobileExploreMapMoreInfo. serialize writes nRet and
 * then the nested fields, and unserialize reads them back in the same order.
 */
package framework.net.guaji;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileGetExploreMapMoreInfoResEvent implements ICSerialable
{
	public int nRet;
	public MobileExploreMapMoreInfo more_info;
	
	/**
	 * more_info is created up front so unserialize can fill it in place.
	 */
	public MobileGetExploreMapMoreInfoResEvent()
	{
		more_info = new MobileExploreMapMoreInfo();
	}
	
	public void serialize(DynamicBytes bytes, BytePos offset)
	{
		CSerialize.setInt(nRet, bytes, offset);
		more_info.serialize(bytes, offset);
		
	}
	
	public void unserialize(byte[] contents,BytePos offset) throws CSerilizeException
	{
		nRet = CSerialize.getInt(contents, offset);
		more_info.unserialize(contents, offset);		
	}

}
