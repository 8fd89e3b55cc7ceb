/*
 * ViewPager adapter that holds one prebuilt View per banner page and adds or removes those same
 * objects as pages come and go. Pages come either from loaded AdItems via setAdList or from local
 * AdInfo data via setAdInfoList. Both replace the views list and call notifyDataSetChanged. Since
 * getItemPosition returns POSITION_NONE, the pager then rebuilds every page. Clicks on AdInfo
 * pages are reported as an overseas ad event and then open an H5 page, a jump target or a fast
 * app. The all-ready and native click listeners must be set before a list is built to reach the
 * new views.
 */
package com.huawei.wallet.ui.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.ad.hiadsdk.AdItem;
import com.huawei.wallet.ui.ad.hiadsdk.AdItemPicBean;
import com.huawei.wallet.ui.ad.model.AdInfo;
import com.huawei.wallet.ui.ad.model.OverseasBannerInfo;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPagerAdapter extends PagerAdapter {

    public static final String TAG = "AdPagerAdapter";

    /**
     * number of adstyle is different in up down
     */
    public int adStyle = 0;

    public Context context;

    public PPSNativeView.OnNativeAdClickListener adClickListener;

    public AdAllReadyListener allReadyListener;

    /**
     * Each element is both the page view and the key object returned by instantiateItem, so one
     * View maps to one position.
     */
    public List<View> views;

    /**
     * Kept only so setAdList can skip a rebuild when the same items and size arrive again.
     */
    public List<AdItem> adItems;

    public int height;

    public int width;

    /**
     * Used only after setPageWidthRatio sets fixedPageWidth; otherwise the width is computed.
     */
    public float pageWidthRatio = 1.0f;

    public boolean fixedPageWidth = false;

    public LayoutInflater inflater;

    public Configuration configuration = null;

    /**
     * Number of banner pages the host view shows (AdPicBannerView.adPicBannerSize).
     */
    public int bannerSize;

    /**
     * Page the pager is about to show; recorded before the pager moves.
     */
    public int currentPosition;

    public AdPagerAdapter(Context context) {
        super();
        this.adItems = new ArrayList<>();
        this.context = context;
        this.views = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public AdPagerAdapter(Context context, List<View> list) {
        super();
        this.adItems = new ArrayList<>();
        this.context = context;
        this.views = list;
        this.inflater = LayoutInflater.from(context);
    }

    public static void dispatchOverseasBanner(AdPagerAdapter adPagerAdapter, OverseasBannerInfo bannerInfo) {
        adPagerAdapter.handleOverseasBanner(bannerInfo);
    }

    public static void dispatchAdInfo(AdPagerAdapter adPagerAdapter, AdInfo adInfo) {
        adPagerAdapter.handleAdInfo(adInfo);
    }

    @Override
    public int getCount() {
        // The page count is the size of the current view list, so it changes only when a setter
        // swaps the list.
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, which makes ViewPager destroy and re-instantiate all
        // pages after notifyDataSetChanged. This is what shows a swapped views list.
        return POSITION_NONE;
    }

    /**
     * customer can change the with of each item, for example: show 3 ad per line; show 1.5 ad per line
     *
     * @param position position of ad
     * @return customer's with of ad item
     */
    @Override
    public float getPageWidth(int position) {
        if (fixedPageWidth) {
            return pageWidthRatio;
        }
        // A single page always fills the pager; only two or more pages get the narrower computed
        // width.
        if (null != views && views.size() > 1) {
            return computePageWidth();
        } else {
            return 1.0f;
        }
    }

    /**
     * 获取广告样式
     *
     * @return int
     */
    public int getAdStyle() {
        return adStyle;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instance is added and returned, which isViewFromObject matches by
        // identity. destroyItem removes it again by that identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    /**
     * 设置配置
     *
     * @param configuration 配置
     */
    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * when click event trigger, call ad item inside click method
     */
    public void triggerAdClick(int position) {
        // The position must be within views, or get throws.
        View aView = views.get(position);
        this.handleAdPicClick(aView);
    }

    /**
     * 计算广告item 宽度
     */
    private float computePageWidth() {
        // Any orientation value other than 1 gives full-width pages.
        if (UiUtil.getOrientation(context, configuration) != 1) {
            return 1.0f;
        }
        int ScreenWidth = UiUtil.getScreenWidth(context, configuration);
        int rightRequired = UiUtil.dp2px(context, 12.0f);
        // Example: for a 1080 px screen and 12 dp = 36 px, content is 1044. Then 1080*355/734 =
        // 522 with integer division, and 522/1044 = 0.5, so two pages show at once.
        int ContentWidth = ScreenWidth - rightRequired;
        // widthRatio:heightRatio = 355 : 734
        return (float) ((ScreenWidth * 355) / 734) / ContentWidth;
    }

    private void openJumpClick(String overseaUrl, String expansionUrl) {
        JumpClickBean jumpClickBean = parseJumpBean(overseaUrl, expansionUrl);
        // The jump only runs from an Activity context; otherwise a parsed bean is dropped
        // silently.
        if (jumpClickBean != null && context != null) {
            if (context instanceof Activity) {
                JumpClickManager jumpClickManager = new JumpClickManager();
                jumpClickManager.handleJumpClick((Activity)context,jumpClickBean);
            }
        }
    }

    public final void handleAdInfo(AdInfo adInfo) {
        String targetUrl = adInfo.getJumpUrl();
        // An AdInfo without a jump URL does nothing on click, with no report. Otherwise the event
        // is reported before the H5 page opens, using the default title and dictionary name.
        if (TextUtils.isEmpty(targetUrl)) {
            LogC.infoWithFlag(TAG, "setAdInfoList jumpUrl is Empty", false);
            return;
        }
        reportOverseasAd(targetUrl);
        openH5Page(targetUrl, null, null);
    }

    private void handleOverseasBanner(OverseasBannerInfo bannerInfo) {
        String targetUrl = bannerInfo.getJumpUrl();
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        // Types 1, 2 and 3 each report the event and then open an H5 page, a parsed jump, or a
        // fast app. Any other type is only logged and not reported.
        if (bannerInfo.getBannerUseType() == 1) {
            reportOverseasAd(targetUrl);
            openH5Page(targetUrl, bannerInfo.getBannerH5Title(), bannerInfo.getBannerH5WhiteList());
            return;
        }
        if (bannerInfo.getBannerUseType() == 2) {
            reportOverseasAd(targetUrl);
            openJumpClick(targetUrl, bannerInfo.getBannerExpansion());
        } else if (bannerInfo.getBannerUseType() == 3) {
            reportOverseasAd(targetUrl);
            FastSDKUtils.openFastApp(this.context, targetUrl, null);
        } else {
            LogC.errorWithFlagRaw(TAG, "unsupported type = " + bannerInfo.getBannerUseType(), false);
        }
    }

    private void openH5Page(String url, String title, String dicName) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        // The title is set only when non-empty. An empty dictionary name falls back to the home
        // banner ad name.
        if (!TextUtils.isEmpty(title)) {
            walletWebViewIntentData.setTitle(title);
        }
        if (TextUtils.isEmpty(dicName)) {
            dicName = "WalletBase_HomeBannerAd";
        }
        walletWebViewIntentData.setDicName(dicName);
        walletWebViewIntentData.addJsInterfaces(WalletWebViewActivityUtil.getJsInterfaces(""));
        WalletWebViewActivity.launch(this.context, walletWebViewIntentData);
    }

    private JumpClickBean parseJumpBean(String jumpData, String expansion) {
        JumpClickBean jumpClickBean = null;
        try {
            // The jump URL itself is expected to be JSON for JumpClickBean; a syntax error returns
            // null and openJumpClick does nothing.
            jumpClickBean = new Gson().fromJson(jumpData, JumpClickBean.class);
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "parseJumpData : JsonSyntaxException", false);
            return jumpClickBean;
        }
        try {
            if (!TextUtils.isEmpty(expansion)) {
                // Each top-level key of the expansion JSON is copied into the bundle as a string.
                // For example {"a":1} gives a="1". A JSONException returns the bean without a
                // bundle.
                JSONObject jsonObject = new JSONObject(expansion);
                Bundle bundle = new Bundle();
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    bundle.putString(next, jsonObject.optString(next));
                }
                jumpClickBean.setBundle(bundle);
            }
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "parseJumpData : JsonSyntaxException", false);
            return jumpClickBean;
        } catch (JSONException e) {
            LogC.info(TAG, "parseJumpData : jumpUrl can't be parsed to Json, JSONException ");
            return jumpClickBean;
        }
        return jumpClickBean;
    }

    private void reportOverseasAd(String targetUrl) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("device_type", PhoneDeviceUtil.getDeviceType());
        linkedHashMap.put("event_id", "Ads_oversea_event");
        // A new SimpleDateFormat is built per call, with millisecond precision. LinkedHashMap
        // keeps the fields in insertion order.
        linkedHashMap.put("log_time", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")).format(System.currentTimeMillis()));
        linkedHashMap.put("jump_url", targetUrl);
        WalletReportUtil.reportEvent("Ads_oversea_event", linkedHashMap);
    }

    /**
     * 图片被点击
     *
     * @param aView 被点击的view
     */
    public final void handleAdPicClick(View aView) {
        // Pages without an ad_pic child, such as those from setAdInfoList if their layout lacks
        // it, are ignored.
        CardImage ad_pic = aView.findViewById(R.id.ad_pic);
        if (null == ad_pic) {
            return;
        }
        AdItemPicBean aAdItemPicBean = (AdItemPicBean) ad_pic.getTag(R.id.ad_pic);
        if (null != aAdItemPicBean) {
            // The image is loaded again only when the tagged bean's state is 3, and the all-ready
            // listener is passed along.
            if (aAdItemPicBean.getState() == 3) {
                AdItem.loadAdImage(context, ad_pic, aAdItemPicBean, allReadyListener);
            }
        }
    }

    /**
     * ad style: 0, 1
     *
     * @param adStyle adStyle
     */
    public void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    /**
     * 判断广告数据是否相同
     *
     * @param aList 数据源
     * @param width int
     * @param height int
     * @return boolean
     */
    public final boolean isSameAdList(List<AdItem> aList, int width, int height) {
        // A size change always forces a rebuild. Otherwise the check ignores order and duplicate
        // counts: each old item must appear somewhere in the new list.
        if ((width != this.width || height != this.height) || aList.size() != adItems.size()) {
            return false;
        }
        for (AdItem adItem : adItems) {
            if (!aList.contains(adItem)) {
                return false;
            }
        }
        return true;
    }

    public void setAdInfoList(List<AdInfo> adInfoList) {
        if (adInfoList == null || adInfoList.isEmpty()) {
            LogC.errorWithFlagRaw(TAG, "setAdInfoList adList == null || adList.isEmpty()", false);
            return;
        }

        LogC.infoWithFlag(TAG, "setAdInfoList adList.size : " + adInfoList.size(), false);
        // Unlike setAdList, this path has no same-data check and does not update adItems, width or
        // height.
        List<View> newViews = new ArrayList<>(adInfoList.size());
        for (final AdInfo adInfo : adInfoList) {
            View adView = adInfo.constructAdPic(context, inflater, adStyle);
            // Each page's listener captures its own AdInfo, and overseas banners take the typed
            // branch. Analytics click recording runs after the dispatch.
            adView.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    if (adInfo instanceof OverseasBannerInfo) {
                        AdPagerAdapter.dispatchOverseasBanner(AdPagerAdapter.this, (OverseasBannerInfo) adInfo);
                    } else {
                        AdPagerAdapter.dispatchAdInfo(AdPagerAdapter.this, adInfo);
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            // The native click listener is attached only if it was set before this call.
            if (adView instanceof PPSNativeView && this.adClickListener != null) {
                ((PPSNativeView) adView).setOnNativeAdClickListener(this.adClickListener);
            }
            newViews.add(adView);
        }
        this.views = newViews;
        notifyDataSetChanged();
    }

    public void setViews(List<View> viewList) {
        this.views = viewList;
        notifyDataSetChanged();
    }

    /**
     * 设置广告位list
     *
     * @param aList list
     * @param width int
     * @param height int
     */
    public void setAdList(List<AdItem> aList, int width, int height) {
        if (null == aList || aList.isEmpty()) {
            LogC.errorWithFlagRaw(TAG, "setAdList adList == null || adList.isEmpty()", false);
            return;
        }
        // Returning early keeps the existing views, so the pager is not rebuilt when identical
        // data is refreshed.
        if (isSameAdList(aList, width, height)) {
            LogC.errorWithFlagRaw(TAG, "data same", false);
            return;
        }
        this.adItems = aList;
        this.height = height;
        this.width = width;
        LogC.infoWithFlag(TAG, "setAdList adList.size : " + aList.size(), false);
        List<View> list = new ArrayList<>(aList.size());
        for (AdItem aAdItem : aList) {
            // The corner size is set before each view is created so the new view uses the current
            // adStyle.
            aAdItem.setCornerSize(adStyle);
            // The current all-ready listener is handed to each view at creation, so
            // setAllReadyListener must run before this.
            View aView = aAdItem.createViewWithListener(context, inflater, width, height, allReadyListener);
            list.add(aView);
            if (aView instanceof PPSNativeView && adClickListener != null) {
                LogC.infoWithFlag(TAG, "mAdClickCallback", false);
                ((PPSNativeView) aView).setOnNativeAdClickListener(adClickListener);
            }
            // 设置acc描述
            String description = context.getString(R.string.wb_ad_banner_description);
            // Every page gets the same accessibility description, regardless of the ad.
            aView.setContentDescription(description);
        }
        this.views = list;
        notifyDataSetChanged();
    }

    /**
     * 给viewpager里面的图片添加全部加载完成回调方法
     *
     * @param aAdAllReadyListener AdAllReadyListener
     */
    public void setAllReadyListener(AdAllReadyListener aAdAllReadyListener) {
        // Also used when handleAdPicClick reloads an image, so a later change affects those
        // reloads.
        allReadyListener = aAdAllReadyListener;
    }

    /**
     * 给viewpager头部广告item设置点击监听事件
     *
     * @param pl 监听事件
     */
    public void setAdClickCallback(PPSNativeView.OnNativeAdClickListener pl) {
        adClickListener = pl;
    }

    /**
     * 设置固定的广告大小
     *
     * @param ratio ratio
     */
    public void setPageWidthRatio(float ratio) {
        pageWidthRatio = ratio;
        // Once set, the fixed ratio is used for all pages from then on, regardless of page count
        // or orientation.
        fixedPageWidth = true;
    }
}
