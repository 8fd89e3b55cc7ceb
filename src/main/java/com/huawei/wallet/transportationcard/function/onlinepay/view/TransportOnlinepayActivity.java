/*
 * Shows a confirmation screen for a transit card service request (online payment, AAVS activation,
 * refund or proactive top-up) and returns the payment-password verdict to the caller. onCreate
 * wires the views, reads the request from intent extras plus the issuer record and the card's
 * balance, then fills the screen according to the service type. Pressing the action button, or
 * opening a proactive top-up, enters verifyPayPassOrSetup. That method either verifies the payment
 * password, prompts the user to set one up, or first queries wallet info and re-enters itself from
 * the query callback. Each exit path finishes with RESULT_OK and an AuthResultCode extra: 0
 * verified, 1 verification failed, 2 closed by the user.
 */
package com.huawei.wallet.transportationcard.function.onlinepay.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;

public class TransportOnlinepayActivity extends BaseActivity {
    /**
     * key for issuerId
     */
    public static final String KEY_ISSUER_ID = "issuerID";
    /**
     * key for amount
     */
    public static final String KEY_AMOUNT = "amount";
    /**
     * key for currency
     */
    public static final String KEY_CARD_CURRENCY = "cardCurrency";
    /**
     * key for service type
     */
    public static final String KEY_BIZ_TYPE = "bizType";
    /**
     * key for product description
     */
    public static final String KEY_PRODUCT_DESC = "productDesc";
    /**
     * key for result
     */
    public static final String KEY_AUTH_RESULT_CODE = "AuthResultCode";
    /**
     * hk currency
     */
    public static final String HK_CURRENCY_SYMBOL = "HK$";
    /**
     * Shares its value with the dialog id that showDialogTip uses and onAlertDialogPositiveClick
     * checks.
     */
    public static final int REQUEST_CODE_SET_PAY_PASS = 100;
    /**
     * log tag
     */
    public static final String LOG_TAG = "TransOnlinepayActivity";
    /**
     * service type. common online payment
     */
    public static final String TYPE_ONLINE_PAYMENT = "OCL-ONLINEPAYMENT";
    /**
     * service type. activate AAVS card
     */
    public static final String TYPE_AAVS_ACTIVATE = "OCL-AAVS-ACTIVATE";
    /**
     * service type. refund traffic money
     */
    public static final String TYPE_REFUND = "OCL-REFUND";
    /**
     * service type. traffic proactive topup
     */
    public static final String TYPE_PROACTIVE_TOPUP = "OCL-PROACTIVE-TOPUP";
    public IssuerInfoItem issuerInfoItem;
    public CardProductInfoItem cardProductInfoItem;
    public RelativeLayout contentWrapper;
    public LinearLayout amountWrapper;
    public TextView currencyUnitView;
    public TextView amountView;
    public TextView infoTitleView;
    public TextView infoContentView;
    public TextView infoContentDescView;
    public TextView payMethodContentView;
    public TextView payMethodContentDescView;
    public ImageView finishIconView;
    public TextView actionButton;
    public String issuerId;
    public String issuerName;
    public CurrencyBean currencyBean;
    public String amountText;
    public String bizType;
    public String productDesc;
    public String cardBalanceText;
    public String cardCurrency;
    /**
     * Chooses the set-up-password dialog branch in verifyPayPassOrSetup once set; cleared nowhere
     * in this class, so it lasts for the activity's lifetime.
     */
    public boolean walletInfoQueryFailed = false;

    private void startWalletInfoQuery() {
        // Prefers the live account id and falls back to the cached one; e.g. live null and cached
        // "u1" queries with "u1".
        String userId = AccountManager.getInstance().getUserId();
        String userIdFromPrefs = AccountManager.getInstance().getCachedUserId(this);
        if (userId != null || userIdFromPrefs != null) {
            LogC.infoWithFlag(LOG_TAG, "start queryWalletInfo", false);
            if (userId == null) {
                userId = userIdFromPrefs;
            }
            queryWalletInfo(userId, 17408);
        } else {
            // Neither id is known, so the progress shown by verifyPayPassOrSetup is dismissed and
            // no query callback will arrive.
            cancelProgress();
        }
    }

    private void verifyPayPassOrSetup() {
        final String userId = AccountManager.getInstance().getUserId();
        // When the stored flag is true, finger data is refreshed first and the password prompt is
        // shown only from the callback; on cancel nothing is shown and the screen stays open.
        if (NFCPreferences.getInstance(this).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.infoWithFlag(TransportOnlinepayActivity.LOG_TAG, "updateAllFinger cancel.", false);
                }
            });
        } else if (this.walletInfoQueryFailed) {
            showDialogTip(100, getResources().getString(R.string.pay_pass_set_title), getResources().getString(R.string.pay_pass_set_tip), getResources().getString(R.string.go_settings), getResources().getString(R.string.cancel), false);
        } else {
            // Progress stays up until onWalletInfoQuerySuccess or onWalletInfoQueryFail, or until
            // startWalletInfoQuery finds no user id.
            showProgress(getResources().getString(R.string.nfc_loading));
            startWalletInfoQuery();
        }
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.issuerId = TransportCommonUtil.getStringExtra(intent, "issuerID");
        // The raw amount extra is formatted before display; bindViewContent treats an empty result
        // as no amount to show.
        this.amountText = TransportMoneyUtil.getInstance().formatAmount(TransportCommonUtil.getStringExtra(intent, KEY_AMOUNT));
        this.bizType = TransportCommonUtil.getStringExtra(intent, KEY_BIZ_TYPE);
        this.productDesc = TransportCommonUtil.getStringExtra(intent, KEY_PRODUCT_DESC);
        this.cardCurrency = TransportCommonUtil.getStringExtra(intent, KEY_CARD_CURRENCY);
        this.issuerInfoItem = WalletCardInfoDBManager.getInstance(this).queryIssuerInfo(this.issuerId);
        IssuerInfoItem item = this.issuerInfoItem;
        if (item != null) {
            this.issuerName = IssuerInfoUtils.getIssuerName(this.mContext, item);
        }
        // Must be set before loadCardBalance, which prefixes the balance with this bean's symbol.
        this.currencyBean = IssuerInfoUtils.getCurrencyBean(this, this.issuerId);
        // Writes into payMethodContentDescView, so initView has to run before initData.
        loadCardBalance();
    }

    private void initView() {
        this.contentWrapper = (RelativeLayout) findViewById(R.id.onlinepay_content_wrapper);
        this.amountWrapper = (LinearLayout) findViewById(R.id.onlinepay_amount_wrapper);
        this.currencyUnitView = (TextView) findViewById(R.id.onlinepay_currency_unit);
        this.amountView = (TextView) findViewById(R.id.onlinepay_amount);
        this.infoTitleView = (TextView) findViewById(R.id.onlinepay_info_title);
        this.infoContentView = (TextView) findViewById(R.id.onlinepay_info_content);
        this.infoContentDescView = (TextView) findViewById(R.id.onlinepay_info_content_desc);
        this.payMethodContentView = (TextView) findViewById(R.id.onlinepay_paymethod_content);
        this.payMethodContentDescView = (TextView) findViewById(R.id.onlinepay_paymethod_content_desc);
        this.finishIconView = (ImageView) findViewById(R.id.onlinepay_title_finish_icon);
        this.finishIconView.setOnClickListener(view -> onFinishIconClicked(view));
        this.actionButton = (TextView) findViewById(R.id.onlinepay_action_btn);
        this.actionButton.setOnClickListener(view -> onActionButtonClicked(view));
    }

    @HAInstrumented
    private void onFinishIconClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra(KEY_AUTH_RESULT_CODE, 2);
        // Closing still reports RESULT_OK; the caller tells outcomes apart only by the
        // AuthResultCode extra.
        setResult(RESULT_OK, intent);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Reads the card synchronously through the applet reader and shows the available amount under
     * the payment method; without an issuer record, or on a non-zero result code, the text is left
     * unchanged.
     */
    public final void loadCardBalance() {
        IssuerInfoItem item = this.issuerInfoItem;
        if (item != null) {
            LogC.info("TransOnlinepayActivity", "TransportOnlinepayActivity getCardBalance start");
            AppletCardResult<CardInfo> result = TrafficAppletCardInfoReaderAdapter.getInstance(this.mContext).readCardInfo(item.getAid(), this.issuerInfoItem.getProductId(), 2);
            if (result.getResultCode() == 0) {
                // The raw available amount is kept as a string and formatted only for display.
                this.cardBalanceText = String.valueOf(result.getData().getAvailableAmount());
                this.payMethodContentDescView.setText(getString(R.string.transportation_traffic_balance, new Object[]{this.currencyBean.getSymbol() + TransportMoneyUtil.getInstance().formatBalance(this.cardBalanceText)}));
            } else {
                LogC.info("TransOnlinepayActivity", "TransportOnlinepayActivity getCardBalance fail");
            }
        }
    }

    @HAInstrumented
    private void onActionButtonClicked(View view) {
        verifyPayPassOrSetup();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void bindViewContent() {
        // Proactive top-up has no confirmation content: the content area is hidden and
        // verification starts right away during onCreate.
        if (TYPE_PROACTIVE_TOPUP.equals(this.bizType)) {
            this.contentWrapper.setVisibility(View.GONE);
            verifyPayPassOrSetup();
            return;
        }
        // Falls back to "HK$" when no card currency extra was passed.
        this.currencyUnitView.setText(TextUtils.isEmpty(this.cardCurrency) ? HK_CURRENCY_SYMBOL : this.cardCurrency);
        // The amount row is made visible only for a non-empty amount; any other visibility comes
        // from the layout.
        if (!TextUtils.isEmpty(this.amountText)) {
            this.amountWrapper.setVisibility(View.VISIBLE);
            this.amountView.setText(this.amountText);
        }
        // Online payment needs a product description; when it is empty, the request falls through
        // to the final branch and keeps the layout's default texts.
        if (TYPE_ONLINE_PAYMENT.equals(this.bizType) && !TextUtils.isEmpty(this.productDesc)) {
            this.infoTitleView.setText(getString(R.string.transportation_order_info_title_global));
            this.infoContentView.setText(this.productDesc);
            this.infoContentDescView.setVisibility(View.GONE);
        } else if (TYPE_AAVS_ACTIVATE.equals(this.bizType)) {
            // Activation hides the amount row even if an amount was passed.
            this.amountWrapper.setVisibility(View.GONE);
            this.infoTitleView.setText(getString(R.string.transportation_service_name));
            this.infoContentView.setText(getString(R.string.transportation_aavs));
            this.infoContentDescView.setText(getString(R.string.transportation_aavs_activate));
        } else if (TYPE_REFUND.equals(this.bizType)) {
            this.infoTitleView.setText(getString(R.string.transportation_service_name));
            this.infoContentView.setText(getString(R.string.transportation_withdraw_card));
            this.infoContentDescView.setText(getString(R.string.transportation_remove_traffic_card_global));
            this.actionButton.setText(R.string.walletbase_confirmation_claim);
        } else {
            LogC.info(LOG_TAG, "do nothing");
        }
        // Null when no issuer record was found for the id.
        this.payMethodContentView.setText(this.issuerName);
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
        super.onAlertDialogPositiveClick(i);
        // Only the set-pay-password dialog (id 100) acts here; it opens payment password setup for
        // the current account.
        if (i == 100) {
            InitParams initParams = InitParams.create(getApplicationContext().getPackageName());
            String userId = AccountManager.getInstance().getUserId();
            initParams.setUserId(userId);
            SecureUtil.startPayPassSetting(this, userId, initParams);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(LOG_TAG, "TransportOnlinepayActivity onCreate start");
        super.onCreate(bundle);
        setContentView(R.layout.nfc_activity_onlinepay_layout);
        initView();
        initData();
        // Runs after initData because the texts it sets depend on bizType, the amount and
        // issuerName read there.
        bindViewContent();
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
        Intent intent = new Intent();
        intent.putExtra(KEY_AUTH_RESULT_CODE, 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        super.onPayPassVerifySuccess(str, i);
        Intent intent = new Intent();
        intent.putExtra(KEY_AUTH_RESULT_CODE, 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onWalletInfoQueryFail(String str) {
        super.onWalletInfoQueryFail(str);
        LogC.infoWithFlag(LOG_TAG, "onWalletInfoQueryFail", false);
        this.walletInfoQueryFailed = true;
        cancelProgress();
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        LogC.infoWithFlag(LOG_TAG, "onWalletInfoQuerySuccess", false);
        this.walletInfoQueryFailed = true;
        // Re-enters verifyPayPassOrSetup on the UI thread so the branch is chosen again after the
        // query completes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TransportOnlinepayActivity.this.verifyPayPassOrSetup();
            }
        });
        cancelProgress();
    }
}
