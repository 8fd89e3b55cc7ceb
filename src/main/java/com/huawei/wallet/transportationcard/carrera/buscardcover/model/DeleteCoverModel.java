/*
 * Deletes either one card cover or all invalid covers, after a network check and a confirmation
 * dialog. For either path, the dialog's positive button passes the work to PostCardFaceManager and
 * gets back an int result code. Codes 0 and 105100109 are both reported to the DeleteCoverCallBack
 * as 0, and any other code shows an error dialog. Both flows store their dialog in the shared
 * dialog field, and errorDialogShown limits error dialogs to one per attempt.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DeleteCoverCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.PostCardFaceManager;

public class DeleteCoverModel {
    private static final String TAG = DeleteCoverModel.class.getSimpleName();

    Context context;
    ICustomAlertDialog dialog;

    DeleteCoverCallBack callBack;
    private boolean errorDialogShown = false;

    public DeleteCoverModel(Context context, DeleteCoverCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void deleteItem(TrafficCoverItem item) {

        LogC.i(TAG, "BusCardCoverDetailActivity deleteItem start delete");
        // Reset before the network check so that this attempt's no-network message is shown even
        // if an earlier attempt already showed an error.
        errorDialogShown = false;

        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.i(TAG, "BusCardCoverDetailActivity deleteItem  no network");
            showErrorDialog(context.getResources().getString(R.string.nfc_bindcard_error_no_network_failed));
            return;
        }

        // The dialog is kept in the field so that DeleteDialogListener.onNegativeButtonClick can
        // dismiss it. The cast on the following line requires createAlertDialog to return a
        // DialogUtils.CustomAlertDialog, or it throws ClassCastException; it tints the positive
        // (delete) button before the dialog is shown.
        dialog = DialogUtils.createAlertDialog(context, null,
                context.getResources().getString(R.string.transportation_cover_clear_current_card_face),
                context.getResources().getString(R.string.transportation_delete),
                context.getResources().getString(R.string.remove_traffic_card_cancel), false,
                new DeleteDialogListener(item));
        ((DialogUtils.CustomAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FA2A2D"));
        dialog.show();
    }

    public void clearInValidCover() {
        LogC.i(TAG, "BusCardCoverDetailActivity deleteItem start delete");
        errorDialogShown = false;

        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.i(TAG, "BusCardCoverDetailActivity deleteItem  no network");
            showErrorDialog(context.getResources().getString(R.string.nfc_bindcard_error_no_network_failed));
            return;
        }

        // Same flow as deleteItem, but with no item. The anonymous listener asks
        // PostCardFaceManager to clear every invalid cover and uses the same result mapping as
        // DeleteDialogListener.
        dialog = DialogUtils.createAlertDialog(context, null,
                context.getResources().getString(R.string.transportation_cover_clear_invalid_check),
                context.getResources().getString(R.string.transportation_delete),
                context.getResources().getString(R.string.remove_traffic_card_cancel), false,
                new DialogUtils.OnDialogListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        PostCardFaceManager manager = new PostCardFaceManager(context);
                        manager.clearInValidCover(i -> handleResult(i));
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onKeyBack() {

                    }

                    private void handleResult(int i) {
                        // Both codes count as success, and the callback always receives 0. For
                        // example, a server result of 105100109 reaches the caller as 0, while a
                        // result of 1 shows the deleting-card error instead.
                        if (i == 0 || i == 105100109) {
                            callBack.deleteCoverCallBack(0);
                        } else {
                            showErrorDialog(context.getResources().getString(R.string.transportation_deleting_card));
                        }
                    }
                });
        ((DialogUtils.CustomAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FA2A2D"));
        dialog.show();
    }

    /**
     * Binds one TrafficCoverItem to the confirmation dialog so that the positive button deletes
     * exactly that item. Back-key presses do nothing here.
     */
    public class DeleteDialogListener implements DialogUtils.OnDialogListener {

        TrafficCoverItem item;

        public DeleteDialogListener(TrafficCoverItem item) {
            this.item = item;
        }

        @Override
        public void onPositiveButtonClick() {
            PostCardFaceManager manager = new PostCardFaceManager(context);
            manager.delete(item, i -> handleResult(i));
        }

        @Override
        public void onNegativeButtonClick() {
            // Dismisses the outer model's dialog field, which holds whichever dialog deleteItem or
            // clearInValidCover created most recently.
            dialog.dismiss();
        }

        @Override
        public void onKeyBack() {

        }

        /**
         * Same mapping as in clearInValidCover: 0 and 105100109 become a callback with 0, and
         * every other code goes to showErrorDialog, which stays silent if an error was already
         * shown in this attempt.
         */
        private void handleResult(int i) {
            if (i == 0 || i == 105100109) {
                callBack.deleteCoverCallBack(0);
            } else {
                showErrorDialog(context.getResources().getString(R.string.transportation_deleting_card));
            }
        }

    }

    /**
     * Only the first error of each delete attempt is shown. The flag is set after showing and is
     * cleared when a new delete attempt starts.
     */
    protected void showErrorDialog(String message) {
        if (errorDialogShown) {
            return;
        }
        HwDialogUtil.showDialog(context, message);
        errorDialogShown = true;
    }
}
