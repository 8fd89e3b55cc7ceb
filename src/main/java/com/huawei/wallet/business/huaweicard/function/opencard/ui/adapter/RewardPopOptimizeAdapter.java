/*
 * Shows reward entries in RecyclerView rows, each with icon, title, summary, description and
 * divider, and opens a web page when a row's detail view is tapped. Rows come from a separate list
 * that setRewardInfos can replace; the package supplies only the bank id and package value for
 * URLs. The click handler uses url when it is set, building a switch-equity address that includes
 * the card type; otherwise it builds a detail address from fallbackUrl. Pages are opened only when
 * the stored context is an Activity.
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
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RewardDesUrlBuilder;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardPopOptimizeAdapter extends RecyclerView.Adapter<RewardPopOptimizeAdapter.ViewHolder> {

    public static final String TAG = "RewardPopOptimizeAdapter";

    /**
     * Used for image loading, resources, the theme and opening pages; it is held strongly for the
     * adapter's lifetime.
     */
    public final Context context;

    /**
     * Base for the detail URL, used only when url is empty.
     */
    public final String fallbackUrl;

    public final String url;

    /**
     * Read only in the click handler, for the bank id and package value; binding does not touch
     * it.
     */
    public final RewardPackage rewardPackage;

    /**
     * The rows shown. It may be null until setRewardInfos is called, and getItemCount treats null
     * as no rows.
     */
    public List<RewardInfo> rewardInfos;

    public RewardPopOptimizeAdapter(Context context, String fallbackUrl, String url,
                                    RewardPackage rewardPackage, List<RewardInfo> rewardInfos) {
        this.context = context;
        this.fallbackUrl = fallbackUrl;
        this.url = url;
        this.rewardPackage = rewardPackage;
        this.rewardInfos = rewardInfos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.applycard_optimize_reward_info_item_pop, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Opens the page for the row at position, and calls ViewClickInstrumentation.clickOnView on
     * every exit, including the non-activity return.
     */
    @HAInstrumented
    private void onItemClick(int position, View clickView) {
        // Opening a page needs an Activity, so any other context only logs a warning.
        if (!(context instanceof Activity)) {
            LogHuaweiCard.warn(TAG, "the context isn't activity", false);
            ViewClickInstrumentation.clickOnView(clickView);
            return;
        }
        RewardDesUrlBuilder builder;
        String regetDetailUrl;
        Activity activity = (Activity) context;
        // With a url the switch-equity page is opened, otherwise the detail page from the fallback url
        if (!TextUtils.isEmpty(url)) {
            // The switch-equity URL adds the card type, read per bank from shared preferences with
            // "" as default. The page gets a localized title.
            RewardDesUrlBuilder rewardOneBankUrl = new RewardDesUrlBuilder(url);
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
            // The fallback URL has no card type. Its page opens with an empty title, and only if
            // build returns a non-empty string.
            builder = new RewardDesUrlBuilder(fallbackUrl);
            builder
                    .setBankId(rewardPackage.getBankId())
                    .setPackageValue(rewardPackage.getPackageValue())
                    .setOrder(position)
                    .setVersion("" + WalletPackageUtil.getInstance().getVersionCode(context));

            regetDetailUrl = builder.build(null);
            if (!TextUtils.isEmpty(regetDetailUrl)) {
                HuaweiCardPageJumpUtil.getInstance().openWebPageDefault(activity, "", regetDetailUrl, rewardPackage.getBankId());
            }
        }
        ViewClickInstrumentation.clickOnView(clickView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // There is no bounds check here: RecyclerView binds only positions below getItemCount. So
        // the list must not change unless setRewardInfos or another notify call follows.
        RewardInfo rewardInfo = rewardInfos.get(position);
        if (!TextUtils.isEmpty(rewardInfo.getIconUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest(TAG + "_onBindViewHolder_mIcon", context,
                    ViewHolder.getIcon(holder)).setUrl(rewardInfo.getIconUrl()));
        } else {
            // Clearing matters because holders are reused; without it, a recycled row would keep a
            // previous entry's icon or text.
            ViewHolder.getIcon(holder).setImageDrawable(null);
        }
        // The summary, title and description are set only when non-empty. Otherwise the view is
        // cleared.
        if (!TextUtils.isEmpty(rewardInfo.getSummary())) {
            ViewHolder.getSubTitle(holder).setText(rewardInfo.getSummary());
        } else {
            ViewHolder.getSubTitle(holder).setText("");
        }
        if (!TextUtils.isEmpty(rewardInfo.getName())) {
            ViewHolder.getTitle(holder).setText(rewardInfo.getName());
        } else {
            ViewHolder.getTitle(holder).setText("");
        }
        // Hide the divider under the last item
        if ((position != 0 && position == rewardInfos.size() - 1)
                || rewardInfos.size() == 1) {
            ViewHolder.getLine(holder).setVisibility(View.INVISIBLE);
        } else {
            ViewHolder.getLine(holder).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(rewardInfo.getDescription())) {
            ViewHolder.getDetail(holder).setText(rewardInfo.getDescription());
        } else {
            ViewHolder.getDetail(holder).setText("");
        }

        // Each bind replaces the listener with one that captures this bind's position.
        ViewHolder.getSeeDetail(holder).setOnClickListener(view -> {
            onItemClick(position, view);
        });

        // The light-theme divider colour here differs from RewardPopAdapter's; the dark one is the
        // same.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            ViewHolder.getLine(holder)
                    .setBackgroundColor(context.getResources().getColor(R.color.huaweicard_navi_line_dark,
                            context.getTheme()));
        } else {
            ViewHolder.getLine(holder)
                    .setBackgroundColor(context.getResources().getColor(R.color.huaweicard_reward_equity_line,
                            context.getTheme()));
        }
    }

    /**
     * Replaces the rows, substituting an empty list for null so that later calls never see null.
     * Then it redraws every row, since notifyDataSetChanged reports no finer change. The list is
     * stored, not copied, so later edits by the caller show up on the next bind.
     */
    public void setRewardInfos(List<RewardInfo> rewardInfos) {
        if (rewardInfos != null) {
            this.rewardInfos = rewardInfos;
        } else {
            this.rewardInfos = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rewardInfos == null ? 0 : rewardInfos.size();
    }

    /**
     * Caches the row's views once per inflated layout, including the HwTextView subtitle; the
     * static getters return them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;

        public final TextView titleView;

        public final TextView detailView;

        public final View lineView;

        public final HwTextView subTitleView;

        public final View seeDetailView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.applyCard_reward_item_text_title);
            iconView = itemView.findViewById(R.id.applyCard_reward_item_img);
            lineView = itemView.findViewById(R.id.applyCard_reward_item_line);
            detailView = itemView.findViewById(R.id.tv_detail);
            seeDetailView = itemView.findViewById(R.id.reward_see_detail);
            subTitleView = itemView.findViewById(R.id.applyCard_reward_item_sub_title);
        }

        public static ImageView getIcon(ViewHolder holder) {
            return holder.iconView;
        }

        public static HwTextView getSubTitle(ViewHolder holder) {
            return holder.subTitleView;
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
