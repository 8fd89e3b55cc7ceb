/*
 * Chooses between two outcomes based on the card list from PrivaTraService. It launches the
 * account verification activity when that list is empty, and otherwise shows a one-button notice.
 * The listener keeps only a Context, which it uses both to build the dialog and resolve its
 * strings and to start the verification screen.
 */
package com.huawei.wallet.bankcard.privatra.view.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.PrivaTraService;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * On click, opens account verification if no Privatra card exists. Otherwise it shows an "already
 * added" notice. The View argument is never used.
 */
public class BlueAccountAddListener implements View.OnClickListener {
    private static final String TAG = BlueAccountAddListener.class.getName();
    /**
     * Needs a Context that can host a dialog, because WidgetBuilder.createDialog is built on it in
     * showAlreadyAddedDialog.
     */
    private Context context;

    public BlueAccountAddListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!hasBlueAccount()) {
            openVerifyActivity();
        } else {
            showAlreadyAddedDialog();
        }
    }

    private void showAlreadyAddedDialog() {
        HwDialogInterface popDialog = WidgetBuilder.createDialog(this.context);
        // Tapping outside cannot cancel the notice, so the user has to press its button.
        popDialog.setCanceledOnTouchOutside(false);
        popDialog.setShowingOnClick(false);
        popDialog.setMessage(this.context.getResources().getString(R.string.blue_add_account_already_added));
        // The button handler does nothing beyond the click; the notice carries no follow-up
        // action.
        popDialog.setNegativeButton(this.context.getResources().getString(R.string.hwpay_about_know), BlueAccountAddListener::ignoreDialogClick);
        popDialog.show();
    }

    private boolean hasBlueAccount() {
        List<PrivaTraCardInfo> cardInfoList = PrivaTraService.getCardList();
        // A null list and an empty list both count as having no account, and one or more cards
        // count as already added.
        if (cardInfoList == null || cardInfoList.size() < 1) {
            return false;
        }
        return true;
    }

    private void openVerifyActivity() {
        PrivaTraService.openBlueAccountVerifyActivity(this.context);
        // The log line is written only after the verify activity launch call returns.
        LogC.i(TAG, "finish,jump to BlueAccountVerifyActivity", false);
    }

    private static void ignoreDialogClick(DialogInterface dialogInterface, int i) {
    }
}
