// Stand-in for another player's phone on the stand-in game server: it signs in to a zone over TCP as
// the app does (CLSID 101 with the sign-in key, then mobile events in CLSID 100 frames), sends events
// written with the app's own message classes and keeps the events the server pushes to it.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import framework.constants.CEventID;
import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.ICSerialable;

public class Peer extends Thread
{
	private final Socket mSock;
	private final OutputStream mOut;
	private long mSeq;
	private long mSession = -1;
	/** received mobile events: id, body */
	private final List<Object[]> mEvents = new ArrayList<Object[]>();

	/** Signs in as account on zone of gs; returns once the server accepted the session. */
	public static Peer login(GameServer gs, int zone, long account) throws Exception
	{
		Peer p = new Peer(new Socket("127.0.0.1", gs.port(zone)));
		p.start();
		p.frame(101, new GameServer.Out().i64(account).i64(0).gbk(GameServer.signInKey(account)).bytes());
		synchronized (p)
		{
			long end = System.currentTimeMillis() + 10000;
			while (p.mSession < 0 && System.currentTimeMillis() < end)
			{
				p.wait(100);
			}
		}
		if (p.mSession <= 0)
		{
			p.close();
			throw new IOException("sign-in refused for " + account);
		}
		return p;
	}

	private Peer(Socket sock) throws IOException
	{
		mSock = sock;
		mOut = sock.getOutputStream();
		setDaemon(true);
	}

	public void send(CEventID id, ICSerialable body)
	{
		byte[] b = GameServer.serialize(body);
		frame(100, GameServer.concat(new GameServer.Out().u32(++mSeq).u32(0).i32(id.value).i32(b.length).bytes(), b));
	}

	/** The first event id the server pushed since the last take, read into obj; null after timeoutMs. */
	public synchronized <T extends ICSerialable> T take(CEventID id, T obj, long timeoutMs) throws Exception
	{
		long end = System.currentTimeMillis() + timeoutMs;
		while (true)
		{
			for (Object[] e : mEvents)
			{
				if ((Integer) e[0] == id.value)
				{
					mEvents.remove(e);
					return GameServer.read((byte[]) e[1], obj);
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0)
			{
				return null;
			}
			wait(left);
		}
	}

	public void close()
	{
		try
		{
			mSock.close();
		}
		catch (IOException e)
		{
		}
	}

	private synchronized void frame(int clsid, byte[] payload)
	{
		try
		{
			mOut.write(GameServer.concat(new GameServer.Out().i32(payload.length + 2).u16(clsid).bytes(), payload));
			mOut.flush();
		}
		catch (IOException e)
		{
			close();
		}
	}

	@Override
	public void run()
	{
		try
		{
			DataInputStream in = new DataInputStream(mSock.getInputStream());
			byte[] head = new byte[6];
			while (true)
			{
				in.readFully(head);
				BytePos p = new BytePos();
				int len = CSerialize.getInt(head, p);
				int clsid = CSerialize.getUnsignedShort(head, p);
				byte[] body = new byte[len - 2];
				in.readFully(body);
				p = new BytePos();
				synchronized (this)
				{
					if (clsid == 102)
					{
						long sid = CSerialize.getLong(body, p);
						mSession = CSerialize.getInt(body, p) == 0 ? sid : 0;
					}
					else if (clsid == 100)
					{
						CSerialize.getUnsignedInt(body, p);
						CSerialize.getUnsignedInt(body, p);
						int type = CSerialize.getInt(body, p);
						int n = CSerialize.getInt(body, p);
						byte[] child = new byte[n];
						System.arraycopy(body, p.V, child, 0, n);
						mEvents.add(new Object[] { type, child });
					}
					notifyAll();
				}
			}
		}
		catch (Exception e)
		{
			// closed
		}
	}
}
