/*
 * Pays through WeChat Pay using the WXPayManager SDK. prePay requires the WeChat package to be
 * installed, then either approves at once or first shows a one-button pay-method dialog, depending
 * on the activity's dialog flag and a stored remind preference. pay2 hands the order's WeChat pay
 * info to WXPayManager with this object as listener. The success, cancel and fail callbacks become
 * calls on the inherited payCallback when it is set.
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayManager;

public class WXPayInstance extends BasePayInstance implements WXPayCallback {
    public static final String LOG_TAG = "WXPayInstance";
    /**
     * Once this preference is true, prePay skips the pay-method dialog; building the dialog view
     * sets it to true and tapping the dialog's row toggles it.
     */
    public static final String REMIND_PREF_KEY = "nfc_buscard_remind";
    /**
     * Read once in the constructor, so later changes to the activity's flag do not affect this
     * instance.
     */
    public boolean payMethodDialogEnabled;

    public WXPayInstance(BusPayBaseActivity activity, String source) {
        super(activity, source);
        this.payMethodDialogEnabled = activity.isPayMethodDialogShown();
    }

    @Override
    public String getPayType() {
        return "wechat";
    }

    @Override
    public void querySupport(QuerySupportCallback callback) {
    }

    @Override
    public void setAfterPayCallback(AfterPayCallback callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void pay2(PayCallback callback, TrafficOrder order) {
        // A false return from the SDK is only logged, and no PayCallback result follows; the
        // callback argument is not stored here.
        boolean result = WXPayManager.getInstance().pay(order.getWXPayInfo(), this);
        LogC.info(LOG_TAG, "applyIssueOrderCallback, wxpay start");
        if (!result) {
            LogC.error(LOG_TAG, "applyRechargeOrderCallback, wxpay is fail");
        }
    }

    @Override
    public void prePay(PrePayCallback callback) {
        // Without the WeChat app an error dialog is shown and prePay returns without calling the
        // PrePayCallback.
        if (!PackageUtil.isPackageInstalled(this.contextRef.get(), "com.tencent.mm")) {
            BusPayBaseActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.showErrorDialog(activity.getString(R.string.huaweipay_note), activity.getString(R.string.huaweipay_wechat_pay_err_tips));
            }
            return;
        }
        boolean openRemindDialog = NFCPreferences.getInstance(this.contextRef.get()).getBoolean(REMIND_PREF_KEY, false);
        LogC.info(LOG_TAG, "onSelectedCallback paymethod is openPayMethodDialog " + this.payMethodDialogEnabled);
        LogC.info(LOG_TAG, "onSelectedCallback paymethod is remind " + openRemindDialog);
        // Dialog disabled, or remind already true, gives PREPAY_OK at once; only an enabled dialog
        // with remind false shows the dialog.
        if (!this.payMethodDialogEnabled || openRemindDialog) {
            callback.onPrePayResult(0);
        } else {
            showPayMethodDialog(callback);
        }
    }

    /**
     * The dialog is made non-cancelable and given only a positive button, which reports PREPAY_OK
     * through onConfirmClick; nothing is shown when the context is gone.
     */
    public final void showPayMethodDialog(PrePayCallback callback) {
        Context context = this.contextRef.get();
        if (context != null) {
            HwDialogInterface dialog = WidgetBuilder.createDialog(context);
            dialog.setMessage(context.getString(R.string.nfc_bus_paymethod_dialog_message));
            dialog.setCancelable(false);
            dialog.setCustomContentView(createPayMethodView(context));
            dialog.setPositiveButton(context.getString(R.string.nfc_cvv_code_introduction_ok), (dialogInterface, which) -> onConfirmClick(callback, dialogInterface, which));
            dialog.show();
        }
    }

    private View createPayMethodView(Context context) {
        // Building the view already stores remind as true and checks the box, so even without a
        // tap the dialog is skipped on the next prePay. The checkbox itself is not clickable; the
        // whole row toggles it instead.
        View view = LayoutInflater.from(context).inflate(R.layout.transportation_buscard_recharge_wxpay_dialog_layout, null);
        RelativeLayout wechatpayRl = (RelativeLayout) view.findViewById(R.id.transportation_buscard_wxpay_rl);
        CheckBox remindCheckBox = (CheckBox) view.findViewById(R.id.transportation_buscard_wxpay_checkbox);
        remindCheckBox.setChecked(true);
        NFCPreferences.getInstance(context).putBoolean(REMIND_PREF_KEY, true);
        remindCheckBox.setClickable(false);
        wechatpayRl.setOnClickListener((v) -> onRemindCheckClick(remindCheckBox, context, v));
        return view;
    }

    @HAInstrumented
    public static void onRemindCheckClick(CheckBox remindCheckBox, Context context, View view) {
        if (remindCheckBox.isChecked()) {
            remindCheckBox.setChecked(false);
            NFCPreferences.getInstance(context).putBoolean(REMIND_PREF_KEY, false);
        } else {
            remindCheckBox.setChecked(true);
            NFCPreferences.getInstance(context).putBoolean(REMIND_PREF_KEY, true);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onConfirmClick(PrePayCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onPrePayResult(0);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onWXPayComplete(PayResp result) {
        // Only logs the response code, or "failed" for a null response; outcomes reach the
        // PayCallback through the success, cancel and fail callbacks below.
        LogC.info(LOG_TAG, "onWXPayComplete " + (result == null ? "failed" : Integer.valueOf(result.errCode)));
    }

    @Override
    public void onWXPaySuccess() {
        if (this.payCallback != null) {
            this.payCallback.onPayResult(0, getPayType() + "PaySuccess");
        }
    }

    @Override
    public void onWXPayCancel() {
        if (this.payCallback != null) {
            this.payCallback.onPayResult(2, getPayType() + "PayCancel");
        }
    }

    @Override
    public void onWXPayFail(int code) {
        if (this.payCallback != null) {
            if (code == -9999) {
                this.payCallback.onPayResult(2, getPayType() + "PayCancel");
            } else {
                this.payCallback.onPayResult(1, getPayType() + "PayFail");
            }
        }
    }
}
