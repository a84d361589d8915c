package cynedor.constants;

/**
 * 编辑博客或留言时，是用于编辑哪个UI的博客或留言
 * 
 *
 */
public enum EditBlogFrom {
	/**
	 * 用于编辑个人博客或留言中编辑博客和更新你个性
	 */
	EDIT_FROM_HOMEBLOG,
	
	/**
	 * 用于编辑个人博客或留言中编辑说一说
	 */
	EDIT_FROM_ONESELFBLOG,
	
	/**
	 * 用于编辑图板中编辑照片留言和编辑更新空间
	 */
	EDIT_FROM_PHOTO
}
