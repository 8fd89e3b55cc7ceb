/*
 * Runs the account-certification validity query off the calling thread. Each call wraps its
 * arguments in an AccountCertifiedValidityTask and hands it to ThreadPoolFactory under pool type
 * 10010 through a process-wide singleton. The result therefore reaches the ResultCall later from
 * that task, never as a return value.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.HcardAccountCertifiedValidityRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.task.AccountCertifiedValidityTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class AccountCertifiedValidityModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "AccountCertifiedValidityModel";

    public static class Singleton {
        public static final AccountCertifiedValidityModel INSTANCE = new AccountCertifiedValidityModel();

        public static AccountCertifiedValidityModel getInstance() {
            return INSTANCE;
        }
    }

    public static AccountCertifiedValidityModel getInstance() {
        return Singleton.getInstance();
    }

    public void queryAccountCertifiedValidity(Context context, ResultCall<HcardAccountCertifiedValidityResponse> resultCall, HcardAccountCertifiedValidityRequest hcardAccountCertifiedValidityRequest, String str) {
        // Returns at once. The request and the trailing string go to the task unchanged, and
        // nothing here checks them for null.
        ThreadPoolFactory.executeByType(10010, TAG, "queryAccountCertifiedValidity", new AccountCertifiedValidityTask(context, resultCall, hcardAccountCertifiedValidityRequest, str));
    }
}
