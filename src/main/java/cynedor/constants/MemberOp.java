/*
 * Member change kinds with the same 0 to 2 values as ClanMemberOp, kept as a separate type.
 */
package cynedor.constants;

public enum MemberOp 
{
	MEMBER_ADD(0), //新的成员加入
	MEMBER_MOD(1), //成员信息更新
	MEMBER_DEL(2); //成员被踢出
	
	private MemberOp(int v)
	{
		value = v;
	}
	
	public int value;

	/**
	 * Returns a MemberOp despite the method name; any value outside 0 to 2 returns null.
	 */
	public static MemberOp toClanMemberOp(int v)
	{
		MemberOp op;

		switch (v)
		{
		case 0:
			op = MEMBER_ADD;
			break;
		case 1:
			op = MEMBER_MOD;
			break;
		case 2:
			op = MEMBER_DEL;
			break;
		default:
			op = null;
			break;
		}

		return op;
	}
}
