/*
 * Shows the details of one Bancomat transaction passed in by the list screen. initData takes the
 * item from the intent extra and closes the screen if it is missing or of another type. It then
 * looks up card info and closes the screen again unless the result is a DBBankCardInfo. The
 * product name comes from the card product table, with an empty string as fallback, and is
 * combined with the card description. Refund status, currency symbol, amounts, channel and
 * description fill the remaining views, and initView has to run first because initData writes into
 * the views it finds.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.wallet.business.bancomat.model.BancomatDataModel;
import com.huawei.wallet.business.bancomat.model.bean.BancomatTransactionItem;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.Serializable;
import java.util.Currency;

public class BancomatTransRecordDetailActivity extends NFCBaseActivity {
    private static final String TAG = "BancomatTransRecordDetailActivity";
    /**
     * Package-visible so the list screen stores the transaction under the same key this screen
     * reads.
     */
    static final String EXTRA_TRANSACTION_ITEM = "intent_key";

    private TextView cardNameView;
    private TextView sellerNameView;
    private TextView amountView;
    private TextView originAmountView;
    private TextView currencyView;
    private TextView originCurrencyView;
    private TextView statusView;
    private TextView transTypeView;
    private TextView dataView;

    private void initView() {
        cardNameView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.tv_card_name);
        sellerNameView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.tv_seller_name);
        amountView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.tv_amount);
        currencyView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.tv_currency);
        statusView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.tv_status);
        originCurrencyView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.tv_origin_currency);
        originAmountView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.tv_origin_amount);
        transTypeView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.tv_tip_trans_type);
        dataView = (TextView) findViewById(com.huawei.wallet.business.bancomat.R.id.tv_data);
    }

    private void initData() {
        LogC.debug(TAG, "initData", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Serializable serializable = safeIntent.getSerializableExtra(EXTRA_TRANSACTION_ITEM);
        // A missing extra and an extra of another type both close the screen before any view is
        // filled.
        if (serializable == null) {
            LogC.debug(TAG, "INTENT_KEY is null", false);
            finish();
            return;
        }
        if (!(serializable instanceof BancomatTransactionItem)) {
            LogC.debug(TAG, "param error", false);
            finish();
            return;
        }
        BancomatTransactionItem transactionItem = (BancomatTransactionItem) serializable;
        BankCardInfoOperateAPI<?> instance = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext());
        BaseCardInfo cardInfo = instance.getCardInfoByRefId(transactionItem.getTransactionId());
        // The later cast to DBBankCardInfo relies on this check; a null result also fails it and
        // closes the screen.
        if (!(cardInfo instanceof DBBankCardInfo)) {
            LogC.debug(TAG,"cardInfo error", false);
            finish();
            return;
        }
        WalletCardInfoDBManager walletCardInfoDBManager = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext());
        String productId = cardInfo.getBankProductId();
        CardProductInfoItem cardProductInfo = walletCardInfoDBManager.getCardProductInfo(productId);
        // The name text is the product name, a space, then the formatted card description in
        // parentheses; without product info the name part is empty and only the parenthesised part
        // remains.
        String productName = cardProductInfo != null ? cardProductInfo.getCardProductName() : "";
        cardNameView.setText(productName + " (" + getString(R.string.bankcard_nfc_card_num_show, ((DBBankCardInfo) cardInfo).getCardDesc()) + ")");
        sellerNameView.setText(transactionItem.getTime());
        String refundStatusText = BancomatDataModel.getRefundStatusText(transactionItem.getCategory());
        // A non-empty refund status strikes through the amount and shows the status label;
        // otherwise the label keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(refundStatusText)) {
            amountView.getPaint().setFlags(amountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            statusView.setText(refundStatusText);
            statusView.setVisibility(View.VISIBLE);
        }
        Currency currency = BancomatDataModel.getCurrencyByCode(transactionItem.getCurrency());
        // The same symbol is shown for both the current and the original currency views.
        currencyView.setText(currency.getSymbol());
        originCurrencyView.setText(currency.getSymbol());
        originAmountView.setText(transactionItem.getDate());
        amountView.setText(transactionItem.getDate());
        transTypeView.setText(transactionItem.getChannel());
        dataView.setText(transactionItem.getDescriptionWithoutRefund());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // The layout has to be set before the title and before initView looks up its views.
        setContentView(com.huawei.wallet.business.bancomat.R.layout.activity_bancomat_record_detail_layout);
        showTitleText(getString(R.string.bankcard_trans_detail_title));
        initView();
        initData();
    }
}
