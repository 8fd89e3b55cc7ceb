/*
 * Declares the model, presenter and view interfaces for the ride-code consumption-record screen,
 * plus a city-selection listener. The presenter turns a paging request into a model query, and the
 * model answers through QueryRideCodeOrderCallback.
 */
package com.huawei.wallet.transportationridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;

import java.util.List;

public interface RideCodeConsumeContract {

    public interface CitySelectListener {
        void onCitySelected(int position);
    }

    public interface ConsumeRecordModel {
        void queryConsumeItemByOrderNo(Context context, QueryRideCodeOrderCallback queryRideCodeOrderCallback, String orderNo);

        /**
         * The parameter order differs from the presenter's method: here the order list comes last,
         * after pageIndex and pageSize.
         */
        void queryConsumeRecords(Context context, QueryRideCodeOrderCallback queryRideCodeOrderCallback, int pageIndex, int pageSize, List<String> list);
    }

    public interface ConsumeRecordPresenter {
        void queryConsumeRecords(List<String> list, int pageIndex, int pageSize);
    }

    public interface ConsumeRecordView {
        void setLoading(boolean loading);

        void showConsumeRecords(List<RideCodeConsumeRecordItem> list);

        void showLoading();

        void showNoData();

        void showQueryError();
    }
}
