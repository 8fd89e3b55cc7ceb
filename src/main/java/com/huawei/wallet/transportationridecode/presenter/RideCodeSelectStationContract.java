/*
 * Declares the interfaces for the station-selection screen. The presenter loads the lines and
 * stations for a city line through the model, and the view shows the list, an empty state, an
 * error state or loading.
 */
package com.huawei.wallet.transportationridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;

import java.util.List;

public interface RideCodeSelectStationContract {

    public interface SelectStationModel {
        void queryLineStationList(Context context, QueryRideCodeStationListCallback queryRideCodeStationListCallback, String cityId, String lineId);
    }

    public interface SelectStationPresenter {
        void loadStationList(String cityId, String lineId);
    }

    public interface SelectStationView {
        void setLoading(boolean loading);

        void showEmptyView(boolean show);

        void showErrorView(boolean show);

        /**
         * Receives both lists together; the presenter calls it only when neither list is empty.
         */
        void showStationList(List<LineInfo> lineList, List<StationInfo> stationList);
    }
}
