/*
 * Load-test client for a TCP protocol whose frames are a 4-byte length followed by UTF-8 JSON.
 * wrapString builds outgoing frames and readUTF8StringFromInputStream reads one reply. Each worker
 * connects and sends a type-9 message with its world and zone ids, then sends one type-4 message
 * per id in its range, waiting for each reply before the next.
 */
package framework.test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import cynedor.utils.ByteUtils;

public class RegisterRobot {
	private static final int HEADER_LENGTH = 4;
	private static final String IP = "192.168.2.173";
	private static final int PORT = 30419;

	/**
	 * The header counts bytes, not characters: "abc" gives a 7-byte packet whose header holds 3.
	 */
	public static byte[] wrapString(String str) throws UnsupportedEncodingException 
	{
		final byte[] strBuf = str.getBytes("UTF-8");
		final int length = strBuf.length;
		final byte[] packet = new byte[length + HEADER_LENGTH];

		ByteUtils.intToNetworkByteOrder(length, packet, 0, HEADER_LENGTH);			
		System.arraycopy(strBuf, 0, packet, HEADER_LENGTH, packet.length - HEADER_LENGTH);
		return packet;
	}
	
	/**
	 * Returns null when the header length is zero or negative, so callers must accept a null
	 * reply.
	 */
	public static String readUTF8StringFromInputStream(InputStream is) throws IOException 
	{
		byte[] header = new byte[HEADER_LENGTH];
		for (int i=0; i<HEADER_LENGTH; i++)
		{
			header[i] = (byte) is.read();
		}
		final int length = ByteUtils.makeIntFromByte4(header);
		String s = null;
		if (length>0) 
		{
			final byte[] buf = new byte[length];
			int off = 0;
			// read may return fewer bytes than asked for, so the loop keeps filling buf from off
			// until all length bytes have arrived.
			while (off < length) {
				final int n = is.read(buf, off, length - off);
				if (n < 0) {
					throw new IOException("end of stream before full frame");
				}
				off += n;
			}
			s = new String(buf, "UTF-8");
		}
		return s;
	}
	
	/**
	 * Workers 1 to 29 get consecutive ranges of 2000 ids: worker 1 takes 1000000 to 1001999,
	 * worker 2 takes 1002000 to 1003999. Calling run directly processes the workers one after
	 * another on this thread.
	 */
	public void runTest(){
		long start = 1000000;
		long idsPerWorker = 2000;
		for(int i=1; i<30; i++){
			RegisterThread thread = new RegisterThread(i, IP, PORT, start, start + idsPerWorker);
			start += idsPerWorker;
			thread.run();
		}
	}
	
	/**
	 * Prints a space, then each index of s that holds one: for "12 2  " these are 2, 4 and 5.
	 */
	public static void main(String[] args) {
		String s = "12 2  ";
		char c = " ".charAt(0);
		System.out.println(c);
		for(int i=0;i<s.length();i++){
			if(s.charAt(i) == c){
				System.out.println(i);
			}
		}
	}
	
	
	class RegisterThread implements Runnable{

		private Socket socket;
		private int worldid = 0;
		private int zoneid;
		private String IP;
		private int PORT;
		private long start;
		private long end;
		
		
		public RegisterThread(int worldid, String ip, int port, long start, long end){
			this.worldid = worldid;
			// For world ids below 1000 the zone equals the world id; 1234 would give zone 234.
			this.zoneid = worldid%1000;
			this.IP = ip;
			this.PORT = port;
			this.start = start;
			this.end = end;
			
			connect();
		}
		
		public void connect(){
			final String connectString = "{\"event_type\":\"9\",\"event_id\":\"0\",\"player_id\":\"0\",\"zone_id\":\""+zoneid+"\",\"world_id\":\""+worldid+"\",\"send_count\":\"1\"} ";
			try {
				this.socket = new Socket();
				SocketAddress add = new InetSocketAddress(IP, PORT);
				// The connect timeout is two seconds; if connecting fails, the exception is
				// printed and run later finds the socket unconnected.
				socket.connect(add, 2000);	
				final OutputStream os = socket.getOutputStream();
				os.write(RegisterRobot.wrapString(connectString));
				os.flush();
				String result = RegisterRobot.readUTF8StringFromInputStream(socket.getInputStream());
				System.out.println("result:" + result);
				
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		
		public void run() {
			if (!socket.isConnected()) {
				closeSocket();
				return;
			}
			// end is exclusive, and each id i is sent as both event_id and player_id.
			for(long i=start;i<end; i++){				
				final String friendStr = "{\"event_type\":\"4\",\"event_id\":\""+i+"\",\"player_id\":\""+i+"\",\"zone_id\":\""+this.zoneid+"\",\"friend_id\":\"3328160137520154513\",\"friend_zone_id\":\"140\"}";
				try {
					final OutputStream os = socket.getOutputStream();
					os.write(RegisterRobot.wrapString(friendStr));
					os.flush();
					String result = RegisterRobot.readUTF8StringFromInputStream(socket.getInputStream());
					System.out.println("result:" + result);
				} catch (IOException e) {
					e.printStackTrace();
					closeSocket();
					return;
				}
			}
			closeSocket();
			System.out.println("done");
		}
		
		private void closeSocket() {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
}
