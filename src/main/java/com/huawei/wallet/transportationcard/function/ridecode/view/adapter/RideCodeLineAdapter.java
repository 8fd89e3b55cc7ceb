/*
 * Shows a list of LineInfo entries as single-selection rows in a RecyclerView and reports a
 * changed selection through ItemClickCallback with the LINE source. Each bind gives the row a
 * LineItemClickListener that holds its position; a click moves the old selection into lastPosition
 * and the new one into currentPosition, and the callback fires only when the two differ.
 * updateItemBackground reads currentPosition while binding, so highlighting follows whatever that
 * field held at the row's last bind. resetCurrentPosition only sets the field back to row 0; rows
 * change on their next bind.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.callback.ItemClickCallback;

import java.util.List;

public class RideCodeLineAdapter extends RecyclerView.Adapter<RideCodeLineAdapter.LineViewHolder> {
    private Context context;
    private List<LineInfo> lineList;
    /**
     * Starts at -1 and is written only in onClick, where it keeps the selection from before that
     * click.
     */
    private int lastPosition = -1;
    /**
     * Index of the selected row; it starts at 0, so row 0 is highlighted before any click.
     */
    private int currentPosition = 0;
    private ItemClickCallback callback;

    public RideCodeLineAdapter(@NonNull Context context, @NonNull List<LineInfo> lineList, ItemClickCallback callback) {
        this.context = context;
        this.lineList = lineList;
        this.callback = callback;
    }

    @Override
    @NonNull
    public LineViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int position) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ridecode_line_item, parent, false);
        return new LineViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final LineViewHolder holder, final int position) {
        holder.lineNameView.setText(lineList.get(position).getLineName());
        // The position is captured at bind time, and every rebind puts a new listener on the root
        // view in place of the old one.
        holder.setOnClickListener(new LineItemClickListener(holder.getAdapterPosition()));

        updateItemBackground(holder, position);
    }

    public void resetCurrentPosition() {
        currentPosition = 0;
    }

    /**
     * Works by layering: defaults first, then the rules below, with the selected row last so its
     * colors win. Example with currentPosition 2: row 0 gets the item drawable, row 1 keeps the
     * plain color, and row 2 turns white with primary text. With currentPosition 0, row 0 is white
     * and row 1 gets the drawable.
     */
    private void updateItemBackground(@NonNull LineViewHolder holder, int position) {
        // Every row is reset to the plain colors first, because a recycled holder may still carry
        // the highlight or drawable from another row.
        holder.lineNameView.setBackgroundColor(context.getResources().getColor(R.color.fun_item_selector_5_percent));
        holder.lineNameView.setTextColor(context.getResources().getColor(R.color.emui_text_primary));

        // Row 0 gets the drawable whenever it is not the selected row.
        if (currentPosition != 0 && position == 0) {
            holder.lineNameView.setBackground(context.getResources().getDrawable(R.drawable.ridecode_line_item_bg));
        }
        // When row 0 is selected, the drawable moves to row 1 instead.
        if (currentPosition == 0 && position == 1) {
            holder.lineNameView.setBackground(context.getResources().getDrawable(R.drawable.ridecode_line_item_bg));
        }
        if (position >= 1) {
            if (currentPosition > 1) {
                holder.lineNameView.setBackgroundColor(context.getResources().getColor(R.color.fun_item_selector_5_percent));
            }
        }

        // Runs after all other rules so the selected row always ends up white with the primary
        // text color.
        if (currentPosition == position) {
            holder.lineNameView.setBackgroundColor(context.getResources().getColor(R.color.emui_white));
            holder.lineNameView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public int getItemCount() {
        return lineList.size();
    }

    class LineItemClickListener implements View.OnClickListener {
        private int position;

        public LineItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The old value is saved before overwriting, so repeated clicks on the selected row do
            // not call the callback again.
            lastPosition = currentPosition;
            currentPosition = position;
            if (currentPosition != lastPosition) {
                callback.itemClick(ItemClickCallback.ClickEventSource.LINE, position);
            }
        }
    }

    /**
     * Caches the root view, which receives the click listener, and the name text view, so binding
     * avoids repeated lookups.
     */
    public class LineViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView lineNameView;

        public LineViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            lineNameView = (TextView) itemView.findViewById(R.id.line_name_tv);
        }

        public void setOnClickListener(LineItemClickListener listener) {
            rootView.setOnClickListener(listener);
        }
    }
}
