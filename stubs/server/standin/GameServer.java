// Stand-in for the game's TCP servers: the directory/version server (native frames 26/27 idclist check,
// 29/30 role and proxy address of a zone, 38/39 client version check) and the proxy (game) server
// (CLSID 101/102 login and heartbeat, 103/104 logout, 100 mobile events). One listening socket per
// zone of the world, on 127.0.0.1 with an ephemeral port; each socket plays both roles, as frames are
// told apart by CLSID. Frames are read and written with the app's own framework.net classes.
//
// API for the areas' handlers (stubs/server/standin/<Area>Handlers.java, each with a static
// register(GameServer) called from the constructor below; a later on() for the same id replaces an
// earlier one):
//   gs.on(CEventID.X, (s, body) -> { X req = GameServer.read(body, new X()); ... s.reply(CEventID.XRes, res); });
//   Session s: s.player (World.Player, null when the account has no role in the zone), s.zone,
//     s.reply/push(CEventID, ICSerialable) or (CEventID, byte[]) for a body written with GameServer.Out
//     where the app's reply class leaves serialize() empty; s.kick(code) sends CLSID 104.
//   gs.session(pstid) is the player's live session or null; gs.push(pstid, id, body) sends to that player;
//   gs.drop(pstid) breaks its connection, gs.restart() forgets every session.
//   gs.world is the world data; gs.versionString() the comma list of reply 30 (web base addresses).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import framework.constants.CEventID;
import framework.constants.CNativeEventID;
import framework.net.selectserver.CEventVersionIDCRequest;
import framework.net.selectserver.CEventVersionIDCResult;
import framework.net.selectserver.CEventVersionMobileCharRequest;
import framework.net.selectserver.CEventVersionMobileCharResult;
import framework.net.selectserver.CHostInfo;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;
import framework.net.version.CEventVersionMobileCheckRequest;
import framework.net.version.CEventVersionMobileCheckResult;

public class GameServer
{
	public interface Handler
	{
		void handle(Session s, byte[] body) throws Exception;
	}

	/** A logged-in client (CLSID 101 accepted); it lives on across reconnects that resume its session id. */
	public class Session
	{
		public final long id;
		public final long account;
		public final int zone;
		public final World.Player player;
		volatile Conn conn;
		/** last mobile-event number sent to the client; the client takes only last+1 */
		long seq;
		/** the client's last mobile-event number */
		long clientSeq;
		/** CLSID 101 frames accepted for this session: the login, then heartbeats and resumed connections */
		public volatile int logins;

		Session(long id, long account, int zone, World.Player player)
		{
			this.id = id;
			this.account = account;
			this.zone = zone;
			this.player = player;
		}

		public void reply(CEventID id, ICSerialable body)
		{
			push(id, body);
		}

		public void reply(CEventID id, byte[] body)
		{
			push(id, body);
		}

		public void push(CEventID id, ICSerialable body)
		{
			push(id, serialize(body));
		}

		public synchronized void push(CEventID id, byte[] body)
		{
			Conn c = conn;
			if (c == null)
			{
				return;
			}
			seq++;
			Out o = new Out().u32(seq).u32(clientSeq).i32(id.value).i32(body.length);
			c.send(100, concat(o.bytes(), body));
		}

		/** CLSID 104 with a logout code (MobileLogoutErr); the session ends. */
		public void kick(int code)
		{
			Conn c = conn;
			sessions.remove(id);
			if (c != null)
			{
				c.send(104, new Out().i32(code).bytes());
			}
		}

		public GameServer server()
		{
			return GameServer.this;
		}
	}

	/** One TCP connection. */
	class Conn extends Thread
	{
		final Socket sock;
		final int zone;
		final OutputStream out;
		Session session;

		Conn(Socket sock, int zone) throws IOException
		{
			this.sock = sock;
			this.zone = zone;
			this.out = sock.getOutputStream();
			setDaemon(true);
		}

		synchronized void send(int clsid, byte[] payload)
		{
			try
			{
				out.write(concat(new Out().i32(payload.length + 2).u16(clsid).bytes(), payload));
				out.flush();
			}
			catch (IOException e)
			{
				close();
			}
		}

		void close()
		{
			try
			{
				sock.close();
			}
			catch (IOException e)
			{
			}
		}

		@Override
		public void run()
		{
			try
			{
				DataInputStream in = new DataInputStream(sock.getInputStream());
				byte[] head = new byte[6];
				while (true)
				{
					in.readFully(head);
					BytePos p = new BytePos();
					int len = CSerialize.getInt(head, p);
					int clsid = CSerialize.getUnsignedShort(head, p);
					byte[] body = new byte[len - 2];
					in.readFully(body);
					try
					{
						frame(this, clsid, body);
					}
					catch (Exception e)
					{
						System.out.println("[standin] frame " + clsid + " failed: " + e);
						e.printStackTrace(System.out);
					}
				}
			}
			catch (Exception e)
			{
				// the client closed the connection
			}
			finally
			{
				close();
				conns.remove(this);
				Session s = session;
				if (s != null && s.conn == this)
				{
					s.conn = null;
				}
			}
		}
	}

	/** Little writer for bodies the app's reply classes do not serialize. */
	public static class Out
	{
		final DynamicBytes b = new DynamicBytes();
		final BytePos p = new BytePos();

		public Out i32(int v) { CSerialize.setInt(v, b, p); return this; }
		public Out u32(long v) { CSerialize.setUnsignedInt(v, b, p); return this; }
		public Out u16(int v) { CSerialize.setUnsignedShort(v, b, p); return this; }
		public Out i64(long v) { CSerialize.setLong(v, b, p); return this; }
		public Out u8(int v) { CSerialize.setIntFrom_1_Byte(v, b, p); return this; }
		public Out bool(boolean v) { CSerialize.setBoolean(v, b, p); return this; }
		public Out utf8(String v) { CSerialize.setStr_CArray_UTF8(v, b, p); return this; }
		public Out gbk(String v) { CSerialize.setStr_CArray_GBK(v, b, p); return this; }
		public Out obj(ICSerialable v) { v.serialize(b, p); return this; }

		public byte[] bytes()
		{
			byte[] r = new byte[p.V];
			System.arraycopy(b.GetResultBytes(p), 0, r, 0, p.V);
			return r;
		}
	}

	public final World world;
	private final String mWebBase;
	private final List<ServerSocket> mListeners = new ArrayList<ServerSocket>();
	private final Map<Integer, Integer> mZonePorts = new ConcurrentHashMap<Integer, Integer>();
	private final Map<Integer, Handler> mHandlers = new ConcurrentHashMap<Integer, Handler>();
	final Map<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();
	final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	private final Random mRandom = new Random();
	/** -Dstandin.trace=true prints every frame the servers get */
	static final boolean TRACE = Boolean.getBoolean("standin.trace");

	/** Client version the directory server wants (reply 39): code version, the lowest still allowed, and the patch path on the web server. */
	public int clientVersion = 28;
	public int minClientVersion = 28;
	public String patchPath = "";
	public String updateDesc = "";
	/** The resource version reply 30 names; above 47 the app fetches each newer version's conf_update.zip from the resource server. */
	public int resourceVersion = WebServer.BASE_RES_VERSION;

	public GameServer(World world, String webBase)
	{
		this.world = world;
		this.mWebBase = webBase;
		HomeApi.Ins().mWorld = world;
		if (world.tables.containsKey("client"))
		{
			Map<String, String> c = world.tables.get("client").get(0);
			clientVersion = Integer.parseInt(c.get("version"));
			minClientVersion = Integer.parseInt(c.get("min_version"));
			patchPath = c.get("patch");
			updateDesc = c.get("desc");
		}
		StartHandlers.register(this);
		FeatureHandlers.register(this);
		SocietyHandlers.register(this);
	}

	public void on(CEventID id, Handler h)
	{
		mHandlers.put(id.value, h);
	}

	public GameServer start() throws IOException
	{
		for (final World.Zone z : world.zones)
		{
			final ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			mListeners.add(ss);
			mZonePorts.put(z.id, ss.getLocalPort());
			Thread t = new Thread("standin-zone-" + z.id)
			{
				@Override
				public void run()
				{
					while (!ss.isClosed())
					{
						try
						{
							Conn c = new Conn(ss.accept(), z.id);
							conns.add(c);
							c.start();
						}
						catch (IOException e)
						{
							// closed
						}
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}
		return this;
	}

	public void stop()
	{
		for (ServerSocket ss : mListeners)
		{
			try
			{
				ss.close();
			}
			catch (IOException e)
			{
			}
		}
		for (Conn c : conns)
		{
			c.close();
		}
		sessions.clear();
	}

	public int port(int zone)
	{
		return mZonePorts.get(zone);
	}

	/** The idclist.xml the app reads from its data dir: one IDC per zone, at the zone's port. */
	public String idclistXml()
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<IDCList>\n");
		for (World.Zone z : world.zones)
		{
			sb.append("<IDC name=\"").append(z.name).append("\" group=\"").append(z.group).append("\" provider=\"standin\" recommend=\"")
					.append(z.recommend ? 1 : 0).append("\"><addr host=\"127.0.0.1\" port=\"").append(port(z.id)).append("\"/></IDC>\n");
		}
		return sb.append("</IDCList>\n").toString();
	}

	/** Reply 30's version list: [2] resource version, [3] apk/browser, [4] head images, [5] home space, [6] resources, [7] icons, [9] online images. */
	public String versionString()
	{
		return "standin,0," + resourceVersion + "," + mWebBase + "/apk/," + mWebBase + "/head/," + mWebBase + "/home/," + mWebBase + "/res/," + mWebBase
				+ "/icons/,0," + mWebBase + "/img/";
	}

	public Session session(long pstid)
	{
		for (Session s : sessions.values())
		{
			if (s.player != null && s.player.pstid == pstid && s.conn != null)
			{
				return s;
			}
		}
		return null;
	}

	/** The player's connection breaks (as a network loss does); the session stays for the client to resume. */
	public void drop(long pstid)
	{
		Session s = session(pstid);
		if (s != null && s.conn != null)
		{
			s.conn.close();
		}
	}

	/** The server restarts: every connection and session is gone. */
	public void restart()
	{
		sessions.clear();
		for (Conn c : conns)
		{
			c.close();
		}
	}

	public boolean push(long pstid, CEventID id, ICSerialable body)
	{
		Session s = session(pstid);
		if (s != null)
		{
			s.push(id, body);
		}
		return s != null;
	}

	public static <T extends ICSerialable> T read(byte[] body, T obj) throws Exception
	{
		obj.unserialize(body, new BytePos());
		return obj;
	}

	public static byte[] serialize(ICSerialable o)
	{
		return new Out().obj(o).bytes();
	}

	static byte[] concat(byte[] a, byte[] b)
	{
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** The key the sign-in stand-in gives the app for an account (its skey, sig type 0x1000). */
	static String signInKey(long account) throws Exception
	{
		byte[] d = MessageDigest.getInstance("SHA-1").digest((account + "/0/4096").getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte x : d)
		{
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static int typeOf(byte[] mobileEvent) throws Exception
	{
		BytePos p = new BytePos();
		p.V = 8;
		return CSerialize.getInt(mobileEvent, p);
	}

	void frame(Conn c, int clsid, byte[] body) throws Exception
	{
		BytePos p = new BytePos();
		if (TRACE)
		{
			System.out.println("[standin] zone " + c.zone + " got " + clsid + (clsid == 100 ? " type " + typeOf(body) : ""));
		}
		if (clsid == CNativeEventID.NativeVersionIDCRequestEvent.value)
		{
			read(body, new CEventVersionIDCRequest());
			// "" keeps the app's idclist: the list it has is the one this server wrote
			c.send(CNativeEventID.NativeVersionIDCResultEvent.value, serialize(new CEventVersionIDCResult()));
		}
		else if (clsid == CNativeEventID.MobileVersionCharRequestEvent.value)
		{
			CEventVersionMobileCharRequest req = read(body, new CEventVersionMobileCharRequest());
			World.Player pl = world.player(c.zone, req.accid);
			CEventVersionMobileCharResult r = new CEventVersionMobileCharResult();
			if (pl != null)
			{
				r.level = pl.level;
				r.char_name = pl.nick;
				r.char_sex = pl.sex;
			}
			r.current_time = System.currentTimeMillis() / 1000;
			r.zone_load = sessions.size();
			CHostInfo h = new CHostInfo();
			h.ip = "127.0.0.1";
			h.port = port(c.zone);
			r.mobile_list.add(h);
			r.version = versionString();
			c.send(CNativeEventID.MobileVersionCharResultEvent.value, serialize(r));
		}
		else if (clsid == CNativeEventID.CEventVersionMobileCheckRequest.value)
		{
			CEventVersionMobileCheckRequest req = read(body, new CEventVersionMobileCheckRequest());
			CEventVersionMobileCheckResult r = new CEventVersionMobileCheckResult();
			r.m_popup_desc = updateDesc;
			r.m_url_path = "";
			if (req.m_version > clientVersion)
			{
				r.m_ret = 3;
			}
			else if (req.m_version < clientVersion)
			{
				r.m_ret = req.m_version < minClientVersion ? 4 : 1;
				r.m_popup_flag = 1;
				r.m_url_path = patchPath.isEmpty() ? "" : mWebBase + patchPath;
			}
			c.send(CNativeEventID.CEventVersionMobileCheckResult.value, serialize(r));
		}
		else if (clsid == 101)
		{
			long qq = CSerialize.getLong(body, p);
			long sid = CSerialize.getLong(body, p);
			String key = CSerialize.getStr_CArray_GBK(body, p);
			Session s;
			int ret = 0;
			if (!key.equals(signInKey(qq)))
			{
				ret = 1;
				s = null;
			}
			else if (sid == 0)
			{
				long nid;
				do
				{
					nid = mRandom.nextInt(Integer.MAX_VALUE) + 1L;
				}
				while (sessions.containsKey(nid));
				s = new Session(nid, qq, c.zone, world.player(c.zone, qq));
				sessions.put(nid, s);
			}
			else
			{
				s = sessions.get(sid);
				if (s == null || s.account != qq)
				{
					ret = 2;
				}
			}
			if (s != null && ret == 0)
			{
				if (s.conn != null && s.conn != c && s.conn.session == s)
				{
					s.conn.session = null;
				}
				c.session = s;
				s.conn = c;
				s.logins++;
			}
			c.send(102, new Out().i64(ret == 0 ? s.id : 0).i32(ret).bytes());
		}
		else if (clsid == 103)
		{
			// the role logs out, whichever connection says so
			long pstid = CSerialize.getLong(body, p);
			for (Session s : sessions.values())
			{
				if (s == c.session || (s.player != null && s.player.pstid == pstid))
				{
					sessions.remove(s.id);
				}
			}
			c.session = null;
			c.send(104, new Out().i32(1).bytes());
		}
		else if (clsid == 100)
		{
			Session s = c.session;
			long seq = CSerialize.getUnsignedInt(body, p);
			CSerialize.getUnsignedInt(body, p);
			int type = CSerialize.getInt(body, p);
			int childLen = CSerialize.getInt(body, p);
			if (s == null || type == 100)
			{
				// no session yet, or the client's ack of a server event
				return;
			}
			s.clientSeq = seq;
			byte[] child = new byte[Math.max(0, Math.min(childLen, body.length - p.V))];
			System.arraycopy(body, p.V, child, 0, child.length);
			Handler h = mHandlers.get(type);
			if (h != null)
			{
				h.handle(s, child);
			}
			else
			{
				System.out.println("[standin] no handler for mobile event " + type);
			}
		}
	}
}
