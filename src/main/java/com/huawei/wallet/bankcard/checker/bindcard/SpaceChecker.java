/*
 * Asks BankCardNumLimitUtil whether another bank card may be added, given the card count and the
 * remaining space, and turns the answer into pass or fail. The query is asynchronous and takes the
 * SMS flag and the retry limit from the check info. An answer other than a pass reports the error
 * at once and shows a confirm dialog that matches the reason. The check fails only when the user
 * responds to that dialog.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil.CheckBankCardLimitInfoResult;
import com.huawei.wallet.utils.SecureKeyboardUtil;

/**
 * 卡数量及剩余空间检查器
 */
public class SpaceChecker extends BaseChecker {
    public SpaceChecker(Activity activity, BindCardCheckInfo checkInfo) {
        super(activity, checkInfo);
    }

    @Override
    public void start(Callback checkListener) {
        super.start(checkListener);

        BankCardNumLimitUtil.checkBankNumAndSpaceLimitWithFlag(result -> {
            handleCheckResult(result);
        }, checkInfo.isNeedSms(), checkInfo.getMaxRetry());
    }

    /**
     * Handles the asynchronous answer. The answer may arrive after the screen has started closing,
     * so the activity's state is checked before any dialog is attached to it.
     */
    public final void handleCheckResult(CheckBankCardLimitInfoResult result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            fail("activity is finished");
            return;
        }
        if (result == CheckBankCardLimitInfoResult.PASS_CHECK) {
            success();
            return;
        }
        notifyError("showCardOutOfNumberDialog");
        // The card-limit result and the space result each get their own message but log the same
        // tracking label. Every other result gets the generic server-error dialog and no tracking
        // event.
        if (result == CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX) {
            SecureKeyboardUtil.showConfirmDialog(activity,
                    activity.getResources().getString(R.string.nfc_add_bank_card_reach_limit),
                    (event) -> onCardNumReachMaxConfirm(result, event));
            HiReportServerUtil.reportTrackEvent(context, activity.getClass().getSimpleName(), "next_step",
                    "bank_card_reach_limit", null, null, null);
        } else if (result == CheckBankCardLimitInfoResult.SPACE_NOT_ENUOUGH) {
            SecureKeyboardUtil.showConfirmDialog(activity,
                    activity.getResources().getString(R.string.bankcard_card_bind_fail_space_not_enough),
                    (event) -> onSpaceNotEnoughConfirm(result, event));
            HiReportServerUtil.reportTrackEvent(context, activity.getClass().getSimpleName(), "next_step",
                    "bank_card_reach_limit", null, null, null);
        } else {
            SecureKeyboardUtil.showConfirmDialog(activity, activity.getString(R.string.bankcard_pos_server_error),
                    (event) -> onServerErrorConfirm(result, event));
        }
    }

    /**
     * Each confirm handler fails with the result appended to the message, so the log shows which
     * case ended the check.
     */
    public final void onCardNumReachMaxConfirm(CheckBankCardLimitInfoResult result,
            SecureKeyboardUtil.DialogEvent event) {
        fail("check card num and space result " + result);
    }

    public final void onSpaceNotEnoughConfirm(CheckBankCardLimitInfoResult result,
            SecureKeyboardUtil.DialogEvent event) {
        fail("check card num and space result " + result);
    }

    public final void onServerErrorConfirm(CheckBankCardLimitInfoResult result,
            SecureKeyboardUtil.DialogEvent event) {
        fail("check card num and space result " + result);
    }

    @Override
    public int getConditionFlag() {
        return 64;
    }
}
