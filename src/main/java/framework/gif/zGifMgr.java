/*
 * Keeps looping GIF drawables decoded from raw resources, one per resource id, and sets expression
 * text on TextViews through FaceConversionUtils. Setters that pass true to getExpressionString
 * also register their view in mViewsUseGif. While the StartGif tick loop runs, the handler calls
 * postInvalidate on every registered view about every 200 ms. mAppContext must be assigned before
 * GetGif or SetSpannableText, since both read resources or build text through it.
 */
package framework.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import cynedor.ui.faceKeyword.FaceConversionUtils;
import cynedor.utils.UiUtils;

public class zGifMgr {
	public static Context mAppContext = null;
	private boolean hasVipFace = false;

	public boolean isHasVipFace() {
		return hasVipFace;
	}

	public void setHasVipFace(boolean hasVipFace) {
		this.hasVipFace = hasVipFace;
	}

	private boolean mIsGifRunning = false;

	private final Object mTickToken = new Object();

	@SuppressLint("UseSparseArrays")
	Map<Integer, zGifDrawable> mGifMap = new HashMap<Integer, zGifDrawable>();

	public static zGifMgr Ins() {
		if (sMgr == null) {
			sMgr = new zGifMgr();
		}
		return sMgr;
	}

	private static zGifMgr sMgr = null;

	/**
	 * 获取一个gif
	 * 
	 * @param index
	 * @return
	 */
	public zGifDrawable GetGif(Integer index) {
		return GetGif(index, 0, 0);
	}

	/**
	 * A w or h of 0 keeps the 30 dip default, and both are converted to pixels for the bounds; for
	 * example, w=0 and h=20 give bounds of dip2px(30) by dip2px(20). The cache is keyed by index
	 * only, so a later call with other sizes returns the first drawable unchanged.
	 */
	public zGifDrawable GetGif(Integer index, int w, int h) {
		zGifDrawable gif;
		if (mGifMap.containsKey(index)) {
			gif = mGifMap.get(index);
		} else {
			gif = new zGifDrawable(mUIHandler);
			gifOpenHelper gHelper = new gifOpenHelper();
			gHelper.read(mAppContext.getResources().openRawResource(index));
			BitmapDrawable bd = new BitmapDrawable(gHelper.getImage());
			gif.addFrame(bd, gHelper.getDelay(0));
			for (int i = 1; i < gHelper.getFrameCount(); i++) {
				gif.addFrame(new BitmapDrawable(gHelper.nextBitmap()),
						gHelper.getDelay(i));
			}
			float faceH = 30;
			float faceW = 30;
			if (w != 0) {
				faceW = w;
			}
			if (h != 0) {
				faceH = h;
			}
			faceH = UiUtils.dip2px(mAppContext, faceH);
			gif.setBounds(
					0,
					0,
					UiUtils.dip2px(mAppContext, faceW), (int) faceH);
			// Each cached drawable loops and is started once here, before callers share it.
			gif.setOneShot(false);
			gif.start();
			mGifMap.put(index, gif);
		}
		return gif;
	}

	/**
	 * Holds each registered view until ClearTextView; every tick invalidates all of them.
	 */
	HashSet<View> mViewsUseGif = new HashSet<View>();

	public void ClearTextView() {
		mViewsUseGif.clear();
	}

	@SuppressLint("HandlerLeak")
	Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			for (View v : mViewsUseGif) {
				v.postInvalidate();
			}
			// The next tick is queued only while running, so StopGif ends the loop after at most
			// one more pass.
			if (mIsGifRunning) {
				mUIHandler.sendMessageDelayed(
						mUIHandler.obtainMessage(0, mTickToken), 200);
			}
		}
	};

	public void StartGif() {
		if (!mIsGifRunning) {
			mIsGifRunning = true;
			// Drops a tick still pending from an earlier run, so a quick StopGif then StartGif
			// cannot leave two loops; the first tick comes after 270 ms.
			mUIHandler.removeMessages(0, mTickToken);
			mUIHandler.sendMessageDelayed(
					mUIHandler.obtainMessage(0, mTickToken), 270);
		}
	}

	public void StopGif() {
		mIsGifRunning = false;
	}

	/**
	 * Passes false and does not register the view, so the tick loop never invalidates it.
	 */
	public void SetPngToSpannableText(TextView tv, String content,
			Context context) {
		SpannableString ss = FaceConversionUtils.getInstace()
				.getExpressionString(context, content, false);
		tv.setText(ss);
		tv.setGravity(Gravity.CENTER_VERTICAL);
	}

	public void SetSpannableText(TextView tv, String content, int TextId) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		mViewsUseGif.add(tv);

		SpannableString ss = FaceConversionUtils.getInstace()
				.getExpressionString(mAppContext, content, true);
		tv.setText(ss);
	}

	public void SetSpannableTextB(Context context, TextView tv, String content,
			int TextId) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		mViewsUseGif.add(tv);

		SpannableString ss = FaceConversionUtils.getInstace()
				.getExpressionString(context, content, true);
		tv.setText(ss);
	}

	public void SetSpannableTextSpe(Context context, TextView tv,
			String content, int[] positions, int color) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		mViewsUseGif.add(tv);

		SpannableString ss = FaceConversionUtils.getInstace()
				.getExpressionString(context, content, true);
		// positions needs three entries, and [0, positions[0]) and [positions[1], positions[2])
		// are coloured; for example, {3,5,9} colours characters 0–2 and 5–8.
		ss.setSpan(new ForegroundColorSpan(color), 0, positions[0],
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(color), positions[1], positions[2],
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
	}

	public void SetSpannableTextDifCor(Context context, TextView tv,
			String content, int TextId, int[][] distances1, int color1) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		mViewsUseGif.add(tv);

		SpannableString ss = FaceConversionUtils.getInstace()
				.getExpressionString(context, content, true);
		for (int i = 0; i < distances1.length; i++) {
			// Each row is {start, end}, and a start of -1 skips the row, so {{-1,0},{2,6}} colours
			// only characters 2–5.
			if (distances1[i][0] != -1) {
				ss.setSpan(new ForegroundColorSpan(color1), distances1[i][0],
						distances1[i][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tv.setText(ss);
	}
}
