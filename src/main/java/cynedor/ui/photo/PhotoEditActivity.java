/*
 * Runs a photo editing screen: it waits until the photo file named in the launching intent exists,
 * loads it into an EditorImageView, and lets bottom buttons rotate it, apply filters, upload it or
 * save it and go back. onResume reads the path and starts LoadPhotoTask, and onPause cancels that
 * wait. A shared mUiLock flag stops one button handler from starting while another action or a
 * screen exit is under way. Saving first copies the shown bitmap into AlbumManager's unsaved slot;
 * SaveBmpTask may later write that copy to disk and empty the slot. Cached drawables, filter icons
 * and the editor image are released in onDestroy.
 */
package cynedor.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.h3d.qqx52.R;

import framework.net.home.HttpTaskPara;
import framework.net.http.HttpMethodType;
import framework.net.http.HttpRequester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import cynedor.constants.EditPhotoFrom;
import cynedor.constants.HomeStates;
import cynedor.constants.PhotoFrom;
import cynedor.constants.SeriesIcon;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.photo.AlbumManager;
import cynedor.model.photo.PictureInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.EditorImageView;
import cynedor.ui.component.IconButtonWithBadge;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.component.dialog.LoadingProgressDialog;
import cynedor.ui.component.dialog.PicturesUploadDialog;
import cynedor.ui.component.scroll.IconHorizontalScrollView;
import cynedor.ui.component.switcher.DownUpSwitcher;
import cynedor.ui.home.HomeActivity;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.DrawableUtils;
import cynedor.utils.ExitUtil;
import cynedor.utils.UiUtils;

@SuppressLint("NewApi")
public class PhotoEditActivity extends AbstractFragmentActivity {

	private static final Logger logger = Logger
			.getLogger(PhotoEditActivity.class);
	/**
	 * This activity itself, kept so anonymous listeners and the inner tasks can hand it to
	 * dialogs, toasts and intents.
	 */
	private Context mContext;

	private Button mRetakePhotoBtn;

	private Button mRotateBtn;

	private CheckBox mFilterBtn;

	private Button mUploadBtn;

	private Button mSaveBtn;

	private LoadingDialog mLoadingDialog = null;

	private LoadingProgressDialog mProgressDialog = null;

	public final static String PHOTO_PATH = "photo_path";

	private EditorImageView mImageView = null;

	private IconHorizontalScrollView mFilterIconScrollView;
	/**
	 * Filter buttons in creation order; each carries an Integer tag of startIndex plus its
	 * position, which the selection code compares to tell one button from another.
	 */
	private List<View> mFilterIcons = new ArrayList<View>();

	// 控制点击次数
	private int mFilterClickCount = 0;

	/**
	 * Set from the PHOTO_PATH extra in onResume; until then it stays empty, which
	 * PicturesUploadTask treats as nothing to upload.
	 */
	private String mCurrEditPhotoPath = "";

	/**
	 * Re-entry guard shared by every button handler: set on entry, cleared when a synchronous
	 * action returns, set again in onPause and back, and cleared in onResume.
	 */
	private boolean mUiLock = false;

	/**
	 * Kept so a later LoadPhotoTask can remove a layout listener that has not fired yet.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mImageSizeListener = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with ExitUtil here and removed again in back.
		ExitUtil.getInstance().add(this);
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_photo_edit);
		mContext = this;

		mRetakePhotoBtn = (Button) findViewById(R.id.edit_photo_retake);
		mRotateBtn = (Button) findViewById(R.id.edit_photo_rotate);
		mFilterBtn = (CheckBox) findViewById(R.id.edit_photo_filter);
		mUploadBtn = (Button) findViewById(R.id.edit_photo_upload);
		mSaveBtn = (Button) findViewById(R.id.edit_photo_save);

		mFilterIconScrollView = (IconHorizontalScrollView) findViewById(R.id.photo_edit_icons_scroll_view);
		// The filter bar starts hidden and is only brought in when the filter checkbox is checked.
		mFilterIconScrollView.setVisibility(View.GONE);

		setBottomRes();
		// Builds one button per filter icon id and marks the tag 0 button as selected.
		InitCreateChildIcon(SeriesIcon.filterIconIds.length);

		// 图片初始化
		mImageView = (EditorImageView) findViewById(R.id.photo_edit_photo);

		// 结束编辑，直接返回，不做保存
		mRetakePhotoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lock is not released here because back finishes the activity; onResume
				// clears it if this screen comes back.
				if (!mUiLock) {
					mUiLock = true;
					back();
				}
			}
		});

		// 旋转
		mRotateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mUiLock) {
					mUiLock = true;
					rotatePhoto();
					mUiLock = false;
				}
			}
		});

		// 美化
		mFilterBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!mUiLock) {
							mUiLock = true;
							if (isChecked) {
								showFilterBar();
							} else {
								hideFilterBar();
							}
							mUiLock = false;
						}
					}
				});
		// 上传
		mUploadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mUiLock) {
					mUiLock = true;
					uploadPhoto();
					mUiLock = false;
				}
			}
		});

		// 保存
		mSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Where the save leads depends on PhotoFrom: from main it only stores the bitmap
				// copy and leaves, from homeland SaveBmpTask writes the file and opens
				// HomeActivity.
				if (!mUiLock) {
					mUiLock = true;
					savePhoto();
					if (GlobalStateService.Ins().getPhotoFrom() == PhotoFrom.PHOTO_FROM_MAIN) {
						back();
					} else if (GlobalStateService.Ins().getPhotoFrom() == PhotoFrom.PHOTO_FROM_HOMELAND) {
						sendPhotoPath2Home();
					}
				}
			}
		});

		mLoadingDialog = new LoadingDialog(this);

		mProgressDialog = new LoadingProgressDialog(this);
	}

	private void InitCreateChildIcon(int count) {

		// Buttons are built only while the list is empty, so repeated calls add no duplicates;
		// releaseFilterIcons empties the list, after which a call would build them again.
		if (mFilterIcons.size() == 0) {
			CreateIcons(count, 0);
		}

		for (View tmpView : mFilterIcons) {
			IconButtonWithBadge imgView = (IconButtonWithBadge) tmpView;
			// With freshly built buttons this selects the one tagged 0, the first created when
			// startIndex is 0.
			if ((Integer) imgView.getTag() == 0) {
				imgView.setSelected(true);
			}
		}
	}

	private void CreateIcons(int increaseSize, int startIndex) {
		for (int i = 0; i < increaseSize; i++) {

			final int tmpTag = startIndex + i;
			// A one-element final array lets the click listener reach the button it is attached
			// to.
			final IconButtonWithBadge[] view = new IconButtonWithBadge[] { new IconButtonWithBadge(
					this) };
			// Resources are looked up by loop position i, not by tag, so filterIconIdsNor,
			// filterIconIdsSel and filterMarks each need at least increaseSize entries.
			StateListDrawable stateDrawable = DrawableUtils.Ins()
					.createStateListDrawable(SeriesIcon.filterIconIdsNor[i],
							"photo_filter_icon_nor_" + i,
							SeriesIcon.filterIconIdsSel[i],
							"photo_filter_icon_sel_" + i);
			view[0].setImageResDrawable(stateDrawable);
			view[0].setName(SeriesIcon.filterMarks[i]);
			view[0].setTag(tmpTag);

			final int tmpInt = i;
			view[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mUiLock) {
						mUiLock = true;
						int filterType = SeriesIcon.FilterType
								.getFilterTypeByIndex(tmpInt);
						// Tapping the button that is already selected does nothing, so the same
						// filter is not run twice in a row.
						if (view[0].isSelected() != true) {
							for (View tmpView : mFilterIcons) {
								IconButtonWithBadge imgView = (IconButtonWithBadge) tmpView;

								if (tmpTag != (Integer) imgView.getTag()) {
									imgView.setSelected(false);
								}
							}
							view[0].setSelected(true);
							// The button's position is mapped to a filter type by
							// SeriesIcon.FilterType before it reaches the editor view, which also
							// gets mLoadingDialog.
							mImageView.execFilterAsync(filterType,
									mLoadingDialog);
						}
						mUiLock = false;
					}

				}
			});

			mFilterIconScrollView.addIcons(view[0], false);
			mFilterIcons.add(view[0]);
		}
	}

	private void rotatePhoto() {
		mImageView.execRotateAnim();
	}

	private void showFilterBar() {
		// Same switcher settings as hideFilterBar; only the slot the view is passed in differs,
		// here the second of attachToView.
		DownUpSwitcher jumper = new DownUpSwitcher(300, 0, 300);
		View[] realViews = { mFilterIconScrollView };
		jumper.attachToView(null, realViews);
	}

	private void hideFilterBar() {
		DownUpSwitcher jumper = new DownUpSwitcher(300, 0, 300);
		View[] realViews = { mFilterIconScrollView };
		jumper.attachToView(realViews, null);
	}

	private void uploadPhoto() {

		// Confirming starts PicturesUploadTask with the container id chosen in the dialog;
		// cancelling does nothing.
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

	/**
	 * Blocking network call, run only from PicturesUploadTask.doInBackground; it posts an empty
	 * blog text with zero topic, container type and image size, and the local file path as the
	 * file parameter.
	 */
	private int sendUploadRequest_Not_UI(long containerId, String imgPath) {
		String text = "";
		HttpTaskPara paras = new HttpTaskPara();
		paras.mUrl = "homeland/blog/postBlog";
		paras.mPara.setParameter("blog_content", text);
		paras.mPara.setParameter("topic_id", String.valueOf(0));
		paras.mPara.setParameter("container_id", String.valueOf(containerId));
		paras.mPara.setParameter("container_type", String.valueOf(0));
		paras.mPara.setParameter("image_size", String.valueOf(0));
		paras.mPara.setParameter("file", imgPath);
		HttpRequester requester = HttpRequester.getInstance();
		String result = requester.request(paras.mUrl, HttpMethodType.POST,
				paras.mPara);
		// If the reply cannot be parsed as JSON with an integer oper field, the HOME_FAILURE code
		// is returned instead.
		int oper = HomeErrorCode.HOME_FAILURE.mCode;
		try {
			JSONObject json = new JSONObject(result);
			oper = json.getInt("oper");
		} catch (JSONException e) {
			logger.error("err", e);
		}
		return oper;
	}

	private void sendPhotoPath2Home() {
		SaveBmpTask task = new SaveBmpTask();
		task.execute();
	}

	private void savePhoto() {

		// Target directory from AlbumManager; the file keeps the name of the photo being edited,
		// for example a source path ending in a.jpg is later written as a.jpg in that directory.
		final String path = AlbumManager.getIns().getQQX52Path();
		File f = new File(mCurrEditPhotoPath);
		final String name = f.getName();
		Bitmap bmp = mImageView.getCurShowBmp();

		// Nothing is stored while an earlier unsaved bitmap is still waiting in the slot, or when
		// the view shows no bitmap.
		if (AlbumManager.getIns().getUnsaveBmpInfo() == null && bmp != null) {

			AlbumManager.UnsaveBmpInfo info = new AlbumManager.UnsaveBmpInfo();
			// A mutable copy is stored, so SaveBmpTask can recycle it without touching the bitmap
			// the view still draws.
			info.bmp = bmp.copy(bmp.getConfig(), true);
			info.path = path;
			info.name = name;
			AlbumManager.getIns().setUnsaveBmpInfo(info);
			logger.info("save photo:" + path + "/" + name);
		} else {
			logger.info("");
		}
	}

	private void retakePhoto() {
		// Asks for confirmation before leaving; only the positive button calls back, the negative
		// one just closes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("提示信息");
		builder.setMessage("您是否想放弃当前照片？");
		builder.setNegativeButton("否", null);
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				back();
			}
		});
		builder.create().show();
	}

	private void back() {
		// Finishes without a transition animation and leaves the UI locked so no other handler
		// runs while the activity closes.
		PhotoEditActivity.this.finish();
		ExitUtil.getInstance().remove(PhotoEditActivity.this);
		overridePendingTransition(0, 0);
		mUiLock = true;
		// Only an edit started from the general flow returns to HomeActivity, with the home state
		// set before the start so HomeActivity sees it.
		if (GlobalStateService.Ins().getEditPhotoFrom() == EditPhotoFrom.EDIT_PHOTO_FROM_GENERAL) {
			Intent intent = new Intent(this, HomeActivity.class);
			GlobalStateService.Ins().setHomeState(HomeStates.HOME_GENERAL_PHOTO);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mUiLock = false;
		// Dialogs still showing from before the pause are closed when the screen comes back.
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

		// Upload is offered only for photos from the main flow; other PhotoFrom values leave the
		// button as it was.
		if (GlobalStateService.Ins().getPhotoFrom() == PhotoFrom.PHOTO_FROM_MAIN) {
			mUploadBtn.setVisibility(View.VISIBLE);
		} else if (GlobalStateService.Ins().getPhotoFrom() == PhotoFrom.PHOTO_FROM_HOMELAND) {
			mUploadBtn.setVisibility(View.GONE);
		}
		Intent intent = getIntent();

		Bundle extras = intent.getExtras();

		if (extras != null) {

			// The extras are read on every resume, so the photo is reloaded each time; onNewIntent
			// replaces the intent so a new path is picked up here.
			mCurrEditPhotoPath = extras.getString(PHOTO_PATH);

			mLoadPhotoTask = new PhotoEditActivity.LoadPhotoTask();
			mLoadPhotoTask.execute(mCurrEditPhotoPath);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		mUiLock = true;
		// A wait for a photo that has not appeared ends here; onResume starts a new one.
		if (mLoadPhotoTask != null) {
			mLoadPhotoTask.cancel(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseBottomRes();
		releaseFilterIcons();
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
		mLoadingDialog = null;

		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
		mProgressDialog = null;
	}

	private void setBottomRes() {
		// Every bottom button gets a 30 dp square state drawable as its top compound drawable.
		int bound = UiUtils
				.dip2px(PhotoEditActivity.this, 30.0F);

		StateListDrawable stateDrawable = DrawableUtils.Ins()
				.createStateListDrawable(R.drawable.photo_back_to_cam_normal,
						"photo_edit_retake",
						R.drawable.photo_back_to_cam_pressed,
						"photo_edit_retake");
		// setCompoundDrawables draws with the drawable's own bounds, so they are set before each
		// call.
		stateDrawable.setBounds(0, 0, bound, bound);
		mRetakePhotoBtn.setCompoundDrawables(null, stateDrawable, null, null);

		stateDrawable = DrawableUtils.Ins().createStateListDrawable(
				R.drawable.photo_rotate_normal, "photo_edit_rotate",
				R.drawable.photo_rotate_pressed, "photo_edit_rotate");
		stateDrawable.setBounds(0, 0, bound, bound);
		mRotateBtn.setCompoundDrawables(null, stateDrawable, null, null);

		stateDrawable = DrawableUtils.Ins().createStateListDrawable(
				R.drawable.photo_filter_normal, "photo_edit_filter",
				R.drawable.photo_filter_pressed, "photo_edit_filter");
		stateDrawable.setBounds(0, 0, bound, bound);
		mFilterBtn.setCompoundDrawables(null, stateDrawable, null, null);

		stateDrawable = DrawableUtils.Ins().createStateListDrawable(
				R.drawable.photo_upload_normal, "photo_edit_upload",
				R.drawable.photo_upload_pressed, "photo_edit_upload");
		stateDrawable.setBounds(0, 0, bound, bound);
		mUploadBtn.setCompoundDrawables(null, stateDrawable, null, null);

		stateDrawable = DrawableUtils.Ins().createStateListDrawable(
				R.drawable.photo_save_normal, "photo_edit_save",
				R.drawable.photo_save_pressed, "photo_edit_save");
		stateDrawable.setBounds(0, 0, bound, bound);
		mSaveBtn.setCompoundDrawables(null, stateDrawable, null, null);

	}

	private void releaseBottomRes() {
		// release old bitmap
		if (mRetakePhotoBtn != null) {
			// The drawables are detached from the buttons before their cached bitmaps are released
			// by resource id.
			mRetakePhotoBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);

			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_back_to_cam_normal);

			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_back_to_cam_pressed);

		}
		if (mRotateBtn != null) {
			mRotateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_rotate_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_rotate_pressed);

		}
		if (mFilterBtn != null) {
			mFilterBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);

			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_filter_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_filter_pressed);

		}
		if (mUploadBtn != null) {
			mUploadBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);

			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_upload_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_upload_pressed);

		}
		if (mSaveBtn != null) {
			mSaveBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);

			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_save_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(
					R.drawable.photo_save_pressed);

		}
		if (mImageView != null) {
			// Uses the same photoEdit key that LoadPhotoTask passes to initImage.
			mImageView.releaseImage(PhotoKeyEnum.photoEdit.getmName());
		}

	}

	private void releaseFilterIcons() {
		if (mFilterIconScrollView != null) {

			// Cached bitmaps are released for every normal and selected filter icon id, whether or
			// not a button was built for it.
			for (int i = 0; i < SeriesIcon.filterIconIdsNor.length; i++) {
				ImageManager.Ins().releaseBitmap_EveryThread(
						SeriesIcon.filterIconIdsNor[i]);
			}

			for (int i = 0; i < SeriesIcon.filterIconIdsSel.length; i++) {
				ImageManager.Ins().releaseBitmap_EveryThread(
						SeriesIcon.filterIconIdsSel[i]);
			}
			for (View v : mFilterIcons) {
				IconButtonWithBadge imgView = (IconButtonWithBadge) v;
				if (imgView.getImageResource() != null) {
					imgView.releaseImageRes();
				}
			}
			// Emptying the list lets InitCreateChildIcon build the buttons again.
			mFilterIcons.clear();
		}

	}

	private void refreshImageView() {
		// The counter is raised before the modulo, so the first call gives style 1 and the
		// nineteenth gives 19 % 19 = 0; styles run through 0 to 18, each with its own toast.
		mFilterClickCount++;
		int style = mFilterClickCount % 19;

		switch (style) {
		case 0:
			UiUtils.ShowTotast(this, "原图", Toast.LENGTH_SHORT);
			break;
		case 1:
			UiUtils.ShowTotast(this, "LOMO", Toast.LENGTH_SHORT);
			break;
		case 2:
			UiUtils.ShowTotast(this, "黑白", Toast.LENGTH_SHORT);
			break;
		case 3:
			UiUtils.ShowTotast(this, "哥特", Toast.LENGTH_SHORT);
			break;
		case 4:
			UiUtils.ShowTotast(this, "锐化", Toast.LENGTH_SHORT);
			break;
		case 5:
			UiUtils.ShowTotast(this, "复古", Toast.LENGTH_SHORT);
			break;
		case 6:
			UiUtils.ShowTotast(this, "淡雅", Toast.LENGTH_SHORT);
			break;
		case 7:
			UiUtils.ShowTotast(this, "酒红", Toast.LENGTH_SHORT);
			break;
		case 8:
			UiUtils.ShowTotast(this, "浪漫", Toast.LENGTH_SHORT);
			break;
		case 9:
			UiUtils.ShowTotast(this, "光晕", Toast.LENGTH_SHORT);
			break;
		case 10:
			UiUtils.ShowTotast(this, "清宁", Toast.LENGTH_SHORT);
			break;
		case 11:
			UiUtils.ShowTotast(this, "蓝调", Toast.LENGTH_SHORT);
			break;
		case 12:
			UiUtils.ShowTotast(this, "梦幻", Toast.LENGTH_SHORT);
			break;
		case 13:
			UiUtils.ShowTotast(this, "夜色", Toast.LENGTH_SHORT);
			break;
		case 14:
			UiUtils.ShowTotast(this, "素描", Toast.LENGTH_SHORT);
			break;
		case 15:
			UiUtils.ShowTotast(this, "怀旧", Toast.LENGTH_SHORT);
			break;
		case 16:
			UiUtils.ShowTotast(this, "柔化", Toast.LENGTH_SHORT);
			break;
		case 17:
			UiUtils.ShowTotast(this, "HDR", Toast.LENGTH_SHORT);
			break;
		case 18:
			UiUtils.ShowTotast(this, "油画", Toast.LENGTH_SHORT);
			break;
		default:
			UiUtils.ShowTotast(this, "原图", Toast.LENGTH_SHORT);
			break;
		}
		// The style number goes to the editor view as the filter type directly, without the
		// SeriesIcon.FilterType mapping the icon buttons use.
		mImageView.execFilterAsync(style, mLoadingDialog);

	}

	private LoadPhotoTask mLoadPhotoTask;

	// 等待照片文件出现后再加载到编辑视图
	private class LoadPhotoTask extends AsyncTask<String, Void, Boolean> {

		@Override
		public Boolean doInBackground(final String... paras) {
			// Only the first argument is read; onResume passes the current edit path.
			String path = paras[0];
			File f = new File(path);
			// The task only finishes once the file exists, polling every 100 ms, or once a pause
			// has cancelled it, so the result is always true and onPostExecute never sees a
			// missing file.
			while (!f.exists() && !isCancelled()) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {

			// Runs on the UI thread, so it may change the view and its listeners.
			ViewTreeObserver vto = mImageView.getViewTreeObserver();

			// onResume starts this task on every resume, so a previous layout listener that has
			// not run yet is removed first; otherwise listeners would pile up.
			if (mImageSizeListener != null) {
				vto.removeGlobalOnLayoutListener(mImageSizeListener);
				mImageSizeListener = null;
			}

			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			mImageSizeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

				// This runs on the first global layout only, once the view has its size; a later
				// layout pass would fit the image again and drop the user's zoom.
				@Override
				public void onGlobalLayout() {
					mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					mImageSizeListener = null;
					// The image is loaded from the current path and cached under the photoEdit key
					// that releaseBottomRes later releases.
					mImageView.initImage(mCurrEditPhotoPath,
							PhotoKeyEnum.photoEdit.getmName(),
							1280);
				}
			};
			vto.addOnGlobalLayoutListener(mImageSizeListener);
			// Asks for a layout pass so the listener fires even when the view had already been
			// laid out.
			mImageView.requestLayout();

			logger.info("edit photo: " + mCurrEditPhotoPath);
		}
	}

	private class SaveBmpTask extends AsyncTask<Void, Void, Boolean> {
		private AlbumManager.UnsaveBmpInfo mInnerBmpInfo = null;

		@Override
		public void onPreExecute() {
			// Read on the UI thread before the background work starts, so the task keeps its own
			// reference even after the slot is emptied.
			mInnerBmpInfo = AlbumManager.getIns().getUnsaveBmpInfo();
			mLoadingDialog.show();
		}

		@Override
		public Boolean doInBackground(final Void... paras) {
			// With no unsaved bitmap there is nothing to write, and the task reports success.
			if (mInnerBmpInfo == null) {
				return true;
			}
			String path = mInnerBmpInfo.path;
			String name = mInnerBmpInfo.name;
			Bitmap bmp = mInnerBmpInfo.bmp;

			File file = new File(path);

			// mkdir creates only the last level of the path, so the parent directories must
			// already exist.
			if (!file.exists()) {
				file.mkdir();
			}

			FileOutputStream fos;
			boolean saved = false;
			try {
				File imageFile = new File(path, name);
				// An existing file is deleted and the stream below creates it again; a missing
				// file is created first.
				if (imageFile.exists()) {
					imageFile.delete();
				} else {
					imageFile.createNewFile();
				}
				fos = new FileOutputStream(imageFile);
				// Written as JPEG at quality 100. A write error is logged and the task returns false.
				saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				logger.info(e);

			} catch (IOException e) {
				logger.info(e);
			}

			try {
				Thread.sleep(100);
			} catch (Exception e) {
				logger.info(e);
			}

			return saved;
		}

		@Override
		public void onPostExecute(Boolean result) {

			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

			// The default album is read even after a failed write, but it is only used on success.
			String defAlbumName = AlbumManager.getIns().getDefault();
			// A photo that could not be written is reported, and the screen stays unlocked so it
			// can be saved again.
			if (!result) {
				Toast.makeText(mContext, "保存失败！", 1000).show();
				mUiLock = false;
			} else if (defAlbumName != null) {

				// The first picture of the default album is handed on according to the home state;
				// if the album is empty, a failure toast is shown and no activity starts.
				List<PictureInfo> list = AlbumManager.getIns().getByAlbumName(
						defAlbumName);
				if (list != null && list.size() > 0) {
					Intent intent = new Intent(mContext, HomeActivity.class);

					// HOME_UPLOAD_CONTAIENR adds the picture to the uploads, while
					// HOME_CREATE_CONTAINER and HOME_EDIT_BLOG both make it the container cover;
					// in every case HomeActivity is started.
					if (GlobalStateService.Ins().getHomeState() == HomeStates.HOME_UPLOAD_CONTAIENR) {
						AlbumManager.getIns().addUploadPicture(list.get(0));
					} else if (GlobalStateService.Ins().getHomeState() == HomeStates.HOME_CREATE_CONTAINER) {
						AlbumManager.getIns().setContainerCover(list.get(0));
					} else if (GlobalStateService.Ins().getHomeState() == HomeStates.HOME_EDIT_BLOG) {
						AlbumManager.getIns().setContainerCover(list.get(0));
					}
					startActivity(intent);
				} else {
					logger.error("save photo error : default list is null.");
					Toast.makeText(mContext, "保存失败！", 1000).show();
				}
			}

			// The bitmap copy made in savePhoto is recycled here whether or not the write
			// succeeded.
			if (mInnerBmpInfo != null && mInnerBmpInfo.bmp != null) {
				if (!mInnerBmpInfo.bmp.isRecycled()) {
					mInnerBmpInfo.bmp.recycle();
					mInnerBmpInfo = null;
				}
			}

			// Emptying the slot lets the next savePhoto store a new copy.
			AlbumManager.getIns().setUnsaveBmpInfo(null);
		}
	}

	private class PicturesUploadTask extends AsyncTask<Long, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			// 显示上传窗口
			mProgressDialog.show();
			mProgressDialog.setProg(0);

		}

		@Override
		protected Integer doInBackground(final Long... params) {
			// Starts as the failure code, which is returned as is when there is no path.
			int oper = HomeErrorCode.HOME_FAILURE.mCode;
			if (mCurrEditPhotoPath.equals("")) {
				return oper;
			}
			long containerId = params[0];

			// upload
			oper = sendUploadRequest_Not_UI(containerId, mCurrEditPhotoPath);
			// 假设上传花了一点时间
			for (int i = 0; i < 5; i++) {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Progress is set from a loop of five 800 ms sleeps after the request returns,
				// giving 0, 20, 40, 60 and 80.
				publishProgress(i * 20);
				Log.e("prog", "prog:" + (i * 20) + ", time:" + new Date());
			}

			return oper;
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {

			int value = values[0];
			// mProgressDialog is set to null in onDestroy, so it may be gone by the time this runs.
			if (mProgressDialog != null) {
				mProgressDialog.setProg(value);
			}

		}

		@Override
		protected void onPostExecute(final Integer oper) {
			// The dialog is hidden and its progress reset to 0, so the next upload starts at 0
			// again.
			if (mProgressDialog != null) {
				mProgressDialog.hide();
				mProgressDialog.setProg(0);
			}
			// Only HOME_SUCCESS counts as success; any other code, including the parse-failure
			// default, shows the failure toast.
			if (oper == HomeErrorCode.HOME_SUCCESS.mCode) {
				logger.error("Home upload success:" + oper
						+ ","
						+ HomeErrorCode.parseInt(oper).toString());
				UiUtils.showToastWithPic(mContext, "上传成功",
						R.drawable.face_smile, R.drawable.home_toast_bg, 1000);

			} else {
				logger.error("Home upload error:" + oper
						+ ","
						+ HomeErrorCode.parseInt(oper).toString());
				UiUtils.showToastWithPic(mContext, "上传失败", R.drawable.face_cry,
						R.drawable.home_toast_bg, 1000);
			}

		}

	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// Touches are passed to the editor view only while it is visible; the result of super is
		// returned either way.
		if (mImageView.getVisibility() == View.VISIBLE) {
			// Masking drops the pointer index from the action, so a second finger's
			// ACTION_POINTER_DOWN matches its case; ACTION_POINTER_UP and cancel fall to default.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mImageView.mouseDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				mImageView.mouseMove(event);
				break;
			case MotionEvent.ACTION_UP:
				mImageView.mouseUp();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mImageView.mousePointDown(event);
				break;
			default:
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent lets the following onResume read its PHOTO_PATH extra instead of
		// the old one.
		setIntent(intent);
	}

}
