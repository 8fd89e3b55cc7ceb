/*
 * Queries ticket and coupon passes on a background thread and hands them to a
 * TicketPassDataCallBack as one list, unused passes first and disabled ones after. Each loadData
 * posts a Runnable to the shared ThreadPoolManager, which subscribes passDataCallback to this
 * manager's own IPassManagerImpl for a set of pass groups. Results arrive in notifyResult, which
 * converts IPassData to CardViewBean, filters the list, reports counts and movie tickets, and then
 * calls success. The same passDataCallback instance is the subscription handle, so
 * unregisterQueryListener on this manager is what ends the updates. cardViewBeans is replaced on
 * each result.
 */
package com.huawei.wallet.pass.ticket;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsUtil;
import com.huawei.wallet.pass.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description:票务卡券的查询和管理，查询后按未使用、已失效的顺序回调
 */
public class TicketPassDataManager {
    private static final String TAG = TicketPassDataManager.class.getSimpleName();

    private Activity activity;

    private TicketPassDataCallBack callBack;

    private IPassManagerImpl passManager;

    private List<CardViewBean> cardViewBeans;

    /**
     * Sent as the last argument of every subscribePassData call; the two-argument constructor sets
     * it to false.
     */
    private boolean refreshEnabled;

    public TicketPassDataManager(final Activity activity, final TicketPassDataCallBack callBack) {
        this(activity, callBack, false);
    }

    public TicketPassDataManager(final Activity activity, final TicketPassDataCallBack callBack,
        boolean refreshEnabled) {
        this.activity = activity;
        this.callBack = callBack;
        // Each manager creates its own pass manager, so unsubscribing reaches the same instance
        // that holds the subscription.
        this.passManager = new IPassManagerImpl();
        this.cardViewBeans = new ArrayList<>();
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * 票务卡券的查询入口
     */
    public void loadData() {
        LogC.i(TAG, "loadData begin");
        // The subscription runs off the caller's thread, so loadData returns before any result
        // arrives.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Eight groups are queried together in one subscription, and every result comes
                // back through the single notifyResult.
                List<String> ticketPassGroups = new ArrayList<>();
                ticketPassGroups.add("ticket_cinema");
                ticketPassGroups.add("ticket_exhibition");
                ticketPassGroups.add("coupon_reduction");
                ticketPassGroups.add("ticket_scenicspot");
                ticketPassGroups.add("coupon_offers_oversea");
                ticketPassGroups.add("ticket_boardingpass_oversea");
                ticketPassGroups.add("ticket_transit_oversea");
                ticketPassGroups.add("ticket_event_oversea");
                passManager.subscribePassData(ticketPassGroups, passDataCallback, 1, refreshEnabled);
            }
        });
    }

    /**
     * 海外优惠券查询
     *
     * @param passType 卡券分组类型
     */
    public void loadData(String passType) {
        LogC.i(TAG, "loadOverSeaData begin");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only "coupon_offers_oversea" starts a subscription; any other passType does
                // nothing, and the callback is never called.
                if (passType.equals("coupon_offers_oversea")) {
                    List<String> ticketPassGroups = new ArrayList<>();
                    ticketPassGroups.add("coupon_offers_oversea");
                    passManager.subscribePassData(ticketPassGroups, passDataCallback, 1, refreshEnabled);
                }
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before either loadData can subscribe it and
     * stays the same object for unsubscribing.
     */
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> mPassDataList) {
            // mPassDataList is read at once, so it must be non-null.
            LogC.i(TAG, "notifyResult list size = " + mPassDataList.size());
            reportTicketPassData("notifyResult list size = " + mPassDataList.size());
            // 把查询的结果进行bean转化
            cardViewBeans = TicketPassDataAdapter.changeBeanForCardPackageTicketPass(mPassDataList, activity);
            // 去掉银联相关的卡券数据
            cardViewBeans = TicketPassCommonUtil.removieUnionPayData(cardViewBeans, activity);
            reportMovieTickets(cardViewBeans);
            // A new list is handed to the callback, so the caller never holds cardViewBeans
            // itself. Beans that fall in neither the unused nor the disabled subset are left out;
            // e.g. two unused and one disabled give three entries, the two unused first.
            List<CardViewBean> tempViewBeans = new ArrayList<>();
            // 包含未使用和同时查询包含已使用和已过期的卡券数据
            // 这里的顺序体现了初始viewpager的展示顺序
            tempViewBeans.addAll(TicketPassDataAdapter.getUnusedTickets(cardViewBeans));
            tempViewBeans.addAll(TicketPassDataAdapter.getDisabledTickets(cardViewBeans));
            callBack.success(tempViewBeans);
            // Runs after success and logs the full filtered list, including beans that were
            // dropped from the callback list.
            logTicketPassInfo(cardViewBeans);
        }
    };

    /**
     * Card names go only to debug level, while index, pass type and group go to info.
     */
    private void logTicketPassInfo(List<CardViewBean> cardViewBeans) {
        for (int index = 0; index < cardViewBeans.size(); index++) {
            CardViewBean cardViewBean = cardViewBeans.get(index);
            String cardName = cardViewBean.getCardName();
            String cardPassType = cardViewBean.getCardPassType();
            String passGroup = PassUtil.getPassTypeGroup(activity, cardPassType);
            LogC.d(TAG, "cheketTicketPassInfo cardName = " + cardName);
            LogC.i(TAG, "cheketTicketPassInfo index # cardPassType # passTypeGroup " + index + " # " + cardPassType
                + " # " + passGroup);
        }
    }

    private void reportMovieTickets(List<CardViewBean> cardViewBeans) {
        MovieHiAnalyticsUtil.onReportMoviesPullToWallet(activity, cardViewBeans);
        LogC.i(TAG, "reportMTimeTickets");
    }

    /**
     * 取消数据订阅
     */
    public void unregisterQueryListener() {
        // Must be called with this manager, because only its passManager holds passDataCallback.
        passManager.unsubscribePassData(passDataCallback);
    }

    private static void reportTicketPassData(String message) {
        // TAG is prefixed so the log line shows which class sent it.
        BaseHianalyticsUtil.reportLog("key_report_ticket_pass_data", TAG + " : " + message);
    }
}
