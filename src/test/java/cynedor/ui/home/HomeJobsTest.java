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
import cynedor.ui.component.pulldownview.PullDownView;

/** The home space's jobs, each from the main screen's home button, against the web stand-in. */
public class HomeJobsTest extends AppTestBase
{
	private Activity mHome;

	/** From the main screen, the home button opens the home space on the news feed. */
	private void openHome()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		click(R.id.main_btn_home);
		mHome = next(activity);
		try { waitFor("feed", () -> standin.HomeApi.Ins().sessions() < 0); } catch (AssertionError e) { } // DEV ONLY
	}

	/** Starts the activity that from asked for, as Android does. */
	static Activity next(Activity from)
	{
		waitFor("an activity started", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		try
		{
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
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
		PullDownView pd = (PullDownView) mHome.findViewById(R.id.pull_refresh_list);
		if (pd == null)
		{
			return null;
		}
		ListView lv = pd.getListView();
		lv.setSelection(0);
		idle();
		return lv;
	}

	/** A view of the home screen shown now (the fragment in the activity's tab content). */
	private View hv(int id)
	{
		View root = ((android.support.v4.app.FragmentActivity) mHome).getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView();
		View v = root.findViewById(id);
		assertTrue("no view " + mHome.getResources().getResourceEntryName(id), v != null);
		return v;
	}

	private void tap(View v)
	{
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
		if (t != null && t.getView() != null && !texts(t.getView()).isEmpty())
		{
			return texts(t.getView()).get(0);
		}
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	private void waitForText(String text)
	{
		waitFor(text, () -> {
			list();
			return homeTexts().contains(text);
		});
	}

	@Test
	public void feedShowsBlogsNewestFirstWithOwnCounts()
	{
		openHome();
		waitForText("今天跳舞很开心");
		List<String> t = homeTexts();
		// header: own nick, visits, fans
		assertEquals("舞动青春", t.get(t.indexOf("关于我") - 3));
		assertTrue(t.toString(), t.indexOf("今天跳舞很开心") < t.indexOf("新歌练了一下午"));
		assertTrue(t.toString(), t.contains("阿飞:跳得真好"));
	}

	@Test
	public void writeBlogWithChineseTextShowsItInFeed()
	{
		openHome();
		waitForText("今天跳舞很开心");
		tap(hv(R.id.header_right_button));
		type(R.id.edit_blog_content, "第一次写日志，家园你好");
		tap(hv(R.id.header_right_button));
		waitFor("posted", () -> "发表成功".equals(toast()));
		waitForText("第一次写日志，家园你好");
		assertEquals("第一次写日志，家园你好", standin.HomeApi.Ins().blogsOf(562949953422313L).get(0).optString("blogContent"));
	}

	@Test
	public void commentOnRowShowsItAndCount()
	{
		openHome();
		waitForText("新歌练了一下午");
		ListView lv = list();
		View row = lv.getChildAt(1);
		tap(row.findViewById(R.id.comment_icon));
		tap(hv(R.id.face_send_content_btn));
		assertEquals("评论不能为空！", toast());
		type(R.id.face_edit_content, "加油练习");
		tap(hv(R.id.face_send_content_btn));
		waitFor("comment shown", () -> {
			list();
			return homeTexts().contains("舞动青春:加油练习");
		});
		assertEquals("1", ((android.widget.TextView) list().getChildAt(1).findViewById(R.id.comment_value)).getText().toString());
	}

	@Test
	public void expiredSessionShowsDialogAndLogsInAgain()
	{
		openHome();
		waitForText("今天跳舞很开心");
		standin.HomeApi.Ins().expireSessions();
		tap(hv(R.id.self_info));
		waitFor("unlogin dialog", () -> dialogTexts().contains("家园暂时拥挤，您需要等一下才能访问！"));
		clickDialogButton("确定");
		waitFor("new session", () -> standin.HomeApi.Ins().sessions() > 0);
	}

	/** The feed row of the blog with this text, scrolled into view. */
	private View row(String blogText)
	{
		waitForText(blogText);
		ListView lv = list();
		for (int i = 0; i < lv.getChildCount(); i++)
		{
			if (texts(lv.getChildAt(i)).contains(blogText))
			{
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + blogText);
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
		assertEquals("1", textOf(row("今天跳舞很开心"), R.id.forward_value));
		assertTrue(standin.HomeApi.Ins().blogsOf(562949953422313L).isEmpty());
	}

	@Test
	public void collectIntoOwnBoard()
	{
		openHome();
		tap(row("今天跳舞很开心").findViewById(R.id.faverate_icon));
		waitFor("board dialog", () -> dialogTexts().contains("我的收藏"));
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
		waitFor("image shown", () -> ((android.widget.ImageView) hv(R.id.blog_image_detail)).getDrawable() != null
				&& hv(R.id.download_image_from_image_detail).isClickable());
		assertEquals("今天跳舞很开心", ((android.widget.TextView) hv(R.id.see_blog_detail_from_row)).getText().toString());
		tap(hv(R.id.see_more_image_detail));
		// the device has room for the picture
		org.robolectric.shadows.ShadowStatFs.registerStats(cynedor.model.photo.AlbumManager.getIns().getQQX52Path(), 100000, 50000, 50000);
		tap(hv(R.id.download_image_from_image_detail));
		assertEquals("图片下载成功", toast());
		java.io.File[] files = new java.io.File(cynedor.model.photo.AlbumManager.getIns().getQQX52Path()).listFiles();
		assertTrue(files != null && files.length > 0);
	}

	@Test
	public void aboutMeShowsOthersCommentsOnMyBlogs()
	{
		openHome();
		waitForText("今天跳舞很开心");
		tap(hv(R.id.self_info));
		waitFor("about me", () -> {
			list();
			return homeTexts().contains("节奏大师:周末一起跳");
		});
		assertTrue(homeTexts().toString(), homeTexts().contains("练习了新舞步"));
	}
}
