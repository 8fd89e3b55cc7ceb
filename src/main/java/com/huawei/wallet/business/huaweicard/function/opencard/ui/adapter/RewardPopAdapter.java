/*
 * Binds a reward package's entries into RecyclerView rows, and opens a web page when a row's "see
 * detail" view is tapped. getItemCount, onBindViewHolder and the click handler each read the entry
 * list straight from the package, so they all work on the same list. Binding fills each row's
 * icon, title, description and divider, and attaches a listener that passes the bound position to
 * onRewardItemClick. That handler builds a page URL with RewardDesUrlBuilder from the package, the
 * position and app data. It then opens the page through HuaweiCardPageJumpUtil, using the weakly
 * held activity.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.ui.ChangeBenefitActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RewardDesUrlBuilder;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

public class RewardPopAdapter extends RecyclerView.Adapter<RewardPopAdapter.ViewHolder> {
    public static final String TAG = "RewardPopAdapter";

    /**
     * Held weakly so the adapter does not keep the activity alive; a click that comes after the
     * activity is gone is logged and dropped.
     */
    public final WeakReference<Activity> activityRef;

    /**
     * Base of the page URL built on click. The constructor stores "" in place of an empty input,
     * and an empty value selects the plain detail branch.
     */
    public final String baseUrl;

    /**
     * May be null, in which case getItemCount reports 0 and onBindViewHolder returns early.
     */
    @Nullable
    public final RewardPackage rewardPackage;

    public RewardPopAdapter(@NonNull Activity activity, @Nullable RewardPackage rewardPackage, @Nullable String baseUrl) {
        this.rewardPackage = rewardPackage;
        this.activityRef = new WeakReference<>(activity);
        // Any input that StringUtil.isEmpty rejects is stored as "", so the later
        // TextUtils.isEmpty checks see a string rather than the raw input.
        if (StringUtil.isEmpty(baseUrl)) {
            this.baseUrl = "";
        } else {
            this.baseUrl = baseUrl;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.applycard_reward_info_item_pop, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Handles a tap on a row's detail view. It reports a BI event when the host is
     * ChangeBenefitActivity, then opens a web page for the entry at position.
     * ViewClickInstrumentation.clickOnView is called on every exit path, including the two early
     * returns.
     */
    @HAInstrumented
    public final void onRewardItemClick(int position, List<RewardInfo> infoList, View clickView) {
        Activity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "Activity is null when click", false);
            ViewClickInstrumentation.clickOnView(clickView);
            return;
        }

        // Resources, shared preferences and the version code are read from this context, while the
        // page itself is opened against the activity.
        Context context = BaseCommonContext.getContext();
        // Guards against a position captured at bind time that no longer fits the list, e.g.
        // position 3 with a list of size 3.
        if (position >= infoList.size()) {
            LogHuaweiCard.error(TAG, "Over positon click, how click?", false);
            ViewClickInstrumentation.clickOnView(clickView);
            return;
        }

        if (activity instanceof ChangeBenefitActivity) {
            ChangeBenefitActivity changeBenefitActivity = (ChangeBenefitActivity) activity;
            // The event carries the row index as a string (position 2 becomes "2"), reported under
            // the bank id taken from the activity's intent.
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
            hashMap.put("position", String.valueOf(position));
            BusinessBiUtil.reportEvent(changeBenefitActivity.getApplicationContext(), "huaweicard_benefit_change_item_click", changeBenefitActivity.getIntentBankId(), hashMap);
        } else {
            LogHuaweiCard.info(TAG, "Other activity, no report", false);
        }

        // With a base url the switch-equity page is opened, otherwise the plain detail page
        if (!TextUtils.isEmpty(baseUrl)) {
            // In the switch-equity branch, the URL also carries the card type stored per bank in
            // shared preferences (default ""), and the position as order. The page opens with a
            // localized title.
            RewardDesUrlBuilder rewardOneBankUrl = new RewardDesUrlBuilder(baseUrl);
            rewardOneBankUrl
                    .setBankId(rewardPackage.getBankId())
                    .setPackageValue(rewardPackage.getPackageValue())
                    .setCardType(HuaweiCardSPUtil.getInstance(context).getStringMultiBank(
                            "huawei_card_type", "", rewardPackage.getBankId()))
                    .setVersion("" + WalletPackageUtil.getInstance().getVersionCode(context))
                    .setOrder(position);

            String rewardDesUrl = rewardOneBankUrl.build(null);
            HuaweiCardPageJumpUtil.getInstance().openWebPageDefault(activity,
                    context.getResources().getString(R.string.huaweicard_switch_equity_title),
                    rewardDesUrl, rewardPackage.getBankId());
        } else {
            // Here baseUrl is empty, so the builder starts from "" and adds bank id, package
            // value, order and version. The page opens with an empty title, and only if build
            // returns a non-empty URL.
            RewardDesUrlBuilder builder = new RewardDesUrlBuilder(baseUrl);
            builder
                    .setBankId(rewardPackage.getBankId())
                    .setPackageValue(rewardPackage.getPackageValue())
                    .setOrder(position)
                    .setVersion("" + WalletPackageUtil.getInstance().getVersionCode(context));

            String detailUrl = builder.build(null);
            if (!TextUtils.isEmpty(detailUrl)) {
                HuaweiCardPageJumpUtil.getInstance().openWebPageDefault(activity, "", detailUrl,
                        rewardPackage.getBankId());
            }
        }
        ViewClickInstrumentation.clickOnView(clickView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // Each early return leaves the holder's views as they were, without setting any content or
        // click listener.
        if (context == null) {
            LogHuaweiCard.error(TAG, "Null for context on bind view", false);
            return;
        }

        if (rewardPackage == null) {
            LogHuaweiCard.error(TAG, "No benefit package", false);
            return;
        }

        // getItemCount returns 0 for a missing or empty list, so RecyclerView asks to bind only
        // when this list has entries. The size check covers a list that has shrunk since then.
        List<RewardInfo> rewardInfoList = rewardPackage.getRewardInfos();
        if (position >= rewardInfoList.size()) {
            LogHuaweiCard.error(TAG, "Position is out of index", false);
            return;
        }

        RewardInfo rewardInfo = rewardInfoList.get(position);

        // Icon, title and description are set only when non-empty. An empty value clears the
        // view.
        if (!TextUtils.isEmpty(rewardInfo.getIconUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest(TAG + "_onBindViewHolder_mIcon", context,
                    ViewHolder.getIcon(holder)).setUrl(rewardInfo.getIconUrl()));
        } else {
            // Clearing matters because holders are reused: without it, a recycled row would keep
            // the previous entry's icon, and likewise its title and description below.
            ViewHolder.getIcon(holder).setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(rewardInfo.getName())) {
            ViewHolder.getTitle(holder).setText(rewardInfo.getName());
        } else {
            ViewHolder.getTitle(holder).setText("");
        }

        // Hide the divider under the last item
        if ((position != 0 && position == rewardInfoList.size() - 1)
                || rewardInfoList.size() == 1) {
            ViewHolder.getLine(holder).setVisibility(View.INVISIBLE);
        } else {
            ViewHolder.getLine(holder).setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(rewardInfo.getDescription())) {
            ViewHolder.getDetail(holder).setText(rewardInfo.getDescription());
        } else {
            ViewHolder.getDetail(holder).setText("");
        }

        // The listener captures this bind's position and list; each bind replaces the previous
        // listener.
        ViewHolder.getSeeDetail(holder).setOnClickListener(view ->
                onRewardItemClick(position, rewardInfoList, view));

        // The divider colour is chosen on every bind from the current theme, so a rebind after a
        // theme change picks the matching colour.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            ViewHolder.getLine(holder)
                    .setBackgroundColor(context.getResources().getColor(R.color.huaweicard_navi_line_dark,
                            context.getTheme()));
        } else {
            ViewHolder.getLine(holder)
                    .setBackgroundColor(context.getResources().getColor(R.color.huaweicard_navi_line_normal,
                            context.getTheme()));
        }
    }

    /**
     * Returns 0 when there is no package or its entry list is empty; otherwise it returns the
     * entry count.
     */
    @Override
    public int getItemCount() {
        if (rewardPackage == null) {
            return 0;
        }

        if (ListUtils.isEmpty(rewardPackage.getRewardInfos())) {
            return 0;
        }

        return rewardPackage.getRewardInfos().size();
    }

    /**
     * Looks up the row's views once when the row is created, so binding does not search the layout
     * again; the static getters return those cached views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;

        public final TextView titleView;

        public final TextView detailView;

        public final View lineView;

        public final View seeDetailView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.applyCard_reward_item_text_title);
            iconView = itemView.findViewById(R.id.applyCard_reward_item_img);
            lineView = itemView.findViewById(R.id.applyCard_reward_item_line);
            detailView = itemView.findViewById(R.id.tv_detail);
            seeDetailView = itemView.findViewById(R.id.reward_see_detail);
        }

        public static ImageView getIcon(ViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.titleView;
        }

        public static View getLine(ViewHolder holder) {
            return holder.lineView;
        }

        public static TextView getDetail(ViewHolder holder) {
            return holder.detailView;
        }

        public static View getSeeDetail(ViewHolder holder) {
            return holder.seeDetailView;
        }
    }
}
