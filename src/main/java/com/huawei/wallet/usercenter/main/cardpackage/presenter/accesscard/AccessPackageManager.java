/*
 * Holds the key and access cards shown on the wallet card package screen, counts them by type and
 * routes taps on them to list, detail, add and manage screens. loadData first fills the lists from
 * caches through preLoadLocalData, then asks an AccessDataLoadManager for fresh data. That manager
 * reports back through onAccessAndWhiteCardData, which converts the beans on a pool thread,
 * recomputes the counts and writes three cache layers in saveCache. The AccessCardCallBack runs
 * after the preload, after each fresh load and on every backup restore status change, so the UI
 * can reread the getters. The constructor registers a restore listener that only release removes,
 * so each instance needs release when its screen goes away.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.accesscard.business.access.click.AccessCardDetailClickListener;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.logic.AccessKeyBackUpManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.cards.access.click.AccessCardListClickListener;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.accesscard.AccessCardPackageListActivity;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.CardStatusButtonClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToAddCardItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToCardManagerItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessDataLoadManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.PassDataWithDeviceDataManager;
import com.huawei.wallet.usercenter.walletcard.callback.AccessAndWhiteCardDataCallBack;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardAddedDataUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccessPackageManager implements AccessAndWhiteCardDataCallBack {
    /**
     * Prefix of the cache key for active cards; preLoadLocalData and saveCache append an
     * underscore and the SHA hash of the user id, so each account gets its own entry.
     */
    public static final String accessKeyDataKey = "key_access_key_data_value_new";
    /**
     * In-memory cache shared by every instance, keyed by the per-user keys built from the two
     * prefixes; each read and write here synchronizes on the class.
     */
    public static HashMap<String, List<CardViewBeanEx>> dataCache = new HashMap<>();
    /**
     * Prefix of the cache key for inactive cards, made per user the same way as the active key.
     */
    public static final String notActivateDataKey = "key_access_not_activate_data_new";
    public static final String TAG = "AccessPackageManager";
    /**
     * Starts as the default bean built in the constructor and is set to null when a restore
     * reports status 200.
     */
    public CardViewBeanEx selectedCard = null;
    /**
     * Active totals; updateCounts resets and recomputes these, while updateNotActivateCounts
     * handles the notActivate counterparts.
     */
    public int totalCardCount = 0;
    public int notActivateCardCount = 0;
    /**
     * Held weakly so this manager does not keep the screen alive; once the activity is collected,
     * loads and clicks stop here.
     */
    public WeakReference<Activity> activityRef = null;
    public int carCount = 0;
    public int notActivateCarCount = 0;
    public int accessCardCount = 0;
    public int notActivateAccessCardCount = 0;
    public int whiteCardCount = 0;
    public int notActivateWhiteCardCount = 0;
    public int otherCardCount = 0;
    public int notActivateOtherCardCount = 0;
    /**
     * Created on the first loadData that gets past the activity check, then reused for later
     * loads.
     */
    public AccessDataLoadManager dataLoadManager = null;
    /**
     * Raw beans from the last fresh load, handed to the list and detail click listeners; replaced
     * as a whole copy on each load.
     */
    public List<CardBean> cardBeanList = new CopyOnWriteArrayList();
    /**
     * Active cards as view beans; may come from a cache until a fresh load replaces it.
     */
    public List<CardViewBeanEx> cardViewBeanList = new ArrayList();
    public List<CardViewBeanEx> notActivateCards = new ArrayList();
    public AccessCardCallBack callBack = null;
    public AccessCardBeanUtil cardBeanUtil = null;
    /**
     * Set when fresh data arrives; from then on preLoadLocalData skips the caches, so they cannot
     * overwrite newer lists.
     */
    public AtomicBoolean dataLoaded = new AtomicBoolean(false);
    /**
     * True when built without an activity; loads then go ahead even though activityRef holds
     * nothing.
     */
    public boolean noActivity = false;
    /**
     * Notifies the callback on every restore status change; status 200 also clears the selected
     * card before that.
     */
    public AccessKeyBackUpManager.AccessRestoreStatusListener restoreStatusListener = new AccessKeyBackUpManager.AccessRestoreStatusListener() {
        @Override
        public void onRestoreStatusChanged(int status) {
            if (200 == status) {
                AccessPackageManager.this.selectedCard = null;
            }
            if (AccessPackageManager.this.callBack != null) {
                AccessPackageManager.this.callBack.callBack();
            }
        }
    };

    /**
     * Builds the bean converter and default selection from the application context, not the
     * activity, and registers the restore listener with the shared backup manager.
     */
    public AccessPackageManager(Activity activity, AccessCardCallBack accessCardCallBack) {
        this.callBack = accessCardCallBack;
        this.activityRef = new WeakReference<>(activity);
        if (activity == null) {
            this.noActivity = true;
        }
        this.cardBeanUtil = new AccessCardBeanUtil(BaseCommonContext.getContext());
        this.selectedCard = AccessCardBeanUtil.buildDefaultCardViewBean(BaseCommonContext.getContext());
        AccessKeyBackUpManager.getInstance().addRestoreStatusListener(this.restoreStatusListener);
    }

    /**
     * Fills both lists from caches before fresh data arrives, but only while the preference flag
     * is set (default true) and no fresh load has landed; saveCache removes the flag, so later
     * runs skip the caches. Counts and the callback run in every case, so the caller always gets a
     * refresh.
     */
    private void preLoadLocalData() {
        boolean isNeedLoadFromCache = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("isNeedPreLoadAccessData", true);
        boolean isCalled = this.dataLoaded.get();
        LogC.info(TAG, "preLoad isCalled:" + isCalled + ", isNeedLoadDataFromCache:" + isNeedLoadFromCache);
        if (isNeedLoadFromCache && !isCalled) {
            String userId = AccountManager.getInstance().getUserId();
            // Fall back from the memory cache to the saved card data, then to the local store
            String str = accessKeyDataKey + "_" + SHA.b(userId);
            // Class lock matches the writes in saveCache, since the map is static.
            synchronized (AccessPackageManager.class) {
                this.cardViewBeanList = dataCache.get(str);
            }
            // The assignment sits inside the condition: the second check loads the saved list into
            // cardViewBeanList, and only if that is also empty is the JSON store parsed and its
            // result saved back.
            if (ListUtils.isEmpty(this.cardViewBeanList) && ListUtils.isEmpty(this.cardViewBeanList = AccessCardAddedDataUtil.getAccessCards())) {
                // The JSON store holds raw CardBean objects, as written by saveCache, so they are
                // converted here with false as for the active list.
                this.cardViewBeanList = this.cardBeanUtil.convertCardBeans(WalletCacheGsonHelper.jsonToCardBeanList(PreLoadLocalDataManager.getInstance().getDataValue(str)), false);
                AccessCardAddedDataUtil.setAccessCards(this.cardViewBeanList);
            }
            String str2 = notActivateDataKey + "_" + SHA.b(userId);
            synchronized (AccessPackageManager.class) {
                this.notActivateCards = dataCache.get(str2);
            }
            // Same fallback for inactive cards, except the JSON store already holds view beans, so
            // no conversion is needed.
            if (ListUtils.isEmpty(this.notActivateCards) && ListUtils.isEmpty(this.notActivateCards = AccessCardAddedDataUtil.getNotActivateCards())) {
                this.notActivateCards = WalletCacheGsonHelper.jsonToCardViewBeanExList(PreLoadLocalDataManager.getInstance().getDataValue(str2));
                AccessCardAddedDataUtil.setNotActivateCards(this.notActivateCards);
            }
        }
        LogC.info(TAG, "preLoad size ：" + size(this.cardViewBeanList) + ";" + size(this.notActivateCards));
        // Counts are rebuilt from whatever the lists now hold, so the callback reads cached
        // numbers before the fresh load.
        updateCounts();
        updateNotActivateCounts();
        AccessCardCallBack accessCardCallBack = this.callBack;
        if (accessCardCallBack != null) {
            accessCardCallBack.callBack();
        }
    }

    /**
     * When the product config does not support the feature, a dialog is shown and the method
     * returns without reporting; otherwise the list opens through the basic-service check or as a
     * plain activity, and the click is reported.
     */
    public void openAccessCardList(Activity activity) {
        if (!ProductConfigUtil.isSupported()) {
            new CommonDialogManager().showDialog(activity, null);
            return;
        } else if (AccountComonUtil.shouldOpenCardList(activity)) {
            new AccessCardListClickListener(activity, true, this.cardBeanList, this.notActivateCardCount).onBasicServiceCheck(activity);
        } else {
            SafeStartActivityUtil.startActivity(activity, new Intent(activity, AccessCardPackageListActivity.class));
        }
        CardPackageReportUtils.reportClick(activity, "CardFragment", "Keys");
    }

    /**
     * Starts adding a key or access card, from the keys title row or a keys add-card guide.
     */
    public void startAddCard(Activity activity) {
        AddCardOperationUtil.addKeysCard(activity);
    }

    /**
     * Loads with refresh set to true.
     */
    public void loadData() {
        loadData(true);
    }

    /**
     * The cache preload and card art sync always run first; the fresh load is skipped only when an
     * activity was given but has since been collected.
     */
    public void loadData(final boolean refresh) {
        preLoadLocalData();
        Context context = BaseCommonContext.getContext();
        WalletCardArt.getInstance().syncCardArt(context, "key", null);
        LogC.debug(TAG, "loadData start", false);
        if (!this.noActivity && this.activityRef.get() == null) {
            LogC.warn(TAG, "loadData weak activity is null", false);
        } else if (this.dataLoadManager == null) {
            // This instance is the manager's callback, so fresh data returns through
            // onAccessAndWhiteCardData.
            this.dataLoadManager = new AccessDataLoadManager(this.activityRef.get(), this);
            this.dataLoadManager.loadCardData(refresh);
        } else {
            this.dataLoadManager.loadCardData(refresh);
        }
    }

    @Override
    public void onAccessAndWhiteCardData(final List<CardBean> list, final List<CardBean> list2) {
        LogC.info(TAG, "call list size :" + list.size() + ";" + list2.size());
        this.dataLoaded.set(true);
        ThreadPoolFactory.execute(10010, "AccessPackageManager", "call", new Runnable() {
            @Override
            public final void run() {
                AccessPackageManager.this.handleLoadedData(list, list2);
            }
        });
    }

    /**
     * Runs on the pool thread and drops the result if the activity is gone, unless the manager was
     * built without one. The raw and active lists are replaced with new CopyOnWriteArrayList
     * copies rather than edited in place.
     */
    public final void handleLoadedData(List list, List list2) {
        LogC.info(TAG, "call Thread start");
        if (!this.noActivity && this.activityRef.get() == null) {
            return;
        }
        AccessCardBeanUtil accessCardBeanUtil = this.cardBeanUtil;
        if (accessCardBeanUtil == null) {
            return;
        }
        this.cardBeanList = new CopyOnWriteArrayList(list);
        this.cardViewBeanList = new CopyOnWriteArrayList(accessCardBeanUtil.convertCardBeans(list, false));
        // Inactive beans are converted with true, where the active ones use false.
        this.notActivateCards = this.cardBeanUtil.convertCardBeans(list2, true);
        LogC.info(TAG, "call cardViewBeanExList size :" + this.cardViewBeanList.size());
        updateCounts();
        updateNotActivateCounts();
        // Counts are updated before this call because saveCache fires the callback that makes the
        // UI read them.
        saveCache(list);
        LogC.info(TAG, "call Thread end");
    }

    /**
     * Fires the callback first, then stores the lists in AccessCardAddedDataUtil, the static map
     * and the JSON store under per-user keys, and last removes the preload flag. Active cards go
     * to the JSON store as raw CardBeans and inactive ones as converted view beans, which matches
     * how preLoadLocalData parses each key.
     */
    public final void saveCache(List<CardBean> list) {
        AccessCardCallBack accessCardCallBack = this.callBack;
        if (accessCardCallBack != null) {
            LogC.info(TAG, "call accessCardCallBack.callBack");
            accessCardCallBack.callBack();
        }
        AccessCardAddedDataUtil.setNotActivateCards(this.notActivateCards);
        AccessCardAddedDataUtil.setAccessCards(this.cardViewBeanList);
        String userId = AccountManager.getInstance().getUserId();
        String str = accessKeyDataKey;
        String str2 = notActivateDataKey;
        String str3 = str + "_" + SHA.b(userId);
        String str4 = str2 + "_" + SHA.b(userId);
        // Same class lock as the reads in preLoadLocalData.
        synchronized (AccessPackageManager.class) {
            dataCache.put(str3, this.cardViewBeanList);
            dataCache.put(str4, this.notActivateCards);
        }
        String cardJson = WalletCacheGsonHelper.objectToJson(list);
        PreLoadLocalDataManager.getInstance().updateCacheItem(str3, cardJson);
        PreLoadLocalDataManager.getInstance().updateCacheItem(str3, cardJson);
        String notActivateJson = WalletCacheGsonHelper.objectToJson(this.notActivateCards);
        PreLoadLocalDataManager.getInstance().updateCacheItem(str4, notActivateJson);
        PreLoadLocalDataManager.getInstance().updateCacheItem(str4, notActivateJson);
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).remove("isNeedPreLoadAccessData");
    }

    /**
     * Checks run in order: product support, basic service enablement, then the object type. For a
     * CardViewBeanEx, a status-button tap goes to CardStatusButtonClick; otherwise China opens the
     * access page and reports the click, and other regions wrap the org data in a plain
     * CardViewBean for the detail screen.
     */
    public void jumpToAccessCard(Object obj, boolean isStatusButton) {
        if (this.activityRef != null && this.activityRef.get() != null) {
            Activity activity = this.activityRef.get();
            if (activity == null) {
                LogC.info(TAG, "activity is null");
            } else if (!ProductConfigUtil.isSupported()) {
                new CommonDialogManager().showDialog(activity, null);
            } else if (!BasicServiceEnableControlUtil.getInstance().isBasicServiceEnabled()) {
                BasicServiceEnableControlUtil.getInstance().showBasicServiceDialog(activity, "basic_service_keys");
            } else if (obj instanceof CardViewBeanEx) {
                CardBean cardBean = ((CardViewBeanEx) obj).getCardBean();
                if (cardBean == null) {
                    LogC.debug(TAG, "jumpToAccessCard cardBean is null", false);
                } else if (isStatusButton) {
                    CardStatusButtonClick cardStatusButtonClick = new CardStatusButtonClick(activity);
                    // The click listener reads the card from the view tag, so a throwaway View
                    // carries it.
                    View view = new View(activity);
                    view.setTag(cardBean);
                    cardStatusButtonClick.onClick(view);
                } else if (AccountComonUtil.isChina()) {
                    LogC.info(TAG, "jumpToAccessCard cardBean is isChina");
                    AccessCardClickManager accessCardClickManager = new AccessCardClickManager(activity);
                    accessCardClickManager.setNewTaskFlag(false);
                    accessCardClickManager.toMyAccessPage(cardBean);
                    reportCardClick(activity, cardBean);
                } else {
                    CardViewBean cardViewBean = new CardViewBean();
                    cardViewBean.setOrgData(cardBean.getOrgData());
                    jumpDetail(cardViewBean);
                }
            } else if (obj instanceof CardViewBean) {
                jumpDetail((CardViewBean) obj);
            } else {
                LogC.info(TAG, "jumpToAccessCardDetail other");
            }
        }
    }

    /**
     * isAdd selects the add flow, otherwise the manage flow; the card travels as a view tag and
     * the position passed is 0 in both.
     */
    public void clickAddOrManage(CardViewBeanEx cardViewBeanEx, boolean isAdd) {
        if (this.activityRef != null && this.activityRef.get() != null) {
            View view = new View(this.activityRef.get());
            view.setTag(cardViewBeanEx);
            if (isAdd) {
                ToAddCardItemClick toAddCardItemClick = new ToAddCardItemClick(this.activityRef.get(), this.activityRef.get());
                toAddCardItemClick.onItemButtonClick(view, 0);
                return;
            }
            ToCardManagerItemClick toCardManagerItemClick = new ToCardManagerItemClick(this.activityRef.get());
            toCardManagerItemClick.onItemClick(view, 0);
        }
    }

    /**
     * Also passes cardBeanList, so the detail listener works with the beans from the last fresh
     * load.
     */
    public final void jumpDetail(CardViewBean cardViewBean) {
        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogC.e(TAG, "jumpDetail mContext is null");
            return;
        }
        AccessCardDetailClickListener accessCardDetailClickListener = new AccessCardDetailClickListener(activity, this.cardBeanList);
        View view = new View(activity);
        view.setTag(cardViewBean);
        accessCardDetailClickListener.handleViewClick(view);
    }

    /**
     * Reports only when the card's TA info is a TACardInfo, whose issuer and product ids go into
     * the report; other cards are not reported.
     */
    public final void reportCardClick(Activity activity, CardBean cardBean) {
        if (cardBean.getmTACardInfo() instanceof TACardInfo) {
            TACardInfo tACardInfo = (TACardInfo) cardBean.getmTACardInfo();
            CardPackageReportUtils.reportCardClick(activity, "action_card_package_card_pass_card_click", String.valueOf(cardBean.getCardType()), tACardInfo.getIssuerId(), tACardInfo.getProductId());
        }
    }

    public int getTotalCardCount() {
        return this.totalCardCount;
    }

    public int getNotActivateCardCount() {
        return this.notActivateCardCount;
    }

    public int getAccessCardCount() {
        return this.accessCardCount;
    }

    public int getNotActivateAccessCardCount() {
        return this.notActivateAccessCardCount;
    }

    /**
     * Counts entries whose org data is an IPassDataImpl with pass type group super_accesscard or
     * key_accesscard; null entries and other data are skipped. Example: groups key_accesscard,
     * key_car and super_accesscard give 2.
     */
    public final int countAccessCards(List<CardViewBeanEx> list) {
        int i = 0;
        for (CardViewBeanEx cardViewBeanEx : list) {
            if (!(cardViewBeanEx == null || cardViewBeanEx.getCardBean() == null || cardViewBeanEx.getCardBean().getOrgData() == null || !(cardViewBeanEx.getCardBean().getOrgData() instanceof IPassDataImpl))) {
                String passTypeGroup = ((IPassDataImpl) cardViewBeanEx.getCardBean().getOrgData()).getPassTypeGroup();
                if (TextUtils.equals(passTypeGroup, "super_accesscard") || TextUtils.equals(passTypeGroup, "key_accesscard")) {
                    i++;
                }
            }
        }
        return i;
    }

    public int getWhiteCardCount() {
        return this.whiteCardCount;
    }

    public int getNotActivateWhiteCardCount() {
        return this.notActivateWhiteCardCount;
    }

    /**
     * Counts entries whose IPassDataImpl pass type group AccessCardUtil.isWhiteCard accepts,
     * rather than matching fixed strings.
     */
    public final int countWhiteCards(List<CardViewBeanEx> list) {
        int i = 0;
        for (CardViewBeanEx cardViewBeanEx : list) {
            CardBeanCon cardBeanCon = cardViewBeanEx.getCardBean();
            if (cardBeanCon != null && cardBeanCon.getOrgData() != null && (cardBeanCon.getOrgData() instanceof IPassDataImpl) && AccessCardUtil.isWhiteCard(((IPassDataImpl) cardBeanCon.getOrgData()).getPassTypeGroup())) {
                i++;
            }
        }
        return i;
    }

    public int getCarCount() {
        return this.carCount;
    }

    public int getNotActivateCarCount() {
        return this.notActivateCarCount;
    }

    /**
     * Car keys are the three groups key_car, key_stdcar and key_ccccar, with the same null and
     * type checks as countAccessCards.
     */
    public final int countCarCards(List<CardViewBeanEx> list) {
        int i = 0;
        for (CardViewBeanEx cardViewBeanEx : list) {
            if (!(cardViewBeanEx == null || cardViewBeanEx.getCardBean() == null || cardViewBeanEx.getCardBean().getOrgData() == null || !(cardViewBeanEx.getCardBean().getOrgData() instanceof IPassDataImpl))) {
                String passTypeGroup = ((IPassDataImpl) cardViewBeanEx.getCardBean().getOrgData()).getPassTypeGroup();
                if (TextUtils.equals(passTypeGroup, "key_car") || TextUtils.equals(passTypeGroup, "key_stdcar") || TextUtils.equals(passTypeGroup, "key_ccccar")) {
                    i++;
                }
            }
        }
        return i;
    }

    public List<CardViewBeanEx> getCardViewBeanList() {
        return this.cardViewBeanList;
    }

    /**
     * Returns a new list on each call, empty when the source is null or empty, holding the inner
     * view bean of each non-null entry.
     */
    public List<CardViewBean> getCardViewBeans() {
        List<CardViewBean> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
        if (ListUtils.isEmpty(this.cardViewBeanList)) {
            return copyOnWriteArrayList;
        }
        for (CardViewBeanEx cardViewBeanEx : this.cardViewBeanList) {
            if (cardViewBeanEx != null) {
                copyOnWriteArrayList.add(cardViewBeanEx.getCardViewBean());
            }
        }
        return copyOnWriteArrayList;
    }

    /**
     * A null or empty list gives 0, so logging works before any list is set.
     */
    public final <T> int size(List<T> list) {
        if (ListUtils.isEmpty(list)) {
            return 0;
        }
        return list.size();
    }

    public List<CardViewBeanEx> getNotActivateCards() {
        return this.notActivateCards;
    }

    /**
     * All five inactive counts are reset to 0 first, so an empty or null list leaves zeros rather
     * than stale values. Example: 5 inactive cards with 2 cars, 1 access card and 1 white card
     * give 1 other.
     */
    public final void updateNotActivateCounts() {
        this.notActivateCardCount = 0;
        this.notActivateCarCount = 0;
        this.notActivateAccessCardCount = 0;
        this.notActivateWhiteCardCount = 0;
        this.notActivateOtherCardCount = 0;
        List<CardViewBeanEx> list = this.notActivateCards;
        if (!ListUtils.isEmpty(list)) {
            this.notActivateCardCount = list.size();
            this.notActivateCarCount = countCarCards(list);
            this.notActivateAccessCardCount = countAccessCards(list);
            this.notActivateWhiteCardCount = countWhiteCards(list);
            // Cards that are neither car, access nor white cards
            this.notActivateOtherCardCount = (this.notActivateCardCount - this.notActivateCarCount) - this.notActivateAccessCardCount;
            this.notActivateOtherCardCount -= this.notActivateWhiteCardCount;
        }
    }

    /**
     * Same scheme for active cards. Example: 10 cards with 3 cars, 4 access cards and 2 white
     * cards give totalCardCount 10 and otherCardCount 1.
     */
    public final void updateCounts() {
        this.totalCardCount = 0;
        this.carCount = 0;
        this.accessCardCount = 0;
        this.otherCardCount = 0;
        this.whiteCardCount = 0;
        List<CardViewBeanEx> list = this.cardViewBeanList;
        if (!ListUtils.isEmpty(list)) {
            this.totalCardCount = list.size();
            this.carCount = countCarCards(list);
            this.accessCardCount = countAccessCards(list);
            this.whiteCardCount = countWhiteCards(list);
            // Cards that are neither car, access nor white cards
            this.otherCardCount = (this.totalCardCount - this.carCount) - this.accessCardCount;
            this.otherCardCount -= this.whiteCardCount;
        }
    }

    public int getOtherCardCount() {
        return this.otherCardCount;
    }

    public int getNotActivateOtherCardCount() {
        return this.notActivateOtherCardCount;
    }

    public CardViewBeanEx getSelectedCard() {
        return this.selectedCard;
    }

    /**
     * Stops the load manager, cancels pending device data tasks while the activity is still alive,
     * and unregisters the restore listener so the shared backup manager no longer calls back into
     * this instance.
     */
    public void release() {
        AccessDataLoadManager accessDataLoadManager = this.dataLoadManager;
        if (accessDataLoadManager != null) {
            accessDataLoadManager.release();
        }
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null && weakReference.get() != null) {
            PassDataWithDeviceDataManager.getInstance(this.activityRef.get()).cancelAsyncTasks();
        }
        AccessKeyBackUpManager.getInstance().removeRestoreStatusListener(this.restoreStatusListener);
    }
}
