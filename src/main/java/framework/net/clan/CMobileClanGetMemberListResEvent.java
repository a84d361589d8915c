/*
 * Decodes a list of clan members and, in the same pass, collects each member's pstid into idList.
 * Callers can then get the ids without walking the member objects.
 */
package framework.net.clan;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.util.ArrayList;
import java.util.List;

public class CMobileClanGetMemberListResEvent implements ICSerialable{
	CListSerialable<CMobileClanMemberInfo> clanMemberList = new CListSerialable<CMobileClanMemberInfo>(CMobileClanMemberInfo.class);
	
	/**
	 * idList is only appended to, never cleared. A second unserialize on the same instance adds
	 * that list's ids after the earlier ones.
	 */
	private List<Long> idList = new ArrayList<Long>();
	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
	}

	@Override
	public void unserialize(byte[] source, BytePos offset)
			throws CSerilizeException {
		clanMemberList.unserialize(source, offset);
		for (CMobileClanMemberInfo clanMember : clanMemberList.getList()) {
			idList.add(clanMember.pstid);
		}
	}
	
	public List<Long> getIdList(){
		return this.idList;
	}
	
	public CListSerialable<CMobileClanMemberInfo> getClanMemberList(){
		return this.clanMemberList;
	}
}
