/*
 * Lists transit line names and keeps one of them selected, by default the first. Each bind sets
 * the name, attaches a click listener holding the holder's position, and restyles the row from
 * selectedPosition. A click moves selectedPosition and reports the new position to the
 * ItemClickCallback only when it changed. The adapter does not notify itself, so highlight changes
 * appear only when rows are bound again.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.wallet.base.ridecode.logic.RideCodeConstant;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.callback.ItemClickCallback;

import java.util.List;

public class RideCodeLineAdapter extends RecyclerView.Adapter {
    private ItemClickCallback callback;
    private Context context;
    private List<LineInfo> lines;
    /**
     * Holds the selection from before the latest click and is used only to tell whether the click
     * changed it.
     */
    private int previousPosition = -1;
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        bindLine((LineViewHolder) viewHolder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createLineViewHolder(viewGroup, i);
    }

    public RideCodeLineAdapter(@NonNull Context context, @NonNull List<LineInfo> list, ItemClickCallback itemClickCallback) {
        this.context = context;
        this.lines = list;
        this.callback = itemClickCallback;
    }

    @NonNull
    public LineViewHolder createLineViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LineViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ridecode_line_item, viewGroup, false));
    }

    public void bindLine(@NonNull LineViewHolder lineViewHolder, int i) {
        lineViewHolder.nameText.setText(this.lines.get(i).getLineName());
        // The position captured here is the one a click will report.
        lineViewHolder.setClickListener(new LineItemClickListener(lineViewHolder.getAdapterPosition()));
        applyItemStyle(lineViewHolder, i);
    }

    /**
     * Returns the selection to the first line without rebinding rows or touching previousPosition.
     */
    public void resetSelection() {
        this.selectedPosition = 0;
    }

    private void applyItemStyle(@NonNull LineViewHolder lineViewHolder, int i) {
        lineViewHolder.nameText.setBackgroundColor(this.context.getResources().getColor(R.color.fun_item_selector_5_percent));
        lineViewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.emui_text_primary));
        if (this.selectedPosition != 0 && i == 0) {
            lineViewHolder.nameText.setBackground(this.context.getResources().getDrawable(R.drawable.ridecode_line_item_bg));
        }
        if (this.selectedPosition == 0 && i == 1) {
            lineViewHolder.nameText.setBackground(this.context.getResources().getDrawable(R.drawable.ridecode_line_item_bg));
        }
        if (i >= 1 && this.selectedPosition > 1) {
            lineViewHolder.nameText.setBackgroundColor(this.context.getResources().getColor(R.color.fun_item_selector_5_percent));
        }
        if (this.selectedPosition == i) {
            lineViewHolder.nameText.setBackgroundColor(this.context.getResources().getColor(R.color.emui_white));
            lineViewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public int getItemCount() {
        return this.lines.size();
    }

    class LineItemClickListener implements View.OnClickListener {
        private int position;

        public LineItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            RideCodeLineAdapter rideCodeLineAdapter = RideCodeLineAdapter.this;
            rideCodeLineAdapter.previousPosition = rideCodeLineAdapter.selectedPosition;
            RideCodeLineAdapter.this.selectedPosition = this.position;
            // Clicking the line that is already selected does not call the callback.
            if (RideCodeLineAdapter.this.selectedPosition != RideCodeLineAdapter.this.previousPosition) {
                RideCodeLineAdapter.this.callback.onItemClick(RideCodeConstant.ClickEventSource.LINE, this.position);
            }
        }
    }

    public class LineViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View rootView;

        public LineViewHolder(@NonNull View view) {
            super(view);
            this.rootView = view;
            this.nameText = (TextView) view.findViewById(R.id.line_name_tv);
        }

        public void setClickListener(LineItemClickListener lineItemClickListener) {
            this.rootView.setOnClickListener(lineItemClickListener);
        }
    }
}
