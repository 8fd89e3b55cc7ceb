/*
 * Shows one UMPS transaction, passed in the launching Intent as a Serializable
 * UMPSTransactionItem. onCreate builds the views first and reads the data second, because initData
 * writes into fields that initView assigns. The amounts, date, merchant, a cancel-type label and
 * an optional discount with a marketing sentence are filled in directly. The card name comes
 * later, through onBankCardInfo, from a card query started in initData. A missing Intent or a
 * payload of the wrong type closes the screen.
 */
package com.huawei.wallet.business.bankcardumps.transaction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;

/**
 * Acts as the callback for its own card query, so onBankCardInfo writes straight into
 * cardNameView.
 */
public class UMPSTransactionDetailActivity extends BaseActivity implements QueryBankCardInfoCallback {
    public static final String logTag;
    public TextView amountView;
    public TextView cardNameView;
    public CardInfoManagerApi cardInfoManagerApi;
    public TextView dateView;
    public TextView discountAmountView;
    public RelativeLayout discountLayout;
    public TextView marketingInfoView;
    public TextView originAmountView;
    public TextView sellerNameView;
    public TextView transactionTypeView;

    static {
        logTag = "UMPSTransactionDetailActivity";
    }

    @RequiresApi(api = 19)
    private void initData() {
        LogC.info(logTag, "initData", false);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // An absent extra fails the instanceof test just like a payload of the wrong type, so both
        // fall through to finish() at the end.
        Serializable data = intent.getSerializableExtra("INTENT_KEY_UMPS_TRANSACTION_INFO");
        if (data instanceof UMPSTransactionItem) {
            UMPSTransactionItem transactionItem = (UMPSTransactionItem) data;
            this.cardInfoManagerApi = Router.getCardInfoManager(this);
            // The card is looked up by the transaction's refId, and the reply arrives in
            // onBankCardInfo.
            this.cardInfoManagerApi.queryBankCardInfo(transactionItem.getRefId(), this);
            long time = transactionItem.getTransmissionDate();
            String currency = transactionItem.getTrxCurrency();
            // With an empty currency, none of the views below are filled and they keep their
            // layout defaults, although the card query has already been started.
            if (!TextUtils.isEmpty(currency)) {
                String value = EditableFormatUtil.formatAmount(transactionItem.getTrxAmt());
                this.amountView.setText((transactionItem.isChargeable() ? "- " : "+ ") + CurrencyUtil.formatWithSymbol(value, currency));
                // When the original amount formats to empty, the paid amount is shown in its
                // place, both here and in the marketing text.
                String originAmount = EditableFormatUtil.formatAmount(transactionItem.getOriginalAmount());
                if (TextUtils.isEmpty(originAmount)) {
                    this.originAmountView.setText(CurrencyUtil.formatWithSymbol(value, currency));
                } else {
                    this.originAmountView.setText(CurrencyUtil.formatWithSymbol(originAmount, currency));
                }
                // Only the three cancel types show a type label; every other type hides that view.
                if (transactionItem.getTransType() == UMPSTransactionItem.TransType.CONSUME_CANCEL || transactionItem.getTransType() == UMPSTransactionItem.TransType.PRE_AUTHORITY_CANCEL || transactionItem.getTransType() == UMPSTransactionItem.TransType.PRE_AUTHORITY_COMPLEMENT_CANCEL) {
                    this.transactionTypeView.setText(transactionItem.getTransTypeDescription());
                } else {
                    this.transactionTypeView.setVisibility(View.GONE);
                }
                this.dateView.setText(DateUtil.formatDateMinute(time));
                String merchantName = transactionItem.getMerchantName();
                this.sellerNameView.setText(merchantName);
                String discount = transactionItem.getDiscount();
                // The discount section appears only when the discount is non-empty and does not
                // parse to 0. The discount view gets the raw discount string, while the marketing
                // text gets it after formatAmount.
                if (!(discount == null || TextUtils.isEmpty(discount) || 0.0f == StringUtil.parseFloat(discount, 0.0f))) {
                    this.discountLayout.setVisibility(View.VISIBLE);
                    this.discountAmountView.setText(CurrencyUtil.formatWithSymbol(discount, currency));
                    // strike through the original amount
                    this.originAmountView.getPaint().setFlags(17);
                    // The first argument is the original amount, or the paid amount when the
                    // original is empty. For example, original 100.00, paid 80.00 and discount
                    // 20.00 give amount 100.00, payAmount 80.00 and discountAmount 20.00.
                    showMarketingInfo(TextUtils.isEmpty(originAmount) ? value : originAmount, value, EditableFormatUtil.formatAmount(discount), currency);
                    return;
                }
                return;
            }
            return;
        }
        finish();
    }

    /**
     * Assigns every view field that initData and onBankCardInfo write to, so it must run before
     * either of them.
     */
    private void initView() {
        LogC.info(logTag, "initView", false);
        showHead(getString(R.string.bankcard_trans_detail_title));
        setContentView(R.layout.umps_transaction_detail_activity);
        this.amountView = (TextView) findViewById(R.id.tv_amount);
        this.discountAmountView = (TextView) findViewById(R.id.tv_discount_amount);
        this.originAmountView = (TextView) findViewById(R.id.tv_origin_amount);
        this.marketingInfoView = (TextView) findViewById(R.id.tv_marketing_information);
        this.dateView = (TextView) findViewById(R.id.tv_date);
        this.sellerNameView = (TextView) findViewById(R.id.tv_seller_name);
        this.cardNameView = (TextView) findViewById(R.id.tv_card_name);
        this.discountLayout = (RelativeLayout) findViewById(R.id.discount_layout);
        this.transactionTypeView = (TextView) findViewById(R.id.tv_transaction_type);
        // Divider lines get 0.1 alpha in dark theme and 0.05 otherwise.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            findViewById(R.id.first_line).setAlpha(0.1f);
            findViewById(R.id.second_line).setAlpha(0.1f);
            findViewById(R.id.third_line).setAlpha(0.1f);
            return;
        }
        findViewById(R.id.first_line).setAlpha(0.05f);
        findViewById(R.id.second_line).setAlpha(0.05f);
        findViewById(R.id.third_line).setAlpha(0.05f);
    }

    /**
     * Both branches use the same string resource. The Chinese branch passes three arguments
     * (original, discount, paid) and the other branch passes two (paid, discount), so each
     * localized string must expect that number and order of arguments.
     */
    public final void showMarketingInfo(String amount, String payAmount, String discountAmount, String currency) {
        this.marketingInfoView.setVisibility(View.VISIBLE);
        if (LanguageUtil.isChinese()) {
            String formattedPayAmount = CurrencyUtil.formatWithSymbol(payAmount, currency);
            String formattedDiscountAmount = CurrencyUtil.formatWithSymbol(discountAmount, currency);
            this.marketingInfoView.setText(getString(R.string.bankcard_umps_trans_marketing_info, new Object[]{CurrencyUtil.formatWithSymbol(amount, currency), formattedDiscountAmount, formattedPayAmount}));
            return;
        }
        this.marketingInfoView.setText(getString(R.string.bankcard_umps_trans_marketing_info, new Object[]{CurrencyUtil.formatWithSymbol(payAmount, currency), CurrencyUtil.formatWithSymbol(discountAmount, currency)}));
    }

    @Override
    @RequiresApi(api = 19)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onBankCardInfo(int retCode, BankCardInfo bankCardInfo) {
        LogC.info(logTag, "queryBankCardInfo result is: " + retCode, false);
        if (retCode == 0 && bankCardInfo != null) {
            this.cardNameView.setText(bankCardInfo.getCardName());
        }
    }
}
