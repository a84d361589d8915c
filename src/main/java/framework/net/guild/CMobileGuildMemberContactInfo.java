/*
 * Holds one guild member's contact record read from a byte buffer. unserialize reads eight fields
 * in a fixed order, each advancing the shared pos, so this order must match the sender's layout.
 * serialize writes nothing.
 */
package framework.net.guild;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.Sex;

public class CMobileGuildMemberContactInfo implements ICSerialable
{
	/**
	 * The list events copy this value into their idList, one entry per record.
	 */
	public long pstid;
	public String nickname;
	public Sex sex;
	public int level;
	public int peerage;
	public int rep;
	public boolean online;
	public int additional_flag;
	
	
	public CMobileGuildMemberContactInfo(){}
	
	@Override
	public void serialize(DynamicBytes buf, BytePos pos) 
	{
		
	}

	@Override
	public void unserialize(byte[] buf, BytePos pos) throws CSerilizeException 
	{
		pstid = CSerialize.getLong(buf, pos);
		nickname = CSerialize.getStr_CArray_GBK(buf, pos);
		sex = CSerialize.getSex_Int(buf, pos);
		level = CSerialize.getInt(buf, pos);
		peerage = CSerialize.getInt(buf, pos);
		rep = CSerialize.getInt(buf, pos);
		online = CSerialize.getBoolean(buf, pos);
		additional_flag = CSerialize.getInt(buf, pos);
	}

}
