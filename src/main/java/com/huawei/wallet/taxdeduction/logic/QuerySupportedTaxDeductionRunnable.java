/*
 * Checks, as a Runnable, whether the device can host tax deduction passes and gives the caller one
 * boolean. run() asks IPassManagerImpl for the support version of the pass group named by the
 * literal, maps that code to true or false, and passes it to
 * QuerySupportedTaxDeductionCallback.onQueryFinish.
 */
package com.huawei.wallet.taxdeduction.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;

public class QuerySupportedTaxDeductionRunnable implements Runnable {

    private Context mContext;

    private QuerySupportedTaxDeductionCallback mCallback;

    public QuerySupportedTaxDeductionRunnable(@NonNull Context context, @NonNull QuerySupportedTaxDeductionCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    public void run() {
        queryTaxDeductionSupport();
    }

    /**
     * When mContext is null the method returns without calling the callback, so a caller waiting
     * on onQueryFinish gets no answer.
     */
    private void queryTaxDeductionSupport() {
        if (mContext == null) {
            LogC.i("IDCard:QuerySupportedTaxDeductionRunnable", "mContext is null", false);
            return;
        }
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        int passGroupSupportVersion = iPassManager.passGroupSupportVersion(mContext, "licens_socialsecuritycard");
        boolean isTaxDeductionSupport = parseSupportResult(passGroupSupportVersion);
        mCallback.onQueryFinish(isTaxDeductionSupport);
    }

    /**
     * Only code 0 yields true. Codes 1, 2 and -1 only log their reason. Any other code, such as 3,
     * falls through every check and returns false without logging.
     */
    private boolean parseSupportResult(int versionCode) {
        boolean isSupport = false;
        if (versionCode == 0) {
            LogC.i("IDCard:QuerySupportedTaxDeductionRunnable", "Support TaxDeduction", false);
            isSupport = true;
        }
        if (versionCode == 1) {
            LogC.i("IDCard:QuerySupportedTaxDeductionRunnable", "not support TaxDeduction，Phone Rom is not support", false);
            isSupport = false;
        }
        if (versionCode == 2) {
            LogC.i("IDCard:QuerySupportedTaxDeductionRunnable", "not support TaxDeduction，Phone Rom and HiWallet apk version is not support", false);
            isSupport = false;
        }
        if (versionCode == -1) {
            LogC.i("IDCard:QuerySupportedTaxDeductionRunnable", "not support TaxDeduction", false);
            isSupport = false;
        }
        return isSupport;
    }
}
