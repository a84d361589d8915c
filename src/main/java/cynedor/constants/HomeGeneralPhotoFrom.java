package cynedor.constants;

/**
 * 从家园进入图片选择界面时，区分是从哪个UI进入
 * 
 *
 */
public enum HomeGeneralPhotoFrom {

	/**
	 * 编辑博客或留言进入
	 */
	GENERAL_PHOTO_FROM_EDIT_BLOG,
	
	/**
	 * 创建空间进入
	 */
	GENERAL_PHOTO_FROM_CREATE_CONTAINER,
	
	/**
	 * 点击空间下+号进入，即直接上传
	 */
	GENERAL_PHOTO_FROM_UPLOAD_CONTAINER
}
