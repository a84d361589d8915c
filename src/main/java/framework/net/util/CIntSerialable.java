/*
 * Wraps one int encoded as four bytes through CSerialize; toString returns its decimal text.
 */
package framework.net.util;

/**
 * int的装箱实体
 */
public class CIntSerialable implements ICSerialable {
	public int V = 0;

	// the constuctor is default

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt(V, bytes, offset);

	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		// Throws CSerilizeException when fewer than four bytes remain after the offset.
		V = CSerialize.getInt(contents, offset);

	}

	@Override
	public String toString() {
		 return "" + V;
	}

}
