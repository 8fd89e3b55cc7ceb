package com.huawei.wallet.card.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCommonCardComponentView;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.pps.manager.PpsAdsManager;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.notification.SwipeCardNotificationManager;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.util.RechargeComponentUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardServiceOperate
{
    private static final String DOT_VALUE_HAG_EXPRESS = "1";

    private static final String HAS_ICON_DATA_KEY = "has_icon_data_key";

    private static final String HAS_MORE_ICON = "1";

    /**
     * Used as the task name for the thread pool; the log calls pass the same text as a literal.
     */
    public static final String TAG = "CardServiceViewOperate";

    /**
     * The view most recently created inside addCardService's callback; showCardServiceView copies
     * it into mComponentView.
     */
    private CardServiceComponentView cardServiceComponentView;

    /**
     * Transport card balance, written on worker threads by loadTransportcardCardServiceData and
     * updateCardBalance, shown in the recharge head and passed on when recharge is clicked.
     */
    private String mBalance;

    /**
     * Host activity. When it is a SwipeActivity, its SwipeVariable decides whether data loads
     * without animation. releaseListener clears it.
     */
    private Activity mContext;

    /**
     * Assigned in showCardServiceView before any icon data is requested, so the head and icon
     * handlers reached from there find it set; dealBannerResult still checks it because
     * showBannerData is public.
     */
    private CardServiceComponentView mComponentView;

    private String mCurrentCardType;

    /**
     * Main service name from CardServicUtil; loadCardServiceData acts only on "key",
     * "transportcard" and "medicareCard".
     */
    private String mCurrentMainService;

    private CardDisplayManager mDisplayManager;

    private CardListItem mItem;

    /**
     * Express message key from SwipeCardUtils.getCurrentCardGroupKey; checkMessages treats an
     * empty value or "0" as no message.
     */
    private String mMessages;

    /**
     * Computed together with mBalance and passed to showRecharge so the recharge head can drop its
     * button.
     */
    private boolean mNeedHideRechargeBtn;

    /**
     * Service configuration (top component, icon flags, minimum version) for the current card; it
     * is null until showCardService loads it.
     */
    private SwipeServiceInfo mSwipeServiceInfo;

    /**
     * True until the first banner render, and again after isStateChanged(true); while true,
     * banners load without animation unless the user triggered the change.
     */
    private boolean isLoadBannerFirst = true;

    /**
     * Same role as isLoadBannerFirst, for the icon list; dealDataResult also forces it to true
     * around the second render that adds ads.
     */
    private boolean isLoadIconFirst = true;

    /**
     * Last SwipeVariable read from the SwipeActivity; isStateChanged clears its user-operation
     * flag.
     */
    private SwipeVariable swipeVariable = null;

    public CardServiceOperate(Activity context)
    {
        mContext = context;
    }

    /**
     * Runs on the UI thread. It hides the service area when configuration is missing, when tips
     * cannot be shown during a swipe, or when a medicare card already shows the fingerprint tip.
     * Otherwise it asks the display manager for its container, builds a new component view there
     * and hands it to showCardServiceView.
     */
    private void addCardService(final SwipeServiceInfo swipeServiceInfo)
    {
        if (mDisplayManager == null)
        {
            LogC.infoWithFlag("CardServiceViewOperate", "addCardService mDisplayManager is null", false);
            return;
        }
        if (swipeServiceInfo == null)
        {
            LogC.infoWithFlag("CardServiceViewOperate", "addCardService mSwipeServiceInfo is null", false);
            mDisplayManager.hideCardServiceAndIcons();
            return;
        }
        if (!SwipeResultUtil.canShowTips())
        {
            LogC.infoWithFlag("CardServiceViewOperate", "do not need open card service while swiping card", false);
            mDisplayManager.hideCardServiceAndIcons();
            return;
        }
        if (TextUtils.equals(mCurrentMainService, "medicareCard") && isExistFpTip())
        {
            LogC.infoWithFlag("CardServiceViewOperate", "medicareCard show fpTips do not show cardService.", false);
            mDisplayManager.hideCardServiceAndIcons();
            return;
        }
        // A missing or unparsable minimum version becomes -1, so the check passes for any
        // non-negative version code. For example, minimum "200" with current 199 skips the whole
        // block and hides nothing.
        String minWalletVersion = swipeServiceInfo.getMinWalletVersion();
        LogC.info("CardServiceViewOperate", "addCardService minWalletVersion = " +minWalletVersion);
        int currentVersion = PackageUtil.getVersionCode(mContext);
        LogC.info("CardServiceViewOperate", "addCardService currentVersion = " + currentVersion);
        if (currentVersion >= StringUtil.parseInt(minWalletVersion, -1))
        {
            LogC.infoWithFlag("CardServiceViewOperate", "addCardService start", false);
            mDisplayManager.addCardServiceView((ViewGroup context) ->
            {
                LogC.infoWithFlag("CardServiceViewOperate", "addCardService addCardServiceView", false);
                // Removes only the first existing CardServiceComponentView, so repeated calls
                // replace the area instead of stacking views.
                int i = 0;
                while (i < context.getChildCount())
                {
                    final View child = context.getChildAt(i);
                    if (child instanceof CardServiceComponentView)
                    {
                        context.removeView(child);
                        break;
                    }
                    i = i + 1;
                }

                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardServiceComponentView = new CardServiceComponentView(mContext);
                cardServiceComponentView.setLayoutParams(layoutParams);
                cardServiceComponentView.setAccessCard(isNewStyle());

                // Only a SwipeCommonCardComponentView container gets the view inserted at index 0
                // with its background hidden; for any other container the view is still filled in
                // but not attached here.
                if ((context instanceof SwipeCommonCardComponentView))
                {
                    LogC.infoWithFlag("CardServiceViewOperate", "addCardService setCardServiceView", false);
                    SwipeCommonCardComponentView mAccessComponentView =
                            (SwipeCommonCardComponentView) context;
                    mAccessComponentView.setBackgroundHidden(mContext, true);
                    mAccessComponentView.setCardServiceView(cardServiceComponentView, 0);
                }
                showCardServiceView(cardServiceComponentView, swipeServiceInfo);
            });
        }
    }

    /**
     * Returns true for a non-empty message other than "0"; for example "3" gives true, while "0"
     * or null gives false.
     */
    private static boolean checkMessages(String paramString)
    {
        return (!StringUtil.isEmpty(paramString, true)) && (!TextUtils.equals(paramString, "0"));
    }

    /**
     * Called from worker threads through showBannerData, so the rendering is posted to the UI
     * thread.
     */
    private void dealBannerResult(List<CardIconBean> list)
    {
        LogC.info("CardServiceViewOperate", "setBanner data start");
        UIUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mComponentView == null)
                {
                    return;
                }
                boolean isNeedLoading = false;
                boolean isFromAppExternal = false;
                boolean isUserOperation = false;
                if (mContext!= null && (mContext instanceof SwipeActivity)) {
                    swipeVariable = ((SwipeActivity) mContext).getSwipeVariable();
                    isUserOperation = swipeVariable != null && swipeVariable.isUserOperation();
                    isFromAppExternal = swipeVariable != null && SwipeVariableUtil.isAutoTriggerType(swipeVariable.getJumpFromSrc());
                }
                // Load without animation on the first load or an external jump, unless the user triggered it
                isNeedLoading = (isLoadBannerFirst || isFromAppExternal) && !isUserOperation;
                LogC.info("CardServiceViewOperate", "dealBannerResult,needLoadDataNoAnimation: " + isNeedLoading);
                mComponentView.setBannerData(mContext, mCurrentMainService, list, isNeedLoading);
                // After the first render, later banner loads animate until isStateChanged(true)
                // sets the flag again.
                isLoadBannerFirst = false;
                // While a head component is visible, the display manager's state is left as the
                // head handling set it.
                if (mComponentView.isShowExpress() || mComponentView.isShowRecharge())
                {
                    return;
                }
                if (mDisplayManager != null)
                {
                    // New-style cards (see isNewStyle) show the whole service area; other cards
                    // only show its background.
                    if (isNewStyle()) {
                        mDisplayManager.showCardService();
                    } else {
                        mDisplayManager.showCardServiceBg();
                    }
                }
            }
        });
    }

    /**
     * Renders in two passes. The first immediately draws the head and the icons with an empty ad
     * map. The second fetches PPS ads for the same list on a worker thread and, only if any come
     * back, redraws the icons with them. The list must be non-null because its size is read at
     * once; the error path passes an empty list.
     */
    private void dealDataResult(SwipeServiceInfo swipeServiceInfo, final List<CardIconBean> list)
    {
        LogC.info("CardServiceViewOperate", "dealDataResult: beans size=" + list.size());

        final SwipeServiceInfo serviceInfo = swipeServiceInfo;
        UIUtil.runOnUiThread(() -> {
            handleHeadResult(serviceInfo, mItem);
            handleIconResult(serviceInfo, list, new HashMap<>());
        });

        ThreadPoolFactory.executeByType(10010,
                TAG,
                "dealDataResult",
                (WalletRunnable) () -> {
                    Map<String, List<INativeAd>> infoList = PpsAdsManager.getPpsAds(list);
                    UIUtil.runOnUiThread(() -> {
                        if (!infoList.isEmpty()) {
                            // Forcing the flag lets the ad re-render load without animation unless
                            // the user caused it; clearing it afterwards restores the normal
                            // state.
                            isLoadIconFirst = true;
                            handleIconResult(serviceInfo, list, infoList);
                            isLoadIconFirst = false;
                        }
                    });
                });
    }

    /**
     * True means the icon list is hidden: handleIconResult shows icons only when this is false. It
     * returns true only for group 6 cards with one of seven issuer IDs. For example, group 6 with
     * "key_car" gives true, while group 4 with "key_household" gives false.
     */
    private boolean filterIconShowKeys()
    {
        if (mItem == null) {
            return false;
        }
        // Some key cards of group 6 do not show the function icons
        if (mItem.getCardGroup() != 6) {
            return false;
        }
        if (TextUtils.equals(mItem.getIssuerId(), "key_stdcar")) {
            return true;
        }
        if (TextUtils.equals(mItem.getIssuerId(), "key_car")) {
            return true;
        }
        if (TextUtils.equals(mItem.getIssuerId(), "key_ccccar")) {
            return true;
        }
        if (TextUtils.equals(mItem.getIssuerId(), "key_household")) {
            return true;
        }
        if (TextUtils.equals(mItem.getIssuerId(), "key_hwhousehold")) {
            return true;
        }
        if (TextUtils.equals(mItem.getIssuerId(), "key_parkcard")) {
            return true;
        }
        if (TextUtils.equals(mItem.getIssuerId(), "key_device")) {
            return true;
        }
        return false;
    }

    /**
     * Loads icon and banner lists on the worker pool. The callbacks move filtering to the pool
     * again before rendering: banners go to dealBannerResult, icons go to dealDataResult, and an
     * error renders with an empty icon list.
     */
    private void getIconData(final SwipeServiceInfo swipeServiceInfo)
    {
        ThreadPoolFactory.executeByType(10010, TAG, "getIconData", () -> {
            LogC.infoWithFlag("CardServiceViewOperate", "getIconData thread start", false);
            LoadIconListUtil.loadServiceCardIcon(mContext, LoadIconListUtil.getServiceCard(), mCurrentMainService,
                    mCurrentCardType, new LoadIconListUtil.ILoadIconDataCallBack() {
                        @Override
                        public void loadBannerData(final List<CardIconBean> list)
                        {
                            // An empty banner result returns here and leaves the current banner
                            // untouched.
                            if (ListUtils.isEmpty(list)) {
                                LogC.infoWithFlag("CardServiceViewOperate", "loadSwipeData loadBannerData is null", false);
                                return;
                            }
                            ThreadPoolFactory.executeByType(10010, TAG, "loadBannerData", () -> {
                                        LogC.infoWithFlag("CardServiceViewOperate", "loadSwipeData loadBannerData success", false);
                                        SwipeCardUtils.filterBannerData(mContext, mItem, mCurrentCardType, list);
                                        showBannerData(list);
                                    });
                        }

                        @Override
                        public void loadIconData(final List<CardIconBean> list)
                        {
                            LogC.infoWithFlag("CardServiceViewOperate", "loadSwipeData loadIconData success", false);
                            ThreadPoolFactory.executeByType(10010, TAG, "loadIconData", () -> {
                                                SwipeCardUtils.filterAccessData(mContext, mItem, mCurrentCardType, list);
                                                SwipeCardUtils.filterBannerData(mContext, mItem, mCurrentCardType, list);
                                                // When no group key is cached, an express query is
                                                // started and mMessages stays null for this render.
                                                mMessages = SwipeCardUtils.getCurrentCardGroupKey();
                                                if (mMessages == null) {
                                                    SwipeCardUtils.queryExpressMsg(mContext, mItem);
                                                }
                                                showIconData(list, swipeServiceInfo);
                                    });
                        }

                        @Override
                        public void loadIconError(String paramString)
                        {
                            LogC.infoWithFlag("CardServiceViewOperate", "loadSwipeData loadIconError error", false);
                            // An empty list still runs the head rendering, and handleIconResult
                            // then hides the icon list.
                            List<CardIconBean> arrayList = new ArrayList<>();
                            dealDataResult(swipeServiceInfo, arrayList);
                        }
                    });
        });
    }

    /**
     * Picks the head from the configured top component: "1" shows express when extended service is
     * open, "2" shows recharge, and anything else hides the head. The express background appears
     * only if showExpress actually made express visible.
     */
    private void handleHeadResult(final SwipeServiceInfo swipeServiceInfo, final CardListItem cardListItem)
    {
        if (mDisplayManager == null)
        {
            LogC.infoWithFlag("CardServiceViewOperate", "handleHeadResult mDisplayManager is null", false);
            return;
        }

        if (swipeServiceInfo == null)
        {
            LogC.infoWithFlag("CardServiceViewOperate", "handleHeadResult swipeServiceInfo is null return", false);
            mDisplayManager.hideCardServiceAndIcons();
            return;
        }
        String showTopComponent = swipeServiceInfo.getTopComponent();
        if (isExpress(showTopComponent))
        {
            mComponentView.showExpress(mMessages);
            if (mComponentView.isShowExpress()) {
                mDisplayManager.showCardServiceBg();
            }
        }
        else if (TextUtils.equals(showTopComponent, "2"))
        {
            mComponentView.showRecharge(mBalance, mNeedHideRechargeBtn);
            mDisplayManager.showCardServiceBg();
        }
        else
        {
            mComponentView.hideHeadComponent();
        }
    }

    /**
     * Shows icons only when isShowIcon is "1" and filterIconShowKeys is false; hasMore is true
     * only for "1". When icons are hidden or empty, the display manager's icon area is hidden only
     * if no head component is visible, so a shown express or recharge head keeps its area.
     */
    private void handleIconResult(SwipeServiceInfo swipeServiceInfo, List<CardIconBean> list, Map<String, List<INativeAd>> icon)
    {
        if (swipeServiceInfo == null)
        {
            LogC.infoWithFlag("CardServiceViewOperate", "handleIconResult swipeServiceInfo is null return", false);
            mComponentView.hideIconList();
            return;
        }
        String isShowIcon = swipeServiceInfo.getIsShowIcon();
        boolean hasMore = TextUtils.equals(swipeServiceInfo.getHasMoreIcon(), "1");
        boolean showKeys = filterIconShowKeys();
        if ((TextUtils.equals(isShowIcon, "1")) && (!showKeys))
        {
            if (ListUtils.isEmpty(list))
            {
                mComponentView.hideIconList();
                if ((!mComponentView.isShowExpress()) && (!mComponentView.isShowRecharge()))
                {
                    if (mDisplayManager == null) {
                        return;
                    }
                    mDisplayManager.hideIconList();
                }
            }
            else
            {
                boolean isNeedLoading = false;
                boolean isFromAppExternal = false;
                boolean isUserOperation = false;
                if (mContext!= null && (mContext instanceof SwipeActivity)) {
                    swipeVariable = ((SwipeActivity) mContext).getSwipeVariable();
                    isUserOperation = swipeVariable != null && swipeVariable.isUserOperation();
                    isFromAppExternal = swipeVariable != null && SwipeVariableUtil.isAutoTriggerType(swipeVariable.getJumpFromSrc());
                }
                // Load without animation on the first load or an external jump, unless the user triggered it
                isNeedLoading = (isLoadIconFirst || isFromAppExternal) && !isUserOperation;
                LogC.info("CardServiceViewOperate", "setIcon data start,needLoadDataNoAnimation: " + isNeedLoading +
                        ",isLoadIconFirst: " + isLoadIconFirst + " isFromAppExternal " + isFromAppExternal
                        + " isUserTag:" + !isUserOperation);
                // The list is made visible before data is set. The icon map carries the PPS ads
                // keyed for these beans, or is empty on the first pass.
                mComponentView.showIconList();

                mComponentView.setIconData(mCurrentMainService, mCurrentCardType, "", hasMore, list, icon, isNeedLoading);
                isLoadIconFirst = false;
                if ((mComponentView.isShowExpress()) || (mComponentView.isShowRecharge())) {
                    return;
                }
                if (mDisplayManager != null)
                {
                    if (isNewStyle()) {
                        mDisplayManager.showCardService();
                    } else {
                        mDisplayManager.showCardServiceBg();
                    }
                }
            }
        }
        else
        {
            mComponentView.hideIconList();
            if ((mComponentView.isShowExpress()) || (mComponentView.isShowRecharge())) {
                return;
            }
            if (mDisplayManager != null) {
                mDisplayManager.hideIconList();
            }
        }
    }

    /**
     * True for group 4 cards or issuer "key_household". A group 4 card never reads the issuer ID
     * because of short-circuit evaluation. A true result also stores is_show_express=true in user
     * preferences.
     */
    private boolean isAccessAndHousehold(CardListItem cardListItem)
    {
        if (cardListItem != null)
        {
            if ((cardListItem.getCardGroup() != 4) && (!cardListItem.getIssuerId().equals("key_household"))) {
                return false;
            } else {
                UserCenterPreferences.getInstance(mContext).putBoolean("is_show_express", true);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the card service view holds a visible card_fp_verify_tips text view;
     * addCardService uses it to keep medicare service content from covering that tip.
     */
    private boolean isExistFpTip()
    {
        boolean isExistFpTip = false;
        if (mDisplayManager != null)
        {
            View cardServiceView = mDisplayManager.getCardServiceView();
            if (cardServiceView != null) {
                TextView fpTipsView = (TextView)cardServiceView.findViewById(R.id.card_fp_verify_tips);
                if (fpTipsView != null && fpTipsView.getVisibility() == View.VISIBLE) {
                    isExistFpTip = true;
                }
            }
        }
        return isExistFpTip;
    }

    /**
     * New style means card group 4 or 43, or group 6 with the WeLink e-card pass type. It selects
     * the access-card layout and whether showCardService or showCardServiceBg is used.
     */
    private boolean isNewStyle() {
        return mItem != null && (
                mItem.getCardGroup() == 4 ||
                mItem.getCardGroup() == 43 ||
                        (mItem.getCardGroup() == 6 && TextUtils.equals(mItem.getWhitePassTypeID(), "hwpass.huawei.welink.pass.ecard")));
    }

    /**
     * Cards other than the super access type pass directly. A super access card passes only when
     * the TA finds it by AID and its status equals 2.
     */
    private boolean isSuperAccessAndActivated(CardListItem mItem)
    {
        if (TextUtils.equals(mCurrentCardType, "hwpass.pass.superaccesscard")) {
            BaseCardInfo cardInfo =WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(mItem.getAid());
            if (cardInfo == null) {
                LogC.errorWithFlagRaw("CardServiceViewOperate", "isSuperAccessAndActivated taCardInfo is null", false);
                return false;
            }
            if (cardInfo.getCardStatus() != 2)
            {
                return false;
            }
        }
        return true;
    }

    private boolean isSuperAccessCard()
    {
        return TextUtils.equals(mCurrentCardType, "hwpass.pass.superaccesscard");
    }

    private boolean isWeLinkOneCardKey(CardListItem mItem) {
        return TextUtils.equals(mItem.getWhitePassTypeID(), "hwpass.huawei.welink.pass.ecard");
    }

    /**
     * Continues only for an activated card (see isSuperAccessAndActivated) whose configuration
     * enables express or icons, then posts addCardService to the UI thread because this may run on
     * a worker thread.
     */
    private void loadAccessCardServiceData()
    {
        LogC.infoWithFlag("CardServiceViewOperate", "loadAccessCardServiceData", false);
        if (!isSuperAccessAndActivated(mItem))
        {
            LogC.infoWithFlag("CardServiceViewOperate", "loadAccessCardServiceData current card is not superAccessCard or not Activate", false);
            return;
        }
        boolean isConfigureOk = (CardServicUtil.configureExpress(mSwipeServiceInfo) || CardServicUtil.configureIcon(mSwipeServiceInfo));

        if (!isConfigureOk)
        {
            return;
        }
        UIUtil.runOnUiThread(() -> addCardService(mSwipeServiceInfo));
    }

    /**
     * May run on the UI thread or on the worker thread started by showCardService. The main
     * service value selects the loader, so a card whose main service matches none of the three
     * names gets no service area.
     */
    private void loadCardServiceData()
    {
        if (mSwipeServiceInfo == null) {
            return;
        }
        if (TextUtils.equals(mCurrentMainService, "key") && (isAccessAndHousehold(mItem) || isWeLinkOneCardKey(mItem))) {
            loadAccessCardServiceData();
        }
        if (TextUtils.equals(mCurrentMainService, "transportcard")) {
            loadTransportcardCardServiceData();
        }
        if (TextUtils.equals(mCurrentMainService, "medicareCard")) {
            UIUtil.runOnUiThread(() -> addCardService(mSwipeServiceInfo));
        }
    }

    /**
     * The configuration check and both balance queries run on the worker pool; only addCardService
     * is posted back to the UI thread, after mBalance and mNeedHideRechargeBtn are set.
     */
    private void loadTransportcardCardServiceData()
    {
        LogC.infoWithFlag("CardServiceViewOperate", "loadTransportcardCardServiceData", false);

        ThreadPoolFactory.executeByType(10010, TAG, "loadTransportcardCardServiceData",
                () -> {
                    if (!CardServicUtil.configureRecharge(mSwipeServiceInfo)) {
                        LogC.infoWithFlag("CardServiceViewOperate", "loadTransportcardCardServiceData configureRecharge is false", false);
                        return;
                    }
                    LogC.infoWithFlag("CardServiceViewOperate", "loadSwipeData queryTransportationCardBalance", false);
                    mBalance = RechargeComponentUtil.getInstance().getTransportationCardBalance(mItem, mContext);
                    mNeedHideRechargeBtn = RechargeComponentUtil.getInstance().isNeedHideRechargeBtn(mContext, mItem);
                    UIUtil.runOnUiThread(() -> addCardService(mSwipeServiceInfo));
                });
    }

    private void setLintener()
    {
        // Express click reports an analytics event and opens the intent built by the notification
        // manager; recharge click starts recharge with the cached balance.
        mComponentView.setListener(new CardServiceComponentView.ComponentClickListener() {
            @Override
            public void expressClick()
            {
                LogC.infoWithFlag("CardServiceViewOperate", "expressClick", false);
                SwipeHianalyticsUtil.reportCardServiceMessage(
                        mContext,
                        mCurrentMainService,
                        mCurrentCardType,
                        "1");
                SwipeCardNotificationManager swipeCardNotificationManager = new SwipeCardNotificationManager(mContext);
                Intent intent = swipeCardNotificationManager.createAvailableIntent();
                SafeStartActivityUtil.startActivityPlain(mContext, new SafeIntent(intent));
            }

            @Override
            public void rechargeClick()
            {
                LogC.infoWithFlag("CardServiceViewOperate", "rechargeClick", false);
                RechargeComponentUtil.getInstance().startRecharge(mContext, mItem, mBalance);
            }
        });
    }

    /**
     * For a group 4 card whose product ID matches the current one, it reuses the cached icons when
     * a valid express message exists; every other case loads fresh data through getIconData.
     */
    private void showCardServiceView(CardServiceComponentView cardServiceComponentView, SwipeServiceInfo swipeServiceInfo)
    {
        mComponentView = cardServiceComponentView;
        setLintener();
        if ((mItem != null) && (mItem.getCardGroup() == 4) && (TextUtils.equals(mItem.getProductId(), SwipeCardUtils.getCurrentProductId())))
        {
            if (CardServicUtil.configureExpress(mSwipeServiceInfo))
            {
                LogC.infoWithFlag("CardServiceViewOperate", "showCardServiceView configureExpress is true", false);
                // mMessages is refreshed only when express is configured; otherwise the value kept
                // from an earlier call is what checkMessages tests.
                mMessages = SwipeCardUtils.getCurrentCardGroupKey();
            }
            if (checkMessages(mMessages))
            {
                List<CardIconBean> cardIconCache = SwipeCardUtils.getCardIconCache();
                showIconData(cardIconCache, swipeServiceInfo);
            }
            else
            {
                getIconData(swipeServiceInfo);
            }
        }
        else
        {
            getIconData(swipeServiceInfo);
        }
    }

    private void showIconData(List<CardIconBean> list, SwipeServiceInfo swipeServiceInfo) {
        dealDataResult(swipeServiceInfo, list);
    }

    /**
     * Express applies only when the top component is "1" and extended service is open.
     */
    public boolean isExpress(String showTopComponent)
    {
        return (TextUtils.equals(showTopComponent, "1")) && (ExtendServiceUtil.getInstance(mContext).isExtendServiceOpen());
    }

    /**
     * A state change resets both first-load flags and clears the user-operation mark, so the next
     * banner and icon renders load without animation.
     */
    public void isStateChanged(boolean changed)
    {
        LogC.info("CardServiceViewOperate", "isStateChanged " + changed);
        if (changed) {
            if (swipeVariable != null) {
                swipeVariable.setUserOperation(false);
            }
            isLoadBannerFirst = true;
            isLoadIconFirst = true;
        }
    }

    /**
     * After this call addCardService and the head handler return early, since the display manager
     * is null. Pending worker tasks may still read the cleared context.
     */
    public void releaseListener()
    {
        if (mComponentView != null) {
            mComponentView.releaseListener();
        }
        if (mDisplayManager != null) {
            mDisplayManager = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    public void setDisplayManager(CardDisplayManager cardDisplayManager)
    {
        mDisplayManager = cardDisplayManager;
    }

    /**
     * Public entry that may be called from any thread; rendering is posted to the UI thread.
     */
    public void showBannerData(List<CardIconBean> list)
    {
        dealBannerResult(list);
    }

    /**
     * Does nothing for a null card or for a group 4 card on a child account. Otherwise it stores
     * the card state, and when no service configuration is cached it loads one on the worker pool
     * before branching.
     */
    public void showCardService(CardListItem cardListItem)
    {
        if (cardListItem == null)
        {
            LogC.infoWithFlag("CardServiceViewOperate", "showCardService item error", false);
            return;
        }
        if ((cardListItem.getCardGroup() == 4) && (AccountComonUtil.isChildAccount())) {
            return;
        }
        mItem = cardListItem;
        mCurrentMainService = CardServicUtil.getCurrentMainService(mItem);
        mCurrentCardType = CardServicUtil.getCurrentCardType(mContext, mItem);
        mSwipeServiceInfo = SwipeCardUtils.getSwipeServiceInfo();

        if (mSwipeServiceInfo == null)
        {
            ThreadPoolFactory.executeByType(10010, TAG, "loadCardServiceData",
                    () -> {
                        mSwipeServiceInfo = CardServicUtil.getCardServiceInfo(mContext, mItem);
                        loadCardServiceData();
                    });
            return;
        }
        loadCardServiceData();
    }

    /**
     * Refreshes only an existing service area: the balance is fetched on the worker pool and the
     * view is updated on the UI thread. The log line is written on every call.
     */
    public void updateCardBalance(CardListItem cardListItem)
    {
        LogC.infoWithFlag("CardServiceViewOperate", "updateCardBalance = error -> mComponentView == null " + (mComponentView == null), false);
        if (mComponentView != null)
        {
            ThreadPoolFactory.executeByType(10010, TAG, "updateCardBalance",
                    () -> {
                        mBalance = RechargeComponentUtil.getInstance()
                                .getTransportationCardBalance(cardListItem, mContext);
                        UIUtil.runOnUiThread(() ->
                                mComponentView.updateBalance(mBalance));
                    });
        }
    }
}
