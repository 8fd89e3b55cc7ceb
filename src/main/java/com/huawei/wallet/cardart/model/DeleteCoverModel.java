/*
 * Asks the user to confirm deleting card-face data for one card and reports the outcome.
 * deleteCoverItem and deleteCardFace both show an error dialog and stop when there is no network;
 * otherwise they show a confirm dialog whose confirm action sends the request through the model
 * that ModelFactory builds for this card id. A result of 0 or 105100109 counts as success and
 * calls callBack with 0; any other code shows a deleting error. deleteCardFace also resets its
 * item and queues it for update. Both methods store the dialog they show in the dialog field,
 * which cancel dismisses.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;
import android.graphics.Color;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.DeleteCoverCallBack;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.util.HwDialogUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ResourceUtil;

public class DeleteCoverModel {

    public final static String Tag = "DeleteCoverModel";
    public Context context;
    public final String cardId;
    public ICustomAlertDialog dialog;
    public DeleteCoverCallBack callBack;
    /**
     * Once set, nothing in this class resets it, so each instance shows at most one error dialog
     * and later errors are dropped without notice.
     */
    public boolean errorShown = false;


    public DeleteCoverModel(Context context, String cardId, DeleteCoverCallBack callBack) {
        this.context = context;
        this.cardId = cardId;
        this.callBack = callBack;
    }

    /**
     * Clears invalid covers for cardId after confirmation; its anonymous listener reports the
     * result but changes no cover item.
     */
    public void deleteCoverItem() {
        String str = Tag;
        LogC.info(str, "BusCardCoverDetailActivity deleteItem start delete");
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            LogC.info(str, "BusCardCoverDetailActivity deleteItem  no network");
            String noNetwork = this.context.getResources().getString(R.string.nfc_bindcard_error_no_network_failed);
            showErrorMessage(noNetwork);
            return;
        }
        this.dialog = DialogUtils.createCustomAlertDialog(this.context,
                null,
                this.context.getResources().getString(com.huawei.wallet.cardart.R.string.transportation_cover_clear_invalid_check),
                this.context.getResources().getString(com.huawei.base.R.string.wb_goto_delete),
                this.context.getResources().getString(com.huawei.base.R.string.wb_hicloud_show_dialog_cancel),
                false,
                new DialogUtils.OnDialogListener() {

                    private void onDeleteResult(int i) {
                        // Code 105100109 is folded into 0 here, so callBack only ever sees 0; on
                        // failure callBack is not called at all.
                        if (i == 0 || i == 105100109) {
                            callBack.onDeleteResult(0);
                            return;
                        }
                        String string = context.getResources().getString(com.huawei.wallet.cardart.R.string.transportation_deleting_card);
                        showErrorMessage(string);
                    }

                    @Override
                    public void onConfirm() {

                        // The request result comes back through onDeleteResult by method
                        // reference.
                        ModelFactory.createPostCardFaceModel(context, cardId)
                                .clearInvalidCover(this::onDeleteResult);
                    }

                    @Override
                    public void onCancel() {
                        // Dismisses the dialog stored in the field, which is the one this model
                        // showed most recently.
                        dialog.dismiss();
                    }

                    // The back key adds no handling, so no callback fires.
                    @Override
                    public void onKeyBack() {

                    }
                }
        );
        ((DialogUtils.CustomAlertDialog) this.dialog).getButton(-1).setTextColor(Color.parseColor("#FA2A2D"));
        this.dialog.show();
    }

    /**
     * Deletes the given item's face for cardId; the delete button label is a string resource
     * looked up by name at run time.
     */
    public void deleteCardFace(final TrafficCoverItem item) {
        String str = Tag;
        LogC.info(str, "BusCardCoverDetailActivity deleteItem start delete");
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            LogC.info(str, "BusCardCoverDetailActivity deleteItem  no network");
            String noNetwork = this.context.getResources().getString(R.string.nfc_bindcard_error_no_network_failed);
            showErrorMessage(noNetwork);
            return;
        }
        LogC.info(str, "context is not null");
        this.dialog = DialogUtils.createCustomAlertDialog(this.context,
                null,
                this.context.getResources().getString(com.huawei.wallet.cardart.R.string.transportation_cover_clear_current_card_face),
                this.context.getResources().getString(ResourceUtil.getStringId(this.context, "deletecard")),
                this.context.getResources().getString(com.huawei.base.R.string.wb_hicloud_show_dialog_cancel),
                false,
                new DeleteDialogListener(item)
        );

        ((DialogUtils.CustomAlertDialog) this.dialog).getButton(-1).setTextColor(Color.parseColor("#FA2A2D"));
        this.dialog.show();
    }

    /**
     * 删除弹框的ok/cancel回调
     */
    public class DeleteDialogListener implements DialogUtils.OnDialogListener {
        /**
         * Item whose local state is reset when the delete succeeds.
         */
        public TrafficCoverItem item;

        private void onDeleteResult(int i) {
            if (i != 0 && i != 105100109) {
                String string = context.getResources().getString(com.huawei.wallet.cardart.R.string.transportation_deleting_card);
                showErrorMessage(string);
            } else {
                // callBack is told first; then the same item object is marked not downloaded and
                // not applied and added to TrafficCoverItemChangeManager's map of items that need
                // an update.
                callBack.onDeleteResult(0);
                // 更新列表
                item.setDownloadStatus(0);
                item.setApplied(false);
                TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(item);
            }
        }

        public DeleteDialogListener(TrafficCoverItem listener) {
            this.item = listener;
        }

        @Override
        public void onConfirm() {

            ModelFactory.createPostCardFaceModel(context, cardId)
                    .deleteCardFace(item, this::onDeleteResult);
        }

        @Override
        public void onCancel() {
            dialog.dismiss();
        }

        @Override
        public void onKeyBack() {

        }
    }

    /**
     * Shows one confirm dialog with the message; see errorShown for why later calls do nothing.
     */
    public void showErrorMessage(String errorMessage) {
        if (this.errorShown) {
            return;
        }
        HwDialogUtil.showConfirmDialog(this.context, errorMessage);
        this.errorShown = true;
    }
}
