/*
 * Kinds of clan membership change, each holding an int value 0 to 2 that toClanMemberOp maps back
 * to the constant.
 */
package cynedor.constants;

public enum ClanMemberOp
{
	CLAN_MEMBER_ADD(0), //新的成员加入
	CLAN_MEMBER_MOD(1), //成员信息更新
	CLAN_MEMBER_DEL(2); //成员从家族中删除

	private ClanMemberOp(int v)
	{
		value = v;
	}

	public int value;

	/**
	 * Any value other than 0, 1 or 2 returns null, so callers must check the result before use.
	 */
	public static ClanMemberOp toClanMemberOp(int v)
	{
		ClanMemberOp op;

		switch (v)
		{
		case 0:
			op = CLAN_MEMBER_ADD;
			break;
		case 1:
			op = CLAN_MEMBER_MOD;
			break;
		case 2:
			op = CLAN_MEMBER_DEL;
			break;
		default:
			op = null;
			break;
		}

		return op;
	}
}
