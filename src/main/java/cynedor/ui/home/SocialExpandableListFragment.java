/*
 * Shows a social screen as an expandable list whose groups hold visitors, followed accounts and
 * fans, plus recommended follows when the viewed pstid is the player's own. onCreateView builds
 * the list with three or four groups. For each group it queues an HTTP request through HomeHttpMgr
 * and registers a HomeService callback. Each callback turns its payload into SocialExpListVo rows
 * and stores them in the adapter at that group's SocialType position. Expanding a group collapses
 * the others and requests that group again. onDestroyView unregisters the callbacks, clears the
 * static instance and dismisses both loading dialogs.
 */
package cynedor.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.home.protocol.HomeFansList;
import framework.net.home.protocol.HomeRecoAttList;
import framework.net.home.protocol.HomeVisitorList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import cynedor.model.homeland.AttentionInfo;
import cynedor.model.homeland.HomeInfoVO;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.homeland.VisitorInfo;
import cynedor.model.homeland.enums.SocialType;
import cynedor.service.Char.CharService;
import cynedor.service.home.HomeService;
import cynedor.service.home.HomeService.IGetAttentionListCallBack;
import cynedor.service.home.HomeService.IGetFansListCallBack;
import cynedor.service.home.HomeService.IGetRecoAttListCallBack;
import cynedor.service.home.HomeService.IGetVisitorListCallBack;
import cynedor.ui.component.AsyncBitmapLoader;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.pulldownsectionlistview.PullDownListViewContainer;
import cynedor.ui.component.pulldownsectionlistview.ScrollOverSectionExpandListView;
import cynedor.ui.home.SocialExpandListAdapter.SocialExpListVo;
import cynedor.ui.manage.FromWhere;

public class SocialExpandableListFragment extends BasicListFragment {

	private static final Logger logger = Logger.getLogger(SocialExpandableListFragment.class);

	/**
	 * Group count when viewing someone else's home: visitors, attentions and fans.
	 */
	private static final int WITH_OUT_RECO_ATTENTION = 3;

	/**
	 * Group count when viewing one's own home, which adds the recommended-attention group.
	 */
	private static final int WITH_RECO_ATTENTION = 4;

	/**
	 * Set to the fragment whose view was created last; onDestroyView clears it only while it still
	 * points at this fragment, so a newer fragment's reference is kept.
	 */
	static SocialExpandableListFragment instance;

	private SocialExpandListAdapter mListViewAdapter;

	private ScrollOverSectionExpandListView mListView;

	private AsyncBitmapLoader mAsyncLoader;

	/**
	 * Sent as the "page" parameter of the fans request; nothing in this class changes it from 0.
	 */
	public int mLoadPage = 0;

	/**
	 * Number of cached fans that make up one page in getFansFromUrl.
	 */
	public int mPageSize = 200;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * The callback fields keep the exact registered instances so onDestroyView can pass the same
	 * objects back to HomeService for removal.
	 */
	public IGetVisitorListCallBack mVisitorListCallBack;
	
	public IGetAttentionListCallBack mAttentionListCallBack;
	
	public IGetFansListCallBack mFansListCallBack;
	
	public IGetRecoAttListCallBack mRecoAttListCallBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.debug("-->onCreateView"+this.toString());
		View view = inflater.inflate(R.layout.activity_select_server,
				container, false);
		instance = this;
		// A recreated view can still hold the previous view's dialog, so it is dismissed before a
		// new one replaces it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = new LoadingDialog(getActivity(), "加载中，请稍候");
		mAsyncLoader = new AsyncBitmapLoader();

		PullDownListViewContainer pullDownSectionView = (PullDownListViewContainer) view
				.findViewById(R.id.select_server_listview);

		UiHeaderLayout uiHeaderLayout = (UiHeaderLayout) view
				.findViewById(R.id.top);
		uiHeaderLayout.setTitle("社交");
		uiHeaderLayout.setRightBtnVisible(false);
		uiHeaderLayout.setLeftBtnVisible(true);
		uiHeaderLayout.setLeftButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back navigation is ignored while the pull-down list is still scrolling.
				if(mPullRefreshListView.isScrolling) return;
				getActivity().onBackPressed();
			}
		});

		// Requires a "pstid" argument; this is the home being viewed and is compared with the
		// player's own pstid below.
		long beVisitedPstid = getArguments().getLong("pstid");//得到被访问者的pstid
		
		long visitorPstid = CharService.Ins().getCharInf().Pstid;//得到自己的pstid
		
		// Viewing one's own home gives four groups; any other home gives three, which decides
		// whether a recommended group exists for the adapter.
		if (visitorPstid== beVisitedPstid)
			initListView(pullDownSectionView, WITH_RECO_ATTENTION);
		else
			initListView(pullDownSectionView, WITH_OUT_RECO_ATTENTION);
		
		// Each group's request is queued and its callback registered in the same onCreateView
		// call; the adapter already exists at this point because initListView ran above.
		getVisitorsFromUrl();
		regVisitorListCallback();
		
		getAttentionsFromUrl();
		regAttentionListCallback();
		
		getFansFromUrl(1);
		regFansListCallback();
		
		// Recommendations are requested only for one's own home, matching the four-group adapter
		// built above.
		if(beVisitedPstid == visitorPstid){
			getRecomAttsFromUrl();
			regRecoAttListCallback();
		}

		listViewOnClickListener();

		return view;
	};
	
	@Override
	public void onPause() {
		super.onPause();
		logger.debug("-->onPause"+this.toString());
	}

	@Override
	public void onResume() {
		super.onResume();
		logger.debug("-->onResume"+this.toString());
	}

	@Override
	public void onStart() {
		super.onStart();
		logger.debug("-->onStart"+this.toString());
	}

	@Override
	public void onStop() {
		super.onStop();
		logger.debug("-->onStop"+this.toString());
	}


	/**
	 * Creates the section list view, makes the container its scroll-over listener and adds it to
	 * the container. It then attaches a group header view and an adapter sized to groupSize.
	 * Divider height is set to 0 first and to 2 once the divider drawable is applied.
	 */
	public void  initListView(PullDownListViewContainer pullDownSectionView,int groupSize){
		mListView = new ScrollOverSectionExpandListView(getActivity());
		mListView.setGroupIndicator(null);
		mListView.setFooterDividersEnabled(true);
		mListView.setDividerHeight(0);
		mListView.setOnScrollOverListener(pullDownSectionView);
		pullDownSectionView.AddListViewToContainer(mListView);
		mListView.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.expand_group_header,
				mListView, false));
		
		mListViewAdapter = new SocialExpandListAdapter(getActivity(),groupSize);
		mListView.setAdapter(mListViewAdapter);
		// Runs before listViewOnClickListener attaches the expand listener, so this first
		// expansion does not trigger a second request for group 0.
		mListView.expandGroup(0); // 默认展开第一个
		mListView.setSelector(android.R.color.transparent);
		mListView.setBackgroundResource(R.color.social_expanda_list_bg);
		mListView.setDivider(getResources().getDrawable(R.color.backColor));
		mListView.setDividerHeight(2);
		mListViewAdapter.notifyDataSetChanged();
	}
	/**
	 * 给列表添加相应的点击事件
	 */
	public void listViewOnClickListener(){
		// 点击列表的孩子选项
		mListView.setOnChildClickListener(new OnChildClickListener() {
			// Returning false leaves the click unconsumed, so default handling still runs.
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Log.d("tag", "你点击了。。。groupPosition=" + groupPosition
						+ " ; childPosition= " + childPosition);
				return false;
			}
		});
		
		// 展开父列表
		mListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				// 遍历看是否在同一个父列表，如果在，则保留该父列表的展开状态
				for (int i = 0; i < mListViewAdapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						mListView.collapseGroup(i);
					} else {
						Log.d("tag", "你点击了第 " + i + " 组，它展开了,其他组收起来了。");
						// Group indexes are matched against SocialType positions; an index
						// matching none of them sends no request.
						if(i == SocialType.VISITOR.getmPosition()){
							getVisitorsFromUrl();
							
						}
						else if(i == SocialType.ATTENTION.getmPosition()){
							getAttentionsFromUrl();
							
						}
						else if(i == SocialType.FANS.getmPosition()){
							getFansFromUrl(1);
							
						}
						else if(i == SocialType.RECO_ATTENTION.getmPosition()){
							getRecomAttsFromUrl();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Releases everything onCreateView set up: views, registered HomeService callbacks, attention
	 * callbacks and both loading dialogs.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logger.debug("onDestroyView"+this.toString());
		if (instance == this) {
			instance = null;
		}
		mListViewAdapter = null;
		mListView = null;
		HomeService.Ins().removeGetVisitorListCallBack(mVisitorListCallBack);
		mVisitorListCallBack = null;
		HomeService.Ins().removeGetAttentionListCallBack(mAttentionListCallBack);
		mAttentionListCallBack = null;
		HomeService.Ins().removeGetFansListCallBack(mFansListCallBack);
		mFansListCallBack = null;
		HomeService.Ins().removeGetRecoAttListCallBack(mRecoAttListCallBack);
		mRecoAttListCallBack = null;
		// The add- and delete-attention callbacks held by HomeService are cleared as a whole, not
		// removed one by one.
		HomeService.Ins().clearGetAddAttentionCallBacks();
		HomeService.Ins().clearGetDelAttentionCallBacks();
		if(loadingDialog != null ){
			loadingDialog.dismiss();
			loadingDialog = null;
			
		}
		// The adapter's dialog is a static field and outlives the adapter, so it is dismissed and
		// released here as well.
		if(SocialExpandListAdapter.mLoadingDialog != null ){
			SocialExpandListAdapter.mLoadingDialog.dismiss();
			SocialExpandListAdapter.mLoadingDialog = null;
			
		}
		Log.d("tag", "-->onDestroyView");
	}
	
	/**
	 * 向服务器请求访客列表，结果通过回调返回
	 */
	private List<VisitorInfo> getVisitorsFromUrl(){
		long visitorPstid = getArguments().getLong("pstid");
		HttpTaskPara visitorParas = new HttpTaskPara();
		visitorParas.mUrl = "homeland/social/loadVisitor";
		visitorParas.mPara.setParameter("pstid", "" + visitorPstid);
		HomeHttpMgr.Ins().addSendQueue(visitorParas);
		return null;
	}
	
	/**
	 * 注册访客回传监听
	 */
	private void regVisitorListCallback(){
		// The assignment inside the call keeps the registered instance for later removal.
		HomeService.Ins().addGetVisitorListCallBack(mVisitorListCallBack=new IGetVisitorListCallBack(){

			@Override
			public void onGetVisitorList(HomeVisitorList protocol) {
				// Each reply replaces the whole visitor group's children instead of appending to
				// them.
				List<VisitorInfo> visitorList = protocol.mVisitorInfoList;
				List<SocialExpListVo> list = getVisitorListVO(visitorList);
				mListViewAdapter.SetChildData(SocialType.VISITOR.getmPosition(), list);
				mListViewAdapter.notifyDataSetChanged();
			}
		});	
	}
	
	/**
	 * 从访客列表返回已构建好的列表数据
	 */
	public List<SocialExpListVo> getVisitorListVO(List<VisitorInfo> visitorList){
		List<SocialExpListVo> list = new ArrayList<SocialExpListVo>();
		
		// The id set is fetched once per conversion, not once per row.
		Set<Long> attentionIdList = HomeService.Ins().getmAttentionIdListOfVisitor();
		
		for (VisitorInfo visitor : visitorList) {
			SocialExpListVo socialVo = new SocialExpListVo();
			socialVo.mPstid = visitor.info.pstid;
			socialVo.mNickName = visitor.info.nickname;
			socialVo.mWorldid = visitor.info.worldid;
			socialVo.mZoneName = visitor.info.worldid + "";
			if(attentionIdList.contains(visitor.info.pstid)){
				socialVo.mAtten = 0L;
			}else{
				socialVo.mAtten = 1L;
			}
			socialVo.mHeadImageUrl = visitor.info.headImageUrl;
			list.add(socialVo);
		}
		
		return list;
	}
	
	/**
	 * 向服务器请求关注列表，结果通过回调返回
	 */
	private List<AttentionInfo> getAttentionsFromUrl(){
		long attentionPstid = getArguments().getLong("pstid");
		HttpTaskPara attentionParas = new HttpTaskPara();
		attentionParas.mUrl = "homeland/social/getAttentions";
		attentionParas.mPara.setParameter("pstid", "" + attentionPstid);
		HomeHttpMgr.Ins().addSendQueue(attentionParas);
		return null;
	}
	
	/**
	 * 注册关注列表回传监听器
	 */
	private void regAttentionListCallback(){
		HomeService.Ins().addGetAttentionListCallBack(
				mAttentionListCallBack = new IGetAttentionListCallBack() {

					@Override
					public void onGetAttentionList(int oper, List<AttentionInfo> attentionList) {
						List<SocialExpListVo> list = getAttentionListVO(attentionList);
						mListViewAdapter.SetChildData(SocialType.ATTENTION.getmPosition(), list);
						mListViewAdapter.notifyDataSetChanged();
					}
					
				});
	}
	
	/**
	 * 从关注列表返回已构建的列表数据
	 */
	public List<SocialExpListVo> getAttentionListVO(List<AttentionInfo> attentionList){
		List<SocialExpListVo> list = new ArrayList<SocialExpListVo>();
		
		for (AttentionInfo attentionInfo : attentionList) {
			SocialExpListVo socialVo = new SocialExpListVo();
			socialVo.mPstid = attentionInfo.info.pstid;
			socialVo.mNickName = attentionInfo.info.nickname;
			socialVo.mWorldid = attentionInfo.info.worldid;
			socialVo.mZoneName = attentionInfo.info.worldid + "";
			socialVo.mAtten = 0L;
			socialVo.mHeadImageUrl = attentionInfo.info.headImageUrl;
			list.add(socialVo);
		}
		
		return list;
	}
	
	/**
	 * 从存储数据中获取粉丝数据
	 * 或者从服务器获得粉丝列表
	 * @param page
	 * @return 本地数据足够时返回该页数据，否则返回 null
	 */
	private List<Object> getFansFromUrl(int page){
		List<AttentionInfo> list = HomeService.Ins().getmFansList();
		List<Object> pageList = null;
		if(list.size() > mPageSize * page){
			pageList = new ArrayList<Object>();
			// Copies the same index range that the subList below passes to the adapter.
			for (int i = (page - 1) * mPageSize; i < mPageSize * page; i++) {
				pageList.add(list.get(i));
			}
			mListViewAdapter.SetChildData(SocialType.FANS.getmPosition(),
					getFansListVO(list.subList((page - 1) * mPageSize, mPageSize * page)));
			mListViewAdapter.notifyDataSetChanged();
		}else{
			long fansPstid = getArguments().getLong("pstid");
			HttpTaskPara fansParas = new HttpTaskPara();
			fansParas.mUrl = "homeland/social/getFans";
			fansParas.mPara.setParameter("pstid", "" + fansPstid);
			// The page sent is mLoadPage, not the page argument of this method.
			fansParas.mPara.setParameter("page", "" + mLoadPage);
			HomeHttpMgr.Ins().addSendQueue(fansParas);
		}
		return pageList;
	}
	
	/**
	 * 注册粉丝列表回传监听器
	 */
	private void regFansListCallback(){
		HomeService.Ins().addGetFansListCallBack(
				mFansListCallBack = new IGetFansListCallBack() {

					@Override
					public void onGetFansList(HomeFansList protocol) {
						// A server reply replaces the whole fans group, whichever page was shown
						// from the cache before.
						List<AttentionInfo> fansList = protocol.mFansList;
						List<SocialExpListVo> list = getFansListVO(fansList);
						mListViewAdapter.SetChildData(SocialType.FANS.getmPosition(), list);
						mListViewAdapter.notifyDataSetChanged();
					}
					
				});
	}
	/**
	 * 从粉丝列表返回已构建的列表数据
	 */
	public List<SocialExpListVo> getFansListVO(List<AttentionInfo> fansList){
		List<SocialExpListVo> list = new ArrayList<SocialExpListVo>();
		
		Set<Long> attentionIdList = HomeService.Ins().getmAttentionIdListOfVisitor();
		for (AttentionInfo fans : fansList) {
			SocialExpListVo socialVo = new SocialExpListVo();
			socialVo.mPstid = fans.info.pstid;
			socialVo.mNickName = fans.info.nickname;
			socialVo.mWorldid = fans.info.worldid;
			socialVo.mZoneName = fans.info.worldid + "";
			if(attentionIdList.contains(fans.info.pstid)){
				socialVo.mAtten = 0L;
			}else{
				socialVo.mAtten = 1L;
			}
			socialVo.mHeadImageUrl = fans.info.headImageUrl;
			list.add(socialVo);
		}

		return list;
	}
	
	/**
	 * 向服务器请求推荐关注列表，结果通过回调返回
	 */
	private List<HomeInfoVO> getRecomAttsFromUrl(){
		HttpTaskPara recommendAttentionParas = new HttpTaskPara();
		recommendAttentionParas.mUrl = "homeland/social/getRecommendAttentions";
		HomeHttpMgr.Ins().addSendQueue(recommendAttentionParas);
		return null;
	}

	/**
	 * 注册推荐关注列表回传监听器
	 */
	private void regRecoAttListCallback(){
		HomeService.Ins().addGetRecoAttListCallBack(
				mRecoAttListCallBack = new IGetRecoAttListCallBack(){

					@Override
					public void onGetRecoAttList(HomeRecoAttList protocol) {
						List<HomeInfoVO> recoAttList = protocol.mRecommendAttentionList;
						List<SocialExpListVo> list = getRecoAttListVO(recoAttList);
						mListViewAdapter.SetChildData(SocialType.RECO_ATTENTION.getmPosition(), list);
						mListViewAdapter.notifyDataSetChanged();
					}
					
				});
	}
	
	/**
	 * 从推荐关注列表返回已构建的列表数据
	 */
	public List<SocialExpListVo> getRecoAttListVO(List<HomeInfoVO> recoAttList){
		List<SocialExpListVo> list = new ArrayList<SocialExpListVo>();

		Set<Long> attentionIdList = HomeService.Ins().getmAttentionIdListOfVisitor();
		for (HomeInfoVO info : recoAttList) {
			SocialExpListVo socialVo = new SocialExpListVo();
			socialVo.mPstid = info.pstid;
			socialVo.mNickName = info.nickname;
			socialVo.mWorldid = info.worldid;
			socialVo.mZoneName = info.worldid + "";
			if(attentionIdList.contains(info.pstid)){
				socialVo.mAtten = 0L;
			}else{
				socialVo.mAtten = 1L;
			}
			socialVo.mHeadImageUrl = info.headImageUrl;
			list.add(socialVo);
		}

		return list;
	}
	
	/**
	 * 初始化数据，填充全部数据
	 */
	@Override
	protected void initalData(List<? super Object> list) {
		mListItems = list;
		mCurrentPage = 1;

		mListViewAdapter.notifyDataSetChanged();
		mPullRefreshListView.notifyDidDataLoad(false);
		logger.info("InitDataTask:"+(mListItems.size()-list.size()) + "," + mListItems.size());
		loadImage(mListItems.size() - list.size(), mListItems.size());
	}
	
	/**
	 * 获得第一页数据，刷新完成时调用
	 * 填充部分数据
	 */
	@Override
	protected void getFirstPage(List<Object> list) {
		mListItems.clear();
		mListItems.addAll(list);
		mCurrentPage = 1;

		mListViewAdapter.notifyDataSetChanged();
		mPullRefreshListView.notifiyFinishRefresh(false);
		logger.info("getDataTask:"+(mListItems.size()-list.size()) + "," + mListItems.size());
		loadImage(mListItems.size() - list.size(), mListItems.size());
	}
	
	/**
	 * 加载更多时服务器回来的数据
	 */
	@Override
	protected void getMoreDate(List<Object> list) {
		if (list.size() > 0) {
			mListItems.addAll(list);
			mCurrentPage++;

			mListViewAdapter.notifyDataSetChanged();
			loadImage(mListItems.size() - list.size(), mListItems.size());
		}
		mPullRefreshListView.notifyDidLoadMore(list.size() == 0);
		logger.info("GetMoreDataTask:"+(mListItems.size()-list.size()) + "," + mListItems.size());
	}
	
	/**
	 * Callback with the pstid of the home to open and whether to animate.
	 */
	public interface GoHomeMainFragmentListener {

		public void onGoHomeClick(boolean isAnim, long _pstid);
	}

	/**
	 * Records _pstid in HomelandManager as the currently selected home pstid.
	 */
	public void goHomeMainFragment(boolean isAnim, long _pstid) {
		HomeLandFromWhere hlfw = new HomeLandFromWhere();
		hlfw.mFromeWhere = FromWhere.HOME_SOCIAL_CHILD;
		HomelandManager.getIns().setHomeCurrentSelectePstid(_pstid);
	}
	
	
}
