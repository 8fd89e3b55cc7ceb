/*
 * Bridges a service-card callback to the banner manager. A non-null result is cast to a String and
 * used to start the test-ID project query. A null result reloads the regular banner without a
 * LifeCallBack, and errors are only logged.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.manager;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;

class CouponCenterServiceIdCallback implements IServiceCardCallBack {
    /**
     * Must be set before any callback arrives, because both success paths dereference it without a
     * null check.
     */
    CouponCenterBannerManager bannerManager;

    public void callSuccess(Object obj) {
        if (obj != null) {
            // A non-String result would make this cast throw a ClassCastException.
            String paramInfo = (String) obj;
            this.bannerManager.queryTestIdProjects(paramInfo);
            LogC.i("CouponCenterBannerManager", "callBackParams is " + paramInfo, false);
            return;
        }
        CouponCenterBannerManager.reloadLifeBanner(this.bannerManager, null);
    }

    public void callError(String errorCode) {
        LogC.e("CouponCenterBannerManager", "LifeBannerManager loadData errorCode = " + errorCode, false);
    }
}
