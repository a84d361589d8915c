// Stand-in for the game server's feature services: the lucky wheel, the chest carnival and their
// records, gold/voucher balances, the award center (ticket activities, system and extended presents,
// guild bonus, coming activities), the ticket bank, secret exploration, the monthly sign-in, open
// sesame, the activity window and the main screen's bonus counts; on the web stand-in the activity
// picture and page. World data from stubs/server/data/features.txt; every answer is worked out from
// that data, the role's state and what the app sends, and the state changes with it.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import framework.constants.CEventID;
import framework.net.activity.MobileActivityLoginWindowConfigInfo;
import framework.net.activity.MobileActivityLoginWindowConfigResEven;
import framework.net.award_future.MobileActivityForecastInfo;
import framework.net.award_future.MobileActivityForecastInfoResEvent;
import framework.net.award_future.MobileActivityForecastReward;
import framework.net.data.MobileArticle;
import framework.net.extreward.CMobileBonusGetMobilePresentExtEvent;
import framework.net.extreward.CMobileBonusGetMobilePresentExtResEvent;
import framework.net.extreward.CMobileLoadSystemBonusExtResEvent;
import framework.net.extreward.CMobileSystemPresentInfoExt;
import framework.net.guaji.MobileEndExploreResEvent;
import framework.net.guaji.MobileExploreFixedReward;
import framework.net.guaji.MobileExploreMapSimpleInfo;
import framework.net.guaji.MobileExploreReward;
import framework.net.guaji.MobileGetExploreInfoResEvent;
import framework.net.guaji.MobileGetExploreMapMoreInfoEvent;
import framework.net.guaji.MobileGetExploreMapMoreInfoResEvent;
import framework.net.guaji.MobileStartExploreEvent;
import framework.net.guaji.MobileStartExploreResEvent;
import framework.net.lottery.CMobileDoLotteryEvent;
import framework.net.lottery.CMobileDoLotteryResEvent;
import framework.net.lottery.CMobileGetChestSystemConfigResEvent;
import framework.net.lottery.CMobileGetLotterySystemConfigResEvent;
import framework.net.lottery.CMobileGetRaffleRecordEvent;
import framework.net.lottery.CMobileGetRaffleRecordResEvent;
import framework.net.lottery.CMobileLotteryRecord;
import framework.net.lottery.CMobileQueryQBAndVouchersResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewOneResEvent;
import framework.net.lottery.newChest.CMobileDoGoldLotteryNewTenResEvent;
import framework.net.lottery.newChest.CMobileGoldLotteryNewResult;
import framework.net.opensesame.CMobileOpenSesameConfigResEvent;
import framework.net.opensesame.CMobileOpenSesameRewardEvent;
import framework.net.opensesame.CMobileOpenSesameRewardResEvent;
import framework.net.opensesame.CMobileSesameStageInfo;
import framework.net.reward.CMobileBonusGetManualPresentEvent;
import framework.net.reward.CMobileBonusGetManualPresentResEvent;
import framework.net.reward.CMobileBonusGetManualPresentWithDetailEvent;
import framework.net.reward.CMobileBonusGetManualPresentWithDetailResEvent;
import framework.net.reward.CMobileBonusGetMobilePresentEvent;
import framework.net.reward.CMobileBonusNofityCanGetItemChangedEvent;
import framework.net.reward.CMobileBonusNotifySystemPresentEvent;
import framework.net.reward.CMobileGetActivityTicketEvent;
import framework.net.reward.CMobileGetActivityTicketResEvent;
import framework.net.reward.CMobileGetGuildSalaryResEvent;
import framework.net.reward.CMobileLoadActivityStatusInfoAllResEvent;
import framework.net.reward.CMobileLoadSystemBonusResEvent;
import framework.net.reward.CMobileOpenGuildBoxEvent;
import framework.net.reward.CMobileOpenGuildBoxResEvent;
import framework.net.reward.CMobileRewardInfo;
import framework.net.reward.CMobileSystemPresentInfo;
import framework.net.signin.MobileRewardInfo;
import framework.net.signin.MobileSignInResEvent;
import framework.net.signin.MobileSignRewardInfoVec;
import framework.net.system.MobileUserCangetRewardCountResEvent;
import framework.net.ticketbank.CMobileDepositeTicketEvent;
import framework.net.ticketbank.CMobileDepositeTicketResEvent;
import framework.net.ticketbank.CMobileGetAllTicketTransResEvent;
import framework.net.ticketbank.CMobileTicketTransaction;
import framework.net.ticketbank.CMobileWithDrawTicketEvent;
import framework.net.ticketbank.CMobileWithDrawTicketResEvent;
import framework.net.util.CIntSerialable;
import framework.net.util.BytePos;
import framework.net.util.CLongSerialable;
import framework.net.util.CSerialize;

public class FeatureHandlers
{
	static final long MIN = 60000L, DAY = 86400000L;
	/** RewardItemType codes the server pays into balances. */
	static final int T_ITEM = 0, T_GB = 2, T_TICKET = 5, T_GOLD = 17, T_CARD = 24, T_VOUCHER = 25;
	/** ActivityType ordinals the award center's claims name. */
	static final int A_TOTAL_ONLINE = 3, A_ON_CLOCK = 4, A_LOG_IN = 5, A_DAILY_LOGIN = 7;
	/** 9103's types (ActivityType ordinal - FEEDBACK_PEERAGE). */
	static final int F_REGISTER = 3, F_LOGIN = 4, F_FIRST_CONSUME = 5, F_TOTAL_CONSUME = 6;

	/** A reward of the data file. */
	public static class Reward
	{
		public int type, count, quality, weight;
		public long boy, girl;

		Reward(Map<String, String> r)
		{
			type = num(r, "type");
			boy = lnum(r, "boy");
			girl = lnum(r, "girl");
			count = num(r, "count");
			quality = num(r, "quality");
			weight = num(r, "weight");
		}

		MobileArticle article()
		{
			MobileArticle a = new MobileArticle();
			a.type = type;
			a.boy_type_id = boy;
			a.girl_type_id = girl;
			a.item_count = count;
			a.icon_quality = quality;
			return a;
		}

		CMobileRewardInfo info()
		{
			CMobileRewardInfo i = new CMobileRewardInfo();
			i.mnType = type;
			i.mlBoyTypeId = boy;
			i.mlGirlTypeId = girl;
			i.mnItemCount = count;
			i.miconQuality = quality;
			return i;
		}

		MobileRewardInfo sesameInfo()
		{
			MobileRewardInfo i = new MobileRewardInfo();
			i.type = type;
			i.boy_type_id = boy;
			i.girl_type_id = girl;
			i.item_count = count;
			i.icon_quality = quality;
			return i;
		}
	}

	/** One raffle won: the record lists of the wheel (0), the egg (1) and the chest (2). */
	public static class Won
	{
		public long id, pstid;
		public int raffle;
		public Reward reward;
		public String nick;
		public long at;
	}

	public static class Deposit
	{
		public long id;
		public int balance;
		public long at;
		public float rate;
		public int days;
	}

	/** A role's state in these services. */
	public static class Role
	{
		public long pstid;
		public int gold, vouchers, chestCards, hammers, chestScore;
		public int loginDays, registerDays, totalConsume;
		public boolean guild;
		public long freeChestAt, lastWheelAt;
		public int wheelDraws;
		public long wheelDay = -1;
		public final Set<Long> items = new HashSet<Long>();
		public final List<Deposit> deposits = new ArrayList<Deposit>();
		public int exploreRuns;
		public long exploreDay = -1;
		public int exploreMap = -1;
		public long exploreAt;
		public final Set<Integer> signed = new TreeSet<Integer>();
		public long signMonth = -1;
		public final Map<Integer, Long> sesameGot = new HashMap<Integer, Long>();
		public final Set<Integer> ticketGot = new HashSet<Integer>();
		public final Set<Integer> presentsGot = new HashSet<Integer>();
		public long monthCardDay = -1;
		public final Set<Integer> boxesGot = new HashSet<Integer>();
		public boolean salaryGot;
		public long onlineSince;
	}

	static Map<String, List<Map<String, String>>> sData;
	static final Map<Long, Role> sRoles = new HashMap<Long, Role>();
	static final List<Won> sWon = new ArrayList<Won>();
	static final Random sRandom = new Random();
	static long sIds = 1000;
	/** Windows of the data (activities, sesame stages, presents...) are kept from this time; passTime moves it back. */
	static long sStart;
	static String sWebBase = "";
	static GameServer sGame;

	public static Map<String, List<Map<String, String>>> data()
	{
		if (sData == null)
		{
			try
			{
				sData = World.readTables(new File("stubs/server/data/features.txt"));
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			sStart = System.currentTimeMillis();
			for (Map<String, String> r : sData.get("roles"))
			{
				Role o = new Role();
				o.pstid = Long.parseLong(r.get("pstid"));
				o.gold = num(r, "gold");
				o.vouchers = num(r, "vouchers");
				o.chestCards = num(r, "chest_cards");
				o.hammers = num(r, "hammers");
				o.loginDays = num(r, "login_days");
				o.registerDays = num(r, "register_days");
				o.totalConsume = num(r, "total_consume");
				o.guild = num(r, "guild") != 0;
				o.onlineSince = sStart;
				sRoles.put(o.pstid, o);
			}
			for (Map<String, String> r : sData.get("bank_deposits"))
			{
				Deposit d = newDeposit(num(r, "balance"));
				d.at = sStart - num(r, "age") * DAY;
				role(Long.parseLong(r.get("pstid"))).deposits.add(d);
			}
		}
		return sData;
	}

	static int num(Map<String, String> r, String col)
	{
		String v = r.get(col);
		return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	static long lnum(Map<String, String> r, String col)
	{
		String v = r.get(col);
		return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
	}

	static Map<String, String> row(String table)
	{
		return data().get(table).get(0);
	}

	static List<Reward> rewards(String table)
	{
		List<Reward> l = new ArrayList<Reward>();
		for (Map<String, String> r : data().get(table))
		{
			l.add(new Reward(r));
		}
		return l;
	}

	/** The role's state; a role the data file does not list starts with nothing. */
	public static synchronized Role role(long pstid)
	{
		data();
		Role o = sRoles.get(pstid);
		if (o == null)
		{
			o = new Role();
			o.pstid = pstid;
			o.onlineSince = System.currentTimeMillis();
			sRoles.put(pstid, o);
		}
		return o;
	}

	/** The clock moved on by this many seconds: every time the server keeps lies that much further back. */
	public static synchronized void passTime(long seconds)
	{
		data();
		long d = seconds * 1000L;
		sStart -= d;
		for (Role o : sRoles.values())
		{
			o.freeChestAt -= d;
			o.lastWheelAt -= d;
			o.exploreAt -= d;
			o.onlineSince -= d;
			for (Deposit x : o.deposits)
			{
				x.at -= d;
			}
			for (Map.Entry<Integer, Long> e : o.sesameGot.entrySet())
			{
				e.setValue(e.getValue() - d);
			}
			o.wheelDay = o.wheelDay < 0 ? -1 : o.wheelDay - d / DAY;
			// a present for online time that becomes claimable is pushed to the player
			if (sGame != null && presentStatus(o, presentRow(104)) == 0)
			{
				CMobileBonusNotifySystemPresentEvent n = new CMobileBonusNotifySystemPresentEvent();
				n.mInfo.mnPresentId = 104;
				n.mInfo.mnPresentType = A_TOTAL_ONLINE;
				n.mInfo.mPresentInfo.mRewards.add(new Reward(presentRow(104)).info());
				sGame.push(o.pstid, CEventID.MobileBonusNotifySystemPresentEvent, n);
			}
		}
	}

	static long now()
	{
		return System.currentTimeMillis();
	}

	static long today()
	{
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) * 1000L + c.get(Calendar.DAY_OF_YEAR);
	}

	static Timestamp ts(long ms)
	{
		return new Timestamp(ms / 1000 * 1000);
	}

	// ---------------------------------------------------------------------- balances

	static int tickets(GameServer.Session s)
	{
		return s.player.intCol("ticket");
	}

	/** Changes the role's tickets or G coins and pushes the changed role (1011), as CharService keeps them. */
	static void addProperty(GameServer.Session s, String col, int delta)
	{
		if (delta == 0)
		{
			return;
		}
		s.player.cols.put(col, String.valueOf(s.player.intCol(col) + delta));
		s.push(CEventID.MobileCharInfoChangeResEvent, s.player.charInfo());
	}

	/** Pays a reward into the role's balances; an item counts as owned. */
	static void give(GameServer.Session s, Role o, Reward r)
	{
		if (r.type == T_TICKET)
		{
			addProperty(s, "ticket", r.count);
		}
		else if (r.type == T_GB)
		{
			addProperty(s, "money", r.count);
		}
		else if (r.type == T_GOLD)
		{
			o.gold += r.count;
		}
		else if (r.type == T_VOUCHER)
		{
			o.vouchers += r.count;
		}
		else if (r.type == T_CARD)
		{
			o.chestCards += r.count;
		}
		else if (r.type == T_ITEM)
		{
			o.items.add(s.player.sex == cynedor.constants.Sex.FEMALE ? r.girl : r.boy);
		}
	}

	/** Gold paid with vouchers first; false when both together fall short. */
	static boolean payGold(Role o, int cost)
	{
		if (o.vouchers + o.gold < cost)
		{
			return false;
		}
		int v = Math.min(o.vouchers, cost);
		o.vouchers -= v;
		o.gold -= cost - v;
		return true;
	}

	static Reward draw(List<Reward> pool)
	{
		int total = 0;
		for (Reward r : pool)
		{
			total += r.weight;
		}
		int x = sRandom.nextInt(total);
		for (Reward r : pool)
		{
			x -= r.weight;
			if (x < 0)
			{
				return r;
			}
		}
		return pool.get(pool.size() - 1);
	}

	/** Records a raffle win and tells whether it is an item the role already owned. */
	static boolean won(GameServer.Session s, Role o, int raffle, Reward r)
	{
		Won w = new Won();
		w.id = ++sIds;
		w.pstid = o.pstid;
		w.raffle = raffle;
		w.reward = r;
		w.nick = s.player.nick;
		w.at = now();
		sWon.add(w);
		boolean repeat = r.type == T_ITEM && o.items.contains(s.player.sex == cynedor.constants.Sex.FEMALE ? r.girl : r.boy);
		give(s, o, r);
		return repeat;
	}

	/** The raffle wins of a role (pstid != 0) or of everyone, the latest first, at most max. */
	public static synchronized List<Won> wins(long pstid, int raffle, int max)
	{
		List<Won> l = new ArrayList<Won>();
		for (int i = sWon.size() - 1; i >= 0 && l.size() < max; i--)
		{
			Won w = sWon.get(i);
			if (w.raffle == raffle && (pstid == 0 || w.pstid == pstid))
			{
				l.add(w);
			}
		}
		return l;
	}

	// ---------------------------------------------------------------------- the lucky wheel

	static int wheelCost(int n)
	{
		String[] c = row("wheel").get("costs").split(",");
		return Integer.parseInt(c[Math.min(n, c.length) - 1]);
	}

	/** Cost of the next count draws with the given discount (tenths of the price). */
	static int wheelCost(Role o, int count, int discount)
	{
		int sum = 0;
		for (int i = 1; i <= count; i++)
		{
			sum += wheelCost(o.wheelDraws + i);
		}
		return discount == 100 ? sum : sum * discount / 100;
	}

	static void wheelDay(Role o)
	{
		if (o.wheelDay != today())
		{
			o.wheelDay = today();
			o.wheelDraws = 0;
		}
	}

	// ---------------------------------------------------------------------- the chest

	public static boolean chestFree(Role o)
	{
		return now() - o.freeChestAt >= num(row("chest"), "interval") * 1000L;
	}

	static void chestResult(Role o, CMobileGoldLotteryNewResult r)
	{
		r.mPropNum = o.chestCards;
		r.mGoldNum = o.gold;
		r.mVoucherNum = o.vouchers;
		r.mIsFree = chestFree(o);
		r.mFreeLastTime = (int) (o.freeChestAt / 1000);
		r.mScore = o.chestScore;
	}

	static void openChests(GameServer.Session s, Role o, int count, CMobileGoldLotteryNewResult r)
	{
		List<Reward> pool = rewards("chest_rewards");
		for (int i = 0; i < count; i++)
		{
			Reward w = draw(pool);
			r.mRewardInfoList.add(w.article());
			if (won(s, o, 2, w))
			{
				r.repeatItem.add(w.article());
			}
		}
		o.chestScore += count * num(row("chest"), "score");
	}

	// ---------------------------------------------------------------------- the ticket bank

	static Deposit newDeposit(int balance)
	{
		Map<String, String> b = row("bank");
		Deposit d = new Deposit();
		d.id = ++sIds;
		d.balance = balance;
		d.at = now();
		d.rate = Float.parseFloat(b.get("rate"));
		d.days = num(b, "fix_day");
		return d;
	}

	static boolean matured(Deposit d)
	{
		return now() >= d.at + d.days * DAY;
	}

	// ---------------------------------------------------------------------- exploration

	static Map<String, String> map(int id)
	{
		for (Map<String, String> m : data().get("explore_maps"))
		{
			if (num(m, "id") == id)
			{
				return m;
			}
		}
		return null;
	}

	static void exploreDay(Role o)
	{
		if (o.exploreDay != today())
		{
			o.exploreDay = today();
			o.exploreRuns = num(row("explore"), "daily_runs");
		}
	}

	static List<Map<String, String>> mapRows(String table, int map)
	{
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : data().get(table))
		{
			if (num(r, "map") == map)
			{
				l.add(r);
			}
		}
		return l;
	}

	/** Extra rewards earned after so many minutes of a run: one per interval. */
	static List<Map<String, String>> extras(Map<String, String> m, int minutes)
	{
		List<Map<String, String>> all = mapRows("explore_extra", num(m, "id"));
		int n = Math.min(all.size(), minutes / Math.max(1, num(m, "extra_interval")));
		return all.subList(0, n);
	}

	static MobileExploreReward exploreReward(int type, int count)
	{
		MobileExploreReward r = new MobileExploreReward();
		r.type = type;
		r.count = count;
		return r;
	}

	/** Pays an exploration reward: of its kinds (RewardType) the server keeps the G coins. */
	static void exploreGive(GameServer.Session s, MobileExploreReward x)
	{
		if (x.type == 1)
		{
			addProperty(s, "money", x.count);
		}
	}

	// ---------------------------------------------------------------------- open sesame

	static Map<String, String> stage(int key)
	{
		for (Map<String, String> r : data().get("sesame"))
		{
			if (num(r, "stage") == key)
			{
				return r;
			}
		}
		return null;
	}

	static boolean sesameClaimed(Role o, int key)
	{
		Long at = o.sesameGot.get(key);
		// the daily stages can be claimed once a day, the final ones once
		return at != null && (key >= 10 || at / DAY == now() / DAY);
	}

	/** -161 not begun, -162 over, -163 claimed, -164 too few hammers, 0 claimable. */
	static int sesameState(Role o, int key)
	{
		Map<String, String> r = stage(key);
		if (r == null)
		{
			return -160;
		}
		if (now() < sStart + num(r, "begin") * DAY)
		{
			return -161;
		}
		if (now() > sStart + num(r, "end") * DAY)
		{
			return -162;
		}
		if (sesameClaimed(o, key))
		{
			return -163;
		}
		if (o.hammers < num(r, "key_consume"))
		{
			return -164;
		}
		return 0;
	}

	// ---------------------------------------------------------------------- award center

	static Map<String, String> presentRow(int id)
	{
		for (Map<String, String> r : data().get("presents"))
		{
			if (num(r, "id") == id)
			{
				return r;
			}
		}
		return null;
	}

	/** BonusStatus of a present for the role: 1 got, 0 claimable, -1 not yet; online time makes 104 claimable. */
	static int presentStatus(Role o, Map<String, String> p)
	{
		int id = num(p, "id");
		if (o.presentsGot.contains(id))
		{
			return 1;
		}
		if (now() > sStart + num(p, "end") * DAY)
		{
			return -1;
		}
		if (num(p, "kind") == A_TOTAL_ONLINE)
		{
			return now() - o.onlineSince >= 60 * MIN ? 0 : -1;
		}
		return num(p, "status");
	}

	static long activityEnd()
	{
		return sStart + num(row("ticket_activity"), "days") * DAY;
	}

	/** 9103's result: 0 paid, 2 got before, 4..7 condition not reached, 8 over, 10 unknown type. */
	static int ticketActivity(Role o, int type, boolean claim)
	{
		Map<String, String> t = row("ticket_activity");
		int need, have, pay, notReached;
		if (type == F_LOGIN)
		{
			need = num(t, "login_days");
			have = o.loginDays;
			pay = num(t, "login_ticket");
			notReached = 5;
		}
		else if (type == F_REGISTER)
		{
			need = num(t, "register_day");
			have = o.registerDays;
			pay = num(t, "register_ticket");
			notReached = 4;
		}
		else if (type == F_FIRST_CONSUME)
		{
			need = num(t, "first_consume_coin");
			have = o.totalConsume;
			pay = num(t, "first_consume_ticket");
			notReached = 6;
		}
		else if (type == F_TOTAL_CONSUME)
		{
			need = num(t, "total_consume_coin");
			have = o.totalConsume;
			pay = num(t, "total_consume_ticket");
			notReached = 7;
		}
		else
		{
			return 10;
		}
		if (o.ticketGot.contains(type))
		{
			return 2;
		}
		if ((type == F_LOGIN || type == F_TOTAL_CONSUME) && now() > activityEnd())
		{
			return 8;
		}
		if (have < need)
		{
			return notReached;
		}
		return claim ? -pay : 0;
	}

	/** Awards the role can claim now: the main screen's corner. */
	static int claimable(Role o)
	{
		int n = 0;
		for (int t : new int[] { F_REGISTER, F_LOGIN, F_FIRST_CONSUME, F_TOTAL_CONSUME })
		{
			if (ticketActivity(o, t, false) == 0)
			{
				n++;
			}
		}
		for (Map<String, String> p : data().get("presents"))
		{
			if (presentStatus(o, p) == 0)
			{
				n++;
			}
		}
		if (o.monthCardDay != today())
		{
			n++;
		}
		if (o.guild)
		{
			Map<String, String> g = row("guild");
			for (Map<String, String> b : data().get("guild_boxes"))
			{
				if (!o.boxesGot.contains(num(b, "box")) && num(g, "today") >= num(b, "condition"))
				{
					n++;
				}
			}
			if (!o.salaryGot && num(g, "contrib") >= num(g, "condition"))
			{
				n++;
			}
		}
		return n;
	}

	/** After a claim: the count of what is left (9109). */
	static void pushCount(GameServer.Session s, Role o)
	{
		CMobileBonusNofityCanGetItemChangedEvent c = new CMobileBonusNofityCanGetItemChangedEvent();
		c.count = claimable(o);
		s.push(CEventID.MobileBonusNofityCanGetItemChangedEvent, c);
	}

	static CMobileSystemPresentInfo present(Role o, Map<String, String> p)
	{
		CMobileSystemPresentInfo i = new CMobileSystemPresentInfo();
		i.mnPresentId = num(p, "id");
		i.mnPresentType = num(p, "kind");
		i.mStartTime = ts(sStart + num(p, "start") * DAY);
		i.mEndTime = ts(sStart + num(p, "end") * DAY);
		i.mPresentInfo.mRewards.add(new Reward(p).info());
		i.mPresentInfo.mTitle = p.get("title");
		i.mPresentInfo.mContent = p.get("desc");
		i.mPresentInfo.mCButtonText = "";
		i.mPresentInfo.mCButtonOpenUrl = "";
		i.mImageUrl = "";
		i.mTitle = p.get("title");
		i.mDesc = p.get("desc");
		i.mProgressDesc = p.get("desc");
		i.mBonusStatus = presentStatus(o, p);
		i.mbIsFinished = i.mBonusStatus == 1;
		return i;
	}

	/** A present claim (9110/9123/9171): 0 paid, 2 got before, 8 over or not claimable, 10 unknown. */
	static int claimPresent(GameServer.Session s, Role o, int id)
	{
		Map<String, String> p = presentRow(id);
		if (p == null)
		{
			return 10;
		}
		int st = presentStatus(o, p);
		if (st == 1)
		{
			return 2;
		}
		if (st != 0)
		{
			return 8;
		}
		o.presentsGot.add(id);
		give(s, o, new Reward(p));
		return 0;
	}

	/** The guild bonus answer (10012); its reply class writes nothing, so it is written here. */
	static byte[] guildBonus(Role o)
	{
		GameServer.Out out = new GameServer.Out().i32(0);
		Map<String, String> g = row("guild");
		List<Map<String, String>> boxes = o.guild ? data().get("guild_boxes") : new ArrayList<Map<String, String>>();
		out.i32(o.guild ? num(g, "prosperity") : 0).i32(o.guild ? num(g, "today") : 0).bool(false);
		out.i32(boxes.size());
		for (Map<String, String> b : boxes)
		{
			out.i32(num(b, "box")).i32(o.boxesGot.contains(num(b, "box")) ? 1 : 0);
		}
		out.i32(boxes.size());
		for (Map<String, String> b : boxes)
		{
			out.i32(num(b, "box")).i32(num(b, "condition"));
		}
		out.i32(boxes.size());
		for (Map<String, String> b : boxes)
		{
			out.i32(num(b, "box")).i32(1).obj(new Reward(b).info());
		}
		out.i32(o.guild ? num(g, "contrib") : 0).i32(o.guild ? (o.salaryGot ? 1 : 0) : -1);
		out.i32(o.guild ? num(g, "condition") : 0).i32(o.guild ? num(g, "salary") : 0);
		return out.bytes();
	}

	// ---------------------------------------------------------------------- the handlers

	public static void register(final GameServer gs)
	{
		sGame = gs;
		data();

		// ---- balances (chest, exploration, footer)
		gs.on(CEventID.MobileQueryQBAndVouchersEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			CMobileQueryQBAndVouchersResEvent r = new CMobileQueryQBAndVouchersResEvent();
			r.mQBCount = o.gold;
			r.mVouchers = o.vouchers;
			s.reply(CEventID.MobileQueryQBAndVouchersResEvent, r);
		});

		// ---- main screen counts
		gs.on(CEventID.MobileLoadCangetSystemBonusCountEvent, (s, body) -> {
			MobileUserCangetRewardCountResEvent r = new MobileUserCangetRewardCountResEvent();
			r.nRet = 0;
			if (s.player != null)
			{
				Role o = role(s.player.pstid);
				r.reward_center_count = claimable(o);
				int due = 0;
				for (Deposit d : o.deposits)
				{
					due += matured(d) ? 1 : 0;
				}
				r.dianquan_data_count = due;
				r.gold_lottery_free_count = chestFree(o) ? 1 : 0;
				r.openSesameflage = sesameState(o, 1) == 0 || sesameState(o, 2) == 0 || sesameState(o, 11) == 0
						|| sesameState(o, 12) == 0;
				r.openSeameStageflage = sesameState(o, 11) == 0 || sesameState(o, 12) == 0;
			}
			s.reply(CEventID.MobileUserCangetRewardCountResEvent, r);
		});

		// ---- the lucky wheel
		gs.on(CEventID.MobileGetLotterySystemConfigEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			Map<String, String> w = row("wheel");
			CMobileGetLotterySystemConfigResEvent r = new CMobileGetLotterySystemConfigResEvent();
			synchronized (FeatureHandlers.class)
			{
				wheelDay(o);
				r.mnRet = s.player.level < num(w, "min_level") ? -1 : 0;
				r.mConfig.mTicket = tickets(s);
				r.mConfig.mNextConsume = wheelCost(o, 1, 100);
				r.mConfig.mNext10Consume = wheelCost(o, 10, num(w, "discount10"));
				r.mConfig.mNext50Consume = wheelCost(o, 50, num(w, "discount50"));
				r.mConfig.mDiscount10Times = num(w, "discount10");
				r.mConfig.mDiscount50Times = num(w, "discount50");
				r.mConfig.mMaxHistoryNum = num(w, "max_history");
				r.mConfig.mMaxLuckyPlayerNum = num(w, "max_lucky");
				r.mConfig.mMinInterval = num(w, "min_interval");
				String[] costs = w.get("costs").split(",");
				for (int i = 0; i < costs.length; i++)
				{
					CIntSerialable k = new CIntSerialable();
					k.V = i + 1;
					CIntSerialable v = new CIntSerialable();
					v.V = Integer.parseInt(costs[i]);
					r.mConfig.mConsumeInfo.MapContent.put(k, v);
				}
				for (Reward x : rewards("wheel_slots"))
				{
					r.mConfig.mRewards.add(x.article());
				}
				for (Map<String, String> x : data().get("wheel_slots"))
				{
					CIntSerialable k = new CIntSerialable();
					k.V = num(x, "slot");
					framework.net.util.CBooleanSerialable v = new framework.net.util.CBooleanSerialable();
					v.V = num(x, "quality") > 0;
					r.mConfig.mRewardsGrade.MapContent.put(k, v);
				}
			}
			s.reply(CEventID.MobileGetLotterySystemConfigResEvent, r);
		});

		gs.on(CEventID.MobileDoLotteryEvent, (s, body) -> {
			CMobileDoLotteryEvent q = GameServer.read(body, new CMobileDoLotteryEvent());
			Role o = role(s.player.pstid);
			Map<String, String> w = row("wheel");
			CMobileDoLotteryResEvent r = new CMobileDoLotteryResEvent();
			synchronized (FeatureHandlers.class)
			{
				wheelDay(o);
				int count = q.mType == 2 ? 50 : q.mType == 1 ? 10 : 1;
				int cost = q.mType == 2 ? wheelCost(o, 50, num(w, "discount50"))
						: q.mType == 1 ? wheelCost(o, 10, num(w, "discount10")) : wheelCost(o, 1, 100);
				int have = tickets(s);
				if (s.player.level < num(w, "min_level"))
				{
					r.mnRet = -3;
				}
				else if (now() - o.lastWheelAt < num(w, "min_interval") * 1000L)
				{
					r.mnRet = -4;
				}
				else if (have < cost && !q.mUseQbVouchers)
				{
					r.mnRet = -1;
					r.mResult.mLackCount = cost - have;
				}
				else if (have < cost && !payGold(o, cost - have))
				{
					r.mnRet = -5;
				}
				else
				{
					addProperty(s, "ticket", -Math.min(have, cost));
					List<Reward> slots = rewards("wheel_slots");
					for (int i = 0; i < count; i++)
					{
						Reward x = draw(slots);
						r.mResult.mResults.add(x.article());
						r.mnRet = slots.indexOf(x);
						if (won(s, o, 0, x))
						{
							r.mResult.mRepeatArtile.add(x.article());
						}
					}
					o.wheelDraws += count;
					o.lastWheelAt = now();
				}
				r.mResult.mTicket = tickets(s);
				r.mResult.mNextConsume = wheelCost(o, 1, 100);
				r.mResult.mNext10Consume = wheelCost(o, 10, num(w, "discount10"));
				r.mResult.mNext50Consume = wheelCost(o, 50, num(w, "discount50"));
			}
			s.reply(CEventID.MobileDoLotteryResEvent, r);
		});

		// ---- the chest carnival
		gs.on(CEventID.MobileGetGoldLotterySystemConfigEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			Map<String, String> c = row("chest");
			CMobileGetChestSystemConfigResEvent r = new CMobileGetChestSystemConfigResEvent();
			synchronized (FeatureHandlers.class)
			{
				r.config.mOneCost = num(c, "one_cost");
				r.config.mTenCost = num(c, "ten_cost");
				r.config.mMaxBulletinNum = num(c, "max_bulletin");
				r.config.mMaxLotteryHistoryNum = num(c, "max_history");
				r.config.mMaxAllBulletinNum = num(c, "max_all_bulletin");
				r.config.mTenDiscount = num(c, "ten_discount");
				r.config.mIsFree = chestFree(o);
				r.config.mPropNum = o.chestCards;
				r.config.mVoucherNum = o.vouchers;
				r.config.mGoldNum = o.gold;
				r.config.mInvervaleTime = num(c, "interval");
				r.config.mFreeLastTime = (int) (o.freeChestAt / 1000);
				for (Reward x : rewards("chest_rewards"))
				{
					r.config.mMobileRewardInfoList.add(x.article());
				}
			}
			s.reply(CEventID.MobileGetGoldLotterySystemConfigResEvent, r);
		});

		gs.on(CEventID.MobileDoGoldLotteryNewOneEvent, (s, body) -> {
			CMobileDoGoldLotteryNewOneEvent q = GameServer.read(body, new CMobileDoGoldLotteryNewOneEvent());
			Role o = role(s.player.pstid);
			CMobileDoGoldLotteryNewOneResEvent r = new CMobileDoGoldLotteryNewOneResEvent();
			synchronized (FeatureHandlers.class)
			{
				if (q.type == 0 && !chestFree(o))
				{
					r.nRet = -4;
				}
				else if (q.type == 1 && o.chestCards <= 0)
				{
					r.nRet = -8;
				}
				else if (q.type == 2 && !payGold(o, num(row("chest"), "one_cost")))
				{
					r.nRet = -1;
				}
				else if (q.type < 0 || q.type > 2)
				{
					r.nRet = -3;
				}
				else
				{
					if (q.type == 0)
					{
						o.freeChestAt = now();
					}
					else if (q.type == 1)
					{
						o.chestCards--;
					}
					openChests(s, o, 1, r.result);
				}
				chestResult(o, r.result);
			}
			s.reply(CEventID.MobileDoGoldLotteryOneNewResEvent, r);
		});

		gs.on(CEventID.MobileDoGoldLotteryNewTenEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			Map<String, String> c = row("chest");
			CMobileDoGoldLotteryNewTenResEvent r = new CMobileDoGoldLotteryNewTenResEvent();
			synchronized (FeatureHandlers.class)
			{
				if (!payGold(o, num(c, "ten_cost") * num(c, "ten_discount") / 100))
				{
					r.nRet = -1;
				}
				else
				{
					openChests(s, o, 10, r.result);
				}
				chestResult(o, r.result);
			}
			s.reply(CEventID.MobileDoGoldLotteryTenNewResEvent, r);
		});

		gs.on(CEventID.MobileGetRaffleRecordEvent, (s, body) -> {
			CMobileGetRaffleRecordEvent q = GameServer.read(body, new CMobileGetRaffleRecordEvent());
			CMobileGetRaffleRecordResEvent r = new CMobileGetRaffleRecordResEvent();
			r.mRaffleType = q.mRaffleType;
			Map<String, String> limits = q.mRaffleType == 2 ? row("chest") : row("wheel");
			int mine = num(limits, q.mRaffleType == 2 ? "max_history" : "max_history");
			int all = num(limits, q.mRaffleType == 2 ? "max_all_bulletin" : "max_lucky");
			for (Won w : wins(s.player.pstid, q.mRaffleType, mine))
			{
				r.mHistoryList.add(record(w));
			}
			for (Won w : wins(0, q.mRaffleType, all))
			{
				r.mBulletinList.add(record(w));
			}
			s.reply(CEventID.MobileGetRaffleRecordResEvent, r);
		});

		// ---- award center
		gs.on(CEventID.CMobileLoadActivityStatusInfoAllEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			Map<String, String> t = row("ticket_activity");
			CMobileLoadActivityStatusInfoAllResEvent r = new CMobileLoadActivityStatusInfoAllResEvent();
			synchronized (FeatureHandlers.class)
			{
				r.info.mbGetLoginTicket = o.ticketGot.contains(F_LOGIN);
				r.info.mbCanGetLoginTicket = ticketActivity(o, F_LOGIN, false) == 0;
				r.info.mbLoginTicketTimeout = now() > activityEnd();
				r.info.mbGetRegisterTicket = o.ticketGot.contains(F_REGISTER);
				r.info.mbCanGetRegisterTicket = ticketActivity(o, F_REGISTER, false) == 0;
				r.info.mbGetFirstConsumeTicket = o.ticketGot.contains(F_FIRST_CONSUME);
				r.info.mbCanGetFirstConsumeTicket = ticketActivity(o, F_FIRST_CONSUME, false) == 0;
				r.info.mbGetTotalConsumeTicket = o.ticketGot.contains(F_TOTAL_CONSUME);
				r.info.mbCanGetTotalConsumeTicket = ticketActivity(o, F_TOTAL_CONSUME, false) == 0;
				r.info.mnTotalConsume = o.totalConsume;
				r.info.total_login_days = o.loginDays;
				r.info.register_days = o.registerDays;
				r.reward_info.login_days = num(t, "login_days");
				r.reward_info.login_ticket_reward = num(t, "login_ticket");
				r.reward_info.register_day = num(t, "register_day");
				r.reward_info.register_ticket_reward = num(t, "register_ticket");
				r.reward_info.first_consume_coin = num(t, "first_consume_coin");
				r.reward_info.first_consume_ticket_reward = num(t, "first_consume_ticket");
				r.reward_info.total_consume_coin = num(t, "total_consume_coin");
				r.reward_info.total_consume_ticket_reward = num(t, "total_consume_ticket");
				r.reward_info.consume_start = ts(sStart - DAY);
				r.reward_info.consume_end = ts(activityEnd());
				r.nRet = 0;
			}
			s.reply(CEventID.CMobileLoadActivityStatusInfoAllResEvent, r);
		});

		gs.on(CEventID.MobileGetActivityTicketEvent, (s, body) -> {
			CMobileGetActivityTicketEvent q = GameServer.read(body, new CMobileGetActivityTicketEvent());
			Role o = role(s.player.pstid);
			CMobileGetActivityTicketResEvent r = new CMobileGetActivityTicketResEvent();
			r.mType = q.mType;
			synchronized (FeatureHandlers.class)
			{
				int ret = ticketActivity(o, q.mType, true);
				if (ret <= 0)
				{
					o.ticketGot.add(q.mType);
					addProperty(s, "ticket", -ret);
					ret = 0;
				}
				r.mnRet = ret;
			}
			s.reply(CEventID.MobileGetActivityTicketResEvent, r);
			pushCount(s, o);
		});

		gs.on(CEventID.MobileLoadSystemBonusEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			CMobileLoadSystemBonusResEvent r = new CMobileLoadSystemBonusResEvent();
			synchronized (FeatureHandlers.class)
			{
				for (Map<String, String> p : data().get("presents"))
				{
					r.mAllSystemBonusInfo.mSystemBonusInfos.add(present(o, p));
				}
			}
			s.reply(CEventID.MobileLoadSystemBonusResEvent, r);
		});

		gs.on(CEventID.MobileBonusGetMobilePresentEvent, (s, body) -> {
			// the request class reads nothing: type, presentId
			CMobileBonusGetMobilePresentEvent q = new CMobileBonusGetMobilePresentEvent();
			BytePos at = new BytePos();
			q.type = CSerialize.getInt(body, at);
			q.presentId = CSerialize.getInt(body, at);
			Role o = role(s.player.pstid);
			int ret;
			synchronized (FeatureHandlers.class)
			{
				Map<String, String> p = presentRow(q.presentId);
				ret = p == null || num(p, "kind") != q.type ? 10 : claimPresent(s, o, q.presentId);
			}
			// the reply class writes nothing: nRet, nType, nPresentId
			s.reply(CEventID.MobileBonusGetMobilePresentResEvent, new GameServer.Out().i32(ret).i32(q.type).i32(q.presentId).bytes());
			pushCount(s, o);
		});

		gs.on(CEventID.MobileBonusGetManualPresentEvent, (s, body) -> {
			CMobileBonusGetManualPresentEvent q = GameServer.read(body, new CMobileBonusGetManualPresentEvent());
			Role o = role(s.player.pstid);
			CMobileBonusGetManualPresentResEvent r = new CMobileBonusGetManualPresentResEvent();
			r.nPresentId = q.nPresentId;
			synchronized (FeatureHandlers.class)
			{
				int ret = claimPresent(s, o, q.nPresentId);
				// GuildOpCode: 0, -961 got before, -1 failed
				r.nRet = ret == 0 ? 0 : ret == 2 ? -961 : -1;
			}
			s.reply(CEventID.MobileBonusGetManualPresentResEvent, r);
			pushCount(s, o);
		});

		gs.on(CEventID.MobileBonusGetManualPresentWithDetailEvent, (s, body) -> {
			CMobileBonusGetManualPresentWithDetailEvent q = GameServer.read(body, new CMobileBonusGetManualPresentWithDetailEvent());
			Role o = role(s.player.pstid);
			CMobileBonusGetManualPresentWithDetailResEvent r = new CMobileBonusGetManualPresentWithDetailResEvent();
			r.nPresentId = q.nPresentId;
			synchronized (FeatureHandlers.class)
			{
				int ret = claimPresent(s, o, q.nPresentId);
				r.nRet = ret == 0 ? 0 : ret == 2 ? -961 : -1;
				if (ret == 0)
				{
					r.mRewards.add(new Reward(presentRow(q.nPresentId)).info());
				}
			}
			s.reply(CEventID.MobileBonesGetManualPresentWithDetailResEvent, r);
			pushCount(s, o);
		});

		gs.on(CEventID.MobileLoadSystemBonusExtEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			Map<String, String> m = row("month_card");
			CMobileLoadSystemBonusExtResEvent r = new CMobileLoadSystemBonusExtResEvent();
			CMobileSystemPresentInfoExt e = new CMobileSystemPresentInfoExt();
			e.mMonthCardInfo.mDailyTicket = num(m, "daily");
			e.mMonthCardInfo.mPrice = num(m, "price");
			e.mMonthCardInfo.mDayCount = num(m, "days");
			e.mMonthCardInfo.mCanGetTicket = o.monthCardDay != today();
			e.mMonthCardInfo.mOverTime = ts(sStart + num(m, "days") * DAY);
			e.mReturnGiftInfo.mRegisterDay = ts(sStart - o.registerDays * DAY);
			e.mReturnGiftInfo.mStart = ts(sStart);
			e.mReturnGiftInfo.mEnd = ts(sStart);
			e.mReturnGiftInfo.mStartSeven = ts(sStart);
			e.mReturnGiftInfo.mEndSeven = ts(sStart);
			r.mExtSystemBonusInfo.mExtPresentInfoList.mExtSystemBonusInfos.add(e);
			s.reply(CEventID.MobileLoadSystemBonusExtResEvent, r);
		});

		gs.on(CEventID.MobileBonusGetMobilePresentExtEvent, (s, body) -> {
			CMobileBonusGetMobilePresentExtEvent q = GameServer.read(body, new CMobileBonusGetMobilePresentExtEvent());
			Role o = role(s.player.pstid);
			CMobileBonusGetMobilePresentExtResEvent r = new CMobileBonusGetMobilePresentExtResEvent();
			r.mType = q.mType;
			r.mPresentId = q.mPresentId;
			synchronized (FeatureHandlers.class)
			{
				if (q.mType != 1)
				{
					r.mnRet = -1; // no return gift, purple, theme week or month login present here
				}
				else if (o.monthCardDay == today())
				{
					r.mnRet = 2;
				}
				else
				{
					o.monthCardDay = today();
					o.vouchers += num(row("month_card"), "daily");
					r.mnRet = 0;
				}
			}
			s.reply(CEventID.MobileBonusGetMobilePresentExtResEvent, r);
			pushCount(s, o);
		});

		gs.on(CEventID.MobileLoadGuildBonusEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			byte[] b;
			synchronized (FeatureHandlers.class)
			{
				b = guildBonus(o);
			}
			s.reply(CEventID.MobileLoadGuildBonusResEvent, b);
		});

		gs.on(CEventID.MobileOpenGuildBoxEvent, (s, body) -> {
			CMobileOpenGuildBoxEvent q = GameServer.read(body, new CMobileOpenGuildBoxEvent());
			Role o = role(s.player.pstid);
			CMobileOpenGuildBoxResEvent r = new CMobileOpenGuildBoxResEvent();
			synchronized (FeatureHandlers.class)
			{
				Map<String, String> box = null;
				for (Map<String, String> b : data().get("guild_boxes"))
				{
					box = num(b, "box") == q.mBoxType ? b : box;
				}
				if (!o.guild || box == null)
				{
					r.nRet = -1;
				}
				else if (o.boxesGot.contains(q.mBoxType))
				{
					r.nRet = -961;
				}
				else if (num(row("guild"), "today") < num(box, "condition"))
				{
					r.nRet = -962;
				}
				else
				{
					o.boxesGot.add(q.mBoxType);
					give(s, o, new Reward(box));
					r.mRewards.add(new Reward(box).info());
					r.nRet = 0;
				}
			}
			s.reply(CEventID.MobileOpenGuildBoxResEvent, r);
			pushCount(s, o);
		});

		gs.on(CEventID.MobileGetGuildSalaryEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			Map<String, String> g = row("guild");
			CMobileGetGuildSalaryResEvent r = new CMobileGetGuildSalaryResEvent();
			synchronized (FeatureHandlers.class)
			{
				if (!o.guild)
				{
					r.nRet = -1;
				}
				else if (o.salaryGot)
				{
					r.nRet = -961;
				}
				else if (num(g, "contrib") < num(g, "condition"))
				{
					r.nRet = -962;
				}
				else
				{
					o.salaryGot = true;
					addProperty(s, "money", num(g, "salary"));
					r.nGot = num(g, "salary");
				}
			}
			s.reply(CEventID.MobileGetGuildSalaryResEvent, r);
			pushCount(s, o);
		});

		gs.on(CEventID.MobileAwardCenterFutureEventReq, (s, body) -> {
			MobileActivityForecastInfoResEvent r = new MobileActivityForecastInfoResEvent();
			for (Map<String, String> f : data().get("future"))
			{
				MobileActivityForecastInfo i = new MobileActivityForecastInfo();
				i.title = f.get("title");
				i.startTime = ts(sStart + num(f, "start") * DAY);
				i.endTime = ts(sStart + num(f, "end") * DAY);
				i.activityDes = f.get("desc");
				MobileActivityForecastReward w = new MobileActivityForecastReward();
				Reward x = new Reward(f);
				w.type = x.type;
				w.itemCount = x.count;
				w.iconQuality = x.quality;
				w.multiple = 1;
				i.rewards.add(w);
				r.mobileActivityForecastInfoList.add(i);
			}
			s.reply(CEventID.MobileAwardCenterFutureEventResp, r);
		});

		// ---- ticket bank
		gs.on(CEventID.MobileGetAllTicketTransEvent, (s, body) -> {
			s.reply(CEventID.MobileGetAllTicketTransResEvent, bank(s, role(s.player.pstid)));
		});

		gs.on(CEventID.MobileDepositTicketEvent, (s, body) -> {
			CMobileDepositeTicketEvent q = GameServer.read(body, new CMobileDepositeTicketEvent());
			Role o = role(s.player.pstid);
			Map<String, String> b = row("bank");
			CMobileDepositeTicketResEvent r = new CMobileDepositeTicketResEvent();
			synchronized (FeatureHandlers.class)
			{
				if (q.mBalance < num(b, "min_deposit"))
				{
					r.nRet = 3;
				}
				else if (q.mBalance > tickets(s))
				{
					r.nRet = 2;
				}
				else if (o.deposits.size() >= num(b, "max_trans"))
				{
					r.nRet = 4;
				}
				else
				{
					o.deposits.add(newDeposit(q.mBalance));
					addProperty(s, "ticket", -q.mBalance);
					r.nRet = 0;
				}
			}
			s.reply(CEventID.MobileDepositTicketResEvent, r);
		});

		gs.on(CEventID.MobileWithDrawTicketEvent, (s, body) -> {
			CMobileWithDrawTicketEvent q = GameServer.read(body, new CMobileWithDrawTicketEvent());
			Role o = role(s.player.pstid);
			CMobileWithDrawTicketResEvent r = new CMobileWithDrawTicketResEvent();
			synchronized (FeatureHandlers.class)
			{
				Deposit d = null;
				for (Deposit x : o.deposits)
				{
					d = x.id == q.mTicketTransactionId ? x : d;
				}
				if (d == null)
				{
					r.nRet = 5;
				}
				else if (q.mDrawType != 2 && !matured(d))
				{
					r.nRet = 1; // all or interest only when the term is over
				}
				else
				{
					int interest = q.mDrawType == 2 ? 0 : (int) (d.balance * d.rate);
					r.mBalance = q.mDrawType == 1 ? 0 : d.balance;
					r.mInterest = interest;
					r.mDepRate = d.rate;
					if (q.mDrawType == 1)
					{
						// the interest is paid, the principal starts a new term
						d.at = now();
					}
					else
					{
						o.deposits.remove(d);
					}
					addProperty(s, "ticket", r.mBalance + interest);
					r.nRet = 0;
				}
			}
			s.reply(CEventID.MobileWithDrawTicketResEvent, r);
		});

		// ---- exploration
		gs.on(CEventID.MobileGetExploreInfoEvent, (s, body) -> {
			s.reply(CEventID.MobileGetExploreInfoResEvent, explore(role(s.player.pstid)));
		});

		gs.on(CEventID.MobileGetExploreMapMoreInfoEvent, (s, body) -> {
			MobileGetExploreMapMoreInfoEvent q = GameServer.read(body, new MobileGetExploreMapMoreInfoEvent());
			MobileGetExploreMapMoreInfoResEvent r = new MobileGetExploreMapMoreInfoResEvent();
			Map<String, String> m = map(q.map_id);
			if (m == null)
			{
				r.nRet = -54;
			}
			else
			{
				r.more_info.id = q.map_id;
				r.more_info.desc = m.get("desc");
				r.more_info.extra_reward_interval = num(m, "extra_interval");
				for (Map<String, String> f : mapRows("explore_fixed", q.map_id))
				{
					MobileExploreFixedReward x = new MobileExploreFixedReward();
					x.type = num(f, "type");
					x.minute_count = num(f, "minute_count");
					r.more_info.fixed_rewards.add(x);
				}
			}
			s.reply(CEventID.MobileGetExploreMapMoreInfoResEvent, r);
		});

		gs.on(CEventID.MobileStartExploreEvent, (s, body) -> {
			MobileStartExploreEvent q = GameServer.read(body, new MobileStartExploreEvent());
			Role o = role(s.player.pstid);
			MobileStartExploreResEvent r = new MobileStartExploreResEvent();
			synchronized (FeatureHandlers.class)
			{
				exploreDay(o);
				Map<String, String> m = map(q.map_id);
				if (m == null)
				{
					r.nRet = -54;
				}
				else if (o.exploreMap != -1)
				{
					r.nRet = -51;
				}
				else if (o.exploreRuns <= 0)
				{
					r.nRet = -53;
				}
				else if (num(m, "consume_type") == 0 ? !payGold(o, num(m, "consume_count")) : o.vouchers < num(m, "consume_count"))
				{
					r.nRet = -49;
				}
				else
				{
					if (num(m, "consume_type") != 0)
					{
						o.vouchers -= num(m, "consume_count");
					}
					o.exploreRuns--;
					o.exploreMap = q.map_id;
					o.exploreAt = now();
					r.map_id = q.map_id;
					for (Map<String, String> x : mapRows("explore_extra", q.map_id))
					{
						r.extra_rewards.add(exploreReward(num(x, "type"), num(x, "count")));
					}
				}
				r.today_remaining_count = o.exploreRuns;
				r.qb = o.gold;
				r.vouchers = o.vouchers;
			}
			s.reply(CEventID.MobileStartExploreResEvent, r);
		});

		gs.on(CEventID.MobileEndExploreEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			MobileEndExploreResEvent r = new MobileEndExploreResEvent();
			synchronized (FeatureHandlers.class)
			{
				Map<String, String> m = map(o.exploreMap);
				if (m == null)
				{
					r.nRet = -52;
				}
				else if (now() - o.exploreAt < num(m, "time") * MIN)
				{
					r.nRet = -1; // the run is not over
				}
				else
				{
					int minutes = num(m, "time");
					for (Map<String, String> f : mapRows("explore_fixed", o.exploreMap))
					{
						MobileExploreReward x = exploreReward(num(f, "type"), num(f, "minute_count") * minutes);
						r.real_fixed_rewards.add(x);
						exploreGive(s, x);
					}
					for (Map<String, String> e : extras(m, minutes))
					{
						MobileExploreReward x = exploreReward(num(e, "type"), num(e, "count"));
						r.real_extra_rewards.add(x);
						exploreGive(s, x);
					}
					o.exploreMap = -1;
				}
			}
			s.reply(CEventID.MobileEndExploreResEvent, r);
		});

		// ---- daily sign-in
		gs.on(CEventID.MobileLoadSignInEventReq, (s, body) -> {
			Role o = role(s.player.pstid);
			MobileSignInResEvent r = new MobileSignInResEvent();
			Calendar c = Calendar.getInstance();
			synchronized (FeatureHandlers.class)
			{
				long month = c.get(Calendar.YEAR) * 100L + c.get(Calendar.MONTH);
				if (o.signMonth != month)
				{
					o.signMonth = month;
					o.signed.clear();
				}
				int day = c.get(Calendar.DAY_OF_MONTH);
				if (o.signed.contains(day))
				{
					r.nRet = 1;
				}
				else
				{
					o.signed.add(day);
					for (Map<String, String> x : data().get("signin_rewards"))
					{
						if (num(x, "day") == o.signed.size())
						{
							give(s, o, new Reward(x));
						}
					}
					r.nRet = 0;
				}
				r.signData.year = c.get(Calendar.YEAR);
				r.signData.month = c.get(Calendar.MONTH) + 1;
				r.signData.day = day;
				for (int d : o.signed)
				{
					CIntSerialable v = new CIntSerialable();
					v.V = d;
					r.signData.signDays.add(v);
				}
				int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
				for (Map<String, String> x : data().get("signin_rewards"))
				{
					if (num(x, "day") <= days)
					{
						MobileSignRewardInfoVec v = new MobileSignRewardInfoVec();
						v.sign_count = num(x, "day");
						v.mobileRewardInfoVector.add(new Reward(x).info());
						r.signData.signReward.add(v);
					}
				}
			}
			s.reply(CEventID.MobileLoadSignInEventResp, r);
		});

		// ---- open sesame
		gs.on(CEventID.CMobileOpenSesameConfigEvent, (s, body) -> {
			Role o = role(s.player.pstid);
			CMobileOpenSesameConfigResEvent r = new CMobileOpenSesameConfigResEvent();
			synchronized (FeatureHandlers.class)
			{
				boolean open = false;
				r.config.key_count = o.hammers;
				for (Map<String, String> x : data().get("sesame"))
				{
					int key = num(x, "stage");
					CMobileSesameStageInfo i = new CMobileSesameStageInfo();
					i.stage_begin = (sStart + num(x, "begin") * DAY) / 1000;
					i.stage_end = (sStart + num(x, "end") * DAY) / 1000;
					i.key_count = num(x, "key_count");
					i.key_cousume = num(x, "key_consume");
					i.rewardList.add(new Reward(x).sesameInfo());
					i.is_get_reward = sesameClaimed(o, key) ? 1 : 0;
					CIntSerialable k = new CIntSerialable();
					k.V = key;
					r.config.stageInfoMap.MapContent.put(k, i);
					open |= now() <= i.stage_end * 1000L;
				}
				r.nRes = open ? 0 : -3;
			}
			s.reply(CEventID.CMobileOpenSesameConfigResEvent, r);
		});

		gs.on(CEventID.CMobileOpenSesameRewardEvent, (s, body) -> {
			CMobileOpenSesameRewardEvent q = GameServer.read(body, new CMobileOpenSesameRewardEvent());
			Role o = role(s.player.pstid);
			CMobileOpenSesameRewardResEvent r = new CMobileOpenSesameRewardResEvent();
			synchronized (FeatureHandlers.class)
			{
				r.nRes = sesameState(o, q.type);
				if (r.nRes == 0)
				{
					Map<String, String> x = stage(q.type);
					o.hammers += num(x, "key_count") - num(x, "key_consume");
					o.sesameGot.put(q.type, now());
					give(s, o, new Reward(x));
					r.reward.rewarl_list.add(new Reward(x).sesameInfo());
					// the hammers this claim gave or took
					r.reward.key_count = num(x, "key_count") + num(x, "key_consume");
				}
			}
			s.reply(CEventID.CMobileOpenSesameRewardResEvent, r);
		});

		// ---- activity window (also sent at login)
		gs.on(CEventID.MobileActivityLoginWindowConfigEven, (s, body) -> {
			MobileActivityLoginWindowConfigResEven r = new MobileActivityLoginWindowConfigResEven();
			r.nRet = 0;
			for (Map<String, String> a : data().get("activity_window"))
			{
				MobileActivityLoginWindowConfigInfo i = new MobileActivityLoginWindowConfigInfo();
				i.id = num(a, "id");
				i.start_time = (sStart + num(a, "start") * DAY) / 1000;
				i.end_time = (sStart + num(a, "end") * DAY) / 1000;
				i.picture_url = sWebBase + "/activity/" + a.get("picture");
				i.picture_link = sWebBase + "/activity/" + a.get("page");
				if (now() / 1000 >= i.start_time && now() / 1000 <= i.end_time)
				{
					r.mNewsList.add(i);
				}
			}
			s.reply(CEventID.MobileActivityLoginWindowConfigResEven, r);
		});
	}

	static CMobileLotteryRecord record(Won w)
	{
		CMobileLotteryRecord c = new CMobileLotteryRecord();
		c.mId = w.id;
		c.mPstid = w.pstid;
		c.mRewardType = w.reward.type;
		c.mItemId = cynedor.constants.Sex.parsePstId(w.pstid) == cynedor.constants.Sex.FEMALE ? w.reward.girl : w.reward.boy;
		c.mCount = w.reward.count;
		c.mNickname = w.nick;
		c.mOptime = ts(w.at);
		return c;
	}

	static synchronized CMobileGetAllTicketTransResEvent bank(GameServer.Session s, Role o)
	{
		Map<String, String> b = row("bank");
		CMobileGetAllTicketTransResEvent r = new CMobileGetAllTicketTransResEvent();
		for (Deposit d : o.deposits)
		{
			CMobileTicketTransaction t = new CMobileTicketTransaction();
			t.mTicketTransactionId = d.id;
			t.mPstId = o.pstid;
			t.mQQ = s.account;
			t.mNick = s.player.nick;
			t.mBalance = d.balance;
			t.mDepositeTime = ts(d.at);
			t.mExpTime = ts(d.at + d.days * DAY);
			t.mDepRate = d.rate;
			t.mDepDay = d.days;
			r.mTicketTransMap.MapContent.put(new CLongSerialable(d.id), t);
		}
		r.mTicketConfig.mMinDeposit = num(b, "min_deposit");
		r.mTicketConfig.mFixDepositDay = num(b, "fix_day");
		r.mTicketConfig.mDepositRate = Float.parseFloat(b.get("rate"));
		r.mTicketConfig.mTransactionCount = num(b, "max_trans");
		return r;
	}

	static synchronized MobileGetExploreInfoResEvent explore(Role o)
	{
		exploreDay(o);
		MobileGetExploreInfoResEvent r = new MobileGetExploreInfoResEvent();
		r.info.today_remaining_count = o.exploreRuns;
		r.info.map_id = o.exploreMap;
		r.info.last_explore_time = (int) (o.exploreAt / 1000);
		Map<String, String> busy = map(o.exploreMap);
		if (busy != null)
		{
			r.info.extra_reward_interval = num(busy, "extra_interval");
			for (Map<String, String> f : mapRows("explore_fixed", o.exploreMap))
			{
				MobileExploreFixedReward x = new MobileExploreFixedReward();
				x.type = num(f, "type");
				x.minute_count = num(f, "minute_count");
				r.info.rewards.fixed_rewards.add(x);
			}
			for (Map<String, String> x : mapRows("explore_extra", o.exploreMap))
			{
				r.info.rewards.extra_rewards.add(exploreReward(num(x, "type"), num(x, "count")));
			}
		}
		for (Map<String, String> m : data().get("explore_maps"))
		{
			MobileExploreMapSimpleInfo i = new MobileExploreMapSimpleInfo();
			i.id = num(m, "id");
			i.name = m.get("name");
			i.icon = sWebBase + "/activity/" + m.get("icon");
			i.time = num(m, "time");
			i.reward_desc = m.get("reward_desc");
			i.consume_type = num(m, "consume_type");
			i.consume_count = num(m, "consume_count");
			r.map_simple_infos.add(i);
		}
		r.qb = o.gold;
		r.vouchers = o.vouchers;
		return r;
	}

	// ---------------------------------------------------------------------- web

	/** The activity pictures and pages, and the map icons, under /activity/. */
	public static void registerWeb(final WebServer ws)
	{
		sWebBase = ws.base();
		ws.createContext("/activity/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/activity/".length());
			if (name.endsWith(".html"))
			{
				String page = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><p>活动详情</p></body></html>";
				WebServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			}
			else if (name.endsWith(".png"))
			{
				BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(new Color(name.hashCode() | 0x404040));
				g.fillRect(0, 0, 64, 40);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "png", out);
				WebServer.send(ex, 200, "image/png", out.toByteArray());
			}
			else
			{
				WebServer.send(ex, 404, "text/plain", new byte[0]);
			}
		});
	}
}
