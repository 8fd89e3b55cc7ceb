/*
 * Drives one UWB ranging session for one rangeId and keeps a deadline, alarmTime, at which the
 * alarm closes the session. The session is opened through reflection helpers whose callbacks run
 * on the single shared CALLBACK_EXECUTOR thread. syncOpen and syncClose turn those callbacks into
 * blocking calls using a CountDownLatch and 10-second timeouts. syncOpenAndSetAlarm sets the first
 * deadline. extendRangeTime and resume push it forward, adding the time spent stopped since
 * onStopped recorded pauseTime. When the alarm rings, the session is closed and
 * UwbRangeSessionManager decides whether UWB can be switched off.
 */
package com.huawei.wallet.passcommon.business.uwb.range.session;

import android.os.PersistableBundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.bluetooth.WalletBleManager;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.uwb.base.UwbOperator;
import com.huawei.wallet.passcommon.business.uwb.base.reflect.RangingSessionCallback;
import com.huawei.wallet.passcommon.business.uwb.base.reflect.UwbReflectUtil;
import com.huawei.wallet.passcommon.business.uwb.report.UwbReportUtil;
import com.huawei.wallet.passcommon.business.uwb.util.UwbDataUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * uwb Session 动作类
 *
 */
public final class UwbRangeSessionOperator {
    public static final String TAG = UwbRangeSessionOperator.class.getSimpleName();

    public static final long OPEN_TIMEOUT_MS = 10000L;

    public static final long CLOSE_TIMEOUT_MS = 10000L;

    // One callback thread is shared by every session open, so no thread is created per open.
    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The same bundle is passed both when opening and when starting the session.
     */
    public final PersistableBundle sessionParams;

    /**
     * Looked up with the raw rangeId before formatting, and attached to every reported event.
     */
    public final BleCarKeyInfo carKeyInfo;

    /**
     * A formatted copy of the id, used in this class only in log text.
     */
    public final String rangeId;

    /**
     * Null until onOpened stores the session on the callback thread; every reflection call below
     * passes this field.
     */
    public Object rangingSession;

    public final UwbRangeAlarmManager alarmManager;

    /**
     * An absolute deadline in epoch milliseconds, 0 until a successful open sets it.
     */
    public long alarmTime = 0L;

    /**
     * Epoch milliseconds of the last onStopped. A value of 0 means no stop has been seen, and then
     * no paused time is added.
     */
    public long pauseTime = 0L;

    /**
     * Replaced on each syncOpen. Callbacks count it down only while its count is 1, so only the
     * first open outcome per latch is recorded.
     */
    public CountDownLatch openLatch = null;

    // 开启结果码：0 成功，2 中断，3 超时，其他为开启失败返回的状态码
    public final AtomicInteger openResult = new AtomicInteger(1);

    /**
     * Replaced on each syncClose and counted down by onClosed, with the same count-of-1 check.
     */
    public CountDownLatch closeLatch = null;

    public UwbRangeSessionOperator(String rangeId, PersistableBundle sessionParams) {
        this.sessionParams = sessionParams;
        this.rangeId = UwbDataUtil.formatMacAddress(rangeId);
        this.carKeyInfo = WalletBleManager.getInstance().getCarKeyInfo(rangeId);
        // Creating the alarm manager registers a broadcast receiver at once, so each operator
        // needs destroy to unregister it.
        this.alarmManager = new UwbRangeAlarmManager(this::onAlarmRing);
    }

    public void close() {
        LogC.info(TAG, "close, rangeId: " + rangeId);
        // Asynchronous: unlike syncClose, it returns without waiting for onClosed.
        UwbReflectUtil.close(rangingSession);
    }

    public void destroy() {
        LogC.info(TAG, "destroy, rangeId: " + rangeId);
        alarmManager.destroy();
    }

    /**
     * 延长uwb直通时间
     *
     * @param time 延长时长
     * @return 是否成功
     */
    public boolean extendRangeTime(long time) {
        int state = getState();
        LogC.info(TAG, "extendRangeTime, state: " + state + ", time: " + time + ", rangeId: " + rangeId);
        // For an inactive session, UWB is re-enabled and the session reopened, and the new
        // deadline counts from now. For example, now 1,000,000 plus time 30,000 gives 1,030,000.
        if (state == 3) {
            UwbOperator.getInstance().syncSetUwbEnabled(true);
            int result = syncOpen();
            // A non-zero code, such as 3 for a timeout, leaves no alarm set and reports failure.
            if (result != 0) {
                return false;
            }
            alarmTime = System.currentTimeMillis() + time;
            alarmManager.setAlarm(alarmTime);
            return true;
        }
        if (state == 2) {
            // For an active session, the running deadline simply moves: 1,060,000 plus 30,000
            // becomes 1,090,000, and setAlarm replaces the old alarm.
            alarmTime += time;
            alarmManager.setAlarm(alarmTime);
            return true;
        }
        // For an idle (stopped) session, ranging restarts and the deadline also gains the stopped
        // span. With deadline 1,000,000, a stop at 900,000, now 950,000 and time 30,000, the
        // result is 1,000,000 + 30,000 + 50,000 = 1,080,000.
        if (state == 1) {
            start();
            long pauseDuration = 0;
            if (pauseTime != 0) {
                pauseDuration = System.currentTimeMillis() - pauseTime;
                // A wall clock set backwards would give a negative span, so it is clamped to 0.
                pauseDuration = pauseDuration < 0 ? 0 : pauseDuration;
            }
            LogC.info(TAG, "extendRangeTime, state is IDLE, pauseDuration: " + pauseDuration + ", rangeId: " + rangeId);
            alarmTime = alarmTime + time + pauseDuration;
            alarmManager.setAlarm(alarmTime);
            return true;
        }
        // Any other state code returns false without touching the alarm.
        return false;
    }

    /**
     * 获取Session状态：1 IDLE，2 ACTIVE，3 INACTIVE
     *
     * @return 状态
     */
    public int getState() {
        return UwbReflectUtil.getSessionState(rangingSession);
    }

    /**
     * 闹钟响起
     */
    public final void onAlarmRing() {
        UwbReportUtil.logInfo(TAG, "alarm ring, close, rangeId: " + rangeId);
        // The close is awaited first so the manager's scan no longer sees this session as idle or
        // active. If the wait timed out, the session may still count and UWB stays on.
        syncClose();
        UwbRangeSessionManager.getInstance().checkSessionThenDisableUwb();
    }

    public final void openSession() {
        // Every callback below runs on CALLBACK_EXECUTOR, not on the thread blocked in syncOpen or
        // syncClose, so the latches can be released while the caller waits.
        UwbReflectUtil.openRangingSession(UwbOperator.getInstance().getUwbManager(), sessionParams, CALLBACK_EXECUTOR,
            new RangingSessionCallback() {
                @Override
                public void onStarted(PersistableBundle sessionInfo) {
                    UwbReportUtil.logInfo(TAG, "UWB session onStarted, rangeId: " + rangeId);
                    UwbReportUtil.reportEvent("uwb_session_start_success", carKeyInfo, null);
                }

                @Override
                public void onStartFailed(int reason, PersistableBundle sessionInfo) {
                    // The failure status comes from the status_code entry of sessionInfo and is
                    // built into the event name together with the reason.
                    int code = sessionInfo.getInt("status_code");
                    UwbReportUtil.logError(TAG, "UWB session onStartFailed, code: " + code + ", reason: " + reason
                        + ", rangeId: " + rangeId);
                    // A session that failed to start has nothing to time, so its alarm is
                    // cancelled.
                    alarmManager.cancelAlarm();
                    UwbReportUtil.reportEvent("uwb_session_start_fail_code_" + code + "_reason_" + reason, carKeyInfo,
                        UwbOperator.getInstance().getDumpInfo());
                }

                @Override
                public void onOpened(Object session) {
                    UwbReportUtil.logInfo(TAG, "UWB session onOpened, rangeId: " + rangeId);
                    // The session is stored before start because start passes rangingSession to
                    // the reflection call. Every open, synchronous or not, therefore begins
                    // ranging at once.
                    rangingSession = session;
                    start();
                    if (openLatch != null && openLatch.getCount() == 1) {
                        LogC.info(TAG, "UWB session onOpened, syncOpen process, rangeId: " + rangeId);
                        // The result is set before countDown so the thread waking in syncOpen
                        // reads 0.
                        openResult.set(0);
                        openLatch.countDown();
                    }
                    UwbReportUtil.reportEvent("uwb_session_open_success", carKeyInfo, null);
                }

                @Override
                public void onOpenFailed(int reason, PersistableBundle sessionInfo) {
                    int code = sessionInfo.getInt("status_code");
                    UwbReportUtil.logError(TAG, "UWB session onOpenFailed, code: " + code + ", reason: " + reason
                        + ", rangeId: " + rangeId);
                    if (openLatch != null && openLatch.getCount() == 1) {
                        LogC.info(TAG, "UWB session onOpenFailed, syncOpen process");
                        // Follows the same order as onOpened: set the result first, then release
                        // the waiting syncOpen.
                        openResult.set(code);
                        openLatch.countDown();
                    }
                    UwbReportUtil.reportEvent("uwb_session_open_fail_code_" + code + "_reason_" + reason, carKeyInfo,
                        UwbOperator.getInstance().getDumpInfo());
                }

                @Override
                public void onClosed(int reason, PersistableBundle sessionInfo) {
                    UwbReportUtil.logInfo(TAG, "UWB session onClosed, reason: " + reason + ", rangeId: " + rangeId);
                    // Any close, whether requested or not, cancels the pending alarm.
                    alarmManager.cancelAlarm();
                    if (closeLatch != null && closeLatch.getCount() == 1) {
                        LogC.info(TAG, "UWB session onClosed, syncClose process, rangeId: " + rangeId);
                        closeLatch.countDown();
                    }
                    UwbReportUtil.reportEvent("uwb_session_close_success", carKeyInfo, null);
                }

                @Override
                public void onReportReceived(Object report) {
                    LogC.info(TAG, "UWB session onReportReceived, rangeId: " + rangeId);
                }

                @Override
                public void onStopped(int reason, PersistableBundle sessionInfo) {
                    // Recording the stop time lets resume and extendRangeTime add the stopped span
                    // to the deadline. The alarm is cancelled so it cannot fire while ranging is
                    // stopped.
                    pauseTime = System.currentTimeMillis();
                    UwbReportUtil.logInfo(TAG, "UWB session onStopped, reason: " + reason + ", pauseTime: " + UwbDataUtil.formatTimestamp(pauseTime)
                        + ", rangeId: " + rangeId);
                    alarmManager.cancelAlarm();
                    UwbReportUtil.reportEvent("uwb_session_stop_success", carKeyInfo, null);
                }

                @Override
                public void onStopFailed(int reason, PersistableBundle sessionInfo) {
                    int code = sessionInfo.getInt("status_code");
                    UwbReportUtil.logError(TAG, "UWB session onStopFailed, code: " + code + ", reason: " + reason
                        + ", rangeId: " + rangeId);
                    UwbReportUtil.reportEvent("uwb_session_stop_fail_code_" + code + "_reason_" + reason, carKeyInfo,
                        UwbOperator.getInstance().getDumpInfo());
                }

                @Override
                public void onReconfigured(PersistableBundle sessionInfo) {
                    LogC.info(TAG, "UWB session onReconfigured, rangeId: " + rangeId);
                }

                @Override
                public void onReconfigureFailed(int reason, PersistableBundle sessionInfo) {
                    LogC.info(TAG, "UWB session onReconfigureFailed, reason: " + reason + ", rangeId: " + rangeId);
                }
            });
    }

    public void pause() {
        LogC.info(TAG, "pause, rangeId: " + rangeId);
        // Stopping is asynchronous; onStopped later records pauseTime and cancels the alarm.
        UwbReflectUtil.stop(rangingSession);
    }

    public void resume() {
        int state = getState();
        LogC.info(TAG, "resume, state: " + state + ", old alarmTime: " + UwbDataUtil.formatTimestamp(alarmTime) + ", rangeId: " + rangeId);
        // Only an idle, that is stopped, session is resumed; other states do nothing. For example,
        // deadline 1,000,000, a stop at 900,000 and a resume at 960,000 give 1,060,000, keeping
        // the 100,000 ms that remained.
        if (state == 1) {
            start();
            long pauseDuration = 0;
            if (pauseTime != 0) {
                pauseDuration = System.currentTimeMillis() - pauseTime;
                pauseDuration = pauseDuration < 0 ? 0 : pauseDuration;
            }
            LogC.info(TAG, "resume, pauseDuration: " + pauseDuration + ", rangeId: " + rangeId);
            alarmTime = alarmTime + pauseDuration;
            alarmManager.setAlarm(alarmTime);
        }
    }

    public final void start() {
        LogC.info(TAG, "start, rangeId: " + rangeId);
        UwbReflectUtil.start(rangingSession, sessionParams);
    }

    /**
     * 同步关闭测距Session
     */
    public synchronized void syncClose() {
        LogC.info(TAG, "syncClose, rangeId: " + rangeId);
        // The latch is created before the close so a quick onClosed is not missed. synchronized
        // keeps this from overlapping syncOpen on the same operator.
        closeLatch = new CountDownLatch(1);
        UwbReflectUtil.close(rangingSession);
        boolean isTimeOut;
        try {
            // await returns false after CLOSE_TIMEOUT_MS. The outcome is only logged, so callers
            // continue whether or not the session actually closed.
            isTimeOut = !closeLatch.await(CLOSE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt is logged and counted as a timeout.
            isTimeOut = true;
            LogC.error(TAG, "syncClose, InterruptedException, rangeId: " + rangeId);
        }
        LogC.info(TAG, "syncClose end, isTimeOut: " + isTimeOut + ", rangeId: " + rangeId);
    }

    /**
     * 同步开启测距Session
     */
    public final synchronized int syncOpen() {
        LogC.info(TAG, "syncOpen, rangeId: " + rangeId);
        // Each exit path sets openResult: a callback sets it before releasing the latch, a timeout
        // sets 3 and an interrupt sets 2.
        openLatch = new CountDownLatch(1);
        openSession();
        try {
            if (!openLatch.await(OPEN_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                openResult.set(3);
            }
        } catch (InterruptedException e) {
            LogC.error(TAG, "syncOpen, InterruptedException, rangeId: " + rangeId);
            openResult.set(2);
        }
        LogC.info(TAG, "syncOpen end, result: " + openResult.get() + ", rangeId: " + rangeId);
        return openResult.get();
    }

    /**
     * 同步开始最初的测距Session，并设置alarm
     *
     * @param time Range 时长
     * @return 结果码
     */
    public int syncOpenAndSetAlarm(long time) {
        LogC.info(TAG, "syncOpenAndSetAlarm, rangeDuration: " + time + ", rangeId: " + rangeId);
        // The deadline is set only when the open succeeded. For example, now 1,000,000 and time
        // 60,000 give 1,060,000.
        int result = syncOpen();
        if (result == 0) {
            alarmTime = System.currentTimeMillis() + time;
            alarmManager.setAlarm(alarmTime);
        }
        return result;
    }
}
