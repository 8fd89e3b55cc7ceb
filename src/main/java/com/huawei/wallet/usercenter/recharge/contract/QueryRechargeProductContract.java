/*
 * Declares how the recharge product center result reaches the UI: a callback receives the response
 * on success, and the view is given that response together with the center items to show.
 */
package com.huawei.wallet.usercenter.recharge.contract;

import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.usercenter.recharge.response.RechargeCenterResponse;

import java.util.List;

public interface QueryRechargeProductContract {
    interface View {
        /*
         * 展示充值列表
         */
        void showRechargeProducts(RechargeCenterResponse response, List<RechargeCenterItemBean> productCenterInfos);
    }

    interface CallBack {
        /**
         * 请求充值产品中心请求成功后call back
         *
         * @param response rechargeCenterResponse
         */
        void onSuccess(RechargeCenterResponse response);
    }
}
