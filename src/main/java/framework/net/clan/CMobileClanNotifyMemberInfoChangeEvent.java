/*
 * Decodes a notice that a clan member changed: an int operation code mapped to MemberOp, followed
 * by the member's full record.
 */
package framework.net.clan;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.MemberOp;

public class CMobileClanNotifyMemberInfoChangeEvent implements ICSerialable{
	private MemberOp oper;						/* 操作类型 */
	private CMobileClanMemberInfo memberInfo;	/* 该成员的信息 */
	
	/**
	 * memberInfo is created here because unserialize fills the existing object rather than making
	 * one. After setMemberInfo(null), unserialize would throw NullPointerException.
	 */
	public CMobileClanNotifyMemberInfoChangeEvent(){
		memberInfo = new CMobileClanMemberInfo();
	}
	
	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
	}

	@Override
	public void unserialize(byte[] source, BytePos offset)
			throws CSerilizeException {
		// The operation int is read first and converted through MemberOp.toClanMemberOp before the
		// member bytes are read.
		oper = MemberOp.toClanMemberOp(CSerialize.getInt(source, offset));
		memberInfo.unserialize(source, offset);
	}

	public MemberOp getOper() {
		return oper;
	}

	public void setOper(MemberOp oper) {
		this.oper = oper;
	}

	public CMobileClanMemberInfo getMemberInfo() {
		return memberInfo;
	}

	public void setMemberInfo(CMobileClanMemberInfo memberInfo) {
		this.memberInfo = memberInfo;
	}
}
