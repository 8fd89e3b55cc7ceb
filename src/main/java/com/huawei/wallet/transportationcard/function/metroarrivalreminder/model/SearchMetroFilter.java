/*
 * Filters metro station names for the search adapter as the user types. Construction requests the
 * current city's station lines from MetroArrivalManager. The asynchronous response replaces
 * stationLines, which starts empty, so queries made before it arrives match nothing.
 * performFiltering collects every station on every line whose name contains the typed text and
 * removes duplicates through a set, and publishResults hands the names to the adapter.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.model;

import android.text.TextUtils;
import android.widget.Filter;

import com.huawei.hms.support.api.entity.location.stationrecognition.CityLinesEntity;
import com.huawei.hms.support.api.entity.location.stationrecognition.CityStationLineResponse;
import com.huawei.hms.support.api.entity.location.stationrecognition.StationEntity;
import com.huawei.hms.support.api.entity.location.stationrecognition.StationLineEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.view.SearchMetroStationAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The type Search metro filter.
 */
public class SearchMetroFilter extends Filter {
    public static final String TAG = SearchMetroFilter.class.getSimpleName();

    public final MetroArrivalManager manager = MetroArrivalManager.INSTANCE;

    public SearchMetroStationAdapter adapter;

    public List<StationLineEntity> stationLines = new ArrayList<>();

    /**
     * Instantiates a new Search metro filter.
     *
     * @param adapter the adapter
     */
    public SearchMetroFilter(SearchMetroStationAdapter adapter) {
        this.adapter = adapter;
        queryStationLines();
    }

    public static boolean matchesStationName(CharSequence constraint, StationEntity s) {
        // Case-sensitive substring match through String.contains; for example "Park" matches
        // "Central Park" and "Park Road" but not "park".
        return s.getStationName().contains(constraint);
    }

    public static String getStationName(StationEntity s) {
        return s.getStationName();
    }

    /**
     * Each line's stations are matched in a parallel stream and collected into a list first, so
     * the shared set is written only on the calling thread.
     */
    public static void collectMatchingStations(
            HashSet<String> resultSet, CharSequence constraint, StationLineEntity line) {
        List<String> matched =
                line
                        .getStations()
                        .stream()
                        .parallel()
                        .filter(s -> matchesStationName(constraint, s))
                        .map(s -> getStationName(s))
                        .collect(Collectors.toList());
        resultSet.addAll(matched);
    }

    public final void handleStationLinesResponse(CityStationLineResponse response) {
        if (response == null) {
            LogC.error(TAG, "queryStationLines response is null");
            return;
        }
        // Only the first city entry in the response is used, and any later entries are ignored. If
        // any level is null or empty, the previous stationLines stay in place.
        if (ListUtils.isEmpty(response.getCityStationLineInfo())) {
            LogC.error(TAG, "queryStationLines getCityStationLineInfo is null");
            return;
        }
        CityLinesEntity entity = response.getCityStationLineInfo().get(0);
        if (ListUtils.isEmpty(entity.getStationLine())) {
            LogC.error(TAG, "queryStationLines response.station line is null");
            return;
        }
        // 保存地铁线路
        stationLines = entity.getStationLine();
    }

    public final void queryStationLines() {
        manager.queryCityStationLines(
                manager.getPositionInfo().getCityCode(), res -> handleStationLinesResponse(res));
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // An empty query returns results with null values and a count of 0, so publishResults
        // passes null to the adapter.
        if (TextUtils.isEmpty(constraint)) {
            return new FilterResults();
        }
        FilterResults result = new FilterResults();
        // 使用set结构进行局部结果去重
        HashSet<String> resultSet = new HashSet<>();
        // A station on several lines, such as a transfer station shared by two lines, is added
        // once. The output order follows the HashSet, not the order of the lines.
        stationLines
                .stream()
                .forEach(line -> collectMatchingStations(resultSet, constraint, line));
        result.values = resultSet.stream().collect(Collectors.toList());
        result.count = resultSet.size();
        LogC.info(TAG, "performFiltering " + result.count);
        return result;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Android calls this on the UI thread after performFiltering has run on a worker thread.
        // The unchecked cast matches the List<String> that performFiltering stores.
        adapter.setData((List<String>) results.values);
    }
}
