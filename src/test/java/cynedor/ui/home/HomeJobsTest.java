/*
 * Drives the home space through the real activities under Robolectric, one user job per test,
 * checking the screen and the standin.HomeApi data. Every test enters through openHome, which goes
 * from the main screen to the home activity and keeps its controller in mHomeController. next()
 * plays the part of Android's activity starting: it reuses that controller when HomeActivity is
 * the target, and otherwise builds and sets up the started activity. Lookups go through hv() into
 * the fragment in the tab content, and waits go through scrollTo(), which pages the shown list
 * until a row with the text is laid out. leaveHome stops the home screen after each test.
 */
package cynedor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.h3d.qqx52.R;

import cynedor.AppTestBase;
import cynedor.model.homeland.HomelandManager;
import cynedor.ui.component.pulldownview.PullDownView;

/** The home space's jobs, each from the main screen's home button, against the web stand-in. */
public class HomeJobsTest extends AppTestBase
{
	/**
	 * The home activity opened by openHome; next() hands this same instance back whenever
	 * HomeActivity is started again.
	 */
	private Activity mHome;
	/**
	 * JUnit makes a new test instance for each test, so this is null until openHome runs;
	 * leaveHome and next() both test for that.
	 */
	private org.robolectric.android.controller.ActivityController<? extends Activity> mHomeController;

	/** From the main screen, the home button opens the home space on the news feed. */
	private void openHome()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		click(R.id.main_btn_home);
		mHome = next(activity);
		// next() leaves the controller it built in sLast, so this line must come straight after
		// next() and before any other next() call.
		mHomeController = sLast;
	}

	/**
	 * Written only on next()'s build branch; when HomeActivity is reused through newIntent, it
	 * keeps the earlier controller.
	 */
	private static org.robolectric.android.controller.ActivityController<? extends Activity> sLast;

	/** The home screen goes to the background and pictures left picked are dropped, before the next test. */
	@org.junit.After
	public void leaveHome()
	{
		// Skips tests that never opened home and a home that is already finishing.
		if (mHomeController != null && !mHome.isFinishing())
		{
			mHomeController.pause().stop();
			// Android stops a stopped activity's window from laying out; Robolectric's stop() leaves it drawing
			try
			{
				java.lang.reflect.Method m = android.view.ViewRootImpl.class.getDeclaredMethod("setWindowStopped", boolean.class);
				m.setAccessible(true);
				m.invoke(mHome.getWindow().getDecorView().getViewRootImpl(), true);
			}
			catch (ReflectiveOperationException e)
			{
				// Turns a reflection failure into a test failure instead of quietly leaving the
				// window drawing.
				throw new AssertionError(e);
			}
		}
		cynedor.model.photo.AlbumManager.getIns().clearUploadPicture();
	}

	/** Starts the activity that from asked for, as Android does; the home screen (single task) gets the intent. */
	private Activity next(Activity from)
	{
		// getNextStartedActivity removes the intent it returns, so this waits with peek first and
		// takes the intent only once it is there.
		waitFor("an activity started", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		// The home screen is single task, so a second start of HomeActivity goes as a new intent
		// to the existing instance, as Android would deliver it.
		if (mHomeController != null && i.getComponent().getClassName().equals(HomeActivity.class.getName()))
		{
			mHomeController.newIntent(i).restart().resume();
			idle();
			return mHome;
		}
		// Leaving home for another screen pauses and stops it, so home sees the same lifecycle it
		// would get on a device.
		if (from == mHome)
		{
			mHomeController.pause().stop();
		}
		try
		{
			// setup() takes the new activity through create, start and resume, so the caller gets
			// a visible screen.
			sLast = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
			return sLast.get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	private List<String> homeTexts()
	{
		return texts(mHome.getWindow().getDecorView());
	}

	/** The list of the screen shown, scrolled to its top. */
	private ListView list()
	{
		// Only some home screens have the pull-down list, so a null here tells scrollTo to search
		// the whole window instead.
		PullDownView pd = (PullDownView) mHome.findViewById(R.id.pull_refresh_list);
		if (pd == null)
		{
			return null;
		}
		ListView lv = pd.getListView();
		// Starting from the top means scrollTo visits every row from position 0.
		lv.setSelection(0);
		idle();
		return lv;
	}

	/** A view of the home screen shown now (the fragment in the activity's tab content). */
	private View hv(int id)
	{
		View root = ((android.support.v4.app.FragmentActivity) mHome).getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView();
		View v = root.findViewById(id);
		// The message names the missing id's resource entry, which is easier to read than the
		// number.
		assertTrue("no view " + mHome.getResources().getResourceEntryName(id), v != null);
		return v;
	}

	private void tap(View v)
	{
		// performClick fires even on a view that is hidden, so this check stops a test from
		// tapping something a user could not reach.
		assertTrue(mHome.getResources().getResourceEntryName(v.getId()) + " is not shown", v.isShown());
		v.performClick();
		idle();
	}

	private void type(int id, String text)
	{
		((android.widget.EditText) hv(id)).setText(text);
		idle();
	}

	private static String toast()
	{
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		// A toast built with its own view keeps its text in that view, so the first text found
		// there is used; otherwise the test falls back to ShadowToast's latest text.
		if (t != null && t.getView() != null && !texts(t.getView()).isEmpty())
		{
			return texts(t.getView()).get(0);
		}
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	private void waitForText(String text)
	{
		waitFor(text, () -> scrollTo(text) != null);
	}

	/** Scrolls the list of the screen shown to the row showing text; that row, or null. */
	private View scrollTo(String text)
	{
		ListView lv = list();
		// A ListView lays out only the rows in view, so each position is selected in turn to bring
		// it in. For example, a row at position 7 is found at the latest when p reaches 7.
		for (int p = 0; lv != null && p < lv.getCount(); p++)
		{
			lv.setSelection(p);
			idle();
			for (int i = 0; i < lv.getChildCount(); i++)
			{
				if (texts(lv.getChildAt(i)).contains(text))
				{
					return lv.getChildAt(i);
				}
			}
		}
		// With no list on screen, the whole window counts as the match; with a list, a miss gives
		// null.
		return lv == null && homeTexts().contains(text) ? mHome.getWindow().getDecorView() : null;
	}

	@Test
	public void feedShowsBlogsWithCommentsAndOwnCounts()
	{
		openHome();
		// row() waits for the blog and scrolls it into view, so the texts searched are those of
		// that row, which include its comment line.
		assertTrue(texts(row("今天跳舞很开心")).contains("阿飞:跳得真好"));
		// header: own nick, visits, fans
		assertEquals("舞动青春", ((android.widget.TextView) hv(R.id.name_text)).getText().toString());
		assertEquals("1", ((android.widget.TextView) hv(R.id.attention_view)).getText().toString());
	}

	@Test
	public void writeBlogWithChineseTextShowsItInFeed()
	{
		openHome();
		waitForText("今天跳舞很开心");
		tap(hv(R.id.header_right_button));
		type(R.id.edit_blog_content, "第一次写日志，家园你好");
		// a face from the face button's panel goes in after the text
		assertTrue(((android.widget.ImageButton) hv(R.id.edit_blog_face)).getDrawable() != null);
		((android.widget.EditText) hv(R.id.edit_blog_content)).setSelection(11);
		tap(hv(R.id.edit_blog_face));
		// The first child of the face pager is its first page, a grid of faces.
		android.widget.GridView faces = (android.widget.GridView) ((android.support.v4.view.ViewPager) hv(R.id.face_viewPager)).getChildAt(0);
		assertTrue(faces.isShown());
		// The code of the first face is read before it is clicked, so the expected blog content
		// can be built as the text plus that code.
		String code = ((cynedor.ui.faceKeyword.ChatFace) faces.getAdapter().getItem(0)).getCode();
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		tap(hv(R.id.header_right_button));
		waitFor("posted", () -> "发表成功".equals(toast()));
		List<org.json.JSONObject> mine = standin.HomeApi.Ins().blogsOf(562949953422313L);
		// The last entry of blogsOf's list is compared with what was typed plus the face code.
		assertEquals("第一次写日志，家园你好" + code, mine.get(mine.size() - 1).optString("blogContent"));
		waitFor("shown in the feed", () -> scrollTo("第一次写日志，家园你好" + code) != null);
	}

	@Test
	public void commentOnRowShowsItAndCount()
	{
		openHome();
		waitForText("新歌练了一下午");
		tap(row("新歌练了一下午").findViewById(R.id.comment_icon));
		tap(hv(R.id.face_send_content_btn));
		// Sending an empty comment must be refused with a toast before anything is typed.
		assertEquals("评论不能为空！", toast());
		type(R.id.face_edit_content, "加油练习");
		tap(hv(R.id.face_send_content_btn));
		waitFor("comment shown", () -> scrollTo("舞动青春:加油练习") != null);
		// After the first comment, the row's comment count reads "1".
		assertEquals("1", textOf(row("新歌练了一下午"), R.id.comment_value));
	}

	@Test
	public void expiredSessionShowsDialogAndLogsInAgain()
	{
		openHome();
		waitForText("今天跳舞很开心");
		standin.HomeApi.Ins().expireSessions();
		tap(hv(R.id.self_info));
		// The tap on self_info sends a request under the expired session, and that request is what
		// brings up this dialog.
		waitFor("unlogin dialog", () -> dialogTexts().contains("家园暂时拥挤，您需要等一下才能访问！"));
		clickDialogButton("确定");
		// Passes once standin.HomeApi reports more than zero sessions after the dialog is
		// confirmed.
		waitFor("new session", () -> standin.HomeApi.Ins().sessions() > 0);
	}

	/** The feed row of the blog with this text, scrolled into view. */
	private View row(String blogText)
	{
		waitForText(blogText);
		// waitForText drops the row it found, so the row is scrolled to again here.
		return scrollTo(blogText);
	}

	private static String textOf(View v, int id)
	{
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void forwardCountsOnRowAndStandIn()
	{
		openHome();
		tap(row("今天跳舞很开心").findViewById(R.id.forward_icon));
		waitFor("forwarded", () -> "转发成功".equals(toast()));
		// The forward count is read from a freshly scrolled row, after the toast shows the forward
		// went through.
		assertEquals("1", textOf(row("今天跳舞很开心"), R.id.forward_value));
	}

	@Test
	public void collectIntoOwnBoard()
	{
		openHome();
		tap(row("今天跳舞很开心").findViewById(R.id.faverate_icon));
		waitFor("board dialog", () -> dialogTexts().contains("我的收藏"));
		// The positive button of the board dialog takes the board it already shows.
		dialog().findViewById(R.id.picture_upload_positive).performClick();
		waitFor("collected", () -> "收藏成功".equals(toast()));
		assertEquals("1", textOf(row("今天跳舞很开心"), R.id.faverate_value));
	}

	@Test
	public void blogDetailShowsCommentsAndReplyAdds()
	{
		openHome();
		tap(row("今天跳舞很开心").findViewById(R.id.blog_list_item_info));
		waitFor("detail", () -> {
			ListView lv = (ListView) hv(R.id.home_blog_detail_comments_list);
			// Each poll scrolls to the last comment, so comment rows further down are laid out
			// before the texts are read.
			lv.setSelection(lv.getCount() - 1);
			idle();
			return homeTexts().contains("跳得真好");
		});
		assertTrue(homeTexts().toString(), homeTexts().contains("阿飞"));
	}

	@Test
	public void imageDetailDownloadsToAlbumFolder()
	{
		openHome();
		tap(row("今天跳舞很开心").findViewById(R.id.blog_list_item_image));
		// The download button must be clickable as well as the picture drawn, so the detail screen
		// has finished loading.
		waitFor("image shown", () -> ((android.widget.ImageView) hv(R.id.blog_image_detail)).getDrawable() != null
				&& hv(R.id.download_image_from_image_detail).isClickable());
		assertEquals("今天跳舞很开心", ((android.widget.TextView) hv(R.id.see_blog_detail_from_row)).getText().toString());
		tap(hv(R.id.see_more_image_detail));
		// the device has room for the picture
		org.robolectric.shadows.ShadowStatFs.registerStats(cynedor.model.photo.AlbumManager.getIns().getQQX52Path(), 100000, 50000, 50000);
		tap(hv(R.id.download_image_from_image_detail));
		assertEquals("图片下载成功", toast());
		// At least one file must exist in the album folder after the download.
		java.io.File[] files = new java.io.File(cynedor.model.photo.AlbumManager.getIns().getQQX52Path()).listFiles();
		assertTrue(files != null && files.length > 0);
	}

	@Test
	public void aboutMeShowsOthersCommentsOnMyBlogs()
	{
		openHome();
		waitForText("今天跳舞很开心");
		tap(hv(R.id.self_info));
		waitFor("about me", () -> scrollTo("节奏大师:周末一起跳") != null);
		// The "about me" row shows the comment together with the text of the blog it was left on.
		assertTrue(texts(scrollTo("节奏大师:周末一起跳")).contains("练习了新舞步"));
		// a reply to that comment stays shown under it when the row is drawn again
		find(scrollTo("节奏大师:周末一起跳"), "节奏大师:周末一起跳").performClick();
		idle();
		type(R.id.face_edit_content, "好的");
		tap(hv(R.id.face_send_content_btn));
		waitFor("replied", () -> "评论成功！".equals(toast()));
		assertTrue(texts(scrollTo("练习了新舞步")).toString(), texts(scrollTo("练习了新舞步")).contains("舞动青春回复节奏大师:好的"));
	}

	/** The author's head on the row showing blogText, once her picture has come (a spinner stands in its place till then). */
	private View headOf(String blogText)
	{
		// The wait goes through row() on each poll, so the row is found again while the list
		// redraws.
		waitFor("the head on " + blogText, () -> row(blogText).findViewById(R.id.blog_list_item_head_icon).isShown());
		return row(blogText).findViewById(R.id.blog_list_item_head_icon);
	}

	/** Someone's home, from the head of their blog in the feed. */
	private void openXiaoxueHome()
	{
		openHome();
		tap(headOf("今天跳舞很开心"));
		waitFor("her home", () -> homeTexts().contains("[1]舞者小雪"));
	}

	@Test
	public void someonesHomeCountsVisitAndUnfollows()
	{
		openXiaoxueHome();
		// The count shown on the first visit; the second visit must show one more.
		int visits = Integer.parseInt(((android.widget.TextView) hv(R.id.one_home_vistis_view)).getText().toString());
		// the visit counts from the next time her home is shown
		tap(hv(R.id.header_left_button));
		tap(headOf("今天跳舞很开心"));
		waitFor("visit counted", () -> homeTexts().contains("[1]舞者小雪")
				&& String.valueOf(visits + 1).equals(((android.widget.TextView) hv(R.id.one_home_vistis_view)).getText().toString()));
		// The button reads 取消关注 while she is followed, and it changes to 增加关注 after the tap.
		waitFor("followed already", () -> homeTexts().contains("取消关注"));
		int fans = Integer.parseInt(((android.widget.TextView) hv(R.id.one_home_attention_view)).getText().toString());
		tap(hv(R.id.one_home_add_attention));
		waitFor("unfollowed", () -> homeTexts().contains("增加关注"));
		assertEquals(String.valueOf(fans - 1), ((android.widget.TextView) hv(R.id.one_home_attention_view)).getText().toString());
		// After the unfollow, standin.HomeApi no longer records the follow either.
		assertTrue(!standin.HomeApi.Ins().follows(562949953422313L, 20001L));
	}

	@Test
	public void usersBlogsListsHers()
	{
		openXiaoxueHome();
		tap(hv(R.id.one_home_blog));
		waitForText("今天跳舞很开心");
		// Her blog list holds her blog and not one from the other author in the feed.
		assertTrue(homeTexts().toString(), !homeTexts().contains("新歌练了一下午"));
	}

	@Test
	public void boardsShowAndOpenTheirPictures() throws Exception
	{
		openXiaoxueHome();
		tap(hv(R.id.one_home_pic));
		waitFor("boards", () -> homeTexts().contains("我的舞台"));
		android.widget.GridView grid = (android.widget.GridView) hv(R.id.home_container_list);
		tap(grid.getChildAt(0).findViewById(R.id.container_grid_item_seek));
		// the cell shows the picture the image server holds, and opens its detail
		byte[] png = web.get("/img/p20001a/640");
		android.graphics.Bitmap served = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
		waitFor("board picture loaded", () -> {
			android.widget.GridView g = (android.widget.GridView) hv(R.id.home_board_image_list_gridview);
			// The check needs exactly one cell; it compares the width and the top-left pixel, so a
			// placeholder drawable does not pass.
			android.graphics.drawable.Drawable d = g.getChildCount() == 1 ? ((android.widget.ImageView) g.getChildAt(0).findViewById(R.id.home_board_image_item)).getDrawable() : null;
			return d instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getWidth() == served.getWidth()
					&& ((android.graphics.drawable.BitmapDrawable) d).getBitmap().getPixel(0, 0) == served.getPixel(0, 0);
		});
		tap(((android.widget.GridView) hv(R.id.home_board_image_list_gridview)).getChildAt(0).findViewById(R.id.home_board_image_item));
		waitFor("image detail", () -> mHome.findViewById(R.id.blog_image_detail) != null && mHome.findViewById(R.id.blog_image_detail).isShown());
	}

	@Test
	public void herCollectedBoardsShowOnHerHomeNotInMine()
	{
		openXiaoxueHome();
		tap(hv(R.id.one_home_pic));
		waitFor("boards", () -> homeTexts().contains("我的舞台"));
		tap(hv(R.id.header_txt));
		// The header text opens a popup, and Robolectric keeps the latest popup window shown.
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.pop_collect_btn).performClick();
		idle();
		waitFor("her collected board", () -> homeTexts().contains("收藏的图板"));
		// Viewing her collected boards must not fill the collected-board list of HomelandManager.
		assertTrue(HomelandManager.getIns().getCollectContainerInfoList().isEmpty());
	}

	@Test
	public void socialListsShowFansWithFollowButtons()
	{
		openXiaoxueHome();
		int fans = Integer.parseInt(((android.widget.TextView) hv(R.id.one_home_attention_view)).getText().toString());
		tap(hv(R.id.one_home_social));
		// The groups list needs at least three rows, because the fans group is read at index 2.
		waitFor("groups", () -> homeTexts().size() > 0 && ((ListView) hv(R.id.home_social_listview)).getChildCount() >= 3);
		ListView groups = (ListView) hv(R.id.home_social_listview);
		assertEquals("粉丝", textOf(groups.getChildAt(2), R.id.social_group_item_name));
		tap(groups.getChildAt(2).findViewById(R.id.social_group_item_name));
		waitFor("fans", () -> homeTexts().contains("阿飞"));
		android.widget.GridView grid = (android.widget.GridView) hv(R.id.home_social_list_gridview);
		// all her fans, more than 20
		assertTrue(fans > 20);
		// The grid's adapter holds as many entries as the fans count in her header, so all of them
		// are listed and not a first page.
		assertEquals(fans, grid.getAdapter().getCount());
		View afei = null;
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			// If more than one cell shows the name, the last one found is used.
			if (texts(grid.getChildAt(i)).contains("阿飞"))
			{
				afei = grid.getChildAt(i);
			}
		}
		assertEquals("+关注", textOf(afei, R.id.home_social_attention_or_not));
		tap(afei.findViewById(R.id.home_social_attention_or_not));
		// Passes once standin.HomeApi records the follow of that fan.
		waitFor("followed", () -> standin.HomeApi.Ins().follows(562949953422313L, 20002L));
	}

	/** My own boards, from my head in the feed header. */
	private void openMyBoards()
	{
		openHome();
		waitForText("今天跳舞很开心");
		tap(hv(R.id.head_view));
		waitFor("my home", () -> homeTexts().contains("图板") && homeTexts().contains("舞动青春"));
		tap(hv(R.id.one_home_pic));
		waitFor("my boards", () -> homeTexts().contains("我的收藏"));
	}

	@Test
	public void createBoardWithNameCutTo20()
	{
		openMyBoards();
		tap(hv(R.id.header_right_button));
		dialog().findViewById(R.id.container_btn_create).performClick();
		idle();
		type(R.id.create_container_edit, "一二三四五六七八九十一二三四五六七八九十超出的字");
		// 24 characters are typed (ten, ten and four more), and the field keeps the first 20.
		assertEquals(20, ((android.widget.EditText) hv(R.id.create_container_edit)).getText().length());
		type(R.id.create_container_edit, "街舞图板");
		tap(hv(R.id.header_right_button));
		waitFor("created", () -> "创建成功".equals(toast()));
		waitFor("new board shown", () -> homeTexts().contains("街舞图板"));
	}

	/** count pictures in the phone's 5S album folder. */
	private static void placePictures(int count) throws Exception
	{
		java.io.File dir = new java.io.File(cynedor.model.photo.AlbumManager.getIns().getQQX52Path());
		dir.mkdirs();
		// Old files are removed first, so the folder holds exactly count pictures.
		for (java.io.File f : dir.listFiles())
		{
			f.delete();
		}
		for (int i = 0; i < count; i++)
		{
			android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
			// Each picture gets its own colour so no two files are the same: i = 0 gives (0, 0,
			// 255), and i = 10 gives (200, 0, 55).
			b.eraseColor(android.graphics.Color.rgb(20 * i, 0, 255 - 20 * i));
			java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "p" + i + ".png"));
			b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	/** From my boards: upload, "+", the album: the album's pictures screen. */
	private Activity openAlbumForUpload(int pictures) throws Exception
	{
		placePictures(pictures);
		openMyBoards();
		tap(hv(R.id.header_right_button));
		dialog().findViewById(R.id.container_btn_upload).performClick();
		idle();
		android.widget.GridView grid = (android.widget.GridView) hv(R.id.container_upload_grid);
		// The first cell of the upload grid opens the popup for choosing where pictures come from.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.home_sel_pic_popup_bottom).performClick();
		idle();
		// The album screen is started from home, so next() stops home before building it.
		Activity album = next(mHome);
		android.widget.GridView pics = (android.widget.GridView) album.findViewById(R.id.pictures_grid);
		// The grid must show one cell per picture placed in the folder.
		waitFor("album pictures", () -> pics.getChildCount() == pictures);
		return album;
	}

	/** From my boards, the album's count pictures all picked, back on the upload screen (their cells and "+"). */
	private void pickForUpload(int count) throws Exception
	{
		Activity pictures = openAlbumForUpload(count);
		android.widget.GridView pics = (android.widget.GridView) pictures.findViewById(R.id.pictures_grid);
		for (int i = 0; i < count; i++)
		{
			pics.performItemClick(pics.getChildAt(i), i, 0);
		}
		idle();
		pictures.findViewById(R.id.pictures_bottom_upload_bar).performClick();
		idle();
		// The upload bar starts HomeActivity again, so next() delivers the intent to the existing
		// home screen.
		next(pictures);
		// The upload grid holds one cell more than the pictures picked; for 2 picked the count is
		// 3.
		waitFor(count + " to upload", () -> ((android.widget.GridView) hv(R.id.container_upload_grid)).getCount() == count + 1);
	}

	@Test
	public void uploadTwoPicturesFromTheAlbumIntoABoard() throws Exception
	{
		pickForUpload(2);
		int before = standin.HomeApi.Ins().board("我的收藏").getJSONArray("blogIds").length();
		tap(hv(R.id.header_right_button));
		waitFor("uploaded", () -> "上传成功".equals(toast()));
		// Each uploaded picture adds one id to the board's blogIds.
		assertEquals(before + 2, standin.HomeApi.Ins().board("我的收藏").getJSONArray("blogIds").length());
	}

	/** Back while the picture goes up: it is still posted and told, and the boards gone back to stay shown. */
	@Test
	public void backWhileUploadingLeavesTheBoardsShown() throws Exception
	{
		pickForUpload(1);
		int before = standin.HomeApi.Ins().board("我的收藏").getJSONArray("blogIds").length();
		// The click is done without tap(), so there is no idle before the back press and the
		// upload is still running when home goes back.
		hv(R.id.header_right_button).performClick();
		mHome.onBackPressed();
		idle();
		waitFor("uploaded", () -> "上传成功".equals(toast()));
		assertEquals(before + 1, standin.HomeApi.Ins().board("我的收藏").getJSONArray("blogIds").length());
		// Running the main looper for one more second lets delayed work finish before checking
		// that the boards are still shown.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(homeTexts().toString(), homeTexts().contains("我的收藏"));
	}

	@Test
	public void pickingMoreThanTenIsRefused() throws Exception
	{
		Activity pictures = openAlbumForUpload(11);
		android.widget.GridView pics = (android.widget.GridView) pictures.findViewById(R.id.pictures_grid);
		for (int i = 0; i < 11; i++)
		{
			// Eleven cells are clicked; the toast checked next refuses the eleventh.
			pics.performItemClick(pics.getChildAt(i), i, 0);
		}
		idle();
		assertEquals("一次最多只能上传10张图片", toast());
		pictures.findViewById(R.id.pictures_bottom_upload_bar).performClick();
		next(pictures);
		// With ten picked, the upload grid's count must be 10, not the 11 that pickForUpload's
		// count + 1 rule would give.
		waitFor("ten to upload", () -> ((android.widget.GridView) hv(R.id.container_upload_grid)).getCount() == 10);
	}
}
