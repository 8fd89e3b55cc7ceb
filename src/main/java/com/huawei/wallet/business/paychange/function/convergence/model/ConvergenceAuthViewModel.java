/*
 * Runs two service queries off the calling thread through ThreadPoolFactory with pool type 10010.
 * queryAuthSign hands one bank id to queryAuthBankSign, which sends it as a single-item list and
 * only logs whether the return code is 0, so its result reaches no observer. queryAuthBank runs
 * requestAuthBank, which posts the response to unAuthBankLiveData only when the return code is 0,
 * so observers see nothing on failure or a null response. Both request methods wait on the service
 * call themselves, so the public entry points run them on a worker thread.
 */
package com.huawei.wallet.business.paychange.function.convergence.model;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.convergence.request.CoinAccountAuthSignRequest;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.service.PayChangeAuthService;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

public class ConvergenceAuthViewModel extends ViewModel {
    public static final String TAG = ConvergenceAuthViewModel.class.getSimpleName();

    public MutableLiveData<UnAuthBankQueryResponse> unAuthBankLiveData = new MutableLiveData<>();

    /**
     * The bank id is wrapped in a list because the request carries a list of bank ids; a null
     * response returns without any log.
     */
    public static void queryAuthBankSign(String bankId, Context context) {
        CoinAccountAuthSignRequest coinAccountAuthSignRequest = new CoinAccountAuthSignRequest();
        List<String> bankIdsList = new ArrayList<>();
        bankIdsList.add(bankId);
        coinAccountAuthSignRequest.setBankIds(bankIdsList);
        CardServerBaseResponse response = new PayChangeAuthService(context).querySignAuth(coinAccountAuthSignRequest);
        if (response == null) {
            return;
        }
        if (response.returnCode == 0) {
            LogPayChange.logWarn(TAG, "queryAuthBankSign response is success", false);
        } else {
            LogPayChange.logWarn(TAG, "queryAuthBankSign response is fail", false);
        }
    }

    public void queryAuthSign(Context context, String bankId) {
        LogPayChange.logInfo(TAG, "queryAuthSign start", false);
        ThreadPoolFactory.executeByType(10010, TAG, "queryAuthSignResult", () -> queryAuthBankSign(bankId, context));
    }

    public MutableLiveData<UnAuthBankQueryResponse> getUnAuthBankLiveData() {
        return this.unAuthBankLiveData;
    }

    public final void requestAuthBank(Context context) {
        PayChangeRequest request = new PayChangeRequest();
        PayChangeAuthService authService = new PayChangeAuthService(context);
        CardServerBaseResponse response = authService.queryAuthBank(request);
        if (response == null) {
            return;
        }
        // postValue allows posting from the pool thread that queryAuthBank uses; a nonzero code
        // leaves the last posted value unchanged.
        if (response.returnCode == 0) {
            LogPayChange.logWarn(TAG, "queryAuthBank response is success", false);
            ((MutableLiveData) this.unAuthBankLiveData).postValue(response);
            return;
        }
        LogPayChange.logWarn(TAG, "queryAuthBank response is fail", false);
    }

    public void queryAuthBank(Context context) {
        LogPayChange.logInfo(TAG, "queryAuthBank start", false);
        ThreadPoolFactory.executeByType(10010, TAG, "queryAuthBankResult", () -> requestAuthBank(context));
    }
}
