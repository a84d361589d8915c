/*
 * Estimates the current server time from one server timestamp and the local monotonic clock. When
 * the server-time observer delivers a timestamp, the code stores it together with the
 * System.nanoTime reading taken at that moment. Every later query adds the nanoseconds elapsed
 * since then to that base. A single lazily created instance registers itself as an observer in its
 * constructor. logout only clears the received flag and keeps the stored base, so callers should
 * check isServerTimeRecv before trusting a result.
 */
package cynedor.service.servertime;

import java.sql.Timestamp;

import cynedor.observer.AllNetObvs;
import cynedor.observer.IServerTimeObv;
import cynedor.service.IService;

public class ServerTimeService implements IService,IServerTimeObv {
    private static volatile ServerTimeService sInstance = null;
    public static long mainFragmentNextSendTime = 0;
    private Timestamp mLoginTime = new Timestamp(0);
    private long mLoginNano = 0;


    private boolean mServerTimeRecv = false;

    private ServerTimeService() {
        AllNetObvs.getIns().getServerTimeObvMgr().RegObv(this);
    }

    public static ServerTimeService Ins() {
        if (sInstance == null)
            CreateIns();
        return sInstance;
    }

    /**
     * Synchronized re-check of the volatile field, so two threads racing past the null test in Ins
     * still create only one instance.
     */
    private static synchronized void CreateIns() {
        if (sInstance == null)
            sInstance = new ServerTimeService();
    }

    @Override
    public void logout() {
        mServerTimeRecv = false;
    }

    public boolean isServerTimeRecv() {
        return mServerTimeRecv;
    }

    @Override
    public void OnRecvServerTime(Timestamp serverTime) {
        // The timestamp and the nano reading are stored as a pair and form the base for every
        // elapsed-time query below.
        mLoginTime = serverTime;
        mLoginNano = System.nanoTime();
        mServerTimeRecv = true;
    }

    public int GetSecondAfterLogin() {
        long curTime = System.nanoTime();
        // Nanoseconds divided by 1,000,000,000: 5,000,000,000 ns gives 5. The int cast wraps once
        // the result passes Integer.MAX_VALUE.
        int rt = (int) ((curTime - mLoginNano) / 1000000000);
        return rt;
    }

    public int GetMinutesAfterLogin() {
        long curTime = System.nanoTime();
        // Whole seconds, then whole minutes: 150,000,000,000 ns gives 150 s and then 2.
        int rt = (int) ((curTime - mLoginNano) / 1000000000 / 60);
        return rt;
    }

    public boolean IsInPeriod(Timestamp startTime, Timestamp endTime) {
        long curTime = System.nanoTime();
        // Nanoseconds become milliseconds so they can be added to Timestamp.getTime, which is in
        // epoch milliseconds.
        long tmp = (curTime - mLoginNano) / 1000000;
        long curTimeStamp = mLoginTime.getTime() + tmp;
        // Both bounds are exclusive, so a time exactly equal to startTime or endTime is out of the
        // period.
        return (curTimeStamp > startTime.getTime() && curTimeStamp < endTime.getTime()) ? true : false;
    }

    public Timestamp GetCurServerTime() {
        long curTime = System.nanoTime();
        long deltaMil = (curTime - mLoginNano) / 1000000;
        long cur = mLoginTime.getTime() + deltaMil;
        return new Timestamp(cur);
    }

    public int GetCurrentMonth() {
        // Timestamp.getMonth is zero-based, so January gives 0 and is returned as 1.
        return GetCurServerTime().getMonth() + 1;

    }

    public int GetCurrentYear() {
        // Timestamp.getYear counts from 1900, so 124 becomes 2024.
        return GetCurServerTime().getYear() + 1900;
    }
}
