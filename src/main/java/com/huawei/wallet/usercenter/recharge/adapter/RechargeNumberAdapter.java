/*
 * Lists the phone numbers used in earlier recharges, one row each with the formatted number and a
 * text line. setDataList replaces the contents and redraws every row. A tap on a row or on its
 * close icon is passed to the optional RechargeNumberClickLister as a select or remove of that
 * row's bean. Every click is also reported to analytics.
 */
package com.huawei.wallet.usercenter.recharge.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.usercenter.recharge.model.RechargeHistoryBean;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值历史记录
 */
public class RechargeNumberAdapter extends RecyclerView.Adapter<RechargeNumberAdapter.ViewHolder> {
    public final List<RechargeHistoryBean> historyList = new ArrayList<>();

    /**
     * May be null, in which case taps are only reported to analytics.
     */
    public RechargeNumberClickLister clickListener;

    public void setClickListener(RechargeNumberClickLister clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置DataList
     *
     * @param newList 新数据
     */
    public void setDataList(List<RechargeHistoryBean> newList) {
        // The list is copied, not kept by reference, and the full refresh also rebinds the last
        // row so its divider visibility stays correct.
        historyList.clear();
        historyList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * 自定义viewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final HwTextView numberView;

        public final HwTextView contentView;

        public final HwImageView closeImage;

        public final View lineView;

        public final View spaceView;

        /**
         * Updated on every bind, so click handlers read the bean currently shown in this recycled
         * holder rather than one captured at creation.
         */
        public RechargeHistoryBean historyBean;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_history_num);
            contentView = itemView.findViewById(R.id.tv_history_content);
            closeImage = itemView.findViewById(R.id.image_close);
            lineView = itemView.findViewById(R.id.tv_history_line);
            spaceView = itemView.findViewById(R.id.tv_history_space_grid);
        }

        public static HwImageView getCloseImage(ViewHolder holder) {
            return holder.closeImage;
        }

        public static View getLineView(ViewHolder holder) {
            return holder.lineView;
        }

        public static View getSpaceView(ViewHolder holder) {
            return holder.spaceView;
        }

        public RechargeHistoryBean getHistoryBean() {
            return historyBean;
        }

        /**
         * 绑定数据
         *
         * @param beanT 数据实体
         */
        public void bind(RechargeHistoryBean beanT) {
            this.historyBean = beanT;
            numberView.setText(beanT.getFormatPhoneNumber());
            contentView.setText(beanT.getContext());
        }
    }

    /**
     * 自定义点击事件
     */
    public interface RechargeNumberClickLister {
        /**
         * 点击事件
         *
         * @param beanT 数据实体
         */
        void onNumberSelect(RechargeHistoryBean beanT);

        /**
         * 删除事件
         *
         * @param beanT 数据实体
         */
        void onNumberRemove(RechargeHistoryBean beanT);
    }

    /**
     * 内容按钮点击事件
     *
     * @param holder holder
     * @param view 控件
     */
    @HAInstrumented
    public final void onContentClick(ViewHolder holder, View view) {
        if (clickListener != null) {
            // Passes the bean from the holder's latest bind, which for a recycled holder is the
            // row now on screen.
            clickListener.onNumberSelect(holder.getHistoryBean());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 删除按钮点击事件
     *
     * @param holder holder
     * @param view 控件
     */
    @HAInstrumented
    public final void onCloseClick(ViewHolder holder, View view) {
        if (clickListener != null) {
            clickListener.onNumberRemove(holder.getHistoryBean());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View numberItemView = inflater.inflate(R.layout.recharge_number_item, parent, false);
        return new ViewHolder(numberItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(historyList.get(position));
        // Listeners are set on every bind and capture the holder, not the bean, so they stay
        // correct after recycling.
        holder.itemView.setOnClickListener(v -> onContentClick(holder, v));
        ViewHolder.getCloseImage(holder).setOnClickListener(v -> onCloseClick(holder, v));
        // Only the last row hides its divider and spacer; with 3 numbers, position 2 hides them
        // and positions 0 and 1 show them.
        ViewHolder.getLineView(holder).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        ViewHolder.getSpaceView(holder).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // The close icon is tinted with wallet_black from the holder's own resources on every
        // bind.
        Drawable tshare = ImageUtil.getTintedDrawable(ViewHolder.getCloseImage(holder).getContext(), R.drawable.recharge_close, ViewHolder.getCloseImage(holder).getResources().getColor(R.color.wallet_black));
        ViewHolder.getCloseImage(holder).setImageDrawable(tshare);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }
}
