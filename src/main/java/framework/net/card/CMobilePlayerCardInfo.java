/*
 * Builds a player card from the character look, lover relation, channel position, room view and
 * guild summary, then guild contribution, an add flag and three strings. Each nested object is
 * serialized by its own method in turn, the plain fields follow through CSerialize, and
 * unserialize repeats the exact order.
 */
package framework.net.card;

import framework.net.guild.CMobileGuildSimpleInfo;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.model.CMobileCharInfo;

public class CMobilePlayerCardInfo implements ICSerialable
{
	//人物形象
	public CMobileCharInfo char_info;
	//夫妻关系
	public framework.net.social.lover.CMobileLoverRelation love_relation;
	//房间坐标
	public CMobileChannelPosition position;
	//房间视图
	public CMobileRoomViewInfo room_view_info;
	// 公会信息
	public CMobileGuildSimpleInfo guild_simple_info;
	// 公会贡献
	public  int guild_contrib ;
	// 添加标志
	public int add_flag;
	// 公会用户职位
	public String guild_position;
	// 帮派名称
	public String clan_name;
	// 帮派职位
	public String clan_title;

	/**
	 * Every nested object is allocated here because serialize and unserialize call them without
	 * null checks; the three strings stay null until set.
	 */
	public CMobilePlayerCardInfo()
	{
		char_info = new CMobileCharInfo();
		// The fully qualified name picks the CMobileLoverRelation from framework.net.social.lover,
		// not the same-named class in this package.
		love_relation = new framework.net.social.lover.CMobileLoverRelation();
		position = new CMobileChannelPosition();
		room_view_info = new CMobileRoomViewInfo();
		guild_simple_info = new CMobileGuildSimpleInfo();
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		
		char_info.serialize(stream, offset);
		love_relation.serialize(stream, offset);
		position.serialize(stream, offset);
		room_view_info.serialize(stream, offset);
		guild_simple_info.serialize(stream, offset);
		CSerialize.setInt(guild_contrib,stream, offset);
		CSerialize.setInt(add_flag,stream, offset);
		CSerialize.setStr_CArray_GBK(guild_position,stream,offset);
		CSerialize.setStr_CArray_GBK(clan_name,stream,offset);
		// clan_title is written as UTF-8 while guild_position and clan_name use GBK; unserialize
		// reads each one with the matching charset.
		CSerialize.setStr_CArray_UTF8(clan_title,stream,offset);

	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		this.char_info.unserialize(buffer, offset);
		this.love_relation.unserialize(buffer, offset);
		this.position.unserialize(buffer, offset);
		this.room_view_info.unserialize(buffer, offset);
		this.guild_simple_info.unserialize(buffer, offset);
		this.guild_contrib = CSerialize.getInt(buffer, offset);
		this.add_flag = CSerialize.getInt(buffer, offset);
		this.guild_position = CSerialize.getStr_CArray_GBK(buffer, offset);
		this.clan_name = CSerialize.getStr_CArray_GBK(buffer, offset);
		this.clan_title = CSerialize.getStr_CArray_UTF8(buffer, offset);

	}
}
