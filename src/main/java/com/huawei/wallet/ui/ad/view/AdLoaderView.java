/*
 * Abstract banner view that picks ad slot IDs and asks the AdLoader singleton to load them. The
 * IDs come from a request type, a BuildAdConfig, a channel key or a caller's list, and the load
 * uses the current layout type. Results come back through onAdItemsLoaded, which moves to the
 * Activity's UI thread, passes the items to the subclass's setAdItems and reports to the
 * AdCallback. The type and config paths record requestType, and a view then refuses further type
 * or config loads. Locally supplied AdInfo data skips the loader and is reported as TYPE_INFO. The
 * loader's resources are released when the view detaches.
 */
package com.huawei.wallet.ui.ad.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.huawei.base.R;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.ad.callback.AdCallback;
import com.huawei.wallet.ui.ad.hiadsdk.AdItem;
import com.huawei.wallet.ui.ad.hiadsdk.AdLoader;
import com.huawei.wallet.ui.ad.model.AdInfo;
import com.huawei.wallet.util.AdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载类
 */
public abstract class AdLoaderView extends LinearLayout implements AdLoader.INativeLoadCallback {
    public static final String TAG = "AdLoaderView";

    /**
     * 花粉广告
     */
    public static final int TYPE_HCOIN = 1;

    /**
     * 付款码广告
     */
    public static final int TYPE_PAYCODE = 2;

    /**
     * 刷卡广告
     */
    public static final int TYPE_SWING_CARD = 4;

    /**
     * 主Bank文字广告
     */
    public static final int TYPE_MAIN_BANK = 5;

    /**
     * 卡详情广告
     */
    public static final int TYPE_CARD_DETAIL = 6;

    /**
     * 自定义广告
     */
    public static final int TYPE_INFO = 7;

    public static final int TYPE_NONE = 0;

    public static final int ADS_TYPE_PHONE = 4;

    /**
     * 平板广告布局类型
     */
    public static final int ADS_TYPE_PAD = 5;

    /**
     * Starts as ADS_TYPE_PHONE; initLayoutType switches it to ADS_TYPE_PAD and it is passed
     * unchanged to every loadAd call.
     */
    public int adLayoutType = 4;

    /**
     * -1 means no type or config load has started on this view. Once nativeLoadByType or
     * nativeLoadByConfig sets it, both refuse later calls. The key and list paths never set it, so
     * their callbacks report whatever value it holds.
     */
    public int requestType = -1;

    public AdCallback callback = null;

    /**
     * The load methods overwrite these sizes, even when the load is then rejected; this class only
     * stores them.
     */
    public int adWidth = 800;

    public int adHeight = 200;

    public Context context;

    public AdLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initLayoutType();
    }

    public AdLoaderView(Context context) {
        super(context);
        this.context = context;
        this.initLayoutType();
    }

    /**
     * Static helpers that let the anonymous Runnable in onAdItemsLoaded reach the notify methods
     * of the enclosing view.
     */
    public static void dispatchCount(AdLoaderView view, int result, int count) {
        view.notifyCaller(result, count);
    }

    public static void dispatchAds(AdLoaderView view, int result, List<AdItem> ads) {
        view.notifyCallerWithAds(result, ads);
    }

    /**
     * Only types 1, 2, 4, 5 and 6 map to ID lists. TYPE_NONE, TYPE_INFO and any other value give
     * null, which nativeLoadByType logs before returning.
     */
    public static ArrayList<AdId> getAdIdsForType(int adRequestType) {
        if (adRequestType == 1) {
            return AdConsts.getHcoinBanners();
        }
        if (adRequestType == 2) {
            return AdConsts.getPayCodeBanners();
        }
        if (adRequestType == 4) {
            return AdConsts.getSwingCardBanners();
        }
        if (adRequestType == 5) {
            return AdConsts.getMainBankTextAds();
        }
        if (adRequestType == 6) {
            return AdConsts.getCardDetailBanners();
        }
        LogC.debug(TAG, "nothing to do");
        return null;
    }

    /**
     * 华为Ad广告加载成功回调
     *
     * @param adIdList 表示广告id的列表
     * @param adList 广告请求成功之后，返回的广告列表
     */
    @Override
    public void onAdItemsLoaded(ArrayList<AdId> adIdList, final List<AdItem> adList) {
        // Without an Activity there is no UI thread to post to, so nothing is dispatched and the
        // callback is never told the load finished.
        if (this.context instanceof Activity) {
            LogC.info(TAG, "onLoadComplete begin");
            ((Activity) this.context).runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    // Null and empty results are both reported as result 0 with count 0. The
                    // callback can only tell them from success by the count.
                    if (adList == null) {
                        LogC.errorWithFlagRaw(TAG, "onLoadComplete adList == null", false);
                        dispatchCount(AdLoaderView.this, 0, 0);
                        return;
                    }
                    if (adList.isEmpty()) {
                        LogC.errorWithFlagRaw(TAG, "onLoadComplete adList.isEmpty()", false);
                        dispatchCount(AdLoaderView.this, 0, 0);
                        return;
                    }
                    LogC.infoWithFlag(TAG, "onLoadComplete adList.size : " + adList.size(), false);
                    // The subclass receives the items before the callback fires, so the callback
                    // can rely on the views already being built. The count passed on is the image
                    // aspect scale from notifyCallerWithAds, not the list size.
                    setAdItems(adList);
                    dispatchAds(AdLoaderView.this, 0, adList);
                    LogC.info(TAG,"onLoadComplete end");
                }
            });
        } else {
            LogC.info(TAG,"mContext is not Activity, not ready refresh ad banner");
        }
    }

    /**
     * 刷新广告数据
     *
     * @param adList 广告数据
     * @param callBack 设置广告回调
     */
    public void loadAdInfos(List<AdInfo> adList, AdCallback callBack) {
        // Runs synchronously without AdLoader. The subclass gets the data first, then the callback
        // receives TYPE_INFO with status 0.
        this.callback = callBack;
        setAdInfos(adList);
        notifyInfoCaller(0);
    }

    /**
     * 初始化当前类型
     */
    public final void initLayoutType() {
        // The layout type is reset to phone first; either the resource flag or the device check
        // alone is enough to switch it to pad. Being final, it cannot be overridden, even though
        // the constructors call it.
        this.adLayoutType = 4;
        if (this.context.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            this.adLayoutType = 5;
            LogC.info(TAG, "init, isTAB ");
        }
        if (UiUtil.isDxdDevice()) {
            this.adLayoutType = 5;
            LogC.info(TAG, "init, isDXD ");
        }
    }

    /**
     * 释放广告加载器
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loader is looked up by this view's context, so the resources released are those of
        // that instance.
        AdLoader.getInstance(this.context).releaseResources();
    }

    /**
     * 刷新广告数据
     *
     * @param adList 数据源
     */
    public abstract void setAdItems(List<AdItem> adList);

    /**
     * 刷新广告数据
     *
     * @param adList 数据源
     */
    public abstract void setAdInfos(List<AdInfo> adList);

    /**
     * 根据buildAdConfig期望的ID标记去获取对应广告位ID列表
     *
     * @param buildAdConfig 广告实体类（构建者）
     */
    public final ArrayList<AdId> getAdIdsByConfig(BuildAdConfig buildAdConfig) {
        if (buildAdConfig == null) {
            LogC.errorWithFlagRaw(TAG, "mapRequestTypeToAdIdList buildAdConfig == null", false);
            return null;
        }
        // 仅刷卡广告位按配置获取广告ID
        if (buildAdConfig.getRequestType() == TYPE_SWING_CARD)
        {
            return AdConsts.getSwingCardAdIds(buildAdConfig);
        }

        return null;
    }

    /**
     * 根据key加载对应广告
     *
     * @param key 广告位key
     * @param adWidth 设置广告的尺寸
     * @param adHeight 设置广告的尺寸
     * @param callBack 广告加载后的回调
     */
    public Boolean nativeLoadByKey(String key, int adWidth, int adHeight,AdCallback callBack) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        // The key's mapped value is only passed as the default for the busCardBannerID property.
        // requestType is untouched, so this path can be called repeatedly; it returns FALSE only
        // for an unknown key.
        if (AdUtil.channelCodeMap.containsKey(key)) {
            ArrayList<AdId> adIdList = AdConsts.parseBusCardAdIds(AdUtil.channelCodeMap.get(key));
            this.callback = callBack;
            AdLoader.getInstance(this.context).loadAd(adIdList, this.adLayoutType, this);
            return Boolean.TRUE;
        }
        LogC.infoWithFlag(TAG, "nativeLoad There is no matched AdID in adMap，please check adMap", false);
        return Boolean.FALSE;
    }

    /**
     * 加载广告
     *
     * @param adRequestType 广告请求类型
     * @param adWidth 设置广告的尺寸
     * @param adHeight 设置广告的尺寸
     * @param callBack 广告加载后的回调
     */
    public void nativeLoadByType(int adRequestType, int adWidth, int adHeight, AdCallback callBack) {
        LogC.infoWithFlag(TAG, "nativeLoad requestType # width # height : " + adRequestType + " # " + adWidth + " # " + adHeight, false);
        // IDs are resolved before the requestType guard, so a refused call still builds the cached
        // list for that type.
        ArrayList<AdId> adIdLst = getAdIdsForType(adRequestType);
        if (this.requestType != -1) {
            LogC.errorWithFlagRaw(TAG, "nativeLoad mRequestType : " + this.requestType, false);
            return;
        }
        if (adIdLst == null) {
            LogC.errorWithFlagRaw(TAG, "nativeLoad adIdLst == null", false);
            return;
        } else if (adIdLst.isEmpty()) {
            LogC.errorWithFlagRaw(TAG, "nativeLoad adIdLst.isEmpty", false);
            return;
        } else {
            LogC.info(TAG, "nativeLoad adIdsSize # phoneDevice = " + adIdLst.size() + " # " + this.adLayoutType);
            this.adWidth = adWidth;
            this.adHeight = adHeight;
            // Recording the type here blocks any later type or config load on this view, and
            // callbacks for this load carry this type.
            this.requestType = adRequestType;
            this.callback = callBack;
            AdLoader.getInstance(this.context).loadAd(adIdLst, this.adLayoutType, this);
        }
    }

    /**
     * 加载广告
     *
     * @param buildAdConfig 广告请求对象
     * @param adWidth 设置广告的尺寸
     * @param adHeight 设置广告的尺寸
     * @param callBack 广告加载后的回调
     */
    public void nativeLoadByConfig(BuildAdConfig buildAdConfig, int adWidth, int adHeight, AdCallback callBack) {
        LogC.infoWithFlag(TAG, "nativeLoad BuildAdConfig width # height :  # " + adWidth + " # " + adHeight, false);

        // getAdIdsByConfig handles a null config itself by returning null, so calling it before
        // the null check is harmless.
        ArrayList<AdId> adIdLst = getAdIdsByConfig(buildAdConfig);
        if (buildAdConfig == null) {
            LogC.errorWithFlagRaw(TAG, "nativeLoad BuildAdConfig is null", false);
            return;
        }
        if (this.requestType != -1) {
            LogC.errorWithFlagRaw(TAG, "nativeLoad BuildAdConfig mRequestType : " + this.requestType, false);
            return;
        }
        if (adIdLst == null) {
            LogC.errorWithFlagRaw(TAG, "nativeLoad BuildAdConfig adIdLst == null", false);
            return;
        } else if (adIdLst.isEmpty()) {
            LogC.errorWithFlagRaw(TAG, "nativeLoad BuildAdConfig adIdLst.isEmpty", false);
            return;
        } else {
            LogC.infoWithFlag(TAG, "nativeLoad BuildAdConfig adIdLst.size : " + adIdLst.size(), false);
            // The type comes from the config, so a successful load here is always TYPE_SWING_CARD.
            this.requestType = buildAdConfig.getRequestType();
            this.adWidth = adWidth;
            this.adHeight = adHeight;
            this.callback = callBack;
            AdLoader.getInstance(this.context).loadAd(adIdLst, this.adLayoutType, this);
        }
    }

    /**
     * 加载广告
     *
     * @param adIdList 广告ID列表
     * @param adWidth 设置广告的尺寸
     * @param adHeight 设置广告的尺寸
     * @param callBack 广告加载后的回调
     */
    public void loadBusCardAd(ArrayList<AdId> adIdList, int adWidth, int adHeight, AdCallback callBack) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        // No requestType guard applies, so this can run after or between other loads. The sizes
        // are stored even when the list is rejected.
        if (adIdList == null || adIdList.isEmpty()) {
            LogC.errorWithFlagRaw(TAG, "loadBusCardAd adIdList == null || adIdList.isEmpty(), return", false);
            return;
        }
        this.callback = callBack;
        AdLoader.getInstance(this.context).loadAd(adIdList, this.adLayoutType, this);
    }

    /**
     * 发送广告加载前 和加载后的通知回调
     *
     * @param result 表示广告加载前、加载后的关联标识
     * @param count 加载的广告数量
     */
    public final void notifyCaller(int result, int count) {
        // 抛到外部处理
        if (this.callback != null) {
            LogC.infoWithFlag(TAG, "notifyCaller result: " + result + " count: " + count, false);
            // Reports the current requestType, which is -1 if this view was loaded by key or by
            // list.
            this.callback.onStateChanged(this.requestType, result, count);
        }
    }

    /**
     * 处理加载后的广告
     *
     * @param result 表示广告加载前、加载后的关联标识
     * @param adList 加载的广告列表
     */
    public final void notifyCallerWithAds(int result, List<AdItem> adList) {
        int scale = 0;
        // Only the first item's first image is measured, and only when that native ad exists, is
        // valid and has images; otherwise scale stays 0.
        if (adList != null && adList.size() > 0 && adList.get(0).getNativeAd() != null && adList.get(0).getNativeAd().isValid()
                && adList.get(0).getNativeAd().getImageInfos() != null && adList.get(0).getNativeAd().getImageInfos().size() > 0) {
            ImageInfo imageInfo = adList.get(0).getNativeAd().getImageInfos().get(0);
            if (imageInfo.getWidth() != 0) {
                // Scale is height per width times 10000 with integer division. For example, an
                // 800x200 image gives 200*10000/800 = 2500, and a zero width leaves 0.
                scale = (imageInfo.getHeight() * 10000) / imageInfo.getWidth();
            }
        }
        if (this.callback != null) {
            LogC.infoWithFlag(TAG, "notifyCaller result: " + result + " count: " + scale, false);
            this.callback.onStateChanged(this.requestType, result, scale);
        }
    }

    /**
     * 通知调用方广告信息已刷新
     */
    public final void notifyInfoCaller(int status) {
        if (this.callback != null) {
            LogC.infoWithFlag(TAG, "notifyInfoCaller result: " + status, false);
            // The type is fixed at 7 (TYPE_INFO) rather than requestType, so local data is
            // reported apart from loaded ads.
            this.callback.onStateChanged(7, status, 0);
        }
    }
}
