/*
 * Small UI helpers: toasts, dp and px conversion, the screen width, bitmap decoding, sampling,
 * rounding and rotation, a delayed lock release, and a family of dialog builders. The showDialog
 * overloads all chain into one of the two full builders, filling the missing arguments with a
 * default title, null or false. All bitmap helpers return new bitmaps and leave their input
 * untouched.
 */
package cynedor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cynedor.ui.component.UIExecuter;
import cynedor.ui.component.dialog.CustomDialog;
import cynedor.ui.component.dialog.ExtendDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class UiUtils {

	private static final String DEFAULT_TITLE = "提示信息";

	private static final String OK = "确定";

	private static final String CANCEL = "取消";

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ShowTotast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * A toast with the icon iconRes left of the text, on the background bgRes.
	 */
	public static void showToastWithPic(Context context, String msg, int iconRes, int bgRes, int durationMs) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundResource(bgRes);
		int pad = dip2px(context, 10);
		layout.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		layout.addView(icon);
		TextView text = new TextView(context);
		text.setText(msg);
		text.setPadding(pad, 0, 0, 0);
		layout.addView(text);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// Toasts only have two lengths, so any time over 2000 ms becomes the long one; 3000 ms
		// gives LENGTH_LONG and 2000 ms gives LENGTH_SHORT.
		toast.setDuration(durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values; 3 dp at density 1.5 gives 4.5 + 0.5
		// = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Power-of-two sample size that brings the image within minSideLength on its short side and
	 * maxNumOfPixels in all; -1 means no limit.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// The pixel cap sets the smallest factor needed, and the side limit sets the largest
		// factor that keeps the short side at or above minSideLength.
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initial;
		// When the two limits clash, the pixel cap wins; with no limits the factor is 1, and
		// otherwise the side limit is preferred.
		if (upper < lower) {
			initial = lower;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initial = 1;
		} else {
			initial = minSideLength == -1 ? lower : upper;
		}
		// Rounds up to a power of two; a 4000x3000 image with maxNumOfPixels 1,000,000 gives lower
		// = ceil(sqrt(12)) = 4 and size 4, while minSideLength 500 alone gives upper = min(8, 6) =
		// 6 and size 8.
		int size = 1;
		while (size < initial) {
			size <<= 1;
		}
		return size;
	}

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel with no alpha, half of ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 is needed so the cut-off corners can be transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, which gives
		// the rounded corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap postRotateBitamp(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Creates a new rotated bitmap, with filtering on to smooth it.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Clears lock on the UI thread after delayMillis.
	 */
	public static void delayUnlock(final AtomicBoolean lock, long delayMillis) {
		// The delay is narrowed to int, so it must fit that range.
		UIExecuter.Ins().PostDelay((int) delayMillis, new Runnable() {
			@Override
			public void run() {
				lock.set(false);
			}
		});
	}

	public static void showDialog(Context context, String msg) {
		// Uses the class's default title with a single OK button that only closes the dialog.
		showDialog(context, DEFAULT_TITLE, msg);
	}

	public static void showDialog(Context context, String title, String msg) {
		new CustomDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(OK, null).create().show();
	}

	public static void showDialog(Context context, String title, String msg, View view) {
		showDialog(context, title, msg, null, false, view, null, null);
	}

	public static void showDialog(Context context, String title, String msg, boolean isHtml, View view) {
		showDialog(context, title, msg, null, isHtml, view, null, null);
	}

	public static void showDialog(Context context, String title, String msg, String subMsg, boolean isHtml,
			View view, DialogInterface.OnClickListener positive) {
		showDialog(context, title, msg, subMsg, isHtml, view, positive, null);
	}

	/**
	 * A dialog with the reward view (may be null) under the message and subMsg (may be null)
	 * under that. isHtml: msg carries HTML markup. Without a negative listener there is only the
	 * OK button; a null positive listener just closes the dialog.
	 */
	public static void showDialog(Context context, String title, String msg, String subMsg, boolean isHtml,
			View view, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		ExtendDialog.Builder builder = new ExtendDialog.Builder(context).setTitle(title)
				.setMessage(isHtml ? Html.fromHtml(msg) : msg).setSubMessage(subMsg).setExtendView(view)
				.setPositiveButton(OK, positive);
		// With no negative listener the dialog shows the OK button alone.
		if (negative != null) {
			builder.setNegativeButton(CANCEL, negative);
		}
		builder.create().show();
	}
}
