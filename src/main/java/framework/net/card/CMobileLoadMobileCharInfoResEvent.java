/*
 * Response carrying an int return code followed by a full CMobileCharInfo. The CMobileCharInfo is
 * created up front so both directions can hand off to it directly, and the code is always written
 * and read before the character data.
 */
package framework.net.card;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.model.CMobileCharInfo;

public class CMobileLoadMobileCharInfoResEvent implements ICSerialable {
	public int mRet;
	public CMobileCharInfo mInf;
	
	public CMobileLoadMobileCharInfoResEvent(){
		mRet = 0;
		mInf = new CMobileCharInfo();
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset) {
		
		CSerialize.setInt(mRet, stream, offset);
		mInf.serialize(stream, offset);
		
	}

	@Override
	public void unserialize( byte[] buffer, BytePos offset ) throws CSerilizeException {
		
		mRet = CSerialize.getInt(buffer, offset);
		mInf.unserialize(buffer, offset);
		
	}

}
