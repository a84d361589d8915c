/*
 * Decodes a guild summary in this order: id, name, five int attributes, and then a custom badge
 * blob that its own CDynamicStreamBuf reads. This read order defines the wire layout. serialize
 * writes nothing.
 */
package framework.net.guild;

import android.util.Log;

import framework.net.selectserver.CDynamicStreamBuf;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileGuildSimpleInfo  implements ICSerialable
{
	public long guildId;
	public String guildName;
	public int guildStatus;
	public int guildLevel;
	public int colorType;
	public int colorCustom;
	public int badgeType;
	public CDynamicStreamBuf badge_custom;
	
	public CMobileGuildSimpleInfo()
	{
		// Created up front so unserialize can decode into it directly.
		badge_custom = new CDynamicStreamBuf();
	}
	
	@Override
	public void serialize(DynamicBytes buf, BytePos pos) 
	{
		
	}

	@Override
	public void unserialize(byte[] buf, BytePos pos) throws CSerilizeException 
	{
		guildId = CSerialize.getLong(buf, pos);
		guildName = CSerialize.getStr_CArray_GBK(buf, pos);
		guildStatus = CSerialize.getInt(buf, pos);
		guildLevel = CSerialize.getInt(buf, pos);
		colorType = CSerialize.getInt(buf, pos);
		colorCustom = CSerialize.getInt(buf, pos);
		badgeType = CSerialize.getInt(buf, pos);
		badge_custom.unserialize(buf, pos);
		
		// Logs the badge type at error level on every decode.
		Log.e("Guild", String.valueOf(badgeType));
	}
}
