package cynedor.ui.society;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.AppTestBase;
import framework.constants.CEventID;
import framework.net.chat.CMobileChatMessage;
import framework.net.chat.CMobileChatRequest;
import standin.Peer;
import standin.SocietyHandlers;

/** The society jobs, each from the main screen, against the stand-in game server (the app plays 舞动青春; 节奏大师 is a second phone). */
public class SocietyJobsTest extends AppTestBase
{
	static final long ME = 562949953422313L;
	static final long RHYTHM = 1002; // 节奏大师, account 23456

	private Activity mSociety;
	private Peer mPeer;

	@Before
	public void freshSociety()
	{
		// each test starts from the society data file
		SocietyHandlers.register(game);
	}

	@After
	public void closePeer()
	{
		if (mPeer != null)
		{
			mPeer.close();
		}
	}

	/** Starts the activity of class c that from asked for, as Android does (other intents are passed over). */
	static <T extends Activity> T next(Activity from, Class<T> c)
	{
		waitFor("a " + c.getSimpleName(), () -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(c.getName())))
			{
				shadowOf(from).getNextStartedActivity();
				i = shadowOf(from).peekNextStartedActivity();
			}
			return i != null;
		});
		return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static List<String> textsOf(Activity a)
	{
		return texts(a.getWindow().getDecorView());
	}

	static void waitForText(Activity a, String text)
	{
		waitFor(text, () -> textsOf(a).contains(text));
	}

	/** The row of a shown list that shows text. */
	static View row(Activity a, String text)
	{
		ListView list = findList(a.getWindow().getDecorView(), text);
		assertNotNull("no row " + text + " in " + textsOf(a), list);
		for (int i = 0; i < list.getChildCount(); i++)
		{
			if (texts(list.getChildAt(i)).contains(text))
			{
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text);
	}

	/** Taps the row of the shown list that shows text (an item click where the list takes them). */
	static void tapRow(Activity a, String text)
	{
		View row = row(a, text);
		ListView list = (ListView) row.getParent();
		int pos = list.getPositionForView(row);
		if (!list.performItemClick(row, pos, list.getItemIdAtPosition(pos)))
		{
			row.performClick();
		}
		idle();
	}

	private static ListView findList(View v, String text)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (v instanceof ListView && texts(v).contains(text))
		{
			return (ListView) v;
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				ListView l = findList(((ViewGroup) v).getChildAt(i), text);
				if (l != null)
				{
					return l;
				}
			}
		}
		return null;
	}

	static void tap(Activity a, int id)
	{
		View v = a.findViewById(id);
		assertTrue(a.getResources().getResourceEntryName(id) + " not shown", v != null && v.isShown());
		v.performClick();
		idle();
	}

	static void type(Activity chat, String text)
	{
		((EditText) chat.findViewById(R.id.face_edit_content)).setText(text);
		tap(chat, R.id.face_send_content_btn);
	}

	static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	static CMobileChatRequest chat(int type, long to, String text)
	{
		CMobileChatRequest r = new CMobileChatRequest();
		r.msgType = type;
		r.receiverId = to;
		r.msgId = 1;
		r.chatMsg = text;
		return r;
	}

	/** Main screen, society button: with no chats yet the hub opens on the contacts. */
	private void openSociety()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		click(R.id.main_btn_society);
		mSociety = next(activity, SocietyActivity.class);
		waitForText(mSociety, "我的好友（0/2）");
	}

	@Test
	public void contactsShowLoverFriendsChannelBlacklistClanAndGuild()
	{
		openSociety();
		// the lover is in the PC game, so the friend channel counts one online of two friends and the lover
		waitForText(mSociety, "好友聊天（1/3）");
		List<String> t = textsOf(mSociety);
		assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("情侣", "家族聊天（1/2）", "舞团聊天（1/3）", "黑名单（1）")));
	}

	@Test
	public void aMessageFromAnotherPlayerIsCountedShownAndAnswered() throws Exception
	{
		toMainScreen(DEFAULT_ACCOUNT);
		mPeer = Peer.login(game, 1, 23456);
		mPeer.send(CEventID.MobileChatSendChatMessageEvent, chat(2, ME, "今晚一起跳舞吗"));
		waitFor("the social badge", () -> "1".equals(((TextView) view(R.id.main_society_msg)).getText().toString()));

		click(R.id.main_btn_society);
		mSociety = next(activity, SocietyActivity.class);
		waitForText(mSociety, "今晚一起跳舞吗");
		assertTrue(textsOf(mSociety).toString(), textsOf(mSociety).contains("节奏大师"));
		tapRow(mSociety, "节奏大师");
		ChatActivity chat = next(mSociety, ChatActivity.class);
		waitForText(chat, "今晚一起跳舞吗");

		type(chat, "好呀");
		CMobileChatMessage got = mPeer.take(CEventID.MobileChatNotifyChatMessageEvent, new CMobileChatMessage(), 10000);
		assertNotNull("the other phone got nothing", got);
		assertEquals("好呀", got.msgContent);
		assertEquals("舞动青春", got.senderNickname);
		// the receipt ends the spinner
		waitFor("sent", () -> row(chat, "好呀").findViewById(R.id.iv_pb).getVisibility() == View.GONE);
		assertEquals(View.GONE, row(chat, "好呀").findViewById(R.id.iv_resend).getVisibility());
	}
}
