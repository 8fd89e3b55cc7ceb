/*
 * Finishes pairing after the second NFC session and drives key tracking with the key tracking
 * service (KTS). onSecondSessionResult acts only on P1 0E. P2 0181 starts a 30000 timer and
 * requests tracking once, either online through beginTrackKey or, without network, by saving the
 * key data locally and reporting an error. P2 0190, or recheckVehicle, stops the timer, syncs the
 * switch-card info and sends a success Message on the thread pool. The timer and the listener are
 * shared by these paths, and timeout reports NFC link loss.
 */
package com.huawei.wallet.digitalkey.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.digitalkey.listener.SecondSessionFlowListener;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyKTSInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

/**
 * 车钥匙数字钥匙相关的处理类
 *
 */
public class DigitalKeyOPSecondSessionFLowHandler implements TimeoutListener {
    public static final String TAG = "SecondSessionFLowHandler";

    public static final int KTS_TIMER_LIMIT = 30;

    public TimeoutTimer timeoutTimer;

    public SecondSessionFlowListener flowListener;

    public Activity activity;

    /**
     * Set by startTrackKey and never reset in this class, so one handler requests tracking at most
     * once.
     */
    public boolean trackRequested = false;

    public String passTypeId;

    public DigitalKeyOPSecondSessionFLowHandler(Activity activity, String passTypeId) {
        // Throws ClassCastException if the activity does not implement SecondSessionFlowListener.
        this.flowListener = (SecondSessionFlowListener) activity;
        this.activity = activity;
        this.passTypeId = passTypeId;
    }

    /**
     * 解析第二次挥卡的结果
     *
     * @param controlFlowPType P1
     * @param controlFlowPValue P2
     * @param keyIdentifier keyIdentifier
     * @param vehicleIdentifier vehicleIdentifier
     * @param digitalKey digitalKey
     */
    public void onSecondSessionResult(String controlFlowPType, String controlFlowPValue, String keyIdentifier,
                                      String vehicleIdentifier, DigitalKeyKTSInfo digitalKey) {
        // Missing identifiers end the call with no listener callback.
        if (TextUtils.isEmpty(keyIdentifier) || TextUtils.isEmpty(vehicleIdentifier)) {
            LogC.infoWithFlag(TAG, "keyIdentifier or vehicleIdentifier is empty", false);
            return;
        }

        if (flowListener == null) {
            LogC.infoWithFlag(TAG, "flowListener is null", false);
            return;
        }

        // Only P1 "0E" is handled; other P1 values are ignored without a callback.
        if ("0E".equals(controlFlowPType)) {
            if (digitalKey == null) {
                LogC.info(TAG, "digitalKeyAssemble is null");
                flowListener.onSessionError("F3100000", "NotFoundException", "DIGITAL KEY DATA IS EMPTY");
                return;
            }
            // The identifiers from the second session are written into the shared ktsInfo, so the
            // success message and the saved data carry them.
            digitalKey.setKeyID(keyIdentifier);
            digitalKey.setVehicleIdentifier(vehicleIdentifier);

            // 请求车钥匙需要去OP进行追踪
            if ("0181".equals(controlFlowPValue)) {
                // The timer starts before the duplicate check in startTrackKey, so a repeated 0181
                // restarts it without a new tracking request.
                startTimer();
                startTrackKey(digitalKey);
            } else if ("0190".equals(controlFlowPValue)) {
                LogC.infoWithFlag(TAG, "key has been tracked", false);
                stopTimer();
                LogC.infoWithFlag(TAG, "handleControlFlow tracked synIntelligentSwitchCardInfoToNfcService", false);
                IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(PayCommonContext.getInstance().getContext());
                notifyOpSuccess(digitalKey);
            } else if ("0191".equals(controlFlowPValue)) {
                LogC.infoWithFlag(TAG, "key has not been tracked", false);
                flowListener.onSessionError(
                        "F30E0191", "NotFoundException",
                        "NEED GO ONLINE TRACK KEY");
            } else if (!TextUtils.isEmpty(controlFlowPValue) && controlFlowPValue.startsWith("00")) {
                LogC.infoWithFlag(TAG, "second transaction finished with failure", false);
                flowListener.onSessionError("F30E" + controlFlowPValue, "NotFoundException",
                        "SECOND SESSION FAILED");
            }
        }
    }

    /**
     * The session failed, but the key is already tracked (its sub TA card is active): the vehicle
     * checks the key again on its side, so the pairing ends as for a tracked key (P2 0190).
     */
    public void recheckVehicle(DigitalKeyKTSInfo ktsInfo) {
        // The timer is stopped before the null checks, so it stops even when nothing is sent.
        stopTimer();
        if (ktsInfo == null || flowListener == null) {
            LogC.infoWithFlag(TAG, "recheckVehicle ktsInfo or flowListener is null", false);
            return;
        }
        IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(PayCommonContext.getInstance().getContext());
        notifyOpSuccess(ktsInfo);
    }

    /**
     * 成功之后发送消息
     *
     * @param ktsInfo ktsInfo
     */
    public void notifyOpSuccess(DigitalKeyKTSInfo ktsInfo) {
        // Builds and delivers the success message on the thread pool, off the calling thread.
        ThreadPoolFactory.executeByType(10010, TAG, "handleOPSuccess", () -> sendSuccessMessage(ktsInfo));
    }

    /**
     * Packs the key id, vehicle id, validity times and friendly name into a Bundle on a Message
     * with what 0. The pass report is sent even when no listener is attached.
     */
    public final void sendSuccessMessage(DigitalKeyKTSInfo ktsInfo) {
        Bundle msg = new Bundle();
        msg.putString("digital_keyid_key", ktsInfo.getKeyID());
        msg.putString("vehicle_id_key", ktsInfo.getVehicleIdentifier());
        msg.putString("not_after_time_key", ktsInfo.getNotAfterTime());
        msg.putString("not_before_time_key", ktsInfo.getNotBeforeTime());
        msg.putString("friendly_name_key", ktsInfo.getFriendlyName());
        Message newMessage = new Message();
        newMessage.setData(msg);
        newMessage.what = 0;
        // Reads the listener once, so a detachListener between the null check and the call cannot
        // leave a null reference.
        SecondSessionFlowListener listener = flowListener;
        if (listener != null) {
            listener.onMessage(newMessage);
        }

        Context context = PayCommonContext.getInstance().getContext();
        PassReportManager mPassReportManager = new PassReportManager(context);
        mPassReportManager.reportByPass("hwpass.ccccarkey.ccc",ktsInfo.getPassId(),3,0);
    }

    /**
     * Offline path: the key data is saved locally, the timer is stopped and the listener is told
     * the key must be tracked online, with the same code as P2 0191.
     */
    public final void saveKtsDataToSe(Context context, DigitalKeyKTSInfo ktsInfo, String subTaId) {
        saveKeyAndMailbox(context, ktsInfo, subTaId);
        stopTimer();
        SecondSessionFlowListener listener = flowListener;
        if (listener != null) {
            listener.onSessionError(
                    "F30E0191", "NotFoundException",
                    "NEED GO ONLINE TRACK KEY");
        }
    }

    public final void beginTrackKey(DigitalKeyKTSInfo ktsInfo, Context context, String subTaId) {
        // 发送消息去KTS追踪钥匙
        boolean result = DigitalKeyKTSRegister.getInstance().trackKey(ktsInfo, activity);
        // 追踪请求失败则先保存数据
        if (!result) {
            // On failure the data is saved as in the offline path, and the listener gets F2100007.
            saveKeyAndMailbox(context, ktsInfo, subTaId);
            stopTimer();
            SecondSessionFlowListener listener = flowListener;
            if (listener != null) {
                listener.onSessionError(
                        "F2100007",
                        "NotFoundException", "VEHICLE OEM UNREACHABLE");
            }
        }
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        // Safe to call repeatedly; it does nothing when no timer is set.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * 开始追踪车钥匙
     *
     * @param ktsInfo 车钥匙信息
     */
    public final void startTrackKey(DigitalKeyKTSInfo ktsInfo) {
        if (trackRequested) {
            LogC.infoWithFlag(TAG, "track key has been requested", false);
            return;
        }

        trackRequested = true;
        Context context = PayCommonContext.getInstance().getContext();
        // The sub TA id is "SUB" followed by the pass id, matching the id used by the
        // first-session handler.
        String subTaId = "SUB" + ktsInfo.getPassId();
        // 网络不可用时，先保存数据
        if (!Util.isNetworkAvailable(context)) {
            ThreadPoolFactory.executeByType(10010, TAG, "saveKTSDataToSE", () -> saveKtsDataToSe(context, ktsInfo, subTaId));
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "beginTrackKey", () -> beginTrackKey(ktsInfo, context, subTaId));
        }
    }

    /**
     * 保存subTa和邮箱映射关系
     *
     * @param context 上下文
     * @param ktsInfo 车钥匙信息
     * @param subTaId subTaid
     */
    public final void saveKeyAndMailbox(Context context, DigitalKeyKTSInfo ktsInfo, String subTaId) {
        // Sets the sub TA status to 1 and turns off card emulation before storing the attestation
        // and mailbox mapping.
        DigitalKeyStateManager.updateTaInfo(context, subTaId, 1);
        CCCDigitalKeyUtil.disableCardEmulation(activity);
        // 对称密钥 + 邮箱信息持久化
        String attestation = ktsInfo.getAttestation();
        String keyId = ktsInfo.getKeyID();
        DigitalKeyGoToOpOperator.saveKtsDataToSe(ktsInfo.getMailboxMapping(), attestation, keyId);
    }

    /**
     * 开启nfc timer
     */
    public void startTimer() {
        LogC.infoWithFlag(TAG, "KTS timer start", false);
        if (timeoutTimer != null) {
            LogC.infoWithFlag(TAG, "start timer stop exist timer", false);
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // Timer length 30000 in TimeoutTimer's unit; any running timer is cancelled first, so only
        // one is active.
        timeoutTimer = new TimeoutTimer(30000, this);
        timeoutTimer.start();
    }

    /**
     * Clears only the listener; a running timer still fires, but timeout then just reports.
     */
    public void detachListener() {
        if (this.flowListener != null) {
            this.flowListener = null;
        }
    }

    @Override
    public void timeout() {
        LogC.infoWithFlag(TAG, "KTS timer timeout", false);
        if (flowListener != null) {
            flowListener.onSessionError("F3000001", "NotFoundException",
                    "NFC LINK LOSS");
        }
        DigitalKeyReportManager.getInstance().reportKeyEvent(passTypeId,"SecondSessionFLowHandler KTS timer timeout");
    }
}
