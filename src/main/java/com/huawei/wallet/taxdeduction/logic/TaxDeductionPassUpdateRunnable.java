/*
 * Stores a tax deduction pass as a Runnable. The model is serialised by
 * TaxDeductionPassDataAdapter and submitted through TaxDeductionPassUtil.addTaxDeductionPass with
 * a WalletPassServer, and one success or fail goes to the callback.
 */
package com.huawei.wallet.taxdeduction.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;
import com.huawei.wallet.taxdeduction.util.TaxDeductionPassUtil;

public class TaxDeductionPassUpdateRunnable implements Runnable {

    private TaxDeductionPassCallBack callBack;

    private TaxDeductionPassDataInfo passDataInfo;

    private Context context;

    public TaxDeductionPassUpdateRunnable(@NonNull Context context,
                                          @NonNull TaxDeductionPassDataInfo passDataInfo, @NonNull TaxDeductionPassCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.passDataInfo = passDataInfo;
    }

    @Override
    public void run() {
        updatePass();
    }

    private void updatePass() {
        WalletPassServer walletPassServer = new WalletPassServer(context, "");
        String dataInfo = TaxDeductionPassDataAdapter.getTaxDeductionDataInfoForPass(passDataInfo);
        // An empty result also covers a null passDataInfo, so this check returns before the
        // getters below would dereference it.
        if (TextUtils.isEmpty(dataInfo)) {
            LogC.e("TaxDeductionPassUpdateRunnable", "addTaxDeductionPass getTaxDeductionDataInfo failed", false);
            callBack.fail("getTaxDeductionDataInfo failed");
            return;
        }
        InvoiceResponseInfo invoiceResponseInfo = TaxDeductionPassUtil.addTaxDeductionPass(context,
                walletPassServer, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), dataInfo);
        // Success needs both a response and return code 0; a null response or any other code is
        // reported as a failure.
        if (invoiceResponseInfo != null && invoiceResponseInfo.getInvoiceReturnCode() == 0) {
            callBack.success();
        } else {
            LogC.e("TaxDeductionPassUpdateRunnable", "addTaxDeductionPass getTaxDeductionDataInfo failed", false);
            callBack.fail("addTaxDeductionPass addAndUpdateByInvoice failed");
        }
    }
}
