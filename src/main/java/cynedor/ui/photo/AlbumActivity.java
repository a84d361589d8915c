/*
 * Lists the device's photo albums from AlbumManager and loads cover thumbnails only for rows in
 * the visible range mStartIndex to mEndIndex. Each onResume bumps the static counter mCurNum and
 * tags every load with it, so OnImageLoaded drops results from an earlier pass. When mIsGQ is set,
 * either in onStop or by a true "LOAD" extra in onStart, onResume asks AlbumManager to reload all
 * pictures, and the data comes back through mListener. Otherwise it rebinds the adapter from the
 * current list at once. When scrolling stops, covers outside the range are released and visible
 * ones loaded; choosing an album opens PicturesActivity.
 */
package cynedor.ui.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.h3d.qqx52.R;

import framework.resource.ImageLoadListener;
import framework.resource.ResourceManager;

import org.apache.log4j.Logger;

import cynedor.constants.LoadPicturesType;
import cynedor.constants.ShowWhichAlbum;
import cynedor.model.photo.AlbumInfo;
import cynedor.model.photo.AlbumLoadImageCallBack;
import cynedor.model.photo.AlbumManager;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.home.HomeActivity;
import cynedor.ui.main.MainActivity;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;

/**
 * 相册 界面
 */
public class AlbumActivity extends AbstractFragmentActivity {
	private static final Logger logger = Logger.getLogger(AlbumActivity.class);
	private ListView mListView;
	private LinearLayout mLlBottomBar;
	private Button mRbBackToCamBtn;
	private UiHeaderLayout mHeader; // 头部
	private AlbumAdapter mAdapter;

	/**
	 * Static, so the counter keeps growing across instances and each resume of any instance gets a
	 * number no earlier load request carries.
	 */
	private static int mCurNum = 0;

	private int mStartIndex=0;
	/**
	 * Exclusive end of the loaded row range; the default of 6 is replaced by countFShowNum() and
	 * by onScroll.
	 */
	private int mEndIndex=6; // 屏幕显示的item数
	public  static final int IMAGE_SIZE=256;
	
	private boolean mIsGQ = false; // 是否从过期界面 返回

	// 相册列表改变时候的，回调
	public IRefrushAlbumInfo mListener = new IRefrushAlbumInfo() {

		@Override
		public void refrush() {

			// AlbumManager calls this after a reload started in onResume, so the adapter is
			// rebound with the current mCurNum before loading starts.
			mAdapter.setData(AlbumManager.getIns().getmAlbumList(), mCurNum);
			startLoadImage();

		}
	};

	/**
	 * 活动生命周期重载
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		ExitUtil.getInstance().add(this);
		setContentView(R.layout.activity_album);
		// 初始化 视图组件
		mLlBottomBar = (LinearLayout) findViewById(R.id.album_bottom_bar);
		mRbBackToCamBtn = (Button) findViewById(R.id.album_back_to_cam);
		mRbBackToCamBtn.setVisibility(View.GONE);
		mHeader = (UiHeaderLayout) findViewById(R.id.album_title);
		mHeader.setTitleImg(R.drawable.album_title_img);
		// 打开左边返回按钮
		mHeader.setLeftBtnVisible(true);
		mHeader.setLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BackToHomeOnClick();
			}
		});

		mListView = (ListView) findViewById(R.id.album_list);
		mAdapter = new AlbumAdapter(this);

		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new onListViewScrollListener());
			
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				PicturesSelected(position);
			}
		});

		AlbumManager.getIns().setAlbumRefrsuhListeren(mListener);

		mIsGQ = false;  //阻止打开 ,还是过期界面

	}

	/**
	 * 恢复时重新初始化变量并刷新相册列表
	 */
	@Override
	public void onResume() {

		super.onResume();

		// A new number makes every image request still in flight from the previous pass stale.
		mCurNum ++;
		// Loading restarts from the top row; mEndIndex is recomputed in startLoadImage().
		mStartIndex=0;
		if (mIsGQ) {

			mIsGQ = false;
			AlbumManager.getIns().loadAllPictures(LoadPicturesType.LOAD_PIC);

		} else {

			AlbumManager.getIns().checkIsRemove(); //检查相册是否已经存在
			
			mAdapter.setData(AlbumManager.getIns().getmAlbumList(), mCurNum);
			startLoadImage();

		}

	}

	// 开始 加载 图片
	private void startLoadImage() {

		if (mAdapter.getCount() != 0) {
			
  		    countFShowNum();  //计算屏幕可以显示多少个item, 这个方法 一定要写在 setData 之后
			if(mEndIndex > mAdapter.getCount())
   			  mEndIndex = mAdapter.getCount();
			
			// Clamping mEndIndex to the row count keeps getItem() inside the list; with 4 albums
			// and a screen estimate of 6, rows 0 to 3 are loaded.
			LoadImage(mAdapter,mStartIndex, mEndIndex);

		}
	}

	// 加载 图片
	private void LoadImage(final AlbumAdapter adapter,int start,int end) {
		
		for(int i=mStartIndex;i<mEndIndex;i++){
			
			AlbumInfo info=(AlbumInfo) mAdapter.getItem(i);
			
			// An album without a first picture gets the app logo, fetched synchronously, so no
			// request is issued for it.
			if (info.getmFirstPath()==null) {
				 Bitmap bit=ImageManager.Ins().getBitmap_EveryThread(R.drawable.main_logo, "");
				 info.setmBitmap(bit);
				 mAdapter.notifyDataSetChanged();
			}else{
				AlbumLoadImageCallBack calBack=new  AlbumLoadImageCallBack();
				calBack.setmInfo(info);
				calBack.setmCurNum(mCurNum);
				calBack.setmPosition(i);
				Log.e("woca","albumActivity loadimage");
				// The size 256 equals IMAGE_SIZE, which AlbumAdapter passes together with the same
				// path and album key when it releases these covers.
				ResourceManager.getInstance().startLoadImage(info.getmFirstPath(),calBack, 256,new OnImageLoaded(),PhotoKeyEnum.album.getmName());
			}
		}

	}

	// 设置 UI 资源
	private void setUiRes() {

	}

	// 释放 UI 资源
	private void releaseUiRes() {

		if (mListView != null) {

			// Skipped when the list is empty, which also covers an adapter already emptied by an
			// earlier release.
			if (mAdapter.getCount() > 0) {

				mAdapter.reaseRes(mCurNum);

			}
		}
	}

	@Override
	public void onStop() {

		super.onStop();

		// 标记为过期, 再次显示时重新加载相册
		mIsGQ = true;

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Unregistering first keeps AlbumManager from calling refrush() on an activity whose
		// adapter is about to be released.
		AlbumManager.getIns().setAlbumRefrsuhListeren(null);
		releaseUiRes();

	}

	// 相册 点击 回调函数
	private void PicturesSelected(int position) {

		AlbumManager.getIns().setmType(ShowWhichAlbum.ShowSelectedAlbum);
		AlbumManager.getIns().setmPosition(position);
		// This activity finishes and leaves ExitUtil before PicturesActivity starts, so going back
		// does not return to it; the chosen position reaches PicturesActivity through
		// AlbumManager.
		finish();
		ExitUtil.getInstance().remove(this);
		Intent intent = new Intent(this, PicturesActivity.class);
		startActivity(intent);

	}

	// 返回拍照按钮
	@SuppressWarnings("unused")
	private void BackToCamOnClick() {

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);

	}

	// 返回主按钮
	private void BackToHomeOnClick() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}

	// 监听 listview 滑动的listener
	class onListViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			mStartIndex=firstVisibleItem;
			// The end is exclusive and clamped to the row count: first 3, visible 5, total 7 gives
			// the range 3 to 7.
			mEndIndex=firstVisibleItem+visibleItemCount;
			if(mEndIndex > totalItemCount){
				mEndIndex=totalItemCount;
			}
				
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Work is done only once scrolling has stopped, not on every onScroll, so a fling does
			// not trigger loads for each row it passes.
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){                                   //停止滚动时释放不可见项并加载可见项
				
	            mAdapter.resCurrentRes(mStartIndex, mEndIndex);
	            LoadImage(mAdapter,mStartIndex, mEndIndex);
	            
	        } 

		}

	}
	
	@SuppressLint("NewApi")
	private void countFShowNum(){
		int h = getWindowManager().getDefaultDisplay().getHeight();              
		int y= UiUtils.px2dip(this, h);
		// Estimates how many rows fit from the height in dp, minus 100, in steps of 103, plus one
		// for a partly shown row: if px2dip returns 640, (640-100)/103 is 5, so mEndIndex becomes
		// 6. If the result is 0, it stays 0 and nothing is loaded.
		mEndIndex=(y-100)/103;
		if((y-100)/103 > 0){
			mEndIndex++;
		}
	}

	// 点击回退 键回主界面
	@Override
	public void onBackPressed() {

		BackToHomeOnClick();

	}

	class OnImageLoaded implements ImageLoadListener {

		@Override
		public void postLoading(Bitmap bitmap,Object tag) {
		   
			if(bitmap==null){
			    return;
			}

			if(tag instanceof  AlbumLoadImageCallBack){
				AlbumLoadImageCallBack calBack=(AlbumLoadImageCallBack)tag;
				// The result belongs to an earlier resume, so the album object it refers to may no
				// longer be in the adapter.
				if(calBack.getmCurNum()!=mCurNum)
					return;
				
				// The range check keeps a bitmap that arrives after its row scrolled away from
				// being attached again.
				if(calBack.getmPosition()>=mStartIndex && calBack.getmPosition()<=mEndIndex){
				 
					if(bitmap.isRecycled()){
						logger.info("albumActivity   bitmap is recycled:"+calBack.getmInfo().getmFirstPath());
						 return ;
					}
					calBack.getmInfo().setmBitmap(bitmap);
					 // Once reaseRes() has run the adapter has no list, so it must not be asked to
					 // redraw.
					 if(!mAdapter.ismIsRes())
						mAdapter.notifyDataSetChanged();
				}
			}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		boolean isLoad = false;

		Intent intent = getIntent();

		Bundle b = intent.getExtras();
		if (b != null) {
			isLoad = b.getBoolean("LOAD", false);
		}

		// onStart runs before onResume, so setting the flag here makes the following onResume
		// reload all pictures.
		if (isLoad) {

			mIsGQ = true;

		}

	}
}
