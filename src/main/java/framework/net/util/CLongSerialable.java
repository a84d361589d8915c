/*
 * Wraps one long encoded as eight bytes through CSerialize; the second constructor sets its
 * starting value.
 */
package framework.net.util;

/**
 * long的装箱实体
 */
public class CLongSerialable implements ICSerialable {
	public long V = 0;

	public CLongSerialable() {
		super();
	}

	public CLongSerialable(long value) {
		super();
		this.V = value;
	}

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setLong(V, bytes, offset);

	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		// Throws CSerilizeException and leaves the cursor unchanged when fewer than eight bytes
		// remain.
		V = CSerialize.getLong(contents, offset);

	}

}
