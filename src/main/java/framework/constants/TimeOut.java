/*
 * Timing for a polled wait: 500 waits of 30 ms add up to 15,000 ms, which matches TimeOutMS.
 */
package framework.constants;

public class TimeOut {
	public final static int TimeOutMS = 15000; // 超时时间，单位毫秒
	public final static int OnceWaitTime = 30; // 超时检测时间间隔，单位毫秒
	public final static int WaitTimes = 500; // 等待次数 
}
