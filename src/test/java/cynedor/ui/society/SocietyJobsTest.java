/*
 * Exercises the society screens opened from the main screen, while a second client, mPeer, signs
 * in as another role to chat, receive notifications and answer friend requests through the game
 * server's events. Robolectric starts no activities itself, so next() reads each intent a screen
 * started and builds, reuses or closes controllers in mScreens, and back() destroys a finished
 * screen and resumes the one under it; tests call them in the order the app would move. The static
 * helpers find lists, rows and buttons by the text they show. @Before re-registers the society
 * handlers, and @After destroys every opened screen and closes the peer.
 */
package cynedor.ui.society;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.AppTestBase;
import cynedor.ui.card.CardActivity;
import cynedor.ui.home.HomeActivity;
import framework.constants.CEventID;
import framework.net.chat.CMobileChatMessage;
import framework.net.chat.CMobileChatRequest;
import framework.net.social.friend.CMobileContactGetContactListEvent;
import framework.net.social.friend.CMobileContactGetContactListResEvent;
import framework.net.social.friend.CMobileContactGetMessageListResEvent;
import framework.net.social.friend.CMobileContactInfo;
import framework.net.social.friend.CMobileContactNotifyUnhandleMessageCountChangeEvent;
import framework.net.social.friend.CMobileContactResponseApplyEvent;
import framework.net.util.CIntSerialable;
import framework.net.util.CLongSerialable;
import standin.Peer;
import standin.SocietyHandlers;

/** The society jobs, each from the main screen, against the stand-in game server (the app plays 舞动青春; 节奏大师 is a second phone). */
public class SocietyJobsTest extends AppTestBase
{
	/**
	 * The app's own role id; the peer sends private chats and friend requests to it and looks for
	 * it in its friend list.
	 */
	static final long ME = 562949953422313L; // 舞动青春

	/**
	 * The hub, set from next() by openSociety, chatWithRhythm and some tests.
	 */
	private Activity mSociety;
	private Peer mPeer;
	/** the screens this test opened after the main screen, on top of each other */
	private final Map<Activity, ActivityController<? extends Activity>> mScreens = new LinkedHashMap<Activity, ActivityController<? extends Activity>>();

	@Before
	public void freshSociety()
	{
		// each test starts from the society data file
		SocietyHandlers.register(game);
	}

	@After
	public void closeScreensAndPeer()
	{
		// Iterates in opening order; the main activity is not in the map and is left to its own
		// controller.
		for (ActivityController<? extends Activity> c : mScreens.values())
		{
			c.pause().stop().destroy();
		}
		if (mPeer != null)
		{
			mPeer.close();
		}
	}

	/**
	 * Starts the activity of class c that from asked for, as Android does (other intents are passed
	 * over): from is paused first and stopped once the new one shows. The hub and the chat are
	 * singleTask: a running one gets the intent, and the screens above it close.
	 */
	<T extends Activity> T next(Activity from, Class<T> c)
	{
		// Intents for other classes at the head of the queue are popped and dropped until one for
		// c is at the head; peek leaves that one in place for the pop below.
		waitFor("a " + c.getSimpleName(), () -> {
			Intent i = shadowOf(from).peekNextStartedActivity();
			while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(c.getName())))
			{
				shadowOf(from).getNextStartedActivity();
				i = shadowOf(from).peekNextStartedActivity();
			}
			return i != null;
		});
		Intent i = shadowOf(from).getNextStartedActivity();
		ActivityController<? extends Activity> under = controllerOf(from);
		// The caller is paused before the target is built or resumed, as Android orders it.
		under.pause();
		Activity running = null;
		// Keeps the last, so topmost, open instance of c, and only for the hub or the chat; any
		// other class always gets a new instance.
		for (Activity a : mScreens.keySet())
		{
			running = c.isInstance(a) && (a instanceof SocietyActivity || a instanceof ChatActivity) ? a : running;
		}
		if (running == null)
		{
			// A new screen goes last in mScreens; the one under is stopped but kept, so back() can
			// restart it.
			ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
			mScreens.put(ctl.get(), ctl);
			under.stop();
		}
		else if (running == from)
		{
			// A singleTask screen starting itself was only paused, so it gets the intent and
			// resumes without a restart.
			mScreens.get(running).newIntent(i).resume();
		}
		else
		{
			// Screens above the running one close. Example: with hub, chat, card open and card
			// starting the hub, chat is paused, stopped and destroyed, card (already paused above)
			// is stopped and destroyed, then the hub gets the intent, restarts and resumes.
			List<Activity> open = new ArrayList<Activity>(mScreens.keySet());
			for (Activity a : open.subList(open.indexOf(running) + 1, open.size()))
			{
				(a == from ? mScreens.get(a) : mScreens.get(a).pause()).stop().destroy();
				mScreens.remove(a);
			}
			mScreens.get(running).newIntent(i).restart().resume();
		}
		idle();
		// The reused instance, or else the one just added as the last entry.
		return c.cast(running != null ? running : new ArrayList<Activity>(mScreens.keySet()).get(mScreens.size() - 1));
	}

	/** from has finished: Android destroys it and brings back the screen under it. */
	Activity back(Activity from)
	{
		// The screen must have called finish itself; back() only plays Android's part.
		assertTrue(from + " is still open", from.isFinishing());
		mScreens.remove(from).pause().stop().destroy();
		// With no test-opened screen left, the main activity is the one under.
		Activity under = mScreens.isEmpty() ? activity : new ArrayList<Activity>(mScreens.keySet()).get(mScreens.size() - 1);
		controllerOf(under).restart().resume();
		idle();
		return under;
	}

	private ActivityController<? extends Activity> controllerOf(Activity a)
	{
		// The main activity's controller comes from AppTestBase; any other comes from mScreens,
		// and is null for a screen not opened through next().
		return a == activity ? controller : mScreens.get(a);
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
		// findList is depth-first and returns the first visible ListView whose texts include text
		// anywhere, so the loop searches only that list's shown children.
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
		// performItemClick returns false when the list has no item click listener; then the row's
		// own click is tried, for lists whose rows handle clicks themselves.
		if (!list.performItemClick(row, pos, list.getItemIdAtPosition(pos)))
		{
			row.performClick();
		}
		idle();
	}

	private static ListView findList(View v, String text)
	{
		// A hidden view ends the search for its whole subtree, so lists on hidden tabs never
		// match.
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
		tap(a.getWindow().getDecorView(), id);
	}

	static void tap(View in, int id)
	{
		View v = in.findViewById(id);
		// Fails with the resource's name when the view is missing or hidden, rather than clicking
		// a view a user could not reach.
		assertTrue(in.getResources().getResourceEntryName(id) + " not shown", v != null && v.isShown());
		v.performClick();
		idle();
	}

	static void type(Activity chat, String text)
	{
		((EditText) chat.findViewById(R.id.face_edit_content)).setText(text);
		// The text is set directly in the field, then sent through the same button a user taps.
		tap(chat, R.id.face_send_content_btn);
	}

	/**
	 * Draws the screen's frames for ms, as the display does: the app's lists play their row-removal
	 * animation in draw() and keep the UI locked until it ends (Robolectric draws no frames itself).
	 */
	static void frames(Activity a, int ms)
	{
		View root = a.getWindow().getDecorView();
		// The decor view must already be laid out, since createBitmap throws on a zero width or
		// height.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Views read the frame time from mAttachInfo.mDrawingTime, so it is set to the advanced
		// clock before each draw.
		Object attach = ReflectionHelpers.getField(root, "mAttachInfo");
		// Steps of 16 ms from 0 through ms: for ms 500 that is 32 frames, t from 0 to 496, and the
		// main looper's clock moves 512 ms.
		for (int t = 0; t <= ms; t += 16)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			ReflectionHelpers.setField(attach, "mDrawingTime", SystemClock.uptimeMillis());
			root.draw(new Canvas(b));
		}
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
		// Every request built here carries message id 1.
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
		// Waiting for the friends group row means the contact list has loaded before a test taps
		// on it.
		waitForText(mSociety, "我的好友（0/2）");
	}

	@Test
	public void contactsShowLoverFriendsChannelBlacklistClanAndGuild()
	{
		openSociety();
		// the lover is in the PC game, so the friend channel counts one online of two friends and the lover
		waitForText(mSociety, "好友聊天（1/3）");
		List<String> t = textsOf(mSociety);
		assertTrue(t.toString(), t.containsAll(Arrays.asList("情侣", "家族聊天（1/3）", "舞团聊天（1/3）", "黑名单（1）")));

		tap(mSociety, R.id.society_btn_talk);
		waitForText(mSociety, "暂时没有聊天记录");
		tap(mSociety, R.id.society_btn_near);
		// The nearby button opens nothing; it only shows a toast.
		assertEquals("附近的人功能即将开放，敬请期待！", toast());
		tap(mSociety, R.id.society_btn_news);
		waitForText(mSociety, "好友事件");
		assertTrue(textsOf(mSociety).toString(), textsOf(mSociety).contains("申请信息"));
	}

	@Test
	public void myFriendsOpenAPrivateChat()
	{
		openSociety();
		tapRow(mSociety, "我的好友（0/2）");
		// Inside the group the header uses half-width parentheses, which tells it apart from the
		// group row just tapped.
		waitForText(mSociety, "我的好友(0/2)");
		assertTrue(textsOf(mSociety).toString(), textsOf(mSociety).contains("街舞少年"));
		tapRow(mSociety, "甜心宝贝");
		ChatActivity chat = next(mSociety, ChatActivity.class);
		waitForText(chat, "和甜心宝贝聊天中");
		// back, with the chat's text field served by the input method, leaves the chat
		chat.onBackPressed();
		// back() returns the hub; waiting for the other friend's row shows its list is back.
		waitForText(back(chat), "街舞少年");
		tapRow(mSociety, "街舞少年");
		chat = next(mSociety, ChatActivity.class);
		waitForText(chat, "和街舞少年聊天中");
		tap(chat, R.id.header_left_button);
		waitForText(back(chat), "甜心宝贝");
	}

	@Test
	public void removeFromBlacklist()
	{
		openSociety();
		tapRow(mSociety, "黑名单（1）");
		waitForText(mSociety, "捣蛋鬼");
		tapRow(mSociety, "捣蛋鬼");
		assertTrue(dialogTexts().toString(), dialogTexts().contains("是否将该玩家移出黑名单？"));
		clickDialogButton("是");
		waitFor("removed", () -> "已将该玩家从黑名单中解除！".equals(toast()));
		assertFalse(textsOf(mSociety).contains("捣蛋鬼"));
	}

	/** 节奏大师 is on his phone before 舞动青春 signs in and opens the guild chat. */
	private ChatActivity guildChat() throws Exception
	{
		// Signing in before the app does makes the guild count two online of three when the hub
		// loads.
		mPeer = Peer.login(game, 1, 23456);
		openSociety();
		tapRow(mSociety, "舞团聊天（2/3）");
		return next(mSociety, ChatActivity.class);
	}

	@Test
	public void guildChatReachesTheMembersAndListsThem() throws Exception
	{
		ChatActivity chat = guildChat();
		type(chat, "今晚团练");
		CMobileChatMessage got = mPeer.take(CEventID.MobileChatNotifyChatMessageEvent, new CMobileChatMessage(), 10000);
		assertNotNull("the guild member got nothing", got);
		assertEquals("今晚团练", got.msgContent);
		// 501 is the guild id the server stamps on the message; the next test's peer addresses its
		// guild chat to the same id.
		assertEquals(501, got.guild_id);

		tap(chat, R.id.header_right_button);
		Activity members = next(chat, SocietyActivity.class);
		waitForText(members, "舞团成员(2/3)");
		assertTrue(textsOf(members).toString(), textsOf(members).contains("节奏大师"));
	}

	@Test
	public void aMembersHeadInTheGuildChatOpensHisCard() throws Exception
	{
		ChatActivity chat = guildChat();
		// The peer sends type 6 to 501, unlike the chats further down, which use type 2 addressed
		// to ME.
		mPeer.send(CEventID.MobileChatSendChatMessageEvent, chat(6, 501, "团战开始了"));
		waitForText(chat, "团战开始了");
		// The head image inside that message's row must open the sender's card.
		tap(row(chat, "团战开始了"), R.id.iv_userhead);
		CardActivity card = next(chat, CardActivity.class);
		waitForText(card, "节奏大师");
	}

	@Test
	public void theSocietyBadgeIsGoneAfterTheChatIsRead() throws Exception
	{
		ChatActivity chat = chatWithRhythm();
		waitForText(chat, "加个好友吧");
		chat.onBackPressed();
		// The first back() leaves the chat and returns the hub, whose back is pressed in turn; the
		// second back() returns the main activity.
		back(chat).onBackPressed();
		assertEquals(activity, back(mSociety));
		// Reading the message in the chat must clear the main screen's society badge.
		assertEquals(View.GONE, view(R.id.main_society_msg).getVisibility());
		// the hub's resume after the chat left no second back entry: the next pop (the ticket
		// bank's back pops one) reopens nothing
		while (shadowOf(activity.getApplication()).getNextStartedActivity() != null)
		{
		}
		// The loop above drains intents started earlier, so only what Pop starts can be seen here.
		cynedor.ui.manage.FgtManager.Ins().Pop();
		assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aMessageFromAnotherPlayerIsCountedShownAndAnswered() throws Exception
	{
		toMainScreen(DEFAULT_ACCOUNT);
		mPeer = Peer.login(game, 1, 23456);
		mPeer.send(CEventID.MobileChatSendChatMessageEvent, chat(2, ME, "今晚一起跳舞吗"));
		// One message from the peer shows as "1" on the main screen's society badge.
		waitFor("the social badge", () -> "1".equals(((TextView) view(R.id.main_society_msg)).getText().toString()));

		click(R.id.main_btn_society);
		mSociety = next(activity, SocietyActivity.class);
		waitForText(mSociety, "今晚一起跳舞吗");
		// The sender's row in the recent chats carries his own unread count.
		assertTrue(texts(row(mSociety, "节奏大师")).toString(), texts(row(mSociety, "节奏大师")).contains("1"));
		tapRow(mSociety, "节奏大师");
		ChatActivity chat = next(mSociety, ChatActivity.class);
		waitForText(chat, "今晚一起跳舞吗");

		type(chat, "好呀");
		CMobileChatMessage got = mPeer.take(CEventID.MobileChatNotifyChatMessageEvent, new CMobileChatMessage(), 10000);
		assertNotNull("the other phone got nothing", got);
		assertEquals("好呀", got.msgContent);
		// The server stamps the app role's nickname as the sender.
		assertEquals("舞动青春", got.senderNickname);
		// the receipt ends the spinner
		waitFor("sent", () -> row(chat, "好呀").findViewById(R.id.iv_pb).getVisibility() == View.GONE);
		assertEquals(View.GONE, row(chat, "好呀").findViewById(R.id.iv_resend).getVisibility());

		// the dice face: the server rolls, and both see the result
		type(chat, "/roll");
		// The server rolls and posts the result as a message; any shown text that begins with the
		// role's bracketed name and that phrase counts.
		waitFor("the dice", () -> textsOf(chat).stream().anyMatch(t -> t.startsWith("[舞动青春]掷出了")));
	}

	/** 节奏大师 writes first; his chat's header opens his card. */
	private ChatActivity chatWithRhythm() throws Exception
	{
		toMainScreen(DEFAULT_ACCOUNT);
		mPeer = Peer.login(game, 1, 23456);
		mPeer.send(CEventID.MobileChatSendChatMessageEvent, chat(2, ME, "加个好友吧"));
		waitFor("the social badge", () -> "1".equals(((TextView) view(R.id.main_society_msg)).getText().toString()));
		click(R.id.main_btn_society);
		mSociety = next(activity, SocietyActivity.class);
		waitForText(mSociety, "节奏大师");
		tapRow(mSociety, "节奏大师");
		return next(mSociety, ChatActivity.class);
	}

	CardActivity card(ChatActivity chat)
	{
		tap(chat, R.id.header_right_button);
		CardActivity card = next(chat, CardActivity.class);
		// The card fills in after its data arrives, so an empty text list means it is not shown
		// yet.
		waitFor("the card", () -> !textsOf(card).isEmpty());
		return card;
	}

	/** 节奏大师's friends as his phone gets them. */
	private List<Long> friendsOfRhythm() throws Exception
	{
		CMobileContactGetContactListEvent friends = new CMobileContactGetContactListEvent();
		mPeer.send(CEventID.MobileContactGetContactListEvent, friends);
		List<Long> ids = new ArrayList<Long>();
		// Collects the peer_id of every contact in the peer's contact list response.
		for (CMobileContactInfo c : mPeer.take(CEventID.MobileContactGetContactListResEvent, new CMobileContactGetContactListResEvent(), 10000).result.m_contacts.V.ListContent)
		{
			ids.add(c.peer_id);
		}
		return ids;
	}

	@Test
	public void addFriendFromTheCardTheOtherAgreesThenDelete() throws Exception
	{
		ChatActivity chat = chatWithRhythm();
		CardActivity card = card(chat);
		assertTrue(textsOf(card).toString(), textsOf(card).containsAll(Arrays.asList("等级：Lv40", "星光舞团", "舞团职位：团长", "伴侣：无", "浪漫樱花->移动端在线")));
		tap(card, R.id.card_btn_friend);
		waitFor("sent", () -> "您已成功向该玩家发出好友申请，请耐心等待对方回应！".equals(toast()));
		CMobileContactNotifyUnhandleMessageCountChangeEvent n = mPeer.take(CEventID.MobileContactNotifyUnhandleMessageCountChangeEvent,
				new CMobileContactNotifyUnhandleMessageCountChangeEvent(), 10000);
		// The app's request reaches the peer as exactly one unhandled friend application.
		assertEquals(1, n.mUnhandleApplyCount);

		// 节奏大师's phone reads the request and agrees
		CIntSerialable requests = new CIntSerialable();
		// V = 1 picks which message list the peer asks for; its first entry is the app's request,
		// whose id the agreement echoes.
		requests.V = 1;
		mPeer.send(CEventID.MobileContactGetMessageListEvent, requests);
		CMobileContactGetMessageListResEvent list = mPeer.take(CEventID.MobileContactGetMessageListResEvent, new CMobileContactGetMessageListResEvent(), 10000);
		assertEquals("舞动青春", list.mResult.ListContent.get(0).mSenderName);
		CMobileContactResponseApplyEvent agree = new CMobileContactResponseApplyEvent();
		agree.mApplyID = list.mResult.ListContent.get(0).mMsgID;
		agree.mAgree = true;
		mPeer.send(CEventID.MobileContactResponseApplyEvent, agree);
		// A reply of 0, and then the peer's own list holding ME, show the agreement took effect.
		assertEquals(0, mPeer.take(CEventID.MobileContactResponseApplyResEvent, new CIntSerialable(), 10000).V);
		assertTrue(friendsOfRhythm().contains(ME));
		// The agreement reaches the app as the new-message dot on the hub, which stays open under
		// the chat and card.
		waitFor("the messages dot", () -> mSociety.findViewById(R.id.msg_new).getVisibility() == View.VISIBLE);

		// back to the chat and his card again: the friend list loads every 10 minutes, so the card still offers "add"
		tap(card, R.id.card_btn_chat);
		// The chat is singleTask, so next() closes this card and hands the existing chat the
		// intent; card() then opens a fresh card above it.
		card = card(next(card, ChatActivity.class));
		tap(card, R.id.card_btn_friend);
		waitFor("already", () -> "对不起，该玩家已经是您的好友。".equals(toast()));
		tap(card, R.id.card_btn_delete_friend);
		assertTrue(dialogTexts().toString(), dialogTexts().contains("您是否确定要将好友节奏大师删除？"));
		clickDialogButton("确定");
		waitFor("deleted", () -> "您解除了与[节奏大师]的好友关系".equals(toast()));
		assertFalse(friendsOfRhythm().contains(ME));

		// on the hub, the friend event reads "成为您的好友"
		mSociety = next(card, SocietyActivity.class);
		tap(mSociety, R.id.society_btn_news);
		waitForText(mSociety, "1个未读");
		tapRow(mSociety, "好友事件");
		waitForText(mSociety, "成为您的好友");
	}

	@Test
	public void friendRequestAgreedInTheMessages() throws Exception
	{
		openSociety();
		mPeer = Peer.login(game, 1, 23456);
		CLongSerialable me = new CLongSerialable();
		me.V = ME;
		mPeer.send(CEventID.MobileContactAddFriendEvent, me);
		// The peer's add-friend request is answered with 4 before anything reaches the app.
		assertEquals(4, mPeer.take(CEventID.MobileContactAddFriendResEvent, new CIntSerialable(), 10000).V);

		waitFor("the messages dot", () -> mSociety.findViewById(R.id.msg_new).getVisibility() == View.VISIBLE);
		tap(mSociety, R.id.society_btn_news);
		waitForText(mSociety, "1个未处理");
		tapRow(mSociety, "申请信息");
		waitForText(mSociety, "申请成为您的好友");
		// The agree button sits inside the request's row, not in a dialog.
		tap(row(mSociety, "节奏大师"), R.id.msg_agree);
		waitFor("agreed", () -> dialogTexts().contains("恭喜！ 节奏大师 成为了您的好友！"));
		clickDialogButton("确定");
		frames(mSociety, 500); // the request's row slides out
		assertFalse(textsOf(mSociety).contains("申请成为您的好友"));
		// After the agreement the peer's unhandled message count reads 1.
		assertEquals(1, mPeer.take(CEventID.MobileContactNotifyUnhandleMessageCountChangeEvent, new CMobileContactNotifyUnhandleMessageCountChangeEvent(), 10000).mUnhandleMsgCount);
		assertTrue(friendsOfRhythm().contains(ME));
	}

	@Test
	public void blacklistFromTheCard() throws Exception
	{
		CardActivity card = card(chatWithRhythm());
		tap(card, R.id.card_btn_black);
		assertTrue(dialogTexts().toString(), dialogTexts().contains("确定将该玩家加入黑名单么？"));
		clickDialogButton("确定");
		waitFor("blacklisted", () -> "成功将玩家添加至黑名单！".equals(toast()));
		// back on the hub: his chat is gone, the blacklist has him
		mSociety = next(card, SocietyActivity.class);
		// His chat with the app is removed, and the blacklist count goes from one to two.
		waitForText(mSociety, "黑名单（2）");
		tap(mSociety, R.id.society_btn_talk);
		waitForText(mSociety, "暂时没有聊天记录");
	}

	@Test
	public void chatWithABlacklistedClanMemberIsRefused()
	{
		openSociety();
		tapRow(mSociety, "家族聊天（1/3）");
		ChatActivity clan = next(mSociety, ChatActivity.class);
		tap(clan, R.id.header_right_button);
		Activity members = next(clan, SocietyActivity.class);
		waitForText(members, "家族成员(1/3)");
		// The blacklisted member is still listed among the clan members and still opens a chat.
		tapRow(members, "捣蛋鬼");
		ChatActivity chat = next(members, ChatActivity.class);
		type(chat, "还在吗");
		// Checked right after sending with no wait: the refusal shows as a toast at once.
		assertEquals("不能与黑名单聊天", toast());
		assertEquals("还在吗", ((EditText) chat.findViewById(R.id.face_edit_content)).getText().toString()); // kept, not sent
	}

	@Test
	public void blacklistingTheLoverIsRefused()
	{
		openSociety();
		tapRow(mSociety, "情侣");
		ChatActivity chat = next(mSociety, ChatActivity.class);
		CardActivity card = card(chat);
		// he is in the PC game, in room 7 of a channel
		assertTrue(textsOf(card).toString(), textsOf(card).containsAll(Arrays.asList("白马王子", "浪漫樱花->休闲频道->房间007")));
		tap(card, R.id.card_btn_black);
		// The refusal comes as a toast before any confirmation, so no dialog is left open.
		assertEquals("对不起，该玩家是您的情侣，操作失败。", toast());
		assertEquals(null, dialog());
	}

	@Test
	public void aMessageWithoutReceiptIsMarkedUnsentAndResent()
	{
		openSociety();
		tapRow(mSociety, "舞团聊天（1/3）");
		ChatActivity chat = next(mSociety, ChatActivity.class);
		// the server takes the message but its receipt is lost
		game.on(CEventID.MobileChatSendChatMessageEvent, (s, body) -> {});
		type(chat, "有人吗");
		// The spinner shows at once, while the message awaits its receipt.
		assertEquals(View.VISIBLE, row(chat, "有人吗").findViewById(R.id.iv_pb).getVisibility());
		waitFor("unsent after 10 s", () -> row(chat, "有人吗").findViewById(R.id.iv_resend).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(chat, "有人吗").findViewById(R.id.iv_pb).getVisibility());

		// Re-registering replaces the handler that dropped receipts, so the resend below gets one.
		SocietyHandlers.register(game);
		tap(row(chat, "有人吗"), R.id.iv_resend);
		clickDialogButton("确定");
		waitFor("sent", () -> row(chat, "有人吗").findViewById(R.id.iv_resend).getVisibility() == View.GONE
				&& row(chat, "有人吗").findViewById(R.id.iv_pb).getVisibility() == View.GONE);
	}

	@Test
	public void ownCardFromTheMainScreenHead()
	{
		toMainScreen(DEFAULT_ACCOUNT);
		// The tap goes to the image inside the head view, not to the main_headimg container.
		view(R.id.main_headimg).findViewById(R.id.info_head_image).performClick();
		idle();
		CardActivity card = next(activity, CardActivity.class);
		waitForText(card, "舞动青春");
		assertTrue(textsOf(card).toString(), textsOf(card).containsAll(Arrays.asList("星光舞团", "舞团职位：成员", "樱花家族的族长", "浪漫樱花->移动端在线")));
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_guild_img).getVisibility());
		// no friend, blacklist, home or chat buttons on one's own card
		for (int id : new int[] { R.id.card_mid_block, R.id.card_btn_home, R.id.card_btn_chat })
		{
			assertEquals(View.GONE, card.findViewById(id).getVisibility());
		}
	}

	@Test
	public void theCardLeadsToThePlayersHome() throws Exception
	{
		CardActivity card = card(chatWithRhythm());
		// The home button leads into the other player's home screen.
		tap(card, R.id.card_btn_home);
		Activity home = next(card, HomeActivity.class);
		waitForText(home, "[1]节奏大师"); // his home, with his zone
	}
}
