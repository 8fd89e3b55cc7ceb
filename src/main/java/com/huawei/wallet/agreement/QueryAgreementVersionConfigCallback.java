package com.huawei.wallet.agreement;

import com.huawei.server.agreement.response.VersionInfo;

import java.util.List;

/**
 * QueryAgreementVersionConfig Callback
 */
public interface QueryAgreementVersionConfigCallback {
    /**
     * callback
     */
    default void onResult(List<VersionInfo> versionInfoList) {}
}
