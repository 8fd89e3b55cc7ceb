/*
 * Shows the stations of one selected metro line as RecyclerView rows. Each row has the station's
 * display name, small views for the other lines that also stop there, and a divider. setLineList
 * stores all lines and picks the station list for currentIndex. It then rebuilds stationToLines by
 * walking every station of every line through indexLineStations and addLineToStation.
 * onBindViewHolder reads that index in addSameLineViews and leaves out the current line's own
 * name. A row click goes through onStationClick, which hands the station at the holder's current
 * adapter position to stationClickListener.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.api.entity.location.stationrecognition.StationEntity;
import com.huawei.hms.support.api.entity.location.stationrecognition.StationLineEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MetroLineDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String logTag = "MetroLineDataAdapter";

    public final Context context;

    /**
     * Stations of the line at currentIndex, taken straight from that line entity. It stays null
     * until a valid index is applied, and getItemCount treats null as an empty list.
     */
    public List<StationEntity> stationList;

    public List<StationLineEntity> lineList;

    // Station name -> names of all lines passing through that station.
    public final HashMap<String, List<String>> stationToLines = new HashMap<>();

    public Consumer<StationEntity> stationClickListener;

    /**
     * Index of the selected line. addSameLineViews also reads it to find the line name to leave
     * out.
     */
    public int currentIndex;

    public MetroLineDataAdapter(
            Context context, Consumer<StationEntity> listener, List<StationLineEntity> list,
            int currentIndex) {
        this.context = context;
        this.stationClickListener = listener;
        setLineList(list);
        setCurrentIndex(currentIndex);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_metro_line_station, parent,
                false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder lineHolder = (Holder) holder;
        StationEntity station = stationList.get(position);
        String name = station.getStationName();
        // Only the shown text goes through extractStationName. The raw name is kept for the lookup
        // because the stationToLines keys are raw getStationName values.
        lineHolder.stationNameView.setText(StationInfoManager.INSTANCE.extractStationName(name));
        // Holders are recycled, so the line views left over from the previous station must be
        // removed before new ones are added, or they would pile up.
        lineHolder.linesLayout.removeAllViews();
        addSameLineViews(lineHolder, name);
        if (position == stationList.size() - 1) {
            // The last row hides its divider. INVISIBLE still keeps the divider's space, so every
            // row has the same height.
            lineHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            lineHolder.dividerView.setVisibility(View.VISIBLE);
        }
        // The listener reads the holder's position at click time, not the bound position, so it
        // stays correct after items move.
        lineHolder.itemView.setOnClickListener((view) -> onStationClick(holder, view));
    }

    // Shows the other lines that also stop at this station.
    public final void addSameLineViews(Holder lineHolder, String name) {
        // Example: station X lies on lines "1" and "2", and line "1" is current. The list is [1,
        // 2], its size is over 1, "1" is skipped and one view for "2" is added. A station on a
        // single line gets no views.
        List<String> relatedStationLineList = stationToLines.get(name);
        if (ListUtils.isEmpty(relatedStationLineList)) {
            return;
        }
        if (relatedStationLineList.size() > 1) {
            for (String lineName : relatedStationLineList) {
                if (TextUtils.equals(lineName, lineList.get(currentIndex).getLineName())) {
                    continue;
                }
                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_same_line_station, null);
                TextView textView = itemView.findViewById(R.id.tv_station_line_name);
                textView.setText(lineName);
                lineHolder.linesLayout.addView(itemView);
            }
        }
    }

    @HAInstrumented
    public final void onStationClick(RecyclerView.ViewHolder holder, View view) {
        // This guards against NO_POSITION, which is returned while the item is being removed, and
        // against a list that has shrunk since binding.
        if (stationList != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                && stationList.size() > holder.getAdapterPosition()) {
            stationClickListener.accept(stationList.get(holder.getAdapterPosition()));
        }
        // The click is reported to instrumentation even when no station was delivered.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getItemCount() {
        return stationList == null ? 0 : stationList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public TextView stationNameView;

        public FlexboxLayout linesLayout;

        public View dividerView;

        public Holder(View view) {
            super(view);
            this.stationNameView = view.findViewById(R.id.tv_metro_station_name);
            this.linesLayout = view.findViewById(R.id.metro_line_station_flexbox_layout);
            this.dividerView = view.findViewById(R.id.tv_metro_station_divider);
        }
    }

    public final void setCurrentIndex(@IntRange(from = 0) int index) {
        this.currentIndex = index;
        // An empty list or an index past the end only logs. stationList keeps its previous value,
        // while currentIndex has already been updated.
        if (ListUtils.isEmpty(lineList) || index >= lineList.size()) {
            LogC.info(logTag, "setCurrentIndex " + currentIndex + lineList.size());
            return;
        }
        stationList = lineList.get(index).getStations();
    }

    public void setLineList(@NonNull List<StationLineEntity> list) {
        this.lineList = list;
        // Re-derives stationList from the new list using the index already held.
        setCurrentIndex(currentIndex);
        // Clearing first keeps repeated setLineList calls from adding every line name again.
        stationToLines.clear();
        list.stream().forEach(this::indexLineStations);
    }

    public final void indexLineStations(StationLineEntity value) {
        value.getStations().forEach(station -> addLineToStation(value, station));
    }

    public final void addLineToStation(StationLineEntity stationLine, StationEntity station) {
        // Line names are appended in lineList order, with no de-duplication. A station listed
        // twice on one line therefore gets that line's name twice.
        if (stationToLines.containsKey(station.getStationName())) {
            List<String> lineList = stationToLines.get(station.getStationName());
            // Guards against a key that was stored with a null value.
            if (lineList != null) {
                lineList.add(stationLine.getLineName());
            }
        } else {
            List<String> lineList = new ArrayList<>();
            lineList.add(stationLine.getLineName());
            stationToLines.put(station.getStationName(), lineList);
        }
    }
}
