/*
 * Shop sort modes with integer codes, and a lookup from code to mode.
 */
package framework.constants;

public enum ShopSortType {
	SORT_NORMAL(0),
	SORT_ONSHELF(1),  
	SORT_QB(2),
	SORT_FASHION(3);
	public int value;
	ShopSortType(int i){
		value = i;
	}
	/**
	 * An unknown code, such as 7, falls back to SORT_NORMAL rather than null.
	 */
	public static ShopSortType ParseInt(int i){
		return i == SORT_NORMAL.value ? SORT_NORMAL :
			i == SORT_ONSHELF.value ? SORT_ONSHELF :
				i == SORT_QB.value ? SORT_QB :
					i == SORT_FASHION.value ? SORT_FASHION :
						SORT_NORMAL;
	}
}
