package cynedor.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.h3d.qqx52.R;

import cynedor.AppTestBase;
import cynedor.constants.HomeStates;
import cynedor.constants.PhotoFrom;
import cynedor.model.photo.AlbumManager;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.component.EditorImageView;

/** The photo edit screen, opened as the photo screens open it, on a picture file. */
public class PhotoEditTest extends AppTestBase
{
	@Test
	public void aPhotoThatNeverAppearsHoldsNoTaskOnceTheScreenIsLeft()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		Intent i = new Intent(activity, PhotoEditActivity.class);
		i.putExtra(PhotoEditActivity.PHOTO_PATH, activity.getCacheDir() + "/5s_never_written.jpg");
		ActivityController<PhotoEditActivity> edit = Robolectric.buildActivity(PhotoEditActivity.class, i).setup();
		edit.pause().stop().destroy();
		// the app's later tasks (saving, uploading, every other screen's) run
		drainBackgroundTasks();
	}

	/** From the main screen, the edit screen on a fresh camera picture, once the picture is shown. */
	private ActivityController<PhotoEditActivity> editNewPhoto(PhotoFrom from) throws Exception
	{
		toMainScreen(DEFAULT_ACCOUNT);
		GlobalStateService.Ins().setPhotoFrom(from);
		File photo = new File(activity.getCacheDir(), "5s_" + SystemClock.uptimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		Intent i = new Intent(activity, PhotoEditActivity.class).putExtra(PhotoEditActivity.PHOTO_PATH, photo.getPath());
		ActivityController<PhotoEditActivity> edit = Robolectric.buildActivity(PhotoEditActivity.class, i).setup().visible();
		EditorImageView view = (EditorImageView) edit.get().findViewById(R.id.photo_edit_photo);
		waitFor("the photo", () -> view.getDrawable() != null);
		return edit;
	}

	/** A double tap zooms the photo in; opening the filter bar then leaves the zoom as it is. */
	@Test
	public void theZoomStaysWhenTheFilterBarOpens() throws Exception
	{
		ActivityController<PhotoEditActivity> screen = editNewPhoto(PhotoFrom.PHOTO_FROM_MAIN);
		PhotoEditActivity edit = screen.get();
		EditorImageView view = (EditorImageView) edit.findViewById(R.id.photo_edit_photo);
		Matrix fitted = new Matrix(view.getImageMatrix());
		float x = (view.getLeft() + view.getRight()) / 2f, y = (view.getTop() + view.getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		edit.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		edit.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
		Matrix zoomed = new Matrix(view.getImageMatrix());
		assertNotEquals(fitted, zoomed);

		edit.findViewById(R.id.edit_photo_filter).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(zoomed, view.getImageMatrix());
		screen.pause().stop().destroy();
	}

	/** An upload that ends after the screen was left is told, and touches nothing of the screen. */
	@Test
	public void anUploadThatEndsAfterTheScreenIsLeft() throws Exception
	{
		ActivityController<PhotoEditActivity> edit = editNewPhoto(PhotoFrom.PHOTO_FROM_MAIN);
		edit.get().findViewById(R.id.edit_photo_upload).performClick();
		idle();
		dialog().findViewById(R.id.picture_upload_positive).performClick();
		// the upload runs to its end while the screen is up; its result is told once the screen is gone
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		while (!done.get())
		{
			Thread.sleep(20);
		}
		edit.pause().stop().destroy();
		idle();
		assertEquals("上传成功", texts(ShadowToast.getLatestToast().getView()).get(0));
	}

	/** From home, a photo that cannot be written (no album folder can be made) is told as not saved, and home is not opened. */
	@Test
	public void aPhotoThatCannotBeWrittenIsNotTakenAsSaved() throws Exception
	{
		ActivityController<PhotoEditActivity> edit = editNewPhoto(PhotoFrom.PHOTO_FROM_HOMELAND);
		GlobalStateService.Ins().setHomeState(HomeStates.HOME_UPLOAD_CONTAIENR);
		File album = new File(AlbumManager.getIns().getQQX52Path());
		File kept = new File(album.getPath() + ".kept");
		album.renameTo(kept);
		try
		{
			// a file where the album folder should be
			new FileOutputStream(album).close();
			while (shadowOf(edit.get()).getNextStartedActivity() != null)
			{
			}
			edit.get().findViewById(R.id.edit_photo_save).performClick();
			drainBackgroundTasks();
			idle();
			assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(edit.get()).getNextStartedActivity());
		}
		finally
		{
			album.delete();
			kept.renameTo(album);
			edit.pause().stop().destroy();
		}
	}
}
