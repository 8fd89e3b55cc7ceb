/*
 * Shows recharge amount options as grid cells. setDataList diffs the current and new lists on all
 * four displayed fields and dispatches the changes, then replaces the stored beans. Binding shows
 * the mark only when it is not blank and makes a cell clickable only when it has a non-blank
 * redirect URL. Every cell is registered with RecommendGoodsReportUtil for reporting. A click goes
 * to RechargeUtil.handleRechargeClick with the hosting Activity and reports a RECOM_CLICK event.
 */
package com.huawei.wallet.usercenter.recharge.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.usercenter.recharge.model.RechargeGridBean;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额网格布局适配器
 */
public class RechargeGridAdapter extends RecyclerView.Adapter<RechargeGridAdapter.ViewHolder> {
    public final List<RechargeGridBean> beanList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View gridItemView = inflater.inflate(R.layout.recharge_grid_item, parent, false);
        return new ViewHolder(gridItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RechargeGridBean rechargeGridBean = beanList.get(position);
        ViewHolder.getMainTitleView(holder).setText(rechargeGridBean.getMainTitle());
        ViewHolder.getSubTitleView(holder).setText(rechargeGridBean.getSubTitle());
        // The second argument true makes whitespace-only marks count as empty, so "  " hides the
        // mark view.
        if (StringUtil.isEmptyIgnoreBlank(rechargeGridBean.getMark(), true)) {
            ViewHolder.getMarkView(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getMarkView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getMarkView(holder).setText(rechargeGridBean.getMark());
        }
        // The listener is cleared explicitly for items without a URL because holders are recycled
        // and would otherwise keep the previous item's click action.
        if (!StringUtil.isEmptyIgnoreBlank(rechargeGridBean.getRedirectUrl(), true)) {
            holder.itemView.setOnClickListener(v -> RechargeGridAdapter.onGridItemClick(rechargeGridBean, v));
        } else {
            holder.itemView.setOnClickListener(null);
        }
        // 上报
        RecommendGoodsReportUtil.bindReportView(holder.itemView, rechargeGridBean);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @HAInstrumented
    public static void onGridItemClick(RechargeGridBean rechargeGridBean, View view) {
        // When no Activity can be found from the view's context, the recharge is not handled and
        // no RECOM_CLICK is sent, but the view click is still reported.
        Activity activity = HuaweiCardUiUtil.getActivity(view.getContext());
        if (activity != null) {
            RechargeUtil.handleRechargeClick(activity, rechargeGridBean.getRedirectUrl(), rechargeGridBean);
            RecommendGoodsReportUtil.reportEvent("RECOM_CLICK", rechargeGridBean);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 设置DataList
     *
     * @param newList 新数据
     */
    public void setDataList(List<RechargeGridBean> newList) {
        // DiffCallBack holds beanList itself, not a copy, so the diff has to be calculated before
        // beanList is cleared and refilled.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(beanList, newList));
        diffResult.dispatchUpdatesTo(this);
        beanList.clear();
        beanList.addAll(newList);
    }

    /**
     * 自定义viewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mainTitleView;

        public final TextView subTitleView;

        public final TextView markView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainTitleView = itemView.findViewById(R.id.tv_main_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            markView = itemView.findViewById(R.id.tv_mark_info);
        }

        public static TextView getMainTitleView(ViewHolder holder) {
            return holder.mainTitleView;
        }

        public static TextView getSubTitleView(ViewHolder holder) {
            return holder.subTitleView;
        }

        public static TextView getMarkView(ViewHolder holder) {
            return holder.markView;
        }
    }

    /**
     * DiffUtil回调
     */
    public static class DiffCallBack extends DiffUtil.Callback {
        public final List<RechargeGridBean> oldList;

        public final List<RechargeGridBean> newList;

        public DiffCallBack(List<RechargeGridBean> oldList, List<RechargeGridBean> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is the same as full content equality, so changing any field, such as the
            // mark, makes DiffUtil treat the cell as removed and a new one inserted rather than
            // changed in place.
            return areContentsTheSame(oldItemPosition, newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            RechargeGridBean oldBean = oldList.get(oldItemPosition);
            RechargeGridBean newBean = newList.get(newItemPosition);
            // Fields are compared with TextUtils.equals, so two null values count as equal.
            if (!TextUtils.equals(oldBean.getMainTitle(), newBean.getMainTitle())) {
                return false;
            }
            if (!TextUtils.equals(oldBean.getSubTitle(), newBean.getSubTitle())) {
                return false;
            }
            if (!TextUtils.equals(oldBean.getMark(), newBean.getMark())) {
                return false;
            }
            return TextUtils.equals(oldBean.getRedirectUrl(), newBean.getRedirectUrl());
        }

        @Override
        public int getOldListSize() {
            // A null list is treated as empty.
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }
    }
}
