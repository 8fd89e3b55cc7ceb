package com.huawei.petalpay.usercommon.base.manager;

import java.util.Map;

/**
 * The map passed to onSuccess contains only the keys that were found.
 */
public interface CommonParamsCallBack {
    /**
     * query param success
     * @param paramsInfo
     */
    void onSuccess(Map<String, String> paramsInfo);

    /**
     * query param fail
     * @param errorCode
     */
    void onFailed(String errorCode);
}
