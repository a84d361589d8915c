/*
 * Decodes one clan member's record field by field from a shared BytePos. It serves as an element
 * of member lists and of member-change notifications. serialize writes nothing.
 */
package framework.net.clan;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import cynedor.constants.Sex;

public class CMobileClanMemberInfo implements ICSerialable{
	public long pstid;			/* PST id */
	public long clanId;			/* 公会ID*/
	public String nickname;		/* 昵称*/
	public Sex sex;				/* 性别*/
	public long qq;				/* qq */
	public Timestamp lastLogin;	/* 最后登录时间*/
	public Timestamp enterTime;	/* 入公会时间 */
	public int hasSendTips;		/* 是否已经发送过通知 */
	public int peerageLevel;	/* 爵位档次 */
	public boolean online;		/* 是否在线 */
	public int titleId;			/* 头衔id*/
	public String title;		/* 头衔职称 */
	public int level;			/* 等级 */
	public int repLevel;		/* 轮回档次 */
	/**
	 * CTokenType has no unserialize of its own, so this class's unserialize fills its two fields
	 * inline.
	 */
	public CTokenType 	lobbyToken = new CTokenType();			/* 大厅令牌 */
	public int additional_flag;	/* 成员附加参数 */
	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
	}
	
	@Override
	public void unserialize(byte[] source, BytePos offset)
			throws CSerilizeException {
		pstid = CSerialize.getLong(source, offset);
		clanId = CSerialize.getLong(source, offset);
		nickname = CSerialize.getStr_CArray_GBK(source, offset);
		sex = CSerialize.getSex_Int(source, offset);
		qq = CSerialize.getLong(source, offset);
		lastLogin = CSerialize.getTime_Long(source, offset);
		enterTime = CSerialize.getTime_Long(source, offset);
		hasSendTips = CSerialize.getInt(source, offset);
		peerageLevel = CSerialize.getInt(source, offset);
		online = CSerialize.getBoolean(source, offset);
		titleId = CSerialize.getInt(source, offset);
		// title is read as a UTF-8 C-style array, while nickname uses GBK, so each must keep its
		// own decoder.
		title = CSerialize.getStr_CArray_UTF8(source, offset);
		level = CSerialize.getInt(source, offset);
		repLevel = CSerialize.getInt(source, offset);
		// The token is read with reverse first, as an int, then pstid as a long, which is the
		// opposite of the field order declared in CTokenType.
		lobbyToken.reverse = CSerialize.getInt(source, offset);
		lobbyToken.pstid = CSerialize.getLong(source, offset);
		additional_flag = CSerialize.getInt(source, offset);
	}
}
