/*
 * Deletes a batch of chosen tax deduction passes as a Runnable and reports one outcome through
 * TaxDeductionPassCallBack. run() walks the bean list in order and deletes each pass by its passId
 * under the fixed tax deduction pass type. It calls success only after every deletion has returned
 * 0.
 */
package com.huawei.wallet.taxdeduction.logic;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.taxdeduction.model.TaxDeductionBean;

import java.util.List;

public class TaxDeductionChoosedPassDeleteRunnable implements Runnable {

    private TaxDeductionPassCallBack callBack;

    private List<TaxDeductionBean> beanList;

    public TaxDeductionChoosedPassDeleteRunnable(@NonNull List<TaxDeductionBean> beanList, @NonNull TaxDeductionPassCallBack callBack) {
        this.beanList = beanList;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        deleteChoosedPasses();
    }

    private void deleteChoosedPasses() {
        // A null or empty list counts as a failure, not as a trivial success, so the callback gets
        // exactly one fail or success call on every path.
        if (beanList == null || beanList.size() == 0) {
            LogC.e("TaxDeductionChoosedPassDeleteRunnable", "deleteTaxDeductionChoosedPass mTaxDeductionBeanList is null ", false);
            callBack.fail("deleteTaxDeductionChoosedPass passDataInfo is null");
            return;
        }
        for (TaxDeductionBean tempBean : beanList) {
            String passId = tempBean.getPassId();
            if (!TextUtils.isEmpty(passId)) {
                IPassManagerImpl passManagerImpl = new IPassManagerImpl();
                int result = passManagerImpl.deletePass("hwpass.com.huawei.pass.taxdeduction", passId, "NO_REPORT_TYPE");
                // Stops at the first non-zero result. Passes earlier in the list stay deleted and
                // later ones are not tried: with three beans and a failure on the second, the
                // first is gone and the third remains.
                if (result != 0) {
                    LogC.e("TaxDeductionChoosedPassDeleteRunnable", "deleteTaxDeductionChoosedPass failed!", false);
                    callBack.fail("deleteTaxDeductionChoosedPass failed");
                    return;
                }
            } else {
                // An empty passId aborts the batch the same way, after any earlier deletions have
                // already happened.
                LogC.e("TaxDeductionChoosedPassDeleteRunnable", " deleteTaxDeductionPass passDataInfo has empty info!", false);
                callBack.fail("deleteTaxDeductionPass passDataInfo has empty info");
                return;
            }
        }
        LogC.i("TaxDeductionChoosedPassDeleteRunnable", "deleteTaxDeductionChoosedPass success!", false);
        callBack.success();
    }
}
