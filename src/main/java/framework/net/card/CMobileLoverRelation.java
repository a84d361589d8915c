/*
 * Records one couple relation: both partners' ids, names and levels, relation progress values,
 * several timestamps, an embedded wedding card and per-side flags. serialize and unserialize walk
 * the fields in one fixed sequence with CSerialize. Nicknames and messages go as GBK strings,
 * timestamps go through the Time_Long helpers, and the wedding card uses its own methods at its
 * place in the sequence.
 */
package framework.net.card;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

public class CMobileLoverRelation implements ICSerialable{

    /** 关系典型Id */
	public long		relation_id;	
    /** 男玩家id */
	public long 	boy_pstid;
    /** 男玩家qq */
	public long		boy_qq;
    /** 女玩家id */
	public long		girl_pstid;
    /** 女玩家qq */
	public long		girl_qq;
    /** 关系状态 [表白，单身。。。] */
	public int		relation_status;
    /** 男生名字 */
	public String	boy_nick;
    /** 女生名字 */
	public String	girl_nick;
    /** 男玩家等级 */
	public int		boy_level;
    /** 男玩家爵位等级 */
	public int		boy_peerage_level;
    /** 男玩家声望等级 */
	public int		boy_rep_level;
    /** 女玩家等级 */
	public int		girl_level;
    /** 女玩家爵位等级 */
	public int		girl_peerage_level;
    /** 女玩家声望等级 */
	public int		girl_rep_level;
    /** 恋结环信物id */
	public long		married_num;
    /** 恋结环信物现在阶 */
	public int		married_num_type;
    /** 关系经验 */
	public int		love_exp;
    /** 是否是4级梦公会的 0--是; 1--否 */
	public int		is_friend_before;
    /** 男生对女生的好感度 */
	public int		boy_to_girl_favorability;
    /** 女生对男生的好感度 */
	public int		girl_to_boy_favorability;
    /** 亲密度技能使用次数(当日) */
	public int		lover_action_times_today;
    /** 最近一次的使用时间 */
	public Timestamp	last_use_action_time;
    /** 男或女方提出的分手理由文字兑现如果是分手、复合关系状态才有效 */
	public String	break_up_msg;
    /** 最近一次被分手的男或女方的pstid */
	public long		break_up_active_pstid;
    /** 关系创建时间 */
	public Timestamp	create_time;
    /** 关系婚礼时间 */
	public Timestamp	wedding_time;
    /** 关系更新时间 */
	public Timestamp	update_time;
    /** 结婚向导版本 */
	public int		relation_version;
    /** 婚姻关系升级一级的级别 */
	public int		relation_level_stage;
    /** 这里的卡片是结婚玩家自己的装饰卡片和心情卡片 */
	CMobileLoverWeddingCard			wedding_card;
    /** 婚礼誓言 */
	public  String promise;
    /** 今日是否增加亲密度 */
	public  int today_add_exp;
    /** 最后一次亲密度增加的时间 */
	public  Timestamp add_exp_last_time;
    /** 男方设置标志 */
	public  int boy_flag;
    /** 女方设置标志 */
	public  int girl_flag;
	/**
	 * Carried on the wire as a boolean just before the final int flag; nothing else in this class
	 * sets it.
	 */
	public boolean m_bLoverOnline;
    /** 是否点亮 */
	public int mTarget_additional_flag;
	
	/**
	 * Only the wedding card is allocated here, because both methods call its methods directly. The
	 * string and Timestamp fields stay null and the numbers stay zero until assigned or read.
	 */
	public CMobileLoverRelation(){
		wedding_card = new CMobileLoverWeddingCard();
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset) {
		// gs集群对应字段顺序 以及个数 都需要一致
		CSerialize.setLong(relation_id, stream, offset);
		// The four ids after relation_id are longs in the order boy id, boy qq, girl id, girl qq.
		// The per-side level ints further down keep the same boy-then-girl grouping.
		CSerialize.setLong(boy_pstid, stream, offset);
		CSerialize.setLong(boy_qq, stream, offset);
		CSerialize.setLong(girl_pstid, stream, offset);
		CSerialize.setLong(girl_qq, stream, offset);
		CSerialize.setInt(relation_status, stream, offset);
		// Nicknames are encoded as GBK here, while CMobileChannelPosition in this package uses
		// UTF-8 for its names, so each field must be read with the same charset helper that wrote
		// it.
		CSerialize.setStr_CArray_GBK(boy_nick, stream, offset);
		CSerialize.setStr_CArray_GBK(girl_nick, stream, offset);
		CSerialize.setInt(boy_level, stream, offset);
		CSerialize.setInt(boy_peerage_level, stream, offset);
		CSerialize.setInt(boy_rep_level, stream, offset);
		CSerialize.setInt(girl_level, stream, offset);
		CSerialize.setInt(girl_peerage_level, stream, offset);
		CSerialize.setInt(girl_rep_level, stream, offset);
		CSerialize.setLong(married_num, stream, offset);
		CSerialize.setInt(married_num_type, stream, offset);
		CSerialize.setInt(love_exp, stream, offset);
		CSerialize.setInt(is_friend_before, stream, offset);
		CSerialize.setInt(boy_to_girl_favorability, stream, offset);
		CSerialize.setInt(girl_to_boy_favorability, stream, offset);
		CSerialize.setInt(lover_action_times_today, stream, offset);
		// Timestamps go through setTime_Long. The matching getTime_Long in unserialize must stay
		// at the same position, between lover_action_times_today and break_up_msg.
		CSerialize.setTime_Long(last_use_action_time, stream, offset);
		CSerialize.setStr_CArray_GBK(break_up_msg, stream, offset);
		CSerialize.setLong(break_up_active_pstid, stream, offset);
		CSerialize.setTime_Long(create_time, stream, offset);
		CSerialize.setTime_Long(wedding_time, stream, offset);
		CSerialize.setTime_Long(update_time, stream, offset);
		CSerialize.setInt(relation_version, stream, offset);
		CSerialize.setInt(relation_level_stage, stream, offset);
		// The wedding card writes its version int and its fixed count of longs inline here, with
		// no length prefix from this class, so its size is part of this layout.
		wedding_card.serialize(stream, offset);
	    // Fields from promise on follow the wedding card; adding a field means appending it at the
	    // matching position in both methods.
	    CSerialize.setStr_CArray_GBK(promise, stream, offset);
	    CSerialize.setInt(today_add_exp, stream, offset);
	    CSerialize.setTime_Long(add_exp_last_time, stream, offset);
		CSerialize.setInt(boy_flag, stream, offset);
		CSerialize.setInt(girl_flag, stream, offset);
		// The online flag is the only boolean in the layout and is followed by
		// mTarget_additional_flag as the last value.
		CSerialize.setBoolean(m_bLoverOnline, stream, offset);
		CSerialize.setInt(mTarget_additional_flag, stream, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException {
		// gs集群对应字段顺序 以及个数 都需要一致
		relation_id = CSerialize.getLong(buffer, offset);
		// Reads mirror the writes one for one; a skipped or extra read shifts every later value
		// and misreads the rest of the buffer.
		boy_pstid = CSerialize.getLong(buffer, offset);
		boy_qq = CSerialize.getLong(buffer, offset);
		girl_pstid = CSerialize.getLong(buffer, offset);
		girl_qq = CSerialize.getLong(buffer, offset);
		relation_status = CSerialize.getInt(buffer, offset);
		boy_nick = CSerialize.getStr_CArray_GBK(buffer, offset);
		girl_nick = CSerialize.getStr_CArray_GBK(buffer, offset);
		boy_level = CSerialize.getInt(buffer, offset);
		boy_peerage_level = CSerialize.getInt(buffer, offset);
		boy_rep_level = CSerialize.getInt(buffer, offset);
		girl_level = CSerialize.getInt(buffer, offset);
		girl_peerage_level = CSerialize.getInt(buffer, offset);
		girl_rep_level = CSerialize.getInt(buffer, offset);
		married_num = CSerialize.getLong(buffer, offset);
		married_num_type = CSerialize.getInt(buffer, offset);
		love_exp = CSerialize.getInt(buffer, offset);
		is_friend_before = CSerialize.getInt(buffer, offset);
		boy_to_girl_favorability = CSerialize.getInt(buffer, offset);
		girl_to_boy_favorability = CSerialize.getInt(buffer, offset);
		lover_action_times_today = CSerialize.getInt(buffer, offset);
		last_use_action_time = CSerialize.getTime_Long(buffer, offset);
		break_up_msg = CSerialize.getStr_CArray_GBK(buffer, offset);
		break_up_active_pstid = CSerialize.getLong(buffer, offset);
		create_time = CSerialize.getTime_Long(buffer, offset);
		wedding_time = CSerialize.getTime_Long(buffer, offset);
		update_time = CSerialize.getTime_Long(buffer, offset);
		relation_version = CSerialize.getInt(buffer, offset);
		relation_level_stage = CSerialize.getInt(buffer, offset);
		// The nested card reads into the array its own constructor allocated, which is why the
		// constructor above must create wedding_card.
		wedding_card.unserialize(buffer, offset);
	    promise= CSerialize.getStr_CArray_GBK(buffer, offset);
	    today_add_exp= CSerialize.getInt(buffer, offset);
	    add_exp_last_time= CSerialize.getTime_Long(buffer, offset);
		boy_flag = CSerialize.getInt(buffer, offset);
		girl_flag = CSerialize.getInt(buffer, offset);
		// These are the last two reads. Since offset is shared, anything after them in the buffer
		// belongs to whatever the caller decodes next.
		m_bLoverOnline = CSerialize.getBoolean(buffer, offset);
		mTarget_additional_flag = CSerialize.getInt(buffer, offset);
	}
	

}
