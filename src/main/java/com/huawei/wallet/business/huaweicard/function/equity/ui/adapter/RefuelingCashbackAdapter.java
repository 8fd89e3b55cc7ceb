/*
 * Binds a list of refuel-cashback reward entries into RecyclerView rows. Each row shows a name, a
 * summary, an achieved description, optional rule text, a reached or not-reached label and a
 * sign-up button. Callers pass the entries, one start date and one activity type through
 * setRewardData, which rebuilds the whole list. onBindViewHolder then sets each row's button from
 * the entry's sign-up and activity statuses together with the shared start date and type. A button
 * click goes to handleSignUpClick, which forwards the entry to the registered OnItemsignUpClick
 * only while its sign-up status is "0".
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
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.function.equity.common.RefuelCashbackRewardInfo;

import java.util.ArrayList;
import java.util.List;

public class RefuelingCashbackAdapter extends RecyclerView.Adapter<RefuelingCashbackAdapter.ViewHolder> {
    /**
     * Used for string and color lookups during binding, so it must be non-null before any row is
     * bound.
     */
    public Context context;

    /**
     * Shared by every row: when both this and activityType are non-empty, they change how the
     * sign-up button looks on rows that are still open for sign-up.
     */
    public String startDate;

    public String activityType;

    /**
     * Null until setOnItemSignUpClickListener is called; until then clicks are still instrumented
     * but not forwarded.
     */
    public OnItemsignUpClick listener;

    /**
     * Owned by the adapter: setRewardData copies entries into it rather than keeping the caller's
     * list, so later changes to that list do not show here.
     */
    public List<RefuelCashbackRewardInfo> rewardInfos = new ArrayList<>();

    public RefuelingCashbackAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows and redraws the whole list. A null list is not accepted, because
     * ArrayList.addAll throws on null.
     */
    public void setRewardData(List<RefuelCashbackRewardInfo> rewardInfos, String startDate, String activityType) {
        this.startDate = startDate;
        this.activityType = activityType;
        this.rewardInfos.clear();
        this.rewardInfos.addAll(rewardInfos);
        notifyDataSetChanged();
    }

    @Override public int getItemCount() {
        return rewardInfos.size();
    }

    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refueling_cashback, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RefuelingCashbackAdapter.ViewHolder viewHolder, int position) {
        // The click lambda below captures this entry, so a recycled holder always reports the item
        // it was last bound to.
        final RefuelCashbackRewardInfo info = rewardInfos.get(position);
        ViewHolder.getTitleView(viewHolder).setText(info.getName());
        ViewHolder.getContentView(viewHolder).setText(info.getSummary());
        ViewHolder.getAccumulatedAmountTitle(viewHolder).setText(info.getAchievedDesc());
        // Empty rule text hides the view with GONE, so it takes no space in the row.
        if (TextUtils.isEmpty(info.getRuleDesc())) {
            ViewHolder.getAccumulatedAmountContent(viewHolder).setVisibility(View.GONE);
        } else {
            ViewHolder.getAccumulatedAmountContent(viewHolder).setText(info.getRuleDesc());
            ViewHolder.getAccumulatedAmountContent(viewHolder).setVisibility(View.VISIBLE);
        }
        // These defaults are reset on every bind because the holder may be recycled from a row
        // that had the button hidden or the effective-date layout shown.
        ViewHolder.getUseButton(viewHolder).setVisibility(View.VISIBLE);
        ViewHolder.getEffectiveLayout(viewHolder).setVisibility(View.INVISIBLE);
        // The checks run in order, so an entry with sign-up status "1" shows as registered even
        // when its activity status would also disable it.
        if (TextUtils.equals("1", info.getSignupStatus())) {
            ViewHolder.getUseButton(viewHolder).setText(context.getString(R.string.huaweicard_equity_registered));
            ViewHolder.getUseButton(viewHolder).setEnabled(false);
        } else if (!TextUtils.isEmpty(info.getActivityStatus()) && !TextUtils.equals("0", info.getActivityStatus())) {
            ViewHolder.getUseButton(viewHolder).setText(context.getString(R.string.huaweicard_equity_end_of_activity));
            ViewHolder.getUseButton(viewHolder).setEnabled(false);
        } else {
            ViewHolder.getUseButton(viewHolder).setText(context.getString(R.string.huaweicard_equity_sign_up));
            ViewHolder.getUseButton(viewHolder).setEnabled(true);
            // With a start date in yyyy-MM-dd form and activity type "NEW", the button goes
            // INVISIBLE (it keeps its space) and the date is shown reformatted to yyyy.MM.dd. Any
            // other type with a start date keeps the sign-up text but disables the button.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(activityType)) {
                if (TextUtils.equals(activityType, "NEW")) {
                    ViewHolder.getUseButton(viewHolder).setVisibility(View.INVISIBLE);
                    ViewHolder.getEffectiveLayout(viewHolder).setVisibility(View.VISIBLE);
                    ViewHolder.getEffectiveTimeView(viewHolder).setText(
                        HuaweiCardDateUtil.convertDateFormat(startDate, "yyyy-MM-dd", "yyyy.MM.dd"));
                } else {
                    ViewHolder.getUseButton(viewHolder).setEnabled(false);
                }
            } else {
                // Without a start date or type, the row keeps the defaults already set above.
                ViewHolder.getUseButton(viewHolder).setVisibility(View.VISIBLE);
                ViewHolder.getEffectiveLayout(viewHolder).setVisibility(View.INVISIBLE);
            }
        }
        // Only achieved status "1" gets the reached-standard text in the theme color. Any other
        // value, including null, shows the not-reached text in the primary text color.
        if (TextUtils.equals("1", info.getAchievedStatus())) {
            ViewHolder.getAccumulatedAmountType(viewHolder).setText(
                context.getString(R.string.huaweicard_card_number_reach_standard));
            ViewHolder.getAccumulatedAmountType(viewHolder).setTextColor(
                context.getResources().getColor(R.color.wallet_revision_theme_color_40));
        } else {
            ViewHolder.getAccumulatedAmountType(viewHolder).setText(
                context.getString(R.string.huaweicard_card_number_not_reach_standard));
            ViewHolder.getAccumulatedAmountType(viewHolder).setTextColor(
                context.getResources().getColor(R.color.emui_color_text_primary));
        }
        // Set on every bind, so the listener always points at the entry this holder currently
        // shows.
        ViewHolder.getUseButton(viewHolder).setOnClickListener(view -> handleSignUpClick(info, view));
    }

    /**
     * The instrumentation call runs after the listener check, whether or not the entry was
     * forwarded.
     */
    @HAInstrumented
    public final void handleSignUpClick(RefuelCashbackRewardInfo info, View view) {
        if (listener != null) {
            if (TextUtils.equals(info.getSignupStatus(), "0")) {
                listener.onSignUpClick(info);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setOnItemSignUpClickListener(OnItemsignUpClick listener) {
        this.listener = listener;
    }

    public interface OnItemsignUpClick {
        void onSignUpClick(RefuelCashbackRewardInfo info);
    }

    /**
     * Looks up each child view once, when the row is created, so binding avoids repeated
     * findViewById calls; the static getters only return these fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public HwTextView titleView;
        public HwTextView contentView;
        public HwButton useButton;
        public LinearLayout effectiveLayout;
        public HwTextView effectiveTimeView;
        public HwTextView accumulatedAmountTitle;
        public HwTextView accumulatedAmountContent;
        public HwTextView accumulatedAmountType;

        public ViewHolder(@NonNull View viewItem) {
            super(viewItem);
            titleView = viewItem.findViewById(R.id.tv_rc_item_title);
            contentView = viewItem.findViewById(R.id.tv_rc_item_content);
            contentView = viewItem.findViewById(R.id.tv_rc_item_content);
            useButton = viewItem.findViewById(R.id.btn_rc_equity_to_use);
            effectiveLayout = viewItem.findViewById(R.id.ll_rc_effective);
            effectiveTimeView = viewItem.findViewById(R.id.ll_rc_effective_time);
            accumulatedAmountTitle = viewItem.findViewById(R.id.tv_rc_item_accumulated_amount_title);
            accumulatedAmountContent = viewItem.findViewById(R.id.tv_rc_item_accumulated_amount_content);
            accumulatedAmountType = viewItem.findViewById(R.id.tv_rc_item_accumulated_amount_type);
        }

        public static HwTextView getTitleView(ViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static HwTextView getContentView(ViewHolder viewHolder) {
            return viewHolder.contentView;
        }

        public static HwTextView getAccumulatedAmountTitle(ViewHolder viewHolder) {
            return viewHolder.accumulatedAmountTitle;
        }

        public static HwTextView getAccumulatedAmountContent(ViewHolder viewHolder) {
            return viewHolder.accumulatedAmountContent;
        }

        public static HwButton getUseButton(ViewHolder viewHolder) {
            return viewHolder.useButton;
        }

        public static LinearLayout getEffectiveLayout(ViewHolder viewHolder) {
            return viewHolder.effectiveLayout;
        }

        public static HwTextView getEffectiveTimeView(ViewHolder viewHolder) {
            return viewHolder.effectiveTimeView;
        }

        public static HwTextView getAccumulatedAmountType(ViewHolder viewHolder) {
            return viewHolder.accumulatedAmountType;
        }
    }
}
