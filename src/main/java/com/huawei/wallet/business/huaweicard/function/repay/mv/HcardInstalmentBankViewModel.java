/*
 * Lets a screen request instalment bank data off the main thread and then observe the result.
 * loadInstalmentBank submits fetchInstalmentBank to the shared thread pool. fetchInstalmentBank
 * then asks the model singleton on that thread and posts whatever it returns into responseLiveData
 * for observers.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mv;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.function.repay.model.HcardInstalmentBankModel;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardInstalmentBankRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardInstalmentBankResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * Huaweicard Instalment Bank View Model
 *
 */
public class HcardInstalmentBankViewModel extends ViewModel {
    public static final String TAG = HcardInstalmentBankViewModel.class.getSimpleName();

    public final MutableLiveData<HCardInstalmentBankResponse> responseLiveData =
            new MutableLiveData<HCardInstalmentBankResponse>();

    /**
     * get Response LiveData
     *
     * @return response
     */
    public MutableLiveData<HCardInstalmentBankResponse> getResponseLiveData() {
        return responseLiveData;
    }

    /**
     * fetch instalment bank url
     *
     * @param request request
     */
    public final void fetchInstalmentBank(HCardInstalmentBankRequest request) {
        HCardInstalmentBankResponse response =
                HcardInstalmentBankModel.getInstance().queryInstalmentBank(request);
        // postValue may be called from the worker thread. If several values are posted before the
        // main thread handles them, observers see only the last one.
        responseLiveData.postValue(response);
    }

    /**
     * load Instalment Bank info
     *
     * @param request request
     */
    public void loadInstalmentBank(HCardInstalmentBankRequest request) {
        // Returns at once, and fetchInstalmentBank runs later on a pool thread.
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryInstalmentBankUrl", () -> fetchInstalmentBank(request));
    }
}
