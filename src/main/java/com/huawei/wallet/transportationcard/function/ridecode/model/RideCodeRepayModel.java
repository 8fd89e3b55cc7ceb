/*
 * Provides the repayment screen's operations. It loads the repay-result banner through
 * ServiceCardUtil under a fixed dictionary key, and it forwards a repayment request for a ride
 * code to RideCodeOperateLogic. Both results reach the caller through callbacks. No state is kept,
 * and the single instance is created lazily through the holder.
 */
package com.huawei.wallet.transportationcard.function.ridecode.model;

import android.content.Context;

import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeRepayContract;

public class RideCodeRepayModel implements RideCodeRepayContract.RepayModel {
    /**
     * The dictionary key that queryBannerData looks up.
     */
    public static final String REPAY_RESULT_BANNER_DIC_KEY = "ride_code_repay_result_banner";

    private RideCodeRepayModel() {
    }

    /**
     * 获取实例
     *
     * @return RideCodeRepayModel实例
     */
    public static RideCodeRepayModel getInstance() {
        return RideCodeRepayModel.Singleton.INSTANCE;
    }

    @Override
    public void queryBannerData(Context context, IServiceCardCallBack callback) {
        ServiceCardUtil.loadData(context, REPAY_RESULT_BANNER_DIC_KEY, callback);
    }

    @Override
    public void repay(Context context, String rideCode, RideCodeRepayCallback callback) {
        // The ride code is passed through as given, and the operate logic is fetched per call with
        // the supplied context.
        RideCodeOperateLogic.getInstance(context).rideCodeRepay(rideCode, callback);
    }

    static class Singleton {
        private static final RideCodeRepayModel INSTANCE = new RideCodeRepayModel();

        private Singleton() {
        }
    }
}
