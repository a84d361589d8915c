/*
 * Length and count limits for home blog and comment editing, plus a layout alias and an editor
 * mode value.
 */
package cynedor.constants;

/**
 * 家园动态和日志中使用到的各种常量
 * 
 *
 */
public class HomeConstants {
	/**
	 * Same number as ConstantsHomeland.BLOG_IN_SELF_PICTURE_BOARD_SIZE but held separately, so
	 * changing one does not change the other.
	 */
	public static final int BLOG_IN_SELF_PICTURE_BOARD_SIZE = 100;
	
	/**
	 * 界面中各个编辑内容的最大长度
	 */
	public static final int COMMENT_MAX = 60;
	public static final int BLOG_MAX = 240;
	public static final int MAX_PIC_COUNT = 10;
	
	/**
	 * 空间xml文件中 + 按钮的化名
	 */
	public static final String PLUS_DEF_NAME = "def_plus_button";
	
	/**
	 * 用于表情编辑控件FaceEditView区分是从评论点开表情编辑的
	 * 
	 */
	public static final int FACE_EDIT_COMMENT = 1;
}
