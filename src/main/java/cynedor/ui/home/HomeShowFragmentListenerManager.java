/*
 * Keeps one shared instance that holds a back-navigation callback, mDoSwitch, and a replaceable
 * HomeShowFragmentListener that the callback forwards to. The callback is built once in the
 * constructor and reads mShowListener only when it fires, so any listener set later is the one
 * that receives calls. Callers get the instance from getIns, register the screen with
 * setmShowListener, and pass getmDoSwitch() to code that reports a return to an earlier home view.
 */
package cynedor.ui.home;

import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;

//切换Fragment的监听管理器
public class HomeShowFragmentListenerManager {
	
	/**
	 * Volatile so that a thread calling getIns sees the fully built instance once another thread
	 * has published it.
	 */
	private static volatile HomeShowFragmentListenerManager sInstance;
	
	private HomeShowFragmentListener mShowListener;
	private FgtManager.DoSwitchToPre mDoSwitch;
	
	/**
	 * The first null check skips locking on the common path, and createIns checks again under the
	 * lock, so only one instance is ever created.
	 */
	public static HomeShowFragmentListenerManager getIns() {
		if(sInstance == null)
			createIns();
		
		return sInstance;
	}
	
	private static synchronized void createIns() {
		if(sInstance == null)
			sInstance = new HomeShowFragmentListenerManager();
	}
	
	public void setmShowListener(HomeShowFragmentListener mShowListener) {
		this.mShowListener = null;
		this.mShowListener = mShowListener;
	}
	
	public FgtManager.DoSwitchToPre getmDoSwitch() {
		return mDoSwitch;
	}
	
	private HomeShowFragmentListenerManager() {
		init();
	}
	
	private void init() {
		// Built in the constructor, so getmDoSwitch returns the same object for the whole life of
		// the singleton.
		mDoSwitch = new FgtManager.DoSwitchToPre() {
			
			@Override
			public void BackToPrevious(FgtStatusStruct fsstruct) {
				// Compares fsstruct.getFrom() with each FromWhere value in turn and calls the
				// matching show method, passing the struct on for the showReturn variants. A from
				// value not listed does nothing, and a listener must be set before this runs, as
				// it is called without a null check.
				if(fsstruct.getFrom() == FromWhere.HOME_HOMEBLOG) {
					mShowListener.showHomeBlog();
				}else if(fsstruct.getFrom() == FromWhere.HOME_ONEHOME) {
					mShowListener.showReturnHome(fsstruct);
				}else if(fsstruct.getFrom() == FromWhere.HOME_ABOUTME) {
					mShowListener.showAboutMe();
				}else if(fsstruct.getFrom() == FromWhere.HOME_ONESELF) {
					mShowListener.showReturnOneselfBlog(fsstruct);
				}else if(fsstruct.getFrom() == FromWhere.HOME_BLOG_DETAIL) {
					mShowListener.showReturnBlogDetail(fsstruct);
				}else if(fsstruct.getFrom() == FromWhere.HOME_CONTAINER) {
					mShowListener.showHomeContainer();
				}else if(fsstruct.getFrom() == FromWhere.HOME_BOARD_IMAGE_LIST) {
					mShowListener.showReturnBoardImageList(fsstruct);
				}else if(fsstruct.getFrom() == FromWhere.HOME_UPLOAD_PIC) {
					mShowListener.showHomeUploadPic();
				}else if(fsstruct.getFrom() == FromWhere.HOME_CREATE_CONTAINER) {
					mShowListener.showHomeCreateContainer();
				}else if(fsstruct.getFrom() == FromWhere.HOME_SOCIAL_CHILD) {
					mShowListener.showReturnSocialChildren(fsstruct);
				}else if(fsstruct.getFrom() == FromWhere.HOME_SOCIAL_GROUP) {
					mShowListener.showReturnHomeSocial(fsstruct);
				}else if(fsstruct.getFrom() == FromWhere.HOME_IMAGE_DETAIL) {
					mShowListener.showReturnImageDetail(fsstruct);
				}
			}
		};
	}
	
	/**
	 * Implemented by the screen that switches fragments; each method shows one home view, and the
	 * FgtStatusStruct ones restore the state saved when leaving.
	 */
	public interface HomeShowFragmentListener {
		public void showAboutMe();
		public void showHomeBlog();
		public void showHomeContainer();
		public void showHomeUploadPic();

		public void showReturnHome(FgtStatusStruct fgtstruct);
		public void showReturnOneselfBlog(FgtStatusStruct fgtstruct);
		public void showReturnBoardImageList(FgtStatusStruct fgtstruct);
		public void showReturnBlogDetail(FgtStatusStruct fgtstruct);
		public void showReturnImageDetail(FgtStatusStruct fgtstruct);
		public void showReturnSocialChildren(FgtStatusStruct fgtstruct);
		public void showReturnHomeSocial(FgtStatusStruct fgtstruct);
		public void showHomeCreateContainer();
		
	}

}
