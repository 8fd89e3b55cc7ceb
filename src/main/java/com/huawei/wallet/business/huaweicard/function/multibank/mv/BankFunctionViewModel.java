/*
 * Runs the bank function-set query off the main thread, stores each returned bank's function-set
 * ids in preferences keyed by bank id, publishes the response through LiveData and reports the
 * outcome to analytics. queryBankFunction only schedules queryFunctionSet on the thread pool.
 * Observers of queryResult receive every response, including a built failure response when the
 * service returns null.
 */
package com.huawei.wallet.business.huaweicard.function.multibank.mv;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.model.BankFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.function.multibank.request.BankFunctionSetQueryRequest;
import com.huawei.wallet.business.huaweicard.function.multibank.response.BankFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.function.multibank.service.BankFunctionSetService;
import com.huawei.wallet.business.huaweicard.function.multibank.service.BankFunctionSetServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

/**
 * 一体化多行业务功能集
 */
public class BankFunctionViewModel extends ViewModel {
    public static final String TAG = BankFunctionViewModel.class.getSimpleName();

    /**
     * Receives each response, success or failure; it is written with postValue because
     * queryFunctionSet runs on a worker thread.
     */
    public final MutableLiveData<BankFunctionSetQueryResponse> queryResult = new MutableLiveData<>();


    public MutableLiveData<BankFunctionSetQueryResponse> getQueryResult() {
        return queryResult;
    }

    /**
     * Returns at once; the query and all of its side effects happen later on a pool thread.
     */
    public void queryBankFunction(String functionId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryBankFunction", () -> {
            queryFunctionSet(functionId);
        });
    }

    /**
     * Blocking, so call it off the main thread. The functionId goes to the request's one-argument
     * constructor, whose parameter is the transaction id, and it is also attached to the analytics
     * record.
     */
    public final void queryFunctionSet(String functionId) {
        BankFunctionSetQueryRequest request = new BankFunctionSetQueryRequest(functionId);
        BankFunctionSetService bankFunctionSetService = new BankFunctionSetServiceImpl(BaseCommonContext.getContext());
        BankFunctionSetQueryResponse response = bankFunctionSetService.queryBankFunctionSet(request);
        // Analytics result: empty when the query succeeded but returned no banks, "1" when bank
        // entries were processed, and "2" for any non-zero return code.
        String result = "";
        // A null service response is replaced by one with return code -99, so the failure branch,
        // LiveData and analytics all still get a response object.
        if (response == null) {
            LogHuaweiCard.debug(TAG, "queryFunctionSet response is null.", false);
            response = new BankFunctionSetQueryResponse();
            response.returnCode = -99;
        }
        if (response.returnCode == 0) {
            List<BankFunctionSetInfo> bankFunctionSetInfos = response.getBankFunctionSetInfos();
            if (bankFunctionSetInfos == null || bankFunctionSetInfos.size() <= 0) {
                result = "";
            } else {
                for (int i = 0; i < bankFunctionSetInfos.size(); i++) {
                    List<String> functionSet = bankFunctionSetInfos.get(i).getFunctionSet();
                    // Banks with a null or empty set are skipped. For ["A", "B"] the stored value
                    // is "A,B", saved under the shared function-set key scoped by this bank id.
                    if (functionSet != null && functionSet.size() > 0) {
                        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                                .putStringMultiBank("huawei_card_bank_function_set", TextUtils.join(",", functionSet),
                                        bankFunctionSetInfos.get(i).getBankId());
                    }
                }
                result = "1";
            }
        } else {
            LogHuaweiCard.info(TAG, "queryFunctionSet fail ", false);
            result = "2";
        }
        queryResult.postValue(response);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_021", "HuaweiCard_021001", response.getReturnCode() + "",
                response.getErrorCodeMsg(""), response.getErrorCode(), result, new BiExtendData(functionId,null));
    }
}
