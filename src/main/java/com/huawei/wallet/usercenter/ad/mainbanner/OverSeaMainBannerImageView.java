/*
 * Shows one overseas banner picture with rounded corners, keeps it at a fixed width-to-height
 * ratio, and opens the banner's target when tapped. setData stores the banner in bannerInfo and
 * starts the image load. A tap goes through onBannerClicked, handleClick and openBannerTarget,
 * which sends a BI click event and then picks a native jump, a fast app or a web view based on the
 * banner use type. onMeasure derives the height from the measured width. When the screen status is
 * 1, it also replaces the width with half the screen width minus a margin. Taps before setData do
 * nothing, because bannerInfo is still null.
 */
package com.huawei.wallet.usercenter.ad.mainbanner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.ad.model.OverseasBannerInfo;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 境外一级页面 banner 子 view
 */
public class OverSeaMainBannerImageView extends HwImageView {

    public static final String TAG = "OverSeaMainBannerImageView";

    // 双屏时 banner 宽度需扣除的边距，单位 DP
    public static final int SCREEN_MARGIN_DP = 24;

    // 图片圆角 12 DP
    public static final int CORNER_RADIUS_DP = 12;

    /**
     * banner 宽高比例 3.857:1
     */
    public static final float ASPECT_RATIO = 3.857f;

    /**
     * 当前绑定的数据
     */
    public OverseasBannerInfo bannerInfo;

    /**
     * 构造方法，代码调用用
     */
    public OverSeaMainBannerImageView(Context context) {
        super(context);
        initView();
    }

    /**
     * xml 用
     */
    public OverSeaMainBannerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this. FIT_XY stretches the picture to the view bounds, so onMeasure's
     * fixed ratio is what keeps the banner from looking distorted.
     */
    private void initView() {
        setScaleType(ScaleType.FIT_XY);
        setOnClickListener(this::onBannerClicked);
    }

    /**
     * Runs the banner handling first, then hands the view to ViewClickInstrumentation.clickOnView.
     */
    @HAInstrumented
    private void onBannerClicked(View view) {
        handleClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 图片点击后的处理逻辑
     */
    private void handleClick() {
        // bannerInfo is only set by setData, so a tap on a view that was never bound is ignored.
        if (bannerInfo == null) {
            return;
        }
        openBannerTarget(bannerInfo);
    }

    /**
     * Nothing opens unless parsing produced a bean and the view's context is an Activity. A view
     * built with a non-Activity context silently skips native jumps.
     */
    public final void openNativeJump(String jumpUrl, String bannerExpansion) {
        JumpClickBean jumpClickBean = parseJumpData(jumpUrl, bannerExpansion);
        if (jumpClickBean != null && getContext() instanceof Activity) {
            new JumpClickManager().u((Activity) getContext(), jumpClickBean);
        }
    }

    /**
     * An empty jump URL stops here before any report is sent. Use type 2 treats the URL as JSON
     * for a native jump, and 3 launches it as a fast app. Any other value, including 0 or 1, opens
     * it in the wallet web view. Each branch reports the click before launching.
     */
    public final void openBannerTarget(OverseasBannerInfo overseasBannerInfo) {
        String jumpUrl = overseasBannerInfo.getJumpUrl();
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        LogC.k(TAG, "jumpToBannerUrl type = " + overseasBannerInfo.getBannerUseType());
        if (overseasBannerInfo.getBannerUseType() == 2) {
            reportClick(jumpUrl);
            openNativeJump(jumpUrl, overseasBannerInfo.getBannerExpansion());
        } else if (overseasBannerInfo.getBannerUseType() == 3) {
            reportClick(jumpUrl);
            FastSDKUtils.launchFastApp(getContext(), jumpUrl, null);
        } else {
            reportClick(jumpUrl);
            openWebView(jumpUrl, overseasBannerInfo.getBannerH5Title(), overseasBannerInfo.getBizName());
        }
    }

    /**
     * The title is set only when non-empty, and back navigation is enabled. An empty bizName falls
     * back to "WalletBase_HomeBannerAd".
     */
    public final void openWebView(String jumpUrl, String title, String bizName) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(jumpUrl);
        if (!TextUtils.isEmpty(title)) {
            webViewIntentData.setTitle(title);
        }
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setBizName(
            TextUtils.isEmpty(bizName) ? "WalletBase_HomeBannerAd" : bizName);
        webViewIntentData.addJsInterfaces(WalletWebViewActivityUtil.k(""));
        WalletWebViewActivity.Ov(getContext(), webViewIntentData);
    }

    /**
     * jumpUrl must be JSON that Gson can map to JumpClickBean. A JsonSyntaxException is logged and
     * null is returned, so openNativeJump opens nothing. A JSONException from bannerExpansion is
     * logged, and the bean is returned without a bundle.
     */
    public final JumpClickBean parseJumpData(String jumpUrl, String bannerExpansion) {
        JumpClickBean jumpClickBean = null;
        try {
            jumpClickBean = new Gson().fromJson(jumpUrl, JumpClickBean.class);
            // The expansion is optional. Each top-level key is copied into the Bundle as a string
            // via optString, so {"a":1} becomes "a" -> "1".
            if (!TextUtils.isEmpty(bannerExpansion)) {
                JSONObject jumpPropertyData = new JSONObject(bannerExpansion);
                Bundle bundle = new Bundle();
                Iterator<String> keys = jumpPropertyData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    bundle.putString(key, jumpPropertyData.optString(key));
                }
                jumpClickBean.setBundle(bundle);
            }
        } catch (JsonSyntaxException e) {
            LogC.j(TAG, "parseJumpData : JsonSyntaxException", false);
        } catch (JSONException e) {
            LogC.k(TAG, "parseJumpData : jumpUrl can't be parsed to Json, JSONException ");
        }
        return jumpClickBean;
    }

    /**
     * The LinkedHashMap keeps the four parameters in insertion order for
     * WalletReportUtil.onBIEvent. Locale.ROOT keeps the timestamp pattern free of user-locale
     * formatting. The time itself is in the device's default time zone.
     */
    public final void reportClick(String jumpUrl) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("device_type", PhoneDeviceUtil.getDeviceModel());
        String eventId = "Ads_oversea_event";
        param.put("event_id", eventId);
        String logTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT)
            .format(System.currentTimeMillis());
        param.put("log_time", logTime);
        param.put("jump_url", jumpUrl);
        WalletReportUtil.onBIEvent(eventId, param);
    }

    /**
     * super.onMeasure runs first so getMeasuredWidth holds the width the parent allows. Height =
     * width / 3.857, for example 1080 px gives 280 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = (int) (measuredWidth / ASPECT_RATIO);
        // Status 1 is the double-screen case named by SCREEN_MARGIN_DP's comment.
        boolean isShowDouble = 1 == UiUtil
            .getScreenStatusByConfig(BaseCommonContext.a(), null);
        if (isShowDouble) {
            LogC.k(
                TAG, "screenChange isOpen setWidthScreenAdHeight");
            // This cast requires a LinearLayout parent, which OverSeaMainBannerItemViewCreator
            // provides.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            int screenWith = BaseCommonContext.a().getResources().getDisplayMetrics().widthPixels;
            int margin = UiUtil.dpToPx(BaseCommonContext.a(), SCREEN_MARGIN_DP);
            // Width is half the screen minus the value UiUtil.dpToPx gives for SCREEN_MARGIN_DP. For
            // example, a 2200 px screen and a 66 px result gives 1034. The height still comes from
            // the measured width, not this one.
            int modifiedWidth = screenWith / 2 - margin;
            // The values are written into the layout params as well as used for the measured size
            // below.
            params.height = measuredHeight;
            params.width = modifiedWidth;
            LogC.m(TAG,
                "setWidthScreenAdHeight bannerW # width # height=" + screenWith + " # " + params.width + " # "
                    + params.height, false);
            setMeasuredDimension(params.width, params.height);
        } else {
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    /**
     * 设置数据
     */
    public void setData(OverseasBannerInfo overseasBannerInfo) {
        // Stored before loading, so a tap at any time after this call uses the new banner.
        this.bannerInfo = overseasBannerInfo;
        // The corner radius is converted from 12 dp to pixels for the current display density.
        RoundedCorners roundedCorners = new RoundedCorners(
            UiUtil.dpToPx(getContext(), CORNER_RADIUS_DP));
        RequestOptions requestOptions = new RequestOptions().placeholder(
            R.drawable.ad_wallet_pic_default);
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
        // Loads getAdPicUrl into this view, with options carrying only the rounded-corner
        // transform.
        WalletImageLoader.loadImage(
            new WalletImageRequest("OverSeaMainBannerImageView_setData_this", getContext(),
                OverSeaMainBannerImageView.this).setUrl(
                overseasBannerInfo.getAdPicUrl()).setRequestOptions(options));
    }
}
