/*
 * Shows a grid of social contacts (visitors, followed users, fans or recommended users) for the
 * home currently selected in HomelandManager, with the list kind taken from HomelandManager's
 * current SocialType. onCreateView queues a fans-count request and a request for the logged-in
 * character's own attention list. Only when that attention list arrives does adapterData queue the
 * request for the chosen kind and register its callback. Each callback turns the response into
 * SocialChildrenVo rows in the shared mChildList, marks each row as followed or not by checking
 * the HomeService id set, and hands the rows to the adapter. Fans are paged through the footer
 * pull using mCurrentPage, pageCount and mIsLoadMoreComplete, and onDestroyView unregisters the
 * stored callbacks.
 */
package cynedor.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.home.protocol.HomeAttentionListOfVisitor;
import framework.net.home.protocol.HomeFansList;
import framework.net.home.protocol.HomeGetFansCount;
import framework.net.home.protocol.HomeRecoAttList;
import framework.net.home.protocol.HomeVisitorList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import cynedor.constants.ConstantsHomeland;
import cynedor.constants.Sex;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.AttentionInfo;
import cynedor.model.homeland.HomeInfoVO;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.VisitorInfo;
import cynedor.model.homeland.enums.HomeBlogChangeFragmentEnum;
import cynedor.model.homeland.enums.SocialType;
import cynedor.service.Char.CharService;
import cynedor.service.home.HomeService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.pulltorefresh.PullToRefreshView;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.utils.UiUtils;

public class SocialChildrenFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	
	/**
	 * Message code that mOwnHandler handles by dismissing loadingDialog; the other code it handles
	 * is the blog image-timeout type.
	 */
	public static final int CANCEL_DIALOG = 2;
	private static final Logger logger = Logger.getLogger(SocialChildrenFragment.class);
	/**
	 * Assigned in onCreateView, so it refers to the fragment whose view was created last.
	 */
	static SocialChildrenFragment instance;
	private HomeDefFragment.HomeDefFragmentListener mChangeListener; 

	
	private PullToRefreshView pullToRefreshView;
	private GridView gridView;
	private SocialChildrenListAdapter mChildrenListViewAdapter;
	/**
	 * Shared buffer that every get*ListVO clears or appends to and then returns, so the adapter
	 * receives this same list object each time.
	 */
	private List<SocialChildrenVo> mChildList = new ArrayList<SocialChildrenFragment.SocialChildrenVo>();
	/**
	 * The callback fields keep the exact instances passed to HomeService so onDestroyView can
	 * remove those same objects; a field stays null if its kind was never registered.
	 */
	public HomeService.IGetVisitorListCallBack mVisitorListCallBack;
	public HomeService.IGetAttentionListOfVisitorCallBack mAttentionListOfVisitorCallBack;
	public HomeService.IGetAttentionListCallBack mAttentionListCallBack;
	public HomeService.IGetFansListCallBack mFansListCallBack;
	public HomeService.IGetRecoAttListCallBack mRecoAttListCallBack;
	private Handler mOwnHandler;
	private SocialType mSocialType;
	private View mView;
	private LoadingDialog loadingDialog;
	/**
	 * Number of the next fans page to request; it starts at 1 and getFansFromUrl increments it
	 * after queuing each request.
	 */
	private int mCurrentPage = 1;
	private int mPageSize = ConstantsHomeland.FANS_PAGE_SIZE;
	private long fansCount;
	/**
	 * Starts at 1 so one page may be requested before the fans count arrives; onGetFansCount
	 * replaces it with the real page count.
	 */
	private long pageCount = 1;
	private boolean isGetFansCount = false;
	/**
	 * Visible item range from the last scroll event, passed to the adapter when scrolling stops; 0
	 * to 15 is used before any scroll.
	 */
	private int mStartIndex = 0;
	private int mEndIndex = 15;
	private HomeActivity.OnBackListener mBackListener;
	/**
	 * Stays false until the first fans response (success or error) arrives, so footer pulls before
	 * then do nothing; it is false again while a later page is in flight.
	 */
	private boolean mIsLoadMoreComplete = false;
	
	public void setmChangeListener(HomeDefFragment.HomeDefFragmentListener param){
		this.mChangeListener = param;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		loadingDialog = new LoadingDialog(getActivity());
		// A no-argument Handler binds to the looper of the thread that runs onCreateView, so the
		// adapter's timeout and dialog messages are handled on the UI thread.
		mOwnHandler = new Handler(){
			@Override
		     public void handleMessage(Message msg){
				if(msg.what == HomeBlogChangeFragmentEnum.BLOG_LOADIMG_TIMEOUT.getmType()){
					final SocialChildrenListAdapter.TimeOutBean timeoutBean = (SocialChildrenListAdapter.TimeOutBean)msg.obj;
					// The adapter sends a TimeOutBean when a head image takes too long; its icon
					// view then gets the gender default picture.
					setDefaultHeadIcon(timeoutBean.holder.childIcon, timeoutBean.pstid);
				}else if(msg.what==CANCEL_DIALOG){
					loadingDialog.dismiss();
				}
			}
		};
		// The social type is read only once per view creation; it picks the header title, the
		// request sent and the pagination behaviour.
		mSocialType = HomelandManager.getIns().getmCurrentSocialType();
		// The fans count is requested for every social type, before the layout is inflated; it
		// only affects fans paging.
		getFansCount();
		mView = inflater.inflate(R.layout.home_social_listview_child, container, false);

		instance = this;

		mBackListener = new HomeActivity.OnBackListener(){
			@Override
			public void onBack() {
				FgtManager.Ins().Pop();
			}
		};
		
		UiHeaderLayout uiHeaderLayout = (UiHeaderLayout)mView.findViewById(R.id.home_social_listview_top);
		uiHeaderLayout.setTitleImg(mSocialType.getmResId());
		uiHeaderLayout.setRightBtnVisible(false);
		uiHeaderLayout.setLeftBtnVisible(true);
		uiHeaderLayout.setLeftButtonClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FgtManager.Ins().Pop();
				// mChangeListener must have been set through setmChangeListener before this click,
				// otherwise this call throws.
				mChangeListener.HomeSocialButtonClicked(null);
			}
		});
		
		mChildrenListViewAdapter = new SocialChildrenListAdapter(getActivity(),this,loadingDialog);
		mChildrenListViewAdapter.setmHandler(mOwnHandler);
		pullToRefreshView = (PullToRefreshView)mView.findViewById(R.id.home_social_listview);
		// Header pull and load-more are turned off and the footer starts hidden; only footer pulls
		// reach onFooterRefresh, which pages the fans list.
		pullToRefreshView.setEnablePullTorefresh(false);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		pullToRefreshView.setFooterViewInVisible();
		pullToRefreshView.setOnHeaderRefreshListener(null);
		pullToRefreshView.setOnFooterRefreshListener(this);
		gridView = (GridView)mView.findViewById(R.id.home_social_list_gridview);
		gridView.setAdapter(mChildrenListViewAdapter);
		gridView.setOnScrollListener(new onGridViewScrollListener());
		// adapterData runs only from the callback registered next, so the type-specific list is
		// requested after the viewer's own attention list has come back.
		getAttentionsOfVisitorFromUrl();
		regAttentionListOfVisitorCallback();
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The service's fans list is cleared and each stored callback is removed, so responses
		// arriving after the view is gone are not delivered to this fragment.
		HomeService.Ins().clearFansList();
		HomeService.Ins().removeGetVisitorListCallBack(mVisitorListCallBack);
		HomeService.Ins().removeGetAttentionListCallBack(mAttentionListCallBack);
		HomeService.Ins().removeGetFansListCallBack(mFansListCallBack);
		HomeService.Ins().removeGetRecoAttListCallBack(mRecoAttListCallBack);
		HomeService.Ins().removeGetAttentionListOfVisitorCallBack(mAttentionListOfVisitorCallBack);
		loadingDialog.dismiss();
		
	}
	
	/**
	 * 添加数据到相应的列表
	 */
	private void adapterData(){
		// Types are compared by position; each branch queues its request and then registers the
		// callback that fills the grid. Any other type requests nothing.
		if(mSocialType.getmPosition() == SocialType.VISITOR.getmPosition()){
			getVisitorsFromUrl();
			regVisitorListCallback();
		}else if(mSocialType.getmPosition() == SocialType.ATTENTION.getmPosition()){
			getAttentionsFromUrl();
			regAttentionListCallback();
		}else if(mSocialType.getmPosition() == SocialType.FANS.getmPosition()){
			// The request sends mCurrentPage, not this argument, so paging follows the field's
			// value.
			getFansFromUrl(1);
			regFansListCallback();
		}else if(mSocialType.getmPosition() == SocialType.RECO_ATTENTION.getmPosition()){
			getRecomAttsFromUrl();
			regRecoAttListCallback();
		}
	}
	
	/**
	 * Returns null; the visitor list arrives later through the callback registered by
	 * regVisitorListCallback.
	 */
	private List<VisitorInfo> getVisitorsFromUrl(){
		HttpTaskPara visitorParas = new HttpTaskPara();
		visitorParas.mUrl = "homeland/social/loadVisitor";
		// pstid is the home being browsed, sent as a decimal string.
		visitorParas.mPara.setParameter("pstid", HomelandManager.getIns().getHomeCurrentSelectePstid()+"");
		
		HomeHttpMgr.Ins().addSendQueue(visitorParas);
		return null;
	}
	
	private void regVisitorListCallback() {
		HomeService.Ins().addGetVisitorListCallBack(mVisitorListCallBack = new HomeService.IGetVisitorListCallBack(){
			public void onGetVisitorList(HomeVisitorList protocol){
				// On success an empty list shows a toast but is still set on the adapter, so old
				// rows are replaced; otherwise the error code's description is shown.
				if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode){
					List<VisitorInfo> visitorList = protocol.mVisitorInfoList;
					List<SocialChildrenVo> list = getVisitorListVO(visitorList);
					if(list.size() ==0){
						showMsg("暂无数据");
					}
					mChildrenListViewAdapter.SetChildData(list);
					mChildrenListViewAdapter.notifyDataSetChanged();
				}else{
					showMsg(HomeErrorCode.parseInt(protocol.mOper).mDesc);
				}
			}
		});
	}
	
	/**
	 * Builds one row per visitor; mAtten is 0 when the visitor's pstid is in the attention id set
	 * and 1 otherwise. mHeadIconFlagList is rebuilt in step, so index i of the flags matches row
	 * i.
	 */
	public List<SocialChildrenVo> getVisitorListVO(List<VisitorInfo> visitorList){
		List<SocialChildrenVo> list = new ArrayList<SocialChildrenVo>();
		Set<Long> attentionIdList = HomeService.Ins().getmAttentionIdListOfVisitor();
		mChildrenListViewAdapter.mHeadIconFlagList.clear();
		for(VisitorInfo visitor : visitorList){
			SocialChildrenVo socialVo = new SocialChildrenVo();
			socialVo.mPstid = visitor.info.pstid;
			socialVo.mNickName = visitor.info.nickname;
			socialVo.mWorldid = visitor.info.worldid;
			// The zone name is just the world id as text, for example 3 becomes "3".
			socialVo.mZoneName = visitor.info.worldid+ "";
			if(attentionIdList.contains(visitor.info.pstid)){
				socialVo.mAtten = 0;
			}else {
				socialVo.mAtten = 1;
			}
			socialVo.mHeadImageUrl = visitor.info.headImageUrl;
			list.add(socialVo);
			mChildrenListViewAdapter.mHeadIconFlagList.add(new SocialHeadIcon(0, visitor.info.headImageUrl));
		}
		mChildList.clear();
		mChildList.addAll(list);
		return mChildList;
	}
	
	private List<AttentionInfo> getAttentionsFromUrl(){
		HttpTaskPara attentionParas = new HttpTaskPara();
		attentionParas.mUrl = "homeland/social/getAttentions";
		attentionParas.mPara.setParameter("pstid", HomelandManager.getIns().getHomeCurrentSelectePstid()+"");
		
		HomeHttpMgr.Ins().addSendQueue(attentionParas);
		return null;
	}
	
	private void regAttentionListCallback() {
		HomeService.Ins().addGetAttentionListCallBack(mAttentionListCallBack = new HomeService.IGetAttentionListCallBack() {
			
			@Override
			public void onGetAttentionList(int oper, List<AttentionInfo> attentionList) {
					// The result is used only when the current type is ATTENTION; the oper code is
					// not checked here.
					if(mSocialType.getmPosition() == SocialType.ATTENTION.getmPosition()){
						List<SocialChildrenVo> list = getAttentionListVO(attentionList);
						if(list.size() == 0){
							showMsg("暂无数据");
						}
						mChildrenListViewAdapter.SetChildData(list);
						mChildrenListViewAdapter.notifyDataSetChanged();
					}
			}
		});
	}
	
	/**
	 * 获取当前用户关注的关注列表
	 */
	private List<AttentionInfo> getAttentionsOfVisitorFromUrl(){
		// Same URL as getAttentionsFromUrl, but with mSigPara set to the visitor-attention
		// signature and the logged-in character's pstid instead of the browsed home's.
		HttpTaskPara attentionParas = new HttpTaskPara();
		attentionParas.mUrl = "homeland/social/getAttentions";
		attentionParas.mSigPara = HomeAttentionListOfVisitor.sXPara;
		attentionParas.mPara.setParameter("pstid", CharService.Ins().getCharInf().Pstid+"");
		
		HomeHttpMgr.Ins().addSendQueue(attentionParas);
		return null;
	}
	
	private void regAttentionListOfVisitorCallback() {
		HomeService.Ins().addGetAttentionListOfVisitorCallBack(mAttentionListOfVisitorCallBack = new HomeService.IGetAttentionListOfVisitorCallBack() {
			@Override
			public void onGetAttentionListOfVisitor(int oper, List<AttentionInfo> attentionList) {
				// Both the oper code and the returned list are ignored; the arrival of this
				// response only triggers loading of the chosen list.
				adapterData();
			}
		});
	}

	/**
	 * Same conversion as getVisitorListVO, but for followed users; the whole previous content is
	 * replaced.
	 */
	public List<SocialChildrenVo> getAttentionListVO(List<AttentionInfo> attentionList){
		List<SocialChildrenVo> list = new ArrayList<SocialChildrenVo>();
		Set<Long> attentionIdList = HomeService.Ins().getmAttentionIdListOfVisitor();
		mChildrenListViewAdapter.mHeadIconFlagList.clear();
		for(AttentionInfo attention : attentionList){
			SocialChildrenVo socialVo = new SocialChildrenVo();
			socialVo.mPstid = attention.info.pstid;
			socialVo.mNickName = attention.info.nickname;
			socialVo.mWorldid = attention.info.worldid;
			socialVo.mZoneName = attention.info.worldid+ "";
			if(attentionIdList.contains(attention.info.pstid)){
				socialVo.mAtten = 0;
			}else {
				socialVo.mAtten = 1;
			}
			socialVo.mHeadImageUrl = attention.info.headImageUrl;
			list.add(socialVo);
			mChildrenListViewAdapter.mHeadIconFlagList.add(new SocialHeadIcon(0, attention.info.headImageUrl));
		}
		mChildList.clear();
		mChildList.addAll(list);
		return mChildList;
	}
	
	private void getFansFromUrl(int page){
		HttpTaskPara fansParas = new HttpTaskPara();
		fansParas.mUrl = "homeland/social/getFans";
		fansParas.mPara.setParameter("pstid", HomelandManager.getIns().getHomeCurrentSelectePstid()+"");
		fansParas.mPara.setParameter("page", mCurrentPage+"");
		
		HomeHttpMgr.Ins().addSendQueue(fansParas);
		// The counter moves past the page just requested; after the first request it is 2.
		mCurrentPage++;
	}
	
	private void regFansListCallback() {
		HomeService.Ins().addGetFansListCallBack(mFansListCallBack = new HomeService.IGetFansListCallBack() {
			
			@Override
			public void onGetFansList(HomeFansList protocol) {
				if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode){
					
					List<AttentionInfo> fansList = protocol.mFansList;
					// The first page replaces the list; each later one is added to it.
					List<SocialChildrenVo> list = getFansListVO(fansList);
					if(list.size() == 0){
						showMsg("暂无数据");
						pullToRefreshView.setFooterViewInVisible();
					}
					// Example with pageCount 3: after page 1 is requested mCurrentPage is 2, which
					// is at most 3, so only the footer image is hidden and pulling can continue.
					// After page 3 it is 4, so the whole footer is hidden.
					if(mCurrentPage <= pageCount){
						pullToRefreshView.setFooterImageViewInVisible();
					}else if(mCurrentPage >pageCount){
						pullToRefreshView.setFooterViewInVisible();
					}
					mChildrenListViewAdapter.SetChildData(list);
					mChildrenListViewAdapter.notifyDataSetChanged();
				}else{
					showMsg(HomeErrorCode.parseInt(protocol.mOper).mDesc);
				}
				// Set on both success and error, so a failed page does not block the next footer
				// pull.
				mIsLoadMoreComplete = true;
			}
		});
	}

	public List<SocialChildrenVo> getFansListVO(List<AttentionInfo> fansList){
		List<SocialChildrenVo> list = new ArrayList<SocialChildrenVo>();
		Set<Long> attentionIdList = HomeService.Ins().getmAttentionIdListOfVisitor();
		// mCurrentPage already names the page after this one: a later page is added to those shown.
		boolean firstPage = mCurrentPage <= 2;
		// Example: the first response comes when mCurrentPage is 2, so the rows and head-icon
		// flags are reset; for page 2 it is 3, so both lists grow together and stay index-aligned.
		if (firstPage) {
			mChildrenListViewAdapter.mHeadIconFlagList.clear();
		}
		for(AttentionInfo fans : fansList){
			SocialChildrenVo socialVo = new SocialChildrenVo();
			socialVo.mPstid = fans.info.pstid;
			socialVo.mNickName = fans.info.nickname;
			socialVo.mWorldid = fans.info.worldid;
			socialVo.mZoneName = fans.info.worldid+ "";
			if(attentionIdList.contains(fans.info.pstid)){
				socialVo.mAtten = 0;
			}else {
				socialVo.mAtten = 1;
			}
			socialVo.mHeadImageUrl = fans.info.headImageUrl;
			list.add(socialVo);
			mChildrenListViewAdapter.mHeadIconFlagList.add(new SocialHeadIcon(0, fans.info.headImageUrl));
		}
		if (firstPage) {
			mChildList.clear();
		}
		mChildList.addAll(list);
		return mChildList;
	}
	
	/**
	 * No pstid is sent; the request carries only the URL.
	 */
	private List<HomeInfoVO> getRecomAttsFromUrl(){
		HttpTaskPara recommendAttentionParas = new HttpTaskPara();
		recommendAttentionParas.mUrl = "homeland/social/getRecommendAttentions";
		
		HomeHttpMgr.Ins().addSendQueue(recommendAttentionParas);
		return null;
	}
	
	private void regRecoAttListCallback() {
		HomeService.Ins().addGetRecoAttListCallBack(mRecoAttListCallBack = new HomeService.IGetRecoAttListCallBack() {
			
			@Override
			public void onGetRecoAttList(HomeRecoAttList protocol) {
				if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode){
					List<HomeInfoVO> recoAttList = protocol.mRecommendAttentionList;
					List<SocialChildrenVo> list = getRecoAttListVO(recoAttList);
					if(list.size() == 0){
						showMsg("暂无数据");
					}
					mChildrenListViewAdapter.SetChildData(list);
					mChildrenListViewAdapter.notifyDataSetChanged();
				}else{ 
					showMsg(HomeErrorCode.parseInt(protocol.mOper).mDesc);
				}
			}
		});
	}
	

	/**
	 * Same conversion as the other list types, for recommended users; the previous rows are fully
	 * replaced.
	 */
	public List<SocialChildrenVo> getRecoAttListVO(List<HomeInfoVO> recoAttList){
		List<SocialChildrenVo> list = new ArrayList<SocialChildrenVo>();
		Set<Long> attentionIdList = HomeService.Ins().getmAttentionIdListOfVisitor();
		mChildrenListViewAdapter.mHeadIconFlagList.clear();
		for(HomeInfoVO info : recoAttList){
			SocialChildrenVo socialVo = new SocialChildrenVo();
			socialVo.mPstid = info.pstid;
			socialVo.mNickName = info.nickname;
			socialVo.mWorldid = info.worldid;
			socialVo.mZoneName = info.worldid+ "";
			if(attentionIdList.contains(info.pstid)){
				socialVo.mAtten = 0;
			}else {
				socialVo.mAtten = 1;
			}
			socialVo.mHeadImageUrl = info.headImageUrl;
			list.add(socialVo);
			mChildrenListViewAdapter.mHeadIconFlagList.add(new SocialHeadIcon(0, info.headImageUrl));
		}
		mChildList.clear();
		mChildList.addAll(list);
		return mChildList;
	}
	
	private void showMsg(String msg){
		// getActivity returns null once the fragment is detached, and in that case the toast is
		// skipped.
		if(getActivity() != null)
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取粉丝数
	 */
	private void getFansCount(){
		HttpTaskPara fansParas = new HttpTaskPara();
		fansParas.mUrl = "homeland/social/getFansCount";
		fansParas.mPara.setParameter("pstid", HomelandManager.getIns().getHomeCurrentSelectePstid()+"");
		
		HomeHttpMgr.Ins().addSendQueue(fansParas);
		
		HomeService.Ins().getFansCountCallBack(new HomeService.IGetFansCountCallBack() {
			
			@Override
			public void onGetFansCount(HomeGetFansCount protocol) {
				if(protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode){
					fansCount = Long.valueOf(protocol.mResult);
					// Ceiling division: with mPageSize 15, 31 fans give 3 pages and 30 give 2. A
					// count of 0 gives 0 pages, so after the first request mCurrentPage 2 is above
					// it and the footer is hidden.
					pageCount = fansCount%mPageSize==0?fansCount/mPageSize:(fansCount/mPageSize)+1;
					isGetFansCount = true;
				}else{
					// On failure pageCount keeps its previous value, which is 1 unless an earlier
					// count arrived.
					logger.error(protocol.mResult);
				}
			}
		});
	}

	/**
	 * 设置目标用户信息
	 */
	public void goHomeMainFragment(boolean isAnim, long pstid) {
		// The currently browsed pstid is saved as beVisitedPstid before it is overwritten with the
		// clicked one; swapping these two steps would save the new pstid instead.
		FgtStatusStruct fsst = new FgtStatusStruct();
		fsst.setFrom(FromWhere.HOME_SOCIAL_CHILD);
		fsst.put("socialType", mSocialType);
		//保存浏览对象ID
		fsst.put("beVisitedPstid", HomelandManager.getIns().getHomeCurrentSelectePstid());
		HomelandManager.getIns().setHomeCurrentSelectePstid(pstid);
		mChangeListener.HomeOneHomeClicked(fsst);
	}
	
	public void onBack(){
		// mBackListener is created in onCreateView, so this must not be called before the view
		// exists.
		mBackListener.onBack();
	}
	
	public void setDefaultHeadIcon(final ImageView v, final long pstid){
		
		// The gender comes from the pstid itself; any result other than MALE gets the female
		// default.
		final Sex gender = Sex.parsePstId(pstid);
		if(gender == Sex.MALE){
			v.setBackgroundResource(R.drawable.headimage_default_male);
		}else{
			v.setBackgroundResource(R.drawable.headimage_default_female);
		}
	}

	/**
	 * 对象
	 */
	static class SocialChildrenVo {
		/**
		 * Row model shared by all four list types; the converters in this fragment fill the id,
		 * nickname, follow flag, zone, world id and head URL.
		 */
		public long mPstid;
		/*
		 * 用户昵称
		 */
		public String mNickName;
		/*
		 * 关注状态：0 已关注，1 未关注
		 */
		public int mAtten;
		/*
		 * 区域名称
		 */
		public String mZoneName;
		/*
		 * 区id
		 */
		public Integer mWorldid;
		
		public String mHeadImageUrl;
		
		/**
		 * mHeadImage and mChildPosition are set only by the full constructor, not by the
		 * converters in this fragment.
		 */
		public Bitmap mHeadImage;
		
		public int mChildPosition;
		
		public SocialChildrenVo() {
		}

		public SocialChildrenVo(long mPstid, String mNickName, int mAtten, Integer mWorldid, String mZoneName, 
				String mHeadImageUrl, Bitmap mHeadImage, int mChildPosition) {
			this.mPstid = mPstid;
			this.mNickName = mNickName;
			this.mAtten = mAtten;
			this.mWorldid = mWorldid;
			this.mZoneName = mZoneName;
			this.mHeadImageUrl = mHeadImageUrl;
			this.mHeadImage = mHeadImage;
			this.mChildPosition = mChildPosition;
		}
		
		public String toString() {
			return "SocialChildrenVo [mPstid=" + mPstid
					+ ", mNickName=" + mNickName + ", mAtten=" + mAtten
					+ ", mZoneName=" + mZoneName + ", mWorldid="
					+ mWorldid + ", mHeadImageUrl=" + mHeadImageUrl
					+ ", mHeadImage=" + mHeadImage + ", mChildPosition="
					+ mChildPosition + "]";
		}
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Hides the header view; the header listener is set to null in onCreateView.
		pullToRefreshView.setHeaderViewInVisible();
	}
	
	class onGridViewScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first item 10 with 8 visible out of 15 gives 18, which is clamped to 15, so
			// the end index never passes the item count.
			mStartIndex = firstVisibleItem;
			mEndIndex = firstVisibleItem + visibleItemCount;
			if(mEndIndex>=totalItemCount){
				mEndIndex = totalItemCount;
			}
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The range is applied only when scrolling stops: the adapter gets the range,
			// resetImageMemoryResource runs for it, and the grid is redrawn.
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				mChildrenListViewAdapter.mStartIndex = mStartIndex;
				mChildrenListViewAdapter.mEndIndex = mEndIndex;
				mChildrenListViewAdapter.resetImageMemoryResource(mStartIndex, mEndIndex);
				mChildrenListViewAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	/**
	 * ListView滚动监听
	 */
	class OnListViewScrollListener implements AbsListView.OnScrollListener{
		/**
		 * Same range tracking and idle-time refresh as onGridViewScrollListener; onCreateView
		 * attaches only the grid listener.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			mStartIndex = firstVisibleItem;
			mEndIndex = firstVisibleItem + visibleItemCount;
			if(mEndIndex>=totalItemCount){
				mEndIndex = totalItemCount;
			}
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				mChildrenListViewAdapter.mStartIndex = mStartIndex;
				mChildrenListViewAdapter.mEndIndex = mEndIndex;
				mChildrenListViewAdapter.resetImageMemoryResource(mStartIndex, mEndIndex);
				mChildrenListViewAdapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pulls that come while a page is loading, or before the first fans response, are ignored.
		if(mIsLoadMoreComplete){
			/************* 向服务器发送拉取更多数据的请求 *************/
			// getFansFromUrl advances mCurrentPage itself
			if(mCurrentPage <= pageCount){
				getFansFromUrl(mCurrentPage);
				mIsLoadMoreComplete = false;
			}else{
				// With no pages left, a toast is shown, the refresh animation is ended and the
				// footer is hidden.
				UiUtils.showMsg(getActivity(), "没有更多了...");
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.setFooterViewInVisible();
			}
		}
	}
}
