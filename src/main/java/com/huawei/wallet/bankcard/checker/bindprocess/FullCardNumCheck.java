/*
 * Validates the full card number and then asks the card-capacity task to identify the card type.
 * The process info's state, start time and elapsed time serve as the failure count, the last
 * failure time and the first failure time. recordFailedCheck writes these values and startCheck
 * reads them to limit repeated identification. A lost-device flag in the NFC preferences also
 * stops the step. Once identification returns, the step always succeeds, and a failed
 * identification only raises the failure count.
 */
package com.huawei.wallet.bankcard.checker.bindprocess;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPAssociationStartUpManager;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.task.CardCapacityTask;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 完整卡号检查：校验卡号、限制识别失败次数、检查设备丢失状态后识别卡类型
 */
public class FullCardNumCheck extends BaseProcessChecker implements CardTypeIdentifyCallback {
    public static final String TAG = "FullCardNumCheck";

    public GuideBindCardInfo guideBindCardInfo;

    public FullCardNumCheck(Activity activity, BindProcessCheckInfo processInfo) {
        super(activity, processInfo);
    }

    @Override
    public void startCheck(Callback checkListener) {
        super.startCheck(checkListener);

        guideBindCardInfo = processInfo.getGuideBindCardInfo();
        if (guideBindCardInfo == null) {
            fail("guideBindCardInfo is null");
            return;
        }

        if (StringUtil.isEmpty(guideBindCardInfo.getCardNumber(), true)) {
            fail("fullCardNumber is null");
            return;
        }

        // Milliseconds since the last recorded failure; interval below is the span from the first
        // failure to the last.
        int checkInterval = (int) (System.currentTimeMillis() - processInfo.getStartTime());
        int interval = (int) (processInfo.getStartTime() - processInfo.getElapsedTime());

        // 当与上次失败检测间隔时间大于1分钟时，重置失败次数--防刷
        if (60000 < checkInterval || 60000 < interval) {
            processInfo.setState(0);
        }
        // Example: ten failures within 40 s followed by a retry 20 s after the last one give
        // checkInterval 20000 and interval 40000. Nothing resets, so the retry is refused. A retry
        // 61 s after the last failure resets the count and goes ahead.
        if (10 <= processInfo.getState() && 60000 > checkInterval) {
            InputCardNumActivityUtil.showCheckCardFailedNumDialog(context, TAG);
            fail("check too many times");
            return;
        }

        boolean isDeviceLost = NFCPreferences.getInstance(context).getBoolean("device_lost", false);
        LogC.infoWithFlag(TAG, "checkCardNum isDeviceLost:" + isDeviceLost + ".", false);
        // Here the failure is reported before the tip dialog, so the outcome does not depend on
        // the user closing the tip.
        if (isDeviceLost) {
            fail("isDeviceLost true");
            SecureKeyboardUtil.showTipDialog(activityRef.get(),
                    context.getString(R.string.nfc_device_lost_status_add_bankcard));
            HiReportServerUtil.reportTrackEventWithCode(context, "InputCardNumActivity",
                    "next_step", "checkCardNum isDeviceLost", null, null, null, -1);
            return;
        }

        startIdentify();
    }

    private void startIdentify() {
        InputCardNumVariable cardNumVariable = guideBindCardInfo.getInputCardNumVariable();
        int requestOrigin;
        // The origin is 1 only when an input-card variable exists and its card number field is
        // exactly "1". A missing variable gives 0.
        if (cardNumVariable != null && TextUtils.equals(cardNumVariable.getCardNo(), "1")) {
            requestOrigin = 1;
        } else {
            requestOrigin = 0;
        }
        LogC.infoWithFlag(TAG, "cup Start to identify card, type:" + requestOrigin, false);
        InputCardNumActivityUtil.reportInitResults();
        CUPAssociationStartUpManager.getInstance().setAssociationDetectionOn(true);
        CardCapacityTask identifyTask = new CardCapacityTask();
        // Restricts the task to Petal when InputCardNumActivityUtil judges the card to be a Huawei
        // card.
        identifyTask.setPetalOnly(
                InputCardNumActivityUtil.isHuaweiCard(guideBindCardInfo.getInputCardNumVariable(),
                        guideBindCardInfo.getCardNumber()));
        identifyTask.executeTask(guideBindCardInfo.getCardNumber(), this, requestOrigin);
    }

    @Override
    public int getCheckType() {
        return 4;
    }

    @Override
    public void onIdentifyResult(int result, IdentifyCardResult identifyCardResult, int requestOrigin) {
        guideBindCardInfo.setIdentifyResult(identifyCardResult);
        // Any code other than 10000 counts toward the ten-failure limit. The identify result is
        // stored either way.
        if (result != 10000) {
            recordFailedCheck();
        }
        success();
    }

    /**
     * 记录失败次数和失败时间
     */
    public void recordFailedCheck() {
        processInfo.setState(processInfo.getState() + 1);
        // The first failure of a run fixes the start of the window, and each failure moves the
        // last-failure time to now.
        if (processInfo.getState() == 1) {
            processInfo.setElapsedTime(System.currentTimeMillis());
        }
        processInfo.setStartTime(System.currentTimeMillis());
        LogC.infoWithFlag(TAG, "Identify card type failed, checkCardFailedNum: " + processInfo.getState()
                + ", firstCheckCardFailedTimeStamp: " + processInfo.getElapsedTime()
                + ", lastCheckCardFailedTimeStamp: " + processInfo.getStartTime(), false);
    }
}
