/*
 * Base for a Runnable bank card task that blocks in waitForOperateStart until another thread calls
 * operateStart or the wait times out. run() only calls executeTask, so the subclass decides when
 * to wait. Both synchronized methods share the object monitor and operateState, so operateStart's
 * notifyAll wakes the waiting thread early.
 */
package com.huawei.nfc.carrera.logic.cardoperate.common.task;

import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;

public abstract class BankCardBaseWaitTask extends WalletProcessTrace
        implements Runnable
{
    public static final String LOG_PREFIX = "BankCardBaseWaitTask|";
    public static final int MAX_WAIT_COUNT = 6;
    public static final int STATE_DONE = 1;
    public static final int STATE_INIT = -1;
    public static final int STATE_READY = 0;
    public static final int WAIT_TIMEOUT_MS = 3000;
    /**
     * -1 is STATE_INIT, 0 is STATE_READY and 1 is STATE_DONE; the wait loop ends once it reads 0
     * or 1.
     */
    public int operateState = -1;

    public abstract void executeTask();

    public boolean needWaitAgain()
    {
        return true;
    }

    public abstract void onTaskFinish();

    public abstract void onWaitTimeout();

    public synchronized void operateStart()
    {
        LogC.debugWithFlag("BankCardBaseWaitTask|", "operateStart now.", false);
        // Set before notifyAll so the woken waiter reads READY when it checks the state.
        this.operateState = 0;
        notifyAll();
    }

    @Override
    public void run()
    {
        executeTask();
    }

    @Override
    public void setProcessPrefix(String prefix, String tag)
    {
        // The tag argument is ignored and LOG_PREFIX is always passed instead.
        super.setProcessPrefix(prefix, "BankCardBaseWaitTask|");
    }

    // Waits for operateStart() to be called; gives up after more than six rounds.
    public synchronized boolean waitForOperateStart()
    {
        LogC.infoWithFlag("BankCardBaseWaitTask|", "get in the applyumps task waitInTask to wait.", false);
        int i = 0;
        try
        {
            int state;
            do
            {
                // Each round waits up to 3 s, plus another 3 s while the state is still INIT and
                // needWaitAgain() is true. A notify ends a wait early.
                wait(3000L);
                i++;
                if ((-1 == this.operateState) && needWaitAgain())
                    wait(3000L);
                // The counter reaches 7 in the seventh round, so without a notify the wait lasts
                // about 21 to 42 s. This check runs before the state is read, so that round
                // returns false even if the state has just changed.
                if (i > 6)
                {
                    LogC.debugWithFlag("BankCardBaseWaitTask|", "wait download operation start, timeout.", false);
                    onWaitTimeout();
                    return false;
                }
                state = this.operateState;
            }
            while ((0 != state) && (1 != state));
            LogC.debugWithFlag("BankCardBaseWaitTask|", "wait download operation start, break task.", false);
            return true;
        }
        catch (InterruptedException e)
        {
            // An interrupt returns false without calling onWaitTimeout.
            LogC.errorWithFlagRaw("BankCardBaseWaitTask|", "wait download operation time out.", false);
            return false;
        }
    }
}
