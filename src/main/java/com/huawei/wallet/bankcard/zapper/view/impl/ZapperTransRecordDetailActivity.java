/*
 * Shows the details of one transaction record that arrives as a serializable intent extra.
 * startActivity stores the item under intent_key. onCreate binds the text views, and showDetail
 * reads the item back and looks up its card by the item's card ref id. It then fills in the card
 * alias, merchant, amounts and time, and finishes early when the extra or the card has the wrong
 * type.
 */
package com.huawei.wallet.bankcard.zapper.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.bankcard.zapper.util.MoneyUtil;
import com.huawei.wallet.bankcard.zapper.util.ZapperScanUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ZapperTransRecordDetailActivity extends NFCBaseActivity {
    private TextView tvAmount;
    private TextView tvCardName;
    private TextView tvData;
    private TextView tvOriginAmount;
    private TextView tvSellerName;
    private TextView tvTipAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zapper_trans_record_detail_layout);
        showHead(R.string.bankcard_trans_detail_title);
        initViews();
        showDetail();
    }

    private void initViews() {
        this.tvCardName = (TextView) findViewById(R.id.tv_card_name);
        this.tvSellerName = (TextView) findViewById(R.id.tv_seller_name);
        this.tvAmount = (TextView) findViewById(R.id.tv_amount);
        this.tvOriginAmount = (TextView) findViewById(R.id.tv_origin_amount);
        this.tvTipAmount = (TextView) findViewById(R.id.tv_tip_amount);
        this.tvData = (TextView) findViewById(R.id.tv_data);
    }

    /**
     * Two guards finish the activity: an extra that is missing or not a transaction item, and a
     * card lookup that yields anything but a DBBankCardInfo, including null, since instanceof is
     * false for null.
     */
    private void showDetail() {
        Object detailObj = new SafeIntent(getIntent()).getSerializableExtra("intent_key");
        if (!(detailObj instanceof ZapperTransactionItem)) {
            finish();
            return;
        }
        ZapperTransactionItem detail = (ZapperTransactionItem) detailObj;
        BaseCardInfo card = WalletCardInfoManagerUtil.getCard(getApplicationContext(), detail.getCardRefId());
        if (!(card instanceof DBBankCardInfo)) {
            finish();
            return;
        }
        DBBankCardInfo bankCard = (DBBankCardInfo) card;
        this.tvCardName.setText(bankCard.getZapperCardAlias());
        this.tvSellerName.setText(detail.getMerchantName());
        // The main amount comes from MoneyUtil combining the original amount and the discount,
        // prefixed by the transaction currency; the two lines below convert each value on its own
        // with cashFen2Yuan.
        this.tvAmount.setText(detail.getTrxCurrency() + MoneyUtil.getTotalAmountValue(detail.getOriginalAmount(), detail.getDiscount()));
        this.tvOriginAmount.setText(detail.getTrxCurrency() + MoneyUtil.cashFen2Yuan(detail.getOriginalAmount()));
        this.tvTipAmount.setText(detail.getTrxCurrency() + MoneyUtil.cashFen2Yuan(detail.getDiscount()));
        this.tvData.setText(ZapperScanUtil.timeStamp2Date(detail.getTransmissionDate()));
    }

    /**
     * Silently returns when context or item is null; showDetail reads the item back under the same
     * intent_key.
     */
    public static void startActivity(Context context, ZapperTransactionItem item) {
        if (context != null && item != null) {
            Intent intent = new Intent(context, ZapperTransRecordDetailActivity.class);
            intent.putExtra("intent_key", item);
            SafeStartActivityUtil.startActivity(context, intent);
        }
    }
}
