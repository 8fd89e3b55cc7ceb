/*
 * Drives the access-card group view on the card package screen. It loads active and not-activated
 * cards through AccessDataLoadManager, converts them to view beans on a worker thread under a
 * static lock, and pushes them to the view on the UI thread. The active list is cached as JSON
 * under CARD_DATA_KEY, so a later screen can first draw from the cache in preLoadLocalView before
 * fresh data arrives. Visibility comes from accessCardShown and stored support flags, and the
 * total card count and red point are updated each time card data is applied.
 */
package com.huawei.wallet.usercenter.cards.access;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.accesscard.business.access.click.AccessCardAddClickListener;
import com.huawei.wallet.accesscard.business.access.click.AccessCardDetailClickListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.ui.cardpackage.CardPackageGroupView;
import com.huawei.wallet.usercenter.cards.access.click.AccessCardListClickListener;
import com.huawei.wallet.usercenter.cards.membership.clcik.MembershipCardAddOnListener;
import com.huawei.wallet.usercenter.cards.transportation.click.AccessCardHelpClickListener;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.CardStatusButtonClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessDataLoadManager;
import com.huawei.wallet.usercenter.walletcard.callback.AccessAndWhiteCardDataCallBack;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccessPackageViewManager implements AccessAndWhiteCardDataCallBack {
    public Activity activity;
    public AccessCardBeanUtil cardBeanUtil;
    public CardPackageGroupView cardPackageView;
    public boolean isStopped = false;
    public boolean shouldRefreshView = true;
    /**
     * Cache key for the JSON of the active card beans; written by handleCardsLoaded and refresh2,
     * read by preLoadLocalView.
     */
    public static final String CARD_DATA_KEY = "key_key_data_value_new";
    /**
     * Count of not-activated cards from the last load; added to the visible count for the total
     * card number and passed to the red point.
     */
    public int mNotActiveCardNumber = 0;
    /**
     * Copy-on-write lists, so UI-thread reads stay usable while a worker thread replaces them.
     */
    public List<CardViewBeanEx> cardViewBeans = new CopyOnWriteArrayList();
    public List<CardBean> cardBeans = new ArrayList();
    public AccessDataLoadManager dataLoadManager = null;
    public boolean accessCardShown = false;
    public static final String KEY_SUPPORT_KEYS = "is_support_keys";
    public static final String KEY_SUPPORT_USER_INTERACTIVE = "is_support_access_user_interactive";
    public static final String KEY_ACCESS_CARD_SHOW = "is_access_card_show";
    public static final String EMPTY_IMAGE_URL = ServerConstant.getServerUrl() + "/HiWallet/cloudRes/ic_empty_access.png";
    public static final String LOG_TAG = "AccessPackageViewManager";
    /**
     * Static, so every instance shares one lock and card loads from separate instances are applied
     * one at a time.
     */
    public static final byte[] LOCK = new byte[0];

    public AccessPackageViewManager(Activity activity, View view, int i) {
        this.activity = activity;
        this.cardPackageView = (CardPackageGroupView) view.findViewById(i);
        this.cardPackageView.setEmptyImageUrl(EMPTY_IMAGE_URL);
        this.cardBeanUtil = new AccessCardBeanUtil(activity);
        if (WidgetBuilder.isHonor()) {
            this.cardPackageView.setEmptyTopRightTitleColor(this.activity.getResources().getColor(R.color.wallet_revision_theme_color));
        }
        // Preloading from cache happens only for a guest, or for a user who is neither logged in
        // nor on an overseas build; other cases wait for loadData.
        if (!AccountComonUtil.isGuest() && (ProductConfigUtil.isOverseas() || AccountManager.getInstance().isLoggedIn(this.activity))) {
            return;
        }
        preloadCardView();
    }

    /**
     * Must run on the UI thread. The count is the view-bean list size, or 0 if it is empty; for
     * example 3 shown cards plus 2 not activated give an access count of 5.
     */
    private void handleCardData() {
        int i;
        // Rebuilt on every call so the "more" action gets the current bean list and not-activated
        // count.
        this.cardPackageView.setCardMoreListener(new AccessCardListClickListener(this.activity, true, this.cardBeans, this.mNotActiveCardNumber));
        if (ListUtils.isEmpty(this.cardViewBeans)) {
            i = 0;
        } else {
            i = this.cardViewBeans.size();
        }
        LogC.debug(LOG_TAG, "handleCardData, cardBeans size is " + i, false);
        LogC.debug(LOG_TAG, "handleCardData, isRefreshView  is :" + this.shouldRefreshView, false);
        // Skipped while handleCardsLoaded is swapping the lists, which clears this flag for the
        // span of its locked block.
        if (this.shouldRefreshView) {
            this.cardPackageView.setCardDataList(this.cardViewBeans);
        }
        // The red point is refreshed here only when no active card is shown.
        if (i == 0) {
            updateRedPoint();
        }
        CardNumCountManager.cardNumCount.setAccessCardCount(i + this.mNotActiveCardNumber);
        CardNumCountManager.updateTotalCard();
    }

    /**
     * Reattaches the item click listener first, because cardBeans was replaced and the old
     * listener holds the previous list.
     */
    private void initCardViews() {
        this.cardPackageView.setItemClickListener(new AccessCardDetailClickListener(this.activity, this.cardBeans));
        handleCardData();
    }

    private void preloadCardView() {
        this.cardPackageView.setCardDataList(new ArrayList());
        // Checked under the same cache key that updateAccessCardShow writes as "1" or "0".
        if (PreLoadLocalDataManager.getInstance().isSupport("key_show_key")) {
            // Shown before the worker thread reads the cache, so the group appears at once with
            // the empty list set above.
            this.cardPackageView.setVisibility(View.VISIBLE);
            ThreadPoolFactory.execute(10010, "AccessPackageViewManager", "preLoadView", new Runnable() {
                @Override
                public void run() {
                    AccessPackageViewManager.this.preLoadLocalView();
                }
            });
        }
    }

    @Override
    public void onAccessAndWhiteCardData(final List<CardBean> list, final List<CardBean> list2) {
        // Once stopped, results from a loader still running are dropped and not applied.
        if (this.isStopped) {
            LogC.log(LOG_TAG, "call stop");
        } else {
            ThreadPoolFactory.execute(10010, "AccessPackageViewManager", "call", new Runnable() {
                @Override
                public void run() {
                    AccessPackageViewManager.this.handleCardsLoaded(list, list2);
                }
            });
        }
    }

    /**
     * Reads the flag that updateAccessCardShow stores, defaulting to hidden when it was never
     * written.
     */
    public boolean isAccessCardShow() {
        return UserCenterCommonBasePreferences.getInstance(this.activity).getBoolean(KEY_ACCESS_CARD_SHOW, false);
    }

    /**
     * Runs on a worker thread. The first list holds active cards and the second holds
     * not-activated cards, of which only the size is kept. The lists are converted and cached
     * under LOCK, then initCardViews is posted to the UI thread.
     */
    public final void handleCardsLoaded(List<CardBean> list, List<CardBean> list2) {
        LogC.log(LOG_TAG, "call Thread start");
        synchronized (LOCK) {
            this.shouldRefreshView = false;
            this.cardBeans = new CopyOnWriteArrayList(list);
            this.cardViewBeans = new CopyOnWriteArrayList(this.cardBeanUtil.convertCardBeans(list, false));
            LogC.log(LOG_TAG, "call cardViewBeanExList size :" + this.cardViewBeans.size());
            String cardsJson = WalletCacheGsonHelper.objectToJson(this.cardBeans);
            PreLoadLocalDataManager.getInstance().updateCacheItem(CARD_DATA_KEY, cardsJson);
            this.mNotActiveCardNumber = list2.size();
            LogC.log(LOG_TAG, "call notActiveCardNumber size :" + this.mNotActiveCardNumber);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccessPackageViewManager.this.initCardViews();
                }
            });
            this.shouldRefreshView = true;
            LogC.log(LOG_TAG, "call Thread end");
        }
    }

    /**
     * Uses the given list as the bean list directly, unlike handleCardsLoaded, which wraps its
     * lists in copy-on-write copies.
     */
    public final void refreshCardViews(List<CardViewBeanEx> list) {
        this.cardViewBeans = list;
        handleCardData();
    }

    /**
     * Runs on a worker thread: parses the cached JSON into beans, converts them, and hands the
     * result to the UI thread.
     */
    public final void preLoadLocalView() {
        LogC.debug(LOG_TAG, "preLoadView begin", false);
        final List<CardViewBeanEx> convertCardBeans = this.cardBeanUtil.convertCardBeans(WalletCacheGsonHelper.jsonToCardBeans(PreLoadLocalDataManager.getInstance().getDataValue(CARD_DATA_KEY)), false);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccessPackageViewManager.this.refreshCardViews(convertCardBeans);
            }
        });
    }

    @HAInstrumented
    public final void onCardButtonClick(View view) {
        // Every button view is expected to carry its CardViewBeanEx as the tag; the button's own
        // tag is copied onto a new view because CardStatusButtonClick reads its data from the
        // clicked view's tag.
        CardViewBeanEx cardViewBeanEx = (CardViewBeanEx) view.getTag();
        if (cardViewBeanEx.getButtonTag() != null) {
            View view2 = new View(this.activity);
            view2.setTag(cardViewBeanEx.getButtonTag());
            new CardStatusButtonClick(this.activity).onClick(view2);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void onLanguageChanged() {
        LogC.debug(LOG_TAG, "languageChange", false);
        this.cardPackageView.updateLanguage();
        handleCardData();
    }

    /**
     * Creates a new loader on each call with this object as the callback, replacing any earlier
     * one, which setStopped would then not release.
     */
    public void loadData() {
        LogC.debug(LOG_TAG, "loadData ", false);
        this.dataLoadManager = new AccessDataLoadManager(this.activity, this);
        this.dataLoadManager.loadCard();
    }

    public final void updateVisibility() {
        if (this.accessCardShown) {
            this.cardPackageView.setVisibility(View.VISIBLE);
        } else {
            this.cardPackageView.setVisibility(View.GONE);
        }
    }

    /**
     * The empty image URL is set again after the configuration is dispatched to the group view.
     */
    public void onConfigurationChanged(Configuration configuration) {
        this.cardPackageView.dispatchConfigurationChanged(configuration);
        handleCardData();
        this.cardPackageView.setEmptyImageUrl(EMPTY_IMAGE_URL);
    }

    /**
     * Updates the red point even when there are no cards, then re-caches the current bean list. An
     * empty list leaves the earlier cache entry in place.
     */
    public void refresh2() {
        updateRedPoint();
        if (ListUtils.isEmpty(this.cardBeans)) {
            LogC.debug(LOG_TAG, "refresh() cardBeans is null or empty", false);
            return;
        }
        PreLoadLocalDataManager.getInstance().updateCacheItem(CARD_DATA_KEY, WalletCacheGsonHelper.objectToJson(this.cardBeans));
        if (AccountPreferences.getInstance(this.activity).getBoolean("child_mode_on", Boolean.FALSE)) {
            LogC.debug(LOG_TAG, "refresh child mode is true", false);
        }
    }

    public void setListeners() {
        // Logged-in users get the access-card add action; others get the membership add listener.
        if (AccountManager.getInstance().isLoggedIn(this.activity)) {
            this.cardPackageView.setCardAddListener(new AccessCardAddClickListener(this.activity));
        } else {
            this.cardPackageView.setCardAddListener(new MembershipCardAddOnListener(this.activity));
        }
        this.cardPackageView.setCardHelpListener(new AccessCardHelpClickListener(this.activity));
        this.cardPackageView.setItemClickListener(new AccessCardDetailClickListener(this.activity, this.cardBeans));
        this.cardPackageView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessPackageViewManager.this.onCardButtonClick(view);
            }
        });
    }

    /**
     * Both arguments are in dp and become the top and bottom margins; width is match-parent and
     * the side margins are zero.
     */
    public void setMargins(int i, int i2) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, UiUtil.dp2px(this.cardPackageView.getContext(), i), 0, UiUtil.dp2px(this.cardPackageView.getContext(), i2));
        this.cardPackageView.setLayoutParams(layoutParams);
    }

    /**
     * Any call, stopping or resuming, releases the current loader if one exists.
     */
    public void setStopped(boolean z) {
        this.isStopped = z;
        AccessDataLoadManager accessDataLoadManager = this.dataLoadManager;
        if (accessDataLoadManager != null) {
            accessDataLoadManager.release();
        }
    }

    /**
     * A stored interactive flag of exactly 0 routes to the keys check with its override on. A
     * missing value (-1) or any other value falls back to accessCardShown alone.
     */
    public final void updateSupportVisibility() {
        boolean z = UserCenterPreferences.getInstance(this.activity).getInt(KEY_SUPPORT_USER_INTERACTIVE, -1) == 0;
        if (z) {
            updateKeysVisibility(z);
        } else {
            updateVisibility();
        }
    }

    /**
     * Shown only when the caller allows it and the "Access_Card_New" business is supported for the
     * given string. The result is applied to the view, written to the preload cache as "1" or "0",
     * and stored in preferences.
     */
    public boolean updateAccessCardShow(boolean z, String str) {
        boolean isNewAccessCardSupported = SupportBusinessManager.getInstance(this.activity).isSupport("Access_Card_New", str);
        boolean z2 = false;
        if (z && isNewAccessCardSupported) {
            z2 = true;
        }
        this.accessCardShown = z2;
        updateSupportVisibility();
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_key", this.accessCardShown ? "1" : "0");
        LogC.debug(LOG_TAG, "isAccessCardShow is " + this.accessCardShown, false);
        UserCenterCommonBasePreferences.getInstance(this.activity).putBoolean(KEY_ACCESS_CARD_SHOW, this.accessCardShown);
        return this.accessCardShown;
    }

    /**
     * Visible only when accessCardShown is true and either the stored keys flag is 0 or the
     * override argument is true; a missing flag reads as -1.
     */
    public final void updateKeysVisibility(boolean z) {
        int supportKeys = UserCenterPreferences.getInstance(this.activity).getInt(KEY_SUPPORT_KEYS, -1);
        if (this.accessCardShown && (supportKeys == 0 || z)) {
            this.cardPackageView.setVisibility(View.VISIBLE);
        } else {
            this.cardPackageView.setVisibility(View.GONE);
        }
    }

    public final void updateRedPoint() {
        boolean z;
        LogC.debug(LOG_TAG, "show not add card num", false);
        String redPointAccounts = UserCenterPreferences.getInstance(this.activity).getString("ac_support_show_red_point_sp", "");
        String accountId = AccountManager.getInstance().getAccountId();
        // When the account id is empty, the condition below short-circuits, so no hash is computed
        // and the point is shown.
        boolean isEmpty = TextUtils.isEmpty(accountId);
        LogC.log(LOG_TAG, "updateRedPoint accountId is empty? " + isEmpty + " " + TextUtils.isEmpty(redPointAccounts));
        // The red point stays visible until the hashed account id has been recorded
        if (isEmpty || !redPointAccounts.contains(SHA.b(accountId))) {
            z = true;
        } else {
            z = false;
        }
        LogC.log(LOG_TAG, "updateRedPoint isVisibleRedPoint " + z + " " + this.mNotActiveCardNumber);
        // The view receives both the visibility and the not-activated count from the last load.
        this.cardPackageView.updateRedPoint(z, this.mNotActiveCardNumber);
    }
}
