/*
 * Lists station names in a RecyclerView and reports clicks to an ItemClickCallback tagged as a
 * station event. Each bind sets the name, attaches a listener holding the holder's position, and
 * sets the divider, which is hidden only on the last row. Unlike line clicks, every accepted click
 * is reported, even a second click on the same station. Only clicks that
 * WalletDoubleClickUtil.isDoubleClick flags are dropped, and those are logged.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.base.ridecode.logic.RideCodeConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.callback.ItemClickCallback;

import java.util.List;

public class RideCodeStationAdapter extends RecyclerView.Adapter {
    private static final String TAG = RideCodeStationAdapter.class.getSimpleName();
    private ItemClickCallback callback;
    private List<StationInfo> stations;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindStation((StationViewHolder) viewHolder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createStationViewHolder(viewGroup, i);
    }

    public RideCodeStationAdapter(@NonNull List<StationInfo> list, ItemClickCallback itemClickCallback) {
        this.stations = list;
        this.callback = itemClickCallback;
    }

    @NonNull
    public StationViewHolder createStationViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new StationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ridecode_station_item, viewGroup, false));
    }

    public void bindStation(@NonNull StationViewHolder stationViewHolder, int i) {
        stationViewHolder.nameText.setText(this.stations.get(i).getStationName());
        // The position captured here is the one a click will report.
        stationViewHolder.setClickListener(new StationItemClickListener(stationViewHolder.getAdapterPosition()));
        updateDivider(stationViewHolder, i);
    }

    private void updateDivider(@NonNull StationViewHolder stationViewHolder, int i) {
        // Reset to visible first so that a recycled former last row shows its divider again.
        stationViewHolder.divider.setVisibility(View.VISIBLE);
        if (i == this.stations.size() - 1) {
            stationViewHolder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.stations.size();
    }

    class StationItemClickListener implements View.OnClickListener {
        private int position;

        public StationItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Clicks flagged for this view id are logged and not forwarded.
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                LogC.i(RideCodeStationAdapter.TAG, "double click");
            } else {
                RideCodeStationAdapter.this.callback.onItemClick(RideCodeConstant.ClickEventSource.STATION, this.position);
            }
        }
    }

    /**
     * Holds the row's root view, which receives clicks, along with its name text and its divider.
     */
    public class StationViewHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView nameText;
        View rootView;

        public StationViewHolder(@NonNull View view) {
            super(view);
            this.rootView = view;
            this.nameText = (TextView) view.findViewById(R.id.station_name_tv);
            this.divider = view.findViewById(R.id.divide_line);
        }

        public void setClickListener(StationItemClickListener stationItemClickListener) {
            this.rootView.setOnClickListener(stationItemClickListener);
        }
    }
}
