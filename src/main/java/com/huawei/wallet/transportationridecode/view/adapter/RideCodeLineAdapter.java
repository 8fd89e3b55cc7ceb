/*
 * Lists bus lines in a RecyclerView and tracks one selected index, starting at 0. Each bind gives
 * the row a new LineItemClickListener that captures its adapter position. A click records the
 * previous and new selection and notifies ItemClickCallback with the LINE source only when the
 * selection changed. updateItemStyle gives the selected row the theme text colour and puts a
 * rounded background on the first unselected row. Row styles change only when rows are rebound.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.callback.ItemClickCallback;

import java.util.List;

/**
 * 乘车码线路适配器
 *
 */
public class RideCodeLineAdapter extends RecyclerView.Adapter<RideCodeLineAdapter.LineViewHolder> {
    /**
     * Held by reference, and getItemCount calls size() on it directly.
     */
    public List<LineInfo> lineList;

    public Context context;

    /**
     * 上一个item的位置
     */
    public int previousPosition = -1;

    /**
     * 当前选择item的位置
     */
    public int selectedPosition = 0;

    public ItemClickCallback itemClickCallback;

    public class LineItemClickListener implements View.OnClickListener {
        public int position;

        public LineItemClickListener(int position) {
            this.position = position;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            // previousPosition is overwritten on every click, including a repeat click on the
            // selected row.
            previousPosition = selectedPosition;
            selectedPosition = this.position;
            // Clicking the row that is already selected changes nothing the callback would see.
            if (selectedPosition != previousPosition) {
                itemClickCallback.onItemClick(ItemClickCallback.ClickEventSource.LINE, position);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    public class LineViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView lineNameTv;

        public LineViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            lineNameTv = itemView.findViewById(R.id.line_name_tv);
        }

        public void setClickListener(LineItemClickListener listener) {
            rootView.setOnClickListener(listener);
        }
    }

    public RideCodeLineAdapter(@NonNull Context context,
                               @NonNull List<LineInfo> list,
                               ItemClickCallback callback) {
        this.context = context;
        this.lineList = list;
        this.itemClickCallback = callback;
    }

    @NonNull
    @Override
    public LineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.ridecode_line_item, parent, false);
        return new LineViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LineViewHolder holder, int position) {
        holder.lineNameTv.setText(lineList.get(position).getLineName());
        // The position is captured when the row is bound, so the listener reports that bind's
        // adapter position.
        LineItemClickListener listener = new LineItemClickListener(holder.getAdapterPosition());
        holder.setClickListener(listener);
        updateItemStyle(holder, position);
    }

    @Override
    public int getItemCount() {
        return lineList.size();
    }

    /**
     * Moves the selection back to the first row without changing previousPosition or redrawing any
     * row.
     */
    public void resetSelectedPosition() {
        selectedPosition = 0;
    }

    /**
     * 更新item样式
     *
     * @param holder item视图
     * @param position item位置
     */
    public final void updateItemStyle(@NonNull LineViewHolder holder, int position) {
        // Colours are reset first because holders are recycled and may still carry another row's
        // selected style.
        holder.lineNameTv.setBackgroundColor(Color.TRANSPARENT);
        holder.lineNameTv.setTextColor(context.getResources().getColor(com.huawei.cp3.R.color.wallet_text_primary));

        // The rounded background goes on the first row that is not selected. With selectedPosition
        // 3 that is row 0; with selectedPosition 0 it is row 1.
        if ((selectedPosition != 0) && (position == 0)) {
            holder.lineNameTv.setBackground(context.getResources().getDrawable(R.drawable.ridecode_line_item_round_bg));
        }

        if ((selectedPosition == 0) && (position == 1)) {
            holder.lineNameTv.setBackground(context.getResources().getDrawable(R.drawable.ridecode_line_item_round_bg));
        }

        // The selected row's background is cleared, which removes any rounded background set
        // above.
        if (selectedPosition == position) {
            holder.lineNameTv.setBackgroundColor(Color.TRANSPARENT);
            holder.lineNameTv.setTextColor(
                    context.getResources().getColor(com.huawei.wallet.customview.R.color.wallet_revision_theme_color));
        }
    }
}
