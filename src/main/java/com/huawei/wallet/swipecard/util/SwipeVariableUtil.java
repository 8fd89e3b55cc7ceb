/*
 * Keeps the swipe flow's shared state in static fields that any thread of the process can read and
 * write. The getters for swipe start, field detection, first swipe and last swipe check age first.
 * A nonzero value older than TIMEOUT_MILLIS makes them call resetSwipeState, which clears all four
 * timestamps, the swipe data and the current swipe card id together. fillSwipeReportFlag copies
 * that state into a SwipeReportFlag and then resets it, so each report consumes the state. Only
 * the field-detected flag and the first stamp of its time are handled under LOCK.
 */
package com.huawei.wallet.swipecard.util;

import com.huawei.wallet.util.CommonUtil;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.nfc.carrera.ui.swipe.SwipeReportFlag;
import com.huawei.wallet.commonbase.log.LogC;

public class SwipeVariableUtil {
    public static final String LOG_TAG = "SwipeVariableUtil";

    // Recorded swipe timestamps older than this are treated as stale and the swipe state is reset.
    public static final long TIMEOUT_MILLIS = 180000L;

    /**
     * A zero-length array used only as the monitor for fieldDetected and the first stamp of
     * fieldDetectedTime.
     */
    public static final byte[] LOCK = new byte[0];

    public static volatile boolean fieldDetected = false;

    /**
     * Set by setFieldDetected(true) only while still 0, so it keeps the first detection until
     * resetSwipeState clears it.
     */
    public static long fieldDetectedTime = 0L;

    public static String swipeData = "";

    public static long swipeStartTime = 0L;

    public static boolean swipeEnabled = true;

    public static long firstSwipeTime = 0L;

    public static long lastSwipeTime = 0L;

    /**
     * Tells whether setLastSwipeTime has run since the last reset; lastSwipeTime can still be 0 if
     * the caller passed 0.
     */
    public static boolean hasLastSwipeTime = false;

    public static boolean reportEnabled = true;

    public static boolean readyForNextSwipe = true;

    public static boolean needReleaseBitmapCaches = true;

    public static boolean pendingSwipe = false;

    public static boolean swipeResultReady = false;

    public static boolean firstBankCardPassed = false;

    /**
     * Put in front of the log lines for the field-detected and bitmap-cache flags.
     */
    public static String logPrefix = "";
    public static boolean firstWhiteCardEF02 = true;
    public static boolean payFirst = true;

    public static final String AMBER_FAIL_RECORD_KEY =
            "save_amber_fail_record";

    public static final String AMBER_FAIL_AID_KEY =
            "save_amber_fail_aid";

    public static final String AMBER_FAIL_DATA_KEY =
            "save_amber_fail_data";

    /**
     * Sets the timestamp and its presence flag together; resetSwipeState clears both.
     */
    public static void setLastSwipeTime(long time) {
        lastSwipeTime = time;
        hasLastSwipeTime = true;
    }

    /**
     * swipeReportFlag must be non-null. The reads go through the age-checking getters, so their
     * order matters. If swipeStartTime is 200000 ms old, getSwipeStartTime resets everything, and
     * the enter time and event count read after it are already 0. The page name is likewise
     * already empty. resetSwipeState runs last, after the card id has been copied.
     */
    public static void fillSwipeReportFlag(SwipeReportFlag swipeReportFlag) {
        swipeReportFlag.setResumeTime(getSwipeStartTime());
        swipeReportFlag.setEnterTime(getFieldDetectedTime());
        swipeReportFlag.setEventCount(getFirstSwipeTime());
        swipeReportFlag.setReportable(isReadyForNextSwipe());
        swipeReportFlag.setPageName(QuickSwipeUtil.getInstance().getSwipeCardId());

        resetSwipeState();
    }

    public static void setHasLastSwipeTime(boolean value) {
        hasLastSwipeTime = value;
    }

    public static void setSwipeResultReady(boolean ready) {
        LogC.infoWithFlag(LOG_TAG, "setSwipeResultReady " + ready, false);
        swipeResultReady = ready;
    }

    /**
     * Only a value strictly older than the timeout resets. Set 180001 ms ago, the state clears and
     * 0 is returned; at exactly 180000 ms the value is kept. A value of 0 means unset and never
     * triggers a reset.
     */
    public static long getSwipeStartTime() {
        if ((swipeStartTime != 0L) && (System.currentTimeMillis() - swipeStartTime > TIMEOUT_MILLIS)) {
            resetSwipeState();
        }
        return swipeStartTime;
    }

    /**
     * Same age check as getSwipeStartTime; a stale detection time also clears the other three
     * timestamps.
     */
    public static long getFieldDetectedTime() {
        if ((fieldDetectedTime != 0L) && (System.currentTimeMillis() - fieldDetectedTime > TIMEOUT_MILLIS)) {
            resetSwipeState();
        }
        return fieldDetectedTime;
    }

    /**
     * Same age check; a stale first swipe time resets the whole swipe state and returns 0.
     */
    public static long getFirstSwipeTime() {
        if ((firstSwipeTime != 0L) && (System.currentTimeMillis() - firstSwipeTime > TIMEOUT_MILLIS)) {
            resetSwipeState();
        }
        return firstSwipeTime;
    }

    public static String getSwipeData() {
        return swipeData;
    }

    /**
     * Same age check; a stale last swipe time also sets hasLastSwipeTime back to false through the
     * reset.
     */
    public static long getLastSwipeTime() {
        if ((lastSwipeTime != 0L) && (System.currentTimeMillis() - lastSwipeTime > TIMEOUT_MILLIS)) {
            resetSwipeState();
        }
        return lastSwipeTime;
    }

    /**
     * Reads under LOCK and logs on every call, so isFieldOnSwipe, needDelayStart and the aliases
     * built on them also log each time.
     */
    public static boolean isFieldDetected() {
        synchronized (LOCK) {
            LogC.infoWithFlag(LOG_TAG, logPrefix + "isFieldDetected " + fieldDetected, false );
            return fieldDetected;
        }
    }

    public static boolean isFirstBankCardPassed() {
        return firstBankCardPassed;
    }

    public static boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * Matches only the three literal trigger names; null or any other value gives false, so
     * isQueryAllowed(null) returns true.
     */
    public static boolean isAutoTriggerType(String triggerType) {
        return ("field_on".equals(triggerType)) || ("black_screen_finger_print".equals(triggerType)) || ("double_click_power_btn".equals(triggerType));
    }

    /**
     * The swipe page's extra config query (SwipeServiceCardUtil) runs for a swipe opened by hand;
     * an auto-triggered one (see isAutoTriggerType) goes straight to paying. source is the jump
     * source the swipe was started from.
     */
    public static boolean isQueryAllowed(String source) {
        return !isAutoTriggerType(source);
    }

    public static boolean isPendingSwipe() {
        return pendingSwipe;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static boolean isNeedReleaseBitmapCaches() {
        LogC.infoWithFlag(LOG_TAG, logPrefix + "isNeedReleaseBitmapCaches " + needReleaseBitmapCaches, false );
        return needReleaseBitmapCaches;
    }

    public static boolean isReadyForNextSwipe() {
        return readyForNextSwipe;
    }

    public static boolean hasLastSwipeTime() {
        return hasLastSwipeTime;
    }

    public static boolean isSwipeResultReady() {
        return swipeResultReady;
    }

    /**
     * Leaves fieldDetected, swipeEnabled, reportEnabled, pendingSwipe, swipeResultReady,
     * firstBankCardPassed, firstWhiteCardEF02 and payFirst unchanged; readyForNextSwipe goes back
     * to true.
     */
    public static void resetSwipeState() {
        fieldDetectedTime = 0L;
        swipeStartTime = 0L;
        firstSwipeTime = 0L;
        lastSwipeTime = 0L;
        hasLastSwipeTime = false;
        readyForNextSwipe = true;
        swipeData = "";
        QuickSwipeUtil.getInstance().setSwipeCardId("");
    }

    /**
     * Starts the age that getSwipeStartTime checks against TIMEOUT_MILLIS.
     */
    public static void recordSwipeStartTime() {
        swipeStartTime = System.currentTimeMillis();
    }

    /**
     * Setting false keeps fieldDetectedTime; only resetSwipeState zeroes it, so the next true
     * after a reset stamps a new time.
     */
    public static void setFieldDetected(boolean detected) {
        synchronized (LOCK) {
            LogC.infoWithFlag(LOG_TAG, logPrefix + "setFieldDetected " + detected, false);
            fieldDetected = detected;
            if ((detected) && (fieldDetectedTime == 0L)) {
                fieldDetectedTime = System.currentTimeMillis();
            }
        }
    }

    public static void setFirstBankCardPassed(boolean passed) {
        firstBankCardPassed = passed;
        LogC.infoWithFlag(LOG_TAG, "setFirstBankCardPasPass " + firstBankCardPassed, false);
    }

    public static void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /**
     * The first nonzero value stays until resetSwipeState; passing 0 leaves the field unset.
     */
    public static void setFirstSwipeTimeIfUnset(long time) {
        if (firstSwipeTime == 0L) {
            firstSwipeTime = time;
        }
    }

    public static void setPendingSwipe(boolean pending) {
        pendingSwipe = pending;
    }

    public static void setSwipeData(String data) {
        swipeData = data;
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public static void setNeedReleaseBitmapCaches(boolean needRelease) {
        LogC.infoWithFlag(LOG_TAG, logPrefix + "setNeedReleaseBitmapCaches " + needRelease, false);
        needReleaseBitmapCaches = needRelease;
    }

    public static void setReadyForNextSwipe(boolean ready) {
        readyForNextSwipe = ready;
    }

    public static void setSwipeActive(boolean active) {
        setSwipeEnabled(active);
    }

    /**
     * setSwipeReportFlag, setReportFlag and setReportInfo all copy and then reset the state,
     * exactly as fillSwipeReportFlag does.
     */
    public static void setSwipeReportFlag(SwipeReportFlag swipeReportFlag) {
        fillSwipeReportFlag(swipeReportFlag);
    }

    public static void setReportFlag(SwipeReportFlag swipeReportFlag) {
        fillSwipeReportFlag(swipeReportFlag);
    }

    public static void setReportInfo(SwipeReportFlag swipeReportFlag) {
        fillSwipeReportFlag(swipeReportFlag);
    }

    /** A new transaction: the swipe state clears and the next white card EF02 counts as first again. */
    public static void resetSwipeVariables() {
        resetSwipeState();
        firstWhiteCardEF02 = true;
    }

    /** A swipe started by the reader's field. */
    public static boolean isFieldOnSwipe() {
        return isFieldDetected();
    }

    /** While a field is on, the listener starts a little later so the swipe in progress ends first. */
    public static boolean needDelayStart() {
        return isFieldDetected();
    }

    /**
     * While a field-on swipe runs, the card display loads the remaining card views later and one
     * at a time, so the swipe in progress ends first (see needDelayStart).
     */
    public static boolean isDelayLoadRequired() {
        return needDelayStart();
    }

    /**
     * Gives the same answer as isDelayLoadRequired, taken from the field-detected flag.
     */
    public static boolean isAddDelayRequired() {
        return needDelayStart();
    }

    /** The delayed cards are still added during a field-on swipe, even after the container changed. */
    public static boolean isDelayLoadForced() {
        return isFieldOnSwipe();
    }

    /**
     * Stores the result in firstBankCardPassed, which resetSwipeState leaves untouched.
     */
    public static void setBankCardSwipeSuccess(boolean success) {
        setFirstBankCardPassed(success);
    }

    /** Whether the next EF02 end flag of a white card is its first one. */
    public static boolean isFirstWhiteCardEF02() {
        return firstWhiteCardEF02;
    }

    public static void setFirstWhiteCardEF02(boolean first) {
        firstWhiteCardEF02 = first;
    }

    /** Fingerprint quick pay is supported on this device. */
    public static boolean isQuickPaySupported() {
        return CommonUtil.isFpQuickPaySupported();
    }

    /**
     * payFirst is written only here, and neither reset method restores it.
     */
    public static void setPayFirst(boolean isPayFirst) {
        payFirst = isPayFirst;
    }
}
