package cynedor.ui.award;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.h3d.qqx52.R;

import cynedor.ui.FeatureScreens;
import standin.FeatureHandlers;

/** The award center from the main screen's bonus button. */
public class AwardCenterJobsTest extends FeatureScreens
{
	/** The status button of the award row with this title, once the list shows it. */
	static ImageView statusOf(Activity center, String title)
	{
		// the tab's list fragment is made anew on resume: look the list up each time
		waitFor("the row " + title, () -> row((ListView) center.findViewById(R.id.activity_info_list), title) != null);
		return (ImageView) row((ListView) center.findViewById(R.id.activity_info_list), title).findViewById(R.id.activity_status_btn);
	}

	static int image(ImageView v)
	{
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** J6: claiming the seven-day login tickets shows them, marks the row claimed and lowers the main screen's corner. */
	@Test
	public void claimingAnAwardMarksItsRowAndLowersTheCorner()
	{
		Activity center = open(DEFAULT_ACCOUNT, R.id.main_btn_bonus);
		ImageView status = statusOf(center, "累计登录 7 天");
		assertEquals(R.drawable.award_get_btn, image(status));
		int corner = Integer.parseInt(text(activity, R.id.main_bonus_msg));

		status.performClick();
		waitForDialog("恭喜您！您已经获得了70点券");
		clickDialogButton("确定");
		assertEquals(R.drawable.activity_btn_fin_new, image(statusOf(center, "累计登录 7 天")));
		click(center, R.id.btn_award_center_future);
		waitFor("the coming activities", () -> row((ListView) center.findViewById(R.id.activity_info_list), "周末狂欢") != null);

		backToMain(center);
		assertEquals(String.valueOf(corner - 1), text(activity, R.id.main_bonus_msg));
	}

	/** A reward the server already paid elsewhere (on the PC) is refused and shown claimed. */
	@Test
	public void claimTheServerRefuses()
	{
		Activity center = open("23456", R.id.main_btn_bonus);
		ImageView status = statusOf(center, "超级注册");
		assertEquals(R.drawable.award_get_btn, image(status));
		FeatureHandlers.role(1002L).ticketGot.add(3);

		status.performClick();
		waitForDialog("该奖励在PC端已领取！");
		clickDialogButton("确定");
		assertEquals(R.drawable.activity_btn_fin_new, image(statusOf(center, "超级注册")));
		assertEquals(View.VISIBLE, center.findViewById(R.id.activity_info_list).getVisibility());

		// a gift with its items shown, refused as got before: its dialog closes and no spinner is left over the list
		FeatureHandlers.role(1002L).presentsGot.add(103);
		statusOf(center, "整点礼包").performClick();
		waitForDialog("您已经领取过该奖励！");
		clickDialogButton("确定");
		assertNull(dialog());
	}

	/** A present of a type this app does not know (a newer server's) is passed over: the others are listed. */
	@Test
	public void aPresentOfAnUnknownTypeLeavesTheOthersListed()
	{
		List<Map<String, String>> presents = FeatureHandlers.data().get("presents");
		Map<String, String> unknown = new HashMap<String, String>(presents.get(0));
		unknown.put("id", "199");
		unknown.put("kind", "99");
		synchronized (FeatureHandlers.class)
		{
			presents.add(unknown);
		}
		try
		{
			assertEquals(R.drawable.award_get_btn, image(statusOf(open(DEFAULT_ACCOUNT, R.id.main_btn_bonus), "整点礼包")));
		}
		finally
		{
			synchronized (FeatureHandlers.class)
			{
				presents.remove(unknown);
			}
		}
	}

	/** The coming activities asked for, and the center closed before they come: they touch nothing of it. */
	@Test
	public void comingActivitiesAnsweredAfterTheCenterClosed()
	{
		Activity center = open(DEFAULT_ACCOUNT, R.id.main_btn_bonus);
		// as when the main screen's own ask went unanswered: the tab asks again
		cynedor.service.award_future.AwardFutureService.getInstance().isRequestSuccess.set(false);
		center.findViewById(R.id.btn_award_center_future).performClick();
		sLast.pause().stop().destroy();
		drainBackgroundTasks();
		idle();
	}
}
