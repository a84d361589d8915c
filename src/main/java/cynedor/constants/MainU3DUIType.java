package cynedor.constants;

/**
 * 主界面下的所有U3D接口
 * 
 * 
 */
public enum MainU3DUIType {
	/**
	 * No explicit codes; ordinal() follows declaration order, so reordering changes it.
	 */
	U3D_BAG, // U3D换装界面 
	U3D_STORE, // U3D商店界面
	U3D_PHOTO, // U3D拍照界面
}
