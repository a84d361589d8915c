/*
 * Blocking helpers that poll a condition or the shared socket every 30 ms for at most 500 rounds,
 * about 15 seconds. Each comes in an interruptible form, which throws InterruptedException, and a
 * form that prints the interrupt and keeps polling. The AtomicBoolean form of Waiting reports each
 * outcome to TimeOutUtils. The reconnect methods report the socket result as a SocketCnntCode.
 */
package cynedor.service.impl;

import framework.constants.enums.SocketCnntCode;
import framework.net.SocketWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一组基础的函数集合
 *
 */
public class BaseFunc {

    /**
     *
     * 等待条件
     */
    public static interface IWaitingChecker
    {
        /**
         * 是否需要继续等待
         */
        public boolean ShouldWaiting();
    }
    /**
     * 可中断式等待，最多等待500次，每次30毫秒
     * @param cb 等待条件
     * @throws InterruptedException
     */
    public static void WaitingWithInterrupt(IWaitingChecker cb) throws InterruptedException
    {
        // The condition is checked before each sleep, so a false result on entry returns at once.
        // Otherwise the wait ends on the first false check or after 500 sleeps (15 s), and the
        // caller is not told which of the two happened.
        for(int i=0; cb.ShouldWaiting() && i<500; i++)
        {
            // Thread.interrupted clears the interrupt flag, so the thrown exception is the only
            // trace of the interrupt.
            if (Thread.interrupted())
            {
                throw new InterruptedException();
            }
            Thread.sleep(30L);
        }
    }
    /**
     * 不可中断式等待，最多等待500次，每次30毫秒
     * @param cb 等待条件
     */
    public static void Waiting(IWaitingChecker cb)
    {
        for(int i=0; cb.ShouldWaiting() && i<500; i++)
        {
            try
            {
                // An interrupt cuts this sleep short and is printed, then the loop goes on
                // counting, so the total wait can be under 15 s.
                Thread.sleep(30L);
            }
            catch (final InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * 可中断式等待
     * @param locker Boolean闭锁
     * @throws InterruptedException
     */
    public static void WaitingWithInterrupt(AtomicBoolean locker) throws InterruptedException
    {
        // Returns once locker becomes true or after 500 polls; the caller must read locker itself
        // to tell success from timeout.
        for(int i=0; i<500 && !locker.get(); i++)
        {
            if (Thread.interrupted())
            {
                throw new InterruptedException();
            }
            Thread.sleep(30L);
        }
    }
    /**
     * 不可中断式等待，并记录超时次数
     * @param locker Boolean闭锁
     */
    public static void Waiting(AtomicBoolean locker)
    {
        for(int i=0; i<500 && !locker.get(); i++)
        {
            try
            {
                Thread.sleep(30L);
            }
            catch (final InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // After the loop, a still-false locker counts as one timed-out request and a true one
        // resets the count; TimeOutUtils decides when enough timeouts have piled up.
        if (!locker.get())
            TimeOutUtils.Ins().addCount();
        else
            TimeOutUtils.Ins().clearCount();
    }

    /**
     * Returns CONNECTED if the socket is already up. If a connect is in progress, it sleeps and
     * then checks up to 500 times, returning RE_CNNTED or TIME_OUT. Otherwise it disconnects,
     * connects synchronously and returns RE_CNNTED or CNNT_FAILED. An interrupt seen at a loop
     * check or during a sleep ends it with InterruptedException.
     */
    public static SocketCnntCode ReConnect_Sync_WithInterrupt() throws InterruptedException
    {
        SocketCnntCode sccRetCnntCode = null;
        //已连接
        if (SocketWrapper.getIns().P_IsConnected())
        {
            sccRetCnntCode = SocketCnntCode.CONNECTED;
        }
        //正在连接
        else if (SocketWrapper.getIns().P_IsConnecting())
        {
            boolean cnnted = false;
            for (int i = 0; i < 500; i++)
            {
                if (Thread.interrupted())
                {
                    throw new InterruptedException();
                }

                Thread.sleep(30L);
                if (SocketWrapper.getIns().P_IsConnected())
                {
                    cnnted = true;
                    break;
                }
            }

            if (cnnted)
                sccRetCnntCode = SocketCnntCode.RE_CNNTED;
            else
                sccRetCnntCode = SocketCnntCode.TIME_OUT;
        }
        else
        {
            SocketWrapper.getIns().P_Discnnt_Sync_WithInterrupt();
            boolean cnntSuc = SocketWrapper.getIns().P_Connect_Sync_WithInterrupt();
            if (cnntSuc)
                sccRetCnntCode = SocketCnntCode.RE_CNNTED;
            else
                sccRetCnntCode = SocketCnntCode.CNNT_FAILED;
        }

        return sccRetCnntCode;
    }

    /**
     * 同步式重连
     */
    public static SocketCnntCode ReConnect_Sync()
    {
        // Same three outcomes as the interruptible version, but an interrupted sleep is printed
        // and polling continues.
        SocketCnntCode sccRetCnntCode = null;
        //已连接
        if (SocketWrapper.getIns().P_IsConnected())
        {
            sccRetCnntCode = SocketCnntCode.CONNECTED;
        }
        //正在连接
        else if (SocketWrapper.getIns().P_IsConnecting())
        {
            boolean cnnted = false;
            for (int i = 0; i < 500; i++)
            {
                try
                {
                    Thread.sleep(30L);

                    if (SocketWrapper.getIns().P_IsConnected())
                    {
                        cnnted = true;
                        break;
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            if (cnnted)
                sccRetCnntCode = SocketCnntCode.RE_CNNTED;
            else
                sccRetCnntCode = SocketCnntCode.TIME_OUT;
        }
        else
        {
            SocketWrapper.getIns().P_Discnnt_Sync();
            boolean cnntSuc = SocketWrapper.getIns().P_Connect_Sync();
            if (cnntSuc)
                sccRetCnntCode = SocketCnntCode.RE_CNNTED;
            else
                sccRetCnntCode = SocketCnntCode.CNNT_FAILED;
        }

        return sccRetCnntCode;
    }
}
