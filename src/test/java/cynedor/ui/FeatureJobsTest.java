package cynedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.h3d.qqx52.R;

import cynedor.ui.activity.ActicityDetailActivity;
import cynedor.ui.activity.ActivityDialog;
import cynedor.ui.signIn.SignInFragment;
import framework.constants.Config;
import standin.FeatureHandlers;

/** Exploration, daily sign-in, open sesame, and the activity pages, from the main screen's buttons. */
public class FeatureJobsTest extends FeatureScreens
{
	/** From the exploration's map list: map 1's info, started with gold, until the running screen. */
	static void startMap(Activity guaji)
	{
		waitFor("the maps", () -> guaji.findViewById(R.id.lv_guaji_maps) != null);
		ListView maps = (ListView) guaji.findViewById(R.id.lv_guaji_maps);
		View map = row(maps, "幻想森林");
		maps.performItemClick(map, maps.getPositionForView(map), 0);
		waitFor("the map's info", () -> guaji.findViewById(R.id.btn_map_start) != null);
		click(guaji, R.id.btn_map_start);
		clickDialogButton("确定");
		waitFor("the running screen", () -> guaji.findViewById(R.id.btn_map_end) != null);
	}

	/** Back on the main screen, the exploration button again. */
	Activity reopenExploration(Activity guaji)
	{
		backToMain(guaji);
		click(R.id.main_btn_guaji);
		Activity again = next(activity);
		waitFor("the running screen", () -> again.findViewById(R.id.btn_map_end) != null);
		return again;
	}

	/** J8: a map run; with the stand-in's clock moved past its minutes, its reward is claimed and the map shows again. */
	@Test
	public void explorationRunAndReward()
	{
		Activity guaji = open(DEFAULT_ACCOUNT, R.id.main_btn_guaji);
		int runs = number(guaji, R.id.tv_gut_count);
		startMap(guaji);
		assertFalse(guaji.findViewById(R.id.btn_map_end).isEnabled());
		assertEquals("剩余探索时间：30 分钟", text(guaji, R.id.tv_guaji_count));
		assertEquals(runs - 1, number(guaji, R.id.tv_gut_count));

		FeatureHandlers.passTime(31 * 60);
		guaji = reopenExploration(guaji);
		assertTrue(guaji.findViewById(R.id.btn_map_end).isEnabled());
		click(guaji, R.id.btn_map_end);
		waitForDialog("秘境探索奖励");
		assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("游戏G币：250"));
		clickDialogButton("确定");
		Activity info = guaji;
		waitFor("the map's info", () -> info.findViewById(R.id.btn_map_start) != null);
	}

	/** A claim the server refuses (its clock says the run is not over) shows the server's error, not a network one. */
	@Test
	public void explorationClaimRefused()
	{
		Activity guaji = open("23456", R.id.main_btn_guaji);
		startMap(guaji);
		FeatureHandlers.passTime(31 * 60);
		guaji = reopenExploration(guaji);
		FeatureHandlers.passTime(-31 * 60);
		click(guaji, R.id.btn_map_end);
		waitFor("the server's error", () -> "服务器错误，获取失败！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	/** J9: signing in stamps today's cell, shows its reward and raises the count; signing in again changes nothing. */
	@Test
	public void signInTodayThenAgain()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		click(R.id.main_btn_sign);
		waitFor("the sign-in month", () -> fragment() instanceof SignInFragment && fragment().isResumed());
		int signed = FeatureHandlers.role(562949953422313L).signed.size();
		assertEquals(String.valueOf(signed), text(activity, R.id.signIn_count).replaceAll("\\D", ""));
		waitForDialog("通过签到，您获得了以下奖励：");
		clickDialogButton("确定");

		click(R.id.header_left_button);
		waitFor("the main screen", () -> !(fragment() instanceof SignInFragment));
		click(R.id.main_btn_sign);
		waitFor("the sign-in month", () -> fragment() instanceof SignInFragment && fragment().isResumed());
		assertEquals(String.valueOf(signed), text(activity, R.id.signIn_count).replaceAll("\\D", ""));
		assertEquals(null, dialog());
	}

	/** J10: claiming the daily stage gives its reward and hammers; the final stage asks for more hammers than there are. */
	@Test
	public void openSesameStages()
	{
		Activity sesame = open(DEFAULT_ACCOUNT, R.id.main_btn_opensesame);
		int hammers = number(sesame, R.id.tv_opensesame_key_count_desc);
		click(sesame, R.id.btn_opensesame_key_one);
		waitFor("the hammers", () -> number(sesame, R.id.tv_opensesame_key_count_desc) == hammers + 2);
		clickDialogButton("确定");
		assertEquals("已领取", text(sesame, R.id.btn_opensesame_key_one));

		click(sesame, R.id.btn_opensesame_key_three);
		waitForDialog("不好意思，您的钥匙数量不够哦~");
	}

	/** The activity window (it shows at login too). */
	static android.app.Dialog popup()
	{
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
		{
			if (d instanceof ActivityDialog && d.isShowing())
			{
				return d;
			}
		}
		return null;
	}

	/** J11: the activity window's picture comes from the web stand-in and opens its page; the official page too. */
	@Test
	public void activityPictureOpensItsPage()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		click(R.id.main_btn_activity);
		waitFor("the picture", () -> popup() != null && ((ImageView) popup().findViewById(R.id.activity_dialog_image)).getScaleType() == ImageView.ScaleType.FIT_XY);
		popup().findViewById(R.id.activity_dialog_image).performClick();
		Activity page = next(activity);
		assertTrue(page instanceof ActicityDetailActivity);
		assertEquals(web.base() + "/activity/activity_1.html", shadowOf((WebView) page.findViewById(R.id.news_dialog_wv_detail)).getLastLoadedUrl());

		String official = Config.OFFICIAL_URL;
		Config.OFFICIAL_URL = web.base() + "/activity/official.html";
		try
		{
			backToMain(page);
			click(R.id.main_btn_official);
			Activity site = next(activity);
			assertEquals(Config.OFFICIAL_URL, shadowOf((WebView) site.findViewById(R.id.news_dialog_wv_detail)).getLastLoadedUrl());
		}
		finally
		{
			Config.OFFICIAL_URL = official;
		}
	}
}
