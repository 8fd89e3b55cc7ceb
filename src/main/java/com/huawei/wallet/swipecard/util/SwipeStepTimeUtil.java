/*
 * Holds seven per-swipe timestamps in static fields shared by the whole process. Each is 0 until
 * set and goes back to 0 through resetStepTimes or its alias clear. The named getters and setters
 * forward to the numbered ones, so a named accessor and its numbered accessor always touch the
 * same field. No access is synchronized.
 */
package com.huawei.wallet.swipecard.util;

public class SwipeStepTimeUtil {
    public static long step1Time = 0L;

    public static long step2Time = 0L;

    public static long step3Time = 0L;

    public static long step4Time = 0L;

    public static long step5Time = 0L;

    public static long step6Time = 0L;

    public static long step7Time = 0L;

    public static void resetStepTimes() {
        step1Time = 0L;
        step2Time = 0L;
        step3Time = 0L;
        step4Time = 0L;
        step5Time = 0L;
        step6Time = 0L;
        step7Time = 0L;
    }

    public static long getStep4Time() {
        return step4Time;
    }

    public static long getStep2Time() {
        return step2Time;
    }

    public static long getStep1Time() {
        return step1Time;
    }

    public static long getStep5Time() {
        return step5Time;
    }

    public static long getStep7Time() {
        return step7Time;
    }

    public static long getStep6Time() {
        return step6Time;
    }

    public static long getStep3Time() {
        return step3Time;
    }

    public static void setStep4Time(long time) {
        step4Time = time;
    }

    public static void setStep2Time(long time) {
        step2Time = time;
    }

    public static void setStep1Time(long time) {
        step1Time = time;
    }

    public static void setStep5Time(long time) {
        step5Time = time;
    }

    public static void setStep7Time(long time) {
        step7Time = time;
    }

    public static void setStep6Time(long time) {
        step6Time = time;
    }

    public static void setStep3Time(long time) {
        step3Time = time;
    }

    // The steps by name: 1 field on, 2 AID upload, 3 swipe page shown, 4 AID shown, 5 HCI done,
    // 6 swipe result, 7 swipe page finished.
    public static long getFieldOnTime() {
        return getStep1Time();
    }

    public static long getAidUploadTime() {
        return getStep2Time();
    }

    public static long getSwipeShowTime() {
        return getStep3Time();
    }

    public static long getAidShowTime() {
        return getStep4Time();
    }

    public static long getHciDoneTime() {
        return getStep5Time();
    }

    /**
     * Writes step 5, the same field that getHciDoneTime reads.
     */
    public static void setSwipeDoneTime(long time) {
        setStep5Time(time);
    }

    /**
     * Writes step 6; no named getter reads it back, so getStep6Time is the way to read it.
     */
    public static void setSwipeResultTime(long time) {
        setStep6Time(time);
    }

    public static long getSwipeFinishTime() {
        return getStep7Time();
    }

    /**
     * Zeroes all seven steps, so every getter returns 0 until its step is set again.
     */
    public static void clear() {
        resetStepTimes();
    }
}
