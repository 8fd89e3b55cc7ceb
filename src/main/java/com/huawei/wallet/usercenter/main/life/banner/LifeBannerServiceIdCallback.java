/*
 * Picks the banner query from a service-id result. A non-null result is cast to String and used as
 * a test id; a null result runs the default query. bannerManager must be assigned before any
 * callback arrives.
 */
package com.huawei.wallet.usercenter.main.life.banner;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 加载服务卡数据回调函数
 */
class LifeBannerServiceIdCallback
        implements IServiceCardCallBack {
    LifeBannerManager bannerManager;

    @Override
    public void callSuccess(Object o) {

        if (o != null) {
            String localServiceId = (String) o;

            bannerManager.queryTestIdServiceCards(localServiceId);

            LogC.i("LifeBannerManager", "callBackParams is " + localServiceId, false);
        } else {
            bannerManager.queryServiceCards();
        }

    }

    @Override
    public void callError(String errorCode) {
        LogC.e("LifeBannerManager", "LifeBannerManager loadData errorCode = " + errorCode, false);
    }
}
