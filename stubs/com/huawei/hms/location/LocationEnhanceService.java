/*
 * Stand-in for the mobile-services location kit's station recognition service, which is not
 * rebuilt: every call fails with an ApiException.
 */
package com.huawei.hms.location;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.location.stationrecognition.CityStationLineResponse;
import com.huawei.hms.support.api.entity.location.stationrecognition.HistoryStationBean;

import java.util.List;

public class LocationEnhanceService {
    LocationEnhanceService() {
    }

    public Task<Void> requestStationRecognition(String request) {
        return unavailable();
    }

    public Task<CityStationLineResponse> getStationLines(String city, String type) {
        return unavailable();
    }

    public Task<HistoryStationInfoResponse> getHistoryStationInfo(String tripId) {
        return unavailable();
    }

    private static <T> Task<T> unavailable() {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(1, "station recognition service not available")));
        return source.getTask();
    }

    public static class HistoryStationInfoResponse {
        private List<HistoryStationBean> historyStationInfo;

        public List<HistoryStationBean> getHistoryStationInfo() {
            return historyStationInfo;
        }
    }
}
