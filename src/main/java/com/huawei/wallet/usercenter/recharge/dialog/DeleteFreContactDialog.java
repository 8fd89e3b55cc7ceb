/*
 * Asks the user to confirm removing a frequent contact, and on confirmation deletes it on the
 * server and closes the activity. createDialog must be called first, because show and
 * dismissDialog do nothing while the dialog is null. The cancel button reports an event and
 * dismisses the dialog. The confirm button dismisses the dialog, runs deleteContact on a pool
 * thread, and reports the confirmation when the host is a FrequentContactManagerActivity.
 */
package com.huawei.wallet.usercenter.recharge.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.usercenter.recharge.FrequentContactManagerActivity;
import com.huawei.wallet.usercenter.recharge.model.FrequentContact;
import com.huawei.wallet.usercenter.recharge.repo.LifeServiceRepo;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.walletmain.R;

/**
 * 删除联系人
 */
public class DeleteFreContactDialog {
    public static final String TAG = "DeleteFreContactDialog";

    public final Activity activity;

    public final FrequentContact contact;

    public HwDialogInterface dialog;

    /**
     * Bound to the main looper so that activity.finish runs on the UI thread even though
     * deleteContact runs on a pool thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public DeleteFreContactDialog(final Activity activity, FrequentContact frequentContact) {
        this.activity = activity;
        this.contact = frequentContact;
    }

    @HAInstrumented
    public static void onNegativeClick(DialogInterface dialogInterface, int position) {
        RechargeCenterDataUtil.reportEventWithParam("wallet_recharge_commonlyUsedNo_006", "wallet_recharge_commonlyUsedNo_006003");
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, position);
    }

    /**
     * 释放Dialog
     */
    public void dismissDialog() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * 创建删除联系人对话框
     */
    public void createDialog() {
        dialog = WidgetBuilder.createDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.delete_contact_dialog, null);
        dialog.setCustomContentView(view);
        String notOftenUseMsg = activity.getResources().getString(R.string.wb_cancel);

        dialog.setNegativeButton(notOftenUseMsg, (dialogInterface, i) -> {
            onNegativeClick(dialogInterface, i);
        });

        String saveCardMsg = activity.getResources().getString(R.string.huaweipay_input_cvv2_info_confirm);
        dialog.setPositiveButton(saveCardMsg, DeleteFreContactDialog.this::onPositiveClick);
    }

    /**
     * 删除联系人方法
     */
    public final void deleteContact() {
        LifeServiceRepo lifeServiceRepo = new LifeServiceRepo();
        // The server response is returned directly from this call, so the method must stay off the
        // main thread.
        CardServerBaseResponse cardServerBaseResponse = lifeServiceRepo.deleteFrequentContact(contact.getPhoneNumber());

        // Any return code other than 0 counts as failure: a failure toast is shown, the server
        // description is reported, and the activity stays open.
        if (cardServerBaseResponse.getReturnCode() != 0) {
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.contact_delete_failed));
            RechargeCenterDataUtil.reportFailEvent("wallet_recharge_commonlyUsedNo_006", "wallet_recharge_commonlyUsedNo_006003", cardServerBaseResponse.getReturnDesc());

        } else {
            ToastManager.showToastText(activity, activity.getResources().getString(R.string.contact_delete_success));
            RechargeCenterDataUtil.reportSuccessEvent("wallet_recharge_commonlyUsedNo_006", "wallet_recharge_commonlyUsedNo_006003");
            // On success, finishing the activity is delayed by 1000 ms and posted to the main
            // thread.
            handler.postDelayed(activity::finish, 1000);
        }
    }

    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialogInterface, int position) {
        dialogInterface.dismiss();
        // The network deletion goes to the thread pool instead of running on the UI thread inside
        // the click callback.
        ThreadPoolFactory.execute(10010, TAG, "delete_contact", this::deleteContact);
        reportDeleteConfirm(activity);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, position);
    }

    public final void reportDeleteConfirm(Activity activity) {
        // For any other activity type no confirm event is sent.
        if (activity instanceof FrequentContactManagerActivity) {
            ((FrequentContactManagerActivity) activity).reportEvent("event_id_contact_delete_confirm", "click");
        }
    }

    /**
     * 展示删除联系人对话框
     */
    public void show() {
        if (dialog == null) {
            return;
        }
        // This check stops the dialog from being shown a second time while it is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
