/*
 * Renders lite card reward rows under category headers, each with an action button whose label and
 * enabled state follow the reward's achieved status. The adapter copies the given list into its
 * own rewards list, which setRewards replaces wholesale, and binding reads neighbouring entries of
 * that list to decide headers and dividers. Button taps go to onRewardClick, which opens either
 * the coupon ticket list or a dark-theme H5 detail page. Every path through onRewardClick ends by
 * reporting the click to the analytics instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.response.LiteRewardInfo;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HcardLiteEquityAdapter extends RecyclerView.Adapter<HcardLiteEquityAdapter.ViewHolder> {

    public static final String TAG = HcardLiteEquityAdapter.class.getSimpleName();

    /**
     * An owned copy: the constructor and setRewards both clear and refill it, so later changes to
     * the caller's list do not show here.
     */
    public final List<LiteRewardInfo> rewards = new ArrayList<>();

    public static final String couponListAction = "com.huawei.wallet.intent.action.COUPON_LIST";

    public static final String ticketListActivityClass = "com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListActivity";

    public static final String ticketListTitleKey = "ticketCardListTitle";

    public final WeakReference<Activity> activityRef;

    public static final String newcomersEquitySource = "source_newcomers_equity";

    /**
     * When this equals source_newcomers_equity, bindCategory hides every header; the two-argument
     * constructor passes default, which keeps headers.
     */
    public String sourceType;

    public HcardLiteEquityAdapter(Activity activity, List<LiteRewardInfo> rewards) {
        this(activity, rewards, "default");
    }

    public HcardLiteEquityAdapter(Activity activity, List<LiteRewardInfo> rewards, String sourceType) {
        this.activityRef = new WeakReference<>(activity);
        this.sourceType = sourceType;
        this.rewards.clear();
        this.rewards.addAll(rewards);
    }

    public final void bindClickListener(Activity activity, ViewHolder holder, LiteRewardInfo reward) {
        holder.pickUpButton.setOnClickListener(v -> onRewardClick(reward, activity, v));
    }

    /**
     * Checks run in order: a fast repeat tap, an empty detail URL, or achieved status 0 stops the
     * click. A detail URL equal to the coupon list action string opens the ticket card list with
     * newCardPackageToList 2 and a coupon title, and any other URL opens in the dark-theme H5 page
     * under the reward name.
     */
    @HAInstrumented
    public static void onRewardClick(LiteRewardInfo reward, Activity activity, View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (TextUtils.isEmpty(reward.getDetailUrl())) {
            LogHuaweiCard.info(TAG, "Detail Url is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (TextUtils.equals("0", reward.getAchievedStatus())) {
            LogHuaweiCard.info(TAG, "Not up to standard", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (TextUtils.equals("com.huawei.wallet.intent.action.COUPON_LIST", reward.getDetailUrl())) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName(BaseCommonContext.getContext().getPackageName(), "com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListActivity");
            safeIntent.putExtra("newCardPackageToList", 2);
            safeIntent.putExtra("ticketCardListTitle", activity.getString(ResourceUtil.getStringId(activity, "paychange_repayment_coupons")));
            SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        } else {
            HuaweiCardPageJumpUtil.getInstance().openDarkThemeH5Page(activity, reward.getName(), reward.getDetailUrl(), "LITE", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Activity activity = this.activityRef.get();
        // With no live activity, the row keeps whatever it showed before and gets no new click
        // listener.
        if (activity == null) {
            LogHuaweiCard.info(TAG, "activity is null", false);
            return;
        }
        LiteRewardInfo reward = this.rewards.get(position);
        bindCategory(holder, position, reward);
        holder.titleView.setText(reward.getName());
        holder.summaryView.setText(reward.getSummary());
        if (TextUtils.isEmpty(reward.getSubSummary())) {
            holder.subSummaryView.setVisibility(View.GONE);
        } else {
            holder.subSummaryView.setVisibility(View.VISIBLE);
            holder.subSummaryView.setText(reward.getSubSummary());
        }
        WalletImageLoader.loadImage((new WalletImageRequest(TAG + "_loadImg_imageView", activity, holder.iconView))
                .setUrl(reward.getIconUrl()));
        // Only the last row hides its divider; with 3 rewards, for example, positions 0 and 1 show
        // one and position 2 does not.
        if (position == this.rewards.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Enabled and alpha are reset first because a recycled holder may still carry the dimmed,
        // disabled state from an earlier row.
        holder.pickUpButton.setEnabled(true);
        holder.pickUpButton.setAlpha(1.0F);
        // Status 1 shows look up and 2 shows claim. Anything else, including 0, null or an unknown
        // value, shows not-reached on a dimmed, disabled button.
        if (TextUtils.equals("1", reward.getAchievedStatus())) {
            holder.pickUpButton.setText(R.string.hwpay_lookup);
        } else if (TextUtils.equals("2", reward.getAchievedStatus())) {
            holder.pickUpButton.setText(R.string.huaweicard_equit_claim_common);
        } else {
            holder.pickUpButton.setText(R.string.huaweicard_card_number_not_reach_standard);
            holder.pickUpButton.setAlpha(0.5F);
            holder.pickUpButton.setEnabled(false);
        }
        bindClickListener(activity, holder, reward);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lite_card_other_equity, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.rewards.size();
    }

    public void setRewards(List<LiteRewardInfo> rewards) {
        this.rewards.clear();
        this.rewards.addAll(rewards);
        // Rebinding every row also recomputes the headers and the last-row divider, which depend
        // on neighbouring entries.
        notifyDataSetChanged();
    }

    /**
     * A header shows on the first row and wherever the category differs from the previous row, so
     * the list must be sorted by category to get one header per group; categories A, A, B, A, for
     * example, give headers at positions 0, 2 and 3.
     */
    public final void bindCategory(@NonNull ViewHolder holder, int position, LiteRewardInfo reward) {
        if (TextUtils.equals("source_newcomers_equity", this.sourceType)) {
            holder.categoryView.setVisibility(View.GONE);
            return;
        }
        if (position == 0) {
            holder.categoryView.setVisibility(View.VISIBLE);
            holder.categoryView.setText(reward.getCategory());
        } else {
            LiteRewardInfo previous = this.rewards.get(position - 1);
            if (TextUtils.equals(reward.getCategory(), previous.getCategory())) {
                holder.categoryView.setVisibility(View.GONE);
            } else {
                holder.categoryView.setVisibility(View.VISIBLE);
                holder.categoryView.setText(reward.getCategory());
            }
        }
    }

    /**
     * Views are looked up once per inflated row and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryView;

        public HwImageView iconView;

        public HwTextView titleView;

        public HwTextView summaryView;

        public HwTextView subSummaryView;

        public HwButton pickUpButton;

        public View dividerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.categoryView = itemView.findViewById(R.id.tv_reward_pkg_name);
            this.iconView = itemView.findViewById(R.id.iv_icon);
            this.titleView = itemView.findViewById(R.id.tv_equity_title);
            this.summaryView = itemView.findViewById(R.id.tv_equity_summ);
            this.subSummaryView = itemView.findViewById(R.id.tv_equity_expiration_time);
            this.pickUpButton = itemView.findViewById(R.id.tv_equity_pickUp);
            this.dividerView = itemView.findViewById(R.id.view_divider);
        }
    }
}
