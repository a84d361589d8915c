/*
 * Shows the current album's pictures in a grid and lets the user open one, pick several for upload
 * or deletion, or leave for the camera, the album list or the home screen. Behaviour branches on
 * the picture source held in GlobalStateService. In the photo flow, chosen pictures go through a
 * container dialog and PicturesUploadTask, which posts them one by one. In the homeland flow, the
 * choice is handed to AlbumManager and HomeActivity is started. The mode number mSelectType and
 * the mSelect index list are kept in step with the adapter's own selection, and onResume reloads
 * the album on every return.
 */
package cynedor.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.net.home.HttpTaskPara;
import framework.net.http.HttpMethodType;
import framework.net.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.HomeStates;
import cynedor.constants.PicturesFrom;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.HomelandManager;
import cynedor.model.photo.AlbumInfo;
import cynedor.model.photo.AlbumManager;
import cynedor.model.photo.PictureInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.StrokeTextView;
import cynedor.ui.component.UiHeaderLayout;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.LoadingProgressDialog;
import cynedor.ui.component.dialog.PicturesUploadDialog;
import cynedor.ui.home.HomeActivity;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.DrawableUtils;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;
import cynedor.constants.HomeConstants;

/**
 * 图片列表界面(APP,Home共用), 特殊处理注意区分！
 */
public class PicturesActivity extends AbstractFragmentActivity {
	private static final Logger logger = Logger.getLogger(PicturesActivity.class);
	/**
	 * Intent extra key that checkIsNull sets to true when it sends the user back to AlbumActivity
	 * because the album has no pictures left.
	 */
	public static final String LOAD = "LOAD";
	private GridView mGridView;
	private UiHeaderLayout mHeader;
	private Context mContext;
	/**
	 * Together with mEndIndex this is the half-open range [start, end) of grid positions on
	 * screen. The scroll listener keeps it current, and PictureOnClicked subtracts it to find the
	 * child view of a tapped position.
	 */
	private int mStartIndex = 0;
	/**
	 * Replaced by countFShowNum's first-screen estimate on every resume, then clamped to the
	 * adapter count in startLoadImage.
	 */
	private int mEndIndex = 20;
	private PicturesAdapter mAdapter;
	/**
	 * 0 means tapping opens the picture, 1 means tapping toggles upload selection and 2 means it
	 * toggles delete selection; setSelectState passes the same number to the adapter.
	 */
	private int mSelectType = 0;
	/**
	 * Static, so the count survives between instances of this activity; onResume increments it
	 * before passing it to adapter.setData.
	 */
	private static int mCurNum = 0;
	private boolean mReIn = false;
	/**
	 * Grid positions the user has picked, mirrored in the adapter through addSelect/removeSelect;
	 * both copies must be changed together.
	 */
	private List<Integer> mSelect = new ArrayList<Integer>();

	/**
	 * Drops repeated taps on the back-to-camera and delete buttons; onPause sets it and onResume
	 * clears it.
	 */
	private AtomicBoolean mUiLock = new AtomicBoolean(false);

	private Button mRbUploadBtn;
	private Button mRbDeleteBtn;
	private Button mRbBackToCamBtn;
	private StrokeTextView mStvUploadBar;
	private StrokeTextView mStvDeleteBar;
	private LinearLayout mLlBottomBar;
	private LoadingProgressDialog mProgressDialog;

	public static final int IMAGE_SIZE = 256;

	/** 底部小工具条状态 */
	private enum BottomBarState {
		STATE_NORMAL, STATE_UPLOAD, STATE_DELETE
	}

	/**
	 * Loading dialog shown from onCreate; it is closed by the handler message that onResume
	 * schedules, or by onDestroy.
	 */
	private LoadingDialog mDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// regist this activity

		ExitUtil.getInstance().add(this);
		setContentView(R.layout.activity_pictures);
		logger.info("picturesActivityCreate.......................");
		mContext = this;
		mReIn = true;

		// Created on the main thread inside onCreate, so handleMessage runs there and may dismiss
		// the dialog even though the message is sent from a Timer thread.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == TIME_DISS_DIALOG_CODE) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			}

		};
		mStvUploadBar = (StrokeTextView) findViewById(R.id.pictures_bottom_upload_bar);
		mStvDeleteBar = (StrokeTextView) findViewById(R.id.pictures_bottom_delete_bar);
		mLlBottomBar = (LinearLayout) findViewById(R.id.pictures_bottom_bar);

		mRbBackToCamBtn = (Button) findViewById(R.id.picture_edit_back_to_cam);
		mRbUploadBtn = (Button) findViewById(R.id.picture_edit_upload);
		mRbDeleteBtn = (Button) findViewById(R.id.picture_edit_delete);

		mGridView = (GridView) findViewById(R.id.pictures_grid);
		mHeader = (UiHeaderLayout) findViewById(R.id.pictures_title);

		mAdapter = new PicturesAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				PictureOnClicked(position);
			}
		});

		mGridView.setOnScrollListener(new onGridViewScrollListener());

		mRbBackToCamBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lock stays set here because BackToCamOnClicked finishes the activity; it is
				// only cleared if onResume runs again.
				if (!mUiLock.get()) {
					mUiLock.set(true);
					BackToCamOnClicked();
				}

			}
		});
		mRbDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mUiLock.get()) {
					mUiLock.set(true);
					// deletePicture only switches the grid into delete mode, so the lock can be
					// released as soon as it returns.
					deletePicture();
					mUiLock.set(false);
				}

			}
		});

		/* 准备上传 */
		mRbUploadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先同步服务器的C信息
				HomelandManager.getIns().sendGetSelfContainerInfoRequest();
				/* 如果当前相册没有照片 */
				if (mAdapter.getCount() == 0) {
					Toast.makeText(mContext, "当前相册没有照片！", Toast.LENGTH_SHORT).show();
				} else {
					// Only enters selection mode; the actual upload starts from mStvUploadBar once
					// pictures are picked.
					setSelectState(BottomBarState.STATE_UPLOAD);
				}
			}
		});

		mStvUploadBar.setOnClickListener(mUploadBarListener);
		mStvDeleteBar.setOnClickListener(mDeleteBarListener);

		/* 正常的流程 */
		mSelectType = 0;
		// The photo flow starts in viewing mode and the homeland flow starts in upload mode. When
		// the album has pictures, onResume then forces upload mode in both cases.
		if (GlobalStateService.Ins().getPicturesFrom() == PicturesFrom.PICTURES_FROM_PHOTO) {
			setSelectState(BottomBarState.STATE_NORMAL);
		} else if (GlobalStateService.Ins().getPicturesFrom() == PicturesFrom.PICTURE_FROM_HOMELAND) {
			setSelectState(BottomBarState.STATE_UPLOAD);
		}
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// Kept open until onResume sees that the first screen of bitmaps has loaded.
		mDialog = new LoadingDialog(this);
		mDialog.show();

		/* 进度框 */
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		// Only created here; PicturesUploadTask shows it in onPreExecute and hides it in
		// onPostExecute.
		mProgressDialog = new LoadingProgressDialog(this);
	}

	private View.OnClickListener mUploadBarListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			logger.error("UploadBarClicked!");
			// 如果没有选中照片，提示
			if (null == mSelect || mSelect.size() == 0) {
				UiUtils.ShowTotast(mContext, "请选择图片！", 1000);
			} else {
				uploadSelectedPictures();
			}
		}
	};

	private View.OnClickListener mDeleteBarListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			logger.error("DeleteBarClicked!");
			// With nothing selected, deleteSelectedPictures returns without any message.
			deleteSelectedPictures();
		}
	};

	/**
	 * Runs on every resume, so the header buttons get fresh listeners each time. In the homeland
	 * flow the right button cancels to HomeActivity without finishing this screen; otherwise it
	 * just leaves selection mode.
	 */
	private void InitHeader() {
		AlbumInfo info = AlbumManager.getIns().getCurrentAlbum();
		mHeader.setTitle(null == info ? "5S_photo" : info.getShowAlbumName());
		mHeader.setLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlbumOnClicked();
			}
		});

		if (GlobalStateService.Ins().getPicturesFrom() == PicturesFrom.PICTURE_FROM_HOMELAND) {
			mHeader.setRightBtnVisible(true);
			mHeader.setRightImageSource(R.drawable.cancel_txt_btn);
			mHeader.setRightButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BackToHomeOnClick();
				}
			});
		} else {
			// 正常流程下
			mHeader.setRightButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelectState(BottomBarState.STATE_NORMAL);
				}
			});
		}
	}

	/** 上传图片 */
	private void uploadSelectedPictures() {
		if (GlobalStateService.Ins().getPicturesFrom() == PicturesFrom.PICTURE_FROM_HOMELAND) {

			Intent intent = new Intent(mContext, HomeActivity.class);

			if (GlobalStateService.Ins().getHomeState() == HomeStates.HOME_UPLOAD_CONTAIENR) {
				AlbumManager.getIns().addUploadPictures(mSelect);
			} else if (GlobalStateService.Ins().getHomeState() == HomeStates.HOME_CREATE_CONTAINER) {
				// 在新建C的时候，设定了封面
				if (null != mSelect.get(0)) {
					AlbumManager.getIns().setContainerCover(mSelect.get(0));
				}
			} else if (GlobalStateService.Ins().getHomeState() == HomeStates.HOME_EDIT_BLOG) {
				// 发照片动态设定封面
				if (null != mSelect.get(0)) {
					AlbumManager.getIns().setContainerCover(mSelect.get(0));
				}
			}

			startActivity(intent);

		} else if (GlobalStateService.Ins().getPicturesFrom() == PicturesFrom.PICTURES_FROM_PHOTO) {
			AlbumManager.getIns().saveUploadPictures(mSelect);

			PicturesUploadDialog uploadDialog = new PicturesUploadDialog(mContext,
					new PicturesUploadDialog.PicturesUploadDialogListener() {

				@Override
				public void yesButtonClicked(long uploadContainerId) {
					PicturesUploadTask uploadTask = new PicturesUploadTask();
					uploadTask.execute(uploadContainerId);
				}

				@Override
				public void cancleButtonClicked() {

				}
			});

			uploadDialog.show();
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param containerId
	 *            动态所属的container id 不区分其他类型
	 * @param imgPath
	 *            图片地址
	 */
	private int sendUploadRequest_Not_UI(long containerId, String imgPath) {
		int oper = HomeErrorCode.HOME_FAILURE.mCode;
		String blogCon = "";
		HttpTaskPara paras = new HttpTaskPara();
		paras.mUrl = "homeland/blog/postBlog";

		paras.mPara.setParameter("blog_content", blogCon);
		paras.mPara.setParameter("topic_id", String.valueOf(0));
		paras.mPara.setParameter("container_id", String.valueOf(containerId));
		paras.mPara.setParameter("container_type", String.valueOf(0));
		paras.mPara.setParameter("image_size", String.valueOf(0));
		paras.mPara.setParameter("file", imgPath);

		HttpRequester requester = HttpRequester.getInstance();
		String result = requester.request(paras.mUrl, HttpMethodType.POST, paras.mPara);
		try {
			oper = new JSONObject(result).getInt("oper");
		} catch (JSONException e) {
			logger.error("err", e);
		}
		return oper;
	}

	/** 删除选中的照片 */
	private void deleteSelectedPictures() {
		if (mSelect == null || mSelect.size() == 0) {
			return;
		} else {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			CustomDialog customDialog = builder.setTitle("提示信息").setMessage(" 确定要删除这些照片吗？").setNegativeButton("否", null)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Captured before deletePictures so the same album can be looked up by
							// name afterwards to see whether it still exists.
							AlbumInfo album = AlbumManager.getIns().getCurrentAlbum();
							AlbumManager.getIns().deletePictures(mSelect);
							mAdapter.mSelect.clear();
							setBottomBarState(BottomBarState.STATE_NORMAL);
							setSelectState(BottomBarState.STATE_NORMAL);
							// Reloads the grid from AlbumManager after deletion, so the adapter's
							// positions match the shortened list.
							mAdapter.setData(AlbumManager.getIns().getPicInfoByAlbum(), mCurNum);
							mAdapter.notifyDataSetChanged();
							AlbumManager.getIns().delectAndRes();
							mSelect.clear();
							// When the album disappeared or has no first picture, the screen is
							// replaced by the album list, as there is nothing left to show.
							if (AlbumManager.getIns().getByAlbumName(album.getmName()) == null
									|| album.getmFirstPath() == null) {
								finish();
								ExitUtil.getInstance().remove(PicturesActivity.this);
								Intent intent = new Intent(PicturesActivity.this, AlbumActivity.class);
								startActivity(intent);
							}
						}
					}).create();

			customDialog.show();

			// The delete bar is kept while the dialog opens. If the user answers no, the grid and
			// the bottom bar both stay in delete mode.
			setBottomBarState(BottomBarState.STATE_DELETE);

		}
	}

	/**
	 * 设置底部小工具条状态
	 * 
	 * @param state
	 */
	private void setBottomBarState(BottomBarState state) {
		if (state == BottomBarState.STATE_NORMAL) {
			mLlBottomBar.setVisibility(View.VISIBLE);
			mStvUploadBar.setVisibility(View.GONE);
			mStvDeleteBar.setVisibility(View.GONE);
		} else if (state == BottomBarState.STATE_UPLOAD) {
			mLlBottomBar.setVisibility(View.GONE);
			mStvUploadBar.setVisibility(View.VISIBLE);
			mStvDeleteBar.setVisibility(View.GONE);
		} else if (state == BottomBarState.STATE_DELETE) {
			mLlBottomBar.setVisibility(View.GONE);
			mStvUploadBar.setVisibility(View.GONE);
			mStvDeleteBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty album gets a toast; otherwise this only switches the mode, and actual deletion
	 * waits for the delete bar.
	 */
	private void deletePicture() {
		if (mAdapter.getCount() == 0) {
			UiUtils.ShowTotast(this, "当前相册没有照片！", 200);
		} else {
			setSelectState(BottomBarState.STATE_DELETE);
		}
	}

	/**
	 * 设置列表选中状态
	 * 
	 * @param state
	 */
	private void setSelectState(BottomBarState state) {
		if (state == BottomBarState.STATE_UPLOAD) {
			mSelectType = 1;
			mAdapter.setType(1);
			mAdapter.notifyDataSetChanged();

			setBottomBarState(BottomBarState.STATE_UPLOAD);
			mHeader.setRightBtnVisible(true);
			mHeader.setLeftBtnVisible(true);
		} else if (state == BottomBarState.STATE_DELETE) {
			mSelectType = 2;
			mAdapter.setType(2);
			mAdapter.notifyDataSetChanged();

			setBottomBarState(BottomBarState.STATE_DELETE);
			mHeader.setRightBtnVisible(true);
			mHeader.setLeftBtnVisible(false);

		} else {
			mSelectType = 0;
			mAdapter.setType(0);
			mAdapter.notifyDataSetChanged();
			setBottomBarState(BottomBarState.STATE_NORMAL);
			mHeader.setRightBtnVisible(false);
			mHeader.setLeftBtnVisible(true);
		}
	}

	@SuppressWarnings("deprecation")
	private void setBottomBarRes() {
		StateListDrawable draw = null;
		Bitmap btmNormal = null;
		// setCompoundDrawables draws with the bounds already on each drawable, so every icon is
		// given a 30dp square before it is attached.
		int iconSize = UiUtils.dip2px(this, 30);
		draw = DrawableUtils.Ins().createStateListDrawable(R.drawable.photo_back_to_cam_normal,
				"picture_edit_back_to_cam", R.drawable.photo_back_to_cam_pressed, "picture_edit_back_to_cam");
		draw.setBounds(0, 0, iconSize, iconSize);
		mRbBackToCamBtn.setCompoundDrawables(null, draw, null, null);

		draw = DrawableUtils.Ins().createStateListDrawable(R.drawable.photo_upload_normal, "picture_edit_upload",
				R.drawable.photo_upload_pressed, "picture_edit_upload");
		draw.setBounds(0, 0, iconSize, iconSize);
		mRbUploadBtn.setCompoundDrawables(null, draw, null, null);

		draw = DrawableUtils.Ins().createStateListDrawable(R.drawable.photo_delete_normal, "picture_edit_delete",
				R.drawable.photo_delete_pressed, "picture_edit_delete");

		draw.setBounds(0, 0, iconSize, iconSize);
		mRbDeleteBtn.setCompoundDrawables(null, draw, null, null);

		btmNormal = ImageManager.Ins()
				.getBitmap_EveryThread(R.drawable.photo_bottom_background, "pictures_bottom_bar_bg");
		mLlBottomBar.setBackgroundDrawable(new BitmapDrawable(btmNormal));

		draw = DrawableUtils.Ins().createStateListDrawable(R.drawable.photo_upload_bar_normal,
				"pictures_bottom_upload_bar_normal", R.drawable.photo_upload_bar_pressed,
				"pictures_bottom_upload_bar_pressed");
		mStvUploadBar.setBackgroundDrawable(draw);

		draw = DrawableUtils.Ins().createStateListDrawable(R.drawable.photo_delete_bar_normal,
				"pictures_bottom_delete_bar_normal", R.drawable.photo_delete_bar_pressed,
				"pictures_bottom_delete_bar_pressed");
		mStvDeleteBar.setBackgroundDrawable(draw);
	}

	@Override
	public void onResume() {
		super.onResume();
		mUiLock.set(false);
		logger.info("PicturesOnResume:" + mCurNum);
		// Result is not checked here; checkIsNull below decides whether the album still has
		// pictures.
		AlbumManager.getIns().checkIsRemove();
		// Incremented before setData so each resume hands the adapter a new number.
		mCurNum++;
		// 如果从照片查看列表删除完最后一张，再返回主页数据处理
		if (checkIsNull()) {
			// Album is gone: the grid is emptied and checkIsNull has already shown the dialog that
			// leads back to the album list.
			mAdapter.setData(null, mCurNum);
			InitHeader();
			mSelectType = 0;
			mHeader.setTitle(AlbumManager.getIns().getmAlbumName());
		} else {
			// Each resume restarts the visible range at the top and estimates its end from the
			// screen height before the adapter is given the range.
			mStartIndex = 0;
			countFShowNum();
			mAdapter.setData(AlbumManager.getIns().getPicInfoByAlbum(), mCurNum);
			startLoadImage();
			InitHeader();
			setSelectState(BottomBarState.STATE_UPLOAD);
			// 设定已经选中的照片
			if (GlobalStateService.Ins().getPicturesFrom() == PicturesFrom.PICTURE_FROM_HOMELAND
					&& GlobalStateService.Ins().getHomeState() == HomeStates.HOME_EDIT_BLOG) {
				// When editing a blog, the stored cover is preselected by matching paths; only the
				// first match is marked.
				PictureInfo info = AlbumManager.getIns().getContainerCover();
				if (info != null) {
					List<PictureInfo> allList = AlbumManager.getIns().getPicInfoByAlbum();
					for (int i = 0; i < allList.size(); i++) {
						if (allList.get(i).getmPath().equals(info.getmPath())) {
							mAdapter.addSelect(i);
							mSelect.add(i);
							break;
						}
					}

				}

			}

			AlbumInfo info = AlbumManager.getIns().getCurrentAlbum();
			mHeader.setTitle(null == info ? "5S_photo" : info.getShowAlbumName());
			// Counts loaded bitmaps from the range start and stops at the first missing one. With
			// start 0 and end 15, all 15 loaded gives flag 15 and schedules dismissal after
			// TIME_DISS_DIALOG ms; a gap at index 4 gives flag 4 and nothing is scheduled.
			if (mDialog != null && mDialog.isShowing()) {
				int flag = 0;
				for (int i = mStartIndex; i < mEndIndex; i++) {
					PictureInfo pic = AlbumManager.getIns().getPicInfoByAlbum().get(i);
					if (pic.getmBitmap() == null) {
						break;
					} else {
						flag++;
					}
				}
				if (flag == mEndIndex - mStartIndex) {
					Timer time = new Timer();
					time.schedule(new TimerTask() {

						@Override
						public void run() {
							Message msg = new Message();
							msg.what = TIME_DISS_DIALOG_CODE;
							mHandler.sendMessage(msg);

						}

					}, TIME_DISS_DIALOG);
				}
			}
		}
	}

	/**
	 * Returns true when AlbumManager has no list for the current album name. It also shows a
	 * dialog whose OK button finishes this screen and opens AlbumActivity with LOAD set to true.
	 */
	private boolean checkIsNull() {
		boolean result = false;
		List<PictureInfo> list = AlbumManager.getIns().getByAlbumName(AlbumManager.getIns().getmAlbumName());
		if (list == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			CustomDialog customDialog = builder.setTitle("提示信息").setMessage("当前相册已经没有照片，点击确定返回相册列表")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							PicturesActivity.this.finish();
							ExitUtil.getInstance().remove(PicturesActivity.this);
							Intent intent = new Intent(PicturesActivity.this, AlbumActivity.class);
							intent.putExtra(LOAD, true);
							PicturesActivity.this.startActivity(intent);

						}
					}).create();
			customDialog.show();
			result = true;
		}

		return result;
	}

	/*
	 * 销毁界面时释放内存资源
	 */
	private void ReleaseBottomBarRes() {
		if (mStvUploadBar != null) {
		}

		if (mStvDeleteBar != null) {
			mStvDeleteBar.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_delete_bar_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_delete_bar_pressed);
		}
		if (mLlBottomBar != null) {
		}
		if (mRbBackToCamBtn != null) {
			mRbBackToCamBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_back_to_cam_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_back_to_cam_pressed);
		}
		if (mRbUploadBtn != null) {
		}
		if (mRbDeleteBtn != null) {
			mRbDeleteBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_delete_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_delete_pressed);
		}

		if (mGridView != null) {
			if (mAdapter.getCount() > 0) {
				mAdapter.reaseRes();
			}
		}
	}

	@Override
	public void onStop() {
		logger.info("PIcturesActivityStop:" + mCurNum);
		super.onStop();
		mReIn = true;
	}

	@Override
	public void onPause() {
		logger.info("PIcturesActivitypaise:" + mCurNum);
		super.onPause();
		// Blocks the guarded buttons while paused; onResume clears the lock.
		mUiLock.set(true);
	}

	@Override
	public void onDestroy() {
		logger.info("PIcturesActivitydestroy:" + mCurNum);
		super.onDestroy();
		ReleaseBottomBarRes();
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = null;
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	/**
	 * In viewing mode, opens PictureEditActivity with the path, index and a title: position 0 of
	 * 12 gives "第1张(共12张)". In the selection modes, the visible cell's marks are toggled and the
	 * position is added to or removed from both selection lists. A tap whose cell is not found is
	 * ignored.
	 */
	private void PictureOnClicked(int position) {
		if (mSelectType == 0) {
			PictureInfo picInfo = AlbumManager.getIns().getCurrAlbumSelectPic(position);
			String title = "第" + (position + 1) + "张(" + "共"
					+ AlbumManager.getIns().getPicInfoByAlbum().size() + "张)";
			finish();
			ExitUtil.getInstance().remove(this);
			Intent intent = new Intent(this, PictureEditActivity.class);
			intent.putExtra("picture_path", picInfo.getmPath());
			intent.putExtra("picture_titile", title);
			intent.putExtra("picture_index", position);
			startActivity(intent);
		} else {
			// GridView children exist only for on-screen cells, so the position is shifted by the
			// first visible index: position 14 with mStartIndex 12 is child 2.
			View v = mGridView.getChildAt(position - mStartIndex);
			if (null != v) {
				ImageView imgselect = (ImageView) v.findViewById(R.id.picture_select);
				ImageView imgupload = (ImageView) v.findViewById(R.id.picture_upLoad);
				ImageView imgdelect = (ImageView) v.findViewById(R.id.picture_delete);
				if (mSelectType == 1) {
					imgdelect.setVisibility(View.INVISIBLE);
					if (imgupload.getVisibility() == View.INVISIBLE) {
						// The count includes pictures already queued in AlbumManager, so earlier
						// batches use up part of the HomeConstants.MAX_PIC_COUNT limit.
						if (GlobalStateService.Ins().getHomeState() == HomeStates.HOME_UPLOAD_CONTAIENR
								&& (mSelect.size() + AlbumManager.getIns().getUploadPictures().size()) >= HomeConstants.MAX_PIC_COUNT) {
							UiUtils.showMsg(mContext, "一次最多只能上传10张图片");
						} else {

							// Creating a container or editing a blog needs a single cover. Earlier
							// marks on visible cells are reset, and both lists are cleared before
							// this position is added.
							if (GlobalStateService.Ins().getHomeState() == HomeStates.HOME_CREATE_CONTAINER
									|| GlobalStateService.Ins().getHomeState() == HomeStates.HOME_EDIT_BLOG) {
								for (int i : mSelect) {

									View tmpView = mGridView.getChildAt(i - mStartIndex);
									if (tmpView == null) {
										break;
									}
									ImageView tmpSelect = (ImageView) tmpView.findViewById(R.id.picture_select);
									ImageView tmpUpload = (ImageView) tmpView.findViewById(R.id.picture_upLoad);
									tmpSelect.setVisibility(View.VISIBLE);
									tmpUpload.setVisibility(View.INVISIBLE);
								}
								imgupload.setVisibility(View.VISIBLE);
								imgselect.setVisibility(View.INVISIBLE);
								mSelect.clear();
								mAdapter.clearSelect();
								mSelect.add(position);
								mAdapter.addSelect(position);
								return;
							}
							imgupload.setVisibility(View.VISIBLE);
							imgselect.setVisibility(View.INVISIBLE);
							mSelect.add(position);
							mAdapter.addSelect(position);

						}

					} else {
						imgupload.setVisibility(View.INVISIBLE);
						imgselect.setVisibility(View.VISIBLE);
						// The cast makes List.remove delete by value; remove(int) would delete by
						// index.
						mSelect.remove((Integer) position);
						mAdapter.removeSelect(position);
					}
				} else if (mSelectType == 2) {
					imgupload.setVisibility(View.INVISIBLE);
					if (imgdelect.getVisibility() == View.INVISIBLE) {
						imgdelect.setVisibility(View.VISIBLE);
						imgselect.setVisibility(View.INVISIBLE);
						mSelect.add(position);
						mAdapter.addSelect(position);
					} else {
						imgdelect.setVisibility(View.INVISIBLE);
						imgselect.setVisibility(View.VISIBLE);
						mSelect.remove((Integer) position);
						mAdapter.removeSelect(position);
					}
				}
			}
		}
	}

	/**
	 * Finishing plus ExitUtil.remove keeps ExitUtil's registry in step with finished activities;
	 * the same pair appears before each screen change here.
	 */
	private void AlbumOnClicked() {
		finish();
		ExitUtil.getInstance().remove(this);
		Intent intent = new Intent(this, AlbumActivity.class);
		startActivity(intent);
	}

	/**
	 * No new activity is started, so the user returns to whatever screen lies beneath; the zero
	 * arguments turn off the transition animation.
	 */
	private void BackToCamOnClicked() {
		/* 相机 */
		finish();
		ExitUtil.getInstance().remove(this);
		overridePendingTransition(0, 0);
	}

	private void startLoadImage() {
		// Clamps the estimate to the picture count: an estimate of 15 with 8 pictures becomes 8.
		if (mEndIndex > mAdapter.getCount()) {
			mEndIndex = mAdapter.getCount();
		}
		if (mAdapter.getCount() != 0) {

			mAdapter.setmStartIndex(mStartIndex);
			mAdapter.setmEndIndex(mEndIndex);

		}
	}

	/**
	 * onScroll only records the range; the adapter is given it once scrolling stops, so bitmaps
	 * are not reloaded for every frame of a fling.
	 */
	class onGridViewScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			mStartIndex = firstVisibleItem;
			// First visible 6 with 12 visible gives [6, 18), cut down to the total item count near
			// the end of the grid.
			mEndIndex = firstVisibleItem + visibleItemCount;
			if (mEndIndex >= totalItemCount) {
				mEndIndex = totalItemCount;
			}
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				logger.info("activity   scroll ........" + mStartIndex + "," + mEndIndex);
				mAdapter.setmStartIndex(mStartIndex);
				mAdapter.setmEndIndex(mEndIndex);
				// The adapter's previous drawing state is cleared before resources for the new
				// range are requested and the grid is redrawn.
				mAdapter.clearDraw();
				mAdapter.resCurrentRes(mStartIndex, mEndIndex);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@SuppressLint("NewApi")
	private void countFShowNum() {
		int height = getWindowManager().getDefaultDisplay().getHeight();
		int row = UiUtils.px2dip(this, height);
		// 按屏幕高度估算首屏可见的图片数（每行3张）
		mEndIndex = (row - 111) / 105;
		mEndIndex = mEndIndex * 3;

	}

	/**
	 * While AlbumManager.isDelete is true, move events are swallowed so the grid cannot scroll;
	 * down and up events still pass, so taps keep working.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && AlbumManager.getIns().isDelete) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * onPreExecute copies the upload queue on the UI thread. doInBackground then posts the
	 * pictures in order and stops at the first result that is not HOME_SUCCESS. An empty queue
	 * returns the failure code without any request.
	 */
	private class PicturesUploadTask extends AsyncTask<Long, Integer, Integer> {
		List<PictureInfo> picList = new ArrayList<PictureInfo>();

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			mProgressDialog.setProg(0);
			picList.addAll(AlbumManager.getIns().getUploadPictures());
		}

		@Override
		protected Integer doInBackground(Long... params) {
			int oper = HomeErrorCode.HOME_FAILURE.mCode;
			if (picList.size() == 0) {
				return oper;
			}
			long containerId = params[0];

			for (int i = 0; i < picList.size(); i++) {
				PictureInfo picInfo = picList.get(i);
				oper = sendUploadRequest_Not_UI(containerId, picInfo.getmPath());
				if (oper != HomeErrorCode.HOME_SUCCESS.mCode) {
					break;
				}
				// Percent of pictures sent so far: with 3 pictures, the progress goes 33, 66, 100.
				int prog = ((i + 1) * 100) / picList.size();
				publishProgress(prog);
			}
			return oper;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			int value = values[0];
			if (mProgressDialog != null) {
				mProgressDialog.setProg(value);
			}
		}

		@Override
		protected void onPostExecute(Integer oper) {
			if (mProgressDialog != null) {
				mProgressDialog.hide();
				mProgressDialog.setProg(0);
			}
			// Only the code from the last request made decides the toast, so a failure partway
			// through shows "上传失败" even though earlier pictures were sent.
			if (oper == HomeErrorCode.HOME_SUCCESS.mCode) {
				logger.error("Home upload success:" + oper + "," + HomeErrorCode.parseInt(oper).toString());
				// 弹出上传成功
				UiUtils.showToastWithPic(mContext, "上传成功", R.drawable.face_smile, R.drawable.home_toast_bg, 1000);
			} else {
				logger.error("Home upload error:" + oper + "," + HomeErrorCode.parseInt(oper).toString());
				// 弹出上传失败
				UiUtils.showToastWithPic(mContext, "上传失败", R.drawable.face_cry, R.drawable.home_toast_bg, 1000);
			}
		}

	}

	@Override
	public void onBackPressed() {
		finish();
		ExitUtil.getInstance().remove(this);
		Intent intent = new Intent(this, HomeActivity.class);
		if (GlobalStateService.Ins().getPicturesFrom() == PicturesFrom.PICTURES_FROM_PHOTO) {
			intent = new Intent(this, AlbumActivity.class);
		} else if (GlobalStateService.Ins().getPicturesFrom() == PicturesFrom.PICTURE_FROM_HOMELAND) {
			intent = new Intent(this, AlbumActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Delay in milliseconds between the timer being scheduled in onResume and the loading dialog
	 * being dismissed.
	 */
	public static final int TIME_DISS_DIALOG = 3000;
	/**
	 * Message code the handler in onCreate checks before dismissing mDialog.
	 */
	private static final int TIME_DISS_DIALOG_CODE = 1;

	public LoadingDialog getmDialog() {
		return mDialog;
	}

	/**
	 * Assigned in onCreate; the timer task in onResume sends its message through it.
	 */
	public Handler mHandler;

	/**
	 * Unlike the other exits, this one neither finishes this activity nor removes it from
	 * ExitUtil.
	 */
	private void BackToHomeOnClick() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}
}
