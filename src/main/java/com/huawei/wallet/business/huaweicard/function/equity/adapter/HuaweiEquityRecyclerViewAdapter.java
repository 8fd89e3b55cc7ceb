/*
 * Binds a list of rewards into rows that show an icon, a title, a summary, a radio button and a
 * divider, and tracks one selected row index. setData replaces the list contents and redraws.
 * onBindViewHolder fills each row, checks the radio button that matches selectedPosition, greys
 * out rewards whose status is 2, and hides the divider on the last row. A row tap goes to the
 * supplied listener and then to the click instrumentation. The activity supplies image loading and
 * colours, and it receives selectReward when exactly one reward has channel status 1 and nothing
 * is selected yet. The adapter never changes selectedPosition itself; callers set it and rebind.
 */
package com.huawei.wallet.business.huaweicard.function.equity.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.equity.common.HwRewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.ui.HuaweiEquityActivity;

import java.util.ArrayList;
import java.util.List;

public class HuaweiEquityRecyclerViewAdapter extends RecyclerView.Adapter<HuaweiEquityRecyclerViewAdapter.ViewHolder> {
    public static final int ITEM_VIEW_TYPE = 1;

    public HuaweiEquityActivity activity;

    public OnClickListener listener;

    /**
     * -1 means no reward is selected. The single-channel auto-select in onBindViewHolder only
     * fires while the value stays -1.
     */
    public int selectedPosition = -1;

    /**
     * The adapter owns this list: setData copies entries into it rather than keeping the caller's
     * list, so later edits to that list show only after another setData.
     */
    public List<HwRewardInfo> rewardInfos = new ArrayList<>();

    public HuaweiEquityRecyclerViewAdapter(HuaweiEquityActivity activity, OnClickListener onClickListener) {
        this.activity = activity;
        this.listener = onClickListener;
    }

    @HAInstrumented
    private void handleItemClick(int position, View v) {
        // The listener is called without a null check, so the constructor must receive a non-null
        // listener. It runs before the instrumentation hook.
        listener.onItemClick(v, position);
        ViewClickInstrumentation.clickOnView(v);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 设置 ImageView 显示卡面 logo
        if (!TextUtils.isEmpty(rewardInfos.get(position).getIconUrl())) {
            // An image is loaded only when the reward has a non-empty URL.
            GlideUtils.loadImage(activity, rewardInfos.get(position).getIconUrl(), holder.getIconView());
        }

        // 设置 TextView 显示权益标题
        if (!TextUtils.isEmpty(rewardInfos.get(position).getName())) {
            holder.getTitleView().setText(rewardInfos.get(position).getName());
        } else {
            // The title is cleared explicitly because holders are recycled and would otherwise
            // keep a previous row's title.
            holder.getTitleView().setText("");
        }

        // 设置 TextView 显示权益简介
        if (!TextUtils.isEmpty(rewardInfos.get(position).getSummary())) {
            holder.getSummaryView().setText(rewardInfos.get(position).getSummary());
        } else {
            holder.getSummaryView().setText("");
        }

        // The lambda captures the position from this bind, so the listener gets the index from the
        // holder's latest bind.
        holder.getItemLayout().setOnClickListener((v) -> handleItemClick(position, v));

        // 判断item是否被选中
        if (position == getSelectedPosition()) {
            // Both branches set the checked state so that a recycled holder does not keep an old
            // check mark.
            holder.getChooseButton().setChecked(true);
        } else {
            holder.getChooseButton().setChecked(false);
        }

        // 只有一个通道可用且尚未选择时，默认选择该通道，其余情况需要主动选择
        int chosenNum = 0;
        // The loop counts rewards with channel status 1 across the whole list on every bind. For
        // example, statuses [1,0,0] give chosenNum 1, and binding row 0 while selectedPosition is
        // -1 checks it and calls activity.selectReward(0). Statuses [1,1,0] give 2, and nothing is
        // auto-selected.
        for (HwRewardInfo r: rewardInfos) {
            if (r.getChannelStatus() == 1) {
                chosenNum++;
            }
        }
        // This depends on selectedPosition still being -1. If selectReward leaves it at -1, each
        // rebind of that row repeats the call.
        if (chosenNum == 1 && rewardInfos.get(position).getChannelStatus() == 1 && selectedPosition == -1) {
            holder.getChooseButton().setChecked(true);
            activity.selectReward(position);
        }

        // 权益不可用时需改变样式
        if (rewardInfos.get(position).getStatus() == 2) {
            holder.getChooseButton().setEnabled(false);
            holder.getChooseButton().setClickable(false);
            // 设置字体颜色
            if (!TextUtils.isEmpty(rewardInfos.get(position).getName())) {
                holder.getTitleView().
                    setTextColor(activity.getResources().
                        getColor(R.color.emui_color_text_tertiary));
            }
            if (!TextUtils.isEmpty(rewardInfos.get(position).getSummary())) {
                holder.getSummaryView().
                    setTextColor(activity.getResources().
                        getColor(R.color.emui_color_text_tertiary));
            }
            // 设置图标颜色过滤
            if (!TextUtils.isEmpty(rewardInfos.get(position).getIconUrl())) {
                holder.getIconView().setColorFilter(
                    activity.getResources().getColor(
                        R.color.huaweicard_equity_item_background));
            }
        } else {
            // The defaults captured in the ViewHolder constructor are restored here, so a holder
            // reused from an unavailable row loses the grey text and icon tint.
            holder.getItemLayout().setClickable(true);
            holder.getChooseButton().setEnabled(true);
            holder.getTitleView().setTextColor(holder.defaultTitleColors);
            holder.getSummaryView().setTextColor(holder.defaultSummaryColors);
            holder.getIconView().clearColorFilter();
        }

        // 最后一个item不显示分割线
        if (position == rewardInfos.size() - 1) {
            // GONE, not INVISIBLE, so the last row reserves no space for the divider.
            holder.getContainer().setVisibility(View.GONE);
        } else {
            holder.getContainer().setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public HuaweiEquityRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.huawei_equity_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return rewardInfos.size();
    }

    /**
     * A null list leaves the current contents unchanged but still redraws. selectedPosition is not
     * reset here.
     */
    public void setData(List<HwRewardInfo> list) {
        if (list != null) {
            rewardInfos.clear();
            rewardInfos.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 权益item的ViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is the divider that onBindViewHolder hides on the last row.
         */
        public View container;

        public LinearLayout itemLayout;

        public ImageView iconView;

        public TextView titleView;

        public TextView summaryView;

        public RadioButton chooseButton;

        private ColorStateList defaultTitleColors;

        private ColorStateList defaultSummaryColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.view);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_equity_title);
            summaryView = itemView.findViewById(R.id.tv_equity_summ);
            chooseButton = itemView.findViewById(R.id.pop_item_choose_btn);
            itemLayout = itemView.findViewById(R.id.ll_equity);
            // The colours are read right after inflation, before any bind recolours the views, so
            // they are the layout's own colours used to undo the unavailable style.
            defaultTitleColors = titleView.getTextColors();
            defaultSummaryColors = summaryView.getTextColors();
        }

        public ImageView getIconView() {
            return this.iconView;
        }

        public TextView getTitleView() {
            return this.titleView;
        }

        public TextView getSummaryView() {
            return this.summaryView;
        }

        public LinearLayout getItemLayout() {
            return this.itemLayout;
        }

        public RadioButton getChooseButton() {
            return this.chooseButton;
        }

        public View getContainer() {
            return this.container;
        }
    }

    /**
     * 回调函数.
     */
    public interface OnClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * 设置当前点击的位置
     *
     * @param position 选择的权益item下标
     */
    public void setSelectedPosition(int position) {
        // This only stores the index. The caller must notify the adapter for the radio buttons to
        // redraw.
        this.selectedPosition = position;
    }
}
