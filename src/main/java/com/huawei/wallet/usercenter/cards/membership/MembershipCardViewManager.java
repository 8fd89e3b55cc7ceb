/*
 * Runs the membership card area of the wallet main page. It loads cards through
 * MembershipDataManager, filters and sorts them, then hands them to the CardGroupView and the
 * registered callback. It also keeps an encrypted cache of that list, so the next start can show
 * cards before loading finishes. Control flows from loadData to loadPass, then to
 * MembershipDataCallBack.onCardsLoaded, which stores cardList and calls reloadMembership and
 * loadMembership. Separately, preLoadView shows cached cards, registers the gift card listener and
 * starts a background check of main and sub shopping cards. The nested listener classes hold only
 * weak references, and unregisterListeners is what detaches them from the repository and account
 * manager.
 */
package com.huawei.wallet.usercenter.cards.membership;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.AccessCardRepository;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.account.AccountInfoListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardAddListener;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardDetailListener;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardListListener;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipForWebListener;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.common.util.MembershipCommonUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.util.NFCMemberUtil;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.pass.membership.mall.MembershipPassChangeListenerUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.PassServerTrusteeshipOperator;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketSubsidiaryBean;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.cards.membership.clcik.MembershipCardAddOnListener;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MembershipCardViewManager {
    public static final String TAG = "MembershipCardViewManager";
    /**
     * Built once when the class loads, from the server base URL. It is passed to
     * cardGroupView.setTitle in the constructor and again in onScreenChanged after each
     * applyConfiguration.
     */
    public static final String EMPTY_MEMBERSHIP_ICON_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_membership.png";
    public Activity activity;

    public IPassManagerImpl passManager;

    public IMembershipDataCallBack callBack;

    public CardGroupView cardGroupView;

    /**
     * Raw list from the last successful load, set by onCardsLoaded. It stays null until a load
     * succeeds, and loadMembership treats null as "nothing returned".
     */
    public List<CardViewBean> cardList;

    /**
     * Set once onGiftCardChanged has reloaded because a gift card exists. Nothing shown here
     * resets it, so that particular reload runs at most once per instance.
     */
    public boolean giftLoaded;

    /**
     * Working map for deleteRedundantSubInfo, keyed by each main card's attachPassID. It is
     * cleared at the start of every run, so its contents only describe the latest run.
     */
    public Map<String, IPassData> passDataMap;

    public List<IPassData> subPassDataList;

    /**
     * Sub cards found in the latest deleteRedundantSubInfo run that have no main card pointing at
     * them. They are passed to deleteRedundantSubList.
     */
    public List<IPassData> redundantSubList;

    public Handler handler;

    /**
     * Filtered and sorted list most recently pushed to the view and callback. The same list is
     * serialized into the encrypted cache under key_membership_data_value.
     */
    public List<CardViewBean> membershipCards;

    /**
     * Created lazily by loadPass. deleteRedundantSubList and removeExcessShell call
     * deleteWhiteCard on it, so they depend on loadPass having run first.
     */
    public MembershipDataManager membershipDataManager = null;

    public AccountInfoListener accountInfoListener;

    /**
     * A non-null value means this manager is registered with AccessCardRepository.
     * registerCardListListener2 uses that as its guard against registering twice.
     */
    public OnDataReadyListener dataReadyListener = null;

    /**
     * Created together with the manager, so the same instance is used by
     * registerGiftCardChangeListener and unregisterListeners.
     */
    public IPassDataCallback passDataCallback = new PassDataCallback(this);

    /**
     * Receives load results from MembershipDataManager. Because it holds weak references, a
     * pending load does not keep the activity or the manager alive.
     */
    public static class MembershipDataCallBack
            implements IMembershipDataCallBack {
        public WeakReference<Activity> activityRef;

        public WeakReference<MembershipCardViewManager> managerRef;

        public MembershipDataCallBack(Activity activity, MembershipCardViewManager manager) {
            this.activityRef = new WeakReference<>(activity);
            this.managerRef = new WeakReference<>(manager);
        }

        public WeakReference<MembershipCardViewManager> getManagerRef() {
            return this.managerRef;
        }

        @Override
        public void onDataLoaded(final List<CardViewBean> cards) {
            final Activity activity = this.activityRef.get();
            final MembershipCardViewManager manager = this.managerRef.get();
            if (activity != null && manager != null && manager.cardGroupView != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MembershipCardViewManager.MembershipDataCallBack.this.onCardsLoaded(cards);
                    }
                });
            } else {
                onCardsLoaded(cards);
            }
        }

        /**
         * Steps, in order: store the list, update the global membership count, schedule the shell
         * cleanup on a pool thread, then rebuild the shown list through reloadMembership. A null
         * list counts as 0 and makes loadMembership take its null branch.
         */
        public final void onCardsLoaded(List<CardViewBean> listReturn) {
            MembershipCardViewManager manager = this.managerRef.get();
            if (manager == null) {
                LogC.info(MembershipCardViewManager.TAG, "loadPass [loadMembership] success has error");
                return;
            }
            manager.cardList = listReturn;
            // The shared card counter is left untouched in elder mode, both here and on failure.
            if (!ElderModeUtil.isElderModeActive()) {
                CardNumCountManager.cardNumCount.setMemberShipCardCount((manager.cardList == null) ? 0 : manager.cardList.size());
                CardNumCountManager.updateTotalCard();
            }
            LogC.info(MembershipCardViewManager.TAG, "loadPass [loadMembership] success size=" + manager.countCards(listReturn));
            manager.scheduleRemoveExcessShell();
            manager.reloadMembership();
        }

        @Override
        public void onLoadFailed(int errorCode) {
            LogC.info(MembershipCardViewManager.TAG, "loadPass [loadMembership] fail error is " + errorCode);
            MembershipCardViewManager.reportMainPageInfo("loadPass [loadMembership] fail error is " + errorCode);
            MembershipCardViewManager manager = this.managerRef.get();
            if (manager == null) {
                LogC.info(MembershipCardViewManager.TAG, "loadPass [loadMembership] fail has error");
                return;
            }
            if (manager.callBack != null) {
                manager.callBack.onLoadFailed(errorCode);
            }
            if (!ElderModeUtil.isElderModeActive()) {
                CardNumCountManager.cardNumCount.setMemberShipCardCount(0);
                CardNumCountManager.updateTotalCard();
            }
        }
    }

    public final int countCards(List<CardViewBean> list) {
        return (list == null) ? 0 : list.size();
    }

    public List<CardViewBean> getMembershipCards() {
        return this.membershipCards;
    }

    /**
     * Registered with AccessCardRepository by registerCardListListener2. Every card list refresh
     * rebuilds the membership area with isFromTaListener true, so an empty or null result leaves
     * the current list and cache as they are.
     */
    public static class MembershipOnDataReadyListener
            implements OnDataReadyListener {
        public WeakReference<Activity> activityRef;

        public WeakReference<MembershipCardViewManager> managerRef;

        public MembershipOnDataReadyListener(Activity activity, MembershipCardViewManager manager) {
            this.activityRef = new WeakReference<>(activity);
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void refreshCard(IWalletCardBaseInfo iWalletCardBaseInfo) {
        }

        @Override
        public void refreshData(List<IWalletCardBaseInfo> allCardList) {
            final Activity activity = this.activityRef.get();
            final MembershipCardViewManager manager = this.managerRef.get();
            if (manager != null && manager.cardGroupView != null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        manager.loadMembership(true);
                    }
                });
            } else {
                ThreadPoolFactory.executeByType(10010, MembershipCardViewManager.TAG, "registerTaListener", () -> refreshMembershipData(manager));
            }
        }

        public static void refreshMembershipData(MembershipCardViewManager manager) {
            if (manager != null) {
                manager.loadMembership(true);
            }
        }
    }

    /**
     * Rebuilds from cardList with isFromTaListener false, so an empty or null cardList is also
     * applied to the view and cache.
     */
    public final void reloadMembership() {
        loadMembership(false);
    }

    /**
     * Synchronized on this because it is entered from the UI thread and from pool threads, and
     * both paths replace membershipCards. Case by case: a non-null cardList is filtered, sorted
     * and published unless the call came from the listener and the list is empty. With a null
     * cardList, listener calls return at once and other calls publish an empty list. Example:
     * cardList has size 0. A listener call returns without touching the cache; a call from
     * reloadMembership pushes an empty list and caches it.
     */
    public final void loadMembership(boolean isFromTaListener) {
        synchronized (this) {
            if (this.cardList != null) {
                if (!isFromTaListener || this.cardList.size() != 0) {
                    LogC.info(TAG, "handleCardData [loadMembership] listReturnSize=" + this.cardList.size());
                    this.membershipCards = new ArrayList<>();
                    // Both control statuses are read once per rebuild instead of once per card;
                    // shouldSkipCard compares them against card types.
                    int zhoujiVersion = ZhouJiModelControl.getZhoujiControlStatus(this.activity);
                    int scanVersion = ScanMembershipCardControl.getScanMemberCardControlStatus(this.activity);
                    for (CardViewBean viewBean : this.cardList) {
                        if (shouldSkipCard(zhoujiVersion, scanVersion, viewBean))
                            continue;
                        // Each kept card's status is refreshed before it is added, so the sorting
                        // below sees current values.
                        MemberShipUtils.refreshCardStatus(this.activity, viewBean);
                        this.membershipCards.add(viewBean);
                    }
                    // Sorting runs only after filtering, so skipped cards never take part in the
                    // ordering.
                    prepareWalmartCardData(this.activity, this.membershipCards);
                    if (this.cardGroupView != null)
                        this.cardGroupView.setDataList(this.membershipCards);
                    if (this.callBack != null) {
                        LogC.debug(TAG, "handleCardData [loadMembership] mCallBack.success");
                        this.callBack.onDataLoaded(this.membershipCards);
                    }
                    updateChildAccountMember(this.membershipCards);
                    MemberShipUtils.logCardList(TAG, this.membershipCards);
                } else {
                    return;
                }
            } else {
                LogC.error(TAG, "handleCardData [loadMembership] listReturn == null");
                reportMainPageInfo("handleCardData [loadMembership] listReturn == null");
                if (isFromTaListener) {
                    LogC.info(TAG, "handleCardData isFromTaListener true");
                    return;
                }
                // For child accounts a missing list hides the area (8 is View.GONE) and records
                // false under child_accoumt_member.
                if (AccountComonUtil.isChildAccount()) {
                    setCardViewVisibility(8);
                    UserCenterPreferences.getInstance(this.activity).putBoolean("child_accoumt_member", false);
                }
                if (this.cardGroupView != null)
                    this.cardGroupView.setDataList(new ArrayList<>());
                // membershipCards is replaced by an empty list only when a callback is set.
                // Without one, the previous list stays in the field and is what the cache write
                // below stores.
                if (this.callBack != null) {
                    this.membershipCards = new ArrayList<>();
                    this.callBack.onDataLoaded(this.membershipCards);
                }
            }
            // Writes the serialized list both as a cache item and as its value. preLoadView reads
            // it back with getDecryptedDataValue on the next start.
            String listCacheJson = WalletCacheGsonHelper.objectToJson(this.membershipCards);
            PreLoadLocalDataManager.getInstance().updateEncryptedCacheItem("key_membership_data_value", listCacheJson);
            PreLoadLocalDataManager.getInstance().setEncryptedItemValue("key_membership_data_value", listCacheJson);
        }
    }

    /**
     * Acts only for child accounts that have a handler. A non-empty list sends message 20200727 to
     * the handler and stores true under child_accoumt_member. A null or empty list hides the area
     * and stores false.
     */
    public final void updateChildAccountMember(List<CardViewBean> mMembershipCards) {
        if (AccountComonUtil.isChildAccount() && this.handler != null)
            if (mMembershipCards != null && mMembershipCards.size() > 0) {
                LogC.debug(TAG, "listReturn >0");
                Message message = new Message();
                message.what = 20200727;
                this.handler.sendMessage(message);
                UserCenterPreferences.getInstance(this.activity).putBoolean("child_accoumt_member", true);
            } else {
                setCardViewVisibility(8);
                UserCenterPreferences.getInstance(this.activity).putBoolean("child_accoumt_member", false);
            }
    }

    /**
     * The card view is looked up only when a container is given. Without one, the manager runs
     * with no view: onScreenChanged and refreshData then rebuild on pool threads, and preLoadView
     * is not called from here. The account listener is registered in both cases.
     */
    public MembershipCardViewManager(Activity activity, View cardContainer, int resId, Handler handler) {
        this.activity = activity;
        this.passDataMap = new HashMap<>();
        this.subPassDataList = new ArrayList<>();
        this.redundantSubList = new ArrayList<>();
        if (cardContainer != null) {
            this.cardGroupView = cardContainer.findViewById(resId);
            if (WidgetBuilder.isHonor())
                this.cardGroupView.setEmptyTopRightTitleColor(this.activity.getResources().getColor(R.color.wallet_revision_theme_color));
            // The current configuration and the title are applied before preLoadView fills the
            // view, so cached cards are laid out for the right configuration.
            this.cardGroupView.applyConfiguration(ConfigurationUtils.getConfiguration());
            this.cardGroupView.setTitle(EMPTY_MEMBERSHIP_ICON_URL);
            preLoadView();
        }
        this.handler = handler;
        registerAccountListener();
    }

    /**
     * Registers at most once: the dataReadyListener field is the guard, and only
     * unregisterListeners detaches it from the repository.
     */
    public final void registerCardListListener2() {
        if (this.dataReadyListener != null)
            return;
        this.dataReadyListener = new MembershipOnDataReadyListener(this.activity, this);
        AccessCardRepository.getInstance(this.activity).registerCardListListener(this.dataReadyListener);
    }

    /**
     * Calling preLoadView here gives a newly set callback the cached list at once. It also
     * registers the gift card listener again and repeats the sub card check.
     */
    public void setCallBack(IMembershipDataCallBack callBack) {
        this.callBack = callBack;
        preLoadView();
    }

    /**
     * loadPass starts the asynchronous load first; the card list listener is then added so that
     * later repository refreshes rebuild the list.
     */
    public void loadData() {
        LogC.info(TAG, "loadData start");
        loadPass();
        registerCardListListener2();
    }

    /**
     * Passing null to removeCallbacksAndMessages drops every pending message and callback on the
     * handler. Registered listeners stay attached; unregisterListeners detaches them.
     */
    public void release() {
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
        if (this.callBack != null)
            this.callBack = null;
    }

    /**
     * Creates membershipDataManager on the first call. Every later call, including those from
     * onLanguageChanged and onGiftCardChanged, loads the data again with the existing manager.
     */
    public final void loadPass() {
        LogC.info(TAG, "loadPass start");
        if (this.membershipDataManager != null) {
            this.membershipDataManager.loadData();
            return;
        }
        // The callback wraps weak references to the activity and this manager.
        // refreshReceiptTitleList runs only here, when the data manager is first created.
        this.membershipDataManager = new MembershipDataManager(this.activity, new MembershipDataCallBack(this.activity, this));
        this.membershipDataManager.refreshReceiptTitleList();
        this.membershipDataManager.loadData();
    }

    /**
     * With a view, the new configuration and title are applied and the list is rebuilt on the
     * calling thread. Without a view, the rebuild is posted to the thread pool.
     */
    public void onScreenChanged(Configuration configuration) {
        LogC.infoWithFlag(TAG, "onScreenChanged", false);
        if (this.cardGroupView != null) {
            this.cardGroupView.applyConfiguration(configuration);
            this.cardGroupView.setTitle(EMPTY_MEMBERSHIP_ICON_URL);
        }
        if (this.cardGroupView == null) {
            ThreadPoolFactory.executeByType(10010, TAG, "onScreenChanged", () -> reloadMembershipCards());
        } else {
            reloadMembership();
        }
    }

    public final void reloadMembershipCards() {
        reloadMembership();
    }

    /**
     * Clears the view's content, then calls loadPass, which fetches data again through the data
     * manager instead of only rebuilding from cardList.
     */
    public void onLanguageChanged() {
        LogC.infoWithFlag(TAG, "languageChange", false);
        if (this.cardGroupView != null)
            this.cardGroupView.onDestroyView();
        loadPass();
    }

    /**
     * Shows cached cards before the live load finishes. The area counts as supported if the
     * key_show_membership flag written by showCardView is set, or if SupportConditionManage
     * reports support.
     */
    public final void preLoadView() {
        if (PreLoadLocalDataManager.getInstance().isSupport("key_show_membership") || SupportConditionManage.getInstance().isMembershipCardSupported(this.activity)) {
            LogC.infoWithFlag(TAG, "preLoadView begin setMembership visible", false);
            // Child accounts get a visible area only when is_child_account_othercard is true;
            // other accounts always do once the area is supported.
            if (this.cardGroupView != null && (
                    !AccountComonUtil.isChildAccount() || UserCenterPreferences.getInstance(this.activity).getBoolean("is_child_account_othercard", false)))
                this.cardGroupView.setVisibility(View.VISIBLE);
            // The cache is read only with storage permission. Without permission, or when the
            // cached JSON yields null, the view gets an empty list.
            if (WalletPermissionsUtil.hasStoragePermission()) {
                this.membershipCards = WalletCacheGsonHelper.jsonToCardViewBeanList(PreLoadLocalDataManager.getInstance().getDecryptedDataValue("key_membership_data_value"));
            } else {
                this.membershipCards = new ArrayList<>();
            }
            if (this.membershipCards == null)
                this.membershipCards = new ArrayList<>();
            int size = (this.membershipCards != null) ? this.membershipCards.size() : 0;
            if (this.cardGroupView != null) {
                LogC.debug(TAG, "preLoadView membershipCard.setDataList size=" + size);
                this.cardGroupView.setDataList(this.membershipCards);
            }
            if (this.callBack != null) {
                LogC.debug(TAG, "preLoadView mCallBack.success, size=" + size);
                this.callBack.onDataLoaded(this.membershipCards);
            }
        } else {
            LogC.info(TAG, "preLoadView membership card area : isSupport is false");
        }
        // These two steps run whether or not the area is supported, so gift card changes and sub
        // card checks happen even while the area is hidden.
        registerGiftCardChangeListener();
        checkGiftAndSubInfo();
    }

    /**
     * Takes needTotalBuyGiftCard as the list size minus the map size and compares it with the map
     * size. Example: 5 passes and 2 map entries give 3; since 2 < 3, it returns true and a
     * download is scheduled. With 4 passes and 3 entries the result is 1; since 3 > 1, redundant
     * cleanup is scheduled and it returns false. Equal counts return false and do nothing. The
     * shell check is scheduled every time with that count.
     */
    public final boolean needDownloadSubInfo(List<IPassData> passDataList, Map<String, SwipeMarketSubsidiaryBean> subBeanMap) {
        int subSize = subBeanMap.size();
        int needTotalBuyGiftCard = passDataList.size() - subBeanMap.size();
        scheduleWalmartCardCheck(needTotalBuyGiftCard);
        LogC.info(TAG, "checkGiftAndSubInfoFromCards needToDownLoad [main # sub] : " + needTotalBuyGiftCard + " # " + subSize);
        if (subSize >= needTotalBuyGiftCard) {
            LogC.info(TAG, "checkGiftAndSubInfoFromCards needToDownLoad false & [main-sub:equal] : " + needTotalBuyGiftCard);
            if (subSize > needTotalBuyGiftCard)
                ThreadPoolFactory.executeByType(10010, TAG, "deleteRedundantSubInfo", () -> deleteRedundantSubInfoAsync(passDataList));
            return false;
        }
        String result = "checkGiftAndSubInfoFromCards needToDownLoad true & [main-sub:difference] : " + needTotalBuyGiftCard + " # " + subSize + " [" + (needTotalBuyGiftCard - subSize) + "]";
        LogC.error(TAG, result);
        reportMainPageInfo(result);
        return true;
    }

    /**
     * The downloads run on a pool thread, so checkGiftAndSubInfo returns without waiting for any
     * network work.
     */
    public final void scheduleSubInfoDownload(List<IPassData> passDataList, Map<String, SwipeMarketSubsidiaryBean> subBeanMap) {
        ThreadPoolFactory.executeByType(10010, TAG, "judgeAndDownLoad", (WalletRunnable) () -> checkAndAddMissingSubInfo(passDataList, subBeanMap));
    }

    /**
     * Each pass is checked separately. Only passes that qualify in checkMissingSubInfo start a
     * download, so a list with no such passes does nothing.
     */
    public final void checkAndAddMissingSubInfo(List<IPassData> passDataList, Map<String, SwipeMarketSubsidiaryBean> subBeanMap) {
        for (int i = 0; i < passDataList.size(); i++) {
            checkMissingSubInfo(passDataList.get(i), subBeanMap);
        }
    }

    public final void deleteRedundantSubInfoAsync(List<IPassData> passDataList) {
        deleteRedundantSubInfo(passDataList);
    }

    /**
     * Each call replaces passManager with a new instance. Registration for the
     * card_supermktShoppingcard group happens on a pool thread using the shared passDataCallback.
     */
    public final void registerGiftCardChangeListener() {
        LogC.info(TAG, "MembershipCardViewManager setOnGiftCardChangeListener start");
        this.passManager = new IPassManagerImpl();
        ThreadPoolFactory.executeByType(10010, TAG, "setOnGiftCardChangeListener", new WalletRunnable() {
            @Override
            public void run() {
                List<String> passGroups = new ArrayList<>();
                passGroups.add("card_supermktShoppingcard");
                MembershipCardViewManager.this.passManager.registerPassChangeListener(passGroups, MembershipCardViewManager.this.passDataCallback);
            }
        });
    }

    /**
     * Lists the shopping card passes on the calling thread, builds the sub card map, then decides
     * through needDownloadSubInfo whether missing sub cards must be fetched.
     */
    public final void checkGiftAndSubInfo() {
        LogC.info(TAG, "MembershipCardViewManager checkGiftAndSubInfoFromCards start");
        IPassManagerImpl passManager2 = new IPassManagerImpl();
        List<IPassData> cards = passManager2.listPassData("card_supermktShoppingcard");
        Map<String, SwipeMarketSubsidiaryBean> swipeMarketSubsidiaryBeanMap = MembershipPassUtils.buildSubsidiaryBeanMap(cards);
        if (!needDownloadSubInfo(cards, swipeMarketSubsidiaryBeanMap))
            return;
        scheduleSubInfoDownload(cards, swipeMarketSubsidiaryBeanMap);
    }

    /**
     * Downloads a sub card only for a main card (cardType "0") of the one pass type checked below
     * whose cardNo is missing from the map. The new request uses the GiftCardUtil.cfgUrl token,
     * the main card's web service URL, the same pass type and the main card's attachPassID as
     * serial number. JSON that fails to parse ends the check without a download.
     */
    public final void checkMissingSubInfo(IPassData passData, Map<String, SwipeMarketSubsidiaryBean> swipeMarketSubsidiaryBeanMap) {
        PassDataInfo passDataInfo;
        if (passData == null) {
            LogC.error(TAG, "MembershipCardViewManager checkGiftAndSubInfoFromCards passData == null");
            reportMainPageInfo("MembershipCardViewManager checkGiftAndSubInfoFromCards passData == null");
            return;
        }
        String passType = passData.getPassType();
        String passId = passData.getPassId();
        String cardType = WhiteCardUtils.getCommonFieldValueByPassType(passType, passId, "cardType");
        if (!"0".equals(cardType))
            return;
        String cardNo = WhiteCardUtils.getCommonFieldValueByPassType(passType, passId, "cardNo");
        try {
            Gson gson = new Gson();
            passDataInfo = gson.fromJson(passData.getPassData(), PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (!"hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passType))
            return;
        if (!swipeMarketSubsidiaryBeanMap.containsKey(cardNo)) {
            LogC.debug(TAG, "MembershipCardViewManager checkGiftAndSubInfoFromCards miss SubInfo ");
            reportMainPageInfo("MembershipCardViewManager checkGiftAndSubInfoFromCards miss SubInfo ");
        } else {
            return;
        }
        PassDataInfo subPassDataInfo = new PassDataInfo();
        subPassDataInfo.setAuthorizationToken(GiftCardUtil.cfgUrl);
        if (passDataInfo != null)
            subPassDataInfo.setWebServiceURL(passDataInfo.getWebServiceURL());
        subPassDataInfo.setPassTypeIdentifier(passType);
        String attachPassID = WhiteCardUtils.getCommonFieldValueByPassType(passType, passId, "attachPassID");
        subPassDataInfo.setSerialNumber(attachPassID);
        GiftCardUtil.downLoadAndTrusteeship(this.activity, subPassDataInfo);
    }

    /**
     * Sorts each pass into main or sub by cardType, then collects every sub card whose pass id
     * matches no main card's attachPassID. Example: main cards point to A and B, and the sub cards
     * have ids A and C; only C is deleted. Passes with no info, no fields or another cardType are
     * logged and left alone.
     */
    public final void deleteRedundantSubInfo(List<IPassData> allCards) {
        this.passDataMap.clear();
        this.subPassDataList.clear();
        this.redundantSubList.clear();
        if (allCards == null) {
            LogC.error(TAG, "deleteRedundantSubInfo passDataList == null");
            return;
        }
        for (int index = 0; index < allCards.size(); index++) {
            IPassData iPassData = allCards.get(index);
            if (iPassData == null) {
                LogC.error(TAG, "deleteRedundantSubInfo iPassData == null");
            } else {
                String passId = iPassData.getPassId();
                String passType = iPassData.getPassType();
                PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(passType, passId);
                if (passDataInfo == null) {
                    LogC.error(TAG, "deleteRedundantSubInfo passDataInfo == null");
                    continue;
                }
                PassDataField passDataField = passDataInfo.getFields();
                if (passDataField == null) {
                    LogC.error(TAG, "deleteRedundantSubInfo passDataField == null");
                    continue;
                }
                if ("0".equals(WhiteCardUtils.getCommonFieldValue(passDataField, "cardType"))) {
                    // Main cards are keyed by their linked sub pass id. A sub card counts as matched
                    // only when its pass id is that key.
                    this.passDataMap.put(WhiteCardUtils.getCommonFieldValue(passDataField, "attachPassID"), iPassData);
                    LogC.debugWithFlag(TAG, "deleteRedundantSubInfo & main passID : " + passId, false);
                    continue;
                }
                if ("1".equals(WhiteCardUtils.getCommonFieldValue(passDataField, "cardType"))) {
                    LogC.debugWithFlag(TAG, "deleteRedundantSubInfo & sub  passID : " + passId, false);
                    this.subPassDataList.add(iPassData);
                    continue;
                }
                LogC.error(TAG, "deleteRedundantSubInfo error type");
            }
        }
        // Sub cards whose pass id has no matching main card are redundant
        for (int i = 0; i < this.subPassDataList.size(); i++) {
            IPassData iPassData = this.subPassDataList.get(i);
            String passId = iPassData.getPassId();
            if (!this.passDataMap.containsKey(passId))
                this.redundantSubList.add(iPassData);
        }
        deleteRedundantSubList(this.redundantSubList);
    }

    /**
     * For each entry the server trusteeship record in group "sp-card" is deleted first. The local
     * card is removed through membershipDataManager only when that call returns code 0. On a
     * failed server delete the local copy stays.
     */
    public final void deleteRedundantSubList(List<IPassData> subDeleteLists) {
        if (subDeleteLists == null) {
            LogC.error(TAG, "deleteRedundantSubList passDataInfo == null");
            return;
        }
        LogC.infoWithFlag(TAG, "deleteRedundantSubList subDeleteLists size : " + subDeleteLists.size(), false);
        for (int index = 0; index < subDeleteLists.size(); index++) {
            IPassData iPassData = subDeleteLists.get(index);
            if (iPassData == null) {
                LogC.error(TAG, "deleteRedundantSubList iPassData == null & continue");
                continue;
            }
            String passType = iPassData.getPassType();
            String passId = iPassData.getPassId();
            DeleteTrusteeshipPassManager deleteTrusteeshipPassManager = new DeleteTrusteeshipPassManager();
            String passGroup = "sp-card";
            int isSuccess = deleteTrusteeshipPassManager.deleteTrusteeshipPass((Context)this.activity, passGroup, passType, passId, 0, "", "").getPassReturnCode();
            if (isSuccess == 0) {
                boolean isDeletedFromLocal = this.membershipDataManager.deleteWhiteCard(passType, passId) == 0;
                LogC.infoWithFlag(TAG, "deleteRedundantSubList truest success, local : " + isDeletedFromLocal, false);
                continue;
            }
            LogC.errorWithFlag(TAG, "deleteRedundantSubList truest fail", false);
        }
    }

    /**
     * Registered through passManager for shopping card changes. It holds the manager weakly and
     * forwards each change to onGiftCardChanged.
     */
    public static class PassDataCallback
            implements IPassDataCallback {
        public WeakReference<MembershipCardViewManager> managerRef;

        public PassDataCallback(MembershipCardViewManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            MembershipCardViewManager manager = this.managerRef.get();
            if (manager == null)
                return;
            manager.onGiftCardChanged(list);
        }
    }

    /**
     * If the buy or delete flag is set, every notification reloads through loadPass; this method
     * does not clear those flags. Otherwise it reloads only the first time a gift card is found,
     * and giftLoaded blocks later reloads on this path.
     */
    public final void onGiftCardChanged(List<IPassData> list) {
        boolean isBuy = MembershipPassChangeListenerUtil.getInstance().getPassChanged();
        boolean isDelete = MembershipPassChangeListenerUtil.getInstance().getCardChanged();
        LogC.info(TAG, "MembershipCardViewManager setOnGiftCardChangeListener notifyResult buy # delete flag : " + isBuy + " # " + isDelete);
        if (isBuy || isDelete) {
            LogC.info(TAG, "MembershipCardViewManager setOnGiftCardChangeListener notifyResult reLoadData");
            loadPass();
            return;
        }
        boolean existGiftCard = MembershipDataManager.isExistGiftCard((Context)this.activity, false);
        LogC.info(TAG, "MembershipCardViewManager setOnGiftCardChangeListener notifyResult existGiftCard : " + existGiftCard);
        if (existGiftCard && !this.giftLoaded) {
            LogC.info(TAG, "MembershipCardViewManager setOnGiftCardChangeListener notifyResult loadData");
            loadPass();
            this.giftLoaded = true;
        }
    }

    public final void runRemoveExcessShell() {
        removeExcessShell(this.membershipDataManager, (Context)this.activity);
    }

    /**
     * Runs on a pool thread because removeExcessShell lists passes and deletes server records.
     */
    public final void scheduleRemoveExcessShell() {
        ThreadPoolFactory.executeByType(10010, TAG, "checkIsRemoveExcessShell", () -> runRemoveExcessShell());
    }

    /**
     * Every call posts a task; a zero count makes that task return straight away.
     */
    public final void scheduleWalmartCardCheck(int needToDownLoad) {
        LogC.infoWithFlag(TAG, "dealWithIsNeedAddWalmartCard start giftSize : " + needToDownLoad, false);
        ThreadPoolFactory.executeByType(10010, TAG, "dealWithIsNeedAddWalmartCard", () -> addWalmartCardIfNeeded(needToDownLoad));
    }

    // Keeps the first supermarket member pass and removes further Walmart shells
    public static synchronized void removeExcessShell(MembershipDataManager membershipDataManager, Context mContext) {
        // Being static synchronized serializes cleanups across all managers on the class lock.
        // Index 0 is always kept and only later entries are examined. Entries that are empty, fail
        // to parse or have another pass type are skipped. The server record is deleted by serial
        // number, and the local card by organizationPassId, only when the server call returns 0.
        LogC.infoWithFlag(TAG, "dealWithRemoveExcessShell start", false);
        IPassManagerImpl mPassManager = new IPassManagerImpl();
        List<IPassData> passDataList = mPassManager.listPassData("card_supermktMember");
        if (passDataList == null) {
            LogC.errorWithFlag(TAG, "dealWithRemoveExcessShell passDataList == null", false);
            return;
        }
        if (membershipDataManager == null || mContext == null) {
            LogC.errorWithFlag(TAG, "dealWithRemoveExcessShell membershipDataManager == null || context == null", false);
            return;
        }
        int size = passDataList.size();
        LogC.infoWithFlag(TAG, "dealWithRemoveExcessShell size : " + size, false);
        if (size >= 2)
            for (int i = 1; i < passDataList.size(); i++) {
                IPassData passData = passDataList.get(i);
                String passDataValue = passData.getPassData();
                if (TextUtils.isEmpty(passDataValue)) {
                    LogC.errorWithFlag(TAG, "dealWithRemoveExcessShell passData isEmpty", false);
                    continue;
                }
                PassDataInfo passDataInfo = null;
                try {
                    Gson gson = new Gson();
                    passDataInfo = gson.fromJson(passDataValue, PassDataInfo.class);
                } catch (JsonSyntaxException e) {
                    LogC.infoWithFlag(TAG, "dealWithRemoveExcessShell catch JsonSyntaxException", false);
                }
                if (passDataInfo == null) {
                    LogC.errorWithFlag(TAG, "dealWithRemoveExcessShell passDataInfo == null", false);
                    continue;
                }
                String passType = passDataInfo.getPassTypeIdentifier();
                String serialNumber = passDataInfo.getSerialNumber();
                String organizationPassId = passDataInfo.getOrganizationPassId();
                if (!"hwpass.huawei.smkt.pass.walmart".equals(passType)) {
                    LogC.errorWithFlag(TAG, "dealWithRemoveExcessShell no walmart : passType : " + passType, false);
                    continue;
                }
                DeleteTrusteeshipPassManager deleteTrusteeshipPassManager = new DeleteTrusteeshipPassManager();
                String passGroup = "sp-card";
                int isSuccess = deleteTrusteeshipPassManager.deleteTrusteeshipPass(mContext, passGroup, passType, serialNumber, 0, "", "").getPassReturnCode();
                LogC.infoWithFlag(TAG, "dealWithRemoveExcessShell delete trust & code : " + isSuccess, false);
                if (isSuccess == 0) {
                    LogC.infoWithFlag(TAG, "dealWithRemoveExcessShell delete trust & success", false);
                    boolean isSuccess1 = membershipDataManager.deleteWhiteCard(passType, organizationPassId) == 0;
                    LogC.infoWithFlag(TAG, "dealWithRemoveExcessShell delete local & code : " + isSuccess1, false);
                    continue;
                }
                LogC.errorWithFlag(TAG, "dealWithRemoveExcessShell delete trust & fail", false);
            }
    }

    /**
     * A zero count means no main shopping card needs a sub card, so nothing is added. For any
     * other count, if no market card exists yet, a server trusteeship pass of this type is added
     * with an empty uid. The result is logged and reported.
     */
    public final void addWalmartCardIfNeeded(int needToDownLoad) {
        if (needToDownLoad == 0) {
            LogC.infoWithFlag(TAG, "dealWithIsNeedAddWalmartCard no need next", false);
            return;
        }
        LogC.infoWithFlag(TAG, "dealWithIsNeedAddWalmartCard is need next", false);
        boolean isExistWalmartCard = MembershipDataManager.isExistMarketCard((Context)this.activity, false);
        LogC.infoWithFlag(TAG, "dealWithIsNeedAddWalmartCard existMarketCard : " + isExistWalmartCard, false);
        if (!isExistWalmartCard) {
            PassServerTrusteeshipOperator trusteeshipPassOperator = new PassServerTrusteeshipOperator(this.activity);
            String passType = "hwpass.huawei.smkt.pass.walmart";
            String uid = "";
            boolean trusteeshipPass = trusteeshipPassOperator.addServerTrusteeshipPass(passType, uid);
            String trusteeshipCode = "dealWithIsNeedAddWalmartCard add Card isSuccess : " + trusteeshipPass;
            LogC.infoWithFlag(TAG, trusteeshipCode, false);
            reportMainPageInfo(trusteeshipCode);
        }
    }

    /**
     * Logged-in users get the add, list and detail listeners. Otherwise all three actions use
     * MembershipCardAddOnListener. The help listener is set up in either case.
     */
    public void setCardListeners() {
        if (this.activity == null) {
            LogC.warnWithFlag(TAG, "activity is null", false);
            return;
        }
        if (this.cardGroupView != null)
            if (AccountManager.getInstance().isAccountLogin(this.activity)) {
                this.cardGroupView.setCardAddListener(new MembershipCardAddListener(this.activity));
                this.cardGroupView.setCardMoreListener(new MembershipCardListListener(this.activity, true));
                this.cardGroupView.setItemClickListener(new MembershipCardDetailListener(this.activity));
            } else {
                this.cardGroupView.setCardAddListener(new MembershipCardAddOnListener(this.activity));
                this.cardGroupView.setCardMoreListener(new MembershipCardAddOnListener(this.activity));
                this.cardGroupView.setItemClickListener(new MembershipCardAddOnListener(this.activity));
            }
        setupCardHelpListener();
    }

    /**
     * Prefixes the class name and reports at once under key_report_membership_main_page_info; used
     * for load failures and decision points throughout this class.
     */
    public static void reportMainPageInfo(String message) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_main_page_info", "MembershipCardViewManager : " + message);
    }

    /**
     * Only nickname changes have an effect: they reinstall the card listeners, which choose the
     * logged-in or logged-out variant.
     */
    public static class MembershipAccountInfoListener implements AccountInfoListener {
        public WeakReference<MembershipCardViewManager> managerRef;

        public MembershipAccountInfoListener(MembershipCardViewManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onAccountInfoChanged() {
        }

        @Override
        public void onAccountNameChanged(String name) {
        }

        @Override
        public void onAccountNickNameChanged(String nickName) {
            LogC.infoWithFlag("MembershipCardViewManager", "onAccountNickNameChanged", false);
            MembershipCardViewManager manager = this.managerRef.get();
            if (manager != null)
                manager.setCardListeners();
        }
    }

    public final void registerAccountListener() {
        this.accountInfoListener = new MembershipAccountInfoListener(this);
        AccountManager.getInstance().registerAccountInfoListener(this.accountInfoListener);
    }

    /**
     * Releases the data manager, the account listener, the card list listener and the callback.
     * dataReadyListener keeps its value, so registerCardListListener2 will not register again on
     * this instance.
     */
    public void unregisterListeners() {
        if (this.membershipDataManager != null)
            this.membershipDataManager.release();
        if (this.passManager != null) {
            this.passManager.loadPassList(this.passDataCallback);
        }
        if (this.accountInfoListener != null) {
            AccountManager.getInstance().unregisterAccountInfoListener(this.accountInfoListener);
        }
        this.accountInfoListener = null;
        if (this.dataReadyListener != null)
            AccessCardRepository.getInstance(this.activity).unregisterCardListListener(this.dataReadyListener);
        if (this.callBack != null)
            this.callBack = null;
    }

    /**
     * Uses the content center host stored in shared preferences when it is there. Otherwise it
     * queries the host asynchronously and sets the listener in the callback. In both cases the
     * help page is the host followed by /vipCard_guide/index.html.
     */
    public final void setupCardHelpListener() {
        String hostUrl = CfgUrlManager.getInstance(this.activity).queryDicItemFromSp("wallet.url.contentcenter.h5");
        if (TextUtils.isEmpty(hostUrl)) {
            CfgUrlManager.getInstance(this.activity).queryDicItem("wallet.url.contentcenter.h5", new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String baseUrl) {
                    LogC.infoWithFlag("MembershipCardViewManager", "queryHostUrl success.", false);
                    String helpUrl = baseUrl + "/vipCard_guide/index.html";
                    if (MembershipCardViewManager.this.cardGroupView != null)
                        MembershipCardViewManager.this.cardGroupView.setCardHelpListener(new MembershipForWebListener(MembershipCardViewManager.this.activity, helpUrl, MembershipCardViewManager.this.activity.getString(R.string.wallet_help)));
                }
            });
        } else {
            LogC.infoWithFlag("MembershipCardViewManager", "hostUrl is not null.", false);
            String helpUrl = hostUrl + "/vipCard_guide/index.html";
            if (this.cardGroupView != null)
                this.cardGroupView.setCardHelpListener(new MembershipForWebListener(this.activity, helpUrl, this.activity
                        .getString(R.string.wallet_help)));
        }
    }

    /**
     * While the extend service is off, the area is forced to View.GONE whatever value is asked
     * for. Callers in this class pass 0 (View.VISIBLE) or 8 (View.GONE).
     */
    public void setCardViewVisibility(int visible) {
        if (this.cardGroupView != null) {
            if (!ExtendServiceUtil.getInstance(this.cardGroupView
                    .getContext().getApplicationContext()).isExtendServiceOpen()) {
                this.cardGroupView.setVisibility(View.GONE);
                return;
            }
            this.cardGroupView.setVisibility(visible);
        }
    }

    /**
     * Shows or hides the area based on business support for the given country. It writes "1" or
     * "0" under key_show_membership, which preLoadView checks on the next start.
     */
    public boolean showCardView(String countryCode) {
        boolean isMembershipCardSupport = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("Membership_Card_New", countryCode);
        LogC.infoWithFlag("MembershipCardViewManager", "showCardView supportBusiness:" + isMembershipCardSupport, false);
        boolean supportBusiness = isMembershipCardSupport;
        if (supportBusiness) {
            setCardViewVisibility(0);
        } else {
            setCardViewVisibility(8);
        }
        LogC.infoWithFlag("MembershipCardViewManager", "showCardView membershipCard can display:" + supportBusiness, false);
        reportMainPageInfo("showCardView supportBusiness # isMembershipCardShow :" + isMembershipCardSupport + " # " + supportBusiness);
        String showFlag = supportBusiness ? "1" : "0";
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_membership", showFlag);
        return supportBusiness;
    }

    /**
     * Type 505 is skipped when the zhouji control status is non-zero, and type 507 when the scan
     * control status is non-zero. Type 506 is never skipped when its data is a PassInfo. Instead,
     * as a side effect, its card number is set from organizationPassId when that is present.
     * Example: type 507 with scanVersion 0 is kept and logged as another type.
     */
    public static boolean shouldSkipCard(int zhoujiVersion, int scanVersion, CardViewBean bean) {
        if (505 == bean.getCardType() && zhoujiVersion != 0) {
            LogC.infoWithFlag("MembershipCardViewManager", "zhouji supportVersion = " + zhoujiVersion, false);
            return true;
        }
        if (507 == bean.getCardType() && scanVersion != 0) {
            LogC.infoWithFlag("MembershipCardViewManager", "scan card supportVersion = " + scanVersion, false);
            return true;
        }
        if (506 == bean.getCardType()) {
            if (bean.getOrgData() instanceof PassInfo) {
                PassInfo mPassInfo = (PassInfo)bean.getOrgData();
                if (mPassInfo == null) {
                    LogC.infoWithFlag("MembershipCardViewManager", "menbership set data mPassInfo is empty", false);
                    return true;
                }
                try {
                    Gson gson = new Gson();
                    PassDataInfo passDataInfo = gson.fromJson(mPassInfo.getPassDataInfo(), PassDataInfo.class);
                    if (passDataInfo != null &&
                            !TextUtils.isEmpty(passDataInfo.getOrganizationPassId()))
                        bean.setCardNumber(passDataInfo.getOrganizationPassId());
                } catch (JsonSyntaxException e) {
                    LogC.infoWithFlag("MembershipCardViewManager", "handleCardData catch JsonSyntaxException", false);
                }
            }
        } else {
            LogC.infoWithFlag("MembershipCardViewManager", "handleCardData other type", false);
        }
        return false;
    }

    /**
     * Runs three sorts in a fixed order on the same list. No result is assigned back, so the list
     * passed in is the one loadMembership then gives to the view and callback.
     */
    public static void prepareWalmartCardData(Context mContext, List<CardViewBean> membershipCards) {
        LogC.debug("MembershipCardViewManager", "handleCardDataForWalmart [start]");
        MembershipCommonUtils.sortCardList(mContext, membershipCards);
        MembershipPassUtils.sortCardViews(membershipCards);
        MemberShipUtils.sortCardList(membershipCards);
        LogC.debug("MembershipCardViewManager", "handleCardDataForWalmart [end]");
    }

    /**
     * Does nothing unless the bean, its view bean, its pass type and its pass id are all present.
     * It prepares an ActiveCardManger for the pass, finds the source pass type and that type's
     * pass group, then runs the support version check for that group.
     */
    public void activateOverseaCard(CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx != null && cardViewBeanEx.getViewBean() != null) {
            String passType = cardViewBeanEx.getViewBean().getCardPassType();
            String passId = cardViewBeanEx.getViewBean().getCardPassId();
            if (!TextUtils.isEmpty(passType) && !TextUtils.isEmpty(passId)) {
                ActiveCardManger activiyCardMgr = new ActiveCardManger((Context)this.activity);
                NFCMemberUtil.initActiveCardManager(activiyCardMgr, this.activity, passType, passId);
                String sourcePassType = OverseaWhiteCardUtils.getSourcePassType(this.activity, passType, passId);
                String passGroup = (new PassDataManager(this.activity)).getPassGroup(sourcePassType, this.activity);
                NFCMemberUtil.checkSupportVersionPassGroup(this.activity, sourcePassType, passGroup, activiyCardMgr);
            }
        }
    }
}
