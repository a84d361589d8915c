package cynedor.constants;

/**
 * 各个家园页面的状态，并非直接对应FrameState，如果有，则要在另外的FrameState列表里扩展
 * 
 *
 */
public enum HomeStates {

	/**
	 * 区分首页博客是从主界面进入还是作为单独GIF展示的
	 */
	HOME_FROM_MAIN,
	
	/**
	 * 区分首页博客是从图片模块进入是作为单独GIF展示还是自己空间的
	 */
	HOME_FROM_PHOTO,
	
	/**
	 * 创建照片容器
	 */
	HOME_CREATE_CONTAINER,
	
	/**
	 * 上传照片
	 */
	HOME_UPLOAD_CONTAIENR,
	
	/**
	 * 编辑动态或日志
	 */
	HOME_EDIT_BLOG,
	
	/**
	 * 个人首页
	 */
	HOME_ONE_HOME,
	
	/**
	 * 博客列表页(专辑或5类以及搜索结果的博客列表)
	 */
	HOME_BLOG_LIST,
	
	/**
	 * 博客详情页(查看大图、 评论或屏蔽)
	 */
	HOME_BLOG_DETAIL,
	
	/**
	 * 社交界面
	 */
	HOME_SOCIAL,
	
	/**
	 * 互动列表详情界面
	 */
	HOME_CHILD_SOCIAL,
	
	/**
	 * 通过选择图片进入图片编辑界面，可以进入HOME_EDIT_BLOG和HOME_BOARD_IMAGE_LIST界面，这种关系定了，不要打乱
	 */
	HOME_GENERAL_PHOTO,
	
	/**
	 * 家园空间列表页及空间下内容(进入图板上传时需要)
	 */
	HOME_CONTAINER,
	
	/**
	 * 说一说博客列表
	 */
	HOME_ONESELF_BLOG,
	
	/**
	 * 图片选择界面
	 */
	HOME_IMG_DETAIL,
	
	/**
	 * 关于你界面
	 */
	HOME_ABOUT_ME,
	
	/**
	 * 图片选择界面一级列表，选择图板列表UI，点击其中任意一个图板，进入该图板下的图片列表
	 */
	HOME_BOARD_IMAGE_LIST
	
}
