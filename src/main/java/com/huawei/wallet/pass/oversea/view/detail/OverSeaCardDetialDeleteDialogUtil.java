/*
 * Shows a non-cancelable confirmation dialog for removing a card and turns each button press into
 * a DialogClickCallback call. Cancel calls onClickCancel and then dismisses the dialog, while
 * confirm calls onClickOk. The two listener classes only hold the callback they were given.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.util.DialogClickCallback;

public class OverSeaCardDetialDeleteDialogUtil {

    public static void showDeleteCardDialog(Activity activity, DialogClickCallback callback) {
        LogC.i("OVS_LTC_TAG_OverSeaCardDetialDeleteDialogUtil", "showDeleteCardDialog", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setTitle(activity.getString(R.string.nfc_card_list_dialog_title));
        // Back presses and outside touches do not close the dialog, so the user has to answer with
        // one of the buttons.
        dialog.setCancelable(false);
        dialog.setMessage(activity
                .getString(R.string.ps_is_remove_card));
        dialog.setNegativeButton(R.string.nfc_cancel,
                new DeleteNegativeDialogInterface(callback));
        dialog.setPositiveButton(R.string.nfc_quick_pass_button_text,
                new DeletePositiveDialogInterface(callback));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {

        private DialogClickCallback callback;

        public DeleteNegativeDialogInterface(DialogClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.i("OVS_LTC_TAG_OverSeaCardDetialDeleteDialogUtil", "showDeleteCardDialog : onClick dismiss", false);
            // The callback runs before dismiss, so any work it does happens while the dialog is
            // still open.
            callback.onClickCancel();
            dialog.dismiss();
        }

    }

    static class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {

        private DialogClickCallback callback;

        public DeletePositiveDialogInterface(DialogClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.i("OVS_LTC_TAG_OverSeaCardDetialDeleteDialogUtil", "showDeleteCardDialog : onClick positive", false);
            // Unlike the cancel path, this listener does not call dismiss itself, so closing the
            // dialog after confirm is left to the dialog or to the callback.
            callback.onClickOk();
        }
    }


}
