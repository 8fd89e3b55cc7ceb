/*
 * Runs the delete flow. performAction requires a network connection, then requests permissions
 * and, on success, shows a non-cancelable confirmation dialog. Confirming shows a progress dialog,
 * finishes the swipe activity and asks the view model to delete the cards. The constructor's
 * observer passes the result code to onDeleteResult, which hides progress and shows the outcome.
 * It also refreshes cards on success and hands the outcome to the consumer.
 */
package com.huawei.wallet.medicarecard.ui.slice;

import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.callback.Consumer;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.utils.WalletActivityManager;

/**
 * Deletes the medicare card after the user confirms.
 */
public class DeleteCardSlice extends CardCommonFuncSlice<Boolean> {
    public static final String TAG = "DeleteCardSlice";

    public DeleteCardSlice(BaseActivity activity, Consumer<Boolean> consumer) {
        super(activity, consumer);
        // Delete results arrive here through the activity-scoped view model while the activity is
        // at least started.
        viewModel.getDeleteResult().observe(activity, this::onDeleteResult);
    }

    @Override
    public void performAction() {
        if (!NetworkUtil.isConnectedAndAvailable(getContext())) {
            LogC.error(TAG, "perform delete network not available.");
            showToast(R.string.hwpay_common_no_network_error);
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_003", "medicare_card_003001", "-1",
                    "click failed, network not available.");
            return;
        }
        // The anonymous callback reaches the slice through DeleteCardSlice.this and the static
        // helpers. A permission failure only logs and reports, with no toast.
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.error(getTag(), "perform delete request permission failed.");
                MedicareCardUtils.reportMedicareCardEvent("medicare_card_003", "medicare_card_003001", "-1",
                        "click failed, request permission failed.");
            }

            @Override
            public void onRequestPermissionsSucess() {
                callShowDeleteDialog(DeleteCardSlice.this);
            }
        }, null);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static bridge that lets the permission callback open the instance's confirmation dialog.
     */
    public static void callShowDeleteDialog(DeleteCardSlice deleteCardSlice) {
        deleteCardSlice.showDeleteCardDialog();
    }

    /**
     * Cancel listener of the delete progress dialog; it only hides the progress through the
     * activity.
     */
    public final void onDeleteDismiss(DialogInterface dialog) {
        dismissProgress();
    }

    @HAInstrumented
    public final void onConfirmDeleteClick(DialogInterface dialog, int which) {
        deleteCard();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onCancelDeleteClick(DialogInterface dialog, int which) {
        MedicareCardUtils.reportMedicareCardEvent("medicare_card_003", "medicare_card_003003", "0",
                "cancel");
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void deleteCard() {
        // Not cancelable, so the user cannot leave the progress while the deletion runs;
        // onDeleteResult hides it again.
        showProgress(getString13(R.string.nfc_card_instruction_nullifying), /*cancelable*/false,
            this::onDeleteDismiss);
        // The swipe activity is finished before the deletion request is sent, whatever the outcome
        // turns out to be.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        viewModel.deleteCards();
    }

    public final void onDeleteResult(int code) {
        dismissProgress();
        // Only code 0 counts as success. Any other code, such as -1, shows the failure toast and
        // passes false on.
        boolean isSuccess = code == 0;
        if (isSuccess) {
            showToast(R.string.id_passport_detail_delete_success);
            // Card lists are refreshed only after a successful delete.
            Router.getCardInfoManager(BaseCommonContext.getAppContext()).refreshCards();
        } else {
            showToast(R.string.id_passport_detail_delete_fail);
        }
        // Called without a null check, so this slice needs a non-null consumer.
        consumer.accept(isSuccess);
    }

    public final void showDeleteCardDialog() {
        BaseActivity activity = getActivity();
        if (activity == null) {
            LogC.error(TAG, "showDeleteCardDialog getActivity error.");
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_003", "medicare_card_003001", "-1",
                    "click failed, showDeleteCardDialog getActivity error.");
            return;
        }
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(activity);
        hwDialogInterface.setMessage(getString13(R.string.wb_menu_dialog_delete_card_sure));
        // Only the two buttons close the dialog; the click event below is reported after the
        // dialog is shown.
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setNegativeButton(R.string.nfc_cancel,
                (dialog, which) -> onCancelDeleteClick(dialog, which));
        hwDialogInterface.setPositiveButton(R.string.passport_show_title_delete,
                (dialog, which) -> onConfirmDeleteClick(dialog, which));
        hwDialogInterface.show();
        MedicareCardUtils.reportMedicareCardEvent("medicare_card_003", "medicare_card_003001", "0",
                "click success.");
    }

}
