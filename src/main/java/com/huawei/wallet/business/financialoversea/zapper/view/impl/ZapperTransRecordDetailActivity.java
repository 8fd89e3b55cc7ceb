/*
 * Shows one transaction in detail: the card name, merchant, total, base amount, tip and time. The
 * item is read from a serializable intent extra, and its card is looked up again by reference ID.
 * The page finishes without showing anything if the extra is missing, is of the wrong type, or its
 * card is not a bank card record.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.impl;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperScanUtil;

import java.io.Serializable;

public class ZapperTransRecordDetailActivity extends NFCBaseActivity {
    public static final String EXTRA_INTENT_KEY = "intent_key";
    public TextView cardNameText;
    public TextView sellerNameText;
    public TextView amountText;
    public TextView originAmountText;
    public TextView tipAmountText;
    public TextView dateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zapper_trans_record_detail_layout);
        showTitleText(getString(R.string.bankcard_trans_detail_title));
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        initView();
        initData();
    }

    private void initView() {
        this.cardNameText = findViewById(R.id.tv_card_name);
        this.sellerNameText = findViewById(R.id.tv_seller_name);
        this.amountText = findViewById(R.id.tv_amount);
        this.originAmountText = findViewById(R.id.tv_origin_amount);
        this.tipAmountText = findViewById(R.id.tv_tip_amount);
        this.dateText = findViewById(R.id.tv_data);
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Uses the same "intent_key" string as EXTRA_INTENT_KEY, which the record list uses when
        // starting this page.
        Serializable obj = intent.getSerializableExtra("intent_key");
        if (obj == null) {
            finish();
            return;
        }

        if (!(obj instanceof ZapperTransactionItem)) {
            finish();
            return;
        }

        ZapperTransactionItem data = (ZapperTransactionItem) obj;
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(getApplicationContext(),
                data.getCardRefId());
        // An instanceof test also rejects null, so a card that is missing or of another type both
        // close the page.
        if (!(cardInfo instanceof DBBankCardInfo)) {
            finish();
            return;
        }

        DBBankCardInfo bankCardInfo = (DBBankCardInfo) cardInfo;
        cardNameText.setText(bankCardInfo.getCardName());
        sellerNameText.setText(data.getMerchantName());
        // The total is the base amount plus the tip, added as strings by ZapperScanUtil. Each part
        // is shown prefixed with the currency text and no separator.
        amountText.setText(data.getCurrency()
                + ZapperScanUtil.addAmountStrings(data.getOriginAmount(), data.getTipAmount()));
        originAmountText.setText(data.getCurrency() + MoneyUtils.formatAmount(data.getOriginAmount()));
        tipAmountText.setText(data.getCurrency() + MoneyUtils.formatAmount(data.getTipAmount()));
        dateText.setText(ZapperScanUtil.formatTime(data.getTransTime()));
    }
}
