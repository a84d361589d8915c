/*
 * Relationship states 0–3, with ParseInt converting a stored number back into a constant.
 */
package cynedor.constants.enums;

public enum LoverRelationStatus
{
	LRT_Single(0),
	LRT_Lover(1),
	LRT_Couple(2),
	LRT_Divorce(3);
	
	LoverRelationStatus(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public int value;
	
	public static LoverRelationStatus ParseInt(int v)
	{
		// Any value other than 0, 1 or 2, such as 7 or -1, falls through to LRT_Divorce.
		return v == LRT_Single.value ?LRT_Single:
			   v == LRT_Lover.value  ? LRT_Lover:
			   v == LRT_Couple.value ? LRT_Couple:LRT_Divorce;
	}
}
