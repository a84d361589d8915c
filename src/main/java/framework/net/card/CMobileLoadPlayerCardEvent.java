/*
 * Request naming one player by pstid, sent as a single long that defaults to zero; unserialize
 * reads back that one long.
 */
package framework.net.card;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadPlayerCardEvent implements ICSerialable
{
	/** 需要请求的玩家的pstid */
	public long	pstid;

	public CMobileLoadPlayerCardEvent()
	{
		pstid = 0;
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		CSerialize.setLong(pstid, stream, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		this.pstid = CSerialize.getLong(buffer, offset);
	}
}
