/*
 * Reply that pairs a pet record with a result code. The nested CMobilePetInfo is written first at
 * the shared offset, and mRet follows right after its last field.
 */
package framework.net.pet;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobilePetLoadResEvent implements ICSerialable{

	public CMobilePetInfo mPetInf = new CMobilePetInfo();
	/**
	 * Because it sits after the whole pet record, a reader must consume every pet field before
	 * reaching this code.
	 */
	public int mRet = 0;
	
	@Override
	public void serialize(DynamicBytes buffer, BytePos offset) {
		mPetInf.serialize(buffer, offset);
		CSerialize.setInt(mRet, buffer, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		mPetInf.unserialize(buffer, offset);
		mRet = CSerialize.getInt(buffer, offset);
	}
	
}
