/*
 * Maps numeric item major categories to constants: -1 invalid, 100 containers, 1000-series
 * character wearables, 2001 character props, 3000-series pet wearables, 4001 pet props and 6001
 * sprite props. ToType performs the reverse lookup from a number.
 */
package cynedor.constants.enums;

public enum ItemMajorType
{
	IMT_InvalidMajorType(-1),

	//////Main Props //////	
	IMT_Container(100),

	//////Character Items //////	
	IMT_Clothing(1000),
	IMT_Accouterment(1001),
	IMT_Ring(1003),
	IMT_PveEquipment(1004),////PVE装备

	//////Character Props //////	
	IMT_Char_Prop(2001),

	IMT_Pet_Clothing(3001),
	IMT_Pet_Accouterment(3002),

	//////Pet Props //////
	IMT_Pet_Prop(4001),
	
	//////Fairy Props //////
	IMT_Sprite_Prop(6001); 
	
	public int Code;
	
	
	private ItemMajorType(int v)
	{
		Code = v;
	}
	
	/**
	 * The switch repeats each number literally instead of reading Code, so a new constant also
	 * needs a new case here. Any unlisted value, such as 1002, yields IMT_InvalidMajorType.
	 */
	public static ItemMajorType ToType(int value) 
	{ 
		switch (value) 
		{ 
		case -1:
			return IMT_InvalidMajorType; 
		case 100:
			return IMT_Container; 
		case 1000:
			return IMT_Clothing; 
		case 1001:
			return IMT_Accouterment; 
		case 1004:
			return IMT_PveEquipment; 
		case 1003:
			return IMT_Ring; 
		case 2001: 
			return IMT_Char_Prop; 
		case 3001:
			return IMT_Pet_Clothing ;
		case 3002:
			return IMT_Pet_Accouterment ;
		case 4001: 
			return IMT_Pet_Prop; 
		case 6001: 
		    return IMT_Sprite_Prop; 
		default: 
			return IMT_InvalidMajorType; 
		} 
	}
}
