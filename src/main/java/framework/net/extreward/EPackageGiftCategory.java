/*
 * Maps package-gift categories to the integer codes carried in messages, from -1 through 10, and
 * turns a code back into a constant with ParseInt.
 */
package framework.net.extreward;

public enum EPackageGiftCategory {
	EPGC_NEWSPECIAL(-1),// 新版特权
	EPGC_SYSLOTTERY(0),// 系统抽奖 
	EPGC_PEERAGE(1),// 爵位
	EPGC_PURPLE(2),// 紫钻 
	EPGC_LOGIN(3),// 连续登陆 
	EPGC_NOVICE(4),// 新手
	EPGC_SPECIAL(5),// 特权
	EPGC_PAYMENT(6),//充值
	EPGC_THEMEWEEK(7),//主题周
	EPGC_RAFFLE_TICKET(8),//抽奖券
	EPGC_NEWROLE_PLUS_GIFT(9),//新手加人礼包
	EPGC_MOBILE(10);//移动礼包信息
	
	public int value;
	
	EPackageGiftCategory(int v)
	{
		value = v;
	}
	
	/**
	 * ParseInt compares the code against each constant in declaration order and returns the first
	 * match. An unmatched code such as 11 or -2 falls back to EPGC_LOGIN instead of failing, so it
	 * gives the same result as a real code of 3.
	 */
	public static EPackageGiftCategory ParseInt(int v)
	{
		return v == EPGC_NEWSPECIAL.value ? EPGC_NEWSPECIAL : 
			v == EPGC_SYSLOTTERY.value ? EPGC_SYSLOTTERY : 
			v == EPGC_PEERAGE.value ? EPGC_PEERAGE : 
			v == EPGC_PURPLE.value ? EPGC_PURPLE : 
			v == EPGC_LOGIN.value ? EPGC_LOGIN : 
			v == EPGC_NOVICE.value ? EPGC_NOVICE : 
			v == EPGC_SPECIAL.value ? EPGC_SPECIAL : 
			v == EPGC_PAYMENT.value ? EPGC_PAYMENT :
			v == EPGC_THEMEWEEK.value ? EPGC_THEMEWEEK :
			v == EPGC_RAFFLE_TICKET.value ? EPGC_RAFFLE_TICKET :
			v == EPGC_NEWROLE_PLUS_GIFT.value ? EPGC_NEWROLE_PLUS_GIFT : 
			v == EPGC_MOBILE.value ? EPGC_MOBILE : 
			EPGC_LOGIN;
	}
}
