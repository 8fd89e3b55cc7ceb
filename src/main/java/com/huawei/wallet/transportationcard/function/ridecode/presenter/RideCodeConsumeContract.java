/*
 * Defines the view, presenter and model roles of the consumption-record screen. The presenter asks
 * the model for a page of records filtered by opId and serviceId. The model answers through
 * QueryRideCodeOrderCallback, and the presenter then picks one of the view updates.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;

import java.util.List;
import java.util.Map;

public interface RideCodeConsumeContract {
    interface ConsumeRecordView {
        void showLoadingView(boolean isNeedRefresh);

        void showLoadFailView();

        void refreshRecordView(List<RideCodeConsumeRecordItem> recordItems);

        void refreshRecordFailedView();

        void showNoRecordDataView();
    }

    interface ConsumeRecordPresenter {
        void getConsumeRecords(String opId, String serviceId, int current, int pageSize);
    }

    interface ConsumeRecordModel {
        /**
         * RideCodeConsumeRecordModel reads only the "opId" and "serviceId" keys from params.
         */
        void queryConsumeRecords(Context context, QueryRideCodeOrderCallback callback, int current, int pageSize,
            Map<String, String> params);
    }
}
