/*
 * Builds a page header whose title block floats above the page body and shrinks and fades as the
 * body scrolls. The constructor reads layout attributes and inflates either a web-view or a linear
 * content layout. It then stacks a top bar layer and a floating copy of the title block into one
 * FrameLayout, with the floating copy drawn last. A host attaches its body with setBodyContentView
 * and calls getModifyHeight once the views are measured, which fixes the extra scroll distance and
 * the scaling pivot. It then passes every scroll position to setColorAndSizeChange, which scales
 * both title copies, fades the minor text and weather row, switches the bar between transparent
 * and opaque, and in card mode shrinks the card image. Setters turn on location-and-weather,
 * location-only, no-login and card modes, which change the offsets, backgrounds and visibility
 * used during scrolling.
 */
package com.huawei.wallet.customview.toptitlewidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

public class TopContentView extends LinearLayout implements IWalletTopContentView
{
    public static final String TAG = "TopContentView";
    /**
     * Heights in dp that adjustContentHeight applies or compares against; that method writes these
     * same values as literals.
     */
    public static final int NORMAL_CONTENT_HEIGHT_DP = 154;
    public static final int SPECIAL_CONTENT_HEIGHT_DP = 174;
    public static final int SPECIAL_MAX_CONTENT_HEIGHT_DP = 194;
    /**
     * Body container: a FrameLayout in the web-view layout and a LinearLayout otherwise, which is
     * why adding and removing a body check its type first.
     */
    public View contentContains;
    /**
     * In-layout title block; it is scaled together with topButtonReal, and its weather row and
     * minor text are faded by id during scroll.
     */
    public RelativeLayout topButtonHolder;
    /**
     * Floating copy of the title block, added to the root FrameLayout above the layer; it is
     * translated by holderTranslationX/Y and scaled during scroll.
     */
    public RelativeLayout topButtonReal;
    /**
     * The top bar layer returned by createLayerView; it is the same view object as topLayer.
     */
    public View layerView;
    /**
     * The three in-layout text views are set INVISIBLE rather than VISIBLE by the text setters, so
     * they keep their space while the real* copies in the floating container are the ones seen.
     */
    public TextView mainInfoText;
    public TextView mainInfoValueText;
    public TextView minorInfoText;
    public TextView realMainInfoText;
    public TextView realMainInfoValueText;
    public TextView realMinorInfoText;
    public LinearLayout contentMoveLayout;
    public ImageView bankScanBtn;
    public ImageView helpBtn;
    public ImageView rightTipsImg;
    public View bodyContentView;
    public LinearLayout rightImgLayout;
    public LinearLayout weatherLayout;
    public LinearLayout locationLayout;
    public TextView locationText;
    public TextView weatherText;
    public FrameLayout topLayer;
    public RelativeLayout introduceInfoLayout;
    public TextView leftTitleText;
    public LinearLayout cardImageLayout;
    public LinearLayout cardViewLayout;
    /**
     * Last bitmap loaded by showWeatherPic; setWeatherAlpha puts it back as the content background
     * whenever the scroll returns to the top.
     */
    public Drawable weatherDrawable;
    public LinearLayout temperatureLayout;
    public TextView temperatureValueText;
    public TextView temperatureSymbolText;
    public TextView temperatureUgSymbolText;
    public View contentTopMargin;
    /**
     * Location-only mode; like isLocationWeather it enables the weather-row fade and the
     * transparent bar at the top, and it changes the top offset in getModifyHeight.
     */
    public boolean isOnlyLocation;
    public LinearLayout containerTop;
    public View topIntroduceView;
    public View contentRoot;
    public ImageView rightMenuBtn;
    public RelativeLayout leftClickLayout;
    public ImageView leftClickImg;
    public RelativeLayout titleImgLayout;
    public ImageView titleImg;
    public TextView titleImgTxt;
    public ImageView titleImgTxtIcon;
    /**
     * Read once in the constructor; mirrors pivots, translations and card side padding.
     */
    public boolean isRtl;
    public String mainInfo;
    public String mainInfoValue;
    public String minorInfo;
    public boolean isWebViewLayout;
    /**
     * Resource ids read from attributes; 0 means no image and the matching button is hidden.
     */
    public int helpBtnRes;
    public int rightTipsRes;
    public int bankScanRes;
    public int rightMenuRes;
    /**
     * Extra scroll distance computed by getModifyHeight, never negative; setColorAndSizeChange
     * adds it to the height it is given.
     */
    public int modifyHeight;
    /**
     * 13 when the floating minor or location text is visible, else 0; converted to px and added in
     * getModifyHeight.
     */
    public int extraHeightDp;
    /**
     * Added to the floating block's measured height to place the vertical scaling pivot in
     * scaleTopViews.
     */
    public int pivotYOffset;
    /**
     * Body top padding at full card size, set by initCardView and multiplied by the card scale
     * while scrolling.
     */
    public int cardTopPadding;
    /**
     * Start-side card padding for screen mode 1 on large screens, multiplied by (cardScale -
     * 0.199) wherever it is applied.
     */
    public int cardSidePadding;
    /**
     * Horizontal pivot distance from the start edge, derived from an attribute dimension divided
     * by rate.
     */
    public int needPaddingLeft;
    /**
     * Translation applied to the floating block by addHolderLayoutListener; X is negated in RTL.
     */
    public int holderTranslationX;
    public int holderTranslationY;
    /**
     * Set by initCardView; together with card mode it makes isTopTitleHidden return true.
     */
    public boolean isCardInit;
    /**
     * Current card scale, 1 at rest down to 0.2 at full scroll; updateIntroAlpha reads it.
     */
    public float cardScale;
    public boolean isLocationWeather;
    public boolean isNoLoginLife;
    public boolean isHuaweiCard;
    /**
     * Fraction of size the title blocks lose at full scroll (scale = 1 - rate × progress); also
     * divides px values into pivot offsets.
     */
    public float rate;
    /**
     * Offset in px subtracted from the 77 dp top margin and from the floating block's Y
     * translation.
     */
    public int topItemOffset;
    /**
     * Color resource override for the content background; 0 means use the theme color.
     */
    public int contentMoveBgColor;
    public Context viewContext;
    /**
     * Status bar height in dp, stored by the layer setters and used for the top offset in
     * getModifyHeight.
     */
    public int statusBarHeightDp;

    public TopContentView(final Context context) {
        this(context, null);
    }

    /**
     * Halves the offset when the status bar is taller than 37 dp: 120 px at density 3 is 40 dp, so
     * 60 px is passed on, while 90 px (30 dp) passes unchanged. The layout argument is only logged
     * for being null.
     */
    public void setOverseaTopItemContains(final LinearLayout linearLayout, final int statusBarHeight) {
        LogC.logError(TopContentView.TAG, new StringBuilder().append("setOverseaTopItemContains setOverseaTopItemContains is null : ").append(linearLayout == null).toString());
        if (this.pxToDp(statusBarHeight) > 37) {
            this.setTopItemContains(statusBarHeight / 2);
            return;
        }
        this.setTopItemContains(statusBarHeight);
    }

    public TopContentView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * Field defaults are set before readAttributes and initViews run, because the inflated views
     * and applyAttributes depend on them.
     */
    public TopContentView(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.modifyHeight = 0;
        this.extraHeightDp = 0;
        this.pivotYOffset = 0;
        this.cardTopPadding = 0;
        this.cardSidePadding = 0;
        this.isCardInit = false;
        this.cardScale = 1.0f;
        this.isLocationWeather = false;
        this.isNoLoginLife = false;
        this.isHuaweiCard = false;
        this.contentMoveBgColor = 0;
        this.viewContext = context;
        this.isRtl = UiUtil.isRtlLayout();
        // Must come before initViews: the layout choice reads isWebViewLayout, and applyAttributes
        // reads the stored strings and resource ids.
        this.readAttributes(context, set);
        this.initViews(context);
    }

    /**
     * Only logs the device type, status bar height and current top margin height; with an empty
     * device type it logs an error and returns. No layout is changed.
     */
    public void setOverseaTopItemContains(final int statusBarHeight) {
        final String deviceType = PhoneDeviceUtil.getDeviceType();
        if (TextUtils.isEmpty(deviceType)) {
            LogC.logError(TopContentView.TAG, "setOverseaTopItemContains deviceType isEmpty");
            return;
        }
        LogC.logInfo(TopContentView.TAG, "setOverseaTopItemContains statusBarHeight # deviceType = " + statusBarHeight + " # " + deviceType);
        LogC.logInfo(TopContentView.TAG, "setOverseaTopItemContains topViewHeight : " + ((LinearLayout.LayoutParams)this.contentTopMargin.getLayoutParams()).height);
    }

    /**
     * Shrinks the card view with scroll progress: scale = 1 - 0.8 × progress, so 0 gives 1, 0.5
     * gives 0.6 and 1 gives 0.2.
     */
    private void setHuaweiCard(final float progress) {
        final float scale = 1.0f - progress * 0.8f;
        this.cardScale = scale;
        this.cardViewLayout.setScaleX(scale);
        this.cardViewLayout.setScaleY(scale);
        this.cardViewLayout.setPivotX((float)this.getPivotX((View)this.cardViewLayout));
        // Pivot Y of 1 px keeps the card anchored to its top edge while it shrinks toward the
        // start side.
        this.cardViewLayout.setPivotY(1.0f);
        // Body top padding follows the card, e.g. a cardTopPadding of 300 px at scale 0.6 gives
        // 180 px.
        UiUtil.setViewPadding(this.bodyContentView, 0, (int)(cardTopPadding * scale), 0, 0);
        // In screen mode 1 the side padding is cardSidePadding × (scale - 0.199): about 0.8× at
        // rest and near zero at scale 0.2, so the card slides toward the start as it shrinks.
        if (1 == UiUtil.getScreenMode(viewContext, null)) {
            if (isRtl) {
                final LinearLayout layout = this.cardViewLayout;
                UiUtil.setViewPadding(layout, 0, layout.getPaddingTop(), (int)(cardSidePadding * (cardScale - 0.199)), 0);
            } else {
                final LinearLayout layout = this.cardViewLayout;
                UiUtil.setViewPadding(layout, (int)(cardSidePadding * (cardScale - 0.199)), layout.getPaddingTop(), 0, 0);
            }
        }
        // The large title's fade depends on cardScale, so it is recomputed after every scale
        // change.
        this.updateIntroAlpha();
    }

    /**
     * Fades the weather row in the in-layout block, only in location-and-weather or location-only
     * mode.
     */
    private void setLocationWeatherInfor(final float alpha) {
        if (this.isLocationWeather || this.isOnlyLocation) {
            ((LinearLayout)this.topButtonHolder.findViewById(R.id.ll_content_contains_top_weather_layout)).setAlpha(alpha);
        }
    }

    /**
     * Switches the bar and content background between the at-top state and the scrolled state;
     * outside the two location modes only the no-login mode is handled.
     */
    private void setWeatherAlpha(final int scrollY) {
        if (this.isLocationWeather || this.isOnlyLocation) {
            // At the top the bar background becomes fully transparent and the bar is marked not
            // clickable, so the weather picture under it shows through.
            if (scrollY <= 0) {
                this.topLayer.getBackground().setAlpha(0);
                this.topLayer.setClickable(false);
                if (this.weatherDrawable != null) {
                    this.contentMoveLayout.setBackground(this.weatherDrawable);
                    LogC.logDebug(TopContentView.TAG, "setWeatherAlpha onResourceReady setBackground", false);
                }
                else {
                    LogC.logWarn(TopContentView.TAG, "setWeatherAlpha drawable is null", false);
                }
                // Registers another one-shot height check, since restoring the bitmap background
                // can change the content's height.
                this.adjustContentHeight();
                if (this.isLocationWeather) {
                    this.temperatureLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                // Once scrolled the bar becomes opaque and clickable, and the content background
                // becomes a solid color: the override from setLtContentMoveLayutBg if set,
                // otherwise the theme color.
                this.topLayer.getBackground().setAlpha(255);
                this.topLayer.setClickable(true);
                if (ThemeUtil.isDarkTheme(this.getContext())) {
                    if (this.contentMoveBgColor != 0) {
                        this.contentMoveLayout.setBackgroundColor(this.getResources().getColor(this.contentMoveBgColor));
                    }
                    else {
                        this.contentMoveLayout.setBackgroundColor(this.getResources().getColor(R.color.topconent_black));
                    }
                }
                else if (this.contentMoveBgColor != 0) {
                    this.contentMoveLayout.setBackgroundColor(this.getResources().getColor(this.contentMoveBgColor));
                }
                else {
                    this.contentMoveLayout.setBackgroundColor(this.getResources().getColor(R.color.emui_color_subbg));
                }
                // The temperature is hidden in both location modes once scrolled, but shown again
                // at the top only in location-and-weather mode.
                this.temperatureLayout.setVisibility(View.GONE);
            }
        }
        else if (this.isNoLoginLife) {
            // In no-login mode the bar stays opaque at every scroll position.
            this.topLayer.getBackground().setAlpha(255);
        }
    }

    private void initViews(final Context context) {
        // The same view ids are looked up whichever layout is inflated here.
        if (this.isWebViewLayout) {
            this.contentRoot = LayoutInflater.from(context).inflate(R.layout.wallet_top_adapter_content_webview, (ViewGroup)this, true);
        }
        else {
            this.contentRoot = LayoutInflater.from(context).inflate(R.layout.wallet_top_content_contains_layout, (ViewGroup)this, true);
        }
        this.contentMoveLayout = (LinearLayout)this.contentRoot.findViewById(R.id.ll_content_contains_top);
        this.topIntroduceView = this.contentRoot.findViewById(R.id.ll_content_contains_top_indroduce);
        this.contentContains = this.contentRoot.findViewById(R.id.ll_content_contains);
        this.topButtonHolder = (RelativeLayout)this.contentRoot.findViewById(R.id.ll_content_top_view);
        this.contentTopMargin = this.contentRoot.findViewById(R.id.content_top_margin);
        this.mainInfoText = (TextView)this.contentRoot.findViewById(R.id.tv_content_contains_top_indroduce_main_info);
        this.mainInfoValueText = (TextView)this.contentRoot.findViewById(R.id.tv_content_contains_top_indroduce_main_info_value);
        this.minorInfoText = (TextView)this.contentRoot.findViewById(R.id.tv_content_contains_top_indroduce_minor_info);
        this.temperatureLayout = (LinearLayout)this.contentRoot.findViewById(R.id.ll_life_temperature_content);
        this.temperatureValueText = (TextView)this.contentRoot.findViewById(R.id.tv_content_contains_temperature_value);
        this.temperatureSymbolText = (TextView)this.contentRoot.findViewById(R.id.tv_content_temperature_symbol_value);
        this.temperatureUgSymbolText = (TextView)this.contentRoot.findViewById(R.id.tv_content_temperature_ug_symbol_value);
        this.weatherLayout = (LinearLayout)this.contentRoot.findViewById(R.id.ll_content_contains_top_weather_layout);
        this.locationLayout = (LinearLayout)this.contentRoot.findViewById(R.id.ll_content_location_layout);
        this.locationText = (TextView)this.contentRoot.findViewById(R.id.tv_content_contains_top_location);
        this.weatherText = (TextView)this.contentRoot.findViewById(R.id.tv_content_contains_top_weather);
        // Created before the layer, but added after it.
        this.topButtonReal = this.createTopButtonContainer(context);
        final FrameLayout frameLayout = (FrameLayout)this.contentRoot.findViewById(R.id.fl_content_contains_root);
        // The layer goes in first and the floating block second, so the floating title draws above
        // the bar because a FrameLayout draws later children on top.
        frameLayout.addView(this.layerView = this.createLayerView(context));
        frameLayout.addView((View)this.topButtonReal);
        // These buttons live in the layer layout, so they are found through layerView, not
        // contentRoot.
        this.rightTipsImg = (ImageView)this.layerView.findViewById(R.id.im_right_tips);
        this.bankScanBtn = (ImageView)this.layerView.findViewById(R.id.im_bank_scan_btn);
        this.helpBtn = (ImageView)this.layerView.findViewById(R.id.im_help_btn);
        this.rightMenuBtn = (ImageView)this.layerView.findViewById(R.id.im_right_menu_btn);
        // Needs the text views and buttons above to exist, because it writes the attribute values
        // into them.
        this.applyAttributes();
        // Default translations; initCardView and setBodyContentView overwrite them, and
        // addHolderLayoutListener applies them after layout.
        this.holderTranslationX = this.dpToPx(24.0f);
        this.holderTranslationY = this.dpToPx(77.0f);
    }

    public final RelativeLayout createTopButtonContainer(final Context context) {
        // Inflated without attaching, so the caller decides where the container goes; the text
        // views found here become the visible real* copies.
        final View view = LayoutInflater.from(context).inflate(R.layout.wallet_top_tips_contains_layout, (ViewGroup)this, false);
        this.introduceInfoLayout = (RelativeLayout)view.findViewById(R.id.ll_content_contains_top_indroduce_info);
        this.realMainInfoText = (TextView)view.findViewById(R.id.tv_content_contains_top_indroduce_main_info);
        this.realMainInfoValueText = (TextView)view.findViewById(R.id.tv_content_contains_top_indroduce_main_info_value);
        this.realMinorInfoText = (TextView)view.findViewById(R.id.tv_content_contains_top_indroduce_minor_info);
        return this.introduceInfoLayout;
    }

    private View createLayerView(final Context context) {
        // The bar's background color set below is the drawable whose alpha setWeatherAlpha and the
        // layer setters switch between 0 and 255.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.wallet_title_top_item_contains_layout_layer, (ViewGroup)this, false);
        this.topLayer = (FrameLayout)inflate.findViewById(R.id.fl_wallet_top_view_layer);
        // Dark theme uses the dark top color; any other theme uses the sub-background color.
        if (ThemeUtil.isDarkTheme(context)) {
            this.topLayer.setBackgroundColor(this.getResources().getColor(R.color.topconent_black));
        }
        else {
            this.topLayer.setBackgroundColor(this.getResources().getColor(R.color.emui_color_subbg));
        }
        this.leftTitleText = (TextView)inflate.findViewById(R.id.rt_left_tv_layout);
        (this.leftClickLayout = (RelativeLayout)inflate.findViewById(R.id.rt_left_click_layout)).setVisibility(View.GONE);
        this.leftClickImg = (ImageView)inflate.findViewById(R.id.im_left_click);
        (this.containerTop = (LinearLayout)inflate.findViewById(R.id.container_top)).setVisibility(View.GONE);
        this.topLayer.setVisibility(View.VISIBLE);
        (this.titleImgLayout = (RelativeLayout)inflate.findViewById(R.id.rl_iv_title)).setVisibility(View.GONE);
        this.titleImg = (ImageView)inflate.findViewById(R.id.iv_title);
        this.titleImgTxt = (TextView)inflate.findViewById(R.id.iv_title_txt);
        this.titleImgTxtIcon = (ImageView)inflate.findViewById(R.id.iv_title_txt_icon);
        return (View)this.topLayer;
    }

    /**
     * Sizes and places the card image inside the floating block and sets the body padding that
     * lets the card overlap the body. setHuaweiCardData calls it after switching card mode on.
     */
    public final void initCardView(final Context context) {
        // The side margin is added so the floating block lines up with the card's start edge.
        this.holderTranslationX = this.dpToPx(24.0f) + UiUtil.getSideMargin();
        this.cardViewLayout = (LinearLayout)this.introduceInfoLayout.findViewById(R.id.default_card_view_layout);
        this.cardImageLayout = (LinearLayout)this.introduceInfoLayout.findViewById(R.id.default_card_image_layout);
        final int computeCardWidth = computeCardWidth(context);
        // Keeps a 195:312 aspect ratio with integer flooring, e.g. a width of 936 px gives 585 px.
        final int cardHeight = computeCardWidth * 195 / 312;
        if (this.cardImageLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.cardImageLayout.getLayoutParams();
            layoutParams.width = computeCardWidth;
            layoutParams.height = cardHeight;
            // Only large screens get extra start padding: any mode other than 1 uses the side
            // margin, and mode 1 computes a centring padding.
            if (WalletPhoneStateUtil.isLargeScreen()) {
                if (UiUtil.getScreenMode(context, null) != 1) {
                    UiUtil.setViewPadding((View)this.cardViewLayout, UiUtil.getSideMargin(), this.cardViewLayout.getPaddingTop(), 0, 0);
                }
                else {
                    this.cardSidePadding = context.getResources().getDisplayMetrics().widthPixels - computeCardWidth;
                    // cardSidePadding = (screen width - card width) / 2 - max start - side margin
                    // + 46 dp, then scaled by (cardScale - 0.199), the same rule setHuaweiCard
                    // uses, so the first frame matches later scroll frames.
                    this.cardSidePadding = this.cardSidePadding / 2 - (int)context.getResources().getDimension(R.dimen.wallet_dimens_max_start) - UiUtil.getSideMargin() + this.dpToPx(46.0f);
                    if (this.isRtl) {
                        final LinearLayout layout = this.cardViewLayout;
                        UiUtil.setViewPadding((View)layout, 0, layout.getPaddingTop(), (int)(this.cardSidePadding * (this.cardScale - 0.199)), 0);
                    }
                    else {
                        final LinearLayout layout = this.cardViewLayout;
                        UiUtil.setViewPadding((View)layout, (int)(this.cardSidePadding * (this.cardScale - 0.199)), layout.getPaddingTop(), 0, 0);
                    }
                }
            }
            this.cardImageLayout.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        }
        // From here isTopTitleHidden can report true.
        this.isCardInit = true;
        final LinearLayout linearLayout = (LinearLayout)this.introduceInfoLayout.findViewById(R.id.ll_top_tips_contains);
        // measure(0, 0) passes UNSPECIFIED specs on both axes, giving the tips row's natural
        // height before any layout pass.
        linearLayout.measure(0, 0);
        // Body top padding = card height - tips height - 8 dp, e.g. 585 - 150 - 24 = 411 px at
        // density 3. It is stored for scaling and applied to whatever bodyContentView holds, which
        // only setBodyContentView assigns.
        UiUtil.setViewPadding(this.bodyContentView, 0, this.cardTopPadding = cardHeight - linearLayout.getMeasuredHeight() - this.dpToPx(8.0f), 0, 0);
    }

    /**
     * Card width for the current screen: the full width minus the max start and side margin on
     * both sides, or a fixed dimension when the screen status is 1. Example: 1080 - 2×48 - 2×24 =
     * 936 px.
     */
    public static int computeCardWidth(final Context context) {
        final int maxStart = (int)context.getResources().getDimension(R.dimen.wallet_dimens_max_start);
        final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int cardWidth;
        if (UiUtil.getScreenStatusByConfig(context, null) != 1) {
            cardWidth = widthPixels - maxStart * 2 - UiUtil.getSideMargin() * 2;
        }
        else {
            cardWidth = (int)context.getResources().getDimension(R.dimen.cardgroup_card_width_312dp);
        }
        return cardWidth;
    }

    /**
     * The removal must match the container type of the inflated layout; a mismatch only logs.
     */
    public void removeBodyContentView(final View view) {
        if (this.isWebViewLayout) {
            final View contentContains = this.contentContains;
            if (contentContains instanceof FrameLayout) {
                ((FrameLayout)contentContains).removeView(view);
                return;
            }
            LogC.logInfo(TopContentView.TAG, "remove, the frameLayout layout type is error");
        }
        else {
            final View contentContains = this.contentContains;
            if (contentContains instanceof LinearLayout) {
                // Only the linear layout records bodyContentView, so only this path clears it.
                this.bodyContentView = null;
                ((LinearLayout)contentContains).removeView(view);
                return;
            }
            LogC.logInfo(TopContentView.TAG, "remove, the LinearLayout layout type is error");
        }
    }

    /**
     * Reads the styled attributes once. Missing attributes leave rate at 0, the texts null (hidden
     * by setTextOrHide) and the resource ids at 0 (buttons hidden).
     */
    public final void readAttributes(final Context context, final AttributeSet set) {
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.TopContentView);
        this.rate = obtainStyledAttributes.getFloat(R.styleable.TopContentView_rate, 0.0f);
        this.mainInfo = obtainStyledAttributes.getString(R.styleable.TopContentView_titleMainInfo);
        this.mainInfoValue = obtainStyledAttributes.getString(R.styleable.TopContentView_titleMainInfoValue);
        this.minorInfo = obtainStyledAttributes.getString(R.styleable.TopContentView_titleSecondInfo);
        this.rightTipsRes = obtainStyledAttributes.getResourceId(R.styleable.TopContentView_imgRightTips, 0);
        this.bankScanRes = obtainStyledAttributes.getResourceId(R.styleable.TopContentView_imgBankScanBtn, 0);
        this.helpBtnRes = obtainStyledAttributes.getResourceId(R.styleable.TopContentView_imgHelpBtn, 0);
        this.rightMenuRes = obtainStyledAttributes.getResourceId(R.styleable.TopContentView_imgRightMenu, 0);
        // With both the dimension and rate at their default 0, 0f / 0f is NaN, and the int cast
        // turns it into 0.
        this.needPaddingLeft = (int)(obtainStyledAttributes.getDimension(R.styleable.TopContentView_needPaddingLeft, 0.0f) / this.rate);
        this.isWebViewLayout = obtainStyledAttributes.getBoolean(R.styleable.TopContentView_isWebViewLayout, false);
        // The TypedArray must be recycled once read; nothing reads it after this.
        obtainStyledAttributes.recycle();
    }

    // Caps the content height once laid out; AGS/AGR devices use their own bound.
    public final void adjustContentHeight() {
        // The device type is read once, when the listener is registered.
        final String deviceType = PhoneDeviceUtil.getDeviceType();
        // Waits for the next layout pass so getHeight returns the real laid-out height.
        this.contentMoveLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int height = contentMoveLayout.getHeight();
                final int screenHeight = ScreenUtil.getScreenHeight(viewContext);
                LogC.logInfo(TopContentView.TAG, "setContentMoveLayutHeight lifeWeatherHeight = " + height + " screenHeight = " + screenHeight);
                // Most devices cap at 154 dp when the content is taller than a third of the
                // screen, e.g. anything over 800 px on a 2400 px screen.
                if (!deviceType.startsWith("AGS") && !deviceType.startsWith("AGR")) {
                    if (height > screenHeight / 3) {
                        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)contentMoveLayout.getLayoutParams();
                        layoutParams.height = dpToPx(154.0f);
                        contentMoveLayout.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                        LogC.logInfo(TopContentView.TAG, "setContentMoveLayutHeight special");
                    }
                    else {
                        LogC.logInfo(TopContentView.TAG, "setContentMoveLayutHeight normal");
                    }
                }
                else if (height > dpToPx(194.0f)) {
                    final LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)contentMoveLayout.getLayoutParams();
                    layoutParams2.height = dpToPx(174.0f);
                    contentMoveLayout.setLayoutParams((ViewGroup.LayoutParams)layoutParams2);
                    LogC.logInfo(TopContentView.TAG, "setContentMoveLayutHeight special");
                }
                else {
                    LogC.logInfo(TopContentView.TAG, "setContentMoveLayutHeight normal");
                }
                // Removes itself so each call checks exactly once; repeated calls each register
                // their own listener.
                contentMoveLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Shows the large floating title only near the end of the card shrink. With scale = 1 - 0.8 ×
     * progress, cardScale < 0.25 means progress above 0.9375.
     */
    public final void updateIntroAlpha() {
        if (cardScale < 0.25) {
            realMainInfoText.setVisibility(View.VISIBLE);
            float alpha;
            // Alpha = 1 - min(1, (cardScale - 0.19) × 17): scale 0.25 gives 1.02, clamped to 1, so
            // the title is transparent; scale 0.2 gives 0.17, so the title is 0.83 opaque. The
            // title fades in as the card reaches its smallest.
            final float value = alpha = (float)(cardScale - 0.19) * 17.0f;
            if (value > 1.0f) {
                alpha = 1.0f;
            }
            realMainInfoText.setAlpha(1.0f - alpha);
        }
        else {
            // At the initial cardScale of 1 this branch runs, so the title stays hidden until the
            // card has shrunk.
            realMainInfoText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scales both title copies by the same factors around the same pivot, so they stay aligned.
     */
    public final void scaleTopViews(final float scaleX, final float scaleY, final float alpha) {
        this.topButtonHolder.setScaleX(scaleX);
        this.topButtonHolder.setScaleY(scaleY);
        // Pivot X comes from getPivotX (start-side distance, mirrored in RTL); pivot Y is the
        // floating block's bottom plus pivotYOffset, so both shrink toward the start-bottom
        // corner.
        this.topButtonHolder.setPivotX((float)this.getPivotX((View)this.topButtonHolder));
        this.topButtonHolder.setPivotY((float)(this.topButtonReal.getMeasuredHeight() + pivotYOffset));
        this.topButtonReal.setScaleX(scaleX);
        this.topButtonReal.setScaleY(scaleY);
        this.topButtonReal.setPivotX((float)this.getPivotX((View)this.topButtonReal));
        this.topButtonReal.setPivotY((float)(this.topButtonReal.getMeasuredHeight() + pivotYOffset));
    }

    /**
     * Looks up the minor text by id in both copies and fades them together, so the two copies
     * never show different opacities.
     */
    public final void updateMinorInfoAlpha(final float scaleX, final float scaleY, final float alpha) {
        ((TextView)this.topButtonHolder.findViewById(R.id.tv_content_contains_top_indroduce_minor_info)).setAlpha(alpha);
        ((TextView)this.topButtonReal.findViewById(R.id.tv_content_contains_top_indroduce_minor_info)).setAlpha(alpha);
    }

    /**
     * Pushes the stored attribute values into the views; bankScanRes is applied only by
     * setBankScanBtnShow.
     */
    public final void applyAttributes() {
        this.setTvMainInfo(this.mainInfo);
        this.setTvMainInfoValue(this.mainInfoValue);
        this.setTvMinorInfo(this.minorInfo);
        this.setRightImg(this.rightTipsRes);
        this.setHelpBtnImg(this.helpBtnRes);
        this.setTopRightMenu(this.rightMenuRes);
    }

    /**
     * Null or empty text hides the view with GONE; otherwise the flag chooses VISIBLE or
     * INVISIBLE, where INVISIBLE keeps the view's space in the layout.
     */
    public final void setTextOrHide(final TextView textView, final String text, final boolean b) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty((CharSequence)text)) {
            textView.setVisibility(View.GONE);
        }
        else {
            if (b) {
                textView.setVisibility(View.VISIBLE);
            }
            else {
                textView.setVisibility(View.INVISIBLE);
            }
            textView.setText(text);
        }
    }

    /**
     * Loads a weather image as a bitmap and uses it as the content background. The bitmap is kept
     * in weatherDrawable so setWeatherAlpha can put it back after the solid scrolled color.
     */
    public void showWeatherPic(final String s) {
        if (!isActivityInvalid((Activity)viewContext)) {
            // Glide loads asynchronously and delivers the bitmap to onResourceReady on the main
            // thread.
            Glide.with(viewContext).asBitmap().load(s).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable final Transition<? super Bitmap> transition) {
                    LogC.logDebug(TopContentView.TAG, "showWeatherPic onResourceReady", false);
                    try {
                        weatherDrawable = (Drawable)new BitmapDrawable(bitmap);
                        if (weatherDrawable != null) {
                            contentMoveLayout.setBackground(weatherDrawable);
                            // A background drawable can raise a view's minimum height to the
                            // bitmap's height, so the height cap runs again.
                            adjustContentHeight();
                            LogC.logDebug(TopContentView.TAG, "showWeatherPic onResourceReady setBackground", false);
                        }
                        else {
                            LogC.logWarn(TopContentView.TAG, "showWeatherPic drawable is null", false);
                        }
                    }
                    catch (final RuntimeException ex) {
                        // Failures while applying the bitmap are logged, and the previous
                        // background stays.
                        LogC.logWarn(TopContentView.TAG, "showWeatherPic Glide RuntimeException ", false);
                    }
                    catch (final Exception ex2) {
                        LogC.logWarn(TopContentView.TAG, "showWeatherPic exception", false);
                    }
                }
            });
        }
        else {
            LogC.logWarn(TopContentView.TAG, "showWeatherPic skd is smaller JELLY_BEAN_MR1 or activity is destroy", false);
        }
    }

    /**
     * Makes the title image row visible if it exists.
     */
    public void showTitleLayout(final int visibility) {
        final View layout = this.titleImgLayout;
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the scroll view smoothly to the top; null is ignored.
     */
    @Override
    public void setScrollView(final ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Same as setScrollView, for a NestedScrollView.
     */
    @Override
    public void setNestedScrollView(final NestedScrollView nestedScrollView) {
        if (nestedScrollView == null) {
            return;
        }
        nestedScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public boolean isTopTitleShown() {
        return true;
    }

    /**
     * True only in card mode after initCardView has run.
     */
    @Override
    public boolean isTopTitleHidden() {
        return this.isHuaweiCard && this.isCardInit;
    }

    public ImageView getImLeftTitle() {
        return this.titleImg;
    }

    public TextView getImLeftTitleTxt() {
        return this.titleImgTxt;
    }

    public ImageView getImLeftTitleTxtIcon() {
        return this.titleImgTxtIcon;
    }

    public LinearLayout getLocationLayout() {
        return this.locationLayout;
    }

    public View getLtContentMoveLayut() {
        return (View)this.contentMoveLayout;
    }

    /**
     * Computes the extra scroll distance over which the floating block shrinks, and the pivot
     * offset. It reads measured heights, so it needs a finished layout and must run before
     * setColorAndSizeChange relies on modifyHeight.
     */
    @Override
    public int getModifyHeight() {
        if (((TextView)this.topButtonReal.findViewById(R.id.tv_content_contains_top_indroduce_minor_info)).getVisibility() == View.VISIBLE) {
            // A visible minor or location line adds 13 dp of distance and a pivot offset of 13 dp
            // divided by rate.
            this.extraHeightDp = 13;
            this.pivotYOffset = (int)(this.dpToPx(13) / this.rate);
        }
        else if (((TextView)this.topButtonReal.findViewById(R.id.tv_content_contains_top_location)).getVisibility() == View.VISIBLE) {
            this.extraHeightDp = 13;
            this.pivotYOffset = (int)(this.dpToPx(13) / this.rate);
        }
        else {
            this.extraHeightDp = 0;
            this.pivotYOffset = 0;
        }
        // The height the block loses at full scroll, e.g. 300 px measured × rate 0.5 = 150 px.
        final float scaledHeight = this.topButtonReal.getMeasuredHeight() * this.rate;
        // The default top offset is 16 dp; location-only mode adds the status bar, and the
        // no-login and weather modes add the status bar plus 12 dp, overriding location-only.
        int topOffset = this.dpToPx(16.0f);
        if (this.isOnlyLocation) {
            topOffset = this.dpToPx(this.statusBarHeightDp + 16);
        }
        if (this.isNoLoginLife || this.isLocationWeather) {
            topOffset = this.dpToPx(this.statusBarHeightDp + 16) + this.dpToPx(12.0f);
        }
        // Card mode subtracts 2 dp from the offset, which adds 2 dp of distance.
        final int offset = this.isHuaweiCard ? (topOffset - this.dpToPx(2.0f)) : topOffset;
        // Example at density 3 with the numbers above: 150 + 39 - 48 = 141 px.
        final int height = (int)(scaledHeight + this.dpToPx(this.extraHeightDp) - offset);
        if ((this.modifyHeight = height) < 0) {
            // A negative result becomes zero distance, and its size divided by rate moves the
            // pivot instead, e.g. -30 px at rate 0.5 gives a pivotYOffset of 60.
            this.pivotYOffset = (int)Math.abs(height / this.rate);
            this.modifyHeight = 0;
        }
        return this.modifyHeight;
    }

    /**
     * The in-layout title block; getTopllTopIndroduce returns the same view.
     */
    @Override
    public View getTopButtonContainsHolder() {
        return (View)this.topButtonHolder;
    }

    @Override
    public View getTopButtonContainsLayer() {
        return this.layerView;
    }

    @Override
    public View getTopButtonContainsReal() {
        return (View)this.topButtonReal;
    }

    public View getTopIntroduceView() {
        return this.topIntroduceView;
    }

    public TextView getTopTextViewLocation() {
        return this.locationText;
    }

    public TextView getTopTextViewWeather() {
        return this.weatherText;
    }

    @Override
    public View getTopllTopIndroduce() {
        return (View)this.topButtonHolder;
    }

    /**
     * Adds one-shot listeners that re-ellipsize the location and weather texts after their next
     * layout.
     */
    public final void addTextEllipsisListeners() {
        this.locationText.getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)new LocalOnGlobalLayoutListener(this.locationText));
        this.weatherText.getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)new LocalOnGlobalLayoutListener(this.weatherText));
    }

    public final int dpToPx(final float dp) {
        return UiUtil.dp2px(this.viewContext, dp);
    }

    /**
     * Horizontal pivot: needPaddingLeft from the left in LTR, or the same distance from the right
     * edge in RTL, e.g. width 400 and padding 40 gives 360.
     */
    public final int getPivotX(final View view) {
        if (this.isRtl) {
            return view.getMeasuredWidth() - this.needPaddingLeft;
        }
        return this.needPaddingLeft;
    }

    public final int pxToDp(final float px) {
        return UiUtil.px2dp(this.viewContext, px);
    }

    /**
     * Re-applies bankScanRes every call, then shows or hides the scan button.
     */
    public void setBankScanBtnShow(final boolean b) {
        this.bankScanBtn.setImageResource(this.bankScanRes);
        if (b) {
            this.bankScanBtn.setVisibility(View.VISIBLE);
        }
        else {
            this.bankScanBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the scan button only when asked to and given a nonzero icon; the middle flag tints the
     * icon with the dark app-bar color instead of using it as is.
     */
    public void setBankScanHmBtn(final int iconRes, final boolean b, final boolean visible) {
        if (visible && iconRes != 0) {
            this.bankScanBtn.setVisibility(View.VISIBLE);
            if (b) {
                final Context context = this.viewContext;
                final Drawable drawable = ImageUtil.getTintedDrawable(context, iconRes, context.getResources().getColor(R.color.wallet_appbar_icon_dark));
                this.bankScanBtn.setImageDrawable(drawable);
            }
            else {
                this.bankScanBtn.setImageResource(iconRes);
            }
            return;
        }
        this.bankScanBtn.setVisibility(View.GONE);
    }

    public void setBankScanListener(final View.OnClickListener onClickListener) {
        this.bankScanBtn.setOnClickListener(onClickListener);
    }

    /**
     * Attaches the page body to the container that matches the inflated layout and schedules the
     * floating block's translation.
     */
    public void setBodyContentView(final View bodyView, final boolean b) {
        if (this.isWebViewLayout) {
            final View contentContains = this.contentContains;
            if (contentContains instanceof FrameLayout) {
                ((FrameLayout)contentContains).addView(bodyView, 0);
                if (ThemeUtil.isDarkTheme(this.getContext())) {
                    this.contentMoveLayout.setBackgroundColor(this.getResources().getColor(R.color.topconent_black));
                }
                else {
                    this.contentMoveLayout.setBackgroundColor(this.getResources().getColor(R.color.emui_color_subbg));
                }
            }
            else {
                LogC.logInfo(TopContentView.TAG, "the frameLayout layout is error");
            }
        }
        else {
            final View contentContains = this.contentContains;
            if (contentContains instanceof LinearLayout) {
                // Recorded so initCardView and setHuaweiCardData can pad the body under the card.
                this.bodyContentView = bodyView;
                ((LinearLayout)contentContains).addView(bodyView);
            }
            else {
                LogC.logInfo(TopContentView.TAG, "the LinearLayout layout is error");
            }
        }
        // Moves the floating block up by the tips icon height and the top offset, e.g. 231 - 72 -
        // 60 = 99 px at density 3. An unmeasured icon counts as 0.
        if (b) {
            this.holderTranslationY = this.dpToPx(77.0f) - this.rightTipsImg.getMeasuredHeight() - this.topItemOffset;
        }
        // The translation is applied only after the next layout, when the container is in place.
        this.addHolderLayoutListener();
    }

    // Scales and fades the top views as the content scrolls.
    @Override
    public void setColorAndSizeChange(final int scrollY, final int height) {
        // Progress runs from 0 at the top to 1 after height + modifyHeight px, e.g. 250 of 500
        // gives 0.5.
        final int total = height + this.modifyHeight;
        float progress;
        if (scrollY <= 0) {
            progress = 0.0f;
        }
        else {
            // Float division, so a total of 0 gives Infinity or NaN instead of throwing; the next
            // check then sets progress to 1 for any positive scroll.
            progress = scrollY * 1.0f / total;
        }
        if (scrollY >= total) {
            progress = 1.0f;
        }
        // Scale shrinks linearly to 1 - rate, e.g. rate 0.4 at progress 0.5 gives 0.8.
        final float scale = 1.0f - this.rate * progress;
        // Fade runs twice as fast, reaching 0 halfway, e.g. progress 0.25 gives 0.5.
        final float fade = 1.0f - 2.0f * progress;
        float alpha;
        // Negative values, and anything below 1e-6, become 0, so alpha never goes below zero.
        if (fade - 0.0f >= 1.0E-6f) {
            alpha = fade;
        }
        else {
            alpha = 0.0f;
        }
        this.scaleTopViews(scale, scale, alpha);
        this.updateMinorInfoAlpha(scale, scale, alpha);
        this.setLocationWeatherInfor(alpha);
        // Bar opacity and background depend on the raw scroll position, not on progress.
        this.setWeatherAlpha(scrollY);
        // Only card mode shrinks the card image.
        if (this.isHuaweiCard) {
            this.setHuaweiCard(progress);
        }
    }

    /**
     * A null listener disables the card instead of clearing it; a non-null one is set but does not
     * re-enable it.
     */
    public void setHCardImgListener(final View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            this.cardViewLayout.setEnabled(false);
        }
        else {
            this.cardViewLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 0 hides the help button; otherwise the image is set and shown, and tinted white in the dark
     * theme.
     */
    public void setHelpBtnImg(final int imageResource) {
        if (imageResource == 0) {
            this.helpBtn.setVisibility(View.GONE);
        }
        else {
            this.helpBtn.setImageResource(imageResource);
            this.helpBtn.setVisibility(View.VISIBLE);
            if (ThemeUtil.isDarkTheme(this.viewContext)) {
                final ColorStateList imageTintList = ColorStateList.valueOf(this.getResources().getColor(R.color.topcontent_white));
                this.helpBtn.setImageTintList(imageTintList);
            }
        }
    }

    /**
     * Re-applies the help image from attributes, then shows or hides the button.
     */
    public void setHelpBtnShow(final boolean b) {
        this.helpBtn.setImageResource(this.helpBtnRes);
        if (b) {
            this.helpBtn.setVisibility(View.VISIBLE);
        }
        else {
            this.helpBtn.setVisibility(View.GONE);
        }
    }

    public void setHelpImgContentDescription(final String contentDescription) {
        this.helpBtn.setContentDescription((CharSequence)contentDescription);
    }

    /**
     * A null listener disables the button instead of clearing it; a non-null one does not
     * re-enable it.
     */
    public void setHelpListener(final View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            this.helpBtn.setEnabled(false);
        }
        else {
            this.helpBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * Switches to card mode and builds the card image from the given settings; later scrolling
     * then also runs setHuaweiCard.
     */
    public void setHuaweiCardData(final CardSettings cardSettings) {
        final String productId = cardSettings.getProductId();
        final String name = cardSettings.getName();
        final String rightStatus = cardSettings.getRightStatus();
        final String cardNum = cardSettings.getCardNum();
        // Card mode must be on before initCardView and updateIntroAlpha run, since getModifyHeight
        // and scrolling branch on it.
        this.isHuaweiCard = true;
        this.initCardView(this.viewContext);
        // The value and minor texts are hidden in both copies, so only the card and, near full
        // scroll, the large title are seen.
        this.mainInfoValueText.setVisibility(View.INVISIBLE);
        this.minorInfoText.setVisibility(View.INVISIBLE);
        this.realMainInfoText.setVisibility(View.INVISIBLE);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the large title is 30 dp.
        this.realMainInfoText.setTextSize(1, 30.0f);
        this.realMinorInfoText.setVisibility(View.INVISIBLE);
        this.cardViewLayout.setVisibility(View.VISIBLE);
        // The card view gets a fresh settings object holding only the copied fields; the right
        // status goes through setUpperRightTips.
        final CardSettings cardSettings2 = new CardSettings();
        cardSettings2.setProductId(productId);
        cardSettings2.setName(name);
        cardSettings2.setCardNum(cardNum);
        cardSettings2.setCardImageUrl(cardSettings.getCardImageUrl());
        cardSettings2.setBankLogoRes(cardSettings.getBankLogoRes());
        cardSettings2.setBankLogoRes(cardSettings.getBankLogoRes());
        final CardGlView cardGlView = (CardGlView)this.introduceInfoLayout.findViewById(R.id.default_card_image);
        cardGlView.setCardSettings(cardSettings2);
        cardGlView.setUpperRightTips(rightStatus);
        if (this.realMainInfoText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            final ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams)this.realMainInfoText.getLayoutParams();
            // An 80 dp start margin moves the large title clear of the shrunken card at the start
            // edge.
            layoutParams.setMarginStart(this.dpToPx(80.0f));
            this.realMainInfoText.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        }
        this.updateIntroAlpha();
    }

    /**
     * Ignored for empty text or before initCardView has found the card image layout.
     */
    public void setHuaweiCardDescription(final String s) {
        if (!TextUtils.isEmpty((CharSequence)s)) {
            final LinearLayout imageLayout = this.cardImageLayout;
            if (imageLayout != null) {
                imageLayout.setContentDescription((CharSequence)s);
            }
        }
    }

    /**
     * Shows the left button row and sets its icon and click listener.
     */
    public void setLeftBtn(final int imageResource, final View.OnClickListener onClickListener) {
        this.leftClickLayout.setVisibility(View.VISIBLE);
        this.leftClickImg.setImageResource(imageResource);
        this.leftClickImg.setOnClickListener(onClickListener);
    }

    /**
     * Stores the override for setWeatherAlpha and applies it now: a nonzero resource is used as
     * is, 0 falls back to the theme color.
     */
    public void setLtContentMoveLayutBg(final int colorRes) {
        this.contentMoveBgColor = colorRes;
        final LinearLayout layout = this.contentMoveLayout;
        if (layout != null) {
            layout.setBackgroundColor(this.getResources().getColor(this.contentMoveBgColor != 0 ? this.contentMoveBgColor : (ThemeUtil.isDarkTheme(this.getContext()) ? R.color.topconent_black : R.color.emui_color_subbg)));
        }
    }

    /**
     * No-login mode keeps the bar opaque while scrolling and uses the larger top offset in
     * getModifyHeight.
     */
    public void setNoLoginLife() {
        this.isNoLoginLife = true;
        LogC.logDebug(TopContentView.TAG, "setNoLoginLife mIsNoLoginLife = " + this.isNoLoginLife, false);
    }

    /**
     * 0 hides the tips image; otherwise the image is set and shown, and tinted white in the dark
     * theme.
     */
    public void setRightImg(final int imageResource) {
        if (imageResource == 0) {
            this.rightTipsImg.setVisibility(View.GONE);
        }
        else {
            this.rightTipsImg.setImageResource(imageResource);
            this.rightTipsImg.setVisibility(View.VISIBLE);
            if (ThemeUtil.isDarkTheme(this.viewContext)) {
                final ColorStateList imageTintList = ColorStateList.valueOf(this.getResources().getColor(R.color.topcontent_white));
                this.rightTipsImg.setImageTintList(imageTintList);
            }
        }
    }

    public void setRightImgContentDescription(final String contentDescription) {
        this.rightTipsImg.setContentDescription((CharSequence)contentDescription);
    }

    /**
     * A null listener disables the tips image instead of clearing it; a non-null one does not
     * re-enable it.
     */
    public void setRightImgListener(final View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            this.rightTipsImg.setEnabled(false);
        }
        else {
            this.rightTipsImg.setOnClickListener(onClickListener);
        }
    }

    /**
     * Places the right icon row 12 dp from the top of the layer and hides both temperature
     * symbols. The row's params are cast to FrameLayout params.
     */
    public void setRightImgLocation() {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)(this.rightImgLayout = (LinearLayout)this.layerView.findViewById(R.id.im_right_layout)).getLayoutParams();
        layoutParams.topMargin = this.dpToPx(12.0f);
        this.rightImgLayout.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        this.temperatureSymbolText.setVisibility(View.GONE);
        this.temperatureUgSymbolText.setVisibility(View.GONE);
    }

    public void setRightImgMenuListener(final View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            this.rightMenuBtn.setEnabled(false);
        }
        else {
            this.rightMenuBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * Accepts only View.VISIBLE (0), GONE (8) and INVISIBLE (4); any other value is ignored.
     */
    public void setRightImgMenuVisible(final int visibility) {
        if (visibility == 0 || visibility == 8 || visibility == 4) {
            this.rightMenuBtn.setVisibility(visibility);
        }
    }

    public void setRightImgVisible(final boolean b) {
        if (b) {
            this.rightTipsImg.setVisibility(View.VISIBLE);
        }
        else {
            this.rightTipsImg.setVisibility(View.GONE);
        }
    }

    /**
     * Adds or removes a sub-tab view under the bar and resizes the bar to fit. It does nothing if
     * the bar, its container or the view is null.
     */
    public void setSubTabTopVisivle(final View view, final int statusBarHeight, final boolean b) {
        LogC.logDebug(TopContentView.TAG, "setSubTabTopVisivle,sysBarHeig=" + statusBarHeight + ",dp=" + this.pxToDp(statusBarHeight), false);
        if (this.topLayer != null) {
            if (this.containerTop != null) {
                if (view != null) {
                    if (b) {
                        LogC.logDebug(TopContentView.TAG, "setSubTabTopVisivle,addView", false);
                        this.containerTop.setVisibility(View.VISIBLE);
                        this.containerTop.addView(view);
                        final ViewGroup.LayoutParams layoutParams = this.topLayer.getLayoutParams();
                        LogC.logDebug(TopContentView.TAG, "setSubTabTopVisivle,56dp=" + this.dpToPx(56.0f) + ",16dp=" + this.dpToPx(16.0f) + ",viewHeig=" + view.getMeasuredHeight(), false);
                        // Bar height = 56 dp + status bar + sub-tab height, e.g. 168 + 72 + 120 =
                        // 360 px at density 3. An unmeasured sub-tab counts as 0.
                        layoutParams.height = this.dpToPx(56.0f) + statusBarHeight + view.getMeasuredHeight();
                        LogC.logDebug(TopContentView.TAG, "setSubTabTopVisivle,height=" + layoutParams.height, false);
                        this.topLayer.setLayoutParams(layoutParams);
                    }
                    else {
                        LogC.logDebug(TopContentView.TAG, "setSubTabTopVisivle,removeView", false);
                        // Removes every child of the container, not only the given view, then
                        // shrinks the bar back to 56 dp plus the status bar.
                        this.containerTop.removeAllViews();
                        this.containerTop.setVisibility(View.GONE);
                        final ViewGroup.LayoutParams layoutParams2 = this.topLayer.getLayoutParams();
                        layoutParams2.height = this.dpToPx(56.0f) + statusBarHeight;
                        LogC.logDebug(TopContentView.TAG, "setSubTabTopVisivle,rvheight=" + layoutParams2.height, false);
                        this.topLayer.setLayoutParams(layoutParams2);
                    }
                }
            }
        }
    }

    /**
     * Stores the offset for setBodyContentView and shortens the 77 dp top margin by it, e.g. 231 -
     * 60 = 171 px at density 3.
     */
    public void setTopItemContains(final int topItemOffset) {
        this.topItemOffset = topItemOffset;
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.contentTopMargin.getLayoutParams();
        layoutParams.height = this.dpToPx(77.0f) - topItemOffset;
        this.contentTopMargin.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
    }

    /**
     * Turns on location-and-weather mode with a transparent bar of 56 dp plus the status bar
     * height. The status bar is also kept in dp for getModifyHeight.
     */
    public void setTopItemContainsLayer(final int statusBarHeight) {
        this.isLocationWeather = true;
        this.statusBarHeightDp = this.pxToDp(statusBarHeight);
        this.topLayer.getBackground().setAlpha(0);
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.topLayer.getLayoutParams();
        layoutParams.height = this.dpToPx(56.0f) + statusBarHeight;
        this.topLayer.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        this.adjustContentHeight();
        LogC.logDebug(TopContentView.TAG, "setTopItemContainsLayer mstatusBarHeightDp = " + this.statusBarHeightDp, false);
    }

    /**
     * Same bar setup as setTopItemContainsLayer, but location-and-weather mode is left as it was.
     */
    public void setTopItemContainsLayerNotShowWeather(final int statusBarHeight) {
        this.statusBarHeightDp = this.pxToDp(statusBarHeight);
        this.topLayer.getBackground().setAlpha(0);
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.topLayer.getLayoutParams();
        layoutParams.height = this.dpToPx(56.0f) + statusBarHeight;
        this.topLayer.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        this.adjustContentHeight();
        LogC.logDebug(TopContentView.TAG, "setTopItemContainsLayer mstatusBarHeightDp = " + this.statusBarHeightDp, false);
    }

    /**
     * Drops the bar's click listener.
     */
    public void setTopItemContainsNoClickBottomLayer() {
        LogC.logDebug(TopContentView.TAG, "setTopItemContainsNoClickBottomLayer", false);
        this.topLayer.setOnClickListener((View.OnClickListener)null);
    }

    /**
     * 0 hides the menu button; otherwise the image is set and shown, and tinted white in the dark
     * theme.
     */
    public void setTopRightMenu(final int imageResource) {
        if (imageResource == 0) {
            this.rightMenuBtn.setVisibility(View.GONE);
        }
        else {
            this.rightMenuBtn.setImageResource(imageResource);
            this.rightMenuBtn.setVisibility(View.VISIBLE);
            if (ThemeUtil.isDarkTheme(this.viewContext)) {
                final ColorStateList imageTintList = ColorStateList.valueOf(this.getResources().getColor(R.color.topcontent_white));
                this.rightMenuBtn.setImageTintList(imageTintList);
            }
        }
    }

    public void setTopRightMenuDescription() {
        final ImageView menuBtn = this.rightMenuBtn;
        if (menuBtn != null) {
            menuBtn.setContentDescription((CharSequence)this.getResources().getString(R.string.huaweicard_actionbar_right_image_description));
        }
    }

    /**
     * Stores the flag, and whatever its value, hides the minor text and weather text and shows the
     * weather row, so only the location remains.
     */
    public void setTopTextViewShowOnlyLocation(final boolean onlyLocation) {
        this.isOnlyLocation = onlyLocation;
        this.minorInfoText.setVisibility(View.GONE);
        this.weatherLayout.setVisibility(View.VISIBLE);
        this.weatherText.setVisibility(View.GONE);
        LogC.logInfo(TopContentView.TAG, "setTopTextViewWeather mIsLocationWeather = " + this.isLocationWeather);
    }

    /**
     * Stores the flag; the width limit and layout changes apply only when it is true.
     */
    public void setTopTextViewWeather(final boolean locationWeather) {
        this.isLocationWeather = locationWeather;
        if (locationWeather) {
            final View viewById = (ImageView)this.contentRoot.findViewById(R.id.imag_medium);
            // Limits the location text to half the screen minus 4 dp, half the middle icon and 24
            // dp, e.g. 540 - (12 + 30) - 72 = 426 px for a 1080 px screen at density 3 with a 60
            // px icon. Before layout the icon's width is 0.
            this.locationText.setMaxWidth(ScreenUtil.getScreenWidth(this.viewContext) / 2 - (UiUtil.dp2px(this.viewContext, 4.0f) + viewById.getWidth() / 2) - UiUtil.dp2px(this.viewContext, 24.0f));
            // The limit only takes effect once the text is ellipsized after layout.
            this.addTextEllipsisListeners();
            this.minorInfoText.setVisibility(View.GONE);
            this.weatherLayout.setVisibility(View.VISIBLE);
        }
        LogC.logInfo(TopContentView.TAG, "setTopTextViewWeather mIsLocationWeather = " + this.isLocationWeather);
    }

    public void setTopTitle(final String text) {
        this.setTextOrHide(this.leftTitleText, text, true);
    }

    /**
     * The in-layout copy is set INVISIBLE to hold space, and the floating copy VISIBLE; both get
     * the same text.
     */
    public void setTvMainInfo(final String s) {
        this.setTextOrHide(this.mainInfoText, s, false);
        this.setTextOrHide(this.realMainInfoText, s, true);
    }

    public void setTvMainInfoValue(final String s) {
        this.setTextOrHide(this.mainInfoValueText, s, false);
        this.setTextOrHide(this.realMainInfoValueText, s, true);
    }

    /**
     * Shows the temperature row first, so an empty value hides only the number.
     */
    public void setTvMainTemperatureInfo(final String s) {
        this.temperatureLayout.setVisibility(View.VISIBLE);
        this.setTextOrHide(this.temperatureValueText, s, true);
    }

    public void setTvMinorInfo(final String s) {
        this.setTextOrHide(this.minorInfoText, s, false);
        this.setTextOrHide(this.realMinorInfoText, s, true);
    }

    /**
     * Swaps the visible temperature symbol from the first symbol view to the second.
     */
    public void setTvTemperatureSymbol() {
        this.temperatureSymbolText.setVisibility(View.GONE);
        this.temperatureUgSymbolText.setVisibility(View.VISIBLE);
        LogC.logInfo(TopContentView.TAG, "setTvTemperatureSymbol mIsLocationWeather = " + this.isLocationWeather);
    }

    /**
     * True for a null, finishing or destroyed activity, so no image load starts.
     */
    public static boolean isActivityInvalid(final Activity activity) {
        return null == activity || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * One-shot listener that applies holderTranslationX/Y to the floating block after the next
     * layout, negating X in RTL, then removes itself.
     */
    public void addHolderLayoutListener() {
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isRtl) {
                    topButtonReal.setTranslationX((float)(-holderTranslationX));
                }
                else {
                    topButtonReal.setTranslationX((float)holderTranslationX);
                }
                topButtonReal.setTranslationY((float)holderTranslationY);
                LogC.logInfo(TopContentView.TAG, "hodlerTop: " + topButtonReal.getTranslationY() + "getTopllTopIndroduce().getLeft():" + topButtonReal.getTranslationX());
                TopContentView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        this.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Re-applies the stored attribute values, including the dark-theme tint checks in the button
     * setters.
     */
    public void refreshViews() {
        this.applyAttributes();
    }

    /**
     * Ellipsizes a text view once after layout; the weak reference keeps the listener from holding
     * the view alive.
     */
    public static class LocalOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        public WeakReference<TextView> textViewRef;
        
        public LocalOnGlobalLayoutListener(final TextView textView) {
            this.textViewRef = new WeakReference<TextView>(textView);
        }
        
        @Override
        public void onGlobalLayout() {
            try {
                // Removed first, so setText below cannot trigger another pass of this listener.
                this.textViewRef.get().getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
                final TextPaint paint = this.textViewRef.get().getPaint();
                final int paddingLeft = this.textViewRef.get().getPaddingLeft();
                final int paddingRight = this.textViewRef.get().getPaddingRight();
                final float reserved = this.textViewRef.get().getTextSize() * 3.0f;
                // Allows two lines' worth of width minus three text sizes, e.g. (300 - 0 - 0) × 2
                // - 120 = 480 px for 40 px text. Longer text is cut with an ellipsis at the end.
                final CharSequence ellipsize = TextUtils.ellipsize((CharSequence)String.valueOf(this.textViewRef.get().getText()), paint, (this.textViewRef.get().getWidth() - paddingLeft - paddingRight) * 2 - reserved, TextUtils.TruncateAt.END);
                this.textViewRef.get().setText(ellipsize);
            }
            catch (final NullPointerException ex) {
                // A cleared weak reference makes get() return null, and the resulting exception
                // ends the pass with a warning.
                LogC.logWarn(TopContentView.TAG, "textviewWeakReference is null", false);
            }
        }
    }
}
