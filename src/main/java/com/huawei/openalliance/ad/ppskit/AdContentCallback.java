package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;

import java.util.Map;

/**
 * 广告的回调
 */
public interface AdContentCallback {

    /**
     * 得到的广告请求的回调
     *
     * @param requestAdTimes 次数
     * @param adTimeSpend  时间
     */
    void onAdContentReceived(Map<Integer, AdContentRsp> requestAdTimes,
            long adTimeSpend);

    /**
     * 设置广告返回
     *
     * @param isAgreed 是否同意了
     */
    void setAgreed(boolean isAgreed);

    /**
     * 设置是否通过广告
     *
     * @param isAdAllow 是否通过广告
     */
    void setAdAllowed(boolean isAdAllow);

    /**
     * 设置个性的广告
     *
     * @param isPersonalAllow 是否允许
     */
    void setPersonalizedAllowed(boolean isPersonalAllow);
}
