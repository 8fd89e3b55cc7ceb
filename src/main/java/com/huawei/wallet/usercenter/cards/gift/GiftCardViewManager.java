/*
 * Drives the gift card group view on a wallet page. The constructor finds and configures the view,
 * shows cached cards, registers a pass-change callback on a worker thread and checks supermarket
 * cards for missing subsidiary info. loadData builds a GiftDataManager whose callback hops to the
 * UI thread, stores the beans, pushes them to the view and re-caches them encrypted, which
 * preLoadView reads on a later construction. Pass-change notifications decide whether to reload.
 * release frees the data manager and unregisters the same callback object that was registered.
 */
package com.huawei.wallet.usercenter.cards.gift;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.pass.giftcard.clicklistener.GiftCardAddListener;
import com.huawei.wallet.pass.giftcard.clicklistener.GiftCardDetailListener;
import com.huawei.wallet.pass.giftcard.clicklistener.GiftCardListListener;
import com.huawei.wallet.pass.giftcard.presenter.GiftDataManager;
import com.huawei.wallet.pass.giftcard.presenter.mine.IGiftDataCallBack;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipForWebListener;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.mall.MembershipPassChangeListenerUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketSubsidiaryBean;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.cards.gift.clcik.GiftCardAddOnListener;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftCardViewManager {
    /**
     * Built once at class load from the server base URL; both the constructor and onScreenChanged
     * pass it to setTitle.
     */
    public static final String EMPTY_GIFT_IMAGE_URL = ServerConstant
            .getBaseUrl() + "/HiWallet/cloudRes/ic_empty_gift.png";

    public static final String TAG = "GiftCardViewManager";

    public CardGroupView cardGroupView;

    public Activity activity;

    public GiftDataManager giftDataManager;

    public boolean dataLoaded;

    public List<CardViewBean> cardViewBeans;

    public IPassManagerImpl passManager;

    /**
     * The same callback instance is handed to loadPassDataByIds and to unregisterPassCallback, so
     * release removes exactly what registration added.
     */
    public IPassDataCallback passDataCallback = passDataLists -> onGiftCardChanged(passDataLists);

    /**
     * groupViewId must name a CardGroupView inside view, or the cast fails. preLoadView runs last
     * because it reads the configured view and starts the background registration and subsidiary
     * check.
     */
    public GiftCardViewManager(Activity activity, View view, int groupViewId) {
        this.activity = activity;
        this.cardGroupView = (CardGroupView) view.findViewById(groupViewId);
        if (WidgetBuilder.isHonor()) {
            this.cardGroupView.setEmptyTopRightTitleColor(this.activity.getResources().getColor(
                    R.color.wallet_revision_theme_color));
        }
        this.cardGroupView
                .applyConfiguration(ConfigurationUtils.getConfiguration());
        this.cardGroupView.setTitle(EMPTY_GIFT_IMAGE_URL);
        preLoadView();
    }

    /**
     * Called from the dictionary lookup in queryHostUrl once the host is known; the guide path is
     * appended to the host to form the help page address.
     */
    public final void onHostUrlResolved(String url, String hostUrl) {
        String guideUrl = hostUrl + url;
        LogC.info(TAG, "queryHostUrl finish from dicItem ");
        reportHianalytics("queryHostUrl finish from dicItem : " + guideUrl);
        cardGroupView.setCardHelpListener(new MembershipForWebListener(activity,

                guideUrl,

                activity.getString(R.string.wallet_help)));
    }

    /**
     * Clears the view's current content first so the reload redraws it with strings in the new
     * language.
     */
    public void onLanguageChanged() {
        LogC.info(TAG, "languageChange");
        this.cardGroupView.onDestroyView();
        loadData();
    }

    public void loadData() {
        LogC.info(TAG, "loadData start");
        // Each call releases the previous giftDataManager before replacing it.
        if (giftDataManager != null) {
            giftDataManager.deReleaseData();
        }
        giftDataManager = new GiftDataManager(this.activity, new IGiftDataCallBack() {
            @Override
            public void onCardsLoaded(final List<CardViewBean> list) {
                // The loader's callback can arrive off the main thread, so view updates are posted
                // to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleLoadedCards(list);
                    }
                });
            }

            public final void handleLoadedCards(List<CardViewBean> list) {
                LogC.info(TAG, "loadData IGiftDataCallBack success list size : " + list.size());
                reportHianalytics("loadData IGiftDataCallBack success list size : " + list.size());
                // Order matters: the field is set before handleCardData reads it, and the same
                // list is then cached as JSON under the key preLoadView decrypts on the next
                // start.
                cardViewBeans = list;
                handleCardData();
                PreLoadLocalDataManager.getInstance().updateEncryptedCacheItem("key_gift_data_value",
                        WalletCacheGsonHelper.objectToJson(list));
            }

            @Override
            public void onError(int error) {
                LogC.info(TAG, "loadData IGiftDataCallBack fail errorCode : " + error);
                reportHianalytics("loadData IGiftDataCallBack fail errorCode : " + error);
            }
        });
        // The query listener is registered before loading starts, so results from this load can
        // reach the callback.
        this.giftDataManager.registerQueryListener();
        this.giftDataManager.loadData();
    }

    public void release() {
        if (giftDataManager != null) {
            giftDataManager.deReleaseData();
        }
        if (passManager != null) {
            passManager.unregisterPassCallback(passDataCallback);
        }
    }

    public void onScreenChanged(Configuration configuration) {
        LogC.info(TAG, "onScreenChanged");
        this.cardGroupView.applyConfiguration(configuration);
        // Re-applies the already held beans after the new configuration, without fetching data
        // again.
        handleCardData();
        this.cardGroupView.setTitle(EMPTY_GIFT_IMAGE_URL);
    }

    /*
     * Downloads missing subsidiary info for supermarket shopping cards.
     */
    public final void checkGiftAndSubInfoFromCards() {
        LogC.info(TAG, "checkGiftAndSubInfoFromCards start");
        // Uses a fresh pass manager rather than the passManager field, so this check does not
        // depend on registration having run.
        List<IPassData> cardsList = new IPassManagerImpl().listPassData("card_supermktShoppingcard");
        final Map<String, SwipeMarketSubsidiaryBean> subsidiaryBeanMap = MembershipPassUtils.buildSubsidiaryBeanMap(cardsList);
        if (!needToDownLoadSubInfo(cardsList, subsidiaryBeanMap)) {
            return;
        }

        downloadMissingSubInfo(cardsList, subsidiaryBeanMap);
    }

    // Compares the subsidiary count with the count of main cards (all cards minus subsidiaries).
    public final boolean needToDownLoadSubInfo(List<IPassData> cardsList, Map<String, SwipeMarketSubsidiaryBean> subsidiaryBeanMap) {
        int subSize = subsidiaryBeanMap.size();
        int diffSize = cardsList.size() - subsidiaryBeanMap.size();
        if (subSize >= diffSize) {
            LogC.info(TAG, "checkGiftAndSubInfoFromCards needToDownLoad false & [main-sub:equal] : " + diffSize);
            return false;
        }
        String message = "checkGiftAndSubInfoFromCards needToDownLoad true & [main-sub:difference] : " + diffSize + " # " + subSize + " [" + (diffSize - subSize) + "]";
        LogC.error(TAG, message);
        reportHianalytics(message);
        return true;
    }

    public final void downloadMissingSubInfo(final List<IPassData> cardsList, final Map<String, SwipeMarketSubsidiaryBean> subsidiaryBeanMap) {
        String threadName = TAG;
        // The list walk and the downloads it may start run on a pool thread, keeping them off the
        // caller's thread.
        ThreadPoolFactory.executeByType(10010, threadName, "judgeAndDownLoad", new WalletRunnable() {
            @Override
            public void run() {
                processPassList(cardsList, subsidiaryBeanMap);
            }
        });
    }

    public final void processPassList(List cardsList, Map subsidiaryBeanMap) {
        IPassData passData;
        for (int i = 0; i < cardsList.size(); i++) {
            passData = (IPassData) cardsList.get(i);
            setBeanAndDownLoad(passData, subsidiaryBeanMap);
        }
    }

    /**
     * Only acts on cards whose common field cardType is "0" and whose pass type is the one Walmart
     * server pass type. It only acts when the card number is not already a key in the subsidiary
     * map. Then it asks for the attached pass to be downloaded and held.
     */
    public final void setBeanAndDownLoad(IPassData passData, Map<String, SwipeMarketSubsidiaryBean> subsidiaryBeanMap) {
        if (passData == null) {
            LogC.error(TAG, "checkGiftAndSubInfoFromCards passData == null");
            return;
        }

        String passType = passData.getPassType();
        String id = passData.getPassId();
        if ("0".equals(WhiteCardUtils.getCommonFieldValueByPassType(passType, id, "cardType"))) {
            String cardNo = WhiteCardUtils.getCommonFieldValueByPassType(passType, id, "cardNo");
            String attachPassId = WhiteCardUtils.getCommonFieldValueByPassType(passType, id, "attachPassID");

            PassDataInfo passDataInfo = null;
            // Malformed pass JSON is only logged; passDataInfo stays null and the request is still
            // sent, just without a web service URL.
            try {
                passDataInfo = new Gson().fromJson(passData.getPassData(), PassDataInfo.class);
            } catch (JsonSyntaxException e) {
                LogC.info(TAG, "setBeanAndDownLoad catch JsonSyntaxException");
            }

            if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passType)
                    && !subsidiaryBeanMap.containsKey(cardNo)) {
                LogC.error(TAG, "checkGiftAndSubInfoFromCards miss SubInfo");
                reportHianalytics("checkGiftAndSubInfoFromCards miss SubInfo");
                PassDataInfo subDataInfo = new PassDataInfo();
                subDataInfo.setAuthorizationToken(GiftCardUtil.cfgUrl);
                if (passDataInfo != null) {
                    subDataInfo.setWebServiceURL(passDataInfo.getWebServiceURL());
                }
                subDataInfo.setPassTypeIdentifier(passType);
                // The subsidiary pass is identified by the attachPassID field read from the main
                // card.
                subDataInfo.setSerialNumber(attachPassId);
                GiftCardUtil.downLoadAndTrusteeship(activity, subDataInfo);
            }
        }
    }

    /**
     * Logged-in users get the real add, list and detail listeners. Otherwise all three actions
     * share GiftCardAddOnListener. The help link is resolved afterwards in both cases.
     */
    public void setClickListeners() {
        if (AccountManager.getInstance().isAccountLogin(this.activity)) {
            cardGroupView.setCardAddListener(new GiftCardAddListener(this.activity));
            cardGroupView.setCardMoreListener(new GiftCardListListener(this.activity, true));
            cardGroupView.setItemClickListener(new GiftCardDetailListener(this.activity));
        } else {
            cardGroupView.setCardAddListener(new GiftCardAddOnListener(this.activity));
            cardGroupView.setCardMoreListener(new GiftCardAddOnListener(this.activity));
            cardGroupView.setItemClickListener(new GiftCardAddOnListener(this.activity));
        }

        queryHostUrl();
    }

    public final void queryHostUrl() {
        final String url = "/vipCard_giftGuide/index.html";
        // A stored value is used straight away. If it is empty, the host is fetched asynchronously
        // and the help listener is set later in onHostUrlResolved.
        String guideUrl = CfgUrlManager.getInstance(this.activity).queryDicItemFromSp("wallet.url.contentcenter.h5");
        if (TextUtils.isEmpty(guideUrl)) {
            CfgUrlManager.getInstance(this.activity).queryDicItem("wallet.url.contentcenter.h5",
                    hostUrl -> onHostUrlResolved(url, hostUrl));
        } else {
            guideUrl = guideUrl + url;
            LogC.info(TAG, "queryHostUrl finish from class ");
            reportHianalytics("queryHostUrl finish from class : " + guideUrl);
            cardGroupView.setCardHelpListener(new MembershipForWebListener(this.activity,

                    guideUrl,

                    this.activity.getString(R.string.wallet_help)));
        }
    }

    /**
     * Besides toggling visibility, the result is stored as "1" or "0" under key_show_membership,
     * which preLoadView checks on the next construction to decide whether to show the area before
     * any business check runs.
     */
    public boolean showCardView(String businessId) {
        boolean isSupport = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("Membership_Card_New", businessId);
        LogC.info(TAG, "showCardView supportBusiness:" + isSupport);
        boolean isGiftViewShow = false;
        if (isSupport) {
            this.setGiftViewVisibility(View.VISIBLE);
            isGiftViewShow = true;
        } else {
            this.setGiftViewVisibility(View.GONE);
        }
        LogC.info(TAG, "showCardView supportBusiness # isGiftViewShow :" + isSupport + " # " + isGiftViewShow);
        reportHianalytics("showCardView supportBusiness # isGiftViewShow :" + isSupport + " # " + isGiftViewShow);
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_membership",
                isGiftViewShow ? "1" : "0");
        return isGiftViewShow;
    }

    public final void preLoadView() {
        if (PreLoadLocalDataManager.getInstance().isSupport("key_show_membership")) {
            LogC.info(TAG, "preLoadView begin setMembership visible");
            cardGroupView.setVisibility(View.VISIBLE);
            // Without storage permission no cache is read and an empty list is shown. This keeps
            // cardViewBeans non-null for handleCardData.
            if (WalletPermissionsUtil.hasStoragePermission()) {
                String cacheGiftStr = PreLoadLocalDataManager.getInstance().getDecryptedDataValue("key_gift_data_value");
                cardViewBeans = WalletCacheGsonHelper.jsonToCardViewBeanList(cacheGiftStr);
            } else {
                cardViewBeans = new ArrayList<>();
            }
            handleCardData();
        } else {
            LogC.infoWithFlag(TAG, "cardpackage gift card area : isSupport is false", false);
        }
        registerGiftCardChangeListener();
        checkGiftAndSubInfoFromCards();
    }

    public final void registerGiftCardChangeListener() {
        LogC.info(TAG, "setOnGiftCardChangeListener start");
        // The field is assigned before the task is queued, so both the background task and release
        // see the same manager.
        passManager = new IPassManagerImpl();
        ThreadPoolFactory.executeByType(10010, TAG,
                "setOnGiftCardChangeListener", new WalletRunnable() {
                    @Override
                    public void run() {
                        List<String> passTypeList = new ArrayList<>();
                        passTypeList.add("card_supermktShoppingcard");
                        passManager.loadPassDataByIds(passTypeList, passDataCallback);
                    }
                });
    }

    /**
     * A buy or delete flag forces a reload on every notification. Otherwise, when a gift card
     * exists, only the first such notification loads, because dataLoaded stays true afterwards.
     * With no flags and no gift card, nothing happens.
     */
    public final void onGiftCardChanged(List list) {
        boolean giftCardChangeBuy = MembershipPassChangeListenerUtil.getInstance().getPassChanged();
        boolean giftCardChangeDelete = MembershipPassChangeListenerUtil.getInstance().getCardChanged();
        LogC.info(TAG, "setOnGiftCardChangeListener notifyResult buy # delete flag : " + giftCardChangeBuy + " # " + giftCardChangeDelete);
        if (giftCardChangeBuy || giftCardChangeDelete) {
            LogC.info(TAG, "setOnGiftCardChangeListener notifyResult reLoadData");
            loadData();
        } else if (MembershipDataManager.isExistGiftCard(activity, false)) {
            LogC.info(TAG, "setOnGiftCardChangeListener notifyResult existGiftCard : true");
            if (!dataLoaded) {
                LogC.info(TAG, "setOnGiftCardChangeListener notifyResult loadData");
                loadData();
                dataLoaded = true;
            }
        } else {
            LogC.info(TAG, "setOnGiftCardChangeListener notifyResult existGiftCard : false");
        }
    }

    /**
     * A null list, for example one that cached JSON failed to produce, is logged and reported, and
     * the view keeps whatever it showed before.
     */
    public final void handleCardData() {
        if (cardViewBeans != null) {
            LogC.infoWithFlag(TAG, "handleCardData listReturn.size() is " + cardViewBeans.size(), false);
            this.cardGroupView.setDataList(cardViewBeans);
        } else {
            LogC.error(TAG, "handleCardData listReturn == null");
            reportHianalytics("handleCardData listReturn == null");
        }
    }

    public void setGiftViewVisibility(int visibility) {
        if (this.cardGroupView != null) {
            this.cardGroupView.setVisibility(visibility);
        }
    }

    /**
     * Every report goes under one event key with the class tag prefixed, so all messages from this
     * manager can be grouped together.
     */
    public static void reportHianalytics(String string) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_gift_main_page_info", TAG + " : " + string);
    }
}
