/*
 * Carries an id and a result code, encoded through CSerialize as an eight-byte long followed by a
 * four-byte int, at a shared cursor.
 */
package framework.net.util;

/**
 * 一个包含ID号与result结果的可序列化类
 */
public class CBaseResultSerialable implements ICSerialable {


	public long id=0;
	public int result=0;


	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setLong(id, bytes, offset);
		CSerialize.setInt(result, bytes, offset);

	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		// Reads must follow the write order in serialize: id first, then result.
		id=CSerialize.getLong(contents, offset);
		result=CSerialize.getInt(contents, offset);

	}

}
