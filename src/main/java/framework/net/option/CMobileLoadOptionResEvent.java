/*
 * Response to an option load: an int result code, then a map from GBK string keys to CMobileOption
 * entries. Both methods share one offset, so unserialize must read the int first, in the order
 * serialize writes.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.CStringGBK;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadOptionResEvent implements ICSerialable {
	
	/**
	 * Starts at -1, so a response that is never filled or decoded reports -1 rather than 0.
	 */
	public int nRet = -1;
	public CMapSerialable<CStringGBK, CMobileOption> mMobileOptionMap = new CMapSerialable<CStringGBK, CMobileOption>(
	        CStringGBK.class, CMobileOption.class);
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt(nRet, bytes, offset);
        mMobileOptionMap.serialize(bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		nRet = CSerialize.getInt(contents, offset);
        mMobileOptionMap.unserialize(contents, offset);
	}

}
