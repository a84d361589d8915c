// Stand-in for the game's web servers, on the JDK's com.sun.net.httpserver at 127.0.0.1 with an
// ephemeral port: the resource server (/res/: conf_version_list.json built from the resource versions
// it holds, and their conf_update.zip), the image servers (/head/ head images, /img/ online images,
// /icons/ item icons) and the download server (/apk/). Files come from the in-memory store (put) or
// else from the files folder (stubs/server/data/web by default).
//
// API for other areas (their <Area>Handlers.registerWeb(WebServer) is called from the constructor):
//   ws.createContext("/home/...", exchange -> { ...; WebServer.send(exchange, 200, "application/json", bytes); });
//   ws.put("/head/<uri>/64", pngBytes) stores a file; ws.get(path) reads it back; ws.base() = "http://127.0.0.1:<port>".
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class WebServer
{
	/** The resource version the app ships with (ResourceManager's baseline). */
	public static final int BASE_RES_VERSION = 47;

	private final HttpServer mServer;
	private final File mRoot;
	private final Map<String, byte[]> mFiles = new ConcurrentHashMap<String, byte[]>();

	public WebServer(File root) throws IOException
	{
		mRoot = root;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		mServer.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-web");
			t.setDaemon(true);
			return t;
		}));
		mServer.createContext("/res/", this::resource);
		HttpHandler files = this::file;
		mServer.createContext("/head/", files);
		mServer.createContext("/img/", files);
		mServer.createContext("/icons/", files);
		mServer.createContext("/apk/", files);
		HomeApi.registerWeb(this);
		FeatureHandlers.registerWeb(this);
	}

	public WebServer start()
	{
		mServer.start();
		return this;
	}

	public void stop()
	{
		mServer.stop(0);
	}

	public String base()
	{
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void createContext(String path, HttpHandler h)
	{
		mServer.createContext(path, h);
	}

	public void put(String path, byte[] data)
	{
		mFiles.put(path, data);
	}

	/** A stored file, or one from the files folder, or null. */
	public byte[] get(String path) throws IOException
	{
		byte[] d = mFiles.get(path);
		if (d == null && mRoot != null && !path.contains(".."))
		{
			File f = new File(mRoot, path);
			if (f.isFile())
			{
				d = Files.readAllBytes(f.toPath());
			}
		}
		return d;
	}

	public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private void file(HttpExchange ex) throws IOException
	{
		byte[] d = get(ex.getRequestURI().getPath());
		if (d == null)
		{
			send(ex, 404, "text/plain", new byte[0]);
		}
		else
		{
			send(ex, 200, ex.getRequestURI().getPath().endsWith(".json") ? "application/json" : "application/octet-stream", d);
		}
	}

	/** /res/<version>/<lod>/conf_version_list.json lists every version held, with the MD5 of its conf_update.zip. */
	private void resource(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		if (!path.endsWith("/conf_version_list.json"))
		{
			file(ex);
			return;
		}
		String lod = path.substring(0, path.lastIndexOf('/'));
		lod = lod.substring(lod.lastIndexOf('/') + 1);
		TreeSet<Integer> versions = new TreeSet<Integer>();
		versions.add(BASE_RES_VERSION);
		for (String p : mFiles.keySet())
		{
			if (p.matches("/res/\\d+/" + lod + "/conf_update.zip"))
			{
				versions.add(Integer.parseInt(p.split("/")[2]));
			}
		}
		File[] dirs = mRoot == null ? null : new File(mRoot, "res").listFiles();
		if (dirs != null)
		{
			for (File d : dirs)
			{
				if (d.getName().matches("\\d+") && new File(d, lod + "/conf_update.zip").isFile())
				{
					versions.add(Integer.parseInt(d.getName()));
				}
			}
		}
		StringBuilder sb = new StringBuilder("{\"index_list\":[");
		for (int v : versions)
		{
			byte[] zip = get("/res/" + v + "/" + lod + "/conf_update.zip");
			sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"version\":").append(v).append(",\"conf_update\":\"")
					.append(md5(zip == null ? new byte[0] : zip)).append("\"}");
		}
		send(ex, 200, "application/json", sb.append("]}").toString().getBytes(StandardCharsets.UTF_8));
	}

	static String md5(byte[] d)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(d))
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
