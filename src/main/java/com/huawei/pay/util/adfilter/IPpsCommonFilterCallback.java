/*
 * Receives the filter manager's load result: either a map of native ads keyed by ad id, or an
 * integer error code.
 */
package com.huawei.pay.util.adfilter;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;
import java.util.Map;

public interface IPpsCommonFilterCallback {

    /**
     * 回调成功
     * */
    void onLoadSucceeded(Map<String, List<INativeAd>> nativeAdListMap);

    /**
     * 回调失败
     * */
    void onLoadFailed(int errorCode);
}
