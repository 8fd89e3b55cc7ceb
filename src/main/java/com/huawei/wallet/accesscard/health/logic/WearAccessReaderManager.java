/*
 * Runs one card-reading session on a wearable for an AccessCardReaderFragment, using a Handler for
 * timed steps and a thread pool for calls into AccessTaManager and WearCardReaderLogic. start()
 * checks the config and the cooldown, sends the start-read event on a pool thread and then
 * schedules message 11 after the protocol wait. readCard() blocks overlapping reads and runs
 * doReadCard(), which either schedules another attempt through the handler or hands the final
 * result to the fragment. Pool threads write tryCount, isReadCard, the flag booleans and
 * lastIntervalsTime, and handler-driven calls read them. After sendEndReadEvent() stamps
 * lastIntervalsTime, isStartCountdown() holds new reads until intervalTime seconds pass.
 */
package com.huawei.wallet.accesscard.health.logic;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.wallet.accesscard.health.model.AccessConfigInfo;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AccessCardReaderFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.Date;

public class WearAccessReaderManager {
    public static final String INTENT_ACCESS_CONFIG = "accessConfigInfo";

    /**
     * Written into readerFragment.issuerId by doReadCard when a Mifare default copy card is read
     * in readMode 0.
     */
    public static final String ACCESS_CARD_ISSUER_ID_M1 = "t_huawei_mjk_m1";

    /**
     * Milliseconds per second; turns config values in seconds into handler delays.
     */
    public static final int SECOND_DECIMAL = 1000;

    public static final int DELAY_MESSAGE_ONE_MINUTE = 60 * SECOND_DECIMAL;

    public static final int DELAY_MESSAGE_ONE_HALF_MINUTE = 90 * SECOND_DECIMAL;

    /**
     * Starting value of exceptionFlags before detection, with no flag bits set, so bits 32 and 64
     * only come from the reader logic.
     */
    public static final int DEFAULT_EXCEPTION = 0;

    /**
     * Taken from the fragment in the constructor and passed to the AccessTaManager and
     * WearCardReaderLogic getInstance calls.
     */
    public Activity mActivity;

    private AccessCardReaderFragment readerFragment;

    private AccessConfigInfo accessConfigInfo;

    private Handler handler;

    /**
     * Result of the last sendStartReadCard; canSendEndReadEvent returns false unless it is true.
     */
    private boolean isStartReadEvent = false;

    /**
     * True while a dispatched read is running; readCard returns at once while it is set, and
     * doReadCard and the end of the countdown clear it.
     */
    public boolean isReadCard = false;

    /**
     * Issuer passed to buildEvent for the scene event, separate from readerFragment.issuerId,
     * which initOpenCardInfo uses.
     */
    public String issuerId = "t_huawei_mjk";

    /**
     * Number of readCard dispatches since the last reset by onClickEventRetry or the end of the
     * countdown; at 9 the result is reported even on failure.
     */
    private int tryCount;

    /**
     * Only mode 0 allows the switch to the M1 issuer in doReadCard.
     */
    private int readMode;

    /**
     * Bit 64 of the last exception flags; it suppresses retries and, inside the interval window,
     * makes isStartCountdown block reads.
     */
    private boolean isDelayed;

    /**
     * Set when an end-read event is sent or processDelayed runs, and cleared once the interval has
     * elapsed or the countdown ends; while set, canSendEndReadEvent is false.
     */
    private boolean isDeviceCountdown;
    /**
     * Bit 32 of the last exception flags; it suppresses retries and blocks canSendEndReadEvent.
     */
    private boolean isLowBattery;
    /**
     * Epoch milliseconds of the last end-read event; stays 0 until sendEndReadEvent or
     * processDelayed sets it.
     */
    private long lastIntervalsTime;

    public WearAccessReaderManager(Fragment fragment, AccessConfigInfo accessConfigInfo,
            boolean isSupportNfc, int readMode, Handler handler) {
        // The fragment must be an AccessCardReaderFragment, or the cast on the next line throws
        // ClassCastException.
        this.mActivity = fragment.getActivity();
        this.readerFragment = (AccessCardReaderFragment) fragment;
        this.accessConfigInfo = accessConfigInfo;
        this.handler = handler;
        this.readMode = readMode;
    }

    public void start() {
        LogC.i("WearAccessReaderManager", "start begin", false);
        if (this.accessConfigInfo == null) {
            LogC.e("WearAccessReaderManager", "start accessConfigInfo is null", false);
            // With no config, message 99 is re-armed for 2 s later; removing it first keeps at
            // most one pending.
            this.handler.removeMessages(99);
            this.handler.sendEmptyMessageDelayed(99, 2000);
        } else if (!isStartCountdown()) {
            startReadCard();
        }
    }

    private void startReadCard() {
        LogC.i("WearAccessReaderManager", "startReadCard begin", false);
        // The TA call and its second attempt run on a pool thread instead of the caller's thread.
        ThreadPoolManager.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        WearAccessReaderManager.this.isStartReadEvent =
                                WearAccessReaderManager.this.sendStartReadCard();
                        if (WearAccessReaderManager.this.isStartReadEvent) {
                            WearAccessReaderManager.this.sendStartReadCardMsg();
                        } else {
                            LogC.i("WearAccessReaderManager", "startReadCard result is false",
                                    false);
                            // Both attempts failed, so message 99 is re-armed after 2 s, the same
                            // retry path start uses for a missing config.
                            WearAccessReaderManager.this.handler.removeMessages(99);
                            WearAccessReaderManager.this.handler.sendEmptyMessageDelayed(99, 2000);
                        }
                    }
                });
    }

    private boolean sendStartReadCard() {
        LogC.i("WearAccessReaderManager", "sendStartReadCard begin", false);
        // At most two attempts with no pause between them; the first result of 0 wins, and any
        // other result counts as a failure.
        for (int i = 0; i < 2; i++) {
            int result = AccessTaManager.getInstance(this.mActivity)
                    .sendAccessCardReadEvent(0);
            if (result == 0) {
                LogC.i("WearAccessReaderManager",
                        "sendStartReadCard count:" + i + ", result:" + result, false);
                return true;
            }
        }
        return false;
    }

    private void sendStartReadCardMsg() {
        if (this.accessConfigInfo != null) {
            // Waiting time in seconds becomes milliseconds with a 3 s floor: 2 gives 2000, raised
            // to 3000; 5 gives 5000.
            int delayTime = this.accessConfigInfo.getProtocolWaitingTime() * SECOND_DECIMAL;
            if (delayTime < 3 * SECOND_DECIMAL) {
                delayTime = 3 * SECOND_DECIMAL;
            }
            LogC.i("WearAccessReaderManager", "sendStartReadCardMsg delayTime:" + delayTime, false);
            // Clears every pending message and callback on the handler, including retry 99 and
            // countdown messages, so only message 11 remains.
            this.handler.removeCallbacksAndMessages(null);
            this.handler.sendEmptyMessageDelayed(11, delayTime);
        }
    }

    public void readCard() {
        LogC.i("WearAccessReaderManager", "readCard begin", false);
        if (this.isReadCard) {
            LogC.i("WearAccessReaderManager",
                    "one read is over; need one operation restart the read action", false);
            return;
        }
        // Counted before dispatch, so the first attempt runs with tryCount 1.
        this.tryCount++;
        this.isReadCard = true;
        ThreadPoolManager.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        WearAccessReaderManager.this.doReadCard();
                    }
                });
    }

    public void doReadCard() {
        AccessCardInfo cardInfo = new AccessCardInfo();
        cardInfo.exceptionFlags = DEFAULT_EXCEPTION;
        boolean isSuccess = WearCardReaderLogic.getInstance(this.mActivity)
                .isDetectedCard(this.mActivity, cardInfo);
        // Flags are tested bit by bit: 96 sets both booleans, 32 sets only isLowBattery.
        this.isLowBattery = mathErrorCode(cardInfo.getExceptionFlags(), 32);
        this.isDelayed = mathErrorCode(cardInfo.getExceptionFlags(), 64);
        if (!isSuccess) {
            LogC.e("WearAccessReaderManager", "not detected card", false);
            this.isReadCard = false;
            // A low-battery or delayed result schedules no retry; the report block below handles
            // it instead.
            if (!this.isLowBattery && !this.isDelayed) {
                // noDetectCard runs first because it clears every pending message; messages 5 and
                // 6 posted after it survive.
                noDetectCard();
                // readCard has already raised tryCount to at least 1, so message 5 is only sent
                // when doReadCard is called directly with tryCount 0.
                if (this.tryCount < 1) {
                    this.handler.removeMessages(5);
                    this.handler.sendEmptyMessage(5);
                } else {
                    this.handler.removeMessages(6);
                    this.handler.sendEmptyMessage(6);
                }
            }
        } else {
            // Message 1 goes out before the full read, and isSuccess is then replaced by the read
            // result.
            this.handler.sendEmptyMessage(1);
            isSuccess = WearCardReaderLogic.getInstance(this.mActivity).doReadCard(cardInfo);
            this.isReadCard = false;

            // The issuer switch happens before the report below, so initOpenCardInfo sees the M1
            // issuer.
            if (cardInfo.isCopyCardTypeDefaultMifare() && this.readMode == 0) {
                this.readerFragment.issuerId = ACCESS_CARD_ISSUER_ID_M1;
                LogC.i("WearAccessReaderManager", "info os isCopyCardTypeDefaultMifare", false);
            }
        }
        // Reports when the read succeeded, on attempt 9 or later, or when either flag is set; a
        // plain failed detection at tryCount 3 only waits for the scheduled retry, while at
        // tryCount 9 it reports with the final argument true.
        if (isSuccess || this.tryCount >= 9 || this.isLowBattery
                || this.isDelayed) {
            AccessNfcHianalyticsUtil
                    .initOpenCardInfo(this.mActivity, "", this.readerFragment.issuerId, "");
            this.readerFragment.sceneInfo =
                    AccessHianalyticsUtil.buildEvent("Wallet_041001", this.issuerId, 10);
            this.readerFragment.reportReadResult(isSuccess, cardInfo);
            this.readerFragment.processCardReadResult(isSuccess, cardInfo, this.tryCount >= 9);
        }
    }

    private boolean isStartCountdown() {
        LogC.i("WearAccessReaderManager", "isStartCountdown begin", false);
        // Whole seconds since the last end-read event; with lastIntervalsTime 0 this is seconds
        // since the epoch, far above any intervalTime, so there is no cooldown.
        int intervals = (int) ((System.currentTimeMillis() - this.lastIntervalsTime) / 1000);
        // Needs a non-null config; start checks for it, but onClickEventRetry calls this without a
        // check.
        int intervalTime = this.accessConfigInfo.getIntervalTime();
        boolean isEnd = intervals >= intervalTime;
        if (isEnd) {
            this.isDeviceCountdown = false;
        }
        LogC.i("WearAccessReaderManager",
                "isStartCountdown intervals: " + intervals + ", sIsDelayed: " + this.isDelayed
                        + ", sIsDeviceCountdown:" + this.isDeviceCountdown, false);
        // Blocks only inside the window and after a delayed result: intervalTime 20 with 8 s
        // elapsed posts 12 as the remaining seconds, after clearing all pending messages.
        if (!isEnd && this.isDelayed) {
            Message message = Message.obtain();
            message.what = 12;
            message.obj = intervalTime - intervals;
            this.handler.removeCallbacksAndMessages(null);
            this.handler.sendMessage(message);
            return true;
        }
        return false;
    }

    public void startCountdown(int interval) {
        LogC.i("WearAccessReaderManager", "startCountdown", false);
        // Drops pending messages 5, 6 and 10 so they cannot fire during the countdown started by
        // message 13.
        stopListen();
        this.handler.removeMessages(10);
        Message message = Message.obtain();
        message.what = 13;
        message.obj = interval;
        this.handler.sendMessage(message);
    }

    public void showCountdownNumber(int number) {
        // Counts down one step per second: 3 shows 3 and posts 2 after 1000 ms, and so on until 0
        // restarts reading.
        if (number > 0) {
            this.readerFragment.showCountdownView(number);
            Message message = Message.obtain();
            message.what = 13;
            message.obj = number - 1;
            this.handler.sendMessageDelayed(message, 1000);
        } else {
            // Resets the read guard, the try budget and the cooldown flag so the new session
            // starts fresh.
            this.isReadCard = false;
            this.tryCount = 0;
            this.isDeviceCountdown = false;
            this.readerFragment.showReadyToRead();
            startReadCard();
        }
    }

    protected void stopListen() {
        if (this.handler != null) {
            this.handler.removeMessages(5);
            this.handler.removeMessages(6);
        }
    }

    public void noDetectCard() {
        // Posts message 11 after 2 s up to tryCount 9, clearing all other pending messages first.
        if (this.tryCount <= 9) {
            LogC.i("WearAccessReaderManager",
                    "STATE_NOT_READ_CARD, tryCount:" + this.tryCount, false);
            this.handler.removeCallbacksAndMessages(null);
            this.handler
                    .sendEmptyMessageDelayed(11, SECOND_DECIMAL * 2);
        }
    }

    public void sendFinishEvent(AccessCardInfo info) {
        // The end-read event is skipped when the given info carries bit 32 or bit 64.
        if (!mathErrorCode(info.getExceptionFlags(), 32)
                && !mathErrorCode(info.getExceptionFlags(), 64)) {
            sendEndReadEvent();
        }
    }

    public void sendEndReadEvent() {
        ThreadPoolManager.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Sends event 1, where start sends 0, and ignores the result; only
                        // afterwards are the timestamp and isDeviceCountdown set.
                        AccessTaManager.getInstance(WearAccessReaderManager.this.mActivity)
                                .sendAccessCardReadEvent(1);
                        WearAccessReaderManager.this.lastIntervalsTime = System.currentTimeMillis();
                        WearAccessReaderManager.this.isDeviceCountdown = true;
                        LogC.i("WearAccessReaderManager",
                                "sendEndReadEvent sLastIntervals :" + new Date(
                                        WearAccessReaderManager.this.lastIntervalsTime));
                    }
                });
    }

    public void processDelayed() {
        LogC.i("WearAccessReaderManager", "processDelayed begin", false);
        // Without a previous end event, the window starts now, so the full intervalTime is
        // counted.
        if (this.lastIntervalsTime == 0) {
            this.lastIntervalsTime = System.currentTimeMillis();
        }
        this.isDeviceCountdown = true;
        int intervals = (int) ((System.currentTimeMillis() - this.lastIntervalsTime) / 1000);
        int dif = this.accessConfigInfo.getIntervalTime() - intervals;
        LogC.i("WearAccessReaderManager", "errorCode intervals:" + intervals);
        Message message = Message.obtain();
        message.what = 12;
        // An elapsed window gives a negative dif, so a short value is used instead: intervalTime
        // 20 with 25 s elapsed gives -5, replaced by 2; a dif of exactly 0 is kept.
        if (dif < 0) {
            dif = 2;
        }
        message.obj = dif;
        this.handler.sendMessage(message);
    }

    public boolean canSendEndReadEvent() {
        LogC.i("WearAccessReaderManager",
                "canSendEndReadEvent isStartReadEvent:" + this.isStartReadEvent
                        + ", sIsDeviceCountdown:" + this.isDeviceCountdown + ", isLowBattery:"
                        + this.isLowBattery, false);
        return this.isStartReadEvent && !this.isDeviceCountdown && !this.isLowBattery;
    }

    public void onClickEventRetry() {
        // The try budget is reset before the cooldown check, so even a blocked retry starts with
        // tryCount 0.
        this.tryCount = 0;
        if (isStartCountdown()) {
            LogC.i("WearAccessReaderManager", "onClickEventRetry isStartCountdown", false);
        } else {
            startReadCard();
        }
    }

    public boolean mathErrorCode(int exception, int errorCode) {
        // True if any bit of errorCode is set in exception: 96 and 32 give 32, so true; 64 and 32
        // give 0, so false.
        return (exception & errorCode) != 0;
    }
}
