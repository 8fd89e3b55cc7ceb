/*
 * Runs the cashier screen that follows the scan of a payment code. It checks the user's accounts
 * and the SDK unlock state, then passes the code to PrivaTraScanPayCodePresenter, either at once
 * or after the user is verified. The presenter reports back through the
 * IPrivaTraScanPayCodeCashierView methods, most of which move their work onto the UI thread. They
 * show the order, a QR-code web page, a result screen or a dialog, and most paths end in finish().
 * A static launch timestamp throttles startCashier. The PrivaTraTimeLimitation singleton holds the
 * unlock window shared across launches, and onDestroy resets it unless the QR-code web view was
 * opened.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.privatra.sdk.token.hms.BCTokenQRCodeResponse;
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeQRCodeResult;
import at.privatra.sdk.ui.web.business.models.BCUiWebPaymentData;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.DialogUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.PrivaTraCardManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraWebViewIntentData;
import com.huawei.wallet.business.privatra.impl.preseneter.impl.PrivaTraScanPayCodePresenter;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraTimeLimitation;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraTransactionCardUtil;
import com.huawei.wallet.business.privatra.impl.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.business.privatra.impl.view.inter.PrivaTraVerifyCallback;
import com.huawei.wallet.business.privatra.impl.view.inter.IPrivaTraScanPayCodeCashierView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.List;

public class PrivaTraScanPayCodeCashierActivity extends PrivaTraBaseActivity implements IPrivaTraScanPayCodeCashierView {
    public static final String EXTRA_PAYMENT_DATA = "payment_data";
    public static final String TAG = "PrivaTraScanPayCodeCashierActivity";
    public static final String EXTRA_PAY_CODE = "payCode";
    public static final int MIN_LAUNCH_INTERVAL = 2000;
    // Time of the last launch, used to ignore repeated launches within MIN_LAUNCH_INTERVAL.
    public static long lastLaunchTime;
    public TextView accountNameView;
    public ImageView bankIconView;
    public View orderDetailLayout;
    public TextView orderAmountView;
    public View payButton;
    public TextView merchantNameView;
    /**
     * Set only by showQrCode, so that onDestroy keeps the unlock window alive for the web view
     * that was opened.
     */
    public boolean webViewOpened = false;
    /**
     * Runs the delayed SDK lock that initData posts when it reuses an unlocked session.
     */
    public Handler mainHandler = new Handler();
    /**
     * Built with this activity as its view when the field is initialised, and detached in
     * onDestroy.
     */
    public PrivaTraScanPayCodePresenter presenter = new PrivaTraScanPayCodePresenter(this);

    public static PrivaTraScanPayCodePresenter getPresenter(PrivaTraScanPayCodeCashierActivity activity) {
        return activity.presenter;
    }

    public static void startCashier(Context context, BCUiWebPaymentData paymentData) {
        // A null payment or empty code returns without launching and without touching
        // lastLaunchTime, so a rejected call does not start a new throttle window.
        if (paymentData == null || TextUtils.isEmpty(paymentData.getCode())) {
            return;
        }
        // With a last launch at 10,000 ms, a call at 11,500 ms (1,500 ms later) is dropped and a
        // call at 12,100 ms goes through. The timestamp is updated only on launches that go
        // through.
        if (System.currentTimeMillis() - lastLaunchTime < MIN_LAUNCH_INTERVAL) {
            return;
        }
        lastLaunchTime = System.currentTimeMillis();
        Intent intent = new Intent(context, PrivaTraScanPayCodeCashierActivity.class);
        intent.putExtra(EXTRA_PAY_CODE, paymentData.getCode());
        // The full payment data travels with the code so that showResult can pass it on to the
        // success screen.
        intent.putExtra("payment_data", (Serializable) paymentData);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Unlike startCashier, this path is not throttled and adds no payment data, so a success
     * result later falls back to the generic result page.
     */
    public static void startCashierWithCode(Context context, String code) {
        Intent intent = new Intent(context, PrivaTraScanPayCodeCashierActivity.class);
        intent.putExtra(EXTRA_PAY_CODE, code);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    private void initView() {
        this.merchantNameView = (TextView) findViewById(com.huawei.wallet.business.privatra.R.id.merchant_name);
        this.orderAmountView = (TextView) findViewById(com.huawei.wallet.business.privatra.R.id.order_amount);
        this.accountNameView = (TextView) findViewById(com.huawei.wallet.business.privatra.R.id.account_name);
        this.bankIconView = (ImageView) findViewById(com.huawei.wallet.business.privatra.R.id.bank_icon);
        this.payButton = findViewById(com.huawei.wallet.business.privatra.R.id.pay_button);
        this.orderDetailLayout = findViewById(com.huawei.wallet.business.privatra.R.id.order_detail_layout);
    }

    private void initListener() {
        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Double taps and missing network stop the click here. The click is still recorded
                // for analytics before returning.
                if (PrivaTraScanPayCodeCashierActivity.this.isActionBlocked(PrivaTraScanPayCodeCashierActivity.this.payButton)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // An unlocked SDK goes straight to the presenter. Otherwise the user is verified
                // first, and the same stopScan call runs only after verification succeeds.
                if (PrivaTraSdkOperator.getInstance(PrivaTraScanPayCodeCashierActivity.this.getApplicationContext()).isUnlocked()) {
                    PrivaTraScanPayCodeCashierActivity.getPresenter(PrivaTraScanPayCodeCashierActivity.this).stopScan();
                    ViewClickInstrumentation.clickOnView(view);
                } else {
                    PrivaTraSdkOperator.getInstance(PrivaTraScanPayCodeCashierActivity.this.getApplicationContext()).startVerification(PrivaTraScanPayCodeCashierActivity.this, new PrivaTraVerifyCallback() {
                        @Override
                        public void onVerifySuccess() {
                            // Starting the window here lets later launches within it skip
                            // verification in initData.
                            PrivaTraTimeLimitation.getInstance().markStart();
                            PrivaTraScanPayCodeCashierActivity.getPresenter(PrivaTraScanPayCodeCashierActivity.this).stopScan();
                        }

                        @Override
                        public void onVerifyFailed() {
                            PrivaTraScanPayCodeCashierActivity.this.finish();
                            LogC.errorDefault(PrivaTraScanPayCodeCashierActivity.TAG, "verify failed");
                        }
                    });
                    ViewClickInstrumentation.clickOnView(view);
                }
            }
        });
    }

    private void initData() {
        String payCode = new SafeIntent(getIntent()).getStringExtra(EXTRA_PAY_CODE);
        List<PrivaTraCardInfo> cards = PrivaTraCardManager.getAllCardInfos();
        // The accounts are checked in order: no card opens the add-account dialog, and a suspended
        // first card opens the suspended dialog. Either way the code is never passed to the
        // presenter.
        if (cards.isEmpty()) {
            showAddAccountTip();
            return;
        }
        if (cards.get(0).isSuspended()) {
            showAccountSuspendedDialog();
            return;
        }
        // An unlocked SDK inside its time window reuses the session: the code is handed over at
        // once and a lock is scheduled for when the window ends.
        if (PrivaTraSdkOperator.getInstance(getApplicationContext()).isUnlocked() && !PrivaTraTimeLimitation.getInstance().isExpired()) {
            this.presenter.onCodeScanned(payCode);
            long remainingTime = PrivaTraTimeLimitation.getInstance().getRemainingTime();
            Handler handler = this.mainHandler;
            // The lock delay is never shorter than 2,000 ms. With 500 ms left the lock fires after
            // 2,000 ms, and with 30,000 ms left it fires after 30,000 ms.
            if (remainingTime < 2000) {
                remainingTime = 2000;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PrivaTraScanPayCodeCashierActivity.this.releaseSdkSession();
                }
            }, remainingTime);
            return;
        }
        // An SDK that is unlocked but whose window has expired is locked before verification
        // starts, so verification always begins from a locked state.
        if (PrivaTraSdkOperator.getInstance(getApplicationContext()).isUnlocked()) {
            PrivaTraSdkOperator.getInstance(getApplicationContext()).lockSdk();
        }
        PrivaTraSdkOperator.getInstance(getApplicationContext()).startVerification(this, new PrivaTraVerifyCallback() {
            @Override
            public void onVerifySuccess() {
                PrivaTraTimeLimitation.getInstance().markStart();
                // payCode is captured from initData, so the code passed here is the one read from
                // the launching intent.
                PrivaTraScanPayCodeCashierActivity.getPresenter(PrivaTraScanPayCodeCashierActivity.this).onCodeScanned(payCode);
            }

            @Override
            public void onVerifyFailed() {
                PrivaTraScanPayCodeCashierActivity.this.finish();
            }
        });
    }

    public final void showErrorDialog(String message) {
        // The dialog has a single confirm button, and confirming it closes the cashier.
        DialogUtil.showSimpleDialog(this, null, message, getString(com.huawei.wallet.old.R.string.hwpay_about_know), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PrivaTraScanPayCodeCashierActivity.this.onErrorDialogConfirmed(dialogInterface, i);
            }
        });
    }

    public final void showAddAccountDialog() {
        String message = getString(com.huawei.wallet.business.financialresource.R.string.global_bankcard_blue_code_add_account_tips);
        String negativeText = getString(com.huawei.pay.R.string.cancel);
        String positiveText = getString(com.huawei.wallet.old.R.string.hwpay_about_know);
        // The listeners follow the order of the button texts: cancel closes the cashier, and the
        // positive button opens account verification.
        DialogUtil.showDialogWithMessage(this, null, message, negativeText, positiveText,
                new DialogInterface.OnClickListener(){
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        PrivaTraScanPayCodeCashierActivity.this.onAddAccountCancelled(dialogInterface, i);
                    }
                },
                new DialogInterface.OnClickListener(){

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        PrivaTraScanPayCodeCashierActivity.this.onAddAccountConfirmed(dialogInterface, i);
                    }
                });
    }

    @Override
    public void showAccountSuspendedDialog() {
        // A single button whose listener closes the cashier once the user acknowledges the
        // suspension.
        DialogUtil.showDialogWithMessage(this, null,
                getString(com.huawei.wallet.business.financialresource.R.string.umps_retrun_error_18_message),
                getString(com.huawei.wallet.old.R.string.hwpay_about_know), null,
                new DialogInterface.OnClickListener(){
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        PrivaTraScanPayCodeCashierActivity.this.onPaymentDialogClosed(dialogInterface, i);
                    }
                }, null);
    }

    /**
     * No card can pay this order, so the user is asked to add an account.
     */
    @Override
    public void showProgress11() {
        // Goes through showAddAccountTip, so the dialog is shown on the UI thread even when the
        // presenter calls from another thread.
        showAddAccountTip();
    }

    @Override
    public void showAddAccountTip() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PrivaTraScanPayCodeCashierActivity.this.showAddAccountDialog();
            }
        });
    }

    public final void showOrderInfo(String merchantName, String amount, PrivaTraCardInfo accountInfo) {
        // 0 is View.VISIBLE; onBackPressed relies on this visibility to detect that an order is on
        // screen.
        this.orderDetailLayout.setVisibility(0);
        this.merchantNameView.setText(merchantName);
        this.orderAmountView.setText(amount);
        String displayName = accountInfo.getSdkCard().getDisplayName();
        String requestTag = "PrivaTraScanPayCodeCashierActivity_showOrderInfo_cardInfo";
        String cardNum = accountInfo.getCardNum();
        // A display name "Account" with card number "1234" becomes "Account(1234)"; with an empty
        // card number the name is shown alone.
        if (!TextUtils.isEmpty(cardNum)) {
            displayName = displayName + "(" + cardNum + ")";
        }
        this.accountNameView.setText(displayName);
        WalletImageRequest walletImageRequest = new WalletImageRequest(requestTag, BaseCommonContext.getInstance(), this.bankIconView);
        walletImageRequest.setUrl(accountInfo.getLogoHeaderUrl());
        // The bank logo gets 2dp rounded corners and shows bank_default_logo until the image has
        // loaded.
        walletImageRequest.setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dp2px(BaseCommonContext.getInstance(), 2.0f))).placeholder(R.drawable.bank_default_logo));
        WalletImageLoader.loadImage(walletImageRequest);
    }

    public final void hideLoading() {
        cancelProgress();
    }

    public final void showLoading(String message) {
        showProgress(message);
    }

    /**
     * Runs from the delayed task posted in initData, ending the reused session once its window has
     * passed.
     */
    private void releaseSdkSession() {
        PrivaTraSdkOperator.getInstance(getApplicationContext()).lockSdk();
    }

    @Override
    public void showCashier(final String merchantName, final String orderAmount, final PrivaTraCardInfo accountInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PrivaTraScanPayCodeCashierActivity.this.showOrderInfo(merchantName, orderAmount, accountInfo);
            }
        });
    }

    @Override
    public void showQrCode(BCTokenQRCodeResponse qrCodeResponse) {
        if (qrCodeResponse == null) {
            return;
        }
        PrivaTraWebViewIntentData privaTraWebViewIntentData = new PrivaTraWebViewIntentData();
        Context context = BaseCommonContext.getInstance();
        BCUiWebPageTypeQRCodeResult pageType = new BCUiWebPageTypeQRCodeResult(qrCodeResponse.getWebViewUrl(), true);
        // Without an application context no web view is started, but webViewOpened is still set
        // and the cashier still finishes.
        if (context != null) {
            privaTraWebViewIntentData.setPageType(pageType);
            Intent intent = new Intent(context, BlueAccountWebViewActivity.class);
            intent.putExtra("privatra_web_view_intent_data_key", privaTraWebViewIntentData);
            SafeStartActivityUtil.startActivity(context, intent);
        }
        this.webViewOpened = true;
        // webViewOpened must be set before finishing so that onDestroy does not reset the unlock
        // window.
        finishActivity();
    }

    @Override
    public void showResult(String merchantName, String amount, boolean paySuccessFlag) {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // The payment data from the intent is forwarded only on success; failure passes null.
        // Either way the cashier closes after handing over.
        if (paySuccessFlag) {
            BCUiWebPaymentData paymentData = (BCUiWebPaymentData) safeIntent.getParcelableExtra("payment_data");
            PrivaTraPayResultActivity.startSuccessResult(this, merchantName, amount, paymentData);
        } else {
            PrivaTraPayResultActivity.startFailedResult(this, merchantName, null);
        }
        finishActivity();
    }

    @Override
    public void showTip(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PrivaTraScanPayCodeCashierActivity.this.showErrorDialog(s);
            }
        });
    }

    @Override
    public void showPaymentFailed(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Shows the progress indicator with the given text on the UI thread, and
                // dismissDialog later cancels it.
                PrivaTraScanPayCodeCashierActivity.this.showLoading(s);
            }
        });
    }

    @Override
    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PrivaTraScanPayCodeCashierActivity.this.hideLoading();
            }
        });
    }

    @Override
    public void showError(String url) {
        // Empty or null URLs are ignored; any other URL is opened by an external app through
        // ACTION_VIEW.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SafeStartActivityUtil.startExternalActivity(this, new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    @Override
    public void finishActivity() {
        // A single exit point that the view callbacks and dialog handlers share.
        finish();
    }

    @HAInstrumented
    public final void onAddAccountCancelled(DialogInterface dialog, int which) {
        finishActivity();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onAddAccountConfirmed(DialogInterface dialog, int which) {
        Intent intent = new Intent(this, BlueAccountVerifyActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(67108864);
        String cardRefId = null;
        if (!TextUtils.isEmpty(cardRefId)) {
            intent.putExtra("cardRefId", cardRefId);
        }
        SafeStartActivityUtil.startActivity(this, intent);
        finishActivity();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onErrorDialogConfirmed(DialogInterface dialog, int which) {
        finishActivity();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onPaymentDialogClosed(DialogInterface dialog, int which) {
        finishActivity();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public boolean isResumeAllowed() {
        return true;
    }

    private boolean isActionBlocked(View view) {
        // A repeated click on the same view id blocks the action without any message. A missing
        // network blocks it and shows a toast.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return true;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // With order details on screen, backing out logs the cancellation and hands back to the
        // presenter's startScan before the default back handling.
        if (this.orderDetailLayout.getVisibility() == 0) {
            PrivaTraReportUtil.logInfo(TAG, "cancelPayment");
            this.presenter.startScan();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        this.presenter.detachView();
        // The scan-pay card id is cleared on every destroy.
        PrivaTraTransactionCardUtil.clearScanPayCardId();
        // Unless the QR-code web view took over, the unlock window is reset, so the next launch
        // has to verify again.
        if (!this.webViewOpened) {
            PrivaTraTimeLimitation.getInstance().reset();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing in onStop means that any move to the background ends the cashier and runs the
        // cleanup in onDestroy.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.nfc_name);
        setContentView(com.huawei.wallet.business.privatra.R.layout.activity_privatra_cashier_layout);
        initView();
        initListener();
        // initData runs last because it may call the presenter at once, and the presenter's
        // callbacks need the views and listeners already bound.
        initData();
    }
}
