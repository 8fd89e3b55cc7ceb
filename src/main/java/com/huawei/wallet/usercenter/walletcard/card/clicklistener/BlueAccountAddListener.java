/*
 * Handles a click on a wallet card by running guards in a fixed order before opening the
 * verification screen. Without a logged-in account it starts the login flow and stops. If
 * PrivaTraService reports at least one card, it shows an already-added notice and stops. If
 * neither fingerprint nor face payment is available for the user, it offers to open payment
 * settings. Only when all three checks pass does it call openBlueAccountVerify; every step uses
 * the Context given to the constructor.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.wallet.R;
import com.huawei.wallet.bankcard.privatra.PrivaTraService;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.setting.PaymentSettingsActivity;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class BlueAccountAddListener extends CardListener {

    private static final String TAG = BlueAccountAddListener.class.getName();

    private Context context;

    /**
     * Handler for the only button of the already-added dialog; a click runs no code of its own
     * here.
     */
    private static void onDismissClick(DialogInterface dialog, int which) {
        //empty method
    }

    public BlueAccountAddListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs on every click, before any guard, so it is not skipped by the early
        // returns below.
        super.onClick(view);
        if (!AccountManager.getInstance().hasLoginHWAccount(this.context)) {
            LoginAccountUtil.loginAccountAndJumpToMainActivity(this.context, "blue_account_add");
            return;
        }
        // The login check must come first because canPayByBiometric reads the logged-in account's
        // user id.
        if (hasPrivaTraCards()) {
            showAlreadyAddedDialog();
            return;
        }
        if (!canPayByBiometric()) {
            showSetBiometricsDialog();
            return;
        }
        openBlueAccountVerify();
    }

    /**
     * True if fingerprint payment or face payment is available for the user id; face is only
     * queried when fingerprint returns false.
     */
    private boolean canPayByBiometric() {
        String accountName = MineInitParamManager.getInstance(this.context).getLoginAccount().getUserId();
        return FingerInfoController.canPayByFingerPrint(accountName) || WalletInfoManager.canPayByFace(accountName);
    }

    private void showAlreadyAddedDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setShowingOnClick(false);
        dialog.setMessage(this.context.getResources().getString(R.string.blue_add_account_already_added));
        dialog.setNegativeButton(this.context.getResources().getString(R.string.hwpay_about_know), BlueAccountAddListener::onDismissClick);
        dialog.show();
    }

    /**
     * A null list counts as empty, so the already-added dialog shows only when one or more cards
     * are returned.
     */
    private boolean hasPrivaTraCards() {
        List<PrivaTraCardInfo> list = PrivaTraService.getCardList();
        if (list == null) {
            return false;
        }
        return list.size() >= 1;
    }


    /**
     * The negative button runs an empty handler, while the positive button leads to
     * openPaymentSettings through onSetBiometricsConfirmed.
     */
    private void showSetBiometricsDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setShowingOnClick(false);
        dialog.setMessage(this.context.getResources().getString(R.string.blue_need_set_biometrics_message));
        dialog.setNegativeButton(this.context.getResources().getString(R.string.hwpay_dialog_no), BlueAccountAddListener::onNoopClick);
        dialog.setPositiveButton(this.context.getResources().getString(R.string.bankcard_unionpaymentcode_dialog_sure), this::onSetBiometricsConfirmed);
        dialog.show();
    }

    private void onSetBiometricsConfirmed(DialogInterface dialog, int which) {
        openPaymentSettings();
    }

    /**
     * Carries the init params from MineInitParamManager, sets is_need_biometric_verification to
     * true and fromActivity to BlueAccountAddActivity, then starts PaymentSettingsActivity through
     * SafeStartActivityUtil.
     */
    private void openPaymentSettings() {
        Intent intent = new Intent(this.context, PaymentSettingsActivity.class);
        ParamsEncryptUtil.setInitParamsToIntent(intent, MineInitParamManager.getInstance(this.context).getInitParams());
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_need_biometric_verification", true);
        bundle.putString("fromActivity", "BlueAccountAddActivity");
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this.context, intent);
    }

    private void openBlueAccountVerify() {
        PrivaTraService.openBlueAccountVerifyActivity(this.context);
        // Logged only after the verify activity has been requested.
        LogC.i(TAG, "finish,jump to BlueAccountVerifyActivity", false);
    }

    private static void onNoopClick(DialogInterface dialog, int which) {
        //empty method
    }
}
