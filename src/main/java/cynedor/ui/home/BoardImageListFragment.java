/*
 * Shows the blogs of one homeland container as an image grid, loaded page by page. onCreateView
 * reads the container from HomelandManager and builds the header and adapter. On first entry it
 * queues a page request, whose answer arrives in the registered IGetBoardImageListCallBack and
 * appends the blogs and their ImageInfo entries. Pulling the footer requests the next page once
 * the previous answer has arrived, and scrolling to rest tells the adapter which range is visible
 * so it can release bitmaps far from it. Image clicks come back through showImageDetailFragment to
 * the change listener, and onDestroyView releases the visible bitmaps and unregisters the
 * callback.
 */
package cynedor.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.h3d.qqx52.R;

import framework.net.home.HomeHttpMgr;
import framework.net.home.HttpTaskPara;
import framework.net.home.protocol.HomeBoardImageList;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.ConstantsHomeland;
import cynedor.model.homeland.BlogInfo;
import cynedor.model.homeland.ContainerInfo;
import cynedor.model.homeland.HomelandManager;
import cynedor.service.Char.CharService;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.pulltorefresh.PullToRefreshView;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.utils.UiUtils;

public class BoardImageListFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private PullToRefreshView mPullToRefreshView;
	private GridView mGridView;
	private BoardImageListAdapter mBoardImageListAdapter;
	/**
	 * Every blog received so far, across pages; used to refill the adapter when the view is
	 * created again.
	 */
	public List<BlogInfo> mBlogInfos = new ArrayList<BlogInfo>();
	private LoadingDialog loadingDialog;//正在缓存时显示loading
	private Handler handler;
	/**
	 * Message code the adapter sends after an image click; the handler dismisses the loading
	 * dialog on it.
	 */
	public static int CANCEL_DIALOG = 0;
	private View mView;
	//container info from the latest response
	private ContainerInfo mContainerInfo;
	//package of containerinfo
	private FgtStatusStruct mFsstruct;
	/**
	 * Container this screen was opened for, taken from HomelandManager in onCreateView.
	 */
	private ContainerInfo mContainerInfoOnVC;
	//change fragment
	private static HomeShowFragmentListenerManager.HomeShowFragmentListener mShowListener;
	
	private HomeDefFragment.HomeDefFragmentListener mChangeListener;
	/**
	 * True until the first onCreateView; decides whether to fetch from the server or rebuild from
	 * data already held.
	 */
	private boolean mIsFirstComeInView = true;
	
	private long mBeVisitedPstid;
	private HomelandManager.IGetBoardImageListCallBack mGetBoardImageListCallBack;
	
	/**
	 * Current page and page count both start at 1 until the first answer supplies the real count.
	 */
	private int mCurrentPage = 1;
	private int mPageCount = 1;
	private int mPageSize = ConstantsHomeland.BLOGS_PER_PAGE;
	private int mContainerType;
	private long mContainerId;
	
	/**
	 * Keeps onFooterRefresh from queuing another request until the callback for the previous one
	 * has run.
	 */
	private boolean mIsLoadMoreComplete = false;
	
	// back listener
	private HomeActivity.OnBackListener mOnbBackListener;
	
	// fgtmgr
	private FgtManager.DoSwitchToPre mDoSwitch;
	
	/**
	 * Visible item range reported by the grid's scroll listener and handed to the adapter for
	 * bitmap release.
	 */
	private int mStartIndex;
	
	private int mEndIndex;

	private final static Logger logger = Logger.getLogger(BoardImageListFragment.class);
	
	//返回图片列表时使用
	public static void setmShowListener(HomeShowFragmentListenerManager.HomeShowFragmentListener showListener) {
		// The listener is static, so it is shared by every instance; mDoSwitch calls it when
		// returning to the list.
		mShowListener = null;
		mShowListener = showListener;
	}
	//上传container
	public void setmChangeListener(HomeDefFragment.HomeDefFragmentListener changeListener) {
		this.mChangeListener = changeListener;
	}
	
	public BoardImageListFragment() {
		mStartIndex = 0;
		// Assumed visible range before any scroll event, used if the view is destroyed before the
		// grid scrolls.
		mEndIndex = 18;
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		loadingDialog = new LoadingDialog(getActivity());
		// Handler bound to the thread running onCreateView, so dismissDialog runs there when the
		// adapter posts CANCEL_DIALOG.
		handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == CANCEL_DIALOG) {
					dismissDialog();
				}
			}
		};
		
		// Used as the switch function for the detail screen, so going back shows this board image
		// list again.
		mDoSwitch = new FgtManager.DoSwitchToPre() {
			@Override
			public void BackToPrevious(FgtStatusStruct fstruct) {
				mShowListener.showReturnBoardImageList(fstruct);
			}
		};
		
		mFsstruct = new FgtStatusStruct();
		mFsstruct.setFrom(FromWhere.HOME_BOARD_IMAGE_LIST);
		
		mView = inflater.inflate(R.layout.home_board_image_list, container, false);
		
		mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.home_board_image_list_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setHeaderViewInVisible();
		mPullToRefreshView.setFooterViewInVisible();
		
		mGridView = (GridView) mView.findViewById(R.id.home_board_image_list_gridview);
		mGridView.setOnScrollListener(new onGridViewScrollListener());
		
		logger.error("HomelandManager.getIns().getmBoardImageListContainerInfo() = " 
		                + (HomelandManager.getIns().getmBoardImageListContainerInfo() == null ? "null" : HomelandManager.getIns().getmBoardImageListContainerInfo().toString()));
		// The container must be set in HomelandManager before this fragment is shown; its pstid,
		// type and id are read right away and drive the header and every page request.
		mContainerInfoOnVC = HomelandManager.getIns().getmBoardImageListContainerInfo();
		
		// put onvc containerinfo
		mFsstruct.put("containerInfo", mContainerInfoOnVC);
		
        mBeVisitedPstid=mContainerInfoOnVC.container.pstid;
        
        mContainerType = mContainerInfoOnVC.container.containerType;
        
        mContainerId = mContainerInfoOnVC.container.containerId;
		
        setHead();
		
		mBoardImageListAdapter = new BoardImageListAdapter(getActivity(),this);
		
		mGridView.setAdapter(mBoardImageListAdapter);
		mBoardImageListAdapter.setHandler(handler);
		mBoardImageListAdapter.setLoadingDialog(loadingDialog);
		// First entry: request page mCurrentPage and register for the answer. Otherwise rebuild
		// from mBlogInfos, or from the manager's list if that is empty, and recreate imageInfos so
		// both adapter lists match position by position.
		if (mIsFirstComeInView) {
			getBlogsFromUrl();
			regBoardImageListCallback();
			mIsFirstComeInView = false;
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			if(mBlogInfos.size()==0){
				mBlogInfos=HomelandManager.getIns().getBoardImageList();
			}
			mBoardImageListAdapter.mBlogInfoList.addAll(mBlogInfos);
			mBoardImageListAdapter.imageInfos.clear();
			for (int i = 0; i < mBlogInfos.size(); i++) {
				setBloginfoImageInfo(mBlogInfos.get(i));
			}
			mBoardImageListAdapter.notifyDataSetChanged();
			
		}
		return mView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mIsFirstComeInView = false;
		// Frees the bitmaps of the last visible range, then drops the shared list and the callback
		// so no later answer reaches this destroyed view.
		mBoardImageListAdapter.resOnScreenRes(mStartIndex, mEndIndex);	
		HomelandManager.getIns().clearBoardImageList();
		HomelandManager.getIns().removeGetBoardImageListCallBack(mGetBoardImageListCallBack);
		dismissDialog();
	}

	private void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	private void setHead() {
        mOnbBackListener = new HomeActivity.OnBackListener() {
            @Override
            public void onBack() {
                // 后退
            	FgtManager.Ins().Pop();
            }
        };

        // 设置标题
        String title = mContainerInfoOnVC.container.title;
        UiHeaderLayout uiHeaderLayout = (UiHeaderLayout) mView.findViewById(R.id.home_board_image_list_top);
        
        uiHeaderLayout.setTitle(title);
        uiHeaderLayout.setLeftBtnVisible(true);
        uiHeaderLayout.setLeftText("");
        
        uiHeaderLayout.setHeaderBackgroundRes(R.drawable.header_navigation_bar);
        uiHeaderLayout.setPadding(0, 0, 0, 0);
        uiHeaderLayout.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FgtManager.Ins().Pop();
			}
		});

        // The upload button is shown only when the visited owner is the current character.
        if(mBeVisitedPstid==CharService.Ins().getCharInf().Pstid){
        	uiHeaderLayout.setRightBtnVisible(true);
        	uiHeaderLayout.setRightText("");
        	uiHeaderLayout.setRightImageSource(R.drawable.header_bt_upload_container);
        	uiHeaderLayout.setRightButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mChangeListener.goUploadContainer(mFsstruct);
				}
			});
        }else{
        	uiHeaderLayout.setRightBtnVisible(false);
        }
    }
	
	/**
	 * Queues an HTTP request for one page of the container's blogs; the answer is delivered
	 * through the callback registered in regBoardImageListCallback.
	 */
	private void getBlogsFromUrl() {
        HttpTaskPara blogsPara = new HttpTaskPara();
        blogsPara.mSigPara = "board_image_list";
        blogsPara.mUrl = "homeland/container/getContainerBlogs";
        blogsPara.mPara.setParameter("pstid", mBeVisitedPstid + "");
        blogsPara.mPara.setParameter("page",  mCurrentPage + "");
        blogsPara.mPara.setParameter("container_id", mContainerId + "");
        blogsPara.mPara.setParameter("container_type", mContainerType + "");
        HomeHttpMgr.Ins().addSendQueue(blogsPara);
    }
	
	private void regBoardImageListCallback() {
		HomelandManager.getIns().addGetBoardImageListCallBack(mGetBoardImageListCallBack = new HomelandManager.IGetBoardImageListCallBack() {
            @Override
            public void onGetBoardImageList(HomeBoardImageList protocol) {
            	mContainerInfo = protocol.mContainerInfo;
            	if (mContainerInfo != null) {

					// Page count is blogCount divided by the page size, rounded up: with 25 blogs
					// and 10 per page, 25 % 10 is 5, so the count is 25 / 10 + 1 = 3.
					mPageCount = ((mContainerInfo.container.blogCount % mPageSize == 0) ? (mContainerInfo.container.blogCount / mPageSize)
							: (mContainerInfo.container.blogCount / mPageSize + 1));
				}
                List<BlogInfo> blogInfoList = protocol.mBlogInfoList;
                if(blogInfoList != null && blogInfoList.size() >  0){
                	// A page is appended only when not every blog in it is already held, so a
                	// repeated page is ignored; a page that only partly overlaps is appended
                	// whole.
                	if(!mBlogInfos.containsAll(blogInfoList)){
                		mBlogInfos.addAll(blogInfoList);
                	}
                	if(!mBoardImageListAdapter.mBlogInfoList.containsAll(blogInfoList)){
                		mBoardImageListAdapter.mBlogInfoList.addAll(blogInfoList);
	            		for(int i = 0; i < blogInfoList.size(); i++){
	            			setBloginfoImageInfo(blogInfoList.get(i));
	            		}
	                    mBoardImageListAdapter.notifyDataSetChanged();
                	}
                }
                // The grid stays hidden while there are no blogs to show.
                if(mBoardImageListAdapter.mBlogInfoList==null || mBoardImageListAdapter.mBlogInfoList.size()==0){
        			mGridView.setVisibility(View.GONE);
        		}else{
        			mGridView.setBackgroundResource(R.drawable.input);
        			mGridView.setVisibility(View.VISIBLE);
        		}
                //加载完数据后重置底部刷新状态
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.setFooterViewInVisible();
                // Lets the next footer pull request a page.
                mIsLoadMoreComplete = true;
            }
        });
	}
	
	/**
	 * Keeps imageInfos aligned with the adapter's blog list: a blog with an image URL gets an
	 * entry marked not loaded, and one without is removed from the list so no position lacks an
	 * entry.
	 */
	private void setBloginfoImageInfo(BlogInfo blogInfo) {
		if (blogInfo != null && blogInfo.blog != null
				&& blogInfo.blog.imageUrl != null
				&& !blogInfo.blog.imageUrl.equals("")) {
		
			ImageInfo imageInfo = new ImageInfo(0,blogInfo.blog.imageUrl,blogInfo.blog.blogId, blogInfo.info.pstid);

			mBoardImageListAdapter.imageInfos.add(imageInfo);
		} else {
			mBoardImageListAdapter.mBlogInfoList.remove(blogInfo);
		}
	}

	synchronized void showImageDetailFragment(boolean isAnim, BlogInfo blogInfo) {
        // Passes this screen's container and mDoSwitch along so the detail screen can come back to
        // this list.
        FgtStatusStruct fgtss = new FgtStatusStruct();
        fgtss.setFrom(FromWhere.HOME_BOARD_IMAGE_LIST);
        fgtss.put("containerInfo", mContainerInfoOnVC);
        fgtss.SetSwitchFunc(mDoSwitch);

		mChangeListener.ImageDetialClicked(fgtss,blogInfo,mContainerId);
    }
	
	public void onLaysoutss() {
		mPullToRefreshView.getHeight();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Ignored while a page request is pending; past the last page only the message and the
		// footer reset happen.
		if(mIsLoadMoreComplete){
			//刷新
			if(mCurrentPage < mPageCount){
				mCurrentPage = mCurrentPage + 1;
				getBlogsFromUrl();
				mIsLoadMoreComplete = false;//有数据加载时才变化
			}else{
				UiUtils.showMsg(getActivity(), "没有更多了...");
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.setFooterViewInVisible();
			}
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.setHeaderViewInVisible();
	}
	
	public void onBack() {
		mOnbBackListener.onBack();
	}
	
	class onGridViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The visible range is [first, first + count), capped at totalItemCount.
			mStartIndex = firstVisibleItem;
			mEndIndex = firstVisibleItem + visibleItemCount;
			if (mEndIndex >= totalItemCount) {
				mEndIndex = totalItemCount;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only when scrolling stops: store the range in the adapter, release bitmaps far from
			// it, and redraw so visible positions marked not loaded start loading again.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				mBoardImageListAdapter.mStartIndex = mStartIndex;
				mBoardImageListAdapter.mEndIndex = mEndIndex;
				mBoardImageListAdapter.resCurrentRes(mStartIndex, mEndIndex);
				mBoardImageListAdapter.notifyDataSetChanged();
			} 
			
		}
	}
}
