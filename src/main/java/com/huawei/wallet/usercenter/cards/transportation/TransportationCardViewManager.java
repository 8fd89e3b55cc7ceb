/*
 * Manages the transportation-card group on the wallet screen. It builds card view beans from
 * cached or freshly loaded wallet card info, drops cards bound to another NFC account, and merges
 * in cloud, other-device and activity-card data that arrive asynchronously. Data enters through
 * loadCachedCardData (preload) or onCardListRefreshed (data-manager callback); both feed
 * refreshCardList, and onCardListReady then sets the abnormal-card tip and the red point.
 * cardList, displayCardList, walletCardInfos and the count fields are shared between these paths
 * and the query callback. Visibility decisions are persisted so the next instance can render early
 * from cache.
 */
package com.huawei.wallet.usercenter.cards.transportation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.station.SyncStationInfoManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.PushRefundInfoUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.TransportationCardCloudRepository;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.usercenter.cards.transportation.click.TransportationCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.transportation.click.TransportationCardHelpClickListener;
import com.huawei.wallet.usercenter.cards.transportation.click.TransportationCardMoreClickListener;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataAdapter;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataManager;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardAddListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LocalCloudAndOtherDeviceUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 传统流程交通卡的入口
 */
public class TransportationCardViewManager extends AbstractTransportationCardViewManager implements CardHolderViewCallBack {
    /**
     * 异常view的点击事件
     */
    private static class AbnormalClickListener implements View.OnClickListener {
        private CardGroupView cardGroupView;
        private Activity activity;

        AbnormalClickListener(Activity activity, CardGroupView cardGroupView) {
            this.cardGroupView = cardGroupView;
            this.activity = activity;
        }

        /**
         * Opens TrafficMainActivity with abnormal_card=true, then clears the group's red point. It
         * also records a preference and reports the click to analytics auto-collection.
         */
        @Override
        @HAInstrumented
        public void onClick(View view) {
            Intent intent = new Intent();
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.setClass(activity, TrafficMainActivity.class);
            safeIntent.putExtra("abnormal_card", true);
            activity.startActivity(safeIntent);
            // The red point is cleared only after the activity launch has been requested.
            cardGroupView.updateRedPoint(false);
            NFCPreferences.y(activity)
                    .l("HuaweiPay_Other_Device_Card_Guide_Tips_Show_Again", 8);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * log表示
     */
    public static final String TAG710 = "TransportationCardViewManager";
    /**
     * Preference key under which refreshTrafficCardVisibility stores trafficCardShown;
     * isTrafficCardShow reads it back with a default of false.
     */
    public static final String TRAFFIC_CARD_SHOW_KEY = "is_traffic_card_show";
    /**
     * Built once at class load from ServerConstant.getBaseUrl(). It is applied as the group title
     * in the constructor and again after every configuration change.
     */
    public static final String EMPTY_IMAGE_URL = ServerConstant.getBaseUrl() + "/HiWallet" +
            "/cloudRes/ic_empty_traffic.png";
    /**
     * Zero-length array used only as the monitor for the two list-filter methods.
     */
    private final byte[] lock = new byte[0];

    private CardGroupView cardGroupView;
    private Activity activity;
    private AbnormalClickListener abnormalClickListener;
    private TransportationCardDataManager dataManager;
    /**
     * 该标识只标识当前Manager是否显示了交通卡
     */
    private boolean trafficCardShown = false;

    /**
     * Filled from the cloudCardCount entry of the cloud query result and stays 0 until a result
     * arrives.
     */
    private int cloudCardCount;

    /**
     * Recomputed on each refreshCardList from walletCardInfos and the login state.
     */
    private int otherDeviceCardCount;

    /**
     * Filled from the otherOnlineDeviceCardCount entry of the cloud query result.
     */
    private int otherDeviceRecordCount;

    /**
     * Size of the activity-card list in the last cloud query result that carried one.
     */
    private int activityCardCount;

    /**
     * Card beans for this device, rebuilt from walletCardInfos and narrowed to the current NFC
     * account by refreshCardList.
     */
    private List<CardViewBean> cardList;

    /**
     * What the group actually shows. Activity cards come first, followed by cardList minus
     * activity cards and other accounts' cards.
     */
    private List<CardViewBean> displayCardList;

    /**
     * Starts at -1 and is set to 0 the first time an empty result triggers loadCardDataIfNeeded.
     * Nothing here resets it, so that extra load is requested at most once per instance.
     */
    private int cardLoadState = -1;

    /**
     * Raw card info behind cardList, kept for counting unavailable cards and for the encrypted
     * cache.
     */
    private List<IWalletCardBaseInfo> walletCardInfos;

    /**
     * 构造方法
     *
     * @param activity         Activity
     * @param rootView         View
     * @param transportationId int
     */
    public TransportationCardViewManager(Activity activity, View rootView, int transportationId) {
        // The steps run in order: find the view, apply the current configuration, create the data
        // manager and the abnormal-card listener, render preload data, then start the station
        // sync. The listener must exist before initPreLoadView, because the onCardListReady call
        // inside it may attach the listener to the tip view.
        this.activity = activity;
        cardGroupView = rootView.findViewById(transportationId);
        if (WidgetBuilder.isHonor()) {
            cardGroupView.setEmptyTopRightTitleColor(activity.getResources().getColor(R.color
                    .wallet_revision_theme_color));
        }
        cardGroupView.applyConfiguration(ConfigurationUtils.getConfiguration());
        cardGroupView.setTitle(EMPTY_IMAGE_URL);
        dataManager = new TransportationCardDataManager(this, activity);

        abnormalClickListener = new AbnormalClickListener(activity, cardGroupView);
        initPreLoadView();
        LogC.infoWithFlag(TAG710, "TransportationCardViewManager start sync station info", false);
        // A full station-info sync is started on every construction.
        SyncStationInfoManager.getInstance(activity).syncAllStationInfo();
    }

    /**
     * Gives the group and displayCardList empty lists first, so later size checks never see null.
     * When the preload cache supports key_show_transportation, the group is shown and cached cards
     * are rendered immediately. refreshTrafficCardVisibility writes that key as "1" or "0".
     */
    private void initPreLoadView() {
        cardGroupView.setDataList(new ArrayList<>());
        displayCardList = new ArrayList<>();
        if (PreLoadLocalDataManager.getInstance().isSupport("key_show_transportation")) {
            LogC.infoWithFlag(TAG710, "preLoadView begin", false);
            cardGroupView.setVisibility(View.VISIBLE);
            loadCachedCardData(true);
            onCardListReady();
        }
    }

    private void setCardGroupVisibility(int visibility) {
        if (cardGroupView != null) {
            cardGroupView.setVisibility(visibility);
        }
    }

    /**
     * Copies the list, removes non-null beans flagged as traffic activity cards, then rewrites the
     * passed list in place and returns that same instance. Null items are kept. Null input yields
     * a new empty list, so callers always get a non-null list.
     */
    private List<CardViewBean> filterOutActivityCards(List<CardViewBean> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (lock) {
            List<CardViewBean> newList = new ArrayList<>(list);
            Iterator<CardViewBean> itor = newList.iterator();
            while (itor.hasNext()) {
                CardViewBean item = itor.next();
                if (item != null && item.isTrafficActivityCard()) {
                    itor.remove();
                }
            }
            list.clear();
            list.addAll(newList);
        }
        return list;
    }

    /**
     * Recreates the data manager lazily if the field is null, so callers never get null.
     */
    private TransportationCardDataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new TransportationCardDataManager(this, activity);
        }
        return dataManager;
    }

    /**
     * 设置更多的监听
     *
     * @param userId            String
     * @param existedInCloud    boolean
     * @param existInOtherCount boolean
     */
    private void setMoreListenerForUser(String userId, boolean existedInCloud, boolean existInOtherCount) {
        boolean hasRedPoint = (LocalCloudAndOtherDeviceUtil.hasCloudRedPoint(activity, userId)
                || LocalCloudAndOtherDeviceUtil.hasOtherDeviceRedPoint(activity, userId));
        boolean hasActivityCards = ActivitiesCardUtil.hasRedHotMark(activity);
        if (hasActivityCards) {
            String desc = ActivitiesCardUtil.getRedHotMark(activity);
            cardGroupView.setCardMoreListener(new TransportationCardMoreClickListener(activity, 16,
                    true, cardGroupView, desc));
            return;
        }
        if (hasRedPoint || !(existedInCloud || existInOtherCount)) {
            cardGroupView.setCardMoreListener(new TransportationCardMoreClickListener(activity, 16,
                    true, cardGroupView));
        } else if (existedInCloud) {
            cardGroupView.setCardMoreListener(new TransportationCardMoreClickListener(activity, 16,
                    true, cardGroupView, "inCloud"));
        } else {
            cardGroupView.setCardMoreListener(new TransportationCardMoreClickListener(activity, 16,
                    true, cardGroupView, "inOtherDevice"));
        }
    }

    /**
     * 更新更多的listener
     */
    private void updateMoreClickListener() {
        // Picks the "more" listener from the counts held at call time. With no user ID it uses the
        // plain listener. With device cards it defers to setMoreListenerForUser. Otherwise it
        // checks activity cards, then cloud cards. The last branch, "inOtherDevice", is reached
        // whenever nothing else matches, whatever otherDeviceCardCount is.
        AccountManager accountManager = AccountManager.getInstance();
        String userId = accountManager.getAccountInfo2().getUserId();
        if (TextUtils.isEmpty(userId)) {
            cardGroupView.setCardMoreListener(new TransportationCardMoreClickListener(activity, 16,
                    true, cardGroupView));
            return;
        }
        boolean hasCardOnDevice = (cardList != null && cardList.size() > 0);
        boolean existedInCloud = cloudCardCount > 0;
        boolean existInOtherCount = otherDeviceCardCount > 0;
        if (hasCardOnDevice) {
            setMoreListenerForUser(userId, existedInCloud, existInOtherCount);
        } else if (activityCardCount > 0) {
            cardGroupView.setCardMoreListener(new TransportationCardMoreClickListener(activity, 16,
                    true, cardGroupView));
        } else if (existedInCloud) {
            cardGroupView.setCardMoreListener(new TransportationCardMoreClickListener(activity, 16,
                    true, cardGroupView, "inCloud"));
        } else {
            cardGroupView.setCardMoreListener(new TransportationCardMoreClickListener(activity, 16,
                    true, cardGroupView, "inOtherDevice"));
        }
    }

    /**
     * The group is visible only when Huawei Pay and the Traffic_Card business are both supported,
     * and isOtherPhone overrides that to hidden. initCardQuery runs only when trafficCardShown
     * turns from false to true, so repeated calls query once. A hide resets the flag and re-arms
     * the query. View changes are posted to the UI thread, but the flag changes at once on the
     * calling thread.
     */
    private void refreshTrafficCardVisibility(boolean isSupportHuaweiPay, String userId) {
        boolean isSupportBusinessTraffic = SupportBusinessManager.getInstance(activity)
                .isSupportBusinessFor("Traffic_Card", userId);
        LogC.infoWithFlag(TAG710, " isSupportTraffic is begin,"
                + "isSupportHuaweiPay is " + isSupportHuaweiPay
                + ",isSupportBusinessTraffic is " + isSupportBusinessTraffic, false);

        if (isSupportHuaweiPay && isSupportBusinessTraffic) {
            activity.runOnUiThread(() -> showCardGroup());
            if (!trafficCardShown) {
                trafficCardShown = true;
                TransportationCardCloudRepository.getInstance(activity).initCardQuery();
            }
        } else {
            activity.runOnUiThread(() -> hideCardGroup());
            trafficCardShown = false;
        }

        if (PhoneDeviceUtil.isOtherPhone()) {
            activity.runOnUiThread(() -> hideCardGroupForPhone());
            trafficCardShown = false;
        }

        // Persisted for the next instance: initPreLoadView reads this cache key, and
        // isTrafficCardShow reads the preference.
        PreLoadLocalDataManager.getInstance()
                .updateCacheItem("key_show_transportation", trafficCardShown ? "1" : "0");
        UserCenterCommonBasePreferences.getInstance(activity)
                .putBoolean12(TRAFFIC_CARD_SHOW_KEY, trafficCardShown);
        LogC.infoWithFlag(TAG710,
                "isTrafficCardShow = " + trafficCardShown, false);
    }

    private void showCardGroup() {
        setCardGroupVisibility(View.VISIBLE);
    }

    private void hideCardGroup() {
        setCardGroupVisibility(View.GONE);
    }

    private void hideCardGroupForPhone() {
        setCardGroupVisibility(View.GONE);
    }

    private void applyRedPointVisibility(boolean showRedPoint) {
        cardGroupView.updateRedPoint(showRedPoint);
    }

    /**
     * Tears down the group's views, then reruns onCardListReady so the tip, red point and card
     * data are applied again.
     */
    public void onLanguageChanged() {
        LogC.infoWithFlag(TAG710, "languageChange", false);
        cardGroupView.onDestroyView();
        onCardListReady();
    }

    public void loadCardData() {
        LogC.infoWithFlag(TAG710, "loadData ", false);
        getDataManager().loadCardInfo();
    }

    /**
     * Registers the data manager's card listener; refreshCardDataManager unregisters it.
     */
    public void syncCardData() {
        getDataManager().registerCardListener();
    }

    /**
     * The configuration is applied before the redraw, and the title is set again afterwards.
     */
    public void onScreenChanged(Configuration config) {
        LogC.infoWithFlag(TAG710, "onScreenChanged", false);
        cardGroupView.applyConfiguration(config);
        onCardListReady();
        cardGroupView.setTitle(EMPTY_IMAGE_URL);
    }

    /**
     * Continues only when CommonUtil.isDeviceUnsupported() returns true. It then filters cardList
     * by account, recounts unavailable cards and starts the async cloud query. Before that query
     * returns, it updates the "more" listener with the previous counts. When needRelease is set
     * and cards exist, it also pushes current data to the view at once.
     */
    private void refreshCardList(boolean needRelease) {
        if (!CommonUtil.isDeviceUnsupported()) {
            return;
        }
        cardList = filterOtherAccountCards(cardList);
        // Captured before the async query; the callback's debug log reports this snapshot, not a
        // later size.
        int listSize = cardList == null ? 0 : cardList.size();

        otherDeviceCardCount = TransportationCardDataAdapter.countUnavailableCards(AccountManager
                .getInstance().isAccountLogin(activity), walletCardInfos);

        TransportationCardCloudRepository.getInstance(activity).queryCardInfoWithCallback(new Handler.Callback() {
            // The total shown is displayed cards plus cloud cards plus other-device records.
            // Example: 4 displayed, 1 cloud and 2 records gives 7.
            private void refreshCardGroupView() {
                cardGroupView.setDataList(displayCardList, cloudCardCount, otherDeviceRecordCount);
                CardNumCountManager.cardNumCount.setTrafficCount(
                        displayCardList.size() + cloudCardCount + otherDeviceRecordCount);
            }

            @Override
            public boolean handleMessage(Message msg) {
                // Only what == 0 updates state; any other message is just logged.
                if (msg.what == 0) {
                    Bundle bundle = msg.getData();
                    if (activity == null || bundle == null) {
                        LogC.error(TAG710, "mContext or bundle is null.");
                        return false;
                    }
                    otherDeviceRecordCount = bundle
                            .getInt("otherOnlineDeviceCardCount", 0);
                    cloudCardCount = bundle
                            .getInt("cloudCardCount", 0);
                    Serializable object = bundle.getSerializable("activityCardList");
                    // If activityCardList is missing or not a List, displayCardList keeps its
                    // previous contents while the counts still update.
                    if (object instanceof List) {
                        List<CardViewBean> activityCards = (List<CardViewBean>) object;
                        activityCardCount = activityCards.size();
                        // A copy is filtered so cardList itself is not altered. Example: cardList
                        // [A, B(activity), C] with activity cards [X, Y] ends as [X, Y, A, C].
                        displayCardList = filterOutActivityCards(cardList == null ? null : new ArrayList<>(cardList));
                        // The input is non-null here, so the same instance comes back and the
                        // addAll below cannot hit null.
                        displayCardList = filterOtherAccountCards(displayCardList);
                        displayCardList.addAll(0, activityCards);
                    }
                    // The view update is posted to the UI thread; the listener update below runs
                    // on the callback's thread.
                    activity.runOnUiThread(() -> refreshCardGroupView());
                    updateMoreClickListener();
                }
                LogC.debug(TAG710, "listSize = " + listSize + "\t"
                        + "cloudCardSize = " + cloudCardCount + "\t"
                        + "otherDeviceCardSize = " + otherDeviceCardCount
                        + " otherDeviceCardInRecordSize = " + otherDeviceRecordCount);
                return false;
            }
        });
        // Uses whatever counts the previous query left, and is corrected when the callback calls
        // it again.
        updateMoreClickListener();
        // Skips the immediate render when the caller asked not to release data or when no device
        // cards remain.
        if (!needRelease || listSize <= 0) {
            return;
        }
        // Prefers the merged display list; falls back to cardList when the display list is empty
        // or null.
        if (!ListUtils.isEmpty(displayCardList)) {
            cardGroupView.setDataList(displayCardList, cloudCardCount, otherDeviceCardCount);
            CardNumCountManager.cardNumCount.setTrafficCount(
                    displayCardList.size() + cloudCardCount + otherDeviceRecordCount);
        } else {
            cardGroupView.setDataList(cardList, cloudCardCount, otherDeviceCardCount);
            CardNumCountManager.cardNumCount.setTrafficCount(
                    cardList.size() + cloudCardCount + otherDeviceRecordCount);
        }
    }

    /**
     * Reads the encrypted JSON that onCardListRefreshed stored, rebuilds the card beans from it,
     * then refreshes the view.
     */
    public void loadCachedCardData(boolean needRelease) {
        walletCardInfos =
                WalletCacheGsonHelper.jsonToWalletCardBaseInfos(
                        PreLoadLocalDataManager.getInstance()
                                .getDecryptedDataValue("key_transportation_data_value"));

        cardList = TransportationCardDataAdapter.buildCardViewList(walletCardInfos, activity, true);
        refreshCardList(needRelease);
    }

    public void requestCloudCardUpdate(boolean needVerify) {
        // Sets the selection mode on the shared cloud repository for its later card queries.
        TransportationCardCloudRepository.getInstance(activity).setSelectMode(needVerify);
    }

    /**
     * Wires the add, more, item-click and help listeners. The "more" listener reflects the counts
     * held at call time.
     */
    public void initCardGroupListeners() {
        cardGroupView.setCardAddListener(new CardAddListener(activity, 2));
        updateMoreClickListener();
        cardGroupView.setItemClickListener(
                new TransportationCardDetailClickListener(activity));
        cardGroupView.setCardHelpListener(new TransportationCardHelpClickListener(activity));
    }

    /**
     * Posts the red-point change to the UI thread, keeping the order of calls.
     */
    private void postRedPointVisibility(final boolean shouldShow) {
        activity.runOnUiThread(() -> applyRedPointVisibility(shouldShow));
    }

    public void showTransportationCardView(boolean isSupportHuaweiPay, String userId) {
        LogC.infoWithFlag(TAG710, "transportationCard showCardView:", false);
        refreshTrafficCardVisibility(isSupportHuaweiPay, userId);
    }

    /**
     * Refreshes the list first, so the counts below are those held before the new query returns.
     * Pending refunds show the red point only in China, and no user ID hides it. Other-device
     * cards count only when both the device count and the record count are positive. Example: 2
     * cards, 0 cloud, 1 device card, 0 records: nothing exists elsewhere, so the point is hidden.
     */
    private void updateRedPointState(boolean hasRefundRedPoint) {
        boolean isChina = AccountComonUtil.isChina2();
        refreshCardList(true);
        if (hasRefundRedPoint) {
            postRedPointVisibility(isChina);
            return;
        }
        AccountManager accountManager = AccountManager.getInstance();
        String userId = accountManager.getAccountInfo2().getUserId();
        if (TextUtils.isEmpty(userId)) {
            postRedPointVisibility(false);
            return;
        }
        int listSize = cardList == null ? 0 : cardList.size();
        boolean hasCards = (listSize > 0);
        boolean existedInCloud = cloudCardCount > 0;
        boolean existInOtherCount = otherDeviceCardCount > 0 && otherDeviceRecordCount > 0;
        // With device cards, a stored cloud or other-device red point, or nothing stored
        // elsewhere, hides the point; otherwise it shows in China.
        if (hasCards) {
            if (LocalCloudAndOtherDeviceUtil.hasCloudRedPoint(activity, userId)
                    || LocalCloudAndOtherDeviceUtil.hasOtherDeviceRedPoint(activity, userId)
                    || (!existedInCloud && !existInOtherCount)) {
                postRedPointVisibility(false);
            } else {
                postRedPointVisibility(isChina);
            }
        } else if (existedInCloud) {
            boolean hasCloudRedPoint = LocalCloudAndOtherDeviceUtil.hasCloudRedPoint(activity, userId);
            postRedPointVisibility(isChina && !hasCloudRedPoint);
        } else {
            boolean hasOtherDeviceRedPoint = LocalCloudAndOtherDeviceUtil.hasOtherDeviceRedPoint(activity, userId);
            postRedPointVisibility(isChina && !hasOtherDeviceRedPoint && existInOtherCount);
        }
        LogC.debug(TAG710, "showRedPointOrNot listSize = " + listSize + "\t"
                + "cloudCardSize = " + cloudCardCount + "\t"
                + "otherDeviceCardSize = " + otherDeviceCardCount
                + "\tisChina = " + isChina
                + "\totherDeviceCardInRecordSize = " + otherDeviceRecordCount);
    }

    public void refreshCardDataManager() {
        getDataManager().unregisterCardListener();
    }

    /**
     * Only logs; a single refreshed card does not change the view here.
     */
    @Override
    public void onCardRefreshed(IWalletCardBaseInfo walletCardBaseInfo) {
        LogC.infoWithFlag(TAG710, "getBalanceDataEnd begin", false);
    }

    /**
     * 处理获取到的卡状态
     */
    @Override
    public void onCardListReady() {
        LogC.infoWithFlag(TAG710, "Start to process handleCardData.", false);
        if (cardList != null) {
            LogC.infoWithFlag(TAG710, "handleCardData, listReturn size is " + cardList.size(), false);
        }
        if (TransportationCardDataAdapter.getAttentionCardFlag()
                && AccountManager.getInstance().isAccountLogin(activity)) {
            LogC.infoWithFlag(TAG710, "AbnormalView show", false);
            cardGroupView.setTipVisible(true);
            cardGroupView.setAbnormalViewClickListener(abnormalClickListener);
        } else {
            LogC.infoWithFlag(TAG710, "AbnormalView hidden", false);
            cardGroupView.setTipVisible(false);
            cardGroupView.setAbnormalViewClickListener(null);
        }
        refreshRedPointState();
    }

    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> wallteCardList) {
        LogC.debugWithFlag(TAG710, "getCardDataEnd", false);
        walletCardInfos = wallteCardList;
        cardList = TransportationCardDataAdapter.buildCardViewList(wallteCardList, activity, true);

        if ((cardList == null || cardList.isEmpty())
                && !TransportationCardDataAdapter.getHiddenCardFlag()
                && cardLoadState != 0) {
            cardLoadState = 0;
            getDataManager().loadCardDataIfNeeded();
        }

        PreLoadLocalDataManager.getInstance()
                .updateEncryptedCacheItem("key_transportation_data_value",
                        WalletCacheGsonHelper.objectToJson(wallteCardList));

        // The first result calls onCardListReady on the UI thread. Later results cancel any
        // pending message 1 and post it again after 1000 ms, so results within a second collapse
        // into one.
        if (!cardListLoaded) {
            cardListLoaded = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onCardListReady();
                }
            });
        } else {
            LogC.infoWithFlag(TAG710, "Send QUERY_CARDLIST_OK message to handler", false);
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Unlike filterOutActivityCards, this returns null for null input. A UniCardInfo card with an
     * AID is removed when the card found by that AID has a non-empty user ID that differs from the
     * NFC account name. Example: account u1 and card user u2, so the card is removed; an empty
     * user ID is kept. The passed list is rewritten in place and returned.
     */
    private List<CardViewBean> filterOtherAccountCards(List<CardViewBean> cards) {
        if (cards == null) {
            return null;
        }

        synchronized (lock) {
            List<CardViewBean> newList = new ArrayList<>(cards);
            Iterator<CardViewBean> itor = newList.iterator();
            while (itor.hasNext()) {
                CardViewBean item = itor.next();
                if (item != null && item.getOrgData() != null && (item.getOrgData() instanceof UniCardInfo)) {
                    final UniCardInfo uinCardInfo = (UniCardInfo) item.getOrgData();
                    if (!TextUtils.isEmpty(uinCardInfo.getAid())) {
                        String cardAid = uinCardInfo.getAid();
                        BaseCardInfo baseCardInfo =
                                WalletTaManager.getOrInitInstance(activity).getCardByAid(cardAid);
                        String nfcAccountName = NFCAccountManager.getAccountName2();
                        if (baseCardInfo != null && !TextUtils.isEmpty(baseCardInfo.getUserId())
                                && !baseCardInfo.getUserId().equals(nfcAccountName)) {
                            itor.remove();
                        }

                    }
                }
            }
            cards.clear();
            cards.addAll(newList);
        }
        return cards;
    }

    /**
     * Any pending refund order counts as a refund red point. An activity red-hot mark then forces
     * the point on, and because it is posted after the earlier update it takes effect last.
     */
    public void refreshRedPointState() {
        String orders = new PushRefundInfoUtil(activity).getRefundOrders();
        updateRedPointState(!TextUtils.isEmpty(orders));
        if (ActivitiesCardUtil.hasRedHotMark(activity)) {
            postRedPointVisibility(true);
        }
    }

    /**
     * Returns the persisted preference rather than the in-memory flag, which is only logged; the
     * default is false.
     */
    public boolean isTrafficCardShow() {
        LogC.infoWithFlag(TAG710, "getIsTrafficCardShow ,isTrafficCardShow is " + trafficCardShown,
                false);
        return UserCenterCommonBasePreferences.getInstance(activity)
                .getBoolean(TRAFFIC_CARD_SHOW_KEY, false);
    }
}
