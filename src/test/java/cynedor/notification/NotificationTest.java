package cynedor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import cynedor.AppTestBase;
import cynedor.constants.enums.ChatType;
import cynedor.ui.society.SocietyActivity;
import framework.constants.CEventID;
import framework.net.chat.CMobileChatRequest;
import standin.Peer;

/** Messages that arrive while the app is in the background become system notifications. */
public class NotificationTest extends AppTestBase
{
	@Test
	public void aMessageInTheBackgroundIsNotifiedAndOpensTheSociety() throws Exception
	{
		toMainScreen(DEFAULT_ACCOUNT);
		// another app comes to the front
		Context app = RuntimeEnvironment.getApplication();
		// The ActivityManager shadow is told the only running task is a launcher's, so the app
		// finds itself in the background when the message comes.
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));

		// A second client signed in to zone 1 as 23456 sends the chat; it is closed in finally so
		// its connection ends with the test.
		Peer peer = Peer.login(game, 1, 23456);
		try
		{
			CMobileChatRequest r = new CMobileChatRequest();
			r.msgType = ChatType.PRIVATE.value;
			r.receiverId = game.world.player(1, Long.parseLong(DEFAULT_ACCOUNT)).pstid;
			r.msgId = 1;
			r.chatMsg = "在吗？";
			peer.send(CEventID.MobileChatSendChatMessageEvent, r);
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id is the chat type's value.
			waitFor("a notification", () -> shadowOf(nm).getNotification(ChatType.PRIVATE.value) != null);
			Notification n = shadowOf(nm).getNotification(ChatType.PRIVATE.value);
			// contentView is a RemoteViews; applying it into a spare FrameLayout makes real views
			// whose texts can be read.
			List<String> texts = texts(n.contentView.apply(app, new FrameLayout(app)));
			assertTrue(texts.toString(), texts.contains("节奏大师(1条新信息)") && texts.contains("在吗？"));
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertNotNull(open);
			assertEquals(SocietyActivity.class.getName(), open.getComponent().getClassName());
		}
		finally
		{
			peer.close();
		}
	}
}
