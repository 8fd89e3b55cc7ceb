package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import android.app.Activity;
import android.content.Intent;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.RequestLedgerInfo;
import com.huawei.pay.ui.PayActivity;

public class PayInfo {
    private String orderNo;
    private String issuerId;

    /** The pay info of an apply order: the order it pays. */
    public static PayInfo fromApplyOrder(com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder applyOrder) {
        PayInfo payInfo = new PayInfo();
        payInfo.orderNo = applyOrder.getOrderId();
        return payInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    private boolean newPayVersion;

    public void setNewPayVersion(boolean newPayVersion) {
        this.newPayVersion = newPayVersion;
    }

    /**
     * The cashier intent that pays this order: PayActivity, pay case 1, started from the wallet,
     * with the order number as the request id. A WeChat ledger order carries its ledger in the pay
     * parameters ("initParams"), where the cashier's sign request reads it. The caller starts the
     * intent with requestCode.
     */
    public static Intent createPayIntent(PayInfo payInfo, RequestLedgerInfo ledgerInfo, boolean forWxLedger,
        Activity activity, int requestCode) {
        InitParams initParams = new InitParams();
        if (forWxLedger) {
            initParams.setLedgerInfo(ledgerInfo);
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("initParams", initParams);
        intent.putExtra("pay_case", 1);
        intent.putExtra("isFromWallet", true);
        intent.putExtra("requestId", payInfo.getOrderNo());
        return intent;
    }
}
