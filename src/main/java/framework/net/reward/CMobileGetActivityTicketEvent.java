/*
 * Request for an activity ticket carrying a long mPstid and then an int mType; serialize and
 * unserialize handle them in the same order at the shared offset.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileGetActivityTicketEvent implements ICSerialable{
	public long mPstid;
	public int mType;

	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		// The long goes first; swapping these lines would put the int on the wrong bytes for the
		// reading side.
		CSerialize.setLong(mPstid, buffer, offset);
		CSerialize.setInt(mType, buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		mPstid = CSerialize.getLong(buffer, offset);
		mType = CSerialize.getInt(buffer, offset);
	}
	
}
