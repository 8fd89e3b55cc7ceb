/*
 * Runs a persisted countdown per key and reports ticks and completion to registered TimeObservers.
 * startLocking records the duration with wall-clock and boot-elapsed start times and saves them as
 * JSON through AppDataStore. restoreState reloads that JSON and rebuilds the CountDownTimer from
 * the time still left, so a countdown survives process restarts and is cross-checked against clock
 * changes and reboots. Each CountDownTimer ticks per minute or per second, sends its ticks to
 * dispatchTick and its end to onTimerFinish, and these fan out through TimeObservable.
 */
package com.huawei.pay.util.timekeeper;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LastTimeKeeper extends AbsTimeKeeper {

    public static final String TAG = "LastTimeKeeper";
    /* 相对现在的倒计时时长 */
    public static final String KEY_LOCKING_TIME = "key_lockingTime";

    /* 开始锁屏时的rtc时间 */
    public static final String KEY_START_TIME_RTC = "key_startTimeRTC";

    /* 开始锁屏时的elapsed时间 */
    public static final String KEY_START_TIME_ELAPSED = "key_startTimeElapsed";

    public static final AppDataStore appDataStore = new AppDataStore();
    /**
     * Static, so all keepers, whatever their key, share one monitor; the synchronized methods call
     * each other freely because the lock is reentrant.
     */
    public static final Object LOCK = new Object();
    /* 注册到本对象上的TimerObserver */
    public TimeObservable observable = new TimeObservable();
    /* 倒计时定时器 */
    public CountDownTimer countDownTimer;
    /* 倒计时总时长 */
    public long lockingTime;
    /* 上下文,存储状态信息需要 */
    public final Context context;
    /* 对象标识 */
    public final String key;
    /* 开始锁屏时的rtc时间 */
    public long startTimeRtc;
    /* 开始锁屏时的elapsed时间 */
    public long startTimeElapsed;
    /* 定时结束时的开机到现在时间,观察者注册时使用的是这个值 ，多线程可见，用volatile修饰 */
    public volatile long endTimeElapsed;
    /* 时间变化通知信息对象 观察者onTick函数接口需要传递的值，在内部一直利用，避免重复创建提高效率 */
    public TimeTickInfo tickInfo = new TimeTickInfo();
    /* 对象缓存 */
    public final static byte[] CACHE_LOCK = new byte[0];

    public static Map<String, LastTimeKeeper> keepers = new HashMap<>();

    public LastTimeKeeper(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /**
     * Example: lockingTime 300000, stored start 1000000 and elapsedRealtime 1100000 give 200000.
     * After a reboot elapsedRealtime restarts below the stored start, e.g. 50000, and the result
     * is 300000 - 50000 = 250000, counting only time since boot.
     */
    public static long computeRemainingByElapsed(long startTime, long lockingTime) {
        long elapsedTime = SystemClock.elapsedRealtime();
        // 如果当前开机时长小于之前存的时间，说明有关机重启行为，按锁屏时长减去当前开机时长计算
        return elapsedTime < startTime ? (lockingTime - elapsedTime)
                : (lockingTime - elapsedTime + startTime);
    }

    /**
     * Example: start 10000, lockingTime 300000 and now 110000 give 200000. If the wall clock is at
     * or before the stored start, the full lockingTime is returned.
     */
    public static long computeRemainingByRtc(Context context, long startTime, long lockingTime) {
        long currentRtcTime = System.currentTimeMillis();
        // 当前rtc时间需要大于之前存的时间，如果被改小，也不认，直接按锁屏时间算
        return startTime < currentRtcTime ? (startTime + lockingTime - currentRtcTime)
                : lockingTime;
    }

    /**
     * A keeper created by the first call keeps that call's context; later calls with the same key
     * get the cached object, and their context is not used.
     */
    public static LastTimeKeeper getInstance(Context context, String key) {
        LastTimeKeeper timeKeeper;
        synchronized(CACHE_LOCK) {
            timeKeeper = keepers.get(key);
            if (null == timeKeeper) {
                timeKeeper = new LastTimeKeeper(context, key);
            }
            keepers.put(key, timeKeeper);
        }
        return timeKeeper;
    }

    /**
     * Per-minute ticks are chosen only when (time - 1000) / 60000 in integer division exceeds 1,
     * that is when time >= 121000 ms: 181000 gives 3 and the minute unit, 120999 gives 1 and the
     * second unit.
     */
    public static int getTickUnit(long time) {
        long tickIntervalMillis = 1000;
        int unit = TIME_UNIT_SECOND;
        long millisUntilFinished = (time - tickIntervalMillis) / MILLIS_PER_MINUTE;
        if (millisUntilFinished > 1) {
            unit = TIME_UNIT_MINUTE;
        }
        return unit;
    }

    @Override
    public void registerObserver(TimeObserver observer) {
        // Restoring first may restart the CountDownTimer and recomputes endTimeElapsed, which the
        // check below relies on.
        restoreState(); // 从存储中取最新的值覆盖
        observable.registerObserver(observer);
        synchronized (LOCK) {
            long remainingLockingTime = endTimeElapsed - SystemClock.elapsedRealtime();

            // With no saved state endTimeElapsed is 0, so the remainder is negative and every
            // observer, including the new one, is told the countdown finished.
            if (remainingLockingTime <= 0) {
                LogC.infoWithFlag(TAG, "registerObserver remaining < 0 finish now :"
                        + remainingLockingTime, false);
                onTimerFinish(countDownTimer);
            } else {
                tickInfo.setFromMillis(remainingLockingTime);
                LogC.infoWithFlag(TAG, "registerObserver info:" + tickInfo, false);
                observer.onTick(tickInfo);
            }
        }
    }

    @Override
    public void unregisterAll() {
        LogC.debugWithFlag(TAG, "unregisterAll", false);
        observable.unregisterAll();
    }

    @Override
    public void unregisterObserver(TimeObserver observer) {
        LogC.debugWithFlag(TAG, "unregisterObserver", false);
        observable.unregisterObserver(observer);
    }

    @Override
    public boolean isRegistered(TimeObserver observer) {
        return observable.isObserverRegistered(observer);
    }

    /**
     * When a timer exists, it is cancelled and then passed to onTimerFinish, where it still
     * matches this.countDownTimer, so observers are notified, zeroed state is saved and the timer
     * is dropped; the stored entry is removed last so restoreState finds nothing.
     */
    public void clearLockingTime() {
        synchronized (LOCK) {
            resetState();
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            onTimerFinish(countDownTimer);
            LogC.debugWithFlag(TAG, "clear lockingTime:", false);
            appDataStore.remove(context, key);
        }
    }

    /* 定时结束时的处理 */

    public final void onTimerFinish(CountDownTimer countDownTimer) {
        synchronized (LOCK) {
            if (null != countDownTimer) {
                // Only the current timer can end the countdown; a call with any other timer leaves
                // the state untouched.
                if (countDownTimer == this.countDownTimer) {
                    LogC.infoWithFlag(TAG, "onFinish it", false);
                    observable.notifyFinished(); // 通知所有注册的Observer finished
                    resetState();
                    saveState();    // 只有确实全部结束了才保存
                    this.countDownTimer = null;
                } else {
                    LogC.infoWithFlag(TAG, "onFinish from old CountDownTimer, ignore it", false);
                }
            } else {
                // With no timer, observers are notified but the state is neither reset nor saved.
                observable.notifyFinished();
                LogC.infoWithFlag(TAG, "onFinish,timer is null ", false);
            }
        }
    }

    public final void dispatchTick(int unit, long millisUntilFinished, int LeftTime) {
        synchronized (LOCK) {
            LogC.infoWithFlag(TAG, "dispatchTick ", false);
            // Minute ticks always notify. Second ticks notify only from 60 down, because a
            // second-unit timer can start with up to about 120 s left; 60 is passed as the parts
            // (0, 1, 0) rather than (0, 0, 60).
            if (TIME_UNIT_MINUTE == unit) {
                tickInfo.setFromMillis(millisUntilFinished);
            } else {
                if (LeftTime == 60) {
                    tickInfo.setFromParts(millisUntilFinished, 0, 1, 0);
                } else if (LeftTime >= 60) {
                    return;
                } else {
                    tickInfo.setFromParts(millisUntilFinished, 0, 0, LeftTime);
                }
            }

            observable.notifyTick(tickInfo);
            LogC.debugWithFlag(TAG, "onTick timeUnit:" + unit + ", info:" + tickInfo, false);
        }
    }

    public long getRemainingTime() {
        synchronized (LOCK) {
            restoreState();
            // A countdown already past its end gives a negative remainder, which is clamped to 0;
            // restoreState may also restart the timer as a side effect.
            long remainingTime = computeRemainingTime(lockingTime);
            return remainingTime <= 0 ? 0 : remainingTime;
        }
    }

    public final long computeRemainingTime(long currentLockingTime) {
        synchronized (LOCK) {
            long remainingTime;
            long timeRemainByRtcChange = computeRemainingByRtc(context, startTimeRtc,
                    currentLockingTime);
            long timeRemainByElapsedChange = computeRemainingByElapsed(startTimeElapsed,
                    currentLockingTime);
            LogC.infoWithFlag(TAG, "initRemainingTime timeByRTC=" + timeRemainByRtcChange
                    + ", timeByElapsed=" + timeRemainByElapsedChange, false);

            // A negative wall-clock estimate with a positive elapsed one means the wall clock
            // moved forward, so the full duration is used instead, and the smaller elapsed
            // estimate then caps the result. Example: locking 300000, RTC estimate -5000 and
            // elapsed estimate 120000 give 120000; RTC 200000 with elapsed 180000 gives 180000.
            if (timeRemainByRtcChange < 0 && timeRemainByElapsedChange > 0) {
                remainingTime = currentLockingTime;
            } else {
                remainingTime = timeRemainByRtcChange;
            }

            if (remainingTime >= timeRemainByElapsedChange) {
                remainingTime = timeRemainByElapsedChange;
            }

            return remainingTime;
        }
    }

    public final void resetState() {
        synchronized (LOCK) {
            lockingTime = 0;
            startTimeElapsed = 0;
            startTimeRtc = 0;
            endTimeElapsed = 0;
        }
    }

    public final void restoreState() {
        synchronized (LOCK) {
            boolean changed = false;
            String nameInfo = appDataStore.getValue(context, key);

            // No saved entry leaves the in-memory state and any running timer unchanged.
            if (TextUtils.isEmpty(nameInfo)) {
                return;
            }

            // xml的内容改变了
            if ((stateToJson().toString().isEmpty())
                    || !TextUtils.equals(stateToJson().toString(), nameInfo)) {
                changed = true;
            }
            LogC.infoWithFlag(TAG, "restore the name, changed:" + changed, false);

            // Fields are reparsed only when the saved JSON differs from the current state; a parse
            // failure returns before the timer is touched and keeps the old fields.
            if (changed) {
                try {
                    long newLockingTime;
                    long newStartTimeRTC;
                    long newStartTimeElapsed;
                    JSONObject jsonObj = new JSONObject(nameInfo);
                    newLockingTime = jsonObj.getLong(KEY_LOCKING_TIME);
                    newStartTimeRTC = jsonObj.getLong(KEY_START_TIME_RTC);
                    newStartTimeElapsed = jsonObj.getLong(KEY_START_TIME_ELAPSED);
                    lockingTime = newLockingTime;
                    startTimeRtc = newStartTimeRTC;
                    startTimeElapsed = newStartTimeElapsed;
                } catch (JSONException e) {
                    LogC.errorWithFlagRaw(TAG, "restore JSONException", false);
                    return;
                }
            }
            // A start time of 1000 or less, such as the zeros saved by resetState, counts as no
            // countdown and reports finish.
            if (startTimeRtc > 1000) {
                // 恢复自动结束
                restoreCountDown();
            } else {
                onTimerFinish(countDownTimer);
            }

        }
    }

    public final void restoreCountDown() {
        synchronized (LOCK) {
            long remainingTime = computeRemainingTime(lockingTime);
            LogC.infoWithFlag(TAG, "restoreCountDown remainingTime=" + remainingTime, false);

            if (remainingTime > 0) {
                endTimeElapsed = SystemClock.elapsedRealtime() + remainingTime;
                triggerCountDown(remainingTime);
            } else {
                // An expired countdown is zeroed and saved, so the next restore takes the finish
                // path.
                resetState();
                saveState();
            }
        }
    }

    public final void saveState() {
        synchronized (LOCK) {
            // Only lockingTime and the two start times are saved, under the KEY_ constants;
            // restoreState compares its state against this same format.
            String jsonStr = stateToJson().toString();
            LogC.debugWithFlag(TAG, "save the name", false);
            appDataStore.putValue(context, key, jsonStr);
        }
    }

    /* 设置定时器，每个定时器记住TimeUnit，便于处理onTick */

    public final void setCountDownTimer(final int timeUnit, long lockingTime) {
        synchronized (LOCK) {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            // 秒数变化，TimeUint == 0 , 分钟数变化， TimeUnit == 1
            final long tickIntervalMillis = (TIME_UNIT_MINUTE == timeUnit) ? MILLIS_PER_MINUTE
                    : MILLIS_PER_SECOND;
            countDownTimer = new CountDownTimer(lockingTime, tickIntervalMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int LeftTime = (int) (millisUntilFinished / tickIntervalMillis);
                    // 分钟级别变化 ，或者分钟以下的秒变化才需要通知
                    dispatchTick(timeUnit, millisUntilFinished, LeftTime);
                    // With minute ticks, LeftTime is 1 once less than two minutes remain (60000 to
                    // 119999 ms); this timer is then replaced through triggerCountDown, which
                    // picks second ticks for that remainder.
                    if ((LeftTime == 1) && (timeUnit != TIME_UNIT_SECOND)) { // 分钟级别少于一分钟
                        cancel();
                        triggerCountDown(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    LogC.infoWithFlag(TAG, "setCountDownTimer onFinish ", false);
                    onTimerFinish(this);
                }
            }.start();
        }
    }

    /**
     * Both the wall clock and the boot clock are recorded so that computeRemainingTime can
     * cross-check them after restarts or clock changes.
     */
    public void startLocking(long timeMillis) {
        synchronized (LOCK) {
            lockingTime = timeMillis;
            startTimeRtc = System.currentTimeMillis();
            startTimeElapsed = SystemClock.elapsedRealtime();
            endTimeElapsed = SystemClock.elapsedRealtime() + lockingTime;
            triggerCountDown(lockingTime);
            saveState();
        }
    }

    public final JSONObject stateToJson() {
        synchronized (LOCK) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put(KEY_LOCKING_TIME, lockingTime);
                jsonObj.put(KEY_START_TIME_RTC, startTimeRtc);
                jsonObj.put(KEY_START_TIME_ELAPSED, startTimeElapsed);
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "toJson error", false);
            }
            return jsonObj;
        }
    }

    public final void triggerCountDown(long lockingTime) {
        synchronized (LOCK) {
            LogC.infoWithFlag(TAG, "trigerCountDown , lockingTime=" + lockingTime, false);
            int timeUnit = getTickUnit(lockingTime);
            setCountDownTimer(timeUnit, lockingTime);
        }
    }

}
