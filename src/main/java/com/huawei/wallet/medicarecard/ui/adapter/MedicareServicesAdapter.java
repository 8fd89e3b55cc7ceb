/*
 * Shows a medicare card's service entries as a list of single-row items and measures how tall they
 * are together. The activity supplies the list through setServices. Each bind fills the row's
 * title and hides its icon, badge, update mark and progress bar. It also wires a click that jumps
 * through the activity and reports the goods action, and reports an exposure. Each bind also
 * registers a one-shot layout listener that adds the row's height to the shared totalHeight,
 * restarts the sum at position 0, and hands the sum to the activity when the last position is laid
 * out.
 */
package com.huawei.wallet.medicarecard.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.medicarecard.ui.MedicareCardDetailActivity;
import com.huawei.wallet.medicarecard.util.MedicareCommonUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.walletbase.model.CardFunctionInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MedicareServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String logTag = "MedicareServicesAdapter";

    public final MedicareCardDetailActivity activity;

    /**
     * Held by reference, not copied: setServices stores the caller's list, and getItemCount and
     * the layout listener read its size directly.
     */
    public List<CardFunctionInfo> services = new ArrayList<>();

    /**
     * Running sum written by every ItemLayoutListener and shared by all rows, so it is only
     * complete once the row at the last position has added its height.
     */
    public int totalHeight = 0;

    public MedicareServicesAdapter(MedicareCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.services.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_medicare_service, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        CardFunctionInfo info = services.get(pos);
        BaseGoodsBean goodsBean = MedicareCommonUtil.getGoodsBean(info);
        ItemHolder serviceHolder = (ItemHolder) holder;
        // Only the last row hides its divider. A one-item list keeps the divider because the pos
        // == 0 branch is tested first. With three items, positions 0 and 1 show it and position 2
        // hides it.
        if (pos == 0) {
            serviceHolder.singleView.setItemDividerVisible(true);
        } else if (pos == getItemCount() - 1) {
            serviceHolder.singleView.setItemDividerVisible(false);
        } else {
            serviceHolder.singleView.setItemDividerVisible(true);
        }
        // Holders are reused across positions, so each optional element is reset to hidden on
        // every bind instead of relying on the freshly inflated state.
        serviceHolder.singleView.getLeftImageView().setVisibility(View.GONE);
        serviceHolder.singleView.getItemRightMsgNub().setVisibility(View.GONE);
        serviceHolder.singleView.getUpdateIcon().setVisibility(View.GONE);
        serviceHolder.singleView.setProBarVisible(false);
        serviceHolder.singleView.getMiTtemTitleText().setText(info.getFunctionTitle());
        // The lambda captures this position's info and goods bean, so a recycled holder gets a new
        // listener on each bind.
        serviceHolder.singleView.setOnClickListener(v -> onServiceItemClick(info, goodsBean, v));
        RecommendGoodsReportUtil.reportExposure(holder.itemView, goodsBean);
        // A new listener is attached on every bind and removes itself after its first layout pass,
        // so each bind adds its row height once.
        serviceHolder.singleView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ItemLayoutListener(serviceHolder, pos, activity));
    }

    @HAInstrumented
    public final void onServiceItemClick(CardFunctionInfo info, BaseGoodsBean goodsBean, View v) {
        // A repeated click on the same view id is logged and ignored; the instrumentation call
        // below still runs in both branches.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.info(logTag, "onServiceItemClick isDoubleClick.");
        } else {
            MedicareCommonUtil.redirectJump(activity, info);
            RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", goodsBean);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Replaces the shown services; a null list clears them.
     *
     * @param functionInfos functionInfos
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setServices(List<CardFunctionInfo> functionInfos) {
        // A null argument empties the current list in place instead of storing null, so
        // getItemCount never sees a null list.
        if (functionInfos == null) {
            this.services.clear();
        } else {
            this.services = functionInfos;
        }
        notifyDataSetChanged();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final MyItemSingleView singleView;

        public ItemHolder(View itemView) {
            super(itemView);
            this.singleView = itemView.findViewById(R.id.item_medicareService);
        }
    }

    /**
     * Sums the item heights and reports the total to the activity once the last item is laid out.
     */
    public class ItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @NonNull
        public final MedicareServicesAdapter.ItemHolder holder;

        /**
         * Adapter position at bind time: 0 restarts the sum, and services.size() - 1 triggers the
         * report.
         */
        public int position = 0;
        
        /**
         * Weak so a pending layout callback does not keep the activity alive; if the activity has
         * been collected, the report is skipped.
         */
        public WeakReference<MedicareCardDetailActivity> activityRef;

        public ItemLayoutListener(@NonNull MedicareServicesAdapter.ItemHolder holder, int position,
            MedicareCardDetailActivity activity) {
            this.holder = holder;
            this.position = position;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if (position == 0) {
                totalHeight = 0;
            }
            // Removed first so later layout passes of this row do not add its height again.
            this.holder.singleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            totalHeight += this.holder.singleView.getHeight();
            LogC.info(logTag, "total position:" + services.size() + ", now index:" + position +
                    ", totalHeight:" + totalHeight);
            MedicareCardDetailActivity medicareCardDetailActivity = activityRef.get();
            // Example: rows of 48, 48 and 56 pixels give 0 + 48 + 48 + 56 = 152, which is passed
            // to the activity when position 2 is laid out.
            if (position == (services.size() - 1) && medicareCardDetailActivity != null) {
                medicareCardDetailActivity.adjustServiceHeightByLayout(totalHeight);
            }
        }
    }
}
