package com.huawei.pay.util.timekeeper;

import com.huawei.pay.system.context.PayCommonContext;

/**
 * Lock countdown by name, such as an account's pay password lock. The state is the named
 * LastTimeKeeper's, so every instance for one name shares it and it survives a restart.
 */
public class TimeKeeper extends AbsTimeKeeper {
    private final LastTimeKeeper keeper;

    private TimeKeeper(LastTimeKeeper keeper) {
        this.keeper = keeper;
    }

    public static TimeKeeper getInstance(String name) {
        return new TimeKeeper(LastTimeKeeper.getInstance(PayCommonContext.getInstance().getContext(), name));
    }

    @Override
    public void registerObserver(TimeObserver observer) {
        keeper.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(TimeObserver observer) {
        keeper.unregisterObserver(observer);
    }

    @Override
    public void unregisterAll() {
        keeper.unregisterAll();
    }

    @Override
    public boolean isRegistered(TimeObserver observer) {
        return keeper.isRegistered(observer);
    }

    public void addObserver(TimeObserver observer) {
        registerObserver(observer);
    }

    public void removeObserver(TimeObserver observer) {
        unregisterObserver(observer);
    }

    public boolean containsObserver(TimeObserver observer) {
        return isRegistered(observer);
    }

    /** Locks for the given time from now and ticks the observers until it ends. */
    public void startLock(long lockMillis) {
        keeper.startLocking(lockMillis);
    }

    public void start(long lockMillis) {
        startLock(lockMillis);
    }

    public void startCountDown(long lockMillis) {
        startLock(lockMillis);
    }

    public void setRemainingTime(long lockMillis) {
        startLock(lockMillis);
    }

    /** The lock time the pay server answers; 0 for an account that is not locked, which ends any lock. */
    public void setLockTime(long lockMillis) {
        if (lockMillis <= 0) {
            clear();
            return;
        }
        startLock(lockMillis);
    }

    public void clear() {
        keeper.clearLockingTime();
    }
}
