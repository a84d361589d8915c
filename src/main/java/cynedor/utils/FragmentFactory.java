/*
 * Supplies fragments for a FragmentActivity, keyed by the string tags declared as constants here.
 * create first asks the activity's support FragmentManager for a fragment already registered under
 * the tag and returns it, so an existing instance is reused rather than duplicated. Only when none
 * is found does it build a new one from the given class. The returned fragment is not added or
 * committed here, so reuse on a later call works only if the caller adds it to the same manager
 * under the same tag.
 */
package cynedor.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public class FragmentFactory {
	
	/**
	 * Each tag is a lookup key for findFragmentByTag in create, so two screens sharing one value
	 * would receive each other's fragment.
	 */
	public static final String TAG_LOADING_FRAGMENT = "loading_fragment";

	public static final String TAG_LOADING_PROGRESS_FRAGMENT = "loading_progress_fragment";
	
	public static final String TAG_MAIN_FRAGMENT = "main_fragment";
	public static final String TAG_CHECKVERSION_UPDATE = "tag_checkversion_update";
	public static final String TAG_LOGIN_FRAGMENT = "login_fragment";
	public static final String TAG_SECOND_LOGIN_FRAGMENT = "second_login_fragment";
	public static final String TAG_HOME_KEYBOARD = "tag_home_keyboard_fragment";
	public static final String TAG_SELECT_SERVER_FRAGMENT = "select_server_fragment";
	public static final String TAG_PERSONAL_FRAGMENT = "personal_fragment";
	public static final String TAG_BAG_FRAGMENT = "bag_fragment";
	public static final String TAG_STORE_FRAGMENT = "store_fragment";
	public static final String TAG_CODE_PAGE_FRAGMENT = "code_page_fragment";
	public static final String TAG_HOME_CONTAINER_FRAGMENT = "tag_home_container_fragment";
	public static final String TAG_HOME_CREATE_CONTAINER_FRAGMENT = "tag_home_create_container_fragment";
	
	public static final String TAG_HOME_SOCIAL_LIST_FRAGMENT = "home_social_list_fragment";
	public static final String TAG_HOME_SOCIAL_CHILDREN_LIST_FRAGMENT = "home_social_children_list_fragment";
	public static final String TAG_HOME_BOARD_IMAGE_LIST_FRAGMENT = "tag_home_board_image_list_fragment";
	public static final String TAG_HOME_IMAGE_POPUP_FRAGMENT = "tag_home_image_popup_fragment";
	
	public static final String TAG_SETTING_FRAGMENT = "setting_fragment";
	public static final String TAG_PHOTO_FRAGMENT = "photo_fragment";
	public static final String TAG_NUANNUAN = "tag_nuannuan";
	public static final String TAG_NN_LOADING = "tag_nn_loading";
	public static final String TAG_CHTTING = "tag_chatting";
	
	public static final String TAG_ONE_HOME_FRAGMENT = "tag_one_home_fragment";
	public static final String TAG_HOME_ONESELF_FRAGMENT = "tag_oneself_fragment";
	public static final String TAG_FACE_ABOUTME = "tag_face_aboutme";
	public static final String TAG_FACE_BLOGDETAIL = "tag_face_blogdetail";
	public static final String TAG_FACE_HOMEBLOG = "tag_face_homeblog";
	public static final String TAG_SIGNIN_FRAGMENT = "tag_signin_fragment";
	public static final String TAG_GENERAL_PHOTO_FRAGMENT = "tag_general_photo_fragment";//通用pop選擇相冊
	public static final String TAG_FACE_ONESELFBLOG = "tag_face_oneselfblog";//個人日誌
	public static final String TAG_FACE_EDITBLOG = "tag_face_editblog";//發佈日誌
	public static final String TAG_FACE_IMAGELONGCLICK = "tag_face_imagelongclick";//圖片的長按事件Fragment
	public static final String TAG_ABOUT_ME_FRAGMENT = "tag_about_me_fragment";//關於我
	public static final String TAG_HOME_IMAGE_DETIAL_ADD_COMMENT_FRAGMENT = "tag_home_image_detial_add_comment_fragment";  //編輯image的comment
	public static final String TAG_FACE_ONEHOME = "tag_face_onehome";//One Home
	public static final String TAG_HOME_UPLOAD_PIC_FRAGMENT = "tag_home_upload_pic_fragment";//上傳圖片
	public static final String TAG_HOME_BLOG_EDIT_FRAGMENT = "tag_home_blog_edit_fragment";//寫日誌
	public static final String TAG_HOME_BLOG_DETAIL_FRAGMENT = "tag_home_blog_detail_fragment";//日誌詳情
	
	public static final String TAG_HOME_ONE_HOME_BLOG_FRAGMENT = "home_one_home_blog_fragment"; // ONEHOME日誌LISTFRAGMENT
	public static final String TAG_HOME_BLOG_LIST_FRAGMENT = "home_blog_list_fragment"; //日誌LISTFRAGMENT 包括OneHome和OneSelf
	public static final String TAG_HOME_IMAGE_DETAIL_FRAGMENT = "home_social_image_detail_fragment";//抽離出的 圖片detail
	
	/**
	 * The cast from the found fragment to T is unchecked, so if a fragment of another class is
	 * registered under the tag, the ClassCastException surfaces at the caller's assignment rather
	 * than here.
	 */
	public static <T extends Fragment> T create(FragmentActivity parent, Class<T> c, String tag)
	{
		T f = null;
		FragmentManager fm = parent.getSupportFragmentManager();
		// Only fragments already added to this activity's manager are found; one created by an
		// earlier call but never added is not.
		Fragment existFgt = fm.findFragmentByTag(tag);
		if(existFgt != null)
			f = (T) existFgt;
		else
		{
			try
			{
				// Class.newInstance needs an accessible no-argument constructor; any failure is
				// logged and leaves f null.
				f = c.newInstance();
			}
			catch(Exception e) // 更多地应该是实例化Fragment错误
			{
				Log.e("FragmentFactory", "Cannot instantiate " + c.getName(), e);
			}
		}
		// Null means instantiation failed, so callers must check the result before adding the
		// fragment.
		return f;
	}
}
