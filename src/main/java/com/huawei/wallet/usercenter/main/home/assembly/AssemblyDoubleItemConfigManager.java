/*
 * Shows one promotional item, chosen by location from a list of service-card beans, in a floating
 * image frame, and keeps an optional yield line on it up to date. loadData picks the item.
 * loadAssemblyView then binds the background, the left and right images, the accessibility text
 * and the click handler. loadYield fetches fund data on a pool thread into the static fundInfoMap,
 * and when the context is an Activity, the UI thread then runs setAssemblyYield to show or clear a
 * formatted percentage. Taps are debounced, require login when there is a URL to follow, and are
 * routed by URL prefix.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.assembly.AssemblyItem;
import com.huawei.wallet.customview.assembly.FloatImageFrame;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.usercenter.main.wealth.financelist.FinanceListManager;
import com.huawei.wallet.usercenter.main.wealth.financelist.MFundInfo;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;
import java.util.Map;

public class AssemblyDoubleItemConfigManager {
    public static final String TAG = "AssemblyDoubleItemConfigManager";

    public static final String PERCENT_SUFFIX = " %";

    /**
     * Static, so every instance shares one map, and it holds whichever result loadYieldData stored
     * last. It is written on a pool thread and read on the UI thread.
     */
    public static Map<String, MFundInfo> fundInfoMap;

    public Context context;

    public LinearLayout container;

    /**
     * Null until loadData finds a bean whose location matches type. It is set back to null when a
     * later list has no match.
     */
    public AssemblyItem item;

    public ServicecardClickManager clickManager;

    /**
     * Only 1 or 2 can match an item location in loadData; any other value leaves item null.
     */
    public int type;

    public FloatImageFrame frame;

    public AssemblyDoubleItemConfigManager(Context mContext,
            LinearLayout layoutRight, int assemblyType) {
        this.context = mContext;
        this.container = layoutRight;
        this.type = assemblyType;
        clickManager = new ServicecardClickManager(context);
        // Clears the container so it holds only this card. Because the view is inflated with no
        // parent, its width and 120dp height have to be set here.
        container.removeAllViews();
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.item_recommend_scene_double_config, null);
        frame = convertView.findViewById(R.id.double_item_config_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = GoodsRecommendCommonUtil.getItemWidth(context);
        params.height = UiUtil.dpToPx(context, 120.0F);
        convertView.setLayoutParams(params);
        container.addView(convertView);
    }

    @HAInstrumented
    public final void onItemClick(AssemblyItem item, View view) {
        // Taps repeated within 1500ms under the home_group key are dropped. An empty redirect URL
        // leads only to recording the tap, and login is checked only when there is a URL to
        // follow. Every exit calls clickOnView exactly once.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("home_group", 1500L)) {
            LogC.info(TAG, "double click and return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!TextUtils.isEmpty(item.getSubRedirectUrl())) {
            if (!AccountManager.getInstance().isAccountLogin(context)) {
                LoginAccountUtil.touristLogin(context, TAG);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The click is reported before routing, on both the #h5/ route and the sub-redirect
            // route.
            RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", item);
            if (item.getSubRedirectUrl().startsWith("#h5/")) {
                clickManager.clickServicecardItemWithTitle(item);
            } else {
                clickManager.clickSubRedirectUrl(item);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void refreshYield() {
        setAssemblyYield(frame, item);
    }

    /**
     * Runs on the pool thread started by loadYield. The refresh is posted only when the context is
     * an Activity; with any other context the map is stored, but this load shows no yield update.
     */
    public final void loadYieldData() {
        FinanceListManager financeListManager =
                FinanceListManager.getInstance(context);
        fundInfoMap = financeListManager.getAllFinanceInfo();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(this::refreshYield);
        }
    }

    public final void loadAssemblyView(FloatImageFrame fl, AssemblyItem item) {
        if (item == null || fl == null) {
            LogC.info(TAG, "loadAssemblyView is empty");
            return;
        }
        loadAssemblyViewLater(fl, item);
    }

    /**
     * Relies on loadAssemblyView for the null checks. Exposure is reported on every call,
     * including each refresh. In dark theme a non-empty dark URL replaces the normal one, and an
     * empty final URL skips the load, leaving the previous image in place.
     */
    public final void loadAssemblyViewLater(FloatImageFrame fl, AssemblyItem item) {
        RecommendGoodsReportUtil.reportExposure(fl, item);
        loadBackground(fl, item);
        // Integer.MIN_VALUE keeps the image's original size
        RequestOptions options = new RequestOptions().format(
                DecodeFormat.PREFER_RGB_565).override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        String leftUrl = item.getLeftPicUrl();
        if (ThemeUtil.isDarkTheme(context)
                && !TextUtils.isEmpty(item.getLeftDarkPicUrl())) {
            leftUrl = item.getLeftDarkPicUrl();
        }
        if (!TextUtils.isEmpty(leftUrl)) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false,
                    TAG + "loadAssemblyViewLater_leftImageView", context, fl.getLeftImageView())
                            .setUrl(leftUrl).setRequestOptions(options));
        }
        String rightUrl = item.getRightPicUrl();
        if (ThemeUtil.isDarkTheme(context)
                && !TextUtils.isEmpty(item.getRightDarkPicUrl())) {
            rightUrl = item.getRightDarkPicUrl();
        }
        if (!TextUtils.isEmpty(rightUrl)) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false,
                            TAG + "loadAssemblyViewLater_rightBottomView", context,
                            fl.getRightBottomView())
                    .setUrl(rightUrl).setRequestOptions(options));
        }
        // Screen-reader text prefers the tips, then the picture description. When neither is set,
        // the frame is announced as an image.
        if (!TextUtils.isEmpty(item.getScreenReadTips())) {
            fl.setContentDescription(item.getScreenReadTips());
        } else if (!TextUtils.isEmpty(item.getPicDesc())) {
            fl.setContentDescription(item.getPicDesc());
        } else {
            fl.setAccessibilityDelegate(
                    new View.AccessibilityDelegate() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(
                                View host, AccessibilityNodeInfo info) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            info.setClassName(ImageView.class.getName());
                        }
                    });
        }
        // The lambda captures the item passed in, so a later change to the item field reaches taps
        // only after the view is bound again.
        fl.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * Colour 0 is fully transparent; it stays when no colour is given or when parsing throws, and
     * a malformed dark colour does not fall back to the light one. The colour drawable serves as
     * placeholder, error and fallback for the URL load, or is drawn directly when there is no URL.
     */
    public final void loadBackground(FloatImageFrame fl, AssemblyItem item) {
        int backgroundColor = 0;
        try {
            if (ThemeUtil.isDarkTheme(context)
                    && !TextUtils.isEmpty(item.getBackgroundDarkColor())) {
                backgroundColor = Color.parseColor(item.getBackgroundDarkColor());
            } else if (!TextUtils.isEmpty(item.getBackgroundColor())) {
                backgroundColor = Color.parseColor(item.getBackgroundColor());
            }
        } catch (IllegalArgumentException e) {
            LogC.info(TAG, "parse background color error");
        }
        String bgUrl = item.getBackgroundUrl();
        if (ThemeUtil.isDarkTheme(context)
                && !TextUtils.isEmpty(item.getBackgroundDarkUrl())) {
            bgUrl = item.getBackgroundDarkUrl();
        }
        ColorDrawable bgColor = new ColorDrawable(backgroundColor);
        RequestOptions options = RequestOptions
                .errorOf(bgColor).placeholder(bgColor).fallback(bgColor);
        if (!TextUtils.isEmpty(bgUrl)) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false,
                            TAG + "loadBackground_bgImageView", context, fl.getBgImageView())
                    .setUrl(bgUrl).setRequestOptions(options));
        } else {
            HwGlideUtil.loadCardDrawable(context, bgColor, fl.getBgImageView(), options);
        }
    }

    /**
     * Keeps the first AssemblyItem whose location equals type and skips other bean types. For
     * example, with type 1 and items at locations 2, 1, 1, the first location-1 item wins. The
     * frame is rebound and the yield reloaded even when nothing matched; in that case
     * loadAssemblyView just logs and setAssemblyYield returns early.
     */
    public void loadData(List<BaseServiceCardBean> beans) {
        if (ListUtils.isEmpty(beans)) {
            LogC.errorWithFlagRaw(TAG, "loadData data is null", false);
            return;
        }
        AssemblyItem tmpItem = null;
        for (BaseServiceCardBean bean : beans) {
            if (!(bean instanceof AssemblyItem)) {
                continue;
            }
            AssemblyItem tmpBean = (AssemblyItem) bean;
            if (tmpBean.getLocation() == 1 && type == 1) {
                if (tmpItem == null) {
                    tmpItem = tmpBean;
                }
            } else if (tmpBean.getLocation() == 2 && type == 2) {
                if (tmpItem == null) {
                    tmpItem = tmpBean;
                }
            }
        }
        item = tmpItem;
        loadAssemblyView(frame, item);
        loadYield();
    }

    /**
     * Shows the yield only when both texts are present; otherwise it clears both. Colours default
     * to resources. If parsing the first colour throws, the second is not parsed and keeps its
     * default.
     */
    public final void setYieldViews(FloatImageFrame fl, AssemblyItem item) {
        if (TextUtils.isEmpty(item.getYieldText())
                || TextUtils.isEmpty(item.getYieldHintText())) {
            fl.setNormalText(null);
            fl.setHighLightText(null);
            return;
        }
        fl.setHighLightText(item.getYieldText());
        fl.setNormalText(item.getYieldHintText());
        int highLightColor = context.getResources()
                .getColor(R.color.float_high_light_text_color);
        int alertColor = context.getResources().getColor(R.color.float_normal_text_color);
        try {
            if (!TextUtils.isEmpty(item.getYieldTextColor())) {
                highLightColor = Color.parseColor(item.getYieldTextColor());
            }
            if (!TextUtils.isEmpty(item.getYieldHintTextColor())) {
                alertColor = Color.parseColor(item.getYieldHintTextColor());
            }
        } catch (IllegalArgumentException e) {
            LogC.info(TAG, "parse text color error");
        }
        fl.setHighLightTextColor(highLightColor);
        fl.setNormalTextColor(alertColor);
    }

    public final void loadYield() {
        ThreadPoolFactory.executeByType(10030, TAG,
                "loadYield", (WalletRunnable) this::loadYieldData);
    }

    /**
     * Rebinds the current item without fetching new yield data.
     */
    public void refresh() {
        loadAssemblyView(frame, item);
    }

    /**
     * Makes no change when any input or the yield product id is missing. A fund with no annual
     * yield clears the item's yield text, so setYieldViews clears both texts. Otherwise the
     * formatted yield gets the " %" suffix, and that text is stored on the item itself.
     */
    public final void setAssemblyYield(FloatImageFrame fl, AssemblyItem item) {
        if (item == null || fl == null || fundInfoMap == null
                || TextUtils.isEmpty(item.getYieldProductId())) {
            LogC.info(TAG, "setAssemblyYield is empty");
            return;
        }
        MFundInfo fundInfo = fundInfoMap.get(item.getYieldProductId());
        if (fundInfo == null || TextUtils.isEmpty(fundInfo.getAnnualYield())) {
            item.setYieldText(null);
        } else {
            item.setYieldText(FinanceListManager
                    .getInstance(context)
                    .formatAmount(fundInfo.getAnnualYield()) + PERCENT_SUFFIX);
        }
        setYieldViews(fl, item);
    }
}
