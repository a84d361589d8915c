/*
 * Hosts the homeland screens in one container, swapping a single fragment at a time into
 * android.R.id.tabcontent and tracking the visible one in mCurrFragment. Navigation arrives
 * through two listeners. mChangeFgtLinstener is handed to the home fragments for forward moves.
 * mShowListener is registered with HomeShowFragmentListenerManager for return moves that rebuild a
 * screen from a saved FgtStatusStruct. Most show methods record their screen as the home state in
 * GlobalStateService, and several also save their data in HomelandManager, so onResume can rebuild
 * the last screen. Forward moves push their FgtStatusStruct onto FgtManager through pushes, and
 * back presses go to the current fragment's own onBack or else to the fragment back stack.
 */
package cynedor.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.h3d.qqx52.R;

import org.apache.log4j.Logger;

import cynedor.constants.EditBlogFrom;
import cynedor.constants.GlobalUIState;
import cynedor.constants.HomeBlogDetailStates;
import cynedor.constants.HomeGeneralPhotoFrom;
import cynedor.constants.HomeStates;
import cynedor.constants.PhotoFrom;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.ContainerInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.enums.SocialType;
import cynedor.service.Char.CharService;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.faceKeyword.FaceKeywordView;
import cynedor.ui.main.MainActivity;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.ui.photo.GeneralPhotoFragment;
import cynedor.utils.ExitUtil;
import cynedor.utils.FragmentFactory;

public class HomeActivity extends AbstractFragmentActivity {
	
	private Context mContext;
	/**
	 * The fragment last placed in the container. onBack picks its handling by this fragment's
	 * type, so each transaction in this class sets it right after the transaction has run.
	 */
	private Fragment mCurrFragment = null;
	/**
	 * Held here as well as registered with HomeShowFragmentListenerManager in
	 * regShowFragmentListener.
	 */
	private HomeShowFragmentListenerManager.HomeShowFragmentListener mShowListener;
	/**
	 * Given to the home fragments this activity creates, so their buttons route back into the show
	 * methods here.
	 */
	private HomeDefFragment.HomeDefFragmentListener mChangeFgtLinstener;
	private LoadingDialog loadingDialog;
	public static final String FROM_FRAGMENT = "from_fragment";
	public static final String TO_FRAGMENT = "to_fragment";
	public static final String USER_PSTID= "user_pstid";

	private final static Logger logger = Logger.getLogger("h3d_j_ui_homeactivity");
	
	
	/**
	 * Set from outside this class. dispatchKeyEvent hides it and clears the reference when the
	 * back key arrives.
	 */
	public FaceKeywordView facekeyword;

	/**
	 * Shared by fragments that need to leave the homeland. goMain closes this activity and opens
	 * MainActivity, while goPhoto only raises MainActivity's 3D loading flag.
	 */
	public BasicListFragment.BasicListFragmentListener mBasiceFunc = new BasicListFragment.BasicListFragmentListener() {
		@Override
		public void goMain() {
			// Order matters here. The global state becomes UI_MAIN and the top FgtManager entry is
			// dropped before finishing. Then this activity is taken out of ExitUtil's tracking and
			// MainActivity is started.
			GlobalStateService.Ins().SetState(GlobalUIState.UI_MAIN, true);
			FgtManager.Ins().Pop();
			finish();
			ExitUtil.getInstance().remove(HomeActivity.this);
			Intent intent = new Intent(mContext, MainActivity.class);
			startActivity(intent);
		}

		@Override
		public void goPhoto() {
			// The flag is set only when it is not already set. MainActivity.getMainActivity() must
			// return an instance at this point.
			if(!MainActivity.getMainActivity().getIsLoadingU3D()){
				MainActivity.getMainActivity().setIsLoadingU3D(true);
			}
		}
	};

	/**
	 * Lets fragments correct mCurrFragment, which onBack relies on to route the back press.
	 */
	public void setmCurrFragment(Fragment fragment){
		mCurrFragment = fragment;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.info("HomeActivity onCreate " + this.toString());
		// Kept as the Context for Intents built later inside listener callbacks.
		mContext = this;
		setContentView(R.layout.activity_home);
		regShowFragmentListener();
		// Forward navigation. Callbacks that receive an fsstruct pass it to overloads that push it
		// onto FgtManager, so the fragment's origin is recorded for a later return. Callbacks
		// without a struct push nothing.
		mChangeFgtLinstener = new HomeDefFragment.HomeDefFragmentListener() {
			
			@Override
			public void HomeSocialButtonClicked(FgtStatusStruct fsstruct){
				showHomeSocialFragment(fsstruct,false);
			}
			@Override
			public void HomeBlogDetailBtnClicked(FgtStatusStruct fsstruct,BlogInfo blogInfo,long containerId) {
				showBlogDetailFragment(fsstruct,blogInfo,false,containerId);
			}

			@Override
			public void HomeBlogEditBtnClicked(FgtStatusStruct fsstruct) {
				showEditBlogFragment(fsstruct,true);
			}

			@Override
			public void HomeContainerButtonClicked(FgtStatusStruct fsstruct) {
				showHomeContainerFragment(fsstruct,false);	
			}

			@Override
			public void HomeBlogButtonClicked(boolean leftIn) {
				showHomeBlogFragment(leftIn);
			}
			
			@Override
			public void ImageDetialClicked(FgtStatusStruct fsstruct,BlogInfo blogInfo,long containerId) {
				// Image detail is rebuilt even when one is already showing, because
				// showImageDetailFragment has no type check, so tapping another image replaces the
				// current one.
				showImageDetailFragment(fsstruct,blogInfo, true,containerId);
			}
			@Override
			public void HomePhotoClicked(FgtStatusStruct fsstruct) {
				// HomePhotoClicked and goUploadContainer both lead to the same upload screen.
				showHomeUploadPicFragment(fsstruct,false);
			}
			@Override
			public void HomeBoardImageListClicked(FgtStatusStruct fsstruct,ContainerInfo containerInfo) {
				showBoardImageListFragment(fsstruct,containerInfo,true);				
			}
			
			@Override
			public void HomeOneselfBlogClicked(FgtStatusStruct fsstruct) {
				showOneselfBlogFragment(fsstruct,false);
			}
			@Override
			public void HomeOneHomeClicked(FgtStatusStruct fsstruct) {
				showOneHomeFragment(fsstruct,false);
			}
			@Override
			public void HomeAboutMeClicked() {
				showAboutMeFragment(true);				
			}
			@Override
			public void goU3DPhoto() {
				showU3DPhoto();				
			}
			@Override
			public void goGeneralPhoto() {
				showHomePhotoFragment(false);
				
			}
			@Override
			public void goUploadContainer(FgtStatusStruct fsstruct) {
				showHomeUploadPicFragment(fsstruct,false);
			}
			@Override
			public void goCreateContainer(FgtStatusStruct fsstruct) {
				showHomeCreateContainerFragment(fsstruct,false);				
			}
			@Override
			public void HomeSocialChildClicked(FgtStatusStruct fsstruct) {
				showSocialChildrenFragment(fsstruct, false);				
			}
			// Unlike the no-argument HomeAboutMeClicked, this overload also records fsstruct on
			// FgtManager.
			@Override
			public void HomeAboutMeClicked(FgtStatusStruct fsstruct) {
				showAboutMeFragment(fsstruct, true);				
			}

		};
		// Any earlier dialog is dismissed before a new one replaces the field.
		if (null != loadingDialog) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		loadingDialog = new LoadingDialog(HomeActivity.this, "加载中，请稍候");
	}
	private void regShowFragmentListener(){
		// Return navigation. Each callback rebuilds a screen from stored data, and none of them
		// records a new FgtManager entry. They either call the overloads that skip pushes or pass
		// a null fsstruct, which pushes only logs.
		mShowListener = new HomeShowFragmentListenerManager.HomeShowFragmentListener() {
			@Override
			public void showReturnSocialChildren(
					FgtStatusStruct fsstruct) {
				// The visited pstid and social type go into HomelandManager first, because the
				// children screen itself is shown with a null struct.
				SocialType socialType = (SocialType) fsstruct
						.getBean("socialType");
				long beVisitedPstid = fsstruct.getLong("beVisitedPstid");
				HomelandManager.getIns().setHomeCurrentSelectePstid(
						beVisitedPstid);
				HomelandManager.getIns().setmCurrentSocialType(socialType);
				showSocialChildrenFragment(null, false, true);
			}
			
			@Override
			public void showReturnOneselfBlog(FgtStatusStruct fsstruct) {
				// A stored pstid of 0 means the player's own blog. For example, pstid 0 keeps
				// CharService's own Pstid, while 12345 replaces it.
				long pstid = CharService.Ins().getCharInf().Pstid;
				if(fsstruct.getLong("pstid")!=0){
					pstid = fsstruct.getLong("pstid");
				}
				HomelandManager.getIns().setHomeCurrentSelectePstid(pstid);
				showOneselfBlogFragment(fsstruct, false,true);
			}
			@Override
			public void showReturnHome(FgtStatusStruct fsstruct) {
				long pstid = CharService.Ins().getCharInf().Pstid;
				if(fsstruct.getLong("pstid")!=0){
					pstid = fsstruct.getLong("pstid");
				}
				HomelandManager.getIns().setHomeCurrentSelectePstid(pstid);
				// A fresh struct marked HOME_HOMEBLOG is passed, because the three-argument
				// showOneHomeFragment does nothing when given null.
				FgtStatusStruct fss = new FgtStatusStruct();
				fss.setFrom(FromWhere.HOME_HOMEBLOG);
				showOneHomeFragment(fss, false,true);
			}
			@Override
			public void showReturnImageDetail(FgtStatusStruct fsstruct) {
				BlogInfo blogInfo = (BlogInfo) fsstruct.getBean("blogInfo");
				long containerId = fsstruct
						.getLong("containerId");
				// The stored struct is passed along, so the rebuilt image detail keeps its origin.
				// The blog and container come from that same struct under the keys blogInfo and
				// containerId.
				showImageDetailFragment(fsstruct, blogInfo, false, containerId, true);
			}
			@Override
			public void showHomeUploadPic() {
				showHomeUploadPicFragment(null, false);
			}
			@Override
			public void showReturnHomeSocial(FgtStatusStruct fsstruct) {
				long beVisitedPstid = fsstruct.getLong("beVisitedPstid");
				HomelandManager.getIns().setHomeCurrentSelectePstid(
						beVisitedPstid);
				showHomeSocialFragment(null, false, true);
			}
			@Override
			public void showHomeCreateContainer() {
				showHomeCreateContainerFragment(null, false);
			}
			@Override
			public void showHomeContainer() {
				showHomeContainerFragment(null, false);
				
			}
			@Override
			public void showHomeBlog() {
				showHomeBlogFragment(false);				
			}
			@Override
			public void showReturnBoardImageList(FgtStatusStruct fsstruct) {
				// Only the container is read from the struct. Null is passed as fsstruct, so the
				// wrapper's push records nothing.
				ContainerInfo containerInfo = (ContainerInfo) fsstruct.getBean("containerInfo");
				showBoardImageListFragment(null,containerInfo,true);
			}
			@Override
			public void showReturnBlogDetail(FgtStatusStruct fsstruct) {
				BlogInfo bloginfo = (BlogInfo) fsstruct.getBean("blogInfo");
				long containerId = fsstruct.getLong("containerId");
				// The stored struct goes to the non-pushing overload, so HomelandManager receives
				// its original FromWhere again.
				showBlogDetailFragment(fsstruct, bloginfo, true, containerId, true);
			}
			@Override
			public void showAboutMe() {
				showAboutMeFragment(true);
				
			}
		
		};
		// Return requests reach this activity only after this registration with the manager.
		HomeShowFragmentListenerManager.getIns().setmShowListener(mShowListener);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// This runs for both key-down and key-up of the back key. The face keyword view is hidden
		// and dropped, and the event still goes to super, so the normal back navigation also
		// happens.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			Log.d("tag", "event.getKeyCode()=" + event.getKeyCode());
			if (null != facekeyword) {
				facekeyword.hideView(true);
				facekeyword = null;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	protected void showAboutMeFragment(boolean isAnim){
		logger.info("home show fragment: HomeAboutMeFragment");
		FragmentManager fm = getSupportFragmentManager();
		// Every screen here lives in android.R.id.tabcontent, and the fragment found there is the
		// one being replaced.
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		// Skipped entirely when about-me is already showing, so repeated calls from onResume add
		// no duplicate.
		if (!(oldFgt instanceof HomeAboutMeFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_ABOUT_ME);
			HomeAboutMeFragment blogFragment = FragmentFactory.create(this, HomeAboutMeFragment.class, "tag_about_me_fragment");
			blogFragment.setmListener(mBasiceFunc);
			blogFragment.setmChangeFgtListener(mChangeFgtLinstener);
			// The old fragment is removed and the new one added in a single transaction.
			// addToBackStack lets a later pop reverse both steps.
			if (null != oldFgt)
				transaction.remove(oldFgt);
			transaction.add(android.R.id.tabcontent, blogFragment,"main_fragment");
			transaction.addToBackStack(null);
			// commitAllowingStateLoss permits committing after the activity's state is saved.
			// executePendingTransactions runs the transaction at once, so the next
			// findFragmentById and mCurrFragment both see the new fragment.
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = blogFragment;

		}
	}
	
	/**
	 * Unlike the one-argument form, this records fsstruct on FgtManager after the switch, even
	 * when about-me was already showing.
	 */
	protected void showAboutMeFragment(FgtStatusStruct fsstruct,boolean isAnim){
		showAboutMeFragment(isAnim);
		pushes(fsstruct);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		logger.info("HomeActivity onStart " + this.toString());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		logger.info("HomeActivity onDestroy " + this.toString());

	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Routes the back press by the type of mCurrFragment. At HomeDefFragment the activity closes.
	 * The listed home fragments run their own onBack. Any other fragment falls back to the
	 * fragment back stack.
	 */
	private void onBack() {
		if (mCurrFragment instanceof HomeDefFragment) {
			finish();
		}
		else if(mCurrFragment instanceof HomeBlogFragment) {
			((HomeBlogFragment)mCurrFragment).onBack();
		}
		else if(mCurrFragment instanceof HomeOneHomeFragment) {
			((HomeOneHomeFragment)mCurrFragment).onBack();
		}
		else if (mCurrFragment instanceof HomeAboutMeFragment) {
			((HomeAboutMeFragment)mCurrFragment).onBack();
		}
		else if (mCurrFragment instanceof EditBlogFragment) {
			((EditBlogFragment)mCurrFragment).onBack();
		}
		else if (mCurrFragment instanceof HomeOneselfBlogFragment) {
			((HomeOneselfBlogFragment)mCurrFragment).onBack();
		}
		else if (mCurrFragment instanceof SocialChildrenFragment) {
			((SocialChildrenFragment)mCurrFragment).onBack();
		}
		else if (mCurrFragment instanceof SocialGropFragment) {
			((SocialGropFragment)mCurrFragment).onBack();
		}
		else if (mCurrFragment instanceof ImageDetailFragment) {
			((ImageDetailFragment)mCurrFragment).onBack();
		}
		else if (mCurrFragment instanceof HomeContainerFragment) {
			((HomeContainerFragment)mCurrFragment).onBack();
		}
		else if(mCurrFragment instanceof BlogDetailFragment) {
			((BlogDetailFragment)mCurrFragment).onBack();
		}
		else if(mCurrFragment instanceof BoardImageListFragment){
			((BoardImageListFragment)mCurrFragment).onBack();
		}
		else if(mCurrFragment instanceof HomeUploadPicFragment){
			((HomeUploadPicFragment)mCurrFragment).onBack();
		}
		else if(mCurrFragment instanceof HomeCreateContainerFragment){
			((HomeCreateContainerFragment)mCurrFragment).onBack();
		}
		else {

			// With one entry left, popping would empty the container, so the player goes to
			// MainActivity through goMain instead. For example, a count of 1 calls goMain, and a
			// count of 3 pops down to 2.
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() == 1) {
				mBasiceFunc.goMain();		
			} else {
				fm.popBackStack();
			}
		}
	}



	private void gotoMainPhoto() {
		GlobalStateService.Ins().SetState(GlobalUIState.UI_PHOTO_LOADING, true);
		GlobalStateService.Ins().setPhotoFrom(PhotoFrom.PHOTO_FROM_HOMELAND);
		Intent intent = new Intent(mContext, MainActivity.class);
		startActivity(intent);
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new Intent so that later getIntent calls return it instead of the one that
		// started the activity.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		GlobalStateService.Ins().getHomeState().toString();
		// Rebuilds the screen named by GlobalStateService's home state when this activity resumes.
		// Any state not listed here falls back to the blog list.
		if (GlobalStateService.Ins().getHomeState() == HomeStates.HOME_BLOG_LIST) {
			showHomeBlogFragment(false);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_UPLOAD_CONTAIENR) {
			showHomeUploadPicFragment(null, false);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_CREATE_CONTAINER) {
			showHomeCreateContainerFragment(null, false);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_EDIT_BLOG) {
			FgtStatusStruct fss = new FgtStatusStruct();
			// The edit screen's origin decides the struct. Own blog gets the player's pstid and
			// HOME_ONESELF, and the home blog list gets only HOME_HOMEBLOG. Any other origin drops
			// the top FgtManager entry and shows nothing new.
			if(GlobalStateService.Ins().getEditBlogFrom() == EditBlogFrom.EDIT_FROM_ONESELFBLOG){
				fss.put("pstid", CharService.Ins().getCharInf().Pstid);
				fss.setFrom(FromWhere.HOME_ONESELF);
				showEditBlogFragment(fss, false);
			}else if(GlobalStateService.Ins().getEditBlogFrom() == EditBlogFrom.EDIT_FROM_HOMEBLOG){
				fss.setFrom(FromWhere.HOME_HOMEBLOG);
				showEditBlogFragment(fss, false);
			}else{
				FgtManager.Ins().Pop();
			}

		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_ONE_HOME){
			// The top FgtManager entry is reused as the struct. The instanceof check is made here
			// because showOneHomeFragment does no type check of its own and would add a second
			// fragment.
			FgtStatusStruct fsst= FgtManager.Ins().Peek();
			if (!(getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof HomeOneHomeFragment)) {
				showOneHomeFragment(fsst,false,true);
			}
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_BLOG_DETAIL){
			// Blog and container come from HomelandManager, where showBlogDetailFragment saved
			// them. The detail's origin state maps to a FromWhere, with HOME_HOMEBLOG as the
			// default.
			BlogInfo blogInfo = HomelandManager.getIns().getmBlogDetailBlogInfo();
			long containerId = HomelandManager.getIns().getmBlogDetailContainerId();
			FgtStatusStruct fsstruct = new FgtStatusStruct();
			fsstruct.put("blogInfo", blogInfo);
			fsstruct.put("containerId", containerId);
			if(GlobalStateService.Ins().getmHomeBlogDetailStates() == HomeBlogDetailStates.HOME_BLOG_DETAIL_FROM_RZ ){
				fsstruct.setFrom(FromWhere.HOME_ONESELF);
			}else if(GlobalStateService.Ins().getmHomeBlogDetailStates() == HomeBlogDetailStates.HOME_BLOG_DETAIL_FROM_TPXQ ){
				fsstruct.setFrom(FromWhere.HOME_IMAGE_DETAIL);
			}else if(GlobalStateService.Ins().getmHomeBlogDetailStates() == HomeBlogDetailStates.HOME_BLOG_DETAIL_FROM_YWXG) {
				fsstruct.setFrom(FromWhere.HOME_ABOUTME);
			}else{
				fsstruct.setFrom(FromWhere.HOME_HOMEBLOG);
			}
			showBlogDetailFragment(fsstruct, blogInfo, false,containerId,true);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_SOCIAL){
			showHomeSocialFragment(null,false);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_CHILD_SOCIAL){
			showSocialChildrenFragment(null,false);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_GENERAL_PHOTO){
			showHomePhotoFragment(false);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_CONTAINER){
			showHomeContainerFragment(null,false);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_ONESELF_BLOG){
			showOneselfBlogFragment(null, false);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_IMG_DETAIL){
			BlogInfo blogInfo = HomelandManager.getIns().getmImageDetailBlogInfo();
			long containerId = HomelandManager.getIns().getmImageDetailContainerId();
			// Checked here because showImageDetailFragment rebuilds unconditionally. The screen is
			// restored with a null struct.
			if (!(getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof ImageDetailFragment)) {
				showImageDetailFragment(null, blogInfo, false, containerId);
			}
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_ABOUT_ME){
			showAboutMeFragment(false);
		}
		else if(GlobalStateService.Ins().getHomeState() == HomeStates.HOME_BOARD_IMAGE_LIST){
			ContainerInfo containerInfo = HomelandManager.getIns().getmBoardImageListContainerInfo();
			showBoardImageListFragment(null, containerInfo, false);
		}
		else{
			showHomeBlogFragment(false);
		}
		
	}
	
	/**
	 * Shared path for the upload and general photo screens. It compares tags instead of types, so
	 * functionFragment is added under fragmentTag only when the container holds no fragment with
	 * that tag. fsstruct is pushed only in that case, and when the call is skipped the fragment
	 * built by the caller is left unused.
	 */
	private void showFunctionFragment(boolean isAnim,Fragment functionFragment,String fragmentTag,FgtStatusStruct fsstruct){
		logger.info("home show fragment:" + fragmentTag);
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		// An empty container or an untagged fragment counts as a different screen. Fragments added
		// under main_fragment also differ, since no caller passes that tag.
		if (null == oldFgt 
				|| null == oldFgt.getTag() 
				|| !oldFgt.getTag().equals(fragmentTag)) {
	
			
			
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (null != oldFgt)
				transaction.remove(oldFgt);
			transaction.add(android.R.id.tabcontent,functionFragment, fragmentTag);
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = functionFragment;
			pushes(fsstruct);

		}
	}
	/**
	 * Pushes fsstruct after the three-argument form, whether or not the screen changed. Return
	 * paths call the three-argument form directly to avoid this push.
	 */
	protected void showOneselfBlogFragment(FgtStatusStruct fsstruct,boolean transAnim){
		showOneselfBlogFragment(fsstruct, transAnim, false);
		pushes(fsstruct);
	}
	protected void showOneselfBlogFragment(FgtStatusStruct fsstruct,boolean isAnim,boolean isReturn){
		logger.info("home show fragment: HomeOneselfBlogFragment");
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		
		if (!(oldFgt instanceof HomeOneselfBlogFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_ONESELF_BLOG);
			HomeOneselfBlogFragment blogFragment = FragmentFactory.create(this, HomeOneselfBlogFragment.class, "tag_oneself_fragment");
			Bundle bundle = new Bundle();
			// isFromEdit is copied from HomelandManager into the arguments at creation time. Later
			// changes to the manager's flag do not reach this fragment's Bundle.
			bundle.putBoolean("isFromEdit", HomelandManager.getIns().getmIsFromEdit());
			blogFragment.setArguments(bundle);
			blogFragment.setmListener(mBasiceFunc);
			blogFragment.setmChangeFgtListener(mChangeFgtLinstener);
			if (null != oldFgt)
				transaction.remove(oldFgt);
			transaction.add(android.R.id.tabcontent, blogFragment,"main_fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = blogFragment;

		}
	}

	/***
	 * 跳转至主页——日志
	 */
	private void showHomeBlogFragment(boolean isAnim) {
		logger.info("home show fragment: HomeBlogFragment");
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		if (!(oldFgt instanceof HomeBlogFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// The home state is set only when the screen actually changes.
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_BLOG_LIST);
			HomeBlogFragment blogFragment = FragmentFactory.create(this, HomeBlogFragment.class, "home_blog_list_fragment");
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromEdit", HomelandManager.getIns().getmIsFromEdit());
			blogFragment.setArguments(bundle);
			
			blogFragment.setmListener(mBasiceFunc);
			blogFragment.setmChangeFgtListener(mChangeFgtLinstener);
			if (null != oldFgt)
				transaction.remove(oldFgt);
			transaction.add(android.R.id.tabcontent, blogFragment,"main_fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = blogFragment;

		}
	}
	/**
	 * 跳转至他人主页
	 */
	protected void showOneHomeFragment(FgtStatusStruct fsstruct,boolean transAnim){
		logger.info("home show OneHomefragment");
		showOneHomeFragment(fsstruct, transAnim, false);
		pushes(fsstruct);

	}
	/**
	 * Does nothing when fsstruct is null. The old fragment is removed, as the other screens do.
	 */
	protected void showOneHomeFragment(FgtStatusStruct fsstruct,boolean transAnim,boolean isReturn){
		logger.info("home show OneHomefragment");
		if(fsstruct!=null){
			FragmentManager fm = getSupportFragmentManager();
			Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Unlike the other show methods there is no type check, so a call while one-home is
			// showing replaces it with a new fragment.
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_ONE_HOME);
			HomeOneHomeFragment fragment = FragmentFactory.create(this, HomeOneHomeFragment.class, "tag_one_home_fragment");
			if (null != oldFgt){
					transaction.remove(oldFgt);
			}
			fragment.setmChangeFargmentListener(mChangeFgtLinstener);
			transaction.add(android.R.id.tabcontent, fragment,"main_fragment");
			
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = fragment;
		}
	}
	/**
	 * 跳转至家园社交群组
	 */
	private void showHomeSocialFragment(FgtStatusStruct fsstruct,boolean isAnim){
		// Pushes even when the three-argument form found the social screen already showing.
		showHomeSocialFragment(fsstruct, isAnim, false);
		pushes(fsstruct);
	}
	
	private void showHomeSocialFragment(FgtStatusStruct fsstruct,boolean isAnim,boolean isReturn){
		logger.info("home show fragment: HomeSocialFragment");
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		if (!(oldFgt instanceof SocialGropFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_SOCIAL);
			SocialGropFragment socialFragment = FragmentFactory.create(this, SocialGropFragment.class, "home_social_list_fragment");
			
			socialFragment.setmChangeListener(mChangeFgtLinstener);
			if (null != oldFgt)
				transaction.remove(oldFgt);
			transaction.add(android.R.id.tabcontent, socialFragment,"main_fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = socialFragment;

		}
	}
	
	/**
	 * 跳转至日志详细信息
	 */
	protected void showBlogDetailFragment(FgtStatusStruct fsstruct,BlogInfo blogInfo,boolean transAnim,long containerId){
		showBlogDetailFragment(fsstruct, blogInfo, transAnim, containerId, false);
		pushes(fsstruct);
	}
	
	protected void showBlogDetailFragment(FgtStatusStruct fsstruct,BlogInfo blogInfo,boolean transAnim,long containerId,boolean isReturn){
		logger.info("home show fragment: BlogDetailFragment");
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		if (!(oldFgt instanceof BlogDetailFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			BlogDetailFragment fragment =
			FragmentFactory.create(this, BlogDetailFragment.class, "tag_home_blog_detail_fragment");
			// Saved so that onResume's HOME_BLOG_DETAIL branch can rebuild this screen with the
			// same blog and container.
			HomelandManager.getIns().setmBlogDetailBlogInfo(blogInfo);
			HomelandManager.getIns().setmBlogDetailContainerId(containerId);
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_BLOG_DETAIL);
			// A null struct leaves HomelandManager's previous origin in place.
			if(fsstruct != null) {
				HomelandManager.getIns().setmFromWhere(fsstruct.getFrom());
			}
			logger.error("blogInfo = "+(blogInfo==null?"null":blogInfo.toString()));
			fragment.setmChangeListener(mChangeFgtLinstener);
			if (null != oldFgt)
				transaction.remove(oldFgt);
			transaction.add(android.R.id.tabcontent, fragment,"main_fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = fragment;

		}
	}
	
	/**
	 * 跳转至编辑日志页面
	 */
	private void showEditBlogFragment(FgtStatusStruct fsstruct,boolean transAnim){
		logger.info("home show fragment: EditBlogFragment");
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		if (!(oldFgt instanceof EditBlogFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();//开启事务
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_EDIT_BLOG);
			EditBlogFragment fragment =
			FragmentFactory.create(this, EditBlogFragment.class, "tag_home_blog_edit_fragment");
			fragment.setmMainListener(mChangeFgtLinstener);
			if (null != oldFgt)
				transaction.remove(oldFgt);
			transaction.add(android.R.id.tabcontent, fragment,"main_fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = fragment;
			// The push sits inside the type check, so a repeat call while editing records nothing
			// on FgtManager.
			pushes(fsstruct);
		}
	}
	
	/**
	 * 跳转到容器——小家园
	 */
	private void showHomeContainerFragment(FgtStatusStruct fsstruct,boolean isAnim){
		logger.info("home show fragment: HomeSocialFragment");
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		if (!(oldFgt instanceof HomeContainerFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_CONTAINER);
			HomeContainerFragment hcFragment = FragmentFactory.create(this, HomeContainerFragment.class, "tag_home_container_fragment");
			if (null != oldFgt)
				transaction.remove(oldFgt);
			hcFragment.setmChangeListener(mChangeFgtLinstener);
			transaction.add(android.R.id.tabcontent,hcFragment,"main_fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = hcFragment;
			// As with editing, the push happens only when the container screen is newly added.
			pushes(fsstruct);

		}
	}


	/**
	 * 上传图片页面
	 */
	protected void showHomeUploadPicFragment(FgtStatusStruct fsstruct,boolean transAnim){
		// The state and the new fragment are set up before showFunctionFragment decides by tag, so
		// the state changes even when the upload screen was already showing.
		GlobalStateService.Ins().setHomeState(HomeStates.HOME_UPLOAD_CONTAIENR);
		HomeUploadPicFragment hupFragment = FragmentFactory.create(this, HomeUploadPicFragment.class, "tag_home_upload_pic_fragment");
		hupFragment.setListener(mChangeFgtLinstener);
		showFunctionFragment(transAnim, hupFragment, "tag_home_upload_pic_fragment", fsstruct);
	}
	
	
	private void showHomePhotoFragment(boolean isAnim){
		// Marks the photo source as homeland and shows the general photo screen with a null
		// struct, so nothing is pushed.
		GlobalStateService.Ins().setPhotoFrom(PhotoFrom.PHOTO_FROM_HOMELAND);
		GeneralPhotoFragment generalPhotoFragment = FragmentFactory.create(this, GeneralPhotoFragment.class , "tag_general_photo_fragment");
		generalPhotoFragment.setListener(new GeneralPhotoFragment.GeneralPhotoFragmentListener(){

			@Override
			public void back() {
				// The back callback returns to the screen named by the general-photo origin. Any
				// other origin falls back to this activity's onBack.
				if(GlobalStateService.Ins().getGeneralPhotoFrom() == HomeGeneralPhotoFrom.GENERAL_PHOTO_FROM_EDIT_BLOG){
					showEditBlogFragment(null,false);
				}else if(GlobalStateService.Ins().getGeneralPhotoFrom() == HomeGeneralPhotoFrom.GENERAL_PHOTO_FROM_CREATE_CONTAINER){
					showHomeCreateContainerFragment(null, false);
				}else if(GlobalStateService.Ins().getGeneralPhotoFrom() == HomeGeneralPhotoFrom.GENERAL_PHOTO_FROM_UPLOAD_CONTAINER){
					showHomeUploadPicFragment(null, false);
				}else{
					HomeActivity.this.onBack();
				}
			}
			
		});
		showFunctionFragment(isAnim, generalPhotoFragment, "tag_general_photo_fragment",null);
	}
	/***
	 * 前往U3D相册
	 */
	private void showU3DPhoto(){

		// Same flag handling as mBasiceFunc.goPhoto. No fragment is shown here.
		if(!MainActivity.getMainActivity().getIsLoadingU3D()){
			MainActivity.getMainActivity().setIsLoadingU3D(true);
		}
	}
	
	/**
	 * 跳转到新建容器页面
	 */
	private void showHomeCreateContainerFragment(FgtStatusStruct fsstruct,boolean isAnim){
		// The state is set before the type check, unlike most screens. The fragment is added under
		// its own tag instead of main_fragment.
		GlobalStateService.Ins().setHomeState(HomeStates.HOME_CREATE_CONTAINER);
		logger.info("home show fragment: HomeSocialFragment");
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		if (!(oldFgt instanceof HomeCreateContainerFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			HomeCreateContainerFragment hcFragment = FragmentFactory.create(this, HomeCreateContainerFragment.class, "tag_home_create_container_fragment");
			hcFragment.setListener(mChangeFgtLinstener);
			if (null != oldFgt)
				transaction.remove(oldFgt);
			transaction.add(android.R.id.tabcontent,hcFragment,"tag_home_create_container_fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = hcFragment;
			// Pushed only when the create-container screen is newly added.
			pushes(fsstruct);

		}
	}

	/**
	 * 跳转到图片详情
	 */
	protected void showImageDetailFragment(FgtStatusStruct fsstruct,BlogInfo blogInfo,boolean transAnim,long containerId){
		showImageDetailFragment(fsstruct, blogInfo, transAnim, containerId, false);
		pushes(fsstruct);
	}
	
	/**
	 * Always rebuilds, with no check on the current type. The method is synchronized on the
	 * activity, so two callers cannot run their transactions here at the same time.
	 */
	protected synchronized void showImageDetailFragment(FgtStatusStruct fsstruct,BlogInfo blogInfo,boolean transAnim,long containerId,boolean isReturn){
		logger.info("home show fragment: ImageDetailFragment");

		Fragment oldFgt = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
		if(oldFgt instanceof ImageDetailFragment){
			// A current image detail gets onDestroyView called directly before the transaction
			// removes it.
			oldFgt.onDestroyView();
		}
		
		
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		GlobalStateService.Ins().setHomeState(HomeStates.HOME_IMG_DETAIL);
		ImageDetailFragment hcFragment =
		FragmentFactory.create(this, ImageDetailFragment.class, "home_social_image_detail_fragment");
		if (null != oldFgt)
			transaction.remove(oldFgt);
		
		// Saved so that onResume's HOME_IMG_DETAIL branch can rebuild this screen.
		HomelandManager.getIns().setmImageDetailBlogInfo(blogInfo);
		HomelandManager.getIns().setmImageDetailContainerId(containerId);
		
		hcFragment.setmChangeListener(mChangeFgtLinstener);
		// replace clears whatever else remains in the container, in addition to the explicit
		// remove above.
		transaction.replace(android.R.id.tabcontent, hcFragment,"main_fragment");
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		mCurrFragment = hcFragment;
		
	}
	/**
	 * Records a screen on FgtManager for a later return. The struct is given the switch function
	 * held by HomeShowFragmentListenerManager before it is pushed, and a null struct is only
	 * logged.
	 */
	protected void pushes(FgtStatusStruct fsstruct){
		if(fsstruct==null){
			logger.error("Home FgtStatusStruct is null!");
		}else{
			fsstruct.SetSwitchFunc(HomeShowFragmentListenerManager.getIns().getmDoSwitch());
			FgtManager.Ins().PushUIElement(fsstruct);
		}
		
	}
	
	protected void showBoardImageListFragment(FgtStatusStruct fsstruct,ContainerInfo containerInfo,boolean isAnim){
		// Pushes after the four-argument form, whether or not the board list was already showing.
		showBoardImageListFragment(fsstruct, containerInfo, isAnim, false);
		pushes(fsstruct);
	}
	
	protected void showBoardImageListFragment(FgtStatusStruct fsstruct,ContainerInfo containerInfo,boolean isAnim,boolean isReturn){
		logger.info("home show fragment: HomeBoardImageListFragment");
		FragmentManager fm = getSupportFragmentManager();
		Fragment oldFgt = fm.findFragmentById(android.R.id.tabcontent);
		if (!(oldFgt instanceof BoardImageListFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			 
			BoardImageListFragment homeBoardImageListFragment = FragmentFactory.create(this, BoardImageListFragment.class, "tag_home_board_image_list_fragment");
			if (null != oldFgt)
				transaction.remove(oldFgt);
			
			// The state and container are stored only when the screen changes, so onResume's
			// HOME_BOARD_IMAGE_LIST branch finds them.
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_BOARD_IMAGE_LIST);
			HomelandManager.getIns().setmBoardImageListContainerInfo(containerInfo);
			homeBoardImageListFragment.setmChangeListener(mChangeFgtLinstener);
			transaction.add(android.R.id.tabcontent, homeBoardImageListFragment,"main_fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = homeBoardImageListFragment;

		}
	}
	
	protected void showSocialChildrenFragment(FgtStatusStruct fsstruct,boolean isAnim){
		// Pushes even when the three-argument form found the children list already showing.
		showSocialChildrenFragment(fsstruct, isAnim, false);
		pushes(fsstruct);
	}
	
	protected void showSocialChildrenFragment(FgtStatusStruct fsstruct,boolean isAnim,boolean isReturn){
		logger.info("home show fragment: SocialChildrenFragment");
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment oldFgt = fragmentManager.findFragmentById(android.R.id.tabcontent);
		
		if (!(oldFgt instanceof SocialChildrenFragment)) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			
			// The home state changes only when the children list is newly added.
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_CHILD_SOCIAL);
			
			SocialChildrenFragment socialChildrenFragment = 
			FragmentFactory.create(this, SocialChildrenFragment.class, "home_social_children_list_fragment");
			
			socialChildrenFragment.setmChangeListener(mChangeFgtLinstener);
			if (null != oldFgt)
				transaction.remove(oldFgt);
			transaction.add(android.R.id.tabcontent, socialChildrenFragment,"main_fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
			mCurrFragment = socialChildrenFragment;

		}
	}
	

	interface OnBackListener {
		void onBack();
	}
	
	interface OnJumpListener {
		void onJump(int position);
	}
}
