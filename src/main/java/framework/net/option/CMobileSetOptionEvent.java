/*
 * Request to set one option, sent as a GBK key string followed by a GBK value string. It has the
 * same layout as CMobileOption but is its own message class, and key and value start as null.
 */
package framework.net.option;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileSetOptionEvent implements ICSerialable{
    public String key;
    public String value;
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setStr_CArray_GBK(key, bytes, offset);
        CSerialize.setStr_CArray_GBK(value, bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		key = CSerialize.getStr_CArray_GBK(contents, offset);
        value = CSerialize.getStr_CArray_GBK(contents, offset);
	}

}
