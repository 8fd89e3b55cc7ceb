/*
 * Loads the metro lines of the user's current city as soon as the view model is created, and
 * publishes them in stationLines. The manager looks up the city code from its stored position and
 * calls handleStationLines with the result. That method publishes a list on every path: an empty
 * list for each of its three failure cases, so observers always get a value, or the station lines
 * of the first city returned.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.hms.support.api.entity.location.stationrecognition.CityLinesEntity;
import com.huawei.hms.support.api.entity.location.stationrecognition.CityStationLineResponse;
import com.huawei.hms.support.api.entity.location.stationrecognition.StationLineEntity;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.MetroArrivalManager;

import java.util.ArrayList;
import java.util.List;

public class SelectMetroStationViewModel extends ViewModel {
    public static final String logTag = "SelectMetroStationViewModel";
    public final MetroArrivalManager manager = MetroArrivalManager.INSTANCE;
    public final MutableLiveData<List<StationLineEntity>> stationLines = new MutableLiveData<>();
    /**
     * No shown code sets statusCode; observers see only what other classes post to it.
     */
    public final MutableLiveData<Integer> statusCode = new MutableLiveData<>();

    public SelectMetroStationViewModel() {
        // The query starts in the constructor, so the first observer may subscribe before or after
        // the result arrives; LiveData replays the latest value either way.
        queryStationLines();
    }

    public MutableLiveData<Integer> getStatusCode() {
        return statusCode;
    }

    public MutableLiveData<List<StationLineEntity>> getStationLines() {
        return stationLines;
    }

    public final void handleStationLines(CityStationLineResponse response) {
        // Three failures are checked in turn: no response, no city, and no lines for the first
        // city. Each logs, reports a failure event with its own reason, and publishes an empty
        // list.
        if (response == null) {
            LogC.e(logTag, "queryStationLines response is null");
            HianalyticsUtil.reportEvent("MetroArrival_QueryCityStationLines_Failed", "response is null");
            stationLines.setValue(new ArrayList<>());
            return;
        }

        if (ListUtils.isEmpty(response.getCityStationLineInfo())) {
            LogC.e(logTag, "queryStationLines response.city is null");
            HianalyticsUtil.reportEvent("MetroArrival_QueryCityStationLines_Failed",
                    "getCityStationLineInfo is null");
            stationLines.setValue(new ArrayList<>());
            return;
        }

        // Only the first city in the response is used; any further cities are ignored.
        CityLinesEntity city = response.getCityStationLineInfo().get(0);
        if (ListUtils.isEmpty(city.getStationLine())) {
            LogC.e(logTag, "queryStationLines response.station line is null");
            HianalyticsUtil.reportEvent("MetroArrival_QueryCityStationLines_Failed",
                    "getStationLine is null");
            stationLines.setValue(new ArrayList<>());
            return;
        }

        stationLines.setValue(city.getStationLine());
    }

    public final void queryStationLines() {
        manager.queryCityStationLines(manager.getPositionInfo().getCityCode(),
                this::handleStationLines);
    }
}
