/*
 * Fetches the repayment gift list for a bank on a pool thread and publishes it.
 * requestRepaymentGives queues loadRepaymentGives, which makes the blocking query and posts the
 * list only when the return code is 0 and the list is non-null.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.RepaymentGive;
import com.huawei.wallet.business.huaweicard.function.zeroquota.model.ZeroQuotaRepaymentGiveQueryModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HcardZeroRepaymentGiveResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

public class ZeroQuotaLimitEquityViewModel extends ViewModel {
    public static final String TAG = "ZeroQuotaLimitEquityViewModel";
    public final MutableLiveData<List<RepaymentGive>> repaymentGives = new MutableLiveData<>();

    public MutableLiveData<List<RepaymentGive>> getRepaymentGives() {
        return this.repaymentGives;
    }

    public final void loadRepaymentGives(String bankId) {
        HcardZeroRepaymentGiveResponse response = ZeroQuotaRepaymentGiveQueryModel.getInstance().queryRepaymentGive(bankId);
        // Failures are only logged and nothing is posted, so observers keep their previous list.
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.warn(TAG, "queryRepaymentGive response fail", false);
            return;
        }
        List<RepaymentGive> gives = response.getRepaymentGives();
        // A null list is skipped, but an empty list is posted, so observers must handle an empty
        // result.
        if (gives == null) {
            LogHuaweiCard.warn(TAG, "repaymentGives is null", false);
        } else {
            this.repaymentGives.postValue(gives);
        }
    }

    public void requestRepaymentGives(String bankId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryRepaymentGive", () -> loadRepaymentGives(bankId));
    }
}
