/*
 * Lists the cards waiting to be transferred in. setCards or setData copy the list, and each row is
 * bound as a BindBusCardSwitchTransferInDetailView with flags for the edges of its group. Taps on
 * the row or on its operate button go to onItemClicked or onActionClicked with that row's card.
 * Each row's getCardCount() serves as its view type and, where it equals 1, as a group boundary.
 * Image paths of bound rows accumulate in storagePaths.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.widget.BindBusCardSwitchCardItemView;
import com.huawei.nfc.carrera.ui.bus.widget.BindBusCardSwitchTransferInDetailView;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 卡切换页面待转入列表adapter
 *
 */
public class BusCardSwitchTransferInAdapter extends RecyclerView.Adapter{
    /**
     * Backing list, cleared and refilled by setCards.
     */
    public List<TrafficCardListItem> cards = new ArrayList<>();

    /**
     * While null, clicks are only reported to ViewClickInstrumentation.
     */
    public OnItemClickListener listener;

    public Activity activity;

    // 记录列表中卡图的存储路径
    public HashSet<String> storagePaths = new HashSet<>();

    /**
     * 构造函数
     */
    public BusCardSwitchTransferInAdapter(Activity activity,
        OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 卡切换页待转入界面卡点击事件
     *
     */
    public interface OnItemClickListener {
        void onItemClicked(View view, TrafficCardListItem card);

        void onActionClicked(View view, TrafficCardListItem card);
    }

    @HAInstrumented
    private void onActionClick(int position, View view) {
        if (listener != null) {
            // There is no size check here; position is the one captured when the row was bound.
            listener.onActionClicked(view, cards.get(position));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    // 判断是不是每组中的第一个（处理标题）
    public final boolean isFirstInGroup(List<TrafficCardListItem> list, int position) {
        // Position 0 starts a group when its count is 0, and any later row starts one when the row
        // before it has count 1. With counts [0, 1, 0], positions 0 and 2 start a group and
        // position 1 does not.
        if (position == 0 && list.get(position).getCardCount() == 0) {
            return true;
        }
        if (position >= 1 && list.get(position - 1).getCardCount() == 1) {
            return true;
        }
        return false;
    }

    // 判断是不是每组中的最后一个
    public final boolean isLastInGroup(List<TrafficCardListItem> list, int position) {
        // True for the final row or when the next row has count 1; the first test short-circuits
        // before position + 1 is read. With counts [0, 1, 0], positions 0 and 2 end a group.
        if (position == list.size() - 1 || (position < list.size() - 1
                && list.get(position + 1).getCardCount() == 1)) {
            return true;
        }
        return false;
    }

    @HAInstrumented
    public final void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClicked(view, cards.get(position));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card count doubles as the view type, but onCreateViewHolder ignores it and builds
        // the same holder for every type.
        return cards.get(position).getCardCount();
    }

    /**
     * Does not notify, so callers refresh the list after this or setData.
     */
    public void setCards(List<TrafficCardListItem> localCards) {
        cards.clear();
        cards.addAll(localCards);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindBusCardSwitchTransferInDetailView detailView =
            (BindBusCardSwitchTransferInDetailView) holder;
        // The unchecked cast holds because onCreateViewHolder only creates this holder type.
        detailView.bindData(cards.get(position), isFirstInGroup(cards, position),
            isLastInGroup(cards, position));
        // 记录列表中卡图的存储路径
        String imagePath = NfcStorageUtil.getCardImagePath(activity, cards.get(position).getProductId());
        storagePaths.add(imagePath);
        detailView.itemView
            .setOnClickListener(v -> onItemClick(position, v));
        detailView.getOperateButton()
            .setOnClickListener(v -> onActionClick(position, v));
        // Adds the same path as above; because storagePaths is a set this leaves one entry, and no
        // method here removes entries.
        storagePaths.add(NfcStorageUtil.getCardImagePath(activity, cards.get(position).getProductId()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Elder mode gets its own layout and margin styling, while the normal layout gets no extra
        // styling.
        if (ElderModeUtil.isElderModeActive()) {
            view = LayoutInflater.from(activity).inflate(R.layout.nfc_bind_bus_card_switch_elder_item, parent,
                false);
            // 绘制adapter列表元素边距
            ElderViewAdapter.adaptView(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.nfc_bind_bus_card_switch_item, parent,
                false);
        }
        return new BindBusCardSwitchTransferInDetailView(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders that are BindBusCardSwitchCardItemView are reset; Glide is cleared only
        // while the activity is alive, and the default image is set either way.
        if (holder != null && holder instanceof BindBusCardSwitchCardItemView) {
            ImageView iconView = ((BindBusCardSwitchCardItemView) holder).getCardIcon();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                Glide.with(iconView).clear(iconView);
            }
            // 复用时重置为默认卡图
            iconView.setImageResource(R.drawable.bus_card_default);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Same as setCards.
     */
    public void setData(List<TrafficCardListItem> localCards) {
        setCards(localCards);
    }
}
