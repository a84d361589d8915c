package cynedor.ui.photo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import cynedor.AppTestBase;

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
}
