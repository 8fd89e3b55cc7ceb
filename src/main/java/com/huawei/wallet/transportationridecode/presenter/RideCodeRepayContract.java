/*
 * Declares the interfaces for the ride-code repay result screen. The model runs the repayment and
 * loads a banner, the presenter starts a repayment and reads stored ride-code info, and the view
 * ends the progress display and shows the outcome.
 */
package com.huawei.wallet.transportationridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;

public interface RideCodeRepayContract {

    public interface RepayModel {
        void queryRepayBanner(Context context, IServiceCardCallBack iServiceCardCallBack);

        void repayRideCode(Context context, String orderNo, RideCodeRepayCallback rideCodeRepayCallback);
    }

    public interface RepayPresenter {
        RideCodeInfoItem queryRideCodeInfo(String cardId);

        void startRepay(String orderNo, String cardId);
    }

    public interface RepayView {
        void dismissProgress();

        /**
         * Receives all four callback values unchanged whenever the return code is non-zero.
         */
        void showRepayFailure(int returnCode, String resultInfo, String errorCode, String errorDesc);

        void showRepaySuccess(String resultInfo);
    }
}
