/*
 * Holds an id and a result code, both zero by default, that round-trip through CSerialize as a
 * long followed by an int.
 */
package framework.net.bag;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CBaseResultSerialable implements ICSerialable
{
	public long	id;// 扩展字段
	public int	result;// 错误码

	public CBaseResultSerialable()
	{
		id = 0;
		result = 0;
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		CSerialize.setLong(id, stream, offset);
		CSerialize.setInt(result, stream, offset);
	}

	/**
	 * Reads in the same long-then-int order that serialize writes, so each value is taken from the
	 * offset the writer used for it.
	 */
	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		id = CSerialize.getLong(buffer, offset);
		result = CSerialize.getInt(buffer, offset);
	}
}
