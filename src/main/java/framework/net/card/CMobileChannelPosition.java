/*
 * Describes where a character is: server and channel names, channel id and type, a reserved int
 * and the role id. The two names are written as UTF-8 through CSerialize.
 */
package framework.net.card;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileChannelPosition implements ICSerialable
{
	public String	server_name;
	public int	  channel_id;
	public String	channel_name;
	public int	  channel_type;
	public int	  reverse;			// 备留字段
	public long	  pstid;			// 角色ID

	/**
	 * server_name and channel_name are not set here and stay null until unserialize or the caller
	 * assigns them.
	 */
	public CMobileChannelPosition()
	{
		reverse = 0;
		pstid = 0;
		channel_id = 0;
		channel_type = 0;
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		// The wire order starts with reverse and pstid, not the declaration order, then alternates
		// name and number fields; unserialize reads in the identical order.
		CSerialize.setInt(reverse, stream, offset);
		CSerialize.setLong(pstid, stream, offset);
		CSerialize.setStr_CArray_UTF8(server_name, stream, offset);
		CSerialize.setInt(channel_id, stream, offset);
		CSerialize.setStr_CArray_UTF8(channel_name, stream, offset);
		CSerialize.setInt(channel_type, stream, offset);

	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		this.reverse = CSerialize.getInt(buffer, offset);
		this.pstid = CSerialize.getLong(buffer, offset);
		this.server_name = CSerialize.getStr_CArray_UTF8(buffer, offset);
		this.channel_id = CSerialize.getInt(buffer, offset);
		this.channel_name = CSerialize.getStr_CArray_UTF8(buffer, offset);
		this.channel_type = CSerialize.getInt(buffer, offset);

	}

}
