/*
 * Lists card material names as buttons and highlights the one at selectedPosition with its own
 * background and text colour. setItems replaces the whole list and redraws it. Each bind attaches
 * a click listener that passes the bound position to an optional OnItemClickListener. A changed
 * selection shows only on the next bind, because setSelectedPosition does not refresh the view by
 * itself.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * btn: card material adapter
 */
public class SolidCardMaterialAdapter extends RecyclerView.Adapter<SolidCardMaterialAdapter.ViewHolder> {
    public static final String logTag = "SolidCardMaterialAdapter";

    public Context context;

    public List<String> items;

    /**
     * Starts at 0, so the first name is highlighted until the caller chooses another.
     */
    public int selectedPosition = 0;

    public SolidCardMaterialAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.solid_material_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public HwButton nameButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameButton = itemView.findViewById(R.id.tv_material_name);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<String> items) {
        LogC.infoWithFlag(logTag, "setData", false);
        // Keeps a reference to the caller's list rather than a copy, then redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // The highlight changes only when rows are bound again, so a caller must also notify the
        // adapter.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {
        String item = items.get(position);
        holder.nameButton.setText(item);
        // A new listener is set on every bind, which replaces the one left by the previous item in
        // a recycled holder.
        holder.nameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Clicks are ignored until a listener is set, but they are still reported to the
                // instrumentation.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // Both branches set the background and the text colour, so a recycled button never keeps
        // the highlight of another row.
        if (selectedPosition == position) {
            holder.nameButton.setBackground(
                context.getResources().getDrawable(R.drawable.solid_card_material_btn_select));
            holder.nameButton.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
        } else {
            holder.nameButton.setBackground(
                context.getResources().getDrawable(R.drawable.solid_card_material_btn_unselect));
            holder.nameButton.setTextColor(context.getResources().getColor(com.huawei.wallet.customview.R.color.text_color_primary));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
