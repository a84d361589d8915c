package cynedor.constants;

/**
 * 区分从家园博客主页哪个入口进入博客详情的
 * 
 *
 */
public enum HomeBlogDetailStates {
	/**
	 * 动态鼓励博客详情
	 */
	HOME_BLOG_DETAIL_FROM_DT,
	
	/**
	 * 认证博客详情
	 */
	HOME_BLOG_DETAIL_FROM_RZ,
	
	/**
	 * 游玩心得博客详情
	 */
	HOME_BLOG_DETAIL_FROM_YWXG,
	
	/**
	 * 图片博客详情
	 */
	HOME_BLOG_DETAIL_FROM_TPXQ
	
}
