/*
 * Binds a list of RepaymentGive entries into RecyclerView cards, one card per entry, each showing
 * its formatted amount, its 1-based tier number and a fixed plural tip. onBindViewHolder picks the
 * card's look from the entry's status string. Statuses "1" and "4" show the progress text and the
 * wait image, and "2" and "3" show the reached layout and image. Only "2" makes the card open the
 * bill screen when tapped. The adapter keeps the list it was given and reads its size for the item
 * count, while the context sits behind a weak reference that is read again on each bind and each
 * click.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillOptimizedActivity;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.RepaymentGive;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.List;

public class ZeroLimitEquityAdapter extends RecyclerView.Adapter<ZeroLimitEquityAdapter.ViewHolder> {
    public static final String STATUS_NOT_REACHED = "4";
    public static final String STATUS_REACHED = "3";
    public static final String STATUS_REACHED_CLICKABLE = "2";
    public static final String STATUS_REACHED_COPY = "3";
    public static final String STATUS_WAIT = "1";
    public static final String TAG = "ZeroLimitEquityAdapter";
    public static final int PLURAL_COUNT = 3;
    /**
     * A weak reference, so the adapter alone does not keep the context alive; get() can return
     * null once the context is collected.
     */
    public WeakReference<Context> contextRef;
    /**
     * Stored as passed, not copied; positions from RecyclerView index straight into this list, so
     * its size must match what getItemCount last reported.
     */
    public List<RepaymentGive> repaymentGives;

    /**
     * 构造器
     */
    public ZeroLimitEquityAdapter(List<RepaymentGive> rules, Context context) {
        this.repaymentGives = rules;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Returns the raw weak reference, so a caller must null-check get() before using the context.
     */
    public static WeakReference getContextRef(ZeroLimitEquityAdapter adapter) {
        return adapter.contextRef;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards the get(position) calls below; with an empty list getItemCount is 0, so this is
        // reached only if the list is emptied after the count was read.
        if (this.repaymentGives.isEmpty()) {
            return;
        }
        ViewHolder.getAmountText(holder).setText(
            BaseCommonContext.getContext().getResources().getString(R.string.huaweicard_financial_coupon_item_title,
            HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(this.repaymentGives.get(position).getAmount())));
        // The tier number is the 1-based position, so the first entry (position 0) shows 1 and the
        // third shows 3.
        ViewHolder.getReachText(holder).setText(
            BaseCommonContext.getContext().getResources().getString(R.string.zero_quota_card_limit_equity_reach_limit, position + 1));
        // Card press animation and shadow are switched off on every bind, whatever the status.
        ViewHolder.getCardView(holder).setClickAnimationEnable(false);
        ViewHolder.getCardView(holder).setShadowEnabled(false);
        // Both the quantity that picks the plural form and the format argument are 3, so the same
        // plural text appears on every card.
        ViewHolder.getStatementDateText(holder).setText(
                this.contextRef.get().getResources().getQuantityString(R.plurals.huaweicard_financial_coupon_node_title_tip_new, 3, 3));
        ViewHolder.getCardView(holder).setOnClickListener(null);
        // Status "1" returns early, so the later branches never run for it; the progress text is
        // made visible but gets no new text in this branch.
        if (TextUtils.equals(this.repaymentGives.get(position).getStatus(), "1")) {
            ViewHolder.getReachLayout(holder).setVisibility(View.GONE);
            ViewHolder.getProgressText(holder).setVisibility(View.VISIBLE);
            ViewHolder.getReachImage(holder).setImageDrawable(BaseCommonContext.getContext().getDrawable(R.drawable.zero_equity_adapter_wait));
            return;
        }
        if (TextUtils.equals(this.repaymentGives.get(position).getStatus(), "2")) {
            // Only the clickable-reached status attaches a listener. Any listener left on a
            // recycled holder is cleared before the status checks.
            ViewHolder.getCardView(holder).setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    // The context is fetched at click time, not at bind time, because the weak
                    // reference may have been cleared since the card was bound.
                    Context context = ZeroLimitEquityAdapter.this.contextRef.get();
                    // Repeated taps on the same view id are dropped before any activity is
                    // started.
                    if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                        LogHuaweiCard.warn(ZeroLimitEquityAdapter.TAG, "double click", false);
                        // Each exit from onClick reports the click through
                        // ViewClickInstrumentation, including the two early returns.
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    if (context == null) {
                        LogHuaweiCard.error(ZeroLimitEquityAdapter.TAG, "mContext is null!", false);
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(context, BillOptimizedActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the bill activity start even when the held
                    // context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            ViewHolder.getReachLayout(holder).setVisibility(View.VISIBLE);
            ViewHolder.getProgressText(holder).setVisibility(View.GONE);
            ViewHolder.getReachImage(holder).setImageDrawable(BaseCommonContext.getContext().getDrawable(R.drawable.zero_equity_adapter_reach));
        } else if (TextUtils.equals(this.repaymentGives.get(position).getStatus(), "3")) {
            ViewHolder.getReachImage(holder).setImageDrawable(BaseCommonContext.getContext().getDrawable(R.drawable.zero_equity_adapter_reach));
            ViewHolder.getReachLayout(holder).setVisibility(View.VISIBLE);
            ViewHolder.getProgressText(holder).setVisibility(View.GONE);
        } else if (TextUtils.equals(this.repaymentGives.get(position).getStatus(), "4")) {
            ViewHolder.getReachLayout(holder).setVisibility(View.GONE);
            ViewHolder.getProgressText(holder).setVisibility(View.VISIBLE);
            ViewHolder.getProgressText(holder).setText(R.string.huaweicard_card_number_not_reach_standard);
            ViewHolder.getReachImage(holder).setImageDrawable(BaseCommonContext.getContext().getDrawable(R.drawable.zero_equity_adapter_wait));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the layout params are resolved.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zero_equity_adapter_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.repaymentGives.size();
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView amountText;
        public HwAdvancedCardView cardView;
        public TextView progressText;
        public ImageView reachImage;
        public LinearLayout reachLayout;
        public TextView reachText;
        public TextView statementDateText;

        /**
         * 构造器
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.amountText = itemView.findViewById(R.id.zero_equity_item_amount);
            this.reachText = itemView.findViewById(R.id.zero_equity_item_reach_tv);
            this.progressText = itemView.findViewById(R.id.zero_equity_item_progress);
            this.reachImage = itemView.findViewById(R.id.zero_equity_item_reach_img);
            this.reachLayout = itemView.findViewById(R.id.zero_equity_item_reach_layout);
            this.cardView = itemView.findViewById(R.id.cardView_group);
            this.statementDateText = itemView.findViewById(R.id.zero_equity_item_statement_date);
        }

        public static TextView getAmountText(ViewHolder viewHolder) {
            return viewHolder.amountText;
        }

        public static TextView getReachText(ViewHolder viewHolder) {
            return viewHolder.reachText;
        }

        public static HwAdvancedCardView getCardView(ViewHolder viewHolder) {
            return viewHolder.cardView;
        }

        public static TextView getStatementDateText(ViewHolder viewHolder) {
            return viewHolder.statementDateText;
        }

        public static LinearLayout getReachLayout(ViewHolder viewHolder) {
            return viewHolder.reachLayout;
        }

        public static TextView getProgressText(ViewHolder viewHolder) {
            return viewHolder.progressText;
        }

        public static ImageView getReachImage(ViewHolder viewHolder) {
            return viewHolder.reachImage;
        }
    }
}
