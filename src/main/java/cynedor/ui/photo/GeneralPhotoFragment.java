/*
 * Shows a live camera preview and lets the user zoom, switch between front and back cameras, and
 * take a photo. The photo is rotated, written as JPEG, added to the media store and the album,
 * then opened in PhotoEditActivity. onCreateView finds the views, counts the cameras, and hooks
 * surface callbacks that open and release the camera. It also applies button drawables, which
 * onDestroyView hands back to ImageManager. On start, any bitmap AlbumManager still holds unsaved
 * is written by SaveBmpTask before the shutter is enabled. An AtomicBoolean UI lock lets one click
 * action run at a time and stays set while paused and for a while after resume.
 */
package cynedor.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

import cynedor.constants.EditPhotoFrom;
import cynedor.constants.GlobalUIState;
import cynedor.constants.PicturesFrom;
import cynedor.constants.ShowWhichAlbum;
import cynedor.model.photo.AlbumManager;
import cynedor.model.photo.PictureInfo;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.DrawableUtils;
import cynedor.utils.UiUtils;

public class GeneralPhotoFragment extends Fragment
{
	private static final Logger logger = Logger.getLogger(GeneralPhotoFragment.class);

	/**
	 * Opened in surfaceCreated and reopened in changeCam; every zoom, focus and capture call goes
	 * through it, so they need the surface to exist first.
	 */
	public Camera mCamera;
	/**
	 * Read once when the surface is created; zoom changes write into this object and push it back
	 * with setParameters.
	 */
	public Camera.Parameters mParam;
	/**
	 * Set when a click action starts; exit never clears it, and taking a photo clears it only in
	 * the picture callback or when space runs out.
	 */
	private AtomicBoolean mUiLock = new AtomicBoolean(false);
	private Context mContext;
	// zoom
	private int mZoomValue;
	public static final int sPerZoomValue = 2;
	public static final int sMinZoomValue = 0;
	public static final int sMaxZoomValue = 10;

	// top
	private ImageView mChangeCamBtn;
	/**
	 * Filled by setCamera; if several cameras face the same way the highest index wins, and an id
	 * with no matching camera keeps its default 0.
	 */
	public int numberOfCameras;
	public int backCameraId;
	public int frontCameraId;
	public int currentCameraId;

	private Button mPlusButton;
	private Button mMinusButton;

	// bottom
	private RelativeLayout mBottomBar;
	private ImageView mExitBtn;
	private ImageView mTakePhotoBtn;
	/**
	 * Raw capture size in KB above which JPEG quality is lowered.
	 */
	public static final double sMaxSize = 1024;
	private SurfaceView mSurfaceView;
	public SurfaceHolder mSurfaceHolder;
	
	/**
	 * Shutter gate: false until onStart finds nothing to save or SaveBmpTask finishes.
	 */
	private boolean mAllowTakePhoto = false;
	/**
	 * Cleared by SaveBmpTask once a thumbnail of the default album's first picture loads.
	 */
	private boolean mIsDefaultGallaryImage = true;

	private GeneralPhotoFragmentListener mListener;

	/**
	 * Supplied through setListener; back is called when the exit button is pressed.
	 */
	public interface GeneralPhotoFragmentListener
	{
		void back();
	}

	public void setListener(GeneralPhotoFragmentListener listener)
	{
		mListener = listener;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		logger.info("GeneralPhotoFragment onStart ");
		// On a new creation nothing here runs, so mAllowTakePhoto keeps its value; otherwise any
		// pending bitmap is saved first and the task enables the shutter when it ends.
		if (!GlobalStateService.Ins().IsNewCreate())
		{
			if (AlbumManager.getIns().getUnsaveBmpInfo() != null)
			{
				SaveBmpTask task = new SaveBmpTask();
				task.execute();
			}
			else
			{
				mAllowTakePhoto = true;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		logger.info("GeneralPhotoFragment onCreateView: " + this.toString());
		
		// With no container there is no view, and none of the setup below runs.
		if (container == null)
		{
			return null;
		}
		else
		{
			// Cleared so a fresh view accepts clicks even if an earlier pause left the lock set.
			mUiLock.set(false);
			View view = inflater.inflate(R.layout.fragment_general_photo, container, false);

			this.mContext = this.getActivity();
			// setUIModule must run first because later steps use the views it finds; setCamera
			// fills numberOfCameras, which setTopButtonsRes reads to show or hide the switch
			// button.
			setUIModule(view);
			setCamera();
			initSurfaceHolder();
			setTopButtonsRes();
			setBottomRes();

			setButtonClicked();

			return view;
		}
	}

	private void setCamera()
	{
		numberOfCameras = Camera.getNumberOfCameras();

		logger.error("GeneralPhoto Camera number: " + numberOfCameras);

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < numberOfCameras; i++)
		{
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				frontCameraId = i;
			}
			else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
			{
				backCameraId = i;
				currentCameraId = backCameraId;
			}
		}
	}

	private void setUIModule(View view)
	{
		mChangeCamBtn = (ImageView) view.findViewById(R.id.general_photo_change_cam);
		mPlusButton = (Button) view.findViewById(R.id.general_photo_plus);
		mMinusButton = (Button) view.findViewById(R.id.general_photo_minus);

		mBottomBar = (RelativeLayout) view.findViewById(R.id.general_photo_bottom);
		mExitBtn = (ImageView) view.findViewById(R.id.general_photo_back);
		mTakePhotoBtn = (ImageView) view.findViewById(R.id.general_take_photo);

		// camera
		mSurfaceView = (SurfaceView) view.findViewById(R.id.general_photo_surface);
		mSurfaceView.setFocusable(true);
		mSurfaceView.setFocusableInTouchMode(true);
		mSurfaceView.setClickable(true);
		// Tapping the preview requests autofocus and only logs the result.
		mSurfaceView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mCamera.autoFocus(new Camera.AutoFocusCallback()
				{

					@Override
					public void onAutoFocus(boolean success, Camera camera)
					{
						Log.e("GeneralPhoto auto focus: ", success + "");
					}
				});
			}
		});
	}

	private void initSurfaceHolder()
	{
		mSurfaceHolder = mSurfaceView.getHolder();// 绑定
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置类型

		// The camera lives only while the surface exists: it is opened in surfaceCreated and
		// released in surfaceDestroyed.
		mSurfaceHolder.addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				// Camera.open() with no id opens the first back-facing camera, whatever
				// currentCameraId holds.
				mCamera = Camera.open();
				mParam = mCamera.getParameters();
				try
				{
					// 设置显示
					mCamera.setDisplayOrientation(90);
					mCamera.setPreviewDisplay(holder);
				}
				catch (Exception e)
				{
					logger.error("General camera error:" + e);
					// If the display cannot be attached, preview never starts and the error is
					// only logged.
					return;
				}
				mCamera.startPreview();
				mCamera.autoFocus(new Camera.AutoFocusCallback()
				{

					@Override
					public void onAutoFocus(boolean success, Camera camera)
					{
					}
				});
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
			}
		});
	}

	private void setButtonClicked()
	{
		// bottom
		mExitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Exit sets the lock and leaves it set, so further clicks are ignored until
				// onCreateView or a delayed unlock clears it.
				if (!mUiLock.get())
				{
					mUiLock.set(true);
					ExitOnClick();
				}// if (!mUiLock.get())
			}
		});

		mTakePhotoBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// mAllowTakePhoto is checked before the lock, so a blocked shutter shows a wait
				// message without touching the lock.
				if (!mAllowTakePhoto)
				{
					UiUtils.showMsg(getActivity(), "请稍后, 相机正在准备.");
				}
				else if (!mUiLock.get())
				{
					mUiLock.set(true);
					TakePhotoOnClick();
				}// if (!mUiLock.get())
			}
		});

		// top
		mChangeCamBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Camera switch and zoom run synchronously, so the lock is released straight
				// after.
				if (!mUiLock.get())
				{
					mUiLock.set(true);
					changeCam();
					mUiLock.set(false);
				}// if (!mUiLock.get())
			}
		});

		mPlusButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				if (!mUiLock.get())
				{
					mUiLock.set(true);
					plusBtnClicked();
					mUiLock.set(false);
				}
			}
		});

		mMinusButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				if (!mUiLock.get())
				{
					mUiLock.set(true);
					minusBtnClicked();
					mUiLock.set(false);
				}
			}
		});
	}

	/** 加镜头焦距 */
	private void plusBtnClicked()
	{
		// Steps by 2 and clamps at 10: from 0 it goes 2, 4, 6, 8, 10; at 10 the test 10 <= 8 fails
		// and the value stays 10. The new zoom is written to the camera and a fresh autofocus is
		// started.
		if (mZoomValue <= (sMaxZoomValue - sPerZoomValue))
		{
			mZoomValue = mZoomValue + sPerZoomValue;
		}
		else
		{
			mZoomValue = sMaxZoomValue;
		}
		mParam.setZoom(mZoomValue);
		mCamera.setParameters(mParam);
		mCamera.autoFocus(new Camera.AutoFocusCallback()
		{

			@Override
			public void onAutoFocus(boolean success, Camera camera)
			{
				Log.e("GeneralPhoto auto focus:", success + "");
			}
		});
	}

	/** 减镜头焦距 */
	private void minusBtnClicked()
	{
		// Mirrors plus: from 1 the test 1 >= 2 fails, so the value drops to 0 rather than -1.
		if (mZoomValue >= (sMinZoomValue + sPerZoomValue))
		{
			mZoomValue = mZoomValue - sPerZoomValue;
		}
		else
		{
			mZoomValue = sMinZoomValue;
		}
		mParam.setZoom(mZoomValue);
		mCamera.setParameters(mParam);
		mCamera.autoFocus(new Camera.AutoFocusCallback()
		{

			@Override
			public void onAutoFocus(boolean success, Camera camera)
			{
				Log.e("GeneralPhoto auto focus:", success + "");
			}
		});
	}

	private void setTopButtonsRes()
	{
		// The switch button is shown only with at least two cameras.
		if (numberOfCameras >= 2)
		{	
			StateListDrawable lsDrawable = DrawableUtils.Ins().createStateListDrawable(R.drawable.photo_btn_exchange_normal, "photo_change_cam_btn", 
					R.drawable.photo_btn_exchange_pressed, "photo_change_cam_btn");
			mChangeCamBtn.setBackgroundDrawable(lsDrawable);
			mChangeCamBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			mChangeCamBtn.setVisibility(View.GONE);
		}
			
			// The minus and plus drawables are set whatever the camera count.
			StateListDrawable lsDrawable = DrawableUtils.Ins().createStateListDrawable(R.drawable.general_photo_minus_normal, "photo_minus_btn_normal", 
																	  R.drawable.general_photo_minus_pressed, "photo_minus_btn_press");
			mMinusButton.setBackgroundDrawable(lsDrawable);
			
			lsDrawable = DrawableUtils.Ins().createStateListDrawable(R.drawable.general_photo_plus_normal, "photo_plus_btn_normal", 
					  R.drawable.general_photo_plus_pressed, "photo_plus_btn_press");
		mPlusButton.setBackgroundDrawable(lsDrawable);
	}

	private void setBottomRes()
	{
		// The bar bitmap and button drawables come from ImageManager; the release methods below
		// hand each resource id back.
		Bitmap bitmap = ImageManager.Ins().getBitmap_EveryThread(R.drawable.photo_bottom_background, "photo_bottom_bar");
		mBottomBar.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
		StateListDrawable lsDrawable = DrawableUtils.Ins().createStateListDrawable(R.drawable.photo_back_to_main_normal, "photo_bottom_back_to_main_btn", 
				  R.drawable.photo_back_to_main_pressed, "photo_bottom_back_to_main_btn");
	    mExitBtn.setBackgroundDrawable(lsDrawable);
	    
	    lsDrawable = DrawableUtils.Ins().createStateListDrawable(R.drawable.photo_take_photo_normal, "photo_bottom_take_photo_btn", 
				  R.drawable.photo_take_photo_pressed, "photo_bottom_take_photo_btn");
	    mTakePhotoBtn.setBackgroundDrawable(lsDrawable);
	}
	/**
	 * Detaches each background before releasing its bitmaps by resource id, then nulls the field
	 * so a repeat call skips it.
	 */
	@SuppressWarnings("deprecation")
	private void releaseTopButtons()
	{
		if(mChangeCamBtn != null)
		{
			mChangeCamBtn.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_btn_exchange_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_btn_exchange_pressed);
			mChangeCamBtn = null;
		}
		if (mPlusButton != null)
		{
			mPlusButton.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.general_photo_plus_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.general_photo_plus_pressed);
			mPlusButton = null;
		}
		if (mMinusButton != null)
		{
			mMinusButton.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.general_photo_minus_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.general_photo_minus_pressed);
			mMinusButton = null;
		}
	}
	/**
	 * Same pattern as releaseTopButtons for the bottom bar and its two buttons.
	 */
	@SuppressWarnings("deprecation")
	private void releaseBottomButtons()
	{
		if(mBottomBar != null)
		{
			mBottomBar.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_bottom_background);
			mBottomBar = null;
		}
		
		if(mExitBtn != null)
		{
			mExitBtn.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_back_to_main_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_back_to_main_pressed);
			mExitBtn = null;
		}
		
		if(mTakePhotoBtn != null)
		{
			mTakePhotoBtn.setBackgroundDrawable(null);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_take_photo_normal);
			ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_take_photo_pressed);
			mTakePhotoBtn = null;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		logger.info("GeneralPhotoFragment onPause ");

		// 锁住。以免resume时没有来得及消息循环中的动画执行完毕，造成不能点击。
		mUiLock.set(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Marks the photo UI as active in global state.
		GlobalStateService.Ins().SetState(GlobalUIState.UI_PHOTO, true);
		
		// Warns once: after the warning the check flag is turned off, so later resumes skip it. 20
		// << 20 is 20,971,520.
		if (AlbumManager.getIns().isAllowCheckAlbumSpace() == true)
		{
			if (!AlbumManager.getIns().checkSpaceEnough(20 << 20))
			{
				UiUtils.showMsg(getActivity(), "当前您的手机内存不足20M，为了保证您正常拍摄，请您清理手机内存后再继续！");
				AlbumManager.getIns().setIsAllowCheckAlbumSpace(false);
			}
		}
		// The lock set in onPause is cleared by UiUtils.delayUnlock, given 2000.
		UiUtils.delayUnlock(mUiLock, 2000);

		// Resets the tracked camera to the back one and updates the zoom buttons to match.
		currentCameraId = backCameraId;
		showOrHidePlusMinus();

	}

	@Override
	public void onStop()
	{
		super.onStop();
		logger.info("GeneralPhotoFragment onStop");
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		logger.info("GeneralPhotoFragment onDestroyView");
		
		// Drawable bitmaps are released here because the views go away with this call.
		releaseTopButtons();
		releaseBottomButtons();
	}
	
	
	/**
	 * Writes AlbumManager's pending bitmap as a JPEG at quality 100 to path/name. It then reloads
	 * the default album's first picture and, if the write succeeded, recycles the bitmap and clears
	 * the pending entry. Photos are blocked for the whole run.
	 */
	private class SaveBmpTask extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * Read on the UI thread in onPreExecute, so the background work uses one snapshot.
		 */
		private AlbumManager.UnsaveBmpInfo mInnerBmpInfo = null;
		
		@Override
		public void onPreExecute()
		{
			// 不允许拍照。
			mAllowTakePhoto = false;
			
			mInnerBmpInfo = AlbumManager.getIns().getUnsaveBmpInfo();
		}
		
		@Override
		public Boolean doInBackground(Void... paras)
		{
			// Nothing pending counts as success.
			if (mInnerBmpInfo == null)
			{
				return true;
			}
			
			// 保存图片。
			String path = mInnerBmpInfo.path;
			String name = mInnerBmpInfo.name;
			Bitmap bmp = mInnerBmpInfo.bmp;
			
			
			File file = new File(path);
			// mkdir creates only the last directory level.
			if (!file.exists())
			{
				file.mkdir();
			}
			try
			{
				File imageFile = new File(path, name);
				// An existing file is deleted and the stream then creates a new one; otherwise an
				// empty file is created first.
				if (imageFile.exists())
				{
					imageFile.delete();
				}
				else
				{
					imageFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(imageFile);
				boolean saved = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				// A write that failed (a full card) keeps the pending entry, as the errors below do.
				if (!saved)
				{
					return false;
				}
			}
			catch (FileNotFoundException e)
			{
				// Write errors are logged and the task returns false, so the pending entry is
				// kept.
				logger.info(e);
				return false;
			}
			catch (IOException e)
			{
				logger.info(e);
				return false;
			}

			// 等待资源释放。
			try
			{
				Thread.sleep(1000);

			}
			catch (Exception e)
			{
				logger.info(e);
			}
			return true;
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onPostExecute(Boolean result)
		{
			// Whatever the save result, the default album's first picture is dropped from and
			// reloaded into ImageManager's 256 px cache so the gallery entry shows the newest
			// image.
			if (AlbumManager.getIns().getDefault() != null)
			{
				String defAlbumName = AlbumManager.getIns().getDefault();
				List<PictureInfo> list = AlbumManager.getIns().getByAlbumName(defAlbumName);
				if (list != null && list.size() > 0)
				{
					String path = list.get(0).getmPath();
					logger.info("set gallary entry image: " + path);
					ImageManager.Ins().releaseBitmapWithPx_EveryThread(path, 256, PhotoKeyEnum.photo.getmName());
					Bitmap bmp = ImageManager.Ins().getBitmapWithPx_Not_UI(path, 256, PhotoKeyEnum.photo.getmName());
					
					if (bmp != null)
					{
						mIsDefaultGallaryImage = false;
					}
				}
			}
			
			// 回收
			if (result && mInnerBmpInfo.bmp != null)
			{
				if (!mInnerBmpInfo.bmp.isRecycled())
				{
					mInnerBmpInfo.bmp.recycle();
					mInnerBmpInfo = null;
				}
			}
			
			// Cleared after a successful save so that the next onStart does not save the same
			// bitmap again.
			if (result)
			{
				AlbumManager.getIns().setUnsaveBmpInfo(null);
			}
			
			// The shutter is re-enabled after both success and failure.
			mAllowTakePhoto = true;
		}
	}

	/**
	 * Sets the album type and picture source in shared state before opening PicturesActivity,
	 * which reads them.
	 */
	private void GallaryOnClick()
	{
		AlbumManager.getIns().setmType(ShowWhichAlbum.Show5SAlbum);
		GlobalStateService.Ins().setPicturesFrom(PicturesFrom.PICTURES_FROM_PHOTO);
		Intent intent = new Intent(getActivity(), PicturesActivity.class);
		startActivity(intent);
	}

	private void TakePhotoOnClick()
	{
		// 5 << 20 is 5,242,880; when the check fails, the message is shown and the lock is
		// released at once.
		if (AlbumManager.getIns().checkSpaceEnough(5 << 20))
		{
			final String photoName = AlbumManager.getIns().getTakePhotoPath();
			Log.e("photoName", photoName);

			try
			{

				// Focus errors are logged and capture goes on regardless.
				mCamera.autoFocus(new Camera.AutoFocusCallback()
				{

					@Override
					public void onAutoFocus(boolean success, Camera camera)
					{
						Log.e("GeneralPhoto auto focus:", success + "");
					}
				});
			}
			catch (Exception e)
			{
				logger.error(e);
				Log.e("General Photo", "GeneralPhoto auto focus error.");
			}
			// The callback runs later. It records the photo once the file is written and then
			// clears the lock.
			mCamera.takePicture(null, null, new Camera.PictureCallback()
			{

				@Override
				public void onPictureTaken(byte[] data, Camera camera)
				{
					Bitmap bitmap = null;

					try
					{
						// The decoded bitmap is rotated 90 degrees, matching the preview
						// orientation, and the rotated copy replaces it.
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						Matrix matrix = new Matrix();
						matrix.reset();
						matrix.postRotate(90);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						File file = new File(photoName);
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
						int compression = 100;
						// size of the raw picture in KB
						double mid = data.length / 1024;
						// Quality falls with the square root of the size ratio: 4,194,304 bytes
						// gives mid 4096, and 100 * sqrt(1024 / 4096) = 50. Integer division drops
						// the fractional KB before the test.
						if (mid > sMaxSize)
						{
							compression = (int) (100 * Math.sqrt(sMaxSize / mid));
						}
						logger.error("GeneralPhoto compression:" + compression);
						Log.e("GeneralPhoto", "GeneralPhoto compression:" + compression);
						try
						{
							bitmap.compress(Bitmap.CompressFormat.JPEG, compression, bos);
							bos.flush();
						}
						finally
						{
							bos.close();
						}
						// Registers the file with the system gallery, records it in the album,
						// then opens the editor with its path.
						MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
						AlbumManager.getIns().savePhoto(photoName);

						goPhotoEditActivity(photoName);

					}
					catch (FileNotFoundException e)
					{
						Log.e("GeneralPhoto:", photoName + " File not found");
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					finally
					{
						// The lock is cleared whether writing succeeded or failed.
						mUiLock.set(false);
						bitmap.recycle();
					}
				}
			});
		}
		else
		{
			UiUtils.showMsg(getActivity(), "您的相册空间已满, 照片保存失败!");
			mUiLock.set(false);
		}
	}

	private void goPhotoEditActivity(String photoName)
	{
		// The editor learns its source from global state and the path from the photo_path extra.
		GlobalStateService.Ins().setEditPhotoFrom(EditPhotoFrom.EDIT_PHOTO_FROM_GENERAL);

		Intent intent = new Intent(getActivity(), PhotoEditActivity.class);

		// 将照片路径传递到照片处理界面
		intent.putExtra("photo_path", photoName);
		startActivity(intent);
	}

	private void ExitOnClick()
	{
		// Without a listener, the exit click does nothing but leave the lock set.
		if(mListener != null)
			mListener.back();
	}

	private void showOrHidePlusMinus()
	{
		// Zoom buttons are hidden only when the front camera is current and at least two cameras
		// exist.
		if (numberOfCameras >= 2 && currentCameraId == frontCameraId)
		{
			mPlusButton.setVisibility(View.GONE);
			mMinusButton.setVisibility(View.GONE);
		}
		else
		{
			mPlusButton.setVisibility(View.VISIBLE);
			mMinusButton.setVisibility(View.VISIBLE);
		}
	}

	private void changeCam()
	{
		// Toggles between the two ids, then shows or hides the zoom buttons for the new one.
		if (currentCameraId == backCameraId)
		{
			currentCameraId = frontCameraId;
		}
		else
		{
			currentCameraId = backCameraId;
		}
		showOrHidePlusMinus();

		// The current camera is stopped and released before the other id is opened on the same
		// holder; if attaching the display fails, the new camera stays open without preview.
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
		mCamera = Camera.open(currentCameraId);
		try
		{
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mSurfaceHolder);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		mCamera.startPreview();
	}
}
