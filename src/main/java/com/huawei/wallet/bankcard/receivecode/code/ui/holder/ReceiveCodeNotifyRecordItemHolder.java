/*
 * Binds one arrival-notification record to a list row. initView looks up the name and amount text
 * views once. bindData then fills them from a TransInfo, showing the payer card behind a "***"
 * prefix and the amount with a "¥ " sign.
 */
package com.huawei.wallet.bankcard.receivecode.code.ui.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.holder.BaseHolder;

/**
 * 到账通知记录item数据适配器
 */
public class ReceiveCodeNotifyRecordItemHolder extends BaseHolder<TransInfo> {
    public static final String TAG = "ReceiveCodeNotifyRecordItemHolder";

    public TextView mNameTv;

    public TextView mAmountTv;

    public ReceiveCodeNotifyRecordItemHolder(Activity activity, ViewGroup parent) {
        super(activity, R.layout.item_receive_code_notify_record_layout, parent);
    }

    @Override
    public void initView() {
        mNameTv = (TextView) findViewById(R.id.iccnrl_tv_name);
        mAmountTv = (TextView) findViewById(R.id.iccnrl_tv_amount);
    }

    @Override
    public void bindData(TransInfo transInfo) {
        // If either view is missing or the record is null, the method only logs, so the row keeps
        // whatever text it already had.
        if (mNameTv == null || mAmountTv == null || transInfo == null) {
            LogC.error(TAG, " refreshUI view is null");
            return;
        }
        // The payer name is added only when it is non-empty, giving "***" + card number + "(" +
        // name + ")"; otherwise only the masked card number is shown.
        if (TextUtils.isEmpty(transInfo.getPayerName())) {
            mNameTv.setText("***" + transInfo.getPayerCardNo());
        } else {
            mNameTv.setText(
                    "***" + transInfo.getPayerCardNo() + "(" + transInfo.getPayerName() + ")");
        }
        // The record amount is in fen and is converted to yuan before it is shown.
        String amount = MoneyUtils.fenToYuan(transInfo.getAmount());
        mAmountTv.setText("¥ " + amount);
    }
}
