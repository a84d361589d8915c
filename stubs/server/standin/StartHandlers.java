// Stand-in for the game server's answers on the app's start path: server registration, account login
// (the role from the world data, 3 when the account has no role in the zone, an older session of the
// same role is kicked with 3 = multi-login), the login window config, the bonus counts of the main
// screen, and "none" answers to the main screen's first lover/guild/clan loads (the society area's
// handlers replace these when they register later).
package standin;

import java.sql.Timestamp;

import framework.constants.CEventID;
import framework.net.activity.MobileActivityLoginWindowConfigInfo;
import framework.net.activity.MobileActivityLoginWindowConfigResEven;
import framework.net.login.CMobileAccountLoginEvent;
import framework.net.login.CMobileAccountLoginResEvent;
import framework.net.login.CMobileRegistServerResEvent;
import framework.net.system.MobileUserCangetRewardCountResEvent;
import framework.net.util.CListSerialable;

public class StartHandlers
{
	public static void register(final GameServer gs)
	{
		gs.on(CEventID.MobileRegistServerEvent, (s, body) -> {
			CMobileRegistServerResEvent r = new CMobileRegistServerResEvent();
			r.Ret = 1; // ENTER_LOBBY_SUCCESS
			s.reply(CEventID.MobileRegistServerResEvent, r);
		});

		gs.on(CEventID.MobileAccountLoginEvent, (s, body) -> {
			CMobileAccountLoginEvent req = GameServer.read(body, new CMobileAccountLoginEvent());
			CMobileAccountLoginResEvent r = new CMobileAccountLoginResEvent();
			r.mCurTime = new Timestamp(System.currentTimeMillis());
			if (s.player == null || req.accId != s.account)
			{
				r.Ret = 3; // no role in this zone
			}
			else
			{
				for (GameServer.Session o : gs.sessions.values())
				{
					if (o != s && o.player == s.player)
					{
						o.kick(3); // logged in elsewhere
					}
				}
				r.CharInf = s.player.charInfo();
				r.Ret = 0;
			}
			s.reply(CEventID.MobileAccountLoginResEvent, r);
		});

		gs.on(CEventID.MobileActivityLoginWindowConfigEven, (s, body) -> {
			MobileActivityLoginWindowConfigResEven r = new MobileActivityLoginWindowConfigResEven();
			r.nRet = 0;
			r.mNewsList = new CListSerialable<MobileActivityLoginWindowConfigInfo>(MobileActivityLoginWindowConfigInfo.class);
			s.reply(CEventID.MobileActivityLoginWindowConfigResEven, r);
		});

		gs.on(CEventID.MobileLoadCangetSystemBonusCountEvent, (s, body) -> {
			MobileUserCangetRewardCountResEvent r = new MobileUserCangetRewardCountResEvent();
			r.nRet = 0;
			if (s.player != null)
			{
				r.reward_center_count = s.player.intCol("reward_center");
				r.dianquan_data_count = s.player.intCol("dianquan");
				r.gold_lottery_free_count = s.player.intCol("gold_free");
			}
			s.reply(CEventID.MobileUserCangetRewardCountResEvent, r);
		});
	}
}
