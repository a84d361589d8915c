/*
 * Counts timed-out requests in one shared, lazily created instance, and clearCount resets the
 * count after a success. Both methods are synchronized, so updates from several threads do not
 * interleave. Too many timeouts in a row make it ask the socket layer to show its dialog.
 */
package cynedor.service.impl;

import framework.net.SocketWrapper;

import org.apache.log4j.Logger;

/**
 * 请求超时次数超过六次时，弹出框提示是否回到登录界面
 *
 */
public class TimeOutUtils {

    private final static Logger logger = Logger.getLogger("h3d_j_tcp");

    public final static int MAXTIME = 6;

    private int mCount = 0;

    private static volatile TimeOutUtils sTimeOutUtilsImpl = null;

    public static TimeOutUtils Ins()
    {
        if (sTimeOutUtilsImpl == null)
            CreateIns();

        return sTimeOutUtilsImpl;
    }

    private static synchronized void CreateIns()
    {
        if (sTimeOutUtilsImpl == null)
            sTimeOutUtilsImpl = new TimeOutUtils();
    }

    private TimeOutUtils()
    {

    }

    public synchronized void addCount()
    {
        mCount++;
        // Fires only once the count passes MAXTIME. Timeouts one to six do nothing; the seventh
        // resets the count to zero, logs, and shows the socket dialog.
        if(mCount > MAXTIME)
        {
            mCount = 0;
            logger.info(MAXTIME+"次请求没有接收到返回，连接超时，弹框提示是否回到登录界面");
            SocketWrapper.getIns().showDialog();
        }
    }

    public synchronized void clearCount()
    {
        mCount = 0;
    }
}
