/*
 * Flat record of a two-person relation that is written to and read from a byte stream field by
 * field. serialize and unserialize walk the same fixed sequence of longs, ints, GBK strings,
 * timestamps stored as longs, one boolean and an embedded wedding card, each call advancing the
 * shared BytePos. No length or tag marker is written per field, so reading relies on the order
 * matching the writer. Adding, removing or reordering a field must be done identically in both
 * methods.
 */
package framework.net.social.lover;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

public class CMobileLoverRelation implements ICSerialable {

	/**
	 * These public fields have no initialisers, so they hold Java defaults (0, false, null) until
	 * set or filled by unserialize.
	 */
	public long relation_id;
	public long 		boy_pstid  ;
	public long 		boy_qq  ;
	public long			girl_pstid;
	public long 		girl_qq  ;
	public int 			relation_status  ;
	public String 		boy_nick  ;
	public String 		girl_nick  ;
	public int 			boy_level  ;
	public int 			boy_peerage_level  ;
	public int 			boy_rep_level  ;
	public int 			girl_level  ;
	public int 			girl_peerage_level  ;
	public int 			girl_rep_level  ;
	public long 		married_num  ;
	public int 			married_num_type  ;
	public int 			love_exp  ;
	public int 			is_friend_before;
	public int 			boy_to_girl_favorability;
	public int 			girl_to_boy_favorability;
	public int 			lover_action_times_today;
	public Timestamp 	last_use_action_time  ;
	public String 		break_up_msg  ;
	public long 		break_up_active_pstid	  ;
	public Timestamp 	create_time  ;
	public Timestamp 	wedding_time  ;
	public Timestamp 	update_time   ;
	public int 			relation_version  ;
	public int 			relation_level_stage;

	
	/**
	 * Package-private, unlike the fields around it, and created with the object so unserialize can
	 * fill it in place; it is encoded inline between relation_level_stage and promise.
	 */
	CMobileLoverWeddingCard wedding_card	=new CMobileLoverWeddingCard() ;
	
	public String 		promise  ;
	public int 			today_add_exp  ;
	public Timestamp 	add_exp_last_time  ;
	
	public int 			boy_flag  ;
	public int 			girl_flag   ;
	
	public boolean 		m_bLoverOnline   ;
	public int			mTarget_additional_flag;
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		// Write order defines the wire layout: each CSerialize call appends at offset and moves it
		// forward, so this sequence must stay identical to the read sequence in unserialize.
		CSerialize.setLong(this.relation_id, bytes, offset);
		CSerialize.setLong(this.boy_pstid, bytes, offset);
		CSerialize.setLong(this.boy_qq, bytes, offset);
		CSerialize.setLong(this.girl_pstid, bytes, offset);
		CSerialize.setLong(this.girl_qq, bytes, offset);
		CSerialize.setInt(this.relation_status, bytes, offset);
		// Nicknames use the GBK C-array string encoder, and unserialize reads them with the
		// matching GBK getter; using a different encoding on one side would break non-ASCII text.
		CSerialize.setStr_CArray_GBK(this.boy_nick, bytes, offset);
		CSerialize.setStr_CArray_GBK(this.girl_nick, bytes, offset);
		CSerialize.setInt(this.boy_level, bytes, offset);
		CSerialize.setInt(this.boy_peerage_level, bytes, offset);
		CSerialize.setInt(this.boy_rep_level, bytes, offset);
		CSerialize.setInt(this.girl_level, bytes, offset);
		CSerialize.setInt(this.girl_peerage_level, bytes, offset);
		CSerialize.setInt(this.girl_rep_level, bytes, offset);
		CSerialize.setLong(this.married_num, bytes, offset);
		CSerialize.setInt(this.married_num_type, bytes, offset);
		CSerialize.setInt(this.love_exp, bytes, offset);
		CSerialize.setInt(this.is_friend_before, bytes, offset);

		CSerialize.setInt(this.boy_to_girl_favorability, bytes, offset);
		CSerialize.setInt(this.girl_to_boy_favorability, bytes, offset);
		CSerialize.setInt(this.lover_action_times_today, bytes, offset);
		// Timestamps go out through setTime_Long and are rebuilt by getTime_Long on read.
		CSerialize.setTime_Long(this.last_use_action_time, bytes, offset);
		CSerialize.setStr_CArray_GBK(this.break_up_msg, bytes, offset);
		CSerialize.setLong(this.break_up_active_pstid, bytes, offset);
		
		CSerialize.setTime_Long(this.create_time, bytes, offset);
		CSerialize.setTime_Long(this.wedding_time, bytes, offset);
		CSerialize.setTime_Long(this.update_time, bytes, offset);
		CSerialize.setInt(this.relation_version, bytes, offset);
		CSerialize.setInt(this.relation_level_stage, bytes, offset);
		// The nested card writes one int and then Wedding_Card_Adorn_Pos_Max longs at the same
		// offset.
		this.wedding_card.serialize(bytes, offset);
		
		CSerialize.setStr_CArray_GBK(this.promise, bytes, offset);
		CSerialize.setInt(this.today_add_exp, bytes, offset);
		CSerialize.setTime_Long(this.add_exp_last_time, bytes, offset);
		CSerialize.setInt(this.boy_flag, bytes, offset);
		CSerialize.setInt(this.girl_flag, bytes, offset);
		// The online flag is the only boolean in the record.
		CSerialize.setBoolean(this.m_bLoverOnline, bytes, offset);
		CSerialize.setInt(this.mTarget_additional_flag, bytes, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		// Reads mirror serialize field for field. If any getter throws CSerilizeException, fields
		// assigned before it keep their new values and later ones keep their old ones, so the
		// object can be left partly updated.
		this.relation_id = CSerialize.getLong(contents, offset);
		this.boy_pstid = CSerialize.getLong(contents, offset);
		this.boy_qq = CSerialize.getLong(contents, offset);
		this.girl_pstid = CSerialize.getLong(contents, offset);
		this.girl_qq = CSerialize.getLong(contents, offset);
		this.relation_status = CSerialize.getInt(contents, offset);
		this.boy_nick = CSerialize.getStr_CArray_GBK(contents, offset);
		this.girl_nick = CSerialize.getStr_CArray_GBK(contents, offset);
		this.boy_level = CSerialize.getInt(contents, offset);
		this.boy_peerage_level = CSerialize.getInt(contents, offset);
		this.boy_rep_level = CSerialize.getInt(contents, offset);
		this.girl_level = CSerialize.getInt(contents, offset);
		this.girl_peerage_level = CSerialize.getInt(contents, offset);
		this.girl_rep_level = CSerialize.getInt(contents, offset);
		this.married_num = CSerialize.getLong(contents, offset);
		this.married_num_type = CSerialize.getInt(contents, offset);
		this.love_exp = CSerialize.getInt(contents, offset);
		this.is_friend_before = CSerialize.getInt(contents, offset);

		this.boy_to_girl_favorability = CSerialize.getInt(contents, offset);
		this.girl_to_boy_favorability = CSerialize.getInt(contents, offset);
		this.lover_action_times_today = CSerialize.getInt(contents, offset);
		this.last_use_action_time = CSerialize.getTime_Long(contents, offset);
		this.break_up_msg = CSerialize.getStr_CArray_GBK(contents, offset);
		this.break_up_active_pstid = CSerialize.getLong(contents, offset);
		
		this.create_time = CSerialize.getTime_Long(contents, offset);
		this.wedding_time = CSerialize.getTime_Long(contents, offset);
		this.update_time = CSerialize.getTime_Long(contents, offset);
		this.relation_version = CSerialize.getInt(contents, offset);
		this.relation_level_stage = CSerialize.getInt(contents, offset);
		// Delegates to the card, which overwrites its own version and item array in place while
		// advancing the same offset.
		this.wedding_card.unserialize(contents, offset);
		
		this.promise = CSerialize.getStr_CArray_GBK(contents, offset);
		this.today_add_exp = CSerialize.getInt(contents, offset);
		this.add_exp_last_time = CSerialize.getTime_Long(contents, offset);
		this.boy_flag = CSerialize.getInt(contents, offset);
		this.girl_flag = CSerialize.getInt(contents, offset);
		this.m_bLoverOnline = CSerialize.getBoolean(contents, offset);
		
		// Last field of the record; the offset ends just past it, ready for whatever the caller
		// reads next.
		this.mTarget_additional_flag = CSerialize.getInt(contents, offset);
	}


}
