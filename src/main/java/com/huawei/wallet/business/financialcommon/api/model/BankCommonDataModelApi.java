package com.huawei.wallet.business.financialcommon.api.model;

import com.huawei.wallet.business.financialcommon.api.model.callback.CommonServerCallback;

import java.util.Map;

/**
 * Both methods return nothing; results come back only through the supplied CommonServerCallback.
 */
public interface BankCommonDataModelApi {

    /**
     * get bank common data by request args
     */
    void requestData(Map<String, Object> args, CommonServerCallback callback);

    /**
     * get bank common data by serverCode
     */
    void requestDataByCode(String serverCode, CommonServerCallback callback);
}
