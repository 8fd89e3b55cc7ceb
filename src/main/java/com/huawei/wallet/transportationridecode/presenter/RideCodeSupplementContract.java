/*
 * Declares the interfaces for the ride-code trip supplement screen. The presenter queries a trip
 * by card and trip id and submits a supplement map, and the model runs the supplement request. The
 * view shows the trip, progress, success, failure or a traffic error.
 */
package com.huawei.wallet.transportationridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.wallet.transportationridecode.callback.RideCodeSupplementCallback;

import java.util.Map;

public interface RideCodeSupplementContract {

    public interface SupplementModel {
        void supplement(Context context, RideCodeSupplementCallback rideCodeSupplementCallback, Map<String, String> map);
    }

    public interface SupplementPresenter {
        void queryTripInfo(String cardId, String tripId);

        void submitSupplement(Map<String, String> map);
    }

    public interface SupplementView {
        void dismissProgress();

        void showProgress();

        void showSupplementFailure();

        void showSupplementSuccess();

        /**
         * This takes a TrafficErrorInfo argument, whereas showSupplementFailure takes none.
         */
        void showTrafficError(TrafficErrorInfo trafficErrorInfo);

        void showTripInfo(RideCodeTripInfo rideCodeTripInfo);
    }
}
