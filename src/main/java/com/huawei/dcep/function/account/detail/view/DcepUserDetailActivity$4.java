/*
 * Handles the hard-wallet query result during account cancellation and decides the next step for
 * DcepUserDetailActivity. It stores the wallet AID on the activity and converts the balance. While
 * any balance remains, it stops cancellation with a dialog. With a zero balance, it starts a sync
 * if a pay password is known to be set, or else asks the user to set one. Dialog buttons reach the
 * private handlers through the static dispatch methods.
 */
package com.huawei.dcep.function.account.detail.view;

import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.model.DcepHardWalletInfo;
import com.huawei.dcep.base.presenter.walletinfo.aidlhardwalletinfo.DcepHardWalletInfoInterface;
import com.huawei.dcep.base.util.money.DcepMoneyUtil;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.trade.redpacket.util.RedpacketUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.wallet.logic.account.AccountManager;

import unnamed.SetPayPassClickListener;
import unnamed.SetPayPassDismissListener;

public class DcepUserDetailActivity$4 implements DcepHardWalletInfoInterface {
    /**
     * The owning screen, whose progress, dialogs, sync presenter and dcepAid field this callback
     * drives.
     */
    final DcepUserDetailActivity activity;

    DcepUserDetailActivity$4(final DcepUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void queryHardWalletStart() {
    }

    /**
     * Reached only after the soft-wallet step succeeded, with that step's progress still showing.
     */
    @Override
    public void queryHardWalletSuccess(DcepHardWalletInfo dcepHardWalletInfo) {
        // Stored before any branch, so the AID is already set when the final confirmation passes
        // it to the cancel screen as "dcep_aid".
        this.activity.dcepAid = dcepHardWalletInfo.getInstAid();
        // getWalletBal() is concatenated with "" to get text, "CNY" is removed, and the rest goes
        // through cashYuanString2FenInt, so the result can be compared with
        // RedpacketUtil.getLocalTotalAmount() below.
        long balance = DcepMoneyUtil.cashYuanString2FenInt((dcepHardWalletInfo.getWalletBal() + "")
                .replace("CNY", ""));
        if (balance > 0) {
            this.activity.cancelProgress();
            // A balance equal to the local red-packet total gets the acknowledge-only dialog; any
            // other positive balance gets the dialog that offers withdrawal. For example, balance
            // 500 and total 500 give the red-packet dialog, while 600 and 500 give the withdrawal
            // dialog.
            if (balance == RedpacketUtil.getLocalTotalAmount()) {
                this.activity.showCancelHongbaoDialog();
            } else {
                this.activity.showCancelBalanceDialog();
            }
        } else if (SecureUtil.hasPayPassSetted(AccountManager.getInstance().getAccountId()) || this.activity.isHaveSetPass()) {
            this.activity.syncPresenter.sync();
        } else {
            this.activity.cancelProgress();
            final HwDialogInterface hwDialog = WidgetBuilder.createDialog(this.activity);
            hwDialog.setTitle(R.string.dcep_cancel_dialog_title);
            hwDialog.setMessage(this.activity.
                    getResources().getString(R.string.dcep_set_huawei_pay_pwd_tips));
            hwDialog.setPositiveButton(R.string.dcep_ok, new SetPayPassClickListener(this, hwDialog));
            hwDialog.setNegativeButton(R.string.dcep_cancel, SetPayPassDismissListener.INSTANCE);
            // The dialog cannot be dismissed by touching outside, so the user must pick a button.
            hwDialog.setCanceledOnTouchOutside(false);
            hwDialog.show();
        }
    }

    /**
     * Closes the prompt and opens the pay-password setup guide for the current account;
     * cancellation has to be started again from the menu afterwards.
     */
    private void onSetPayPassConfirmed(HwDialogInterface hwDialog, DialogInterface dialog, int which) {
        hwDialog.dismiss();
        InitParams initParams = new InitParams();
        initParams.setAccountId(AccountManager.getInstance().getAccountId());
        SecureUtil.jumpToGuideSetPwd(this.activity, initParams.getAccountId(), initParams);
    }

    private static void dismissSetPayPassDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Ends the progress left over from the soft-wallet step and shows only a generic error toast.
     */
    @Override
    public void queryHardWalletFailed(String etc, String message) {
        this.activity.cancelProgress();
        ToastUtils.showToast(R.string.dcep_query_wallet_info_error);
    }

    // Entry points used by the separate listener classes
    public static void dispatchSetPayPassConfirm(DcepUserDetailActivity$4 callback, HwDialogInterface hwDialog,
            DialogInterface dialog, int which) {
        callback.onSetPayPassConfirmed(hwDialog, dialog, which);
    }

    public static void dispatchSetPayPassDismiss(DialogInterface dialog, int which) {
        dismissSetPayPassDialog(dialog, which);
    }
}
