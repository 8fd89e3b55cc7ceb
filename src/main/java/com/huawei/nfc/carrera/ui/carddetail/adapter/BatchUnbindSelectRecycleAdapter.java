/*
 * Lists a card's entries on several host devices, each with a check box, for choosing which ones
 * to unbind together. Checked entities collect in selectedList, and a change made through a box,
 * removeCurrentEntity or resetSelection calls the listener's onSelectionChanged. The entry whose
 * host is the current device, and the holder last bound to it, are remembered so
 * removeCurrentEntity can deselect that entry and untick its box.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class BatchUnbindSelectRecycleAdapter
        extends RecyclerView.Adapter<BatchUnbindSelectRecycleAdapter.BatchUnbindSelectItemViewHolder> {
    public static final String TAG = "BatchUnbindSelectRecycleAdapter";
    public List<NFCCardsInfoEntity> entityList = new ArrayList<>();
    /**
     * Membership checks and removals here use NFCCardsInfoEntity's equals.
     */
    public List<NFCCardsInfoEntity> selectedList = new ArrayList<>();
    public NFCCardsInfoEntity currentEntity;
    /**
     * The last holder bound to the current-device entry; it is cleared when that holder is rebound
     * to an entry for another device.
     */
    public BatchUnbindSelectItemViewHolder currentHolder;
    public OnItemSelectListener selectListener;
    public Context context;

    /**
     * The list is copied, so later changes to the caller's list do not show here. Both the list
     * and the listener must be non-null, since the copy and every box change use them.
     */
    public BatchUnbindSelectRecycleAdapter(Context context, List<NFCCardsInfoEntity> list,
                                           OnItemSelectListener listener) {
        this.context = context;
        entityList.addAll(list);
        selectListener = listener;
    }

    public List<NFCCardsInfoEntity> getSelectedEntities() {
        LogC.info(TAG, "getSelectedEntity, size = " + selectedList.size());
        // Returns the adapter's own list, not a copy, so it reflects later selections.
        return selectedList;
    }

    @Override
    public void onBindViewHolder(@NonNull BatchUnbindSelectItemViewHolder holder, final int position) {
        if (ListUtils.isEmpty(entityList) || position > entityList.size() || entityList.get(position) == null) {
            LogC.warn(TAG, "onBindViewHolder not find item", false);
            return;
        }
        final NFCCardsInfoEntity entity = entityList.get(position);
        Device device = entity.getHostDevice();
        holder.deviceNameView.setText(device.getDeviceName());
        // Only the current device's row shows the subtitle, and binding that row records the
        // entity and holder for removeCurrentEntity.
        if (device.isCurrentDevice()) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            currentEntity = entity;
            currentHolder = holder;
        } else {
            holder.subtitleView.setVisibility(View.GONE);
            if (currentHolder == holder) {
                currentHolder = null;
            }
        }
        // Shows this entity's own selection without running the listener of an earlier bind.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedList.contains(entity));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking adds the entity and unticking removes it; the listener is told either
                // way.
                if (isChecked) {
                    selectedList.add(entity);
                } else {
                    selectedList.remove(entity);
                }
                selectListener.onSelectionChanged();
                ViewClickInstrumentation.clickOnView(compoundButton);
            }
        });
        if (device.isWatch()) {
            holder.deviceIcon.setImageResource(R.drawable.ic_watch);
        } else if (device.isBracelet()) {
            holder.deviceIcon.setImageResource(R.drawable.ic_bracelet);
        } else {
            // Other devices get back the icon the layout had when the holder was created, so a
            // recycled row does not keep a watch or bracelet icon.
            holder.deviceIcon.setImageDrawable(holder.defaultIcon);
        }
        if (position == entityList.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // The box is cleared only when nothing is selected. It was already set from selectedList
        // above, so a box cleared here is already unchecked.
        if (ListUtils.isEmpty(selectedList)) {
            holder.checkBox.setChecked(false);
        }
    }

    @NonNull
    @Override
    public BatchUnbindSelectItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_select_other_device, parent, false);
        BatchUnbindSelectItemViewHolder viewHolder = new BatchUnbindSelectItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does nothing when no current-device entry has been bound or when nothing is selected.
     */
    public void removeCurrentEntity() {
        if (currentEntity == null || ListUtils.isEmpty(selectedList)) {
            return;
        }
        selectedList.remove(currentEntity);
        if (currentHolder != null) {
            currentHolder.checkBox.setChecked(false);
        }
        selectListener.onSelectionChanged();
    }

    /**
     * A null list is ignored. Otherwise the entries are replaced and every selection is dropped,
     * but unlike resetSelection the listener is not called.
     */
    public void setEntities(List<NFCCardsInfoEntity> list) {
        if (list == null) {
            LogC.info(TAG, "datalist is null", false);
            return;
        }
        LogC.info(TAG, "setList size " + list.size(), false);
        entityList.clear();
        entityList.addAll(list);
        selectedList.clear();
        notifyDataSetChanged();
    }

    /** Clears every selection (the entries stay), so the user chooses again. */
    public void resetSelection() {
        selectedList.clear();
        notifyDataSetChanged();
        selectListener.onSelectionChanged();
    }

    public interface OnItemSelectListener {
        void onSelectionChanged();
    }

    public static class BatchUnbindSelectItemViewHolder extends RecyclerView.ViewHolder {
        public HwTextView deviceNameView;
        public HwTextView subtitleView;
        public HwCheckBox checkBox;
        public HwImageView deviceIcon;
        public View lineView;
        private Drawable defaultIcon;

        public BatchUnbindSelectItemViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceNameView = itemView.findViewById(R.id.card_device_name_tv);
            subtitleView = itemView.findViewById(R.id.card_subtitle_tv);
            checkBox = itemView.findViewById(R.id.checkbox);
            deviceIcon = itemView.findViewById(R.id.card_device_icon_iv);
            // Read before any bind sets a device icon, so it holds the layout's own icon.
            defaultIcon = deviceIcon.getDrawable();
            lineView = itemView.findViewById(R.id.card_manager_line);
        }
    }
}
