package cynedor.constants;

/**
 * 编辑图片UI时，是从U3D还是通用的入口进入的
 * 
 * 
 */
public enum EditPhotoFrom {
	/**
	 * 从U3D的入口进入图片编辑
	 */
	EDIT_PHOTO_FROM_U3D,
	
	/**
	 * 从发表动态界面进入编辑图片
	 */
	EDIT_PHOTO_FROM_GENERAL
}
