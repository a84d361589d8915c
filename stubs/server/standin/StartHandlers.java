// Stand-in for the game server's answers on the app's start path and its settings: server registration, account login
// (the role from the world data, 3 when the account has no role in the zone, an older session of the
// same role is kicked with 3 = multi-login), the role's options (load/set) and basic info.
package standin;

import java.sql.Timestamp;
import java.util.Map;

import cynedor.constants.Sex;
import framework.constants.CEventID;
import framework.net.login.CMobileAccountLoginEvent;
import framework.net.login.CMobileAccountLoginResEvent;
import framework.net.login.CMobileRegistServerResEvent;
import framework.net.option.CMobileLoadOptionResEvent;
import framework.net.option.CMobileModifyBasicInfo;
import framework.net.option.CMobileModifyBasicInfoEvent;
import framework.net.option.CMobileModifyBasicInfoResEvent;
import framework.net.option.CMobileOption;
import framework.net.option.CMobileSetOptionResEvent;
import framework.net.util.CStringGBK;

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
				r.CharInf.Accid = req.accId;
				r.CharInf.Nick = "";
				r.CharInf.Sex = Sex.MALE;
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

		// settings: the options the server keeps for the role; it refuses a key it does not keep
		gs.on(CEventID.MobileLoadOptionEvent, (s, body) -> {
			CMobileLoadOptionResEvent r = new CMobileLoadOptionResEvent();
			r.nRet = s.player == null ? -1 : 0;
			if (s.player != null)
			{
				for (Map.Entry<String, String> e : s.player.options.entrySet())
				{
					CStringGBK k = new CStringGBK();
					k.V = e.getKey();
					CMobileOption o = new CMobileOption();
					o.key = e.getKey();
					o.value = e.getValue();
					r.mMobileOptionMap.MapContent.put(k, o);
				}
			}
			s.reply(CEventID.MobileLoadOptionResEvent, r);
		});
		gs.on(CEventID.MobileSetOptionEvent, (s, body) -> {
			CMobileOption o = GameServer.read(body, new CMobileOption());
			CMobileSetOptionResEvent r = new CMobileSetOptionResEvent();
			r.nRet = -1;
			if (s.player != null && s.player.options.containsKey(o.key) && (o.value.equals("0") || o.value.equals("1")))
			{
				s.player.options.put(o.key, o.value);
				r.nRet = 0;
			}
			s.reply(CEventID.MobileSetOptionResEvent, r);
		});
		// personal info: birthday (yyyy-M-d), self description, location and hobby of the role
		gs.on(CEventID.MobileModifyBasicInfoEvent, (s, body) -> {
			CMobileModifyBasicInfo in = GameServer.read(body, new CMobileModifyBasicInfoEvent()).info;
			CMobileModifyBasicInfoResEvent r = new CMobileModifyBasicInfoResEvent();
			r.ret = -1;
			if (s.player != null && in.birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
			{
				s.player.birthday = in.birthday;
				s.player.selfDesc = in.self_desc;
				s.player.location = in.location;
				s.player.hobby = in.hobby;
				r.ret = 0;
			}
			s.reply(CEventID.MobileModifyBasicInfoResEvent, r);
		});
	}
}
