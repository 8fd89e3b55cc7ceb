/*
 * Shows StationInfo names as a RecyclerView list and forwards row clicks to ItemClickCallback with
 * the STATION source. Each bind attaches a StationItemClickListener that carries the row position
 * and sets the divider, which is hidden only under the last row. Clicks that WalletDoubleClickUtil
 * reports as repeats are logged and dropped before the callback runs. No selection state is kept,
 * so every accepted click reaches the callback.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.callback.ItemClickCallback;

import java.util.List;

public class RideCodeStationAdapter extends RecyclerView.Adapter<RideCodeStationAdapter.StationViewHolder> {

    private static final String TAG = RideCodeStationAdapter.class.getSimpleName();
    private List<StationInfo> stationList;
    private ItemClickCallback callback;

    public RideCodeStationAdapter(@NonNull List<StationInfo> stationList, ItemClickCallback callback) {
        this.stationList = stationList;
        this.callback = callback;
    }

    @Override
    @NonNull
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ridecode_station_item, parent, false);
        return new StationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull StationViewHolder holder, int position) {
        holder.stationNameView.setText(stationList.get(position).getStationName());
        // The position is taken from the holder at bind time, and each rebind replaces the
        // previous listener on the row's root view.
        holder.setOnClickListener(new StationItemClickListener(holder.getAdapterPosition()));
        updateDividerVisibility(holder,position);
    }

    /**
     * The divider is made visible first because a recycled holder that last showed the final row
     * would still have it set to GONE. Example with 5 stations: rows 0 to 3 show the divider and
     * row 4 hides it; with 1 station, row 0 hides it.
     */
    private void updateDividerVisibility(@NonNull StationViewHolder holder, int position) {
        holder.dividerView.setVisibility(View.VISIBLE);
        if (position == stationList.size()-1){
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return stationList.size();
    }

    class StationItemClickListener implements View.OnClickListener {
        private int position;

        public StationItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The repeat check is keyed by the clicked view's id, so the decision depends on that
            // id and WalletDoubleClickUtil's own timing.
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                LogC.i(TAG, "double click");
                return;
            } else {
                callback.itemClick(ItemClickCallback.ClickEventSource.STATION, position);
            }
        }
    }
    /**
     * Holds the root view that takes the click listener, the name text and the divider toggled per
     * row.
     */
    public class StationViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView stationNameView;
        View dividerView;

        public StationViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            stationNameView = (TextView) itemView.findViewById(R.id.station_name_tv);
            dividerView = itemView.findViewById(R.id.divide_line);
        }

        public void setOnClickListener(StationItemClickListener listener) {
            rootView.setOnClickListener(listener);
        }
    }
}
