package com.huawei.petalpay.usercommon.walletapi.callback;

import java.util.Map;

/**
 * account status callback
 *
 */
public interface AccountStatusCallBack {
    /**
     * return account status
     *
     * @param map map
     */
    void returnAccountStatus(Map<String, Object> map);
}
