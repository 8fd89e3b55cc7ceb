/*
 * Shows the user's ticket pass cards as a group on the user center page. The constructor preloads
 * cards from an encrypted local cache, and loadData later fetches fresh cards through
 * TicketPassDataManager. Every list, whether cached or fetched, goes into ticketPassList and then
 * through handleCardData, which picks visibility and feeds the list to the CardGroupView. Fetched
 * lists are also written back to the cache on a worker thread, so the next preload shows them.
 * Child accounts take a separate path through preference flags, a handler message and
 * showCardView, which records businessKey for later calls.
 */
package com.huawei.wallet.usercenter.cards.ticket;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.pass.ticket.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.ticket.movie.clicklistener.TicketPassListListener;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class TicketPassViewManager {
    public static final String TAG = "TicketPassViewManager";

    /**
     * Built once, when the class is loaded, from the server base URL. It is passed to setTitle at
     * construction and again after each screen change.
     */
    public static final String emptyIconUrl = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_ticket.png";

    public CardGroupView cardGroupView;

    public List<CardViewBean> ticketPassList;

    public Activity activity;

    public TicketPassDataManager dataManager;

    public Handler handler;

    public String businessKey;

    /**
     * preLoadView runs before the handler field is assigned. Any handleCardData call made during
     * preload therefore sees a null handler and sends no child-account message.
     */
    public TicketPassViewManager(Activity context, View parent, int id, Handler handler) {
        this.activity = context;
        this.cardGroupView = parent.findViewById(id);
        if (WidgetBuilder.isHonor()) {
            cardGroupView.setEmptyTopRightTitleColor(activity.getResources()
                    .getColor(R.color.wallet_revision_theme_color));
        }
        cardGroupView.applyConfiguration(ConfigurationUtils.getConfiguration());
        cardGroupView.setTitle(emptyIconUrl);
        preLoadView();
        this.handler = handler;
    }

    public void loadData() {
        LogC.info(TAG, "loadData start");
        // onError only logs and reports the code. ticketPassList and the view keep whatever state
        // the preload left them in.
        dataManager = new TicketPassDataManager(activity, new TicketPassDataCallBack() {
            @Override
            public void onError(int errorCode) {
                LogC.info(TicketPassViewManager.getTag(), "loadData fail error is " + errorCode);
                reportMessage("loadData fail error is " + errorCode);
            }

            @Override
            public void onCardsLoaded(final List<CardViewBean> cards) {
                // The callback thread is not assumed to be the UI thread, so the work is posted
                // there because handleCardData changes views. The list is stored first, so
                // handleCardData reads the new cards. The same list is then cached.
                getActivity(TicketPassViewManager.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.info(getTag(), "loadData success");
                        setTicketPassList(TicketPassViewManager.this, cards);
                        callHandleCardData(TicketPassViewManager.this);
                        callUpdatePassTicketCache(TicketPassViewManager.this, cards);
                    }
                });
            }
        }, true);

        dataManager.loadData();
    }

    // Accessors used by the anonymous callbacks.
    public static List setTicketPassList(TicketPassViewManager instance, List list) {
        instance.ticketPassList = list;
        return list;
    }

    public static void callHandleCardData(TicketPassViewManager instance) {
        instance.handleCardData();
    }

    public static void callUpdatePassTicketCache(TicketPassViewManager instance, List list) {
        instance.updatePassTicketCacheItem(list);
    }

    public final void handleCardData() {
        // A null list means no cache and no load yet. The group is hidden and no data is passed to
        // the view.
        if (ticketPassList == null) {
            LogC.error(TAG, "handleCardData ticketPassList == null & view gone");
            updateVisibility(View.GONE);
            return;
        }
        if (ticketPassList.size() == 0) {
            updateVisibility(View.GONE);
            // An empty list clears the child-account ticket flag, so later code sees that this
            // child account has no tickets.
            if (AccountComonUtil.isChildAccount()) {
                UserCenterPreferences.getInstance(activity)
                        .putBoolean("child_accoumt_ticket", false);
            }
            LogC.error(TAG, "handleCardData ticketPassList size == 0 & view gone");
            return;
        }

        LogC.info(TAG, "handleCardData ticketPassList visible & size = " + ticketPassList.size());

        // For child accounts, visibility is not set here directly. It is shown through
        // showCardView only when the other-card preference is true, using the businessKey stored
        // by an earlier showCardView call, and the ticket count is updated too.
        if (AccountComonUtil.isChildAccount()) {
            if (handler != null) {
                // The message is sent, and the ticket flag set, only when a handler was supplied,
                // so the preload call made from the constructor skips both.
                Message message = new Message();
                message.what = 20200727;
                handler.sendMessage(message);
                UserCenterPreferences.getInstance(activity).putBoolean("child_accoumt_ticket", true);
            }
            if (UserCenterPreferences.getInstance(activity).getBoolean("is_child_account_othercard", false)) {
                showCardView(businessKey, true);
                CardNumCountManager.ticketsNumCount.setTickCount(ticketPassList.size());
                CardNumCountManager.updateTotalCard();
            }
        } else {
            updateVisibility(View.VISIBLE);
        }
        cardGroupView.setDataList(ticketPassList);
    }

    public static String getTag() {
        return TAG;
    }

    public void onLanguageChanged() {
        LogC.infoWithFlag(TAG, "languageChange", false);
        // The group's views are torn down before reloading, so the fresh load rebuilds the cards
        // with the new language.
        cardGroupView.onDestroyView();
        loadData();
    }

    public static Activity getActivity(TicketPassViewManager instance) {
        return instance.activity;
    }

    public static void reportMessage(String message) {
        reportToHianalytics(message);
    }

    public static void reportToHianalytics(String kpi) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_ticket_main_page_info", TAG + " : " + kpi);
    }

    public void onScreenChanged(Configuration newConfig) {
        LogC.infoWithFlag(TAG, "onScreenChanged", false);
        cardGroupView.applyConfiguration(newConfig);
        // Re-runs the visibility and data logic on the current list under the new configuration.
        // Nothing is fetched again.
        handleCardData();
        cardGroupView.setTitle(emptyIconUrl);
    }

    public final void preLoadView() {
        // Without preload support for this key, nothing is shown from the cache and the group
        // waits for loadData.
        if (!PreLoadLocalDataManager.getInstance()
                .isSupport("key_show_membership"))
            return;

        LogC.infoWithFlag(TAG, "preLoadView begin setMembership visible", false);
        // The group is made visible before the cached data is checked. The handleCardData call
        // below may hide it again if the cache is null or empty.
        if (!AccountComonUtil.isChildAccount() || UserCenterPreferences.getInstance(activity)
                .getBoolean("is_child_account_othercard", false)) {
            cardGroupView.setVisibility(View.VISIBLE);
        }
        ticketPassList = WalletCacheGsonHelper.jsonToCardViewBeanList(
                PreLoadLocalDataManager.getInstance()
                        .getDecryptedDataValue("key_ticket_data_value"));
        handleCardData();
    }

    public void setListeners() {
        cardGroupView.setCardMoreListener(new TicketPassListListener(activity));
        cardGroupView.setItemClickListener(new TicketPassDetailListener(activity));
    }

    /**
     * The requested visibility is applied only when the list is non-null and non-empty and the
     * extend service is open; otherwise the group is forced GONE. For example,
     * updateVisibility(VISIBLE) with three cards but the service closed results in GONE.
     */
    public void updateVisibility(final int visibility) {
        if (cardGroupView == null) {
            return;
        }
        if (ticketPassList == null) {
            LogC.error(TAG, "handleCardData ticketPassList == null & view gone");
            cardGroupView.setVisibility(View.GONE);
            return;
        }
        ExtendServiceUtil extendServiceUtil = ExtendServiceUtil.getInstance(
                cardGroupView.getContext().getApplicationContext());
        if (!extendServiceUtil.isExtendServiceOpen()) {
            cardGroupView.setVisibility(View.GONE);
            return;
        }
        if (ticketPassList.size() == 0) {
            cardGroupView.setVisibility(View.GONE);
            LogC.error(TAG, "handleCardData ticketPassList size == 0 & view gone");
            return;
        }
        cardGroupView.setVisibility(visibility);
    }

    /**
     * businessKey is stored even when the method returns early, so handleCardData can reuse it
     * later. For example, a supported business with two cards makes the group VISIBLE and returns
     * true. A supported business with no cards returns true but leaves visibility unchanged. An
     * unsupported one hides the group and returns false.
     */
    public boolean showCardView(String businessKey, boolean isLoadDataFromSvr) {
        this.businessKey = businessKey;
        boolean isTicketShow = true;
        if (!isLoadDataFromSvr) {
            return false;
        }
        boolean isSupportPass = SupportBusinessManager.getInstance(activity)
                .isSupportBusinessFor("Mtime_Movie_Card", businessKey);
        LogC.info(TAG, "showCardView supportBusiness:" + isSupportPass);
        if (!isSupportPass) {
            updateVisibility(View.GONE);
            isTicketShow = false;
        }
        if (isTicketShow && ticketPassList != null && ticketPassList.size() > 0) {
            updateVisibility(View.VISIBLE);
        }
        LogC.info(TAG, "showCardView isTicketShow can display:" + isTicketShow);
        return isTicketShow;
    }

    public void stopDataLoading() {
        // dataManager exists only after loadData has run, so before that this call does nothing.
        if (dataManager != null) {
            dataManager.refresh();
        }
    }

    public final void updatePassTicketCacheItem(final List<CardViewBean> ticketPassList) {
        // Serialising and encrypting run on a pooled worker thread, off the UI thread. The key is
        // the same one preLoadView reads, which makes this list the next preload's content.
        ThreadPoolFactory.executeByType(10010,
                TAG, "updatePassTicketCacheItem", new WalletRunnable() {
                    @Override
                    public void run() {
                        PreLoadLocalDataManager.getInstance()
                                .updateEncryptedCacheItem(
                                        "key_ticket_data_value",
                                        WalletCacheGsonHelper.objectToJson(ticketPassList));
                    }
                });
    }

    public void updateTicketCount() {
        // A null list counts as zero tickets before the total card count is recomputed.
        CardNumCountManager.ticketsNumCount.setTickCount(
                ticketPassList == null ? 0 : ticketPassList.size());
        CardNumCountManager.updateTotalCard();
    }
}
