/*
 * Shows a pull-to-refresh list filled page by page from a pluggable ListDataGetter. onCreateView
 * wires the PullDownView and adapter, and background tasks fetch pages and pass the results on the
 * UI thread to getFirstPage, initalData or getMoreDate. Those three keep mListItems, mCurrentPage
 * and the adapter in step, then call the empty loadImage hook for the new rows. The head view,
 * adapter and data getter must be set before the view is created, because they are used without
 * null checks.
 */
package cynedor.ui.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.ui.component.pulldownview.PullDownView;
import cynedor.ui.faceKeyword.FaceKeywordView;

public class BasicListFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{
	public Logger logger = Logger.getLogger(BasicListFragment.class);
	
	/**
	 * Page size, used only to set the pull view's index range through setIndex(0, ONEPAGENUM).
	 */
	public final static int ONEPAGENUM = 20;
	protected Handler mHandler;
	protected BasicListFragmentListener mListener;
	protected FaceKeywordView faceKeyword;
	protected View mHeadView;
	protected PullDownView mPullRefreshListView;
	protected View mListHeadView;
	protected ListView mListView;
	protected BasicListViewAdapter mListViewAdapter;
	protected List<? super Object> mListItems;
	/**
	 * The last page merged into mListItems: 0 before any load, 1 after a first or refreshed page,
	 * and raised only when a load-more returns rows.
	 */
	protected int mCurrentPage = 0;
	protected int mGetPage = 0;
	
	protected ListDataGetter  mDataGetter;	
	
	public void setmListener(BasicListFragmentListener listener){
		mListener=listener;
	}
	public interface BasicListFragmentListener{
		public void goPhoto();
		public void goMain();
	}
	
	public interface ListDataGetter{
		public List<Object> getData(int page);
	}	
	
	public void setDataGetter(ListDataGetter dataGetter){
		mDataGetter = dataGetter;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.refreshable_list, container, false);
		faceKeyword = (FaceKeywordView) view.findViewById(R.id.home_keyword);
		RelativeLayout headView = (RelativeLayout) view.findViewById(R.id.base_head);
		headView.addView(mHeadView);
		
		mPullRefreshListView = (PullDownView) view.findViewById(R.id.pull_refresh_list);
		// A handler is pushed to the pull view and the adapter only when one was set.
		if(mHandler != null) {
			mPullRefreshListView.setmHandler(mHandler);
			mListViewAdapter.setmHandler(mHandler);
		}
		mPullRefreshListView.initHeaderViewAndFooterViewAndListView(mListHeadView);
		mListView = mPullRefreshListView.getListView();
		mPullRefreshListView.enableAutoFetchMore(true, 0);
		mPullRefreshListView.setListViewAdapter(mListViewAdapter);
		mPullRefreshListView.setIndex(0, ONEPAGENUM);
		
		// A null list means nothing has loaded yet, so an empty list is created and page 1 is
		// fetched. An existing list is reused and the pull view is told that loading is done.
		if(mListItems == null) {
			mListItems = new ArrayList<Object>();
			new InitialDataTask().execute();
		}else {
			mPullRefreshListView.notifyDidDataLoad(false);
		}
		
		mListViewAdapter.setContext(getActivity());
		mListViewAdapter.setListItems(mListItems);
		
		mListView.setAdapter(mListViewAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// Pulling down refreshes page 1, reaching the end loads the next page, and scrolling
		// forwards the visible window to loadImage.
		mPullRefreshListView.setOnPullDownListener(new PullDownView.OnPullDownListener() {

		@Override
		public void onRefresh() {
			new GetDataTask().execute();
		}

		@Override
		public void onLoadMore() {
			new GetMoreDataTask().execute();
		}
		@Override
		public void onScrollChanage(int lastItem, int visibleItemCount) {
			loadImage(lastItem, visibleItemCount);
		}
		});
		return view;
	}
	
	public void setListViewAdapter( BasicListViewAdapter listViewAdapter ) {
		this.mListViewAdapter = listViewAdapter;
	}
	
	//获取第一页
	protected void getFirstPage(List<Object> blogs){
		// The existing list object is refilled rather than replaced, so the adapter keeps the same
		// list. The start offset is 0 here, giving for example loadImage(0, 20) for a 20-row page.
		mListItems.clear();
		mListItems.addAll(blogs);
		mCurrentPage = 1;
		mListViewAdapter.setListItems(mListItems);
		mListViewAdapter.notifyDataSetChanged();
		mPullRefreshListView.notifiyFinishRefresh(false);		
		logger.info("getDataTask:"+(mListItems.size()-blogs.size()) +","+ (mListItems.size()));

		loadImage(mListItems.size()-blogs.size(), mListItems.size());
	}
	
	protected void initalData(List<? super Object> blogs){

		// Unlike a refresh, the fetched list itself becomes mListItems. Both sizes then come from
		// the same list, so the start offset is 0.
		mListItems = blogs;
		mCurrentPage = 1;
		mListViewAdapter.setListItems(mListItems);
		mListViewAdapter.notifyDataSetChanged();
		mPullRefreshListView.notifyDidDataLoad(false);
		logger.info("InitDataTask:"+(mListItems.size()-blogs.size()) +","+ (mListItems.size()));
		loadImage(mListItems.size()-blogs.size(), mListItems.size());
	}
	
	//获取更多数据
	protected void getMoreDate(List<Object> blogs){
		// An empty page changes neither the list nor the page count, and true is passed to
		// notifyDidLoadMore. With 20 rows and 15 new ones, loadImage(20, 35) covers the new rows.
		if(blogs.size() > 0){
			mListItems.addAll(blogs);
			mCurrentPage++;
			mListViewAdapter.setListItems(mListItems);
			mListViewAdapter.notifyDataSetChanged();
			loadImage(mListItems.size()-blogs.size(), mListItems.size());
		}
		mPullRefreshListView.notifyDidLoadMore(blogs.size() == 0);
		logger.info("GetMoreDataTask:"+(mListItems.size()-blogs.size()) +","+ (mListItems.size()));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	/**
	 * Empty hook for subclasses. Callers pass the first new index and the list's size after the
	 * change.
	 */
	protected void loadImage(int start, int count) {
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list is emptied but the reference is kept, so a rebuilt view takes onCreateView's
		// non-null branch.
		if(mListItems != null){
			mListItems.clear();			
		}
	}

	protected class GetDataTask extends AsyncTask<Void, Void, List<Object>> {


		@Override
		protected void onPostExecute(List<Object> result) {
			// A null result skips getFirstPage, so notifiyFinishRefresh is not called for that
			// attempt.
			if(result != null){
				getFirstPage(result);
			}				
		}

		//第一页
		@Override
		protected List<Object> doInBackground(Void... params) {
			mGetPage = 1;
			return mDataGetter.getData(1);
		}
		
	}
	
	private class InitialDataTask extends AsyncTask<Void, Void, List<Object>>{

		@Override
		protected List<Object> doInBackground(Void... params) {
			mGetPage = 1;
			return mDataGetter.getData(1);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			if(result != null){
				initalData(result);
			}
		}
		
	}

	private class GetMoreDataTask extends AsyncTask<Void, Void, List<Object>> {

		@Override
		protected void onPostExecute(List<Object> result) {
			if(result != null){
				Log.d("GetMoreDataTask",mListItems.size()+","+result.size());
				getMoreDate(result);			
			}
	
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			// Requests the page after the last merged one, for example page 3 when mCurrentPage is
			// 2. mCurrentPage itself changes only in getMoreDate.
			mGetPage = mCurrentPage +1;
			return mDataGetter.getData(mGetPage);
		}
		
	}

	@Override
	public void onClick(View arg0) {
		
	}






}
