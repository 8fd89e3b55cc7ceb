/*
 * Manages the wallet home-screen banner area: it sizes and switches between a rotating ad view, an
 * overseas default banner, and two default "no NFC" images for phone and tablet layouts. adLoad
 * chooses the path from the service country code. "CN" requests native ads through
 * AdPicBannerView. Any other code fetches a JSON ad list from a dictionary server on background
 * threads, caches it through AdDataUtil, and replays that cache when offline. Results come back
 * through onStateChanged, which decides which view stays visible and recomputes heights.
 * screenWidth, configuration, adCount and the no-NFC bitmap size are shared across these paths,
 * and screenChange must run after each configuration change so that sizes follow the new screen.
 */
package com.huawei.wallet.usercenter.ad.mainbanner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.oto.server.ServerConstant;
import com.huawei.qrcode.util.JSONHelper;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.R;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.ui.ad.callback.AdCallback;
import com.huawei.wallet.ui.ad.model.AdInfo;
import com.huawei.wallet.ui.ad.view.AdPicBannerView;
import com.huawei.wallet.usercenter.ad.AdSdkInitInstance;
import com.huawei.wallet.util.AdDataUtil;
import com.huawei.wallet.util.GetDicsUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the AdCallback on every AdPicBannerView load, so native and overseas loading
 * results both arrive in onStateChanged.
 */
public class AdManager implements AdCallback
{

    // 屏幕宽度
    private int screenWidth = 0;

    // 是否正在显示推荐服务默认图
    private boolean noNfcDataLoaded = false;

    // 推荐服务图片宽度
    private int noNfcBitmapWidth = -1;

    // 推荐服务图片高度
    private int noNfcBitmapHeight = -1;

    // 对应的宽高比例图片高度
    private int adHeight = 0;

    // 参考图宽度
    private int referenceWidth = 1248;

    // 参考图高度
    private int referenceHeight = 500;

    // 中间的距离
    private int marginDp = 24;

    // 左右的距离
    private int sideMarginDp = 48;

    /**
     * Handed to AdPicBannerView.setAdPicBannerSize before every China load in loadChinaAd.
     */
    private int adPicBannerSize = 8;

    private Activity activity;
    private AdPicBannerView adPicBannerView;

    // 默认 banner
    private RoundCornersImageView defaultBanner;

    // 非NFC banner
    private RoundCornersImageView noNfcBanner;

    // 平板非NFC banner
    private RoundCornersImageView noNfcPadBanner;

    /**
     * Null until screenChange stores one. The two bitmap targets pass it to isOpenState to detect
     * an unfolded screen, and adDataLoad hands the stored value back to screenChange.
     */
    private Configuration configuration = null;

    /**
     * Replaced by a new instance every time registerNoNfcListener runs. The listener removes
     * itself from noNfcBanner's observer once its counter reaches 6.
     */
    private AdNoNfcGlobalLayoutListener noNfcLayoutListener;

    /**
     * Starts from the resources' configuration, is overwritten by onOrientationChanged, and is
     * compared with ORIENTATION_LANDSCAPE in showDefaultNoNfcBanner.
     */
    private int orientation;

    private AdNoNfcPadGlobalLayoutListener padLayoutListener;

    /**
     * Counts onGlobalLayout callbacks of the phone no-NFC listener. The image load fires only when
     * it equals 6, which is the seventh callback.
     */
    private int noNfcLayoutCount;

    /**
     * Same callback counter as noNfcLayoutCount, but for the tablet listener and
     * loadNoNfcPadImage.
     */
    private int padLayoutCount;

    /**
     * Written by setNoNfcDefaultVisible. When true, the failure path of onStateChanged leaves
     * noNfcBanner hidden instead of showing it.
     */
    private boolean isHuaWeiPay;

    /**
     * Image total from the last successful type 0 result, used to scale adHeight. It stays 0 until
     * then, so adHeight is 0 and setAdHeight falls back to WRAP_CONTENT.
     */
    private int adCount;

    /**
     * Order matters here: the ad SDK is initialised on the application context first, then all
     * views are looked up. screenWidth is measured before setBannerSize, which reads it.
     */
    public AdManager(Activity context, View view)
    {
        /* 执行AdSdkInitInstance的构造函数，初始化广告sdk */
        AdSdkInitInstance.getInstance(context.getApplicationContext());

        activity = context;
        orientation = context.getResources().getConfiguration().orientation;
        adPicBannerView = view.findViewById(R.id.ad_banner);
        defaultBanner = view.findViewById(R.id.banner_default);
        defaultBanner.setContentDescription(context.getString(R.string.wb_ad_banner_description));
        defaultBanner.setRoundImageResource(R.drawable.img_cardpackage_banner_oversea);
        noNfcBanner = view.findViewById(R.id.banner_nonfc_default);
        noNfcBanner.setContentDescription(context.getString(R.string.wb_ad_banner_description));
        noNfcPadBanner = view.findViewById(R.id.banner_nonfc_pad_default);
        noNfcPadBanner.setContentDescription(context.getString(R.string.wb_ad_banner_description));
        // Raw window width at construction time. screenChange later replaces it with the shorter
        // screen side.
        screenWidth = getScreenWidth(context);
        LogC.i("AdManager", "screen width  = " + screenWidth, false);

        /* 设置主界面广告条上背景和按钮的动画时间 */
        loadBannerTime();
        // The no-NFC image downloads are deferred until both banners have been through several
        // layout passes; the listeners trigger loadNoNfcImage and loadNoNfcPadImage.
        registerNoNfcListener();
        registerNoNfcPadListener();
        setBannerSize();

        // Tapping either no-NFC banner opens the same introduction web page.
        noNfcBanner.setOnClickListener(new NoNFCOnClickListener());
        noNfcPadBanner.setOnClickListener(new NoNFCOnClickListener());
    }

    /**
     * Keeps the ad view at the 1248:500 reference ratio of screenWidth while taking its width from
     * a fresh measurement, e.g. a 1080 px width gives 1080*500/1248 = 432 px high.
     */
    private void setBannerSize()
    {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)adPicBannerView.getLayoutParams();
        param.height = screenWidth * referenceHeight / referenceWidth;
        param.width = getScreenWidth(activity);
        LogC.i("AdManager",
                "setBannerSize width # height : " + param.width + " # " + param.height);
        adPicBannerView.setLayoutParams(param);
    }

    private void loadBannerTime()
    {
        // Runs on the thread pool because the dictionary lookup may block. Any timing that parses
        // to 0 leaves the banner view's own value untouched.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                /* 获取主界面广告条上文字和背景动画时间，SYSINFOR/BANNER_TIME */
                String jsonInfo = GetDicsUtil.getDicsData("sysinfor", "banner_time");
                LogC.i("AdManager", "getBannerTime, " + jsonInfo, false);
                try
                {
                    // If the fetched text is not a JSON object, the JSONException is logged and
                    // all three timings keep their defaults.
                    JSONObject jb = new JSONObject(jsonInfo);
                    int firstTime = JSONHelper.getIntValue(jb, "firstBannerTime");
                    int middleTime = JSONHelper.getIntValue(jb, "middleBannerTime");
                    int lastTime = JSONHelper.getIntValue(jb, "lastBannerTime");
                    if (firstTime != 0)
                    {
                        adPicBannerView.setFirstBannerTime(firstTime);
                    }
                    if (middleTime != 0)
                    {
                        adPicBannerView.setMiddleBannerTime(middleTime);
                    }
                    if (lastTime != 0)
                    {
                        adPicBannerView.setLastBannerTime(lastTime);
                    }
                }
                catch (JSONException e)
                {
                    LogC.e("AdManager", "getBannerTime, JSONException", false);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);

    }

    /**
     * Loads the phone no-NFC picture from the cloud resource host as a bitmap into
     * ViewNoNfcSimpleTarget, which sizes the banner. Placeholder and error use the same drawable,
     * so the banner shows that shape both while loading and on failure.
     */
    private void loadNoNfcImage()
    {
        LogC.i("AdManager", "setNoNfcDataAndSize start");
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_cardpackage_banner_nonfc)
                .error(R.drawable.shape_cardpackage_banner_nonfc);
        // Activity.isDestroyed exists only from API 17. Below that, or once the activity is
        // destroyed, no request is started and the banner keeps its current content.
        if ((Build.VERSION.SDK_INT >= 17) && (!activity.isDestroyed()))
        {
            Glide.with(activity).asBitmap()
                    .load(ServerConstant.getCloudResUrl() + "/HiWallet/cloudRes/img_cardpackage_banner_nonfc_new.webp")
                    .apply(options).into(new ViewNoNfcSimpleTarget());
        }
        else
        {
            LogC.i("AdManager", "setNoNfcDataAndSize Activity is destroyed");
        }
    }

    /**
     * Attaches a fresh layout listener to noNfcBanner. It is called from the constructor,
     * onOrientationChanged and screenChange, so each of those can trigger a new image load after
     * layout.
     */
    private void registerNoNfcListener()
    {
        LogC.i("AdManager", "setNoNfcViewDataAndSize start");
        noNfcLayoutListener = new AdNoNfcGlobalLayoutListener();
        noNfcBanner.getViewTreeObserver()
                .addOnGlobalLayoutListener(noNfcLayoutListener);
    }

    private void registerNoNfcPadListener()
    {
        LogC.i("AdManager", "setNoNfcPadViewDataAndSize start");
        padLayoutListener = new AdNoNfcPadGlobalLayoutListener();
        noNfcPadBanner.getViewTreeObserver()
                .addOnGlobalLayoutListener(padLayoutListener);
    }

    /**
     * Tablet counterpart of loadNoNfcImage, using the pad artwork and ViewNoNfcPadSimpleTarget.
     */
    private void loadNoNfcPadImage()
    {
        LogC.i("AdManager", "setNoNfcPadDataAndSize start");
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_cardpackage_banner_nonfc_pad)
                .error(R.drawable.shape_cardpackage_banner_nonfc_pad);

        if ((Build.VERSION.SDK_INT >= 17) && (!activity.isDestroyed()))
        {
            Glide.with(activity).asBitmap()
                    .load(ServerConstant.getCloudResUrl() + "/HiWallet/cloudRes/img_cardpackage_banner_nonfc_pad_new.webp")
                    .apply(options).into(new ViewNoNfcPadSimpleTarget());
        }
        else
        {
            LogC.i("AdManager", "setNoNfcPadDataAndSize Activity is destroyed", false);
        }
    }

    /**
     * 处理分列过小问题
     *
     * @param param LinearLayout.LayoutParams
     */
    private void adjustColumnWidth(LinearLayout.LayoutParams param)
    {
        // Splits the screen width into 16 parts and enforces a minimum of 4.75 parts, rounded to
        // nearest. Example: width 1600 gives parts of 100 and a minimum of 475, so a 400 px width
        // becomes 475 while 500 is kept.
        float everyWidth = getScreenWidth(activity) / 16.0f;
        float oneBannerWith = everyWidth * 4 + everyWidth * 3 / 4;
        LogC.i("AdManager", "dealWithColumnWith, param.width # oneBannerWith=" + param.width
                + " # " + oneBannerWith);
        if (param.width <= oneBannerWith)
        {
            param.width =  (int)(oneBannerWith + 0.5f);
        }
    }

    /**
     * 通过Context 获取宽度
     *
     * @param context 上下文
     * @return 宽度
     */
    private int getScreenWidth(Context context)
    {
        // An Activity is measured through its window's default display; any other Context falls
        // back to resource display metrics. A null context yields 0.
        int width;
        if (context != null)
        {
            if (context instanceof Activity)
            {
                DisplayMetrics outMetrics = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay()
                        .getMetrics(outMetrics);
                width = outMetrics.widthPixels;
                LogC.i("AdManager",
                        "getScreenWidthByConfig getMetrics width = " + width);
            }
            else
            {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                width = metrics.widthPixels;
                LogC.i("AdManager",
                        "getScreenWidthByConfig getDisplayMetrics width = " + width);
            }
        }
        else
        {
            LogC.e("AdManager", "getScreenWidthByConfig context is null");
            width = 0;
        }
        return width;
    }

    /**
     * 通过Context 获取高度
     *
     * @param context 上下文
     * @return 高度
     */
    private int getScreenHeight(Context context)
    {
        // Mirrors getScreenWidth for the height; screenChange compares the two to find the shorter
        // side.
        int height;
        if (context != null)
        {
            if (context instanceof Activity)
            {
                DisplayMetrics outMetrics = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay()
                        .getMetrics(outMetrics);
                height = outMetrics.heightPixels;
                LogC.i("AdManager",
                        "getScreenHeightByConfig getMetrics height = " + height);
            }
            else
            {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                height = metrics.heightPixels;
                LogC.i("AdManager",
                        "getScreenHeightByConfig getDisplayMetrics height = " + height);
            }
        }
        else
        {
            LogC.e("AdManager", "getScreenHeightByConfig context is null");
            height = 0;
        }
        return height;
    }

    /**
     * Extends the raw SimpleTarget, so the resource arrives as Object; the asBitmap request in
     * loadNoNfcImage is what makes the Bitmap cast hold.
     */
    class ViewNoNfcSimpleTarget extends SimpleTarget
    {
        private ViewNoNfcSimpleTarget()
        {
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition)
        {
            applyBitmap((Bitmap)resource, transition);
        }

        public void applyBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition)
        {
            // Width depends on the device type, and the height always keeps the bitmap's own
            // aspect ratio.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)noNfcBanner.getLayoutParams();
            // Kept in fields so that screenChange can resize noNfcBanner on tablets later without
            // reloading the image.
            noNfcBitmapWidth = bitmap.getWidth();
            noNfcBitmapHeight = bitmap.getHeight();
            boolean isOpen = WalletPhoneStateUtil.isOpenState(activity, configuration);
            LogC.i("AdManager",
                    "setNoNfcDataAndSize, isOpen # width # height =" + isOpen + " # "
                            + noNfcBitmapWidth + " # " + noNfcBitmapHeight);

            // A tablet takes a four-column width from HwColumnSystem mode 0. An open foldable uses
            // mode 3 minus its margin converted from dp. Otherwise the width is screenWidth less
            // 24 dp and the safe side distance on each side.
            if (UiUtil.getPhoneIsPad(activity))
            {
                HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 0);
                param.width = (int)hwColumnSystem.getColumnWidth(4);
            }
            else if (isOpen)
            {
                // 平板折叠宽度处理
                HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 3);
                param.width = (int)hwColumnSystem.getColumnWidth(4) - UiUtil.dip2px(activity,
                        hwColumnSystem.getMargin());
            }
            else
            {
                param.width = screenWidth - UiUtil.dip2px(activity, marginDp) * 2 - UiUtil.getSafeSideDistance() * 2;
            }

            // Example: a 900 px width and a 1200x400 bitmap give 900*400/1200 = 300 px.
            param.height = param.width * noNfcBitmapHeight / noNfcBitmapWidth;
            LogC.i("AdManager",
                    "setNoNfcDataAndSize, result width#height = " + param.width + " # " + param.height);

            noNfcBanner.setLayoutParams(param);
            noNfcBanner.setImageBitmap(bitmap);
        }
    }

    /**
     * Counts layout passes of noNfcBanner and triggers one image load before detaching itself.
     */
    class AdNoNfcGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private AdNoNfcGlobalLayoutListener()
        {
        }

        @Override
        public void onGlobalLayout()
        {
            LogC.i("AdManager", "AdNoNfcGlobalLayoutListener onGlobalLayout start");
            // With the counter starting at 0, the seventh layout pass is the one that loads the
            // image.
            if (noNfcLayoutCount == 6)
            {
                // 调用onGlobalLayout方法六次后进行处理
                loadNoNfcImage();
            }
            // The removal check runs before the increment, so the pass that loads the image also
            // detaches the listener, and the counter ends at 7.
            removeListenerIfDone();
            noNfcLayoutCount += 1;
        }

        private void removeListenerIfDone()
        {
            if (noNfcLayoutCount >= 6)
            {
                LogC.i("AdManager", "AdNoNfcGlobalLayoutListener removeOnGlobalLayoutListener");
                noNfcBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    class AdNoNfcPadGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private AdNoNfcPadGlobalLayoutListener()
        {
        }

        @Override
        public void onGlobalLayout()
        {
            LogC.i("AdManager", "AdNoNfcPadGlobalLayoutListener onGlobalLayout start");

            // Same seventh-pass trigger as the phone listener, here loading the tablet image.
            if (padLayoutCount == 6)
            {
                // 调用onGlobalLayout方法六次后进行处理
                loadNoNfcPadImage();
            }
            removeListenerIfDone();
            padLayoutCount += 1;
        }

        private void removeListenerIfDone()
        {
            if (padLayoutCount >= 6)
            {
                LogC.i("AdManager", "AdNoNfcPadGlobalLayoutListener removeOnGlobalLayoutListener");
                noNfcPadBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Tablet counterpart of ViewNoNfcSimpleTarget. Its width rules differ, and the result is
     * passed through adjustColumnWidth to enforce a minimum width.
     */
    class ViewNoNfcPadSimpleTarget extends SimpleTarget
    {
        private ViewNoNfcPadSimpleTarget()
        {
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition)
        {
            applyBitmap((Bitmap)resource, transition);
        }

        public void applyBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition)
        {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)noNfcPadBanner.getLayoutParams();
            boolean isOpen = WalletPhoneStateUtil.isOpenState(activity, configuration);
            LogC.i("AdManager",
                    "setNoNfcPadDataAndSize, isOpen # width # height =" + isOpen +
                            " # " + bitmapWidth + " # " + bitmapHeight);
            // Only a closed, non-tablet device takes the screen-width formula, which subtracts 48
            // dp once plus the safe side distance twice. Open foldables and tablets both use the
            // four-column width of HwColumnSystem mode 3.
            if (!isOpen && !UiUtil.getPhoneIsPad(activity))
            {
                // 其他屏幕宽度处理
                param.width = screenWidth - UiUtil.dip2px(activity, sideMarginDp) - 2 * UiUtil.getSafeSideDistance();
            }
            else
            {
                // 折叠屏宽度处理
                HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 3);
                param.width = (int)hwColumnSystem.getColumnWidth(4) - UiUtil.dip2px(
                        activity, hwColumnSystem.getMargin());
            }

            // Raises a too-narrow column width to 4.75/16 of the screen before the height is
            // derived, so the height follows the adjusted width.
            adjustColumnWidth(param);

            // Height keeps the bitmap's ratio, e.g. a width of 475 and a 1600x600 bitmap give
            // 475*600/1600 = 178 px.
            param.height = param.width * bitmapHeight / bitmapWidth;
            LogC.i("AdManager",
                    "setNoNfcPadDataAndSize, result width#height = " + param.width + " # "
                            + param.height);

            noNfcPadBanner.setLayoutParams(param);
            noNfcPadBanner.setImageBitmap(bitmap);
        }
    }

    /**
     * Used in screenChange for phones and non-portrait tablets: the view spans the full measured
     * width and is centred.
     */
    private void setAdHeight(View view)
    {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)view.getLayoutParams();
        param.width = getScreenWidth(activity);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        // adHeight is 0 until a successful type 0 ad result, so until then the view wraps its
        // content.
        param.height = adHeight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : adHeight;
        LogC.i("AdManager",
                "setAdHeight width # height : " + param.width + " # " + param.height, false);
        view.setLayoutParams(param);
    }

    /**
     * 国内广告
     */
    public void adDataLoad()
    {
        // 判断网络是否连接
        if (!NetworkUtil.isNetworkConnected(activity))
        {
            // A missing network is only logged here; the native load and the resize below still
            // run.
            LogC.e("AdManager", "adDataLoad china netWork not connected ");
        }

        LogC.i("AdManager", "adDataLoad china start");
        loadChinaAd();
        /* 设置广告图大小 */
        screenChange(configuration);
    }

    /**
     * Requests native ads sized to the measured width minus 48 dp, at the 1248:500 ratio. Example:
     * 1080 px at density 3 gives 936 x 375.
     */
    private void loadChinaAd()
    {
        int bannerWith = getScreenWidth(activity) - UiUtil.dip2px(activity, sideMarginDp);
        int bannerHeight = bannerWith * referenceHeight / referenceWidth;

        adPicBannerView.setAdPicBannerSize(adPicBannerSize);
        adPicBannerView.nativeLoad(0, bannerWith, bannerHeight, this);
    }

    /**
     * Used when the screen is unfolded or on a portrait tablet. The height is based on half of
     * screenWidth less 24 dp, e.g. (540 - 72) * 500 / 1248 = 187 px at density 3 with screenWidth
     * 1080.
     */
    private void setWidthScreenAdHeight(View view)
    {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)view.getLayoutParams();
        param.width = getScreenWidth(activity);
        param.height = (screenWidth / 2 - UiUtil.dip2px(activity, marginDp)) * referenceHeight / referenceWidth;
        LogC.i("AdManager", "setWidthScreenAdHeight bannerW # width # height="
                        + screenWidth + " # " + param.width + " # " + param.height, false);
        view.setLayoutParams(param);
    }

    /**
     * 广告数据加载，国内广告与境外广告分别处理
     *
     * @param serviceCountryCode 国家码
     */
    public void adLoad(String serviceCountryCode)
    {
        // Entry point from the page. Without an activity, nothing is loaded.
        if (activity == null)
        {
            LogC.i("AdManager", "adLoad mContext == null ", false);
            return;
        }

        // An empty or null country code leaves every banner as it is.
        if (!TextUtils.isEmpty(serviceCountryCode))
        {
            boolean isChina = ("CN".equals(serviceCountryCode));
            boolean isRussia = ("RU".equals(serviceCountryCode));
            if (isChina)
            {
                LogC.i("AdManager", "adLoad, china load");
                // 中国地区广告图片加载
                adDataLoad();
            }
            else
            {
                // When offline, overseas users see the list cached by the last parseOverseaAds, or
                // the default banner if there is no cache.
                if (!NetworkUtil.isNetworkConnected(activity))
                {
                    // 境外广告数据加载
                    adOverseaDataLoad(isChina, isRussia);
                    LogC.i("AdManager", "adLoad, oversea netWork not connected ");
                }
                else
                {
                    LogC.i("AdManager", "adLoad, oversea start");
                    // Both views are hidden while the overseas request is in flight; onAdsFailure
                    // or the ad view's callback shows the right one afterwards.
                    defaultBanner.setVisibility(View.GONE);
                    adPicBannerView.setVisibility(View.GONE);
                    // 获取境外广告地址
                    queryAdsUrl();
                    // queryAdsUrl runs on the thread pool and queryOverseaAds on its own thread;
                    // the two are not ordered with respect to each other.
                    CodeStandardUtil.startThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 获取境外广告
                            queryOverseaAds(serviceCountryCode);
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches the overseas ads address from the "adsUrl" dictionary in the background and persists
     * it encrypted. On any failure it only logs and keeps the previously stored value.
     */
    private void queryAdsUrl()
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (this)
                {
                    QueryDicsRequset request = new QueryDicsRequset();
                    request.setDicName("adsUrl");
                    request.setItemName("adsUrl_check");
                    WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(activity, "VirtualCard");
                    QueryDicsResponse result = server.queryDics(request);
                    if ((result == null) || (result.returnCode != 0))
                    {
                        LogC.d("AdManager", "getAdsURL failed. query server failed", false);
                    }
                    else
                    {
                        if (result.dicItems.size() > 0)
                        {
                            // Only the first dictionary item is used, and all whitespace inside
                            // the value is removed, not just at its ends.
                            String url = result.dicItems.get(0).getValue().replaceAll("\\s", "");
                            if (TextUtils.isEmpty(url))
                            {
                                LogC.d("AdManager",
                                        "getAdsURL failed. The value of result's dictionary is null", false);
                            }
                            else
                            {
                                saveAdsUrl(url);
                            }
                        }
                        else
                        {
                            LogC.d("AdManager", "getAdsURL failed. Dictionary value is empty", false);
                        }
                    }
                }
            }
        };

        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Encrypts the address with the NFC AES helper and stores it as the only entry in its
     * preferences file, because clear drops any other keys. commit writes synchronously, which is
     * acceptable here because the caller is a pool thread.
     */
    private void saveAdsUrl(String adsUrl)
    {
        String encryptedUrl = NFCAesManager.getInstance().encryptPersistent(adsUrl);
        SharedPreferences sp = activity.getSharedPreferences("adOverseaUrlName", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.putString("adOverseaUrl", encryptedUrl);
        edit.commit();
    }

    /**
     * Re-reads the account's country code and replays the cached overseas ads. China or an empty
     * code does nothing.
     */
    public void adOverSeaDataLoad()
    {
        // 获取Cap类国家码
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        if (!TextUtils.isEmpty(serviceCountryCode))
        {
            boolean isChina = ("CN".equals(serviceCountryCode));
            boolean isRussia = ("RU".equals(serviceCountryCode));
            if (!isChina)
            {
                // 境外广告数据加载
                adOverseaDataLoad(isChina, isRussia);
            }
        }
    }

    /**
     * Shows cached overseas ads if the decrypted cache entry is non-empty; otherwise it falls back
     * to the default banner through onAdsFailure.
     */
    public void adOverseaDataLoad(boolean isChina, boolean isRussia)
    {
        AdDataUtil adDataUtil = new AdDataUtil(activity,"adOverseaName");
        defaultBanner.setVisibility(View.GONE);
        adPicBannerView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(adDataUtil.getDecryptedString("adOversea")))
        {
            List<AdInfo> dataList = adDataUtil.getDataList("adOversea");
            LogC.d("AdManager", "adOverseaDataLoad start");
            adPicBannerView.adOverseaLoad(dataList, this);
        }
        else
        {
            onAdsFailure();
        }
    }

    /**
     * Blocking server call that runs on the worker thread started in adLoad. The item name is
     * built from the country, e.g. "DE" queries "ads_DE".
     */
    private void queryOverseaAds(String currentCountry)
    {
        LogC.d("AdManager", "adDictionary oversea", false);
        QueryDicsRequset request = new QueryDicsRequset();
        String itemName = "ads_" + currentCountry;
        request.setDicName("ads");
        request.setItemName(itemName);
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(activity, "VirtualCard");
        final QueryDicsResponse response = server.queryDics(request);
        if ((response == null) || (response.returnCode != 0))
        {
            LogC.d("AdManager",
                    "handleSuccessResponse oversea response is Empty");
            onAdsFailure();
        }
        else
        {
            // The response is handed to the UI thread because parsing ends in view updates on
            // adPicBannerView.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    handleOverseaResponse(response);
                }
            });
        }
    }

    /**
     * Only the first dictionary item is read. An empty item list or an empty value both end in the
     * default banner.
     */
    private void handleOverseaResponse(final QueryDicsResponse response)
    {
        LogC.i("AdManager", "handleSuccessResponse oversea", false);
        if (response.dicItems.size() > 0)
        {
            String results = response.dicItems.get(0).getValue();
            if (!TextUtils.isEmpty(results))
            {
                // 广告数据解析
                parseOverseaAds(results);
            }
            else
            {
                LogC.i("AdManager", "handleSuccessResponse oversea info is Empty");
                onAdsFailure();
            }
        }
        else
        {
            LogC.i("AdManager", "handleSuccessResponse oversea dicItems is Empty");
            onAdsFailure();
        }
    }

    /**
     * Runs on the UI thread through handleOverseaResponse. The parsed list is both cached and
     * displayed.
     */
    private void parseOverseaAds(String info)
    {
        List<AdInfo> dataList = new ArrayList<>();
        // 解析境外广告数据并保存到本地
        synchronized (this)
        {
            try
            {
                JSONArray adInfoList = new JSONArray(info);
                for (int i = 0; i < adInfoList.length(); i++)
                {
                    JSONObject obj = adInfoList.getJSONObject(i);
                    // Each array element is converted separately through MyType. A JSONException
                    // on any element drops the whole list: nothing is saved and onAdsFailure
                    // shows the default banner.
                    AdInfo parsedObj = new Gson().fromJson(String.valueOf(obj), new MyType().getType());
                    dataList.add(parsedObj);
                }
                // The cache is written before display so that a later offline adOverseaDataLoad
                // can replay the same list.
                AdDataUtil adDataUtil = new AdDataUtil(activity,"adOverseaName");
                adDataUtil.setData("adOversea", dataList);
                LogC.i("AdManager", "getGsonList, adOverseaLoad dataList size : " + dataList.size());
                adPicBannerView.adOverseaLoad(dataList, this);
            }
            catch (JSONException e)
            {
                LogC.e("AdManager", "getGsonList, JSONException AdInfo");
                onAdsFailure();
            }
        }
    }

    /**
     * Anonymous-style TypeToken subclass that captures AdInfo as the target type for Gson.
     */
    static class MyType extends TypeToken<AdInfo>
    {
        protected MyType()
        {
        }
    }

    /**
     * Forwards fragment visibility to the ad view when it exists.
     */
    public void onHiddenChanged(boolean hidden)
    {
        if (adPicBannerView != null)
        {
            adPicBannerView.onHiddenChanged(hidden);
        }
    }

    /**
     * Posts to the UI thread so it can be called from the queryOverseaAds worker thread. Passing
     * false selects the overseas default banner.
     */
    private void onAdsFailure()
    {
        LogC.d("AdManager", "adsFailure oversea", false);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setBannerDefaultVisible(false);
            }
        });
    }

    /**
     * @param adType         广告类型
     * @param result         0 表示成功
     * @param totalImageSize 当前显示数量
     */
    @Override
    public void onStateChanged(int adType, int result, int totalImageSize)
    {
        // Called by AdPicBannerView when a load completes.
        LogC.i("AdManager", "adLoadComplete: result: " + result + " count: " + totalImageSize, false);
        // A non-zero result or zero images counts as failure.
        if (result != 0 || totalImageSize <= 0)
        {
            // 使用广告应用默认图片
            if (7 == adType)
            {
                // Type 7 failures keep the ad view visible at a fixed 310:1080 height ratio and
                // hide both no-NFC banners.
                adPicBannerView.setVisibility(View.VISIBLE);
                noNfcDataLoaded = false;
                setViewVisible(noNfcBanner, false);
                setViewVisible(noNfcPadBanner, false);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)adPicBannerView.getLayoutParams();
                // Example: screenWidth 1080 at density 3 gives (1080 - 144) * 310 / 1080 = 268 px.
                param.height = (int)((screenWidth - UiUtil.dip2px(activity, sideMarginDp)) * 310.0 / 1080.0);
                LogC.i("AdManager",
                        "adLoadComplete width # height : " + param.width + " # " + param.height);
                adPicBannerView.setLayoutParams(param);
            }
            else
            {
                // 其他情况使用空图
                if (!isHuaWeiPay)
                {
                    // This flag lets screenChange resize noNfcBanner later on tablets.
                    noNfcDataLoaded = true;
                    setViewVisible(noNfcBanner, true);
                }
                adPicBannerView.setVisibility(View.GONE);
            }
        }
        else
        {
            // 正常情况使用广告图
            if (0 == adType)
            {
                // Only type 0 successes change anything: the image count drives adHeight before
                // screenChange re-applies the layout.
                adCount = totalImageSize;
                computeAdHeight(adCount);
                screenChange(configuration);
                adPicBannerView.setVisibility(View.VISIBLE);
                noNfcDataLoaded = false;
                setViewVisible(noNfcBanner, false);
                setViewVisible(noNfcPadBanner, false);
            }
        }
    }

    private void computeAdHeight(int adCount)
    {
        // Scales the usable width by adCount per ten thousand, e.g. a 1000 px usable width and
        // adCount 3000 give 300 px. A count of 0 gives 0, which means WRAP_CONTENT.
        adHeight = (int)((getScreenWidth(activity) - UiUtil.dip2px(activity, sideMarginDp)
                - 2 * UiUtil.getSafeSideDistance()) * adCount / 10000.0);
    }

    /**
     * 默认banner展示
     *
     * @param China 是否是国内广告
     */
    public void setBannerDefaultVisible(boolean China)
    {
        // Passing true hides the round default banner. Passing false shows the overseas artwork
        // sized to the screen.
        LogC.i("AdManager", "setBannerDefaultVisible  isChina is " + China, false);
        // 国内广告不需要显示
        if (!China)
        {
            // 境外广告按默认实现
            defaultBanner.setRoundImageResource(R.drawable.img_cardpackage_banner_oversea);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)defaultBanner.getLayoutParams();
            // marginDp*2 gives 48 dp in total. For a 1080 px screen at density 3 this is 936 wide
            // and 936*310/1080 = 268 high.
            param.width = screenWidth - UiUtil.dip2px(activity, marginDp * 2);
            param.height = (int)(param.width * 310.0 / 1080.0);
            param.setMargins(UiUtil.dip2px(activity, marginDp), UiUtil.dip2px(activity, 16.0f),
                    UiUtil.dip2px(activity, marginDp), UiUtil.dip2px(activity, 8.0f));
            LogC.i("AdManager",
                    "setBannerDefaultVisible width # height : " + param.width + " # " + param.height);
            defaultBanner.setLayoutParams(param);
            setRoundImageVisibility(defaultBanner, true);
        }
        else
        {
            setRoundImageVisibility(defaultBanner, false);
        }
    }

    public void setNoNfcDefaultVisible(boolean isHuaWeiPay)
    {
        // Stored before any check so that onStateChanged sees the current value even when the
        // country code is empty.
        this.isHuaWeiPay = isHuaWeiPay;
        // 获取Cap类国家码
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        LogC.i("AdManager", "setNoNfcDefaultVisible  isHuaWeiPay is" + isHuaWeiPay, false);
        // Only "CN" without support for this pay option can show a no-NFC banner; every other
        // non-empty code hides both.
        if (!TextUtils.isEmpty(serviceCountryCode))
        {
            if ("CN".equals(serviceCountryCode))
            {
                // 支持华为支付时隐藏推荐服务图
                if (isHuaWeiPay)
                {
                    setViewVisible(noNfcPadBanner, false);
                    setViewVisible(noNfcBanner, false);
                }
                else
                {
                    showDefaultNoNfcBanner(orientation);
                }
            }
            else
            {
                setViewVisible(noNfcPadBanner, false);
                setViewVisible(noNfcBanner, false);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden banners take no layout space; a null view is ignored.
     */
    private void setViewVisible(RoundCornersImageView view, boolean visible)
    {
        if (view != null)
        {
            if (visible)
            {
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the round image view's own visibility methods instead of setVisibility; a null view is
     * ignored.
     */
    private void setRoundImageVisibility(RoundCornersImageView view, boolean visible)
    {
        if (view != null)
        {
            if (visible)
            {
                view.setRoundImageVisible();
            }
            else
            {
                view.setRoundImageGone();
            }
        }
    }

    /**
     * Chooses which no-NFC banner to show, but never while the ad view is visible.
     */
    private void showDefaultNoNfcBanner(int orientation)
    {
        // 加载失败或无广告时用默认图
        if (adPicBannerView.getVisibility() == View.VISIBLE)
        {
            LogC.i("AdManager", "showDefaultNoNfcBanner now is showing mainAdBanner ", false);
            return;
        }
        // Resource flag that gates the tablet layout together with landscape orientation.
        boolean isPadOrient = activity.getResources().getBoolean(R.bool.IsSupportOrientation);
        boolean isPadLand = orientation == Configuration.ORIENTATION_LANDSCAPE;
        LogC.i("AdManager",
                "showDefaultNoNfcBanner isPadOrient # isPadLand : " + isPadOrient
                        + " # " + isPadLand);
        // The pad banner is shown only when the IsSupportOrientation resource is true and the
        // orientation is landscape. Otherwise the pad banner is hidden and noNfcBanner is shown.
        if (isPadOrient && isPadLand)
        {
            setViewVisible(noNfcBanner, false);
            setViewVisible(noNfcPadBanner, true);
        }
        else
        {
            setViewVisible(noNfcPadBanner, false);
            setViewVisible(noNfcBanner, true);
        }
    }

    /**
     * Records the new orientation and re-arms both layout listeners so the no-NFC images are
     * reloaded and resized.
     */
    public void onOrientationChanged(int newConfig, boolean isHuaWeiPay)
    {
        this.orientation = newConfig;
        registerNoNfcListener();
        registerNoNfcPadListener();
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        boolean isChinaLocation = ("CN".equals(serviceCountryCode));
        // The default banner is only touched when no ad view is showing; true for a China account
        // hides it.
        if (adPicBannerView.getVisibility() != View.VISIBLE)
        {
            setBannerDefaultVisible(isChinaLocation);
        }
        setNoNfcDefaultVisible(isHuaWeiPay);
    }

    /**
     * Recomputes every banner size for the stored configuration; adDataLoad and onStateChanged
     * also call it.
     */
    public void screenChange(Configuration configuration)
    {
        this.configuration = configuration;
        adPicBannerView.onConfigurationChanged(this.configuration);

        /* 获取展厅模式屏幕宽高，《setWidthScreenAdHeigh》需要 */
        if (getScreenWidth(activity) > getScreenHeight(activity))
        {
            // The shorter side is used, so screenWidth always means the portrait width, even in
            // landscape.
            screenWidth = getScreenHeight(activity);
        }
        else
        {
            screenWidth = getScreenWidth(activity);
        }

        // Layout listeners are re-attached so the no-NFC images load again after the new layout
        // settles.
        registerNoNfcListener();
        registerNoNfcPadListener();

        /* 更新折叠屏广告条大小 《setAdHeigh与setWidthScreenAdHeigh》，二者中只能做其中之一 */
        computeAdHeight(adCount);
        // Requests native ads again at the new size after adHeight is refreshed.
        loadChinaAd();

        LogC.i("AdManager", "screenChange bannerW=" + screenWidth);
        // Exactly one of setWidthScreenAdHeight and setAdHeight applies per call: unfolded screens
        // and portrait tablets get the half-width height, and everything else gets setAdHeight.
        if (1 == UiUtil.getScreenStatusByConfig2(activity, this.configuration))
        {
            // 展开
            LogC.i("AdManager", "screenChange isOpen setWidthScreenAdHeight");
            setWidthScreenAdHeight(adPicBannerView);
        }
        else if (UiUtil.getPhoneIsPad(activity) && (UiUtil.getPadOrientation(activity) == 1))
        {
            // 竖屏平板
            LogC.i("AdManager", "screenChange noOpen isPad setWidthScreenAdHeight");
            setWidthScreenAdHeight(adPicBannerView);
        }
        else
        {
            // 手机或者入口机
            LogC.i("AdManager", "screenChange noOpen isPhone setAdHeight");
            setAdHeight(adPicBannerView);
        }

        // Only runs when the no-NFC banner was shown after an ad failure on a tablet. The width
        // becomes four columns again so the image is not clipped after a resize.
        if (noNfcDataLoaded && UiUtil.getPhoneIsPad(activity))
        {
            // 平板屏幕变化大小变化，内容显示不全
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)noNfcBanner.getLayoutParams();
            HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 0);
            param.width = (int)hwColumnSystem.getColumnWidth(4);
            // Reuses the stored bitmap ratio from ViewNoNfcSimpleTarget, so a loaded bitmap is
            // expected to have set those fields.
            param.height = param.width * noNfcBitmapHeight / noNfcBitmapWidth;
            LogC.i("AdManager",
                    "setNoNfcDataAndSize, result width#height = " + param.width + " # "
                            + param.height);
            noNfcBanner.setLayoutParams(param);
        }

        // Redraws and then tells the ad view its size changed, after all layout params are set.
        adPicBannerView.postInvalidate();

        adPicBannerView.notifyChangeSize();
    }

    /**
     * Delegates bitmap cache release to the ad view.
     */
    public void releaseBitmapCaches()
    {
        adPicBannerView.releaseBitmapCaches();
    }

    public void reloadBitmapCaches()
    {
        adPicBannerView.reloadBitmapCaches();
    }

    public void releaseOverseaBitmapCaches()
    {
        adPicBannerView.releaseOverseaBitmapCaches();
    }

    /**
     * Opens the introduction page in the wallet web view with back navigation enabled.
     */
    class NoNFCOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // 页面标题
            String title = " ";
            if (activity != null)
            {
                title = activity.getString(R.string.huaweipay_introduction);
            }
            // 进入新页面
            if (activity == null)
            {
                LogC.i("AdManager", " jumpToWebActivity mContext is null ", false);
                return;
            }
            // The title comes from a string resource, and the dictionary name "HiWallet_Ad" is
            // passed along with the introduction URL.
            WalletWebViewIntentData mIntentData = new WalletWebViewIntentData();
            mIntentData.setUrl(UrlUtil.getHwPayIntroductionUrl());
            mIntentData.setTitle(title);
            mIntentData.setCanGoBack(true);
            mIntentData.setDicName("HiWallet_Ad");
            WalletWebViewActivity.startWalletWebViewActivity(activity, mIntentData);
        }
    }
}
