/*
 * Two resource detail levels, LOD1 and LOD2, keyed by 1 and 2.
 */
package cynedor.constants.enums;

public enum UseResourceType {
	LOD1(1), LOD2(2);
	public int v = 0;

	UseResourceType(int value) {
		v = value;
	}

	public int getValue() {
		return v;
	}

	/**
	 * Unknown values, such as 0 or 3, fall back to LOD2.
	 */
	public static UseResourceType gen(int value) {
		switch (value) {
		case 1:
			return LOD1;
		case 2:
			return LOD2;
		}
		return LOD2;
	}
}
