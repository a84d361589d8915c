package cynedor.constants;

/**
 * 用于区分是主动加载大图还是因为之前加载大图的时候失败了所有再进行一次加载　
 */
public enum LoadPicturesType {
	/**
	 * 第一次主动加载大图
	 */
	LOAD_PIC,
	
	/**
	 * 之前加载大图的时候失败了所有再进行一次加载　
	 */
	LOAD_PIC_AGAIN
}
