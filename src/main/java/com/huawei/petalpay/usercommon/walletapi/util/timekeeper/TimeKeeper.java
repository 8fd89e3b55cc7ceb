/*
 * Keeps lock countdowns, one instance per key in a static map, measured against
 * SystemClock.elapsedRealtime, and reports the time left to registered observers. setLockingTime
 * stores an absolute stop time. restoreCountDown and triggerCountDown choose a tick interval and
 * start a CountDownTimer whose callbacks pass through dispatchTick and dispatchFinish to the
 * TimeObservable. The interval is a minute while at least 121 s remain and a second otherwise. A
 * minute timer hands over to a second timer once one minute unit is left. Timer, stop time and
 * tick info of every instance are guarded by one shared static lock, and registering an observer
 * first restores the countdown.
 */
package com.huawei.petalpay.usercommon.walletapi.util.timekeeper;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理服务器返回锁定时间的类
 */
public class TimeKeeper {

    /**
     * CountDownTimer对象
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 锁定的结束时间
     */
    private long mStopTimeInFuture;

    /**
     * 当前剩余时间
     */
    private TimeTickInfo mTimeTickInfo;


    /**
     * 剩余时长的单位，1-分钟；0-秒
     */
    private static final int TIME_UNIT_MINUTE = 1;

    /**
     * Unit chosen when less than 121 s remain; ticks then arrive once per second.
     */
    private static final int TIME_UNIT_SECOND = 0;


    /**
     * 1秒
     */
    private static final long SECOND = 1000L;


    /**
     * 1分钟
     */
    private static final long MINUTE = 60000L;

    /**
     * 进制，秒转分钟
     */
    private static final int RADIX_SECOND_TO_MINUTE = 60;

    /**
     * 已创建的TimeKeeper
     */
    private static Map<String, TimeKeeper> sTimeKeeperMap = new HashMap<>();

    /**
     * 类锁
     */
    private static final byte[] SYNC_LOCK_CLS = new byte[0];

    /**
     * 内部对象锁
     */
    private static final Object SYNC_LOCK_OBJ = new Object();

    /**
     * logger标识
     */
    private static final String TAG = "TimeKeeper";


    /**
     * 构造函数
     */
    private TimeKeeper() {
        // Each instance owns its tick info and observable; the private constructor means instances
        // only come from getInstance and its key map.
        mTimeTickInfo = new TimeTickInfo();
        mObservable = new TimeObservable();
    }


    /**
     * 分发tick消息
     *
     * @param timeUnit        sendType
     * @param millisUntilTick tick间隔毫秒数
     * @param timeUntilTick   tick间隔单位下的剩余时间（向下取整）
     */
    private void dispatchTick(int timeUnit, long millisUntilTick, int timeUntilTick) {
        // SYNC_LOCK_OBJ is static, so ticks from every TimeKeeper serialize on the same lock;
        // nested calls from other locked methods reenter it.
        synchronized (SYNC_LOCK_OBJ) {
            if (TIME_UNIT_MINUTE == timeUnit) {
                // Minute ticks are always forwarded with only the remaining milliseconds.
                mTimeTickInfo.setTime(millisUntilTick);
            } else {
                // 小于1分钟，也就是的秒数一分钟内，60+ 的秒数（比如87）会在跳至1分钟的60秒时被重置为从60开始，不会上报87
                if (timeUntilTick == RADIX_SECOND_TO_MINUTE) {
                    // Exactly 60 seconds left is passed with 1 as the third argument instead of 60
                    // as the fourth.
                    mTimeTickInfo.setTime(millisUntilTick, 0, 1, 0);
                } else if (timeUntilTick < RADIX_SECOND_TO_MINUTE) {
                    mTimeTickInfo.setTime(millisUntilTick, 0, 0, timeUntilTick);
                } else {
                    // Returning here skips both the log line and the observer dispatch.
                    return;
                }
            }
            LogPetalPay.info(TAG, "onTick timeUnit:" + timeUnit + ", info:" + mTimeTickInfo,false);
            mObservable.dispatchTick(mTimeTickInfo);
        }
    }


    /**
     * 分发倒计时结束消息
     *
     * @param countDownTimer countDownTimer
     */
    private void dispatchFinish(CountDownTimer countDownTimer) {
        synchronized (SYNC_LOCK_OBJ) {
            // A null timer means no countdown is running, such as clearLockingTime on an idle
            // keeper; observers are still told the lock ended, but no state changes.
            if (countDownTimer == null) {
                LogPetalPay.info(TAG, "onFinish,timer is null ",false);
                mObservable.dispatchFinish();
            } else {
                // Only the current timer may end the lock. A replaced timer, such as a minute
                // timer handing over to a second timer, must not clear the stop time of its
                // successor.
                if (countDownTimer == mCountDownTimer) {
                    LogPetalPay.info(TAG, "onFinish ",false);
                    mObservable.dispatchFinish();
                    resetTime();
                    // Dropping the reference sends the next dispatchFinish call down the null
                    // branch.
                    mCountDownTimer = null;
                } else {
                    LogPetalPay.info(TAG, "onFinish from old CountDownTimer, ignore it",false);
                }
            }
        }
    }


    /**
     * 获取key对应的TimeKeeper，不存在时创建
     *
     * @param key 键值
     * @return TimeKeeper
     */
    public static TimeKeeper getInstance(String key) {
        // The key map has its own lock, separate from the static lock that guards timer state.
        synchronized (SYNC_LOCK_CLS) {
            TimeKeeper timeKeeper = sTimeKeeperMap.get(key);
            if (timeKeeper == null) {
                timeKeeper = new TimeKeeper();
            }
            // Put also runs for an existing key, storing the same object again; HashMap accepts a
            // null key here.
            sTimeKeeperMap.put(key, timeKeeper);
            return timeKeeper;
        }
    }

    /**
     * 获取key对应已创建的TimeKeeper
     *
     * @param key 键值
     * @return 若有，返回TimeKeeper对象；若无，返回null
     */
    public static TimeKeeper getTimeKeeperByKey(String key) {
        // Never creates an instance; a null or empty key returns null without a lookup.
        if (!TextUtils.isEmpty(key) && sTimeKeeperMap.containsKey(key)) {
            return sTimeKeeperMap.get(key);
        }
        return null;
    }


    /**
     * 根据剩余时间设置刷新剩余时间的方式
     *
     * @param time 剩余时间，单位为毫秒
     * @return 每次赛时间的间隔时间的单位，0为秒，1为分钟
     */
    private static int getTimeUnitByMillis(long time) {
        // 时间多出1秒容错处理
        final long diff = (time - SECOND) / MINUTE;

        // 剩余时间是否比1分钟多
        boolean isMuchGreater = diff > 1;

        // Integer division: 121000 ms gives 120000/60000 = 2 and selects minutes; 120999 ms gives
        // 1 and selects seconds.
        return isMuchGreater ? TIME_UNIT_MINUTE : TIME_UNIT_SECOND;
    }

    /**
     * 清除年数剩余时间
     */
    private void resetTime() {
        // Zero marks no lock. getLockTime then returns 0, and any remaining-time calculation comes
        // out negative.
        mStopTimeInFuture = 0;
    }

    /**
     * 恢复倒计时状态
     */
    private void restore() {
        synchronized (SYNC_LOCK_OBJ) {
            // elapsedRealtime keeps counting during deep sleep, so a resumed lock shows the real
            // time left.
            if (mStopTimeInFuture > SystemClock.elapsedRealtime()) {
                restoreCountDown();
            } else {
                // Expired or unset lock: observers get a finish event, and if the current timer is
                // passed, the stop time is also cleared.
                dispatchFinish(mCountDownTimer);
            }
        }
    }


    /**
     * 恢复倒计时
     */
    private void restoreCountDown() {
        synchronized (SYNC_LOCK_OBJ) {
            long remainingTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
            LogPetalPay.info(TAG, "restoreCountDown remainingTime=" + remainingTime,false);
            // The value can be zero or negative if the stop time has passed or setLockingTime got
            // a non-positive duration. The lock is then cleared without notifying observers.
            if (remainingTime > 0) {
                triggerCountDown(remainingTime);
            } else {
                resetTime();
            }
        }
    }


    /**
     * 设置倒计时的CountDownTimer
     *
     * @param timeUnit      时间刷新的单位，0为秒，1为分钟
     * @param lockingTime   锁定时间
     */
    private void setCountDownTimer(final int timeUnit, final long lockingTime) {
        synchronized (SYNC_LOCK_OBJ) {
            if (mCountDownTimer != null) {
                // One timer per keeper: the old one is cancelled before it is replaced, and
                // dispatchFinish ignores any finish it still reports.
                mCountDownTimer.cancel();
            }
            final long countDownInterval = (TIME_UNIT_MINUTE == timeUnit) ? MINUTE : SECOND;
            mCountDownTimer = new CountDownTimer(lockingTime, countDownInterval) {
                @Override
                public void onFinish() {
                    dispatchFinish(this);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole units left, rounded down: 150000 ms on minute ticks gives 2.
                    int timeUntilTick = (int) (millisUntilFinished / countDownInterval);
                    dispatchTick(timeUnit, millisUntilFinished, timeUntilTick);
                    // With one minute unit left (60000 to 119999 ms), the minute timer stops.
                    // triggerCountDown then selects seconds because the amount is below 121000 ms,
                    // so the last stretch ticks second by second.
                    if (timeUntilTick == 1 && timeUnit != TIME_UNIT_SECOND) {
                        cancel();
                        triggerCountDown(millisUntilFinished);
                    }
                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * 触发倒计时的flow
     *
     * @param time 剩余锁定时间，单位：毫秒
     */
    private void triggerCountDown(long time) {
        synchronized (SYNC_LOCK_OBJ) {
            LogPetalPay.info(TAG, "trigerCountDown , lockingTime=" + time,false);
            int timeUnit = getTimeUnitByMillis(time);
            setCountDownTimer(timeUnit, time);
        }
    }

    /**
     * 清除时间
     */
    public void clearLockingTime() {
        // The stop time is cleared and the timer cancelled first. dispatchFinish with the current
        // timer then notifies observers and drops the reference; with no timer it only notifies.
        synchronized (SYNC_LOCK_OBJ) {
            resetTime();
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            dispatchFinish(mCountDownTimer);
            LogPetalPay.info(TAG, "clear lockingTime:", false);
        }
    }

    /**
     * Returns the absolute stop time on the elapsedRealtime clock, not the time remaining; it is 0
     * when no lock is set.
     */
    public long getLockTime() {
        return mStopTimeInFuture;
    }

    /**
     * 是否存在观察者
     *
     * @param observer 观察者
     * @return 是否存在
     */
    public boolean isObserverRegistered(TimeObserver observer) {
        return mObservable.isObserverRegistered(observer);
    }

    /**
     * 注册用于观察剩余锁定时长的Observer，强制恢复下倒计时
     *
     * @param observer 需要注册的Observer
     */
    public void registerTimeKeeperObserver(TimeObserver observer) {
        // restore runs before the new observer is added, so a finish it triggers reaches only
        // earlier observers; the check below informs the new one.
        restore();
        mObservable.registerObserver(observer);
        synchronized (SYNC_LOCK_OBJ) {
            long remainingTime = mStopTimeInFuture -SystemClock.elapsedRealtime();
            LogPetalPay.info(TAG, "registerObserver millisUntilFinished :" + remainingTime,false);
            // An unset stop time of 0 also lands here and produces a finish event.
            if (remainingTime <= 0) {
                LogPetalPay.info(TAG,
                        "registerObserver remaining < 0 finish now :" + remainingTime, false);
                dispatchFinish(mCountDownTimer);
            } else {
                mTimeTickInfo.setTime(remainingTime);
                LogPetalPay.info(TAG, "registerObserver info:" + mTimeTickInfo,false);
                // The remaining time goes straight to the new observer, not through the
                // observable, so existing observers see no extra tick.
                observer.onTimeTick(mTimeTickInfo);
            }
        }
    }

    /**
     * lockTimeInFuture is a duration in milliseconds added to now. This only records the stop time
     * and starts no timer.
     */
    public void setLockingTime(long lockTimeInFuture) {
        synchronized (SYNC_LOCK_OBJ) {
            long currentTime = SystemClock.elapsedRealtime();
            mStopTimeInFuture = currentTime + lockTimeInFuture;
        }
    }

    /**
     * Records the stop time and starts ticking in one hold of the lock; a non-positive duration
     * clears the lock instead.
     */
    public void setLockingTimeAndRestoreCountDown(long lockingTime) {
        synchronized (SYNC_LOCK_OBJ) {
            setLockingTime(lockingTime);
            restoreCountDown();
        }
    }

    /**
     * 注销Observer
     *
     * @param observer 需要注销的Observer
     */
    public void unregisterObserver(TimeObserver observer) {
        LogPetalPay.info(TAG, "unregisterObserver",false);
        mObservable.unregisterObserver(observer);
    }

    /**
     * Created in the constructor; every tick and finish event is passed to it.
     */
    private TimeObservable mObservable;

}
