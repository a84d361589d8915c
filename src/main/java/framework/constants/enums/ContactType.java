/*
 * Kinds of relationship a contact can have, each tied to a numeric code, with a lookup from code
 * to kind.
 */
package framework.constants.enums;

public enum ContactType {
	CTP_UNKNOWN(-1),					   //未知类型	
	CTP_FRIEND(0),						   //在好友列表中
	CTP_BLACKLIST(1),					   //作为黑名单
	CTP_REVERSEBALCK(2),				   //被黑名单
	CTP_RECENTPLAY(3),					   //最近玩舞蹈
	CTP_DANCEMEMBER(4),					   //队员
	CTP_FAMILYMEM(5),					   //家族成员
	CTP_LOVER(6),						   //我的情人
	CTP_MATE(7),						   //我的夫妻
	CTP_FRIENDCHANNEL(8),
	;
	
	public int value;
	ContactType(int i){
		value = i;
	}
	/**
	 * Compares the code with each constant in declaration order; an unmatched code such as 9 or -5
	 * yields CTP_UNKNOWN, the same as an explicit -1, and null is never returned.
	 */
	public static ContactType ParseInt(int i){
		return i == CTP_UNKNOWN.value ? CTP_UNKNOWN :
			i == CTP_FRIEND.value ? CTP_FRIEND :
				i == CTP_BLACKLIST.value ? CTP_BLACKLIST :
					i == CTP_REVERSEBALCK.value ? CTP_REVERSEBALCK :
						i == CTP_RECENTPLAY.value ? CTP_RECENTPLAY :
							i == CTP_DANCEMEMBER.value ? CTP_DANCEMEMBER :
								i == CTP_FAMILYMEM.value ? CTP_FAMILYMEM :
									i == CTP_LOVER.value ? CTP_LOVER :
										i == CTP_MATE.value ? CTP_MATE : 
											i == CTP_FRIENDCHANNEL.value ? CTP_FRIENDCHANNEL :
												CTP_UNKNOWN;
	}
}
