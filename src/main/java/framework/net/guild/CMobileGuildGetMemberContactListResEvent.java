/*
 * Decodes a reply that carries a list of member contact records and builds a matching list of
 * their pstid values. unserialize fills guildMemberList first and then rebuilds idList from it in
 * list order. serialize writes nothing.
 */
package framework.net.guild;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.util.ArrayList;
import java.util.List;

public class CMobileGuildGetMemberContactListResEvent implements ICSerialable 
{
	private CListSerialable<CMobileGuildMemberContactInfo> guildMemberList = new CListSerialable<CMobileGuildMemberContactInfo>(CMobileGuildMemberContactInfo.class);
	/**
	 * Stays null until unserialize runs, so getIdList returns null on a fresh instance.
	 */
	private List<Long> idList = null; 
	
	public CMobileGuildGetMemberContactListResEvent(){}
	
	@Override
	public void serialize(DynamicBytes buf, BytePos pos) 
	{
		
	}

	@Override
	public void unserialize(byte[] buf, BytePos pos) throws CSerilizeException 
	{
		guildMemberList.unserialize(buf, pos);
		
		// A new list is made on each decode, so ids are replaced rather than appended.
		idList = new ArrayList<Long>();
		for(CMobileGuildMemberContactInfo item : guildMemberList.getList())
		{
			idList.add(item.pstid);
		}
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
