/*
 * Loads the cards shown on a ticket pass detail screen and hands them to the owning
 * TicketPassDetailActivity. loadData creates a TicketPassDataManager whose callback, on success,
 * reorders the received list in place by pass type group and passes it to the activity, and on
 * failure sends a log entry to analytics. A service card component is looked up once at
 * construction for click reporting. onDestroyView should be called when the view is torn down so
 * the query listener of the data manager created by loadData is released.
 */
package com.huawei.wallet.pass.ticket.manager;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.ticket.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.TicketPassDataManager;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TicketPassDetailDataManager {

    private static final String logTag = TicketPassDetailDataManager.class.getSimpleName();

    /**
     * Both the context for pass type group lookups and the receiver of the loaded list.
     */
    private TicketPassDetailActivity activity;

    /**
     * Kept so onDestroyView can unregister its listener; stays null until loadData runs, which is
     * why that method checks it.
     */
    private TicketPassDataManager dataManager;

    /**
     * Set once in the constructor; when it is null, reportServiceCard does nothing.
     */
    private IServiceCard serviceCard;

    public TicketPassDetailDataManager(TicketPassDetailActivity activity) {
        this.activity = activity;
        initServiceCard();
    }

    private void initServiceCard() {
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class);
    }

    public void loadData() {
        LogC.i(logTag, "Boarding loadData : start");
        loadTicketPassData();
    }

    public void reportServiceCard (final BaseServiceCardBean bean) {
        if (serviceCard != null) {
            // The bean must be non-null, since its service card id is read for the report.
            serviceCard.reportServiceCard(activity, "servicecard_click_key", bean.getServiceCardId());
        }
    }

    private void loadTicketPassData() {
        dataManager = new TicketPassDataManager(activity, new TicketPassDataCallBack() {

            @Override
            public void success(List<CardViewBean> list) {
                String successMsg =
                        "queryTicketPassData : success, list.size :  " + list.size();
                LogC.i(logTag,
                        successMsg);
                // The list is sorted in place before display, so the activity receives the same
                // list object, already reordered.
                if (activity != null) {
                    sortListForDetail(list);
                    activity.showAllCardsList(list);
                }
            }

            @Override
            public void fail(int errorCode) {
                String failMsg = "queryTicketPassData : fail, errorCode :  " + errorCode;
                LogC.i(logTag, failMsg);
                // Failures are only logged and reported to analytics; the activity is not
                // notified.
                reportDetailLog(failMsg);
            }
        });
        dataManager.loadData();
    }

    /**
     * Rebuilds the given list in place in a fixed group order: coupon offers, boarding passes,
     * events, transit, cinema, scenic spots, exhibitions, reductions. Each of the first four
     * groups is laid out as the output of getUnusedTickets followed by the output of
     * getDisabledTickets; the last four keep their arrival order. Cards whose group matches none
     * of the eight are dropped, so a list holding a cinema card, a coupon card and an
     * unknown-group card comes back with only the entries the coupon helpers return, then the
     * cinema card.
     */
    private void sortListForDetail(List<CardViewBean> list) {

        List<CardViewBean> couponOffersList = new ArrayList<CardViewBean>();
        List<CardViewBean> boardingPassList = new ArrayList<CardViewBean>();
        List<CardViewBean> eventList = new ArrayList<CardViewBean>();
        List<CardViewBean> transitList = new ArrayList<CardViewBean>();
        List<CardViewBean> cinemaList = new ArrayList<CardViewBean>();
        List<CardViewBean> scenicspotList = new ArrayList<CardViewBean>();
        List<CardViewBean> exhibitionList = new ArrayList<CardViewBean>();
        List<CardViewBean> reductionList = new ArrayList<CardViewBean>();

        for (int i = 0; i < list.size(); i++) {
            CardViewBean cardViewBean = list.get(i);
            String passType = cardViewBean.getCardPassType();
            String group = PassUtil.getPassTypeGroup(activity, passType);
            LogC.i(logTag, "sortListForDetail passType # group : " + passType
                    + " # " + group);
            if ("coupon_offers_oversea".equals(group)) {
                couponOffersList.add(cardViewBean);
            } else if ("ticket_boardingpass_oversea".equals(group)) {
                boardingPassList.add(cardViewBean);
            } else if ("ticket_event_oversea".equals(group)) {
                eventList.add(cardViewBean);
            } else if ("ticket_transit_oversea".equals(group)) {
                transitList.add(cardViewBean);
            } else if ("ticket_cinema".equals(group)) {
                cinemaList.add(cardViewBean);
            } else if ("ticket_scenicspot".equals(group)) {
                scenicspotList.add(cardViewBean);
            } else if ("ticket_exhibition".equals(group)) {
                exhibitionList.add(cardViewBean);
            } else if ("coupon_reduction".equals(group)) {
                reductionList.add(cardViewBean);
            } else {
                LogC.i(logTag, "sortListForDetail other group");
            }
        }
        // Every card is already held in a bucket at this point, so the list can be emptied and
        // refilled group by group.
        list.clear();
        List<CardViewBean> pass_couponOffers = new CopyOnWriteArrayList<CardViewBean>();
        pass_couponOffers.addAll(TicketPassDataAdapter.getUnusedTickets(couponOffersList));
        pass_couponOffers.addAll(TicketPassDataAdapter.getDisabledTickets(couponOffersList));
        list.addAll(pass_couponOffers);
        List<CardViewBean> pass_boardingPass = new CopyOnWriteArrayList<CardViewBean>();
        pass_boardingPass.addAll(TicketPassDataAdapter.getUnusedTickets(boardingPassList));
        pass_boardingPass.addAll(TicketPassDataAdapter.getDisabledTickets(boardingPassList));
        list.addAll(pass_boardingPass);

        List<CardViewBean> pass_event = new CopyOnWriteArrayList<CardViewBean>();
        pass_event.addAll(TicketPassDataAdapter.getUnusedTickets(eventList));
        pass_event.addAll(TicketPassDataAdapter.getDisabledTickets(eventList));
        list.addAll(pass_event);

        List<CardViewBean> pass_transit = new CopyOnWriteArrayList<CardViewBean>();
        pass_transit.addAll(TicketPassDataAdapter.getUnusedTickets(transitList));
        pass_transit.addAll(TicketPassDataAdapter.getDisabledTickets(transitList));
        list.addAll(pass_transit);

        list.addAll(cinemaList);
        list.addAll(scenicspotList);
        list.addAll(exhibitionList);
        list.addAll(reductionList);
    }

    /**
     * Unregisters the query listener; does nothing if loadData was never called.
     */
    public void onDestroyView() {
        if (dataManager != null) {
            dataManager.unregisterQueryListener();
        }
    }

    /**
     * Prefixes the message with the class tag and sends it to analytics under a fixed report key.
     */
    private static void reportDetailLog(String detailLog) {
        String keyInfo =
                "key_report_ticket_pass_detail_info";
        String fullInfo = logTag + " : " + detailLog;
        BaseHianalyticsUtil.reportLog(keyInfo, fullInfo);
    }

}
