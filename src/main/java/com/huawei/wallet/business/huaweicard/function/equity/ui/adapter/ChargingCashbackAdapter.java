/*
 * Binds charging-cashback reward entries to rows with a title, summary, progress text and a
 * sign-up button. onBindViewHolder derives the button label and enabled state from the signup and
 * activity statuses, and the progress label from the achieved status. A button tap goes through
 * onSignUpClick, which forwards to the registered OnItemsignUpClick only for entries whose signup
 * status is "0". updateRewardInfos replaces the whole list and rebinds everything.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.equity.common.ChargeCashbackRewardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油返现适配器
 */
public class ChargingCashbackAdapter extends RecyclerView.Adapter<ChargingCashbackAdapter.ViewHolder> {
    /**
     * Used during binding to resolve strings and colors.
     */
    public Context context;

    public List<ChargeCashbackRewardInfo> rewardInfos = new ArrayList<>();

    /**
     * Optional. Taps are ignored while it is null, apart from the instrumentation call.
     */
    public OnItemsignUpClick listener;

    /**
     * SignUpClick接口
     */
    public interface OnItemsignUpClick {
        void onSignUp(ChargeCashbackRewardInfo info);
    }


    /**
     * 构造函数
     *
     * @param context context
     */
    public ChargingCashbackAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refueling_cashback, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ChargeCashbackRewardInfo info = rewardInfos.get(position);
        holder.titleView.setText(info.getName());
        holder.contentView.setText(info.getSummary());
        holder.accumulatedTitleView.setText(info.getAchievedDesc());
        // The rule line is hidden when its text is empty and shown again otherwise. Both branches
        // are needed because recycled rows keep their old visibility.
        if (TextUtils.isEmpty(info.getRuleDesc())) {
            holder.accumulatedContentView.setVisibility(View.GONE);
        } else {
            holder.accumulatedContentView.setText(info.getRuleDesc());
            holder.accumulatedContentView.setVisibility(View.VISIBLE);
        }
        // Signup status "1" always wins. Otherwise an activity status that is non-empty and not
        // "0" marks the activity as ended, and an empty or "0" status enables sign-up. For
        // example, ("0", "") gives an enabled sign-up button, while ("0", "3") gives a disabled
        // end-of-activity label.
        if (TextUtils.equals("1", info.getSignupStatus())) {
            holder.actionButton.setText(context.getString(R.string.huaweicard_equity_registered));
            holder.actionButton.setEnabled(false);
        } else {
            if (!TextUtils.isEmpty(info.getActivityStatus())
                    && !TextUtils.equals("0", info.getActivityStatus())) {
                holder.actionButton.setText(context.getString(R.string.huaweicard_equity_end_of_activity));
                holder.actionButton.setEnabled(false);
            } else {
                holder.actionButton.setText(context.getString(R.string.huaweicard_equity_sign_up));
                holder.actionButton.setEnabled(true);
            }
        }

        // Only achieved status "1" gets the reach-standard text in the theme color. Every other
        // value, including null, gets the not-reached text in the primary text color.
        if (TextUtils.equals("1", info.getAchievedStatus())) {
            holder.accumulatedTypeView.setText(context.getString(R.string.huaweicard_card_number_reach_standard));
            holder.accumulatedTypeView.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color_40));
        } else {
            holder.accumulatedTypeView.setText(context.getString(R.string.huaweicard_card_number_not_reach_standard));
            holder.accumulatedTypeView.setTextColor(context.getResources().getColor(R.color.emui_color_text_primary));
        }

        // A new lambda is set on each bind, so a recycled button always refers to the entry
        // currently bound to it.
        holder.actionButton.setOnClickListener(view -> onSignUpClick(info, view));
    }

    @Override
    public int getItemCount() {
        return rewardInfos.size();
    }

    /**
     * ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public HwTextView titleView;

        public HwTextView contentView;

        public HwButton actionButton;

        public LinearLayout effectiveLayout;

        public HwTextView effectiveTimeView;

        public HwTextView accumulatedTitleView;

        public HwTextView accumulatedContentView;

        public HwTextView accumulatedTypeView;

        /**
         * 构造函数
         *
         * @param itemView itemView
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_rc_item_title);
            contentView = itemView.findViewById(R.id.tv_rc_item_content);
            contentView = itemView.findViewById(R.id.tv_rc_item_content);
            actionButton = itemView.findViewById(R.id.btn_rc_equity_to_use);
            effectiveLayout = itemView.findViewById(R.id.ll_rc_effective);
            effectiveTimeView = itemView.findViewById(R.id.ll_rc_effective_time);
            accumulatedTitleView = itemView.findViewById(R.id.tv_rc_item_accumulated_amount_title);
            accumulatedContentView = itemView.findViewById(R.id.tv_rc_item_accumulated_amount_content);
            accumulatedTypeView = itemView.findViewById(R.id.tv_rc_item_accumulated_amount_type);
        }
    }


    /**
     * 更新数据
     *
     * @param rewardInfos rewardInfos
     */
    public void updateRewardInfos(List<ChargeCashbackRewardInfo> rewardInfos) {
        // Copies the given entries into the adapter's own list. The argument must not be null,
        // because ArrayList.addAll throws on null.
        this.rewardInfos.clear();
        this.rewardInfos.addAll(rewardInfos);
        notifyDataSetChanged();
    }

    /**
     * 设置监听器
     */
    public void setOnItemSignUpClickListener(OnItemsignUpClick listener) {
        this.listener = listener;
    }

    @HAInstrumented
    public final void onSignUpClick(ChargeCashbackRewardInfo info, View view) {
        // The status is checked again at tap time, so entries whose signup status is null or
        // anything other than "0" never reach the listener, even if the button is enabled. The
        // instrumentation call runs either way.
        if (listener != null && TextUtils.equals("0", info.getSignupStatus())) {
            listener.onSignUp(info);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
