/*
 * Checks whether this card may be added. start queries the CUP environment and passes that boolean
 * to checkBankCardSupport. A supported result calls success; otherwise the not-supported dialog is
 * posted to the UI thread, sending -3 first and calling fail when its button is pressed. With no
 * activity the check passes at once without any query.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.pay.util.DialogUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.utils.UIThread;

/**
 * 检查是否支持添加该卡片
 */
public class BankCardSupportChecker extends BaseChecker {

    /**
     * 构造
     *
     * @param activity  Activity
     * @param bankcheckInfo 检查参数
     */
    public BankCardSupportChecker(Activity activity, BindCardCheckInfo bankcheckInfo) {
        super(activity, bankcheckInfo);
    }

    /**
     * 检查
     *
     * @param callback Callback
     */
    @Override
    public void start(Callback callback) {
        super.start(callback);

        // A null activity passes immediately, so the dialog path, which needs an activity, is
        // never reached.
        if (activity == null) {
            success();
            return;
        }

        BankCardCupUtil.queryCupEnvironment(this::checkCupSupport);
    }

    /**
     * 获取标记
     *
     * @return flag
     */
    @Override
    public int getConditionFlag() {
        return TYPE_BANK_CARD_SUPPORT;
    }

    private void showNotSupportedDialog() {
        // -3 is sent as soon as the dialog is built; fail follows only when the user presses the
        // button.
        notifyError("Bank card not support.");
        String title = "";
        String msg = context.getString(R.string.bankcard_open_add_card_not_support);
        DialogUtil.showSimpleDialog(activity, title, msg, context.getString(R.string.hwpay_about_know),
                this::onNotSupportedConfirmed);
    }

    private void onSupportCheckResult(Boolean isSupport) {
        if (isSupport) {
            success();
        } else {
            // Success is called on whatever thread delivers the result, but the dialog is always
            // moved onto the UI thread first.
            UIThread.runOnUiThread(this::showNotSupportedDialog);
        }
    }

    @HAInstrumented
    private void onNotSupportedConfirmed(DialogInterface dialogInterface, int which) {
        fail("Bank card not support.");
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    private void checkCupSupport(boolean isSupport) {
        BankCardCupUtil.checkBankCardSupport(isSupport, this::onSupportCheckResult);
    }
}
