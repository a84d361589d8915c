/*
 * Decodes a single member-change notification. It reads an int operation code, converts it with
 * MemberOp.toClanMemberOp, and then reads one contact record into info. serialize writes nothing.
 */
package framework.net.guild;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.MemberOp;

public class CMobileGuildNotifyMemberContactInfoChangeEvent implements ICSerialable
{
	private MemberOp oper;
	private CMobileGuildMemberContactInfo info = new CMobileGuildMemberContactInfo();
	
	public CMobileGuildNotifyMemberContactInfoChangeEvent(){}
	
	@Override
	public void serialize(DynamicBytes buf, BytePos pos) 
	{
		
	}

	@Override
	public void unserialize(byte[] buf, BytePos pos) throws CSerilizeException 
	{
		oper = MemberOp.toClanMemberOp(CSerialize.getInt(buf, pos));
		// This must follow the operation read because both advance the same pos. info is reused,
		// so each decode overwrites the previous values.
		info.unserialize(buf, pos);
	}

	public MemberOp getOper(){return oper;}
	public CMobileGuildMemberContactInfo getMemberInfo(){return info;}
}
