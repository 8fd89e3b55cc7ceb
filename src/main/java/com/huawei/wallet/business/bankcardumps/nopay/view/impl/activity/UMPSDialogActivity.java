/*
 * Asks the user, in a dialog that cannot be cancelled, whether to continue or reject a QR code
 * payment passed in through the launching intent, and shows the amount when both amount and
 * currency are given. Either button dismisses the dialog and hands the choice to a pool thread,
 * which builds an identify request and calls the server synchronously. A rejection or a successful
 * reply closes the page. A failed reply travels through messageHandler to the main thread, which
 * shows an error dialog and closes the page once it is confirmed. The fields read in onCreate are
 * the state the background request reads later.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.UMPSIdentifyInformationRequest;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;

public class UMPSDialogActivity extends BaseReportFragmentActivity {
    public static final String TAG = "UMPSDialogActivity";
    /**
     * Status values sent to the server; STATUS_REJECTED also serves as the reject code.
     */
    public static final String STATUS_CONTINUING = "CONTINUING";
    public static final String STATUS_REJECTED = "REJECTED";
    /**
     * These are read from the intent in onCreate and sent unchanged in the identify request from
     * the pool thread.
     */
    public String cardRefId;
    public HwDialogInterface dialog;
    public String emvPayload;
    public String barcodePayload;
    public String trxAmount;
    public String trxCurrency;
    // Shows the server's error message on the main thread and closes the page once confirmed.
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @HAInstrumented
        public final void onErrorConfirmClick(HwDialogInterface errorDialog, DialogInterface dialogInterface, int which) {
            errorDialog.dismiss();
            UMPSDialogActivity.this.finish();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }

        @Override
        public void handleMessage(Message message) {
            // A reply can arrive after the page has started closing, so no dialog is built on a
            // finishing activity.
            if (UMPSDialogActivity.this.isFinishing()) {
                LogC.info(TAG, "activity isFinishing", false);
                return;
            }
            String errorMessage = (String) message.obj;
            HwDialogInterface errorDialog = WidgetBuilder.createDialog(UMPSDialogActivity.this);
            // Neither back nor an outside tap dismisses the error, so the confirm button is the
            // only way out, and it also closes the page.
            errorDialog.setCancelable(false);
            errorDialog.setMessage(errorMessage);
            errorDialog.setPositiveButton(R.string.alert_dialog_delivery_address_expired_confirm,
                    (dialogInterface, which) -> onErrorConfirmClick(errorDialog, dialogInterface, which));
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.show();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Locks the page to portrait, since 1 is the portrait orientation constant.
        setRequestedOrientation(1);
        setContentView(R.layout.nfc_download_dialog);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.emvPayload = safeIntent.getStringExtra("emvCpqrcPayload");
        this.barcodePayload = safeIntent.getStringExtra("barcodeCpqrcPayload");
        this.cardRefId = safeIntent.getStringExtra("cardRefId");
        this.trxAmount = safeIntent.getStringExtra("trxAmt");
        this.trxCurrency = safeIntent.getStringExtra("trxCurrency");
        // The dialog is built only after all extras are read, because its message uses trxAmount
        // and trxCurrency.
        showConfirmDialog(this);
        UiUtil.setThemeByGray(this, true);
        KeyguardUtil.setShowWhenLocked(this);
    }

    public final void identifyInformation(final String status) {
        // Moves the blocking server call off the main thread; sendIdentifyInformation handles the
        // result itself.
        ThreadPoolFactory.execute(10010, TAG, "identifyInformation",
                (WalletRunnable) () -> sendIdentifyInformation(status));
    }

    // Reports the user's choice to the server; a rejection closes the page without waiting for the result.
    public final void sendIdentifyInformation(String status) {
        UMPSIdentifyInformationRequest request = new UMPSIdentifyInformationRequest();
        // In restricted mode the request goes out without a device ID or model.
        if (!CommonUtil.isRestrictedMode()) {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(this));
            request.setDeviceModel(PhoneDeviceUtil.getDeviceModel(this));
        }
        request.setEmvCpqrcPayload(this.emvPayload);
        request.setBarcodeCpqrcPayload(this.barcodePayload);
        request.setStatus(status);
        if ("REJECTED".equals(status)) {
            request.setRejectCode(STATUS_REJECTED);
        }
        request.setCardRefId(this.cardRefId);
        // The request carries either the secure element's app version or the account's user ID,
        // never both, depending on whether updateCardState(0, false) returns true.
        if (ESEInfoManager.getInstance(this).updateCardState(0, false)) {
            request.setAppVersion(ESEApiFactory.createEseApi(this).getAppVersion());
        } else {
            request.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
        }
        // This is a synchronous call on the pool thread; its outcome decides whether the page
        // closes directly or through an error dialog.
        BaseResponse response = UmpsNoPayDataModel.getServerApi().identifyInformation(request);
        // A rejection closes the page whatever the server returned, so a failed reject report is
        // never shown to the user.
        if (STATUS_REJECTED.equals(status)) {
            finish();
        } else if (response.getReturnCode() != 0) {
            // The error text is posted rather than shown here because the dialog is built on the
            // main looper, where messageHandler runs.
            Message message = new Message();
            message.obj = response.getErrorInfo().getErrorMessage();
            this.messageHandler.sendMessage(message);
        } else {
            finish();
        }
    }

    @HAInstrumented
    public final void onContinueClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the request starts, so no prompt stays open while the
        // server call runs.
        this.dialog.dismiss();
        identifyInformation(STATUS_CONTINUING);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onRejectClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
        identifyInformation(STATUS_REJECTED);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public final void showConfirmDialog(Context context) {
        this.dialog = WidgetBuilder.createDialog(context);
        this.dialog.setCancelable(false);
        // If either value is empty, the dialog shows only the two buttons with no message.
        // Otherwise CurrencyUtil formats the amount in that currency and the result is inserted
        // into the paycode template.
        if (!TextUtils.isEmpty(this.trxAmount) && !TextUtils.isEmpty(this.trxCurrency)) {
            this.dialog.setMessage(String.format(Locale.ENGLISH, getResources().getString(R.string.bankcard_umps_dialog_paycode), CurrencyUtil.formatAmount(this.trxAmount, this.trxCurrency)));
        }
        this.dialog.setPositiveButton(context.getString(R.string.hwpay_account_info_init_cancel_continue),
                (dialogInterface, i) -> onContinueClick(dialogInterface, i))
                .setNegativeButton(context.getString(R.string.cs_cancel),
                        (dialogInterface, i) -> onRejectClick(dialogInterface, i));
        // Back and outside taps are ignored, so the page only proceeds through one of the two
        // buttons.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        LogC.info(TAG, "setDefaultCardTipDialogl show", false);
    }
}
