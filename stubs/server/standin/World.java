// Stand-in for the game's world data behind its servers: the zones and the players' roles, read from
// stubs/server/data/world.txt, kept in memory and changed by what the app sends.
//
// File format (also for other areas' data files, read with World.readTables): tab-separated tables;
// a line "[name]" starts a table, the next line names its columns, '#' lines and blank lines are skipped.
//   World w = World.load(file);  w.zones, w.players;  w.player(zone, account);  w.byPstid(pstid)
//   Player p: account, zone, pstid, nick, sex, level, ..., options, and p.col(name) for any other column;
//   p.charInfo() is the role as the app's CMobileCharInfo.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cynedor.constants.Sex;
import cynedor.model.CMobileCharInfo;
import cynedor.model.CharInf;

public class World
{
	public static class Zone
	{
		public int id;
		public String name;
		public String group;
		public boolean recommend;
	}

	public static class Player
	{
		public long account;
		public int zone;
		public long pstid;
		public String nick;
		public Sex sex;
		public int level;
		public String birthday;
		public String selfDesc;
		public int location;
		public String hobby;
		public int purpleLevel;
		public Map<String, String> cols;
		/** the options the server keeps for the role (key -> value) */
		public final Map<String, String> options = new LinkedHashMap<String, String>();

		public String col(String name)
		{
			String v = cols.get(name);
			return v == null ? "" : v;
		}

		public int intCol(String name)
		{
			String v = col(name);
			return v.isEmpty() ? 0 : Integer.parseInt(v);
		}

		public CMobileCharInfo charInfo()
		{
			CMobileCharInfo c = new CMobileCharInfo();
			c.Accid = account;
			c.Pstid = pstid;
			c.Nick = nick;
			c.Sex = sex;
			// the lowest experience of the level, so the app's level table gives the level back
			c.Exp = CharInf.levelTable[Math.min(level, CharInf.levelTable.length - 1)];
			c.Birthday = birthday;
			c.SelfDesc = selfDesc;
			c.Location = location;
			c.Hobby = hobby;
			c.purple_level = purpleLevel;
			c.pet_sex = 0;
			c.property_info.Ticket = intCol("ticket");
			c.property_info.VirtualMoney = intCol("money");
			return c;
		}
	}

	public final List<Zone> zones = new ArrayList<Zone>();
	public final List<Player> players = new ArrayList<Player>();
	/** every table of the file, for the tables the classes above do not hold */
	public Map<String, List<Map<String, String>>> tables;

	public static World load(File file) throws Exception
	{
		Map<String, List<Map<String, String>>> t = readTables(file);
		World w = new World();
		w.tables = t;
		for (Map<String, String> r : t.get("zones"))
		{
			Zone z = new Zone();
			z.id = Integer.parseInt(r.get("id"));
			z.name = r.get("name");
			z.group = r.get("group");
			z.recommend = "1".equals(r.get("recommend"));
			w.zones.add(z);
		}
		for (Map<String, String> r : t.get("players"))
		{
			Player p = new Player();
			p.cols = r;
			p.account = Long.parseLong(r.get("account"));
			p.zone = Integer.parseInt(r.get("zone"));
			p.pstid = Long.parseLong(r.get("pstid"));
			p.nick = r.get("nick");
			p.sex = "f".equals(r.get("sex")) ? Sex.FEMALE : Sex.MALE;
			p.level = p.intCol("level");
			p.birthday = p.col("birthday");
			p.selfDesc = p.col("self_desc");
			p.location = p.intCol("location");
			p.hobby = p.col("hobby");
			p.purpleLevel = p.intCol("purple_level");
			if (t.containsKey("options"))
			{
				for (Map<String, String> o : t.get("options"))
				{
					p.options.put(o.get("key"), o.get("default"));
				}
			}
			w.players.add(p);
		}
		return w;
	}

	public synchronized Player player(int zone, long account)
	{
		for (Player p : players)
		{
			if (p.zone == zone && p.account == account)
			{
				return p;
			}
		}
		return null;
	}

	public synchronized Player byPstid(long pstid)
	{
		for (Player p : players)
		{
			if (p.pstid == pstid)
			{
				return p;
			}
		}
		return null;
	}

	public Zone zone(int id)
	{
		for (Zone z : zones)
		{
			if (z.id == id)
			{
				return z;
			}
		}
		return null;
	}

	/** Every table of a data file: name -> rows (column -> value; missing cells are ""). */
	public static Map<String, List<Map<String, String>>> readTables(File file) throws Exception
	{
		Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
		List<Map<String, String>> cur = null;
		String[] head = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
		{
			if (line.startsWith("#") || line.trim().isEmpty())
			{
				continue;
			}
			if (line.startsWith("["))
			{
				cur = new ArrayList<Map<String, String>>();
				tables.put(line.substring(1, line.indexOf(']')), cur);
				head = null;
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (head == null)
			{
				head = cells;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < head.length; i++)
			{
				row.put(head[i], i < cells.length ? cells[i] : "");
			}
			cur.add(row);
		}
		return tables;
	}
}
