/*
 * Checks whether TACardRepairManager's getTaDispearBankCardList holds any bank cards and, if so,
 * asks the user whether to delete them before the chain goes on. The constructor runs
 * checkTaBankCard when the checker is built, so start only reads the list that call produced. An
 * empty list succeeds at once. Otherwise a dialog appears: cancel and back succeed directly, and
 * confirm succeeds after deleteBankCard calls back.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.card.TACardRepairManager;
import com.huawei.wallet.utils.ResourceUtil;

public class AbnormalCardChecker extends BaseChecker {

    public TACardRepairManager repairManager;

    public AbnormalCardChecker(Activity activity, BindCardCheckInfo info) {
        super(activity, info);
        repairManager = new TACardRepairManager(activity);
        // The process prefix from the info's card BI data is set before the scan runs.
        repairManager.setProcessPrefix(info.getCardBiInfo().getProcessPrefix(), null);
        repairManager.checkTaBankCard();
    }

    @Override
    public void start(Callback callback) {
        super.start(callback);
        if (repairManager.getTaDispearBankCardList().isEmpty()) {
            success();
        } else {
            notifyError("show repair bank card dialog");
            // Joins the card titles with single spaces: titles A and B give "A B".
            int i = 0;
            String cards = "";
            for (CardStatusItem card : repairManager.getTaDispearBankCardList()) {
                if (i == 0) {
                    cards = card.getCardTitle();
                } else {
                    cards += (" " + card.getCardTitle());
                }
                i++;
            }
            HwDialogInterface hdi = WidgetBuilder.createDialog(activity);
            hdi.setTitle(R.string.nfc_card_list_dialog_title);
            hdi.setMessage(activity.getString(ResourceUtil.getStringId(context,
                    "bankcard_repairta_deletecard_notify_tip"), cards));
            hdi.setNegativeButton(R.string.nfc_cancel, this::onCancelClicked);
            hdi.setPositiveButton(R.string.huaweipay_agree, this::onConfirmClicked);
            // Touching outside the dialog does not close it. Back works as the cancel button, so
            // the chain always continues.
            hdi.setCanceledOnTouchOutside(false);
            hdi.setOnCancelListener(dialog -> success());
            hdi.show();
        }
    }

    @Override
    public int getConditionFlag() {
        // Bit 5, value 32.
        return 1 << 5;
    }

    @HAInstrumented
    public final void onCancelClicked(DialogInterface dialog, int which) {
        success();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Ignores the delete outcome and reports success, so the chain continues whatever the deletion
     * result.
     */
    public final void onDeleteResult(int resultCode, int checkerCondition, String message) {
        success();
    }

    @HAInstrumented
    public final void onConfirmClicked(DialogInterface dialog, int which) {
        // deleteBankCard receives a message string and onDeleteResult as its completion callback.
        repairManager.deleteBankCard(activity.getString(R.string.nfc_nullify_card_nullifying), this::onDeleteResult);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
