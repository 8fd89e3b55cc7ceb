/*
 * Contract for fetching security center information; since the method returns nothing, the result
 * reaches the caller through the supplied callback.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.inter;

import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;

/**
 * ----------------------------------
 * 查询安全中心信息
 * ----------------------------------
 */
public interface IPresenterQuerySecurityInfo {
    void querySecurityInfo(QuerySecurityInfoCallBack curCallBack);
}
