/*
 * Response for a player card: an int return code, left at Java's default of zero by the
 * constructor, followed by a CMobilePlayerCardInfo. The constructor allocates that object so
 * serialize and unserialize can hand off to it.
 */
package framework.net.card;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadPlayerCardResEvent implements ICSerialable
{
	// 返回值
	public int	                     nRet;
	// 角色名片信息
	public CMobilePlayerCardInfo	info;

	public CMobileLoadPlayerCardResEvent()
	{
		info = new CMobilePlayerCardInfo();
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		CSerialize.setInt(nRet, stream, offset);
		info.serialize(stream, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		nRet = CSerialize.getInt(buffer, offset);
		this.info.unserialize(buffer, offset);
	}
}
