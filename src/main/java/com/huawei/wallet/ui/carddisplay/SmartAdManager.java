/*
 * Fetches one recommended goods item for the place tied to a card and shows it as a clickable
 * service view inside a card-service or payment-code container. The constructor queues an
 * eligibility check on the location handler that can turn adEnabled off. bindAd records the
 * container and, on that same handler, resolves the card's place name and queries the goods
 * manager. onGoodsLoaded takes the first match and moves to the UI thread, where the style id
 * picks the view class, the ad is attached and its exposure is reported. A click opens the item's
 * reclaim URL in the wallet web view and finishes the hosting activity.
 */
package com.huawei.wallet.ui.carddisplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.view.BandCardServiceView;
import com.huawei.nfc.carrera.ui.swipe.view.RefuleCardBaseView;
import com.huawei.nfc.carrera.ui.swipe.view.RefuleCardServiceSecondView;
import com.huawei.nfc.carrera.ui.swipe.view.RefuleCardServiceView;
import com.huawei.nfc.carrera.ui.swipe.view.SlidePaymentCodeView;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.card.service.CardServiceContainerView;
import com.huawei.wallet.card.service.SwipeServiceInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.recommendgoods.QueryRecommendGoodsCallBack;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.GoodsReclaimMethod;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.recommendgoods.server.ShowInfo;
import com.huawei.wallet.recommendgoods.server.StyleInfo;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class SmartAdManager implements QueryRecommendGoodsCallBack {
    public static final String logTag = "SmartAdManager";
    public static final String supportSwipeRecommendKey = "support_wallet_swipe_recommend";
    /**
     * Set by bindAd and read by the display and click paths, so it always refers to the most
     * recently bound view; a later bind redirects any pending load to the new view.
     */
    public View containerView;
    public Context context;
    public RecommendGoodsManager goodsManager;
    public String logPrefix;
    /**
     * Place names whose exposure this instance has already reported; reportExposure creates it on
     * first use.
     */
    public List<String> placeNameList;
    /**
     * Starts true and is only ever set to false, by checkSupportControl; bindAd does nothing once
     * it is false.
     */
    public boolean adEnabled = true;

    /**
     * Uses the app-wide context, so every view built here takes that context. The support check is
     * posted rather than run inline, so adEnabled can still be true for a bindAd call made right
     * after construction.
     */
    public SmartAdManager(String prefix) {
        logPrefix = prefix;
        context = BaseCommonContext.getContext();

        goodsManager = new RecommendGoodsManager(context);
        scheduleControlCheck();
    }

    @Override // com.huawei.wallet.recommendgoods.QueryRecommendGoodsCallBack
    public void onGoodsLoaded(List<GoodsMatchInfo> goodsMatchInfoList) {
        if (ListUtils.isEmpty(goodsMatchInfoList)) {
            logMessage("getData goodsMatchInfoList is null");
            return;
        }
        GoodsMatchInfo goodsMatchInfo = goodsMatchInfoList.get(0);
        if (goodsMatchInfo == null) {
            logMessage("getData goodsMatchInfo is null");
            return;
        }
        List<MatchGoodsInfo> loadedInfoList = goodsMatchInfo.getMatchGoodsInfo();
        if (ListUtils.isEmpty(loadedInfoList)) {
            logMessage("getData matchGoodsInfo is null");
            return;
        }
        MatchGoodsInfo matchGoodsInfo = loadedInfoList.get(0);
        if (matchGoodsInfo == null) {
            logMessage("getData matchGoodsInfo1 is null");
            return;
        }
        UIUtil.runOnUiThread(() -> {
            showAd(matchGoodsInfo, goodsMatchInfo);
        });
    }

    /**
     * Returns false for a null container, or when any direct child is already a
     * RefuleCardBaseView. This is what keeps each container to one ad across repeated binds and
     * loads. Nested children are not scanned.
     */
    public final boolean canAddAdView(ViewGroup container) {
        if (container == null) {
            return false;
        }
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child instanceof RefuleCardBaseView) {
                logMessage("current item already have adView");
                return false;
            }
        }
        return true;
    }

    /**
     * An unknown style id yields no view, and nothing is attached. A card-service container gets
     * the ad in slot 1 of its show view. A payment-code view gets a divider added to its icon list
     * first and then the ad. Any other container type gets nothing.
     */
    public final void addAdView(String styleId, MatchGoodsInfo matchGoodsInfo, GoodsMatchInfo goodsMatchInfo) {
        RefuleCardBaseView adView = createAdView(styleId, matchGoodsInfo, goodsMatchInfo);
        if (adView == null) {
            logMessage(styleId + " is not dealed");
            return;
        }
        View view = containerView;
        if (view instanceof CardServiceContainerView) {
            ((CardServiceContainerView) containerView).getCardServiceShowView().setCardServiceView(adView, 1);
        }
        View view2 = containerView;
        if (view2 instanceof SlidePaymentCodeView) {
            BandCardServiceView bandCardServiceView = ((SlidePaymentCodeView) containerView).getIconListView();
            bandCardServiceView.addServiceView(createDividerView());
            bandCardServiceView.addServiceView(adView);
        }
    }

    /**
     * Moves checkSupportControl off the caller's thread onto the location handler.
     */
    public final void scheduleControlCheck() {
        Handler handler = WalletHandlerManager.getInstance().getLocationHandler();
        handler.post(() -> {
            checkSupportControl();
        });
    }

    /**
     * "nearbyService" maps to RefuleCardServiceView and "nearbyServiceTwo" to
     * RefuleCardServiceSecondView; any other value, including null, returns null. The click
     * listener captures both match objects, so the click report uses the same GoodsMatchInfo that
     * was shown.
     */
    public final RefuleCardBaseView createAdView(String component, MatchGoodsInfo matchGoodsInfo, GoodsMatchInfo goodsMatchInfo) {
        RefuleCardBaseView adView = null;
        if (TextUtils.equals(component, "nearbyService")) {
            adView = new RefuleCardServiceView(context);
        } else if (TextUtils.equals(component, "nearbyServiceTwo")) {
            adView = new RefuleCardServiceSecondView(context);
        }
        if (adView == null) {
            return null;
        }
        adView.setData(matchGoodsInfo);
        adView.setOnClickListener(v -> {
            onAdClick(matchGoodsInfo, goodsMatchInfo, v);
        });
        return adView;
    }

    /**
     * Returns the group that canAddAdView scans: the card-service show view, or the
     * R.id.linear_icon layout in the payment-code icon list. It returns null for a missing or
     * unsupported container, which makes canAddAdView refuse.
     */
    public final ViewGroup getAdContainer() {
        View view = containerView;
        if (view instanceof CardServiceContainerView) {
            return ((CardServiceContainerView) containerView).getCardServiceShowView();
        }
        if (view instanceof SlidePaymentCodeView) {
            BandCardServiceView bandCardServiceView = ((SlidePaymentCodeView) containerView).getIconListView();
            return (ViewGroup) bandCardServiceView.findViewById(R.id.linear_icon);
        }
        return null;
    }

    /**
     * Never sets adEnabled back to true, so once an instance is disabled it stays disabled.
     */
    public final void checkSupportControl() {
        int supportVersionInt = PassUtil.getPassGroupSupportVersion(supportSwipeRecommendKey, context);
        // only 0 and -2 leave recommendations enabled
        if (supportVersionInt != 0 && supportVersionInt != -2) {
            logMessage("getData has SupportVersion control");
            adEnabled = false;
            return;
        }
        // Elder mode or a child account disables ads even when the support value allowed them.
        boolean onOtherPlatform = ElderModeUtil.isElderModeActive() || AccountComonUtil.isChildAccount();
        if (onOtherPlatform) {
            logMessage("getData but ElderMode and ChildAccount not to getData");
            adEnabled = false;
        }
    }

    /**
     * Builds a full-width divider whose height is 1 dp converted to pixels for the current screen.
     */
    public final View createDividerView() {
        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dividerWidth = Util.dpToPx(context, 1.0f);
        params.height = dividerWidth;
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#0FFFFFFF"));
        return divider;
    }

    @HAInstrumented
    public final void onAdClick(MatchGoodsInfo matchGoodsInfo, GoodsMatchInfo goodsMatchInfo, View view) {
        openReclaimUrl(matchGoodsInfo, goodsMatchInfo);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A repeated global click is dropped before any parsing. The showInfo JSON must parse, and
     * both the reclaim method and a non-empty URL must be present; otherwise nothing opens and
     * nothing is reported.
     */
    public final void openReclaimUrl(MatchGoodsInfo matchGoodsInfo, GoodsMatchInfo goodsMatchInfo) {
        if (WalletDoubleClickUtil.isRepeatGlobalClick()) {
            LogC.debugWithFlag(logTag, "dealRefuleSecondView is double click", false);
            return;
        }
        GoodsReclaimMethod method = matchGoodsInfo.getGoodsReclaimMethod();
        ShowInfo showInfo = StringUtil.fromJson(matchGoodsInfo.getShowInfo(), ShowInfo.class);
        if (method == null || showInfo == null) {
            LogC.info(logTag, "dealClick goodsReclaimMethod or showInfo is null");
            return;
        }
        String url = method.getReclaimUrl();
        if (TextUtils.isEmpty(url)) {
            LogC.info(logTag, "dealClick reclaimUrl is null");
            return;
        }
        // strip the "#h5/" prefix before loading in the web view
        if (url.startsWith("#h5/")) {
            url = url.substring(4);
        }
        Uri tempUri = Uri.parse(url);
        Uri.Builder tempUriBuilder = tempUri.buildUpon();
        // For example, "#h5/page" is cut to "page" and becomes "page?stationId=S&spId=P", using
        // the station and provider ids from showInfo.
        tempUriBuilder.appendQueryParameter("stationId", showInfo.getStationId());
        tempUriBuilder.appendQueryParameter("spId", showInfo.getSpId());
        String urlAppend = tempUriBuilder.toString();
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(urlAppend);
        intentData.setNeedAppendClientVersion(true);
        intentData.setBizName("wallet_refuel");
        intentData.setCanGoBack(true);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
        // The click is reported only after the web view launch is requested. If the container's
        // context is an Activity, that activity is then finished.
        RecommendGoodsReportUtil.reportGoodsMatch("RECOM_CLICK", goodsMatchInfo, 0);
        if (containerView.getContext() instanceof Activity) {
            ((Activity) containerView.getContext()).finish();
        }
    }

    /**
     * Deduplicates by place name per instance. The first ad shown for a place reports
     * RECOM_EXPOSE; later ads for the same place, even in another container, do not. A null place
     * name is stored and matched like any other value.
     */
    public final void reportExposure(GoodsMatchInfo goodsMatchInfo) {
        if (placeNameList == null) {
            LogC.info(logTag, "reportForUv placeList is null");
            placeNameList = new ArrayList<>();
        }
        if (placeNameList.contains(goodsMatchInfo.getPlaceName())) {
            LogC.info(logTag, "reportForUv placeList has  contains");
            return;
        }
        placeNameList.add(goodsMatchInfo.getPlaceName());
        RecommendGoodsReportUtil.reportGoodsMatch("RECOM_EXPOSE", goodsMatchInfo, 0);
    }

    /**
     * Runs on the location handler. A missing service info or an empty place name ends here with
     * only a log, so onGoodsLoaded is never called for that bind.
     */
    public final void requestGoodsByPlace(CardListItem card) {
        SwipeServiceInfo serviceInfo = CardServicUtil.getCardServiceInfo(context, card);
        if (serviceInfo == null) {
            logMessage("getData swipeServiceInfo is null");
            return;
        }
        String placeName = CardServicUtil.getCurrentCardPlaceName(serviceInfo);
        if (TextUtils.isEmpty(placeName)) {
            logMessage("getData placeName is null");
        } else {
            goodsManager.queryGoodsForPlaceCallback(placeName, this::onGoodsLoaded);
        }
    }

    public final void showAd(MatchGoodsInfo matchGoodsInfo, GoodsMatchInfo goodsMatchInfo) {
        showStyleAd(matchGoodsInfo, goodsMatchInfo);
    }

    /**
     * The container is checked again because another load may have added an ad since bindAd
     * checked it. The style JSON must parse and carry a non-empty style id. The exposure is
     * reported after addAdView returns.
     */
    public final void showStyleAd(MatchGoodsInfo matchGoodsInfo, GoodsMatchInfo goodsMatchInfo) {
        if (!canAddAdView(getAdContainer())) {
            return;
        }
        StyleInfo styleInfo = StringUtil.fromJson(matchGoodsInfo.getStyleInfo(), StyleInfo.class);
        if (styleInfo == null) {
            LogC.info(logTag, "showCompentInfo styleInfo is null");
            return;
        }
        if (TextUtils.isEmpty(styleInfo.getStyleId())) {
            LogC.info(logTag, "showCompentInfo styleInfo.getStyleId() is null");
            return;
        }
        LogC.info(logTag, "showCompentInfo styleInfo.getStyleId() is" + styleInfo.getStyleId());
        addAdView(styleInfo.getStyleId(), matchGoodsInfo, goodsMatchInfo);
        reportExposure(goodsMatchInfo);
    }

    /**
     * The container is checked before the query is posted, so a container that already holds an ad
     * costs no request.
     */
    public void bindAd(CardListItem card, View view) {
        if (!adEnabled) {
            return;
        }
        containerView = view;
        if (!canAddAdView(getAdContainer())) {
            return;
        }
        Handler handler = WalletHandlerManager.getInstance().getLocationHandler();
        handler.post(() -> {
            requestGoodsByPlace(card);
        });
    }

    /**
     * Prepends the prefix given to the constructor to every debug message.
     */
    public final void logMessage(String message) {
        LogC.debugWithFlag(logTag, logPrefix + message, false);
    }
}
