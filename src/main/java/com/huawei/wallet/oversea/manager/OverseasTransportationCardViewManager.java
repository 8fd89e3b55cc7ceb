/*
 * Shows transit cards in a CardGroupView, merging local cards with cloud cards. Local cards come
 * from TransportationCardDataManager through LocalCardHolderViewCallBack, or at start-up from the
 * encrypted preload cache. Either way they are turned into view beans and filtered to the
 * signed-in account. When display is enabled, handleCardData queries the cloud repository and adds
 * cloud cards only when no local card remains. It then binds the list on the UI thread and reports
 * its size. cardViewBeans and isTrafficCardShow are shared by all these paths, and handleCardData
 * does nothing until cardViewBeans has been built.
 */
package com.huawei.wallet.oversea.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.swipe.station.SyncStationInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.transportationcard.TransportationCardCloudRepository;
import com.huawei.wallet.usercenter.cards.transportation.AbstractTransportationCardViewManager;
import com.huawei.wallet.usercenter.cards.transportation.click.TransportationCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataAdapter;
import com.huawei.wallet.usercenter.cards.transportation.data.TransportationCardDataManager;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardAddListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OverseasTransportationCardViewManager extends AbstractTransportationCardViewManager {
    public static final String TAG = "OVSTransportCardViewManager";

    /**
     * Optional; when null, the count after a cloud query is not reported.
     */
    OverseaCardInfoCallBack overseaCardInfoCallBack;

    /**
     * Null until refreshData or onCardListRefreshed builds it. Both of those replace the list
     * object, while filterCardsByAccount and addCloudCards change it in place.
     */
    List<CardViewBean> cardViewBeans;

    /**
     * 按账号过滤卡片时使用的锁
     */
    private final byte[] lock = new byte[0];

    /**
     * Gate for handleCardData: while false, nothing is drawn or queried. It is set from the
     * preload cache in initCardView and by showCardView.
     */
    boolean isTrafficCardShow = false;

    Activity activity;

    CardGroupView cardGroupView;

    private TransportationCardDataManager dataManager;

    /**
     * Loaded into the group view again on every onScreenChanged.
     */
    private static final String emptyCardImageUrl = ServerConstant.getCloudResUrl()
        + "/HiWallet/cloudRes/ic_empty_traffic.png";

    /**
     * 本地卡缓存
     */
    private List<IWalletCardBaseInfo> walletCardInfos;


    public OverseasTransportationCardViewManager(Activity activity, View rootView, int id) {
        this.activity = activity;
        // The id must name a CardGroupView inside rootView, otherwise the cast throws.
        cardGroupView = (CardGroupView) rootView.findViewById(id);
        cardGroupView.onScreenChanged(ConfigurationUtils.getConfiguration());
        cardGroupView.setHeadViewVisible(View.GONE);
        // The data manager is created here with the inner callback, so getCardDataManager normally
        // returns this instance.
        CardHolderViewCallBack callBack = new LocalCardHolderViewCallBack();
        dataManager = new TransportationCardDataManager(callBack, activity);
        initCardView();

        // 同步站点信息。
        SyncStationInfoManager.getInstance(activity).syncAllStationInfo();
    }

    // 初始化卡片，先设置空列表，支持时从缓存预加载。
    private void initCardView() {
        // An empty list is bound first, so the group starts with data even when display is off or
        // the cache is empty.
        List<CardViewBean> defaultList = new ArrayList<>();
        cardGroupView.setDataList(defaultList);
        // When this returns early, isTrafficCardShow stays false and cardViewBeans stays null.
        // handleCardData then does nothing until live data arrives and showCardView enables
        // display.
        if (!PreLoadLocalDataManager.getInstance().isSupport("key_show_transportation")) {
            return;
        }
        isTrafficCardShow = true;
        LogC.i(TAG, "OverSeasTransit preLoadView begin", false);
        refreshData();
        handleCardData();
    }

    public void refreshData() {
        // The value is read back from the encrypted cache that onCardListRefreshed writes under
        // "key_transportation_data_value".
        String strFromCache = PreLoadLocalDataManager.getInstance()
            .getDecryptDataValue("key_transportation_data_value");
        // The cache holds the unfiltered list, so the account filter is applied again after it is
        // read back.
        walletCardInfos = WalletCacheGsonHelper.jsonToWalletCardBaseInfos(strFromCache);
        cardViewBeans = TransportationCardDataAdapter
            .buildCardViewList(walletCardInfos, activity, true);
        filterCardsByAccount(cardViewBeans);
    }

    private void filterCardsByAccount(List<CardViewBean> cardViewBeans) {
        // Removes, in place, each card whose TA record belongs to a user id other than the
        // signed-in account. A card is kept when the bean or its data is null, its AID is empty,
        // or the TA has no record for it. Example: three cards whose TA user ids are matching,
        // different and absent leave two cards. Any non-null orgData is cast to UniCardInfo.
        if (ListUtils.isEmpty(cardViewBeans)) {
            return;
        }
        synchronized (lock) {
            // Removal happens on a copy, after which the caller's list is cleared and refilled, so
            // the list object the caller holds ends up filtered.
            List<CardViewBean> copyTemp = new ArrayList<>(cardViewBeans);
            Iterator<CardViewBean> iterator = copyTemp.iterator();
            CardViewBean cb;
            String aid;
            while (iterator.hasNext()) {
                cb = iterator.next();
                if (cb == null || cb.getOrgData() == null) {
                    continue;
                }
                UniCardInfo card = (UniCardInfo) cb.getOrgData();
                if (TextUtils.isEmpty(card.getAid())) {
                    continue;
                }
                aid = card.getAid();
                TACardInfo cardItemByAid = WalletTaManager.getInstance(activity).getCardInfoByAid(aid);
                if (cardItemByAid == null) {
                    continue;
                }
                String accountUserId = NFCAccountManager.getAccountUserId();
                if (!TextUtils.equals(cardItemByAid.getUserid(), accountUserId)) {
                    iterator.remove();
                }
            }
            cardViewBeans.clear();
            cardViewBeans.addAll(copyTemp);
        }

    }

    private void queryCloudCardNum() {
        // 查询云端交通卡数量
        TransportationCardCloudRepository.getInstance(activity).queryCardInfoWithCallback(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    Bundle bundle = msg.getData();
                    if (activity != null && bundle != null) {
                        // 本地没有卡片时才加入云卡
                        if (ListUtils
                            .isEmpty(cardViewBeans)) {
                            // Expects a serializable List of TrafficCardItem under cloudCardList;
                            // a null value makes the for-each in addCloudCards throw.
                            List<TrafficCardItem> cloudCardList = (List<TrafficCardItem>) bundle
                                .getSerializable("cloudCardList");
                            addCloudCards(cloudCardList);

                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Binds the merged list and reports its size, which includes any
                                // cloud cards just added.
                                cardGroupView.setDataList(cardViewBeans, 0, 0);

                                if (overseaCardInfoCallBack != null) {
                                    overseaCardInfoCallBack.overseaTransitPassInfo(cardViewBeans.size());
                                }
                            }
                        });
                    } else {
                        LogC.e(TAG, "mContext is null.");
                    }
                }
                return false;
            }
        });
    }

    /**
     * 增加云卡
     */
    final void addCloudCards(List<TrafficCardItem> cloudCards) {
        // Builds one bean for each cloud item whose issuer and product both exist in the local
        // database, and skips the rest. Each bean gets the issuer's AID and id, the product
        // picture, card group 2 and the cloud-card flag. All beans are then appended to
        // cardViewBeans together. Example: three items with one unknown issuer add two beans.
        List<CardViewBean> tempList = new ArrayList<>();
        for (TrafficCardItem cc : cloudCards) {
            CardViewBean cp = new CardViewBean();

            IssuerInfoItem issuerItem = WalletCardInfoDBManager.getInstance(activity)
                .queryIssuerInfoById(cc.getIssuerId());
            if (issuerItem == null) {
                continue;
            }

            UniCardInfo card = new UniCardInfo();
            card.setAid(issuerItem.getAid());
            card.setBankIssuerID(issuerItem.getIssuerId());

            CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(activity)
                .queryCardProductInfoById(issuerItem.getProductId());
            if (cardProductInfoItem == null) {
                continue;
            }

            card.setPictureUrl(cardProductInfoItem.getPictureUrl());
            card.setCardGroup(2);

            cp.setOrgData(card);
            cp.setTrafficCloudCard(true);
            tempList.add(cp);
        }
        cardViewBeans.addAll(tempList);
    }

    /**
     * @Title: setClickListener
     * @Description: 设置点击监听器
     */
    public void setClickListener() {
        cardGroupView.setCardAddListener(new CardAddListener(activity,
            2));
        cardGroupView.setItemClickListener(new TransportationCardDetailClickListener(activity));
    }

    /**
     * @Title: loadData
     * @Description: 加载数据
     */
    public void loadData() {
        LogC.i(TAG, "OverSeasTransit loadData ", false);
        // Results come back through LocalCardHolderViewCallBack.onCardListRefreshed.
        dataManager.loadCardInfo();
        TransportationCardCloudRepository.getInstance(activity).setCardInfoActivity(activity);
    }

    @Override
    public void onCardListReady() {
        // Redraws from the current beans without reloading them.
        handleCardData();
    }

    public void handleCardData() {
        LogC.i(TAG, "OverSeasTransit Start to process handleCardData.", false);
        // The list is null only before refreshData or onCardListRefreshed has run.
        if (cardViewBeans == null) {
            LogC.e(TAG, "OverSeasTransit localCardList is empty");
            return;
        } else if (!isTrafficCardShow) {
            LogC.e(TAG, "OverSeasTransit trafficCard dont need show");
            return;
        } else {
            LogC.i(TAG, "OverSeasTransit handleCardData, listReturn size is " + cardViewBeans.size(), false);
        }
        // This method only ever shows the group, so turning display off through showCardView
        // leaves the current visibility as it is.
        cardGroupView.setVisibility(View.VISIBLE);
        // 查询云卡数量并刷新卡片显示
        queryCloudCardNum();
    }

    public void setOverseaCardInfoCallBack(OverseaCardInfoCallBack overseaCardInfoCallBack) {
        this.overseaCardInfoCallBack = overseaCardInfoCallBack;
    }

    /**
     * @Title: registerQueryListener
     * @Description: 注册查询监听
     */
    public void registerQueryListener() {
        getCardDataManager().registerCardListener();
    }

    public void unregisterQueryListener() {
        getCardDataManager().unregisterCardListener();
    }

    public void showCardView(boolean isShow) {
        LogC.i(TAG, "OverSeasTransit transportationCard showCardView: " + isShow, false);
        // Only the flag and its cache entry change; the view picks them up at the next
        // handleCardData call.
        isTrafficCardShow = isShow;
        PreLoadLocalDataManager.getInstance()
            .updateCacheItem("key_show_transportation", isTrafficCardShow ? "1" : "0");
        LogC.i(TAG, "OverSeasTransitisTrafficCardShow = " + isTrafficCardShow, false);
    }

    public boolean getIsTrafficCardShow() {
        LogC.i(TAG, "getIsTrafficCardShow ,isTrafficCardShow is " + isTrafficCardShow, false);
        return isTrafficCardShow;
    }

    public void languageChange() {
        LogC.i(TAG, "languageChange", false);
        cardGroupView.onLocaleChange();
        // Reruns the cloud query and rebinding on the beans already built; local cards are not
        // reloaded.
        handleCardData();
    }

    public void setCardWalletAtFrontPage(boolean isCardWalletAtFrontPage) {
        TransportationCardCloudRepository.getInstance(activity)
            .setCardWalletAtFrontPage(isCardWalletAtFrontPage);
    }

    public void onScreenChanged(Configuration newConfig) {
        LogC.i(TAG, "onScreenChanged", false);
        cardGroupView.onScreenChanged(newConfig);
        // 屏幕发生改变，更新卡片显示。
        handleCardData();

        // 重新加载空卡背景图片。
        cardGroupView.loadEmptyCardImage(emptyCardImageUrl);
    }

    /**
     * Receives live card data from TransportationCardDataManager.
     */
    class LocalCardHolderViewCallBack implements CardHolderViewCallBack {
        private LocalCardHolderViewCallBack() {
        }

        @Override
        public void onCardListRefreshed(List<IWalletCardBaseInfo> list) {
            LogC.d(TAG, "OverSeasTransit getCardDataEnd begin", false);

            // Same steps as refreshData, but the source list is then written back, unfiltered, to
            // the encrypted cache for the next start-up.
            walletCardInfos = list;
            cardViewBeans = TransportationCardDataAdapter
                .buildCardViewList(walletCardInfos, activity, true);
            filterCardsByAccount(cardViewBeans);
            String cacheStr = WalletCacheGsonHelper.objectToJson(list);
            PreLoadLocalDataManager.getInstance()
                .updateEncryptionCacheItem(
                    "key_transportation_data_value", cacheStr);

            // cardListLoaded belongs to the base class. The first list is drawn at once on the UI
            // thread. Later lists drop any pending message 1 and post a new one with a one-second
            // delay, so three refreshes within one second produce a single message.
            if ( !cardListLoaded) {
                cardListLoaded = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCardData();
                    }
                });
            } else {
                LogC.i(TAG, "OverSeasTransit Send QUERY_CARDLIST_OK message to handler 1s later", false);
                // Send message to handler 1 seconds later
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void onCardRefreshed(IWalletCardBaseInfo card) {
            // Balance refreshes are only logged; the card view is not redrawn.
            LogC.i(TAG, "OverSeasTransit getBalanceDataEnd begin", false);
        }
    }

    private TransportationCardDataManager getCardDataManager() {
        // Rebuilds the data manager with a fresh callback if it is ever null; the constructor
        // already sets it.
        if (dataManager == null) {
            dataManager = new TransportationCardDataManager(new LocalCardHolderViewCallBack(), activity);
        }
        return dataManager;
    }

    public void setMargin(int topMargin, int bottomMargin) {
        // Replaces the group's layout params with full-width, wrap-height LinearLayout params. The
        // margins are given in dp and converted by UiUtil.dip2px, and the left and right margins
        // are set to 0.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, UiUtil.dip2px(cardGroupView.getContext(), topMargin), 0
            , UiUtil.dip2px(cardGroupView.getContext(), bottomMargin));
        cardGroupView.setLayoutParams(lp);
    }
}
