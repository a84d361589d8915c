/*
 * Wraps one boolean stored as a single byte: serialize writes 0 or 1, and unserialize reads any
 * positive byte as true.
 */
package framework.net.util;

/**
 * boolean的装箱实体
 */
public class CBooleanSerialable implements ICSerialable {
	public boolean V = false;

	public CBooleanSerialable() {

	}

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setBoolean(V, bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		// A negative byte, such as 0x80, reads back as false.
		V = CSerialize.getBoolean(contents, offset);
	}

	/**
	 * boolean转字符
	 */
	@Override
	public String toString() {
		return String.valueOf(V);
	}

}
