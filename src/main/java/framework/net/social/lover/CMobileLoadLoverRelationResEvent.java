/*
 * Response body wrapping one relation record; serialize and unserialize pass the same buffer and
 * offset straight through, so its wire form is exactly that record's field sequence.
 */
package framework.net.social.lover;

import framework.net.util.BytePos;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadLoverRelationResEvent implements ICSerialable {

	/**
	 * Created with the object, so unserialize can fill it in place.
	 */
	public CMobileLoverRelation mLoverRelation = new CMobileLoverRelation();
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		mLoverRelation.serialize(bytes,offset);
	}
	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		mLoverRelation.unserialize(contents, offset);
	}
	
}
