/*
 * One contact record with twenty fields, written and read in a single fixed order at the shared
 * BytePos. The types are mixed. Plain ints and longs use setInt and setLong. Both timestamps go
 * through the Time_Long helpers, peer_name through the GBK C-array string helpers, peer_gender
 * through the Sex-to-int helpers, and bOnline through the boolean helpers. The record is used both
 * as a list entry inside CMobileContactInfoVec and alone in the contact-change notice. Any change
 * to the order, or to a field's type, alters both of those messages.
 */
package framework.net.social.friend;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import cynedor.constants.Sex;

public class CMobileContactInfo	implements ICSerialable{

	public int				type;				//0 好友、1 黑名单、2 最近游玩、3 在线好友、4陌生人
	/**
	 * Carried as a Timestamp in memory and passed through setTime_Long and getTime_Long on the
	 * wire, as recent_play_time is.
	 */
	public Timestamp		create_time;
	public int				flag;
	public long			self_accid;
	public long			self_id;
	public long			peer_accid;
	public long			peer_id;
	/**
	 * Encoded with the GBK C-array string helpers, not as a plain int or long.
	 */
	public String			peer_name;
	/**
	 * Stored as the Sex type in memory, but written and read through setSex_Int and getSex_Int.
	 */
	public Sex peer_gender;
	public int peer_level;
	public int				additional_flag;	//为1时 表示此时为显示微信账号信息
	public Timestamp		recent_play_time;
	public int				favorability;
	public int				title;
	public boolean			bOnline;
	public int				ext_int_1;
	public int				rep_level;
	public int				peerage;
	public long			ext_int64_1;
	public long			ext_int64_2;
	
	@Override
	public void serialize(DynamicBytes bc, BytePos pos) 
	{
		// The order must match unserialize field for field. For example, moving peer_level before
		// peer_gender in one method only would make every later field decode from the wrong bytes.
		CSerialize.setInt(type, bc, pos);
		CSerialize.setTime_Long(create_time, bc, pos);
		CSerialize.setInt(flag, bc, pos);
		CSerialize.setLong(self_accid, bc, pos);
		CSerialize.setLong(self_id, bc, pos);
		CSerialize.setLong(peer_accid, bc, pos);
		CSerialize.setLong(peer_id, bc, pos);
		CSerialize.setStr_CArray_GBK(peer_name, bc, pos);
		CSerialize.setSex_Int(peer_gender, bc, pos);
		CSerialize.setInt(peer_level, bc, pos);
		CSerialize.setInt(additional_flag, bc, pos);
		CSerialize.setTime_Long(recent_play_time, bc, pos);
		CSerialize.setInt(favorability, bc, pos);
		CSerialize.setInt(title, bc, pos);
		CSerialize.setBoolean(bOnline, bc, pos);
		CSerialize.setInt(ext_int_1, bc, pos);
		CSerialize.setInt(rep_level, bc, pos);
		CSerialize.setInt(peerage, bc, pos);
		CSerialize.setLong(ext_int64_1, bc, pos);
		CSerialize.setLong(ext_int64_2, bc, pos);
	}

	@Override
	public void unserialize(byte[] bs, BytePos pos)
			throws CSerilizeException 
	{
		// Mirrors serialize exactly: each assignment reads on from where the previous one stopped.
		type = CSerialize.getInt(bs, pos);
		create_time = CSerialize.getTime_Long(bs, pos);
		flag = CSerialize.getInt(bs, pos);
		self_accid = CSerialize.getLong(bs, pos);
		self_id = CSerialize.getLong(bs, pos);
		peer_accid = CSerialize.getLong(bs, pos);
		peer_id = CSerialize.getLong(bs, pos);
		peer_name = CSerialize.getStr_CArray_GBK(bs, pos);
		peer_gender = CSerialize.getSex_Int(bs, pos);
		peer_level = CSerialize.getInt(bs, pos);
		additional_flag = CSerialize.getInt(bs, pos);
		recent_play_time = CSerialize.getTime_Long(bs, pos);
		favorability = CSerialize.getInt(bs, pos);
		title = CSerialize.getInt(bs, pos);
		bOnline = CSerialize.getBoolean(bs, pos);
		ext_int_1 = CSerialize.getInt(bs, pos);
		rep_level = CSerialize.getInt(bs, pos);
		peerage = CSerialize.getInt(bs, pos);
		ext_int64_1 = CSerialize.getLong(bs, pos);
		ext_int64_2 = CSerialize.getLong(bs, pos);
	}

}
