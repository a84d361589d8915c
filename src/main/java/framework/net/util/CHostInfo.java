/*
 * Holds a host's type, IP and port, decoded in the order IP (length-prefixed gb2312 string), port,
 * type, which differs from field order.
 */
package framework.net.util;

public class CHostInfo implements ICSerialable{

	public int Type;
	public String IP;
	public int Port;
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		IP = CSerialize.getStr_CArray_GBK(contents, offset);
		Port = CSerialize.getInt(contents, offset);
		Type = CSerialize.getInt(contents, offset);
	}

}
