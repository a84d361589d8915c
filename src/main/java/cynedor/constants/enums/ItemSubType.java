/*
 * Names a few specific item subtype numbers; every other subtype is grouped under Item_Other.
 */
package cynedor.constants.enums;

public enum ItemSubType {

	Item_Other(-1),
	Item_PST_FixedSeat(102),
	Item_PST_UpGradeSeat(116),
	Item_Face(126),
	Item_PST_Mount (146);
	
	public int value;
	
	private ItemSubType(int typeId)
	{
		value = typeId;
	}
	
	public static ItemSubType getByCode(int code)
	{
		// Compares against each constant's value in turn. An unmatched code, including -1, returns
		// Item_Other.
		return code == Item_PST_FixedSeat.value?Item_PST_FixedSeat:
			   code == Item_PST_Mount.value?Item_PST_Mount:
		       code == Item_PST_UpGradeSeat.value?Item_PST_UpGradeSeat:
		               code == Item_Face.value?Item_Face:Item_Other;
	}
}
