/*
 * Binds a list of EquityStatusData to cards. Each row shows a reward item's name, summary and
 * icon, plus a progress text taken from its status. Tapping the card opens a
 * BasicInfoDialogFragment with the item's icon, name and content; the detail button hands the item
 * to OnItemBtnClickListener. onCreateViewHolder captures the Context weakly, and icon loading and
 * the dialog read it later. updateItem swaps one entry and redraws only that row.
 */
package com.huawei.wallet.business.huaweicard.function.equity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.LadderMktgConfigItem;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.LadderMktgConfigItemStatus;
import com.huawei.wallet.business.huaweicard.function.equity.ui.entity.EquityStatusData;
import com.huawei.wallet.business.huaweicard.function.equity.ui.fragment.BasicInfoDialogFragment;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 状态适配器
 */
public class EquityStatusAdapter extends RecyclerView.Adapter<EquityStatusAdapter.ViewHolder> {
    public static final String TAG = "EquityStatusAdapter";

    /**
     * Null until the first holder is created, then overwritten on each onCreateViewHolder with the
     * parent's context. Because it is held weakly, once the context is collected, binding skips
     * icon loading and taps skip the dialog, and the adapter does not keep the context alive.
     */
    public WeakReference<Context> contextRef;

    public final OnItemBtnClickListener listener;

    public interface OnItemBtnClickListener {
        /**
         * 去申请回调
         *
         * @param rewardItem rewardItem
         */
        void onItemBtnClick(LadderMktgConfigItem rewardItem);
    }

    /**
     * The caller's list itself, not a copy. updateItem writes into it, so the caller sees the
     * replacement too.
     */
    public final List<EquityStatusData> data;

    public EquityStatusAdapter(List<EquityStatusData> data, OnItemBtnClickListener listener) {
        this.data = data;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EquityStatusAdapter.ViewHolder holder, int position) {
        EquityStatusData equityStatusData = data.get(position);
        // A null entry is logged and skipped, and the holder keeps whatever it last showed.
        if (equityStatusData == null) {
            LogHuaweiCard.warn(TAG, "the data in array is null", false);
            return;
        }
        // Static info is bound first, then progress. Each part returns early on a null item or
        // status, so one part can change while the other leaves the holder's earlier content in
        // place.
        bindStaticInfo(holder, equityStatusData.getRewardItem());
        bindProgress(holder, equityStatusData.getStatus());
    }


    public final void bindProgress(@NonNull ViewHolder holder, LadderMktgConfigItemStatus status) {
        if (status == null) {
            return;
        }
        // With no progress text the status view is hidden; otherwise the view is shown with the
        // text on a transparent background.
        if (TextUtils.isEmpty(status.getProgressDesc())) {
            ViewHolder.getStatusText(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getStatusText(holder).setVisibility(View.VISIBLE);
            ViewHolder.getStatusText(holder).setText(status.getProgressDesc());
            ViewHolder.getStatusText(holder).setBackgroundResource(R.color.transparent);
        }
    }

    public final void bindStaticInfo(@NonNull ViewHolder holder, LadderMktgConfigItem item) {
        if (item == null) {
            return;
        }

        ViewHolder.getTitle(holder).setText(item.getName());
        ViewHolder.getSubtitle(holder).setText(item.getSummary());
        // The icon loads only while the weak context is still available. No placeholder is set
        // here.
        if (contextRef != null && contextRef.get() != null) {
            WalletImageRequest request = new WalletImageRequest(
                    "EquityStatusAdapter_handleStaticInfo_ivEquityIcon", contextRef.get(), ViewHolder.getIcon(holder))
                    .setUrl(item.getIconUrl());
            WalletImageLoader.loadImage(request);
        }
        // Each bind replaces both listeners, so they capture this row's item. The dialog opens
        // only if the context is still present and is a FragmentActivity; it is shown under the
        // tag "BasicInfoDialog".
        ViewHolder.getRoot(holder).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (contextRef == null) {
                    return;
                }
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                if (!(context instanceof FragmentActivity)) {
                    return;
                }
                FragmentActivity activity = (FragmentActivity) context;
                new BasicInfoDialogFragment.Builder()
                        .setIconUrl(item.getIconUrl())
                        .setTitle(item.getName())
                        .setDescription(item.getContent())
                        .build()
                        .show(activity.getSupportFragmentManager(), "BasicInfoDialog");
            }
        });
        ViewHolder.getDetailButton(holder).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // With no listener, taps on the detail button do nothing.
                if (listener != null) {
                    listener.onItemBtnClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.contextRef = new WeakReference<>(parent.getContext());
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_equity_status, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 更新item
     *
     * @param data data
     */
    public void updateItem(EquityStatusData data) {
        // indexOf finds the entry through EquityStatusData.equals. An item not in the list is
        // ignored, and only the first equal entry is replaced and redrawn. Example: with [a, b] in
        // the list and an object equal to b passed in, index 1 is replaced and only row 1 rebinds.
        int index = this.data.indexOf(data);
        if (index < 0) {
            return;
        }
        this.data.set(index, data);
        notifyItemChanged(index);
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 根
         */
        public final ConstraintLayout root;
        /**
         * 标题
         */
        public final TextView title;
        /**
         * 副标题
         */
        public final TextView subtitle;
        /**
         * 状态
         */
        public final TextView statusText;
        /**
         * 图标
         */
        public final ImageView icon;
        /**
         * 按钮
         */
        public final HwButton detailButton;

        /**
         * Views are looked up once per holder from item_equity_status.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.cv_ies_root);
            title = itemView.findViewById(R.id.tv_ies_title);
            subtitle = itemView.findViewById(R.id.tv_ies_subtitle);
            statusText = itemView.findViewById(R.id.tv_ies_equity_status);
            icon = itemView.findViewById(R.id.iv_ies_icon);
            detailButton = itemView.findViewById(R.id.btn_ies_apply_detail);
        }

        public static TextView getTitle(EquityStatusAdapter.ViewHolder holder) {
            return holder.title;
        }

        public static TextView getSubtitle(EquityStatusAdapter.ViewHolder holder) {
            return holder.subtitle;
        }

        public static ImageView getIcon(EquityStatusAdapter.ViewHolder holder) {
            return holder.icon;
        }

        public static ConstraintLayout getRoot(EquityStatusAdapter.ViewHolder holder) {
            return holder.root;
        }

        public static HwButton getDetailButton(EquityStatusAdapter.ViewHolder holder) {
            return holder.detailButton;
        }

        public static TextView getStatusText(EquityStatusAdapter.ViewHolder holder) {
            return holder.statusText;
        }

    }

}
