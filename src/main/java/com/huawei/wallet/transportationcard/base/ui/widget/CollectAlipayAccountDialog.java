/*
 * Shows a platform dialog whose custom content is a CollectAlipayAccountView, and turns that
 * view's input into a confirmed account string. The view's text watcher drives the confirm
 * button's enabled state through updateConfirmEnabled. Pressing confirm asks the view for a
 * validated value and hands it to confirmListener only when it is non-empty. Cancel runs the
 * caller's listener and then dismisses. The setters return this so they can be chained before
 * show, and show moves itself onto the UI thread when needed.
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * Collect Alipay account information dialog
 *
 */
public class CollectAlipayAccountDialog {

    public final HwDialogInterface dialog;

    /**
     * Built in the constructor and handed to the dialog in initView; every confirm reads the
     * account from here.
     */
    public final CollectAlipayAccountView view;

    public DialogInterface.OnClickListener cancelListener;

    /**
     * May stay null, in which case a valid confirm still dismisses the dialog but reports the
     * account to nobody.
     */
    public onConfirmBtnClickListener confirmListener;

    public CollectAlipayAccountDialog(Activity activity) {
        this.dialog = WidgetBuilder.createDialog(activity, 1);
        this.view = new CollectAlipayAccountView(activity);
        // Runs last because initView uses both dialog and view, and both must already be assigned.
        this.initView(activity);
    }

    public final void initView(Activity activity) {
        // Update the confirm button status based on the parameter verification status.
        this.view.setBtnEnableListener(this::updateConfirmEnabled);
        // A tap outside the dialog does not close it, so the dialog closes only through its two
        // buttons' handlers.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCustomContentView(this.view);
        this.dialog.setShowingOnClick(true);
        this.dialog.setNegativeButton(BaseCommonContext.getContext().getString(R.string.nfc_cancel), this::onCancelClick);
        this.dialog.setPositiveButton(BaseCommonContext.getContext().getString(R.string.wallet_camera_confirm),
            this::onConfirmClick);
        HwDialogUtil.styleConfirmButton(this.dialog);
        // Confirm starts disabled and stays so until the view's watcher reports all three inputs
        // non-blank.
        HwDialogUtil.setPositiveButtonEnabled(this.dialog, false);
    }

    /**
     * Called by the view's text watcher: false when the field just edited is blank, true once all
     * three inputs are non-blank.
     */
    public final void updateConfirmEnabled(Boolean enabled) {
        HwDialogUtil.setPositiveButtonEnabled(this.dialog, enabled);
    }

    @HAInstrumented
    public final void onCancelClick(DialogInterface dialogInterface, int which) {
        if (this.cancelListener != null) {
            // The caller's listener runs before dismiss, so it still sees the dialog showing.
            this.cancelListener.onClick(dialogInterface, which);
        }
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        // Reports the click to analytics only after the click has been handled.
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public final void onConfirmClick(DialogInterface dialogInterface, int which) {
        this.handleConfirm(dialogInterface, this.view);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Same confirm path as onConfirmClick; it is installed when setPositiveButton replaces the
     * button text, so the custom label keeps the validation behaviour.
     */
    @HAInstrumented
    public final void onCustomPositiveClick(DialogInterface dialogInterface, int which) {
        this.handleConfirm(dialogInterface, this.view);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public final void handleConfirm(DialogInterface dialogInterface, CollectAlipayAccountView accountView) {
        // Validates format and confirmation match; on failure the view shows an error and returns
        // an empty string.
        String account = accountView.getValidAccount();
        if (!StringUtil.isEmpty(account, true)) {
            // Only a valid account closes the dialog here; an invalid one leaves it open with the
            // view's error text showing.
            dialogInterface.dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm(account);
            }
        }
    }

    public void setConfirmListener(onConfirmBtnClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * An empty title is ignored, keeping whatever the layout shows.
     */
    public CollectAlipayAccountDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title) && this.view != null) {
            this.view.setTitle(title);
        }
        return this;
    }

    /**
     * Empty content is passed on; the view itself ignores it.
     */
    public CollectAlipayAccountDialog setTipContent1(String content) {
        if (this.view == null) {
            return this;
        }
        this.view.setTipContent1(content);
        return this;
    }

    public CollectAlipayAccountDialog setTipContent2(String content) {
        if (this.view == null) {
            return this;
        }
        this.view.setTipContent2(content);
        return this;
    }

    public CollectAlipayAccountDialog setPositiveButton(String content) {
        if (!TextUtils.isEmpty(content) && this.dialog != null) {
            // Replaces both the label and the handler, wiring the new button to
            // onCustomPositiveClick.
            this.dialog.setPositiveButton(content, this::onCustomPositiveClick);
        }
        return this;
    }

    public void show() {
        // Shows directly on the UI thread, otherwise posts the show call there.
        if (UIUtil.isOnUiThread()) {
            this.dialog.show();
        } else {
            UIUtil.runOnUiThread(this.dialog::show);
        }
    }

    public void setCancelListener(DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Receives the "account|name" string built by CollectAlipayAccountView.getAccount.
     */
    public interface onConfirmBtnClickListener {
        void onConfirm(String alipayAccount);
    }
}
