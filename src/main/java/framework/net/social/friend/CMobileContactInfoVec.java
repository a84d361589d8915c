/*
 * Wraps the contact list V, which is the only thing written and read. Its bytes are exactly the
 * list's own encoding of CMobileContactInfo records.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileContactInfoVec implements ICSerialable{
	/**
	 * The single name V is used as it stands throughout the code.
	 */
	public CListSerialable<CMobileContactInfo> V = new CListSerialable<CMobileContactInfo>(CMobileContactInfo.class);
	
	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		V.serialize(bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException {
		V.unserialize(bs, pos);
	}
}
