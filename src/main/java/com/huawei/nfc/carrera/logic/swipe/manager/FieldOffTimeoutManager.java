/*
 * Watches the NFC field going off and on around a swipe. onFieldOff starts a timer whose length
 * comes from a stored preference in seconds, and onFieldOn stops it. Field events within 2 seconds
 * of the recorded field-off are treated as bounces. When the timer runs out, and the swipe screen
 * was started with type "field_on", timeout sends an aborted result to the registered callback.
 * Separately, two main-thread handlers post delayed EventBus messages after field-off actions. One
 * shared instance holds the callback, startup type and timer, and destroyListener clears them.
 */
package com.huawei.nfc.carrera.logic.swipe.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class FieldOffTimeoutManager
        implements TimeoutListener
{

    public static final String JSON_KEY_FIELD_OFF_TIMEOUT = "json_key_field_off_timeout_in_second";

    public static final String SP_KEY_FIELD_OFF_TIMEOUT = "sp_key_field_off_timeout_in_second";

    public static final String TAG = "FieldOffTimeoutManager";

    /**
     * Window in ms after the recorded field-off during which field-on is ignored and a further
     * field-off does not restart the timer.
     */
    public static final int FIELD_ON_DEBOUNCE_MS = 2000;

    public static final int RF_FIELD_OFF_DELAY_MS = 5000;

    public static final int FIELD_OFF_DELAY_MS = 1000;

    /**
     * Lock for the double-checked creation in getInstance; instance is volatile so other threads
     * see a fully built object.
     */
    public static final byte[] instanceLock = new byte[0];

    public static volatile FieldOffTimeoutManager instance = null;

    /**
     * Wall-clock time of the field-off that last started or restarted the timer. It is reset to 0
     * by destroyListener, so the next onFieldOn always passes the debounce check.
     */
    public long fieldOffTimeMillis;

    public SwipeTransactionResultCallback mCallback;

    public Context mContext;

    /**
     * Two separate handlers, so clearing a pending access-out tip does not cancel a pending
     * digital key event, and the reverse.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public Handler rfHandler = new Handler(Looper.getMainLooper());

    /**
     * Set through setStartupSwipeActivityType; timeout acts only when this equals "field_on".
     */
    public String startupSwipeActivityType;

    /**
     * Non-null only while a timer is running; onFieldOff uses null to decide whether to start one.
     */
    public TimeoutTimer timer;

    /**
     * Empty until updateCardAid sets it; destroyListener leaves it at its last value.
     */
    private volatile String cardAid = "";

    public FieldOffTimeoutManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is kept; later calls return the same object whatever
     * context they pass.
     */
    public static FieldOffTimeoutManager getInstance(Context context) {
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    instance = new FieldOffTimeoutManager(context);
                }
            }
        }
        return instance;
    }

    public static void postDigitalKeyOpOut() {
        LogC.i(TAG, "receiveFiledOffMsg, send EVENTBUS_DIGITAL_KEY_OP_OUT", false);
        EventBus.getDefault().post(new MessageEvent(1002));
    }

    public static void postAccessOutTip() {
        LogC.i(TAG, "receiveFiledOffMsg, send EVENTBUS_ACCESS_OUT_TIP", false);
        EventBus.getDefault().post(new MessageEvent(1001));
    }

    private void startTimer() {
        // Cancels any running timer first, so at most one runs at a time.
        stopTimer();
        // The timeout is stored in seconds; a missing value reads as 0, which means no timer is
        // started and timer stays null.
        int fieldTimeout = UserCenterPreferences.getInstance(mContext).getInt("sp_key_field_off_timeout_in_second", 0);
        if (0 == fieldTimeout) {
            LogC.i(TAG, "startTimer, fieldTimeout is zero, need not start timer.", false);
            return;
        }

        LogC.i(TAG, "startTimer, fieldTimeout = " + fieldTimeout + "s.", false);
        // For example, a stored 30 gives 30000 ms; this object is passed as the TimeoutListener.
        timer = new TimeoutTimer(1000 * fieldTimeout, this);
        timer.start();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancelTimer();
            timer = null;
        }
    }

    /**
     * Clears the callback, startup type and recorded time so the next swipe starts fresh; cardAid
     * is kept.
     */
    public void destroyListener() {
        LogC.i(TAG, "destroyFieldOffListener, destroy listener.", false);
        BaseHianalyticsUtil.reportLog("FieldOffTimeoutManagerdestroyFieldOffListener, destroy listener, stopTimer");
        stopTimer();
        startupSwipeActivityType = null;
        fieldOffTimeMillis = 0;
        mCallback = null;
    }

    public long getFieldOffTime() {
        return fieldOffTimeMillis;
    }

    public String getStartupSwipeActivityType() {
        return startupSwipeActivityType;
    }

    public SwipeTransactionResultCallback getCallback() {
        return mCallback;
    }

    public final boolean isSwipeActivityFromFieldOn() {
        if ("field_on".equals(startupSwipeActivityType)) {
            return true;
        }
        return false;
    }

    /**
     * An RF_FIELD_OFF_DETECTED action reschedules the digital key event for 5000 ms later,
     * replacing any pending one; any other action cancels it. For example, field-off at 0 ms
     * followed by another action at 3000 ms posts nothing.
     */
    public void handleFieldAction(String action) {
        if ("com.android.nfc_extras.action.RF_FIELD_OFF_DETECTED".equals(action)) {
            rfHandler.removeCallbacksAndMessages(null);
            rfHandler.postDelayed(() -> FieldOffTimeoutManager.postDigitalKeyOpOut(), 5000);
        } else {
            rfHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stops the timer only once FIELD_ON_DEBOUNCE_MS have passed since the recorded field-off, and
     * leaves that time unchanged. For example, with field-off at 10000, a field-on at 11500 is
     * ignored and one at 12000 stops the timer.
     */
    public void onFieldOn() {
        long currentTime = System.currentTimeMillis();
        if (currentTime >= FIELD_ON_DEBOUNCE_MS + fieldOffTimeMillis) {
            LogC.i(TAG, "receiveFieldOnMsg, receive new field on message.", false);
            BaseHianalyticsUtil.reportLog("FieldOffTimeoutManagerreceiveFieldOnMsg, receive new field on message, stopTimer");
            stopTimer();
        }
    }

    public void onFieldOff() {
        long currentTime = System.currentTimeMillis();
        // Each field-off replaces the pending access-out tip with a new one 1000 ms later, so a
        // burst of field-offs yields a single tip.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(() -> FieldOffTimeoutManager.postAccessOutTip(), 1000);
        // With the stored timeout at 0 no timer ever exists, so every field-off takes this branch
        // and only updates the recorded time.
        if (null == timer) {
            startTimer();
            fieldOffTimeMillis = currentTime;
            LogC.i(TAG, "receiveFiledOffMsg, receive field off message.", false);
            BaseHianalyticsUtil.reportLog("FieldOffTimeoutManagerreceiveFiledOffMsg, receive field off message, startTimer");
        } else if (currentTime >= FIELD_ON_DEBOUNCE_MS + fieldOffTimeMillis) {
            fieldOffTimeMillis = currentTime;
            stopTimer();
            LogC.i(TAG, "receiveFiledOffMsg, receive new field off message.", false);
            BaseHianalyticsUtil.reportLog("FieldOffTimeoutManagerreceiveFiledOffMsg, receive new field off message, startTimer");
            startTimer();
        }
    }

    /**
     * Gives the user the full field-off time again (after a failed face or fingerprint check): a
     * running timer starts over. aid is the card being swiped, "" when not known.
     */
    public void refreshTimeout(String aid) {
        // Re-reads the preference, so a changed timeout takes effect; with no running timer,
        // nothing is started.
        updateCardAid(aid);
        if (timer != null) {
            stopTimer();
            startTimer();
        }
    }

    /** Stops a running field-off timer, leaving the listener in place. */
    public void cancelTimeout() {
        stopTimer();
    }

    /** The card the swipe is on, "" when the user moves to another card. */
    public void updateCardAid(String aid) {
        cardAid = aid;
        LogC.i(TAG, "updateCardAid, aid is empty: " + (aid == null || aid.isEmpty()), false);
    }

    public String getCardAid() {
        return cardAid;
    }

    public void setFieldOffTime(long fieldOffTime) {
        fieldOffTimeMillis = fieldOffTime;
    }

    public void setStartupSwipeActivityType(String type) {
        startupSwipeActivityType = type;
        LogC.i(TAG, "setStartupSwipeActivityType, startupSwipeActivityType=" + startupSwipeActivityType, false);
    }

    public void setCallback(SwipeTransactionResultCallback callback) {
        mCallback = callback;
    }

    /**
     * Only stores the callback; the timer starts at the first onFieldOff.
     */
    public void startListener(SwipeTransactionResultCallback callback) {
        LogC.i(TAG, "startFieldOffListener, start listener.", false);
        mCallback = callback;
    }

    @Override
    public void timeout() {
        // Clearing timer first lets the next onFieldOff start a new timer.
        stopTimer();
        BaseHianalyticsUtil.reportLog("FieldOffTimeoutManagertimeout, stopTimer");
        // Only a swipe screen started as "field_on" that has a callback gets the aborted result;
        // in every other case the timeout is just logged.
        if (!isSwipeActivityFromFieldOn()) {
            LogC.i(TAG, "timeout, isSwipeActivityFromFieldOn is false.", false);
        } else if (mCallback == null) {
            LogC.i(TAG, "timeout, swipeTransactionResultCallback is null.", false);
        } else {
            LogC.i(TAG, "timeout, close swipe transaction", false);
            SwipeTransactionResult result = new SwipeTransactionResult();
            result.setAborted();
            // Delivered directly on the thread running timeout, not through
            // SwipeTransactionResultCallbackTask.
            mCallback.swipeTransactionResult(result);
        }
    }
}
