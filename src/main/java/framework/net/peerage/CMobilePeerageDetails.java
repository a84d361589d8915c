/*
 * One peerage entry: an int level followed by a UTF-8 name. It is the element type of the list in
 * CMobilePeerageFeatureResEvent, and its two fields must be written and read in this order because
 * they share one offset.
 */
package framework.net.peerage;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobilePeerageDetails implements ICSerialable {
	public int mPeerageLevel = 0;// 爵位等级
	public String mPeerageName = "";// 爵位名字 UTF8

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt(mPeerageLevel, bytes, offset);
		CSerialize.setStr_CArray_UTF8(mPeerageName, bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
		mPeerageLevel = CSerialize.getInt(contents, offset);
		mPeerageName = CSerialize.getStr_CArray_UTF8(contents, offset);
	}

}
