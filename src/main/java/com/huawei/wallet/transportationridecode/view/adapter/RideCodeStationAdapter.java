/*
 * Shows station names in a RecyclerView and reports taps back to an ItemClickCallback. Each bound
 * row gets a new StationItemClickListener that holds its index. On click, after a repeat-click
 * check, the listener forwards ClickEventSource.STATION and that index to the callback. The
 * station list is kept by reference rather than copied, so the item count follows whatever the
 * caller's list holds.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.callback.ItemClickCallback;

import java.util.List;

public class RideCodeStationAdapter extends RecyclerView.Adapter<RideCodeStationAdapter.StationViewHolder> {

    public static final String TAG = "RideCodeStationAdapter";

    public ItemClickCallback itemClickCallback;

    public List<StationInfo> stations;

    public RideCodeStationAdapter(@NonNull List<StationInfo> stations, ItemClickCallback itemCallback) {
        this.stations = stations;
        itemClickCallback = itemCallback;
    }

    @Override
    @NonNull
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.ridecode_station_item, parent, false);
        return new StationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StationViewHolder holder, int position) {
        holder.nameText.setText(stations.get(position).getStationName());
        // The index is captured when the row is bound and stored in the listener, so a click
        // reports that bound index rather than reading the holder's position at click time.
        holder.setClickListener(new StationItemClickListener(holder.getAdapterPosition()));
        // Runs on every bind so that a recycled holder gets the divider state for its new
        // position.
        updateDivider(holder, position);
    }

    /**
     * count number of stations as item count
     *
     * @return stations count
     */
    @Override
    public int getItemCount() {
        return stations.size();
    }

    /**
     * Looks up the row's root, name text and divider once at creation; the root view receives the
     * click listener.
     */
    public class StationViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView nameText;

        public View dividerLine;

        public StationViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameText = itemView.findViewById(R.id.station_name_tv);
            dividerLine = itemView.findViewById(R.id.divide_line);
        }

        public void setClickListener(StationItemClickListener stationItemClickListener) {
            rootView.setOnClickListener(stationItemClickListener);
        }
    }

    public class StationItemClickListener implements View.OnClickListener {

        public int position;

        public StationItemClickListener(int position) {
            this.position = position;
        }

        /**
         * on click logic
         *
         * @param v view of children item
         */
        @Override
        @HAInstrumented
        public void onClick(View v) {
            // A repeat click on the same view id never reaches the callback, but it is still
            // passed to the analytics click instrumentation, as a normal click is.
            if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                LogC.info(TAG, "double click");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            itemClickCallback.onItemClick(ItemClickCallback.ClickEventSource.STATION, position);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    public final void updateDivider(@NonNull StationViewHolder holder, int position) {
        // The divider is first made visible because holders are recycled; a holder hidden as the
        // last row would otherwise stay hidden elsewhere. Example: with 5 stations, only position
        // 4 hides it.
        holder.dividerLine.setVisibility(View.VISIBLE);
        // last item hide divider
        if (position == stations.size() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        }
    }
}
