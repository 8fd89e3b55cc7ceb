/*
 * Backs the repay screen with two calls. repayRideCode hands the order number and callback to
 * RideCodeOperateLogic, and queryRepayBanner asks ServiceCardUtil for the card stored under the
 * repay-result banner key. Unlike the other models, neither method submits a task to
 * ThreadPoolFactory; results arrive only through the supplied callbacks.
 */
package com.huawei.wallet.transportationridecode.model;

import android.content.Context;

import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.presenter.RideCodeRepayContract;

public class RideCodeRepayModel implements RideCodeRepayContract.RepayModel {
    private RideCodeRepayModel() {
    }

    public static RideCodeRepayModel getInstance() {
        return Singleton.getInstance();
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeRepayContract.RepayModel
    public void repayRideCode(Context context, String orderNo, RideCodeRepayCallback rideCodeRepayCallback) {
        // The logic object is fetched on each call with the given context, so this model holds no
        // reference to it.
        RideCodeOperateLogic.getInstance(context).rideCodeRepay(orderNo, rideCodeRepayCallback);
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeRepayContract.RepayModel
    public void queryRepayBanner(Context context, IServiceCardCallBack iServiceCardCallBack) {
        ServiceCardUtil.loadServiceCard(context, "ride_code_repay_result_banner", iServiceCardCallBack);
    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and every caller shares
     * that one stateless object.
     */
    public static class Singleton {
        public static final RideCodeRepayModel INSTANCE = new RideCodeRepayModel();

        public static RideCodeRepayModel getInstance() {
            return INSTANCE;
        }
    }
}
