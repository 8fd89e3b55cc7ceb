/*
 * Hosts a RealNameView as the custom content of a dialog and wires the view's callbacks to the
 * dialog's buttons. The view's enable listener drives the positive button, its visibility listener
 * the button row, and its success callback dismisses the dialog and notifies confirmListener. show
 * starts the identity lookup, shows the dialog and hides the buttons until the view reports its
 * form is ready; the positive button, default or custom, only calls validateAndSubmit. The
 * builder-style setters return this for chaining and belong before show, since the view reads its
 * flags when the lookup completes.
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.UIUtil;

public class RealNameViewDialog implements RealNameView.VerifySuccessCallBack {

    public final HwDialogInterface dialog;

    public final RealNameView realNameView;

    /**
     * Notified after a successful verification, right after the dialog is dismissed; may be null.
     */
    public OnRealNameConfirmListener confirmListener;

    public RealNameViewDialog(Activity activity) {
        dialog = WidgetBuilder.createDialog(activity, 1, true);
        realNameView = new RealNameView(activity);
        initDialog();
    }

    public final void initDialog() {
        // RealNameView reports its computed state through these method references, so the dialog
        // holds no validation logic of its own.
        realNameView.setBtnEnableListener(this::setConfirmEnabled);
        realNameView.setBtnVisibilityListener(this::setConfirmVisible);
        realNameView.setVerifySuccess(this);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCustomContentView(realNameView);
        dialog.setShowingOnClick(true);

        // The default negative button only dismisses; setNegativeButton can replace it.
        dialog.setNegativeButton(BaseCommonContext.getInstance().getString(R.string.nfc_cancel),
                new HwDialogUtil.DialogDismiss());

        dialog.setPositiveButton(BaseCommonContext.getInstance().getString(R.string.wallet_camera_confirm),
                this::onConfirmClick);

        HwDialogUtil.setButtonTextSize(dialog, DialogInterface.BUTTON_POSITIVE, 1, 16.0F);
        HwDialogUtil.setButtonTextSize(dialog, DialogInterface.BUTTON_NEGATIVE, 1, 16.0F);
        HwDialogUtil.styleConfirmButton(dialog);
        // The positive button starts disabled; RealNameView enables it through setConfirmEnabled
        // once its inputs are complete.
        HwDialogUtil.setPositiveButtonEnabled(dialog, false);
    }

    public final void setConfirmEnabled(Boolean enabled) {
        HwDialogUtil.setPositiveButtonEnabled(dialog, enabled);
    }

    @HAInstrumented
    public final void onConfirmClick(DialogInterface dialogInterface, int witch) {
        confirmRealName();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, witch);
    }

    @HAInstrumented
    public final void onCustomConfirmClick(DialogInterface dialogInterface, int witch) {
        confirmRealName();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, witch);
    }

    public final void showDialog() {
        // Runs on the UI thread; the button row is hidden right after showing and returns when
        // showVerifiedState reports visibility true.
        realNameView.startRealNameAuth();
        dialog.show();
        setConfirmVisible(false);
    }

    public final void confirmRealName() {
        realNameView.validateAndSubmit();
    }

    public RealNameViewDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title) && realNameView != null) {
            realNameView.setTitle(title);
        }
        return this;
    }

    public RealNameViewDialog setTip(String tip) {
        if (!TextUtils.isEmpty(tip) && realNameView != null) {
            realNameView.setTip(tip);
        }
        return this;
    }

    public RealNameViewDialog setTip(SpannableString tip) {
        if (!TextUtils.isEmpty(tip) && realNameView != null) {
            realNameView.setTip(tip);
        }
        return this;
    }

    public RealNameViewDialog setNeedCollectPhoneNo(boolean needCollectPhoneNo) {
        if (realNameView != null) {
            realNameView.setNeedCollectPhoneNo(needCollectPhoneNo);
        }
        return this;
    }

    public RealNameViewDialog setNeedVerifyPhone(boolean needVerifyPhone) {
        if (realNameView != null) {
            realNameView.setNeedVerifyPhone(needVerifyPhone);
        }
        return this;
    }

    public RealNameViewDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public RealNameViewDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public final void setConfirmVisible(boolean visible) {
        HwDialogUtil.setButtonRowVisible(dialog, visible);
    }

    public void show() {
        // Same steps as showDialog, run directly on the UI thread or posted there from any other
        // thread.
        if (UIUtil.isOnUiThread()) {
            realNameView.startRealNameAuth();
            dialog.show();
            setConfirmVisible(false);
        } else {
            UIUtil.runOnUiThread(this::showDialog);
        }
    }

    @Override
    public void onVerifySuccess() {
        // Called by RealNameView on the UI thread after verification succeeds, whether through a
        // confirm request or because both fields were prefilled.
        dialog.dismiss();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public interface OnRealNameConfirmListener {
        void onConfirm();
    }

    /**
     * The custom cancel handler reuses OnRealNameConfirmListener: the listener runs first, then
     * the dialog is dismissed and the click is reported.
     */
    public RealNameViewDialog setNegativeButton(String negativeText, OnRealNameConfirmListener listener) {
        if (!TextUtils.isEmpty(negativeText) && dialog != null) {
            dialog.setNegativeButton(negativeText, (dialogInterface, witch) -> {
                handleCancelClick(listener, dialogInterface, witch);
            });
        }
        return this;
    }

    /**
     * A custom positive button keeps the default behaviour, running validation through
     * onCustomConfirmClick.
     */
    public RealNameViewDialog setPositiveButton(String positiveText) {
        if (!TextUtils.isEmpty(positiveText) && dialog != null) {
            dialog.setPositiveButton(positiveText, this::onCustomConfirmClick);
        }
        return this;
    }

    @HAInstrumented
    public static void handleCancelClick(OnRealNameConfirmListener listener, DialogInterface dialogInterface,
            int witch) {
        // A null listener only dismisses the dialog.
        if (listener != null) {
            listener.onConfirm();
        }

        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, witch);
    }

    public void setConfirmBtnListener(OnRealNameConfirmListener listener) {
        this.confirmListener = listener;
    }
}
