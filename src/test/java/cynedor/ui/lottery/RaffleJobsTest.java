package cynedor.ui.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.h3d.qqx52.R;

import cynedor.ui.FeatureScreens;
import cynedor.ui.lottery.chest.ChestCarnivalActivity;
import cynedor.ui.tools.record.RecordActivity;
import standin.FeatureHandlers;

/** The raffles from the main screen's raffle button: the hub, the lucky wheel, the chest carnival, their records. */
public class RaffleJobsTest extends FeatureScreens
{
	static final long DANCER = 562949953422313L, MASTER = 1002L;

	static int paid(List<FeatureHandlers.Won> wins, int type)
	{
		int n = 0;
		for (FeatureHandlers.Won w : wins)
		{
			n += w.reward.type == type ? w.reward.count : 0;
		}
		return n;
	}

	/** J1 and J3: the hub's free badge and egg notice, then the chest opened ten times with gold. */
	@Test
	public void chestOpenedWithGoldLowersTheGold()
	{
		Activity hub = open(DEFAULT_ACCOUNT, R.id.main_btn_raffle);
		assertEquals(FeatureHandlers.chestFree(FeatureHandlers.role(DANCER)) ? View.VISIBLE : View.GONE,
				hub.findViewById(R.id.chest_raff_one_free).getVisibility());
		click(hub, R.id.raffle_egg_btn);
		assertEquals("神秘扭蛋正在升级优化，敬请期待！", ShadowToast.getTextOfLatestToast());

		click(hub, R.id.raffle_box_btn);
		Activity chest = next(hub);
		assertTrue(chest instanceof ChestCarnivalActivity);
		assertEquals(FeatureHandlers.role(DANCER).chestCards, number(chest, R.id.chest_raffle_number));
		int vouchers = number(chest, R.id.chest_voucher_value), gold = number(chest, R.id.chest_qb_value);

		click(chest, R.id.chest_ten_button);
		clickDialogButton("确定");
		waitForDialog("恭喜您获得了以下奖励：");
		List<FeatureHandlers.Won> wins = FeatureHandlers.wins(DANCER, 2, 10);
		assertTrue(dialogTexts().toString(), dialogTexts().contains("活动点数：" + FeatureHandlers.role(DANCER).chestScore));
		int byVouchers = Math.min(vouchers, 900);
		assertEquals(gold - (900 - byVouchers) + paid(wins, 17), number(chest, R.id.chest_qb_value));
		assertEquals(vouchers - byVouchers + paid(wins, 25), number(chest, R.id.chest_voucher_value));
	}

	/** J2 and J4: one wheel draw lowers the tickets and shows what the stand-in drew; the records list it; back to the wheel. */
	@Test
	public void wheelDrawShowsTheDrawnRewardAndItsRecord()
	{
		Activity hub = open("23456", R.id.main_btn_raffle);
		click(hub, R.id.raffle_lottery_btn);
		Activity wheel = next(hub);
		int tickets = number(wheel, R.id.lottery_ticket), cost = number(wheel, R.id.lottery_next_ticket);

		click(wheel, R.id.lottery_do_desc);
		waitForDialog("恭喜您获得了以下奖励：");
		FeatureHandlers.Won won = FeatureHandlers.wins(MASTER, 0, 1).get(0);
		assertTrue(dialogTexts().toString(), dialogTexts().toString().contains(String.valueOf(won.reward.count)));
		clickDialogButton("确定");
		assertEquals(tickets - cost + (won.reward.type == 5 ? won.reward.count : 0), number(wheel, R.id.lottery_ticket));

		click(wheel, R.id.header_right_button);
		Activity records = next(wheel);
		assertTrue(records instanceof RecordActivity);
		ListView list = (ListView) records.findViewById(R.id.record_list);
		assertTrue(texts(records).toString(), texts(list).stream().anyMatch(t -> t.startsWith(won.nick + "  获得了") && endsWithCount(t, won.reward.count)));
		records.findViewById(R.id.record_bottom_img_2).performClick();
		idle();
		assertTrue(texts(records).toString(), texts(list).stream().anyMatch(t -> t.contains("  您获得了") && endsWithCount(t, won.reward.count)));
		click(records, R.id.header_left_button);
		assertTrue(next(records) instanceof cynedor.ui.lottery.lottery.LotteryActivity);
	}

	/** A record ends with the count as the app writes it: bare, or in pieces (个) or days (天) by the reward's kind. */
	private static boolean endsWithCount(String record, int count)
	{
		return record.matches(".*\\(" + count + "( 个| 天)?\\)");
	}

	/** The wheel is closed to a role under its level: the config fails. */
	@Test
	public void wheelConfigFailsUnderItsLevel()
	{
		Activity hub = open(DEFAULT_ACCOUNT, R.id.main_btn_raffle);
		click(hub, R.id.raffle_lottery_btn);
		waitFor("the config's answer", () -> "获取大转盘配置失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(hub).toString(), !hub.isFinishing());
	}

	/** Fifty draws with too few tickets: the app offers gold for the rest, and the gold is short too. */
	@Test
	public void wheelShortOfTicketsAndGold()
	{
		Activity hub = open("23456", R.id.main_btn_raffle);
		click(hub, R.id.raffle_lottery_btn);
		Activity wheel = next(hub);
		click(wheel, R.id.lottery_series_fifty);
		waitFor("the question", () -> dialogTexts().toString().contains("点券，是否用金币补足？"));
		clickDialogButton("确定");
		waitForDialog("您的金币不足，支付失败！");
	}
}
