/*
 * Declares the model, view and presenter roles for the ride-code supplement screen, where a
 * request is sent and the view shows success or a failure with error details.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.wallet.transportationcard.function.ridecode.callback.RideCodeSupplementCallback;

import java.util.Map;

public interface RideCodeSupplementContract{

    interface SupplementModel{
        /**
         * The map holds the request fields by key; RideCodeSupplementTask reads keys such as
         * "opId", "tripNo" and "stationNo".
         */
        void supplement(Context context,RideCodeSupplementCallback callback,Map<String,String> map);
    }

    interface SupplementView{
        void showProgress();
        void dismissProgress();

        void showSupplementSuccessView();

        /**
         * The error info may be null, since the task passes null on success and on failure gets it
         * from a lookup.
         */
        void showSupplementFailedView(TrafficErrorInfo trafficErrorInfo);
    }

    interface SupplementPresenter{
        void supplement(Map<String,String> map);
    }
}
