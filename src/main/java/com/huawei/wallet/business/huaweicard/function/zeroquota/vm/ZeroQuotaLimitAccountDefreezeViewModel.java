/*
 * Sends an account defreeze request off the main thread and publishes whatever comes back.
 * requestAccountDefreeze queues doAccountDefreeze on the pool, which makes the blocking call on a
 * fresh model each time and posts the response, null included. Overlapping requests post in the
 * order they finish, and the LiveData keeps only the latest.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.function.zeroquota.model.ZeroQuotaLimitAccountDefreezeModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HcardZeroLimitAccountDefreezeResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ZeroQuotaLimitAccountDefreezeViewModel extends ViewModel {
    public static final String TAG = "ZeroQuotaLimitAccountDefreezeViewModel";
    public final MutableLiveData<HcardZeroLimitAccountDefreezeResponse> defreezeResponse = new MutableLiveData<>();

    public LiveData<HcardZeroLimitAccountDefreezeResponse> getDefreezeResponse() {
        return this.defreezeResponse;
    }

    /**
     * Blocking; call it only from a worker thread.
     */
    public final void doAccountDefreeze(String bankId, String productId, String source, String orderID) {
        this.defreezeResponse.postValue(new ZeroQuotaLimitAccountDefreezeModel().requestAccountDefreeze(bankId, productId, source, orderID));
    }

    public void requestAccountDefreeze(String bankId, String productId, String source, String orderID) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryChargeCashBackList",
                () -> doAccountDefreeze(bankId, productId, source, orderID));
    }
}
