/*
 * Wraps a list of gb2312 strings; unserialize hands off to CListSerialable, which reads an int
 * count, then builds that many elements reflectively.
 */
package framework.net.util;

public class CListGBKStringSerial implements ICSerialable {
	public CListSerialable<CGBKStringSerialable> V = new CListSerialable<CGBKStringSerialable>(
			CGBKStringSerialable.class);

	public CListGBKStringSerial() {

	}

	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {

	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		V.unserialize(contents, offset);
	}

}
