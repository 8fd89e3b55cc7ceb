/*
 * Works out ViewPager padding, page margin and a page scale for a banner carousel from a numeric
 * style code. Callers first set paddingWidth, marginWidth, offset and optionally configuration
 * through the setters. applyBannerStyle then picks a builder that packs those values into a
 * BannerSettingConfig, writes it onto the ViewPager, and stores a scale that callers read with
 * getScale. Every config it builds disables clip-to-padding, so neighbouring pages show inside the
 * padding.
 */
package com.huawei.wallet.ui.ad.operator;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class BannerAdapterOperator {
    public static final int STYLE_BASE = 256;

    public static final int STYLE_BASE_WIDE = 512;

    public static final int STYLE_CONTENT_CENTERED = 513;

    public static final int STYLE_DEFAULT_GROUP = 768;

    public static final int STYLE_FULL_SCALED = 1026;

    public static final int STYLE_FULL_WIDTH = 1025;

    public static final int STYLE_HALF_SCREEN = 770;

    public static final int STYLE_MARGIN_SCALED = 1024;

    public static final int STYLE_PADDED = 1280;

    public static final int STYLE_PADDED_OFFSET = 1281;

    public static final int STYLE_PADDED_SCALED = 1282;

    public static final int STYLE_SIDE_OFFSET = 769;

    public static final int STYLE_WIDE = 1536;

    public static final int STYLE_WIDE_OFFSET = 1537;

    public static final String TAG = "BannerAdapterOperator";

    /**
     * Passed to UiUtil.getContentWidth by buildContentWidthConfig; it may stay null if never set.
     */
    public Configuration configuration = null;

    public Context context;

    /**
     * Used both as the ViewPager page margin and as the numerator in calculateScale.
     */
    public int marginWidth;

    /**
     * Used as the content width in buildCenteredConfig, which serves styles 769, 1026, 1281 and
     * 1536.
     */
    public int offset;

    public int paddingWidth;

    /**
     * Overwritten on every applyBannerStyle call: 1.0 for most styles, calculateScale for 770,
     * 1282 and 1537.
     */
    public float scale;

    public BannerAdapterOperator(Context context) {
        this.context = context;
    }

    /**
     * An Activity gives the metrics of its window's default display; any other context falls back
     * to its resources' metrics.
     */
    public static DisplayMetrics getDisplayMetrics3(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics;
        }
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Half of one minus marginWidth over the padded width. With 1080px width, padding 48 and
     * margin 24, the result is (1 - 24 / 984) * 0.5 ≈ 0.488. Screen width must exceed twice the
     * padding, or the float division yields infinity or a negative value.
     */
    public float calculateScale() {
        return (1.0f - (((float) this.marginWidth) / (((float) (getDisplayMetrics3(this.context).widthPixels - (this.paddingWidth * 2))) * 1.0f))) * 0.5f;
    }

    /**
     * Centres a block of contentWidth pixels: with width 1080 and contentWidth 960, each side gets
     * paddingWidth + 60. There is no clamp, so a contentWidth wider than the screen gives a
     * negative offset that shrinks the padding.
     */
    public final BannerSettingConfig buildCenteredConfig(int contentWidth) {
        BannerSettingConfig bannerSettingConfig = new BannerSettingConfig();
        int sideOffset = (getDisplayMetrics3(this.context).widthPixels - contentWidth) / 2;
        bannerSettingConfig.setPaddingLeft(this.paddingWidth + sideOffset);
        bannerSettingConfig.setPaddingRight(sideOffset + this.paddingWidth);
        bannerSettingConfig.setPageMargin(this.marginWidth);
        bannerSettingConfig.setClipToPadding(false);
        return bannerSettingConfig;
    }

    /**
     * The three centred variants all delegate to buildCenteredConfig unchanged.
     */
    public final BannerSettingConfig buildCenteredNarrowConfig(int contentWidth) {
        return buildCenteredConfig(contentWidth);
    }

    public final BannerSettingConfig buildCenteredSideConfig(int contentWidth) {
        return buildCenteredConfig(contentWidth);
    }

    public final BannerSettingConfig buildCenteredWideConfig(int contentWidth) {
        return buildCenteredConfig(contentWidth);
    }

    /**
     * Like the centred config but measured against UiUtil's content width, clamping the side
     * offset to 0 when the content is as wide as the screen or wider.
     */
    public final BannerSettingConfig buildContentWidthConfig() {
        BannerSettingConfig bannerSettingConfig = new BannerSettingConfig();
        int widthPixels = getDisplayMetrics3(this.context).widthPixels;
        int contentWidth = UiUtil.getContentWidth(this.context, this.configuration);
        int sideOffset = widthPixels > contentWidth ? (widthPixels - contentWidth) / 2 : 0;
        bannerSettingConfig.setPaddingLeft(this.paddingWidth + sideOffset);
        bannerSettingConfig.setPaddingRight(sideOffset + this.paddingWidth);
        bannerSettingConfig.setPageMargin(this.marginWidth);
        bannerSettingConfig.setClipToPadding(false);
        return bannerSettingConfig;
    }

    public final BannerSettingConfig buildContentWidthConfigAlt() {
        return buildContentWidthConfig();
    }

    /**
     * Produces the same values as buildPaddingConfig; both use paddingWidth on each side and
     * marginWidth between pages.
     */
    public final BannerSettingConfig buildMarginConfig() {
        BannerSettingConfig bannerSettingConfig = new BannerSettingConfig();
        bannerSettingConfig.setPaddingLeft(this.paddingWidth);
        bannerSettingConfig.setPaddingRight(this.paddingWidth);
        bannerSettingConfig.setPageMargin(this.marginWidth);
        bannerSettingConfig.setClipToPadding(false);
        return bannerSettingConfig;
    }

    public final BannerSettingConfig buildMarginConfigAlt() {
        return buildMarginConfig();
    }

    public final BannerSettingConfig buildMarginConfigDefault() {
        return buildMarginConfig();
    }

    public final BannerSettingConfig buildPaddingConfig() {
        BannerSettingConfig bannerSettingConfig = new BannerSettingConfig();
        bannerSettingConfig.setPaddingLeft(this.paddingWidth);
        bannerSettingConfig.setPaddingRight(this.paddingWidth);
        bannerSettingConfig.setPageMargin(this.marginWidth);
        bannerSettingConfig.setClipToPadding(false);
        return bannerSettingConfig;
    }

    public final BannerSettingConfig buildPaddingConfigAlt() {
        return buildPaddingConfig();
    }

    public final BannerSettingConfig buildPaddingConfigDefault() {
        return buildPaddingConfig();
    }

    /**
     * The literal codes equal the STYLE_ constants above, and any unlisted code falls back to the
     * plain padding config with scale 1.0. Top and bottom padding stay 0, because no builder sets
     * them.
     */
    public void applyBannerStyle(ViewPager viewPager, int style) {
        BannerSettingConfig buildContentWidthConfig;
        if (style == 256 || style == 512 || style == 768) {
            buildContentWidthConfig = buildPaddingConfig();
            this.scale = 1.0f;
        } else if (style == 513) {
            buildContentWidthConfig = buildContentWidthConfig();
            this.scale = 1.0f;
        } else if (style == 769) {
            buildContentWidthConfig = buildCenteredConfig(this.offset);
            this.scale = 1.0f;
        } else if (style == 770) {
            buildContentWidthConfig = buildMarginConfig();
            this.scale = calculateScale();
        } else if (style == 1024) {
            buildContentWidthConfig = buildPaddingConfigAlt();
            this.scale = 1.0f;
        } else if (style == 1025) {
            buildContentWidthConfig = buildContentWidthConfigAlt();
            this.scale = 1.0f;
        } else if (style == 1026) {
            buildContentWidthConfig = buildCenteredSideConfig(this.offset);
            this.scale = 1.0f;
        } else if (style == 1280) {
            buildContentWidthConfig = buildPaddingConfigDefault();
            this.scale = 1.0f;
        } else if (style == 1281) {
            buildContentWidthConfig = buildCenteredNarrowConfig(this.offset);
            this.scale = 1.0f;
        } else if (style == 1282) {
            buildContentWidthConfig = buildMarginConfigAlt();
            this.scale = calculateScale();
        } else if (style == 1536) {
            buildContentWidthConfig = buildCenteredWideConfig(this.offset);
            this.scale = 1.0f;
        } else if (style == 1537) {
            buildContentWidthConfig = buildMarginConfigDefault();
            this.scale = calculateScale();
        } else {
            buildContentWidthConfig = buildPaddingConfig();
            this.scale = 1.0f;
        }
        // Applies the chosen config's margin, clipping and all four paddings to the ViewPager in
        // one pass.
        viewPager.setPageMargin(buildContentWidthConfig.getPageMargin());
        viewPager.setClipToPadding(buildContentWidthConfig.isClipToPadding());
        viewPager.setPadding(buildContentWidthConfig.getPaddingLeft(), buildContentWidthConfig.getPaddingTop(), buildContentWidthConfig.getPaddingRight(), buildContentWidthConfig.getPaddingBottom());
    }

    public int getMarginWidth() {
        return this.marginWidth;
    }

    public float getScale() {
        return this.scale;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public void setMarginWidth(int marginWidth) {
        LogC.info(TAG, "setMargeWidth, margeWidth=" + marginWidth);
        this.marginWidth = marginWidth;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPaddingWidth(int paddingWidth) {
        LogC.info(TAG, "setPaddingWidth, divideWidth=" + paddingWidth);
        this.paddingWidth = paddingWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
