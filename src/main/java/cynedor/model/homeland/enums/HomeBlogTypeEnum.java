/*
 * Four blog type constants with codes 0 to 3 in declaration order.
 */
package cynedor.model.homeland.enums;

public enum HomeBlogTypeEnum {
	ALLBLOGTYPE(0), FRIBLOGTYPE(1), OFFBLOGTYPE(2),ONESELFTYPE(3);
	
	
	private int mType;

	private HomeBlogTypeEnum(int type) {
		this.mType = type;
	}

	public int getmType() {
		return mType;
	}

}
