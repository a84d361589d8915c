/*
 * Decodes a list-update notification into contact records plus a derived list of their pstid
 * values, the same way the contact-list reply does. serialize writes nothing.
 */
package framework.net.guild;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.util.ArrayList;
import java.util.List;

import cynedor.constants.MemberOp;

public class CMobileGuildNotifyMemberContactListUpdateEvent implements ICSerialable
{
	private MemberOp oper;
	private CListSerialable<CMobileGuildMemberContactInfo> guildMemberList = new CListSerialable<CMobileGuildMemberContactInfo>(CMobileGuildMemberContactInfo.class);
	/**
	 * Null until unserialize has run. After that it holds one id for each record, in list order.
	 */
	private List<Long> idList = null; 
	
	public CMobileGuildNotifyMemberContactListUpdateEvent(){}
	
	@Override
	public void serialize(DynamicBytes buf, BytePos pos) 
	{
		
	}

	@Override
	public void unserialize(byte[] buf, BytePos pos) throws CSerilizeException 
	{
		guildMemberList.unserialize(buf, pos);
		
		// Rebuilt on every decode, so ids from an earlier message are not kept.
		idList = new ArrayList<Long>();
		for(CMobileGuildMemberContactInfo item : guildMemberList.getList())
		{
			idList.add(item.pstid);
		}
	}
	
	public MemberOp getOper() 
	{
		return oper;
	}
	
	public CListSerialable<CMobileGuildMemberContactInfo> getGuildMemberList() 
	{
		return guildMemberList;
	}
	
	public List<Long> getIdList() 
	{
		return idList;
	}
}
