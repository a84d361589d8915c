/*
 * Shows one cached bitmap in an ImageView through a matrix: it fits the bitmap to the view,
 * rotates it in quarter turns, toggles a fixed zoom on double tap or pinch, and pans while zoomed.
 * The host forwards touch events to mouseDown, mousePointDown, mouseMove and mouseUp. These share
 * mMode, the start coordinates and mIsBig to choose between dragging and zooming. initImage loads
 * the bitmap through ImageManager and must run first, because resize, rotation and filtering read
 * mCurrImage and the fit values that resize stores. Filters and saves can run on an AsyncTask that
 * works on a copy of the bitmap, shows an optional LoadingDialog, and swaps in or writes the
 * result when it finishes.
 */
package cynedor.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.ImageUtil;

public class EditorImageView extends ImageView {
	
	private static final Logger logger = Logger.getLogger(EditorImageView.class);
	
	//bitmap
	private Bitmap mCurrImage = null;
	/**
	 * Together with mImageBorder and the cache key, this identifies the bitmap to release from
	 * ImageManager; it is reset to "" after each release.
	 */
	private String mCurrImagePath = "";
	private LoadingDialog mLoadingDlg = null;
	/**
	 * Pixel bound passed to ImageManager on both load and release; initImage skips reloading only
	 * when both the path and this border match.
	 */
	private int mImageBorder = 720;
	
	//move
	private float mStartX;
	private float mStartY;
	private float mEndX;
	private float mEndY;
	
	//zoom
	private float mStartDistance;
	private float mEndDistance;
	
	//mode
	private int mMode = 0;
	
	static final int NONE = 0;			//空闲状态
	static final int DRAG = 1;			//拖动状态
	static final int ZOOM = 2;			//缩放
	
	static final float MAX_ZOOMIN = 3;	//最大放大大小
	
	static final int DOUBLE_CLICK_TIME_SPACE = 300;//双击时间间隔
	static final int DOUBLE_POINT_DISTANCE = 10;//双指最小距离
	
	/**
	 * True while the zoomed matrix is applied; changeSize flips it, and a single press starts DRAG
	 * only while it is set.
	 */
	private boolean mIsBig = false;
	/**
	 * Set by initImage and cleared after an async save, so the next initImage reloads even for the
	 * same path.
	 */
	private boolean mIsInit = false;
	
	/**
	 * One matrix carries rotation, fit scale and offset; every transform either rebuilds it or
	 * post-multiplies it, then hands it to setImageMatrix.
	 */
	private Matrix mImgMatrix = new Matrix();
	
	/**
	 * Event time of the previous single-pointer press, compared against DOUBLE_CLICK_TIME_SPACE
	 * milliseconds.
	 */
	private long mLastClickTime = 0;
	
	/**
	 * Extra factor applied on top of the fit scale when zooming in. Resize sets it to 1/mScale +
	 * 0.5 when the fit shrank the image by less than MAX_ZOOMIN, so mScale 0.5 gives 2.5.
	 */
	private float mBigScale = MAX_ZOOMIN;
	
	//当前状态偏移
	private float mSubX;
	private float mSubY;
	
	/**
	 * Set by changeSize on zoom-in; mouseMove applies finger movement only on the axes flagged
	 * here.
	 */
	private boolean mIsMoveX = false;
	private boolean mIsMoveY = false;
	
	/**
	 * Degrees accumulated in steps of 90 without wrapping; the parity of mRotationCount decides
	 * whether width and height swap when fitting.
	 */
	private float mRotation = 0;
	private int mRotationCount = 0; 	//旋转次数
	
	/**
	 * View size captured by resize; it is the box the image is fitted and clamped to.
	 */
	private float mContentMaxW;
	private float mContentMaxH;
	
	/**
	 * Bitmap pixel size; every rotation pivots on its center.
	 */
	private float mPrimaryW;
	private float mPrimaryH;
	
	/**
	 * Most negative translation allowed while zoomed, equal to view size minus zoomed image size.
	 */
	private float mLimitX1;
	private float mLimitY1;
	
	/**
	 * Fit scale from resize or execRotateAnim, chosen so the rotated image fits inside the view.
	 */
	private float mScale;

	public EditorImageView(Context context) {
		super(context);
	}
	
	public EditorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EditorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean isInit() {
		return mIsInit;
	}
	
	// click event
	public void mouseDown(MotionEvent event) {
		
		// Each press starts from NONE. A second single-pointer press within 300 ms inside the view
		// toggles zoom around that point; otherwise a press while zoomed starts a drag.
		mMode = NONE;
		
		mStartX = event.getRawX();
		mStartY = event.getRawY();
		
		if (event.getPointerCount() == 1) {
			if (event.getEventTime() - mLastClickTime < DOUBLE_CLICK_TIME_SPACE) {
				if(hitPicRect(mStartX, mStartY)) {
					changeSize(mStartX, mStartY);
				}
			} else {
				if (mIsBig) {
					mMode = DRAG;
				}
			}
		}
		
		// The time is recorded even after a toggle, so a third quick tap counts as another double
		// tap.
		mLastClickTime = event.getEventTime();
	}
	
	/**
	 * In DRAG, shifts the matrix by the raw finger movement since the last event. In ZOOM with two
	 * pointers, a change in finger spacing of more than 10 px zooms in (fingers apart, at fit
	 * size) or back out (fingers together, while zoomed), then leaves ZOOM so one pinch toggles
	 * only once.
	 */
	public void mouseMove(MotionEvent event) {
		
		if (mMode == DRAG && (mIsMoveX || mIsMoveY)) {
			
			float x_axis = 0;
			float y_axis = 0;
			
			if (mIsMoveX) {
				mEndX = event.getRawX();
				x_axis = mEndX - mStartX;
			}
			
			if (mIsMoveY) {
				mEndY = event.getRawY();
				y_axis = mEndY - mStartY; 
			}
			
			logger.info("x_axis move: " + x_axis + " y_axis move:" + y_axis);
			
			mImgMatrix.postTranslate(x_axis, y_axis);	//平移图片
			
			// The end point becomes the new start, so each event adds only the movement since the
			// previous one.
			mStartX = mEndX;
			mStartY = mEndY;
			
			setImageMatrix(mImgMatrix);

		} else if (mMode == ZOOM && event.getPointerCount() > 1) {
			
			mEndDistance = getDistance(event);
			
			float moveLen = mEndDistance - mStartDistance;
			
			if (Math.abs(moveLen) > DOUBLE_POINT_DISTANCE) {
				
				if (mIsBig) {
					if (moveLen < 0) {
						changeSize(0, 0);
						mMode = NONE;
					}
				} else {
					
					if (moveLen > 0) {
						
						// The midpoint of the two fingers, in view coordinates, is the zoom
						// anchor.
						float x = event.getX(0) / 2 + event.getX(1) / 2;
						float y = event.getY(0) / 2 + event.getY(1) / 2;
						
						changeSize(x, y);
						
						mMode = NONE;
					}
				}
			}
		}
	}
	
	public void mouseUp() {
		mMode = NONE;
	}

	/**
	 * Called when a second pointer goes down; it records the finger spacing and enters ZOOM only
	 * if that spacing exceeds 10 px.
	 */
	public void mousePointDown(MotionEvent event) {
		

		mStartDistance = getDistance(event);	//计算两点长度
		
		if (mStartDistance > DOUBLE_POINT_DISTANCE) {		
			mMode = ZOOM;
		} else {
			mMode = NONE;
		}
	}
	
	@SuppressLint("FloatMath")
	private float getDistance(MotionEvent event) {
		
		// Distance between pointers 0 and 1, so the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		
		return FloatMath.sqrt(x * x + y * y);
	}
	
	
	/**
	 * Zooming out rebuilds the fit matrix from the stored mRotation, mScale, mSubX and mSubY.
	 * Zooming in post-scales the current matrix by mBigScale, then translates so (x, y) stays in
	 * place, clamped so no image edge pulls inside the view.
	 */
	private void changeSize(float x, float y) {
		
		if (mIsBig) {	//放大状态
			
			mImgMatrix.reset();	//设置为原始矩阵

			float px = mPrimaryW / 2;
			float py = mPrimaryH / 2;

			mImgMatrix.postRotate(mRotation, px, py);
			mImgMatrix.postScale(mScale, mScale);				//图片再缩放
			mImgMatrix.postTranslate(mSubX, mSubY);				//图片再滑动
			
			mIsBig = false;
		} else {		//原始状态
			
			mImgMatrix.postScale(mBigScale, mBigScale);
			
			// Example: with mBigScale 2 and x 100, transX is -100, so the point scaled out to 200
			// lands back at 100.
			float transX = - (mBigScale - 1) * x;
			float transY = - (mBigScale - 1) * (y - getTop());

			// An odd rotation count swaps the displayed width and height.
			float shownW = (mRotationCount % 2 == 0) ? mPrimaryW : mPrimaryH;
			float shownH = (mRotationCount % 2 == 0) ? mPrimaryH : mPrimaryW;
			float currentWidth = shownW * mScale * mBigScale; //现在图片的宽度
			float currentHeight = shownH * mScale * mBigScale;
			
			// y limit
			mLimitY1 = -(currentHeight - mContentMaxH);
			
			mIsMoveY = true;

			float currentSubY = mBigScale * (mContentMaxH - shownH * mScale) / 2;
			// Keeps the zoomed top at or above the view top and the bottom at or below the view
			// bottom. With view height 1000, fitted height 800 and mBigScale 2, currentSubY is
			// 200, currentHeight is 1600, and transY is held between -800 and -200.
			if (-transY < currentSubY ) {
				transY = - currentSubY;
			}	
			if (currentSubY + transY < mLimitY1) {
				transY = - (currentHeight + currentSubY - mContentMaxH);
			}

			// x limit
			mLimitX1 = -(currentWidth - mContentMaxW);
			
			mIsMoveX = true;
			
			// Same clamp for the horizontal axis, using the displayed width.
			float currentSubX = mBigScale * (mContentMaxW - shownW * mScale) / 2;
			if (-transX < currentSubX ) {
				transX = - currentSubX;
			}
			if (currentSubX + transX < mLimitX1) {
				transX = - (currentWidth + currentSubX - mContentMaxW);
			}
			
			mImgMatrix.postTranslate(transX, transY);
			
			mIsBig = true;
		}
		
		setImageMatrix(mImgMatrix);
	}
	
	/**
	 * Clears only the stored rotation; the matrix keeps its turn until resize or execRotateAnim
	 * rebuilds it.
	 */
	public void resetRotation() {
		mRotation = 0;
		mRotationCount = 0; 
	}
	
	/**
	 * With the same path (same reference or equal text) and the same border after initialization,
	 * it only refits. Otherwise it releases the previous bitmap and loads the new one. A null load
	 * returns before setImageBitmap and resize.
	 */
	public void initImage(String imagePath, String cacheKey, int border)
	{
		if (true == mIsInit && (imagePath == mCurrImagePath || (imagePath != null && imagePath.equals(mCurrImagePath))) && border == mImageBorder) {
			if (mCurrImage != null) {
				resize();
			}			
			return;
		}

		 mIsInit = true;
		
		// release rc
		if (mCurrImage != null) {
			// The release uses the previous path and border, so it must run before those fields
			// are overwritten below.
			ImageManager
					.Ins()
					.releaseBitmapWithPx_EveryThread(	
							mCurrImagePath,
							mImageBorder,
							cacheKey);
			mCurrImagePath = "";
		}
		mImageBorder = border;
		logger.info("border:"+border);
		mCurrImagePath = imagePath;
		mCurrImage = ImageManager.Ins().getBitmapWithPx_Not_UI(imagePath, mImageBorder, cacheKey);
		
		if (mCurrImage == null) {
			logger.info("EditorImageView load image: " + imagePath + " error, not initImage.");
			return;
		}
		
		setImageBitmap(mCurrImage);
		
		if (mCurrImage != null) {
			resize();
		}
	}
	
	/**
	 * Reads the view bounds, so it must run after layout. It resets the matrix, rotates about the
	 * bitmap center, scales to fit and centers. Example: a 720x1280 view with a 1440x960 bitmap at
	 * rotation 0 gives mScale 0.5, mBigScale 2.5, mSubX 0 and mSubY 400.
	 */
	public void resize() {
		
		mImgMatrix.reset();

		setScaleType(ScaleType.MATRIX);
		
		mContentMaxW = Math.abs(getRight() - getLeft());		//内容宽度
		mContentMaxH = Math.abs(getTop() - getBottom());		//内容高度
		
			
		logger.info("measuredheight:"+getMeasuredHeight());


		mPrimaryW = (float)mCurrImage.getWidth();
		mPrimaryH = (float)mCurrImage.getHeight();

		float px = mPrimaryW / 2;
		float py = mPrimaryH / 2;

		mImgMatrix.postRotate(mRotation, px, py);

		if (mRotationCount % 2 == 0) {

			mScale = Math.min(mContentMaxW / mPrimaryW, mContentMaxH / mPrimaryH);

			// mBigScale changes only when mScale is below 1 and 1/mScale is below 3; otherwise it
			// keeps its previous value, initially 3.
			if(mScale<1){
				if((1 / mScale) < MAX_ZOOMIN){
					mBigScale = (float)(1 / mScale + 0.5);
				}			
			}

			logger.info("rotation scale: " + mScale);
			mImgMatrix.postScale(mScale, mScale);

		} else {
			
			mScale = Math.min(mContentMaxW / 
						mPrimaryH, mContentMaxH / mPrimaryW);	
			
			if (mScale < 1) {
				if ((1 / mScale) < MAX_ZOOMIN) {
					mBigScale = (float)(1 / mScale + 0.5);
				}	
			}

			logger.info("rotation scale: " + mScale);
			
			mImgMatrix.postScale(mScale, mScale);
		}

		// Offsets use the unrotated size in both branches. Rotating about the bitmap center keeps
		// that center fixed, so after scaling and this shift the center sits at the view center
		// either way.
		mSubX = (mContentMaxW - mPrimaryW * mScale) / 2;
		mSubY = (mContentMaxH - mPrimaryH * mScale) / 2;

		mImgMatrix.postTranslate(mSubX, mSubY);
		
		setImageMatrix(mImgMatrix);
		
		logger.info(
				"mContentMaxW: " + mContentMaxW + 
				"mContentMaxH: " + mContentMaxH + 
				"mSubX: " + mSubX + 
				"mSubY: " + mSubY + 
				"mScale: " + mScale
				);
	}
	
	/**
	 * Clears the drawable, releases the cached bitmap and recycles the displayed bitmap when it is
	 * a separate filtered one. It returns early, releasing nothing, when there is no drawable or
	 * bitmap.
	 */
	public void releaseImage(String cacheKey) {
		
		BitmapDrawable d = (BitmapDrawable) getDrawable();
		if (d == null) {
			return;
		}
		
		Bitmap bmp = d.getBitmap();
		if (bmp == null) {
			return;
		}
		
		setImageBitmap(null);
		
		logger.info("recycled bitmap releaseImage1");
		ImageManager
		   .Ins()
		   .releaseBitmapWithPx_EveryThread(	
					mCurrImagePath,
				    mImageBorder,
				    cacheKey
				);
		   mCurrImagePath = "";
		
		// The ImageManager bitmap is left to the release call above; only a separate filtered
		// bitmap is recycled here.
		if (bmp != mCurrImage && bmp != null && false == bmp.isRecycled()) {
			logger.info("recycled bitmap releaseImage2");
			bmp.recycle();
		}
		
		mCurrImage = null;

	}
	
	@SuppressLint("NewApi")
	public void execRotateAnim() {
		
		mIsBig = false;
		mRotation += 90;
		mRotationCount++;
		
		mImgMatrix.reset();

		float px = mPrimaryW / 2;
		float py = mPrimaryH / 2;

		mImgMatrix.postRotate(mRotation, px, py);

		if (mRotationCount % 2 == 0) {
			
			mScale = Math.min(mContentMaxW / mPrimaryW, mContentMaxH / mPrimaryH);
			
			if (mScale < 1) {
				if ((1 / mScale) < MAX_ZOOMIN) {
					mBigScale = (float)(1 / mScale + 0.5);
				}			
			}

			logger.info("rotation scale: " + mScale);
			mImgMatrix.postScale(mScale, mScale);
		} else {
			
			mScale = Math.min(mContentMaxW / 
						mPrimaryH, mContentMaxH / mPrimaryW);	
			
			if (mScale < 1) {
				if ((1 / mScale) < MAX_ZOOMIN) {
					mBigScale = (float)(1 / mScale + 0.5);
				}	
			}
			
			logger.info("rotation scale: " + mScale);
			
			mImgMatrix.postScale(mScale, mScale);
		}

		mSubX = (mContentMaxW - mPrimaryW * mScale) / 2;
		mSubY = (mContentMaxH - mPrimaryH * mScale) / 2;
		mImgMatrix.postTranslate(mSubX, mSubY);
		
		setImageMatrix(mImgMatrix);
				
	}
	/**
	 * Style 0 restores mCurrImage. Other styles filter it with ImageUtil.changeStyle on the
	 * calling thread, then recycle the replaced bitmap unless it is mCurrImage.
	 */
	public void execFilter(int style)
	{
		if (style == 0) {
			//原图
			setImageBitmap(mCurrImage);			
		} else {
			Bitmap newBitmap = ImageUtil.changeStyle(mCurrImage, style);

			// recycle old one 
			BitmapDrawable d = (BitmapDrawable) getDrawable();			
			Bitmap old = d.getBitmap();
			
			setImageBitmap(newBitmap);

			if (old != null) {
				if (old == mCurrImage) {
					return;
				}
				logger.info("recycled bitmap execFilter");
				old.recycle();
			}					
		}
	}
	
	/**
	 * The dialog is kept in mLoadingDlg and dismissed by FilterTask.onPostExecute; style 0 shows
	 * the original at once without the dialog.
	 */
	public void execFilterAsync(int style, LoadingDialog loadingDialog) {
		mLoadingDlg = loadingDialog;
		
		if (style == 0) {
			//原图
			setImageBitmap(mCurrImage);			
		} else {
			//显示遮罩框
			if (null == mCurrImage) {	
				logger.info("mCurrImage is null, not filter deal.");
				return;
			}
			
			if (null != mLoadingDlg) {
				mLoadingDlg.show();
				logger.info("image filter loadingDlg show.");
			}
			
			// 异步处理
			FilterTask task = new FilterTask();
			task.execute(style);
		}
	}

	/**
	 * Writes the displayed bitmap, rotated by mRotation, as JPEG at quality 100; the directory is
	 * created with a single mkdir.
	 */
	public void saveImage(String savePathString, String savefileName) {
		
		BitmapDrawable d = (BitmapDrawable) getDrawable();
		
		Bitmap bmp = d.getBitmap();
			
		//旋转
		bmp = ImageUtil.imageRotation(bmp, (int)mRotation);
				
		//save image.
		File file = new File(savePathString);
		if (!file.exists()) {
			file.mkdir();
		}
		
		try {
			File imageFile = new File(savePathString, savefileName);
			if (imageFile.exists()) {
				imageFile.delete();
			}
			else {
				imageFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(imageFile);			
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			logger.info(e);
		} catch (IOException e) {
			logger.info(e);
		}
	}
	
	/**
	 * Callback run after an async save completes, or immediately when there is nothing to save.
	 */
	public interface IAfterSave {
		public abstract void operate();
	}

	public void saveImageAsync(String pathString, 
			String fileNameString, 
			LoadingDialog loadingDialog,
			IAfterSave iAfterSave) {
		
		// When nothing changed, the callback runs at once and no dialog or task starts.
		if (false == checkUserOperate()) {
			if (iAfterSave != null) {
				iAfterSave.operate();
			}
			return;
		}
		
		mLoadingDlg = loadingDialog;
		
		//显示遮罩框
		if (null != mLoadingDlg) {
			mLoadingDlg.show();
			logger.info("image filter loadingDlg show.");
		}
		
		// 异步处理
		SaveImageTask task = new SaveImageTask();
		task.execute(pathString, fileNameString, iAfterSave);
		
	}
	
	/**
	 * True when a filtered bitmap is shown instead of mCurrImage, or when the rotation is not a
	 * whole number of turns; four quarter turns (360) count as unchanged.
	 */
	public boolean checkUserOperate() {
		
		BitmapDrawable d = (BitmapDrawable) getDrawable();
		
		// if not changed, no need to do.
		Bitmap curBmp = null;
		if (d != null) {
			curBmp = d.getBitmap();
		}
		 
		if (curBmp != mCurrImage) {

			return true;
		}else if((int)mRotation % 360 != 0){

			return true;
		}
		
		return false;
	}
	
	private class SaveImageTask extends AsyncTask<Object, Void, Integer>
	{
		private Bitmap mUndealBmp = null;
		private float mR = 0;
		private IAfterSave mAfterSave = null;

		@Override                     
        public void onPreExecute() {
			// The rotation and a mutable copy of the shown bitmap are taken on the UI thread,
			// before the background step.
			mR = mRotation;
			
			BitmapDrawable d = (BitmapDrawable) getDrawable();
			if (null != d) {
				Bitmap tmp = d.getBitmap();
				mUndealBmp = tmp.copy(tmp.getConfig(), true);
			}

        }

		/**
		 * Parameters are the directory, the file name and an optional IAfterSave.
		 */
		public Integer doInBackground(Object... paras) {
			String savePathString = (String)paras[0];
			String savefileName = (String)paras[1];
			
			if (paras.length >= 3) {
				mAfterSave = (IAfterSave)paras[2];
			}
			
			if (null == mUndealBmp) {
				logger.info("unsave image is null.");
				return 0;
			}
			
			Bitmap bmp = ImageUtil.imageRotation(mUndealBmp, (int)mR);

			//save image.
			File file = new File(savePathString);
			if (!file.exists()) {
				file.mkdir();
			}
			
			File imageFile = new File(savePathString, savefileName);

			try {
				if (imageFile.exists()) {
					imageFile.delete();
				}
				else {
					imageFile.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(imageFile);			
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				
				fos.flush();
				fos.close();

			} catch (FileNotFoundException e) {
				logger.info(e);
				return 0;
			} catch (IOException e) {
				logger.info(e);
				return 0;
			}	
			
			// make sure that file saved.
			File f = new File(savePathString, savefileName);
			// This polls once a second, for at most 10 seconds, until the file appears. The result
			// is 0 when there was no drawable to copy or the file could not be written.
			int idx = 0;
			
			while (false == f.exists() && idx < 10) {
				try {
					Thread.sleep(1000);
					idx++;
				} catch (Exception e) {
					logger.info(e);
				}
			}
			
			return 1;
		}
		
		@Override
		public void onPostExecute(Integer result) {
			//隐藏遮罩框
			if (null != mLoadingDlg) {
				mLoadingDlg.dismiss();
				logger.info("image save loadingDlg dismiss.");
				mLoadingDlg = null;
			}
			
			// Clearing this makes the next initImage reload even for the same path and border.
			mIsInit = false;
			
			if (1 == result) {
				logger.info("Image save success.");
			} else {
				logger.info("Image save failure.");
			}
			
			if (null != mAfterSave) {
				mAfterSave.operate();
			}
		}
	}
	
	/**
	 * Copies mCurrImage on the UI thread, filters the copy in the background and recycles it, then
	 * swaps in the result on the UI thread.
	 */
	private class FilterTask extends AsyncTask<Integer, Void, Bitmap>
	{
		private Bitmap mUndealBmp = null;

		@Override                     
        public void onPreExecute() {
			// Needs a non-null mCurrImage, which execFilterAsync checks before starting the task.
			mUndealBmp = mCurrImage.copy(mCurrImage.getConfig(), true);
        }
		
		public Bitmap doInBackground(Integer... paras) {
			Bitmap newBitmap = ImageUtil.changeStyle(
					mUndealBmp, 
					paras[0]);		
			
			if (null != mUndealBmp && false == mUndealBmp.isRecycled()) {
				logger.info("recycled bitmap FilterTask doInBackground");
				mUndealBmp.recycle();
				mUndealBmp = null;
			}
			
            return newBitmap;
		}
		
		@Override
		public void onPostExecute(Bitmap newBitmap) {
			//隐藏遮罩框
			if (null != mLoadingDlg) {
				mLoadingDlg.dismiss();
				mLoadingDlg = null;
			}
			
			BitmapDrawable d = (BitmapDrawable) getDrawable();			
			Bitmap old = d.getBitmap();
			
			if(newBitmap != null){
				setImageBitmap(newBitmap);
			}

			// The replaced bitmap is recycled unless it is mCurrImage, so filters applied in
			// sequence don't keep intermediate bitmaps.
			if (old != null) {
				if (old == mCurrImage) {
					return;
				}
				logger.info("recycled bitmap FilterTask onPostExecute");
				old.recycle();
			}	
		}
	}
	
	// current bitmap with the rotation applied
	public Bitmap getCurShowBmp() {
		BitmapDrawable d = (BitmapDrawable) getDrawable();
		// Null when there is no drawable or it holds no bitmap.
		if (d == null) {
			return null;
		}
		
		Bitmap bmp = d.getBitmap();
		if (bmp == null) {
			return null;
		} 
		
		//create a new one
		return ImageUtil.imageRotation(bmp, (int)mRotation);
	}
	
	/**
	 * The locals named bottom and top hold getTop and getBottom, so the test is a point inside the
	 * view's bounds in its parent.
	 */
	private boolean hitPicRect(float raw_x, float raw_y) {
	    
	    boolean hitted = false;
	    
	    float left = getLeft();
	    float right = getRight();
	    float bottom = getTop();
	    float top = getBottom();
	    
	    logger.info("image rect: " + left + "," + right + "," + bottom + ", " + top);
	    
	    if (raw_x >= left && raw_x <= right && raw_y >= bottom && raw_y <= top) {
	        hitted = true;
	    }
	    return hitted;
	}

	// the shown bitmap may already be recycled
	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception from drawing is logged and that frame is skipped instead of being thrown.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			logger.info("trying to use a recycled bitmap");
		}
	}
}
