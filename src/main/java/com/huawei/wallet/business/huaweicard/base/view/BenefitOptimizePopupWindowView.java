/*
 * Shows a centered popup that describes card benefits, either a single benefit with a "see more"
 * link, a reward package listed in a RecyclerView, or a remotely loaded image. The constructor
 * picks one of three layouts by card style and finds the views that layout may contain. Views
 * missing from the chosen layout stay null, and the show methods skip them. Each show method fills
 * the views, posts a reset of the scroll position to the top, and shows the popup at the center of
 * the anchor's window. The width is fixed once in the constructor, from the screen size.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.function.equity.common.EquityAddSummary;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.RewardPopOptimizeAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RewardDesUrlBuilder;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;

public class BenefitOptimizePopupWindowView extends PopupWindow {
    /**
     * These values match the literals the constructor compares cardStyle against: "1" picks the
     * pro layout, "3" the image-only layout, and anything else the standard layout.
     */
    public static final String STYLE_NORMAL = "2";
    public static final String STYLE_PIC_ONLY = "3";
    /**
     * Both sizes are in dp and are converted to pixels in updateWidth.
     */
    public static final int SIDE_MARGIN_DP = 48;
    public static final int FIXED_WIDTH_DP = 328;
    public static final String STYLE_PRO = "1";
    public final String cardType;
    public final Context context;
    public final View contentView;
    /**
     * Indexed by the benefit's order in showWithSummary. Orders 0 to 2 get an icon; higher orders
     * show none.
     */
    public final int[] benefitIcons = {R.drawable.equity_free_annual, R.drawable.equity_cashback, R.drawable.equity_time_limit};
    /**
     * Only the pro layout assigns the two subtitles and the title background, and only the
     * standard layout assigns the popup background. They stay null for the other layouts.
     */
    public HwTextView subTitleView;
    public HwTextView proSubTitleView;
    public HwImageView popBgView;
    public HwImageView titleBgView;
    public final TextView nameView;
    public final TextView summaryView;
    public final TextView descriptionView;
    public final TextView seeMoreView;
    public final RecyclerView rewardRecyclerView;
    public final PopScrollView scrollView;

    /**
     * cardStyle must not be null, since equals is called on it. Focusable and outside-touchable
     * let a tap outside or the back key close the popup. The null background drawable leaves the
     * layout's own background to show.
     */
    public BenefitOptimizePopupWindowView(Context context, String cardType, String cardStyle) {
        super(context);
        this.context = context;
        this.cardType = cardType;
        if (cardStyle.equals("1")) {
            this.contentView = LayoutInflater.from(context).inflate(R.layout.benefit_optimize_popup_window, null, false);
            this.titleBgView = (HwImageView) this.contentView.findViewById(R.id.ll_benefit_title_bg);
            this.proSubTitleView = (HwTextView) this.contentView.findViewById(R.id.benefit_sub_title_pro);
            this.subTitleView = (HwTextView) this.contentView.findViewById(R.id.benefit_sub_title);
        } else if (cardStyle.equals("3")) {
            this.contentView = LayoutInflater.from(context).inflate(R.layout.benefit_only_pic, null, false);
        } else {
            this.contentView = LayoutInflater.from(context).inflate(R.layout.benefit_optimize_popup_window_new, null, false);
            this.popBgView = (HwImageView) this.contentView.findViewById(R.id.tv_pop_bg);
        }
        this.nameView = (TextView) this.contentView.findViewById(R.id.tv_benefit_name);
        this.summaryView = (TextView) this.contentView.findViewById(R.id.tv_benefit_summary);
        this.descriptionView = (TextView) this.contentView.findViewById(R.id.tv_benefit_description);
        this.seeMoreView = (TextView) this.contentView.findViewById(R.id.tv_see_more);
        this.rewardRecyclerView = (RecyclerView) this.contentView.findViewById(R.id.applyCard_reward_recycleView);
        this.scrollView = (PopScrollView) this.contentView.findViewById(R.id.scroll_view);
        super.setContentView(this.contentView);
        updateWidth();
        super.update();
        super.setFocusable(true);
        super.setTouchable(true);
        super.setOutsideTouchable(true);
        super.setBackgroundDrawable(null);
        super.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    public void showWithSummary(View anchor, String bankId, List<RewardInfo> rewardInfos, int order, EquityAddSummary summary) {
        // order indexes rewardInfos and must be within its size. The same index also picks the
        // title icon and goes into the "see more" URL.
        this.nameView.setText(rewardInfos.get(order).getName());
        this.summaryView.setText(rewardInfos.get(order).getSummary());
        this.descriptionView.setVisibility(View.VISIBLE);
        this.descriptionView.setText(rewardInfos.get(order).getDescription());
        this.seeMoreView.setVisibility(View.VISIBLE);
        // The title background is set only for the pro layout and an order that has an icon. In
        // dark theme it is hidden instead.
        if (this.titleBgView != null && order < this.benefitIcons.length)
            if (BaseActionBarUtil.isDarkTheme(this.context)) {
                this.titleBgView.setVisibility(View.GONE);
            } else {
                this.titleBgView.setVisibility(View.VISIBLE);
                this.titleBgView.setBackgroundResource(this.benefitIcons[order]);
            }
        // Empty summary lines leave the layout's existing subtitle text in place.
        if (this.proSubTitleView != null && !TextUtils.isEmpty(summary.getSecondLine()))
            this.proSubTitleView.setText(summary.getSecondLine());
        if (this.subTitleView != null && !TextUtils.isEmpty(summary.getFirstLine()))
            this.subTitleView.setText(summary.getFirstLine());
        if (this.rewardRecyclerView != null)
            this.rewardRecyclerView.setVisibility(View.GONE);
        // The lambda captures this call's bankId, order and summary, so a later showWithSummary
        // replaces the listener with new values.
        this.seeMoreView.setOnClickListener(v -> onSeeMoreClick(bankId, order, summary, v));
        // Posting runs the scroll after the new content has been laid out, so a popup reused for
        // another benefit opens at the top.
        this.scrollView.post(() -> scrollSummaryToTop());
        // 17 is Gravity.CENTER, so with offsets 0,0 the popup is centered in the anchor's window.
        showAtLocation(anchor, 17, 0, 0);
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void showRewardPackage(View anchor, RewardPackage rewardPackage, String bankId) {
        this.nameView.setText(rewardPackage.getName());
        this.summaryView.setText(rewardPackage.getDescription());
        this.descriptionView.setVisibility(View.GONE);
        this.seeMoreView.setVisibility(View.GONE);
        if (BaseActionBarUtil.isDarkTheme(this.context)) {
            this.popBgView.setVisibility(View.GONE);
        } else {
            this.popBgView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call from the package's full reward list. The layout
        // manager is vertical (orientation 1) and not reversed.
        RewardPopOptimizeAdapter adapter = new RewardPopOptimizeAdapter(this.context, this.cardType, bankId, rewardPackage,
                rewardPackage.getAllRewardInfos());
        if (this.rewardRecyclerView != null) {
            this.rewardRecyclerView.setVisibility(View.VISIBLE);
            this.rewardRecyclerView.setAdapter(adapter);
            this.rewardRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
            adapter.notifyDataSetChanged();
        }
        this.scrollView.post(() -> scrollRewardPackageToTop());
        showAtLocation(anchor, 17, 0, 0);
    }

    public void showVipImage(View anchor, String vipBgUrl) {
        // The image view is looked up on each call; if the current layout lacks it, nothing loads
        // but the popup is still shown.
        HwImageView hwAppVipBg = (HwImageView) this.contentView.findViewById(R.id.hwappvip_bg);
        if (hwAppVipBg != null) {
            // Integer.MIN_VALUE is Glide's original-size marker, so the image is not downscaled.
            // RGB_565 halves memory per pixel, and the transparent placeholder shows until loading
            // finishes.
            WalletImageRequest imgRequest = (new WalletImageRequest("BenefitOptimizePopupWindow_setImageViewResource_hwAppVipBg", this.context, hwAppVipBg)).setUrl(vipBgUrl).setRequestOptions((new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.ALL).override(-2147483648, -2147483648).format(DecodeFormat.PREFER_RGB_565).placeholder(R.color.transpaent));
            WalletImageLoader.loadImage(imgRequest);
        }
        this.scrollView.post(() -> scrollVipImageToTop());
        showAtLocation(anchor, 17, 0, 0);
    }

    @HAInstrumented
    public final void onSeeMoreClick(String bankId, int order, EquityAddSummary summary, View v) {
        // The detail URL is built from the card type, bank, benefit order, app version name and
        // the summary's extra URL data.
        String url = (new RewardDesUrlBuilder(this.cardType))
                .setBankId(bankId)
                .setOrder(order)
                .setVersion("" + WalletPackageUtil.getInstance().getVersionName(this.context)).build(summary.getUrlExtra());
        // The cast requires the context passed to the constructor to be an Activity.
        HuaweiCardPageJumpUtil.getInstance().openWebPageDefault((Activity)this.context, "", url, bankId);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void scrollSummaryToTop() {
        this.scrollView.scrollTo(0, 0);
    }

    public final void scrollRewardPackageToTop() {
        this.scrollView.scrollTo(0, 0);
    }

    public final void scrollVipImageToTop() {
        this.scrollView.scrollTo(0, 0);
    }

    /**
     * On large screens the width is a fixed 328dp. Otherwise it is the screen width minus 48dp: if
     * 48dp converts to 144px, a 1080px-wide screen gives a 936px popup.
     */
    public final void updateWidth() {
        int margin = UiUtil.dpToPx(this.context, SIDE_MARGIN_DP);
        int rogPhoneW = UiUtil.getRogScreenWidth(this.context) - margin;
        super.setWidth(WalletPhoneStateUtil.isLargeScreen() ? UiUtil.dpToPx(this.context, FIXED_WIDTH_DP) : rogPhoneW);
    }
}
