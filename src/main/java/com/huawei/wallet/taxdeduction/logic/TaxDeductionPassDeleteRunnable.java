/*
 * Deletes one tax deduction pass as a Runnable, identified by the pass type and organization pass
 * id held in a TaxDeductionPassDataInfo. It reports exactly one success or fail to the callback.
 */
package com.huawei.wallet.taxdeduction.logic;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;

public class TaxDeductionPassDeleteRunnable implements Runnable {

    private TaxDeductionPassCallBack callBack;

    private TaxDeductionPassDataInfo passDataInfo;

    public TaxDeductionPassDeleteRunnable(@NonNull TaxDeductionPassDataInfo passDataInfo, @NonNull TaxDeductionPassCallBack callBack) {
        this.callBack = callBack;
        this.passDataInfo = passDataInfo;
    }

    @Override
    public void run() {
        deletePass();
    }

    private void deletePass() {
        // A null input, a missing type or a missing id each ends in fail before the pass manager
        // is touched.
        if (passDataInfo == null) {
            LogC.e("TaxDeductionPassDeleteRunnable", " deleteTaxDeductionPass mTaxDeductionPassDataInfo is null ", false);
            callBack.fail("deleteTaxDeductionPass passDataInfo is null");
            return;
        }
        String passTypeId = passDataInfo.getPassTypeIdentifier();
        String organizationPassId = passDataInfo.getOrganizationPassId();
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(organizationPassId)) {
            LogC.e("TaxDeductionPassDeleteRunnable", " deleteTaxDeductionPass passDataInfo has empty info!", false);
            callBack.fail("deleteTaxDeductionPass passDataInfo has empty info");
            return;
        }
        IPassManagerImpl passManagerImpl = new IPassManagerImpl();
        // Unlike the batch deleter, this uses the pass type stored on the data together with its
        // organization pass id. Any non-zero result counts as a failure.
        int result = passManagerImpl.deletePass(passTypeId, organizationPassId, "NO_REPORT_TYPE");
        if (result != 0) {
            LogC.e("TaxDeductionPassDeleteRunnable", " deleteTaxDeductionPass failed!", false);
            callBack.fail("deleteTaxDeductionPass failed");
            return;
        }
        LogC.i("TaxDeductionPassDeleteRunnable", " deleteTaxDeductionPass success!", false);
        callBack.success();
    }
}
