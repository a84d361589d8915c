/*
 * Estimates network quality by running the system ping against the server once a minute on a
 * daemon timer and reading the packet-loss percentage from its output. runCheck starts or restarts
 * the timer. Each CheckTimerTask run starts the ping process, drains its output on two threads,
 * and passes the loss line to parseResponse. It then flags the network bad when loss is at least
 * 35 percent. isAllowRemind combines that bad flag with a remind switch that each check turns back
 * on.
 */
package framework.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 当前网络状态判断，每1分钟ping一次服务端，根据返回结果判断丢包率
 * 
 */
public class SocketStatistical {
	private static volatile SocketStatistical sInstance = null;

	/**
	 * Lazy singleton: the unlocked null check skips synchronization once the instance exists, and
	 * CreateIns checks again under the class lock so two racing callers create only one instance.
	 */
	public static SocketStatistical Ins() {
		if (SocketStatistical.sInstance == null) {
			SocketStatistical.CreateIns();
		}
		return SocketStatistical.sInstance;
	}

	private static synchronized void CreateIns() {
		if (SocketStatistical.sInstance == null) {
			SocketStatistical.sInstance = new SocketStatistical();
		}
	}
	
	private static final Logger logger = Logger.getLogger("h3d_SocketStatistical");  

	public SocketStatistical() {
		mLoss = 0;
		mDelay = 0;
		mIsBad = false;
		mTimer = null;
		mIsAllowRemind = true;
	}
	
	private int mLoss;
	private long mDelay;
	private boolean mIsBad;
	private boolean mIsAllowRemind;
	private Timer mTimer;
	
	/**
	 * Cancels any earlier timer first, then starts a daemon timer that checks at once and again
	 * every 60000 ms.
	 */
	public void runCheck(){
		cancelCheck();
		mTimer = new Timer(true);
		mTimer.schedule(new CheckTimerTask(), 0, 1*60000);
	}
	
	public void cancelCheck(){
		if (mTimer != null){
			 logger.info("cancel check net.");
			mTimer.cancel();
			setIsBad(false);
		}
	}
	public synchronized void setIsBad(boolean isBad){
		mIsBad = isBad;
	}
	
	public synchronized void setIsAllowRemind(boolean isAllow){
		mIsAllowRemind = isAllow;
	}
	
	public synchronized boolean isNetBad(){
		 logger.info("curr loss=" + mLoss + " dealy=" + mDelay);
		return mIsBad;
	}
	
	public synchronized boolean isAllowRemind(){
		 logger.info("curr loss=" + mLoss + " dealy=" + mDelay);
		return mIsBad && mIsAllowRemind;
	}
	
	private class CheckTimerTask extends TimerTask{
		public void run(){
			try {
				// -c 10 sends ten echo requests and -w 10 caps the run at ten seconds.
				String cmd = "ping -c 10 -w 10 " + SocketWrapper.getIns().getIp();
				 logger.info("timer check net. cmd: " + cmd);
				
				Process p = Runtime.getRuntime().exec(cmd);
	            final InputStream stdout = p.getInputStream();
	            final InputStream stderr = p.getErrorStream();

	            Thread outReader = new Thread(){
	            	public void run(){
	            		BufferedReader br = new BufferedReader(new InputStreamReader(stdout));         
			            String line = null;
			            try {
							while ((line = br.readLine()) != null) {
								 if (line.contains("packet loss")){
									 logger.info(line);
									 parseResponse(line);
								 }
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
	            	}
	            };
	            outReader.start();
	            
	            new Thread(){
	            	public void run(){
	            		BufferedReader errorReader = new BufferedReader( new InputStreamReader(stderr) );
	            		String errorLine = null;
	            		 try {
							while( ( errorLine = errorReader.readLine() ) != null ){
								 logger.info(errorLine);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
	            	}
	            }.start();
	            
	            // Joining the stdout reader after waitFor makes sure parseResponse has stored
	            // mLoss before the finally block compares it.
	            int exitCode = p.waitFor();
	            outReader.join();
	            logger.info("CMD process exit: "+exitCode);
			} catch (Exception e) {
				 logger.info(e);
				mLoss = 0;
				mDelay = 0;
			}finally{
				// With loss 40 the network is marked bad and with 20 the flag is cleared; after an
				// exception in the check mLoss is 0, so the flag clears.
				if (mLoss >= 35){
					 logger.info("current network bad.");
					setIsBad(true);
				}else{
					setIsBad(false);
				}
			}
			
			setIsAllowRemind(true);
		}
	}

	/**
	 * Cuts from ten characters before "packet loss" up to the line's first %, then parses the text
	 * from two past the comma up to the %. For "10 packets transmitted, 8 received, 20% packet
	 * loss" the slice is "ived, 20%", the comma is at 4, and "20" is parsed. If "packet loss"
	 * starts within the first ten characters, mLoss keeps its previous value.
	 */
	private void parseResponse( String line){
		String str = new String();
		int idx = line.indexOf("packet loss");
		if (idx -10 >= 0){
			idx -= 10;
			try{
				int end = line.indexOf("%");
				str = line.substring(idx, end+1);
				idx = str.indexOf(",");
				end = str.indexOf("%");
				mLoss = Integer.parseInt(str.substring(idx+2, end));
			} catch (NumberFormatException e){
				logger.info(e);
				mLoss = 0;
				mDelay = 0;
			}
		}
	}
}
