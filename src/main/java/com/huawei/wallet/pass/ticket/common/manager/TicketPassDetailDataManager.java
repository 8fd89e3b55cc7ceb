/*
 * Loads ticket pass cards for TicketPassDetailActivity through TicketPassDataManager. loadData
 * builds the data manager with a callback and starts it; on success the card list is regrouped by
 * pass type group before the activity's showAllCardsList gets it. An error code is logged and
 * reported to analytics at once. A ServiceCard component looked up at construction removes a
 * service card on click, and release calls refresh on the data manager built by the latest load.
 */
package com.huawei.wallet.pass.ticket.common.manager;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

import java.util.ArrayList;
import java.util.List;

public class TicketPassDetailDataManager {
    private static final String logTag = TicketPassDetailDataManager.class.getSimpleName();
    private TicketPassDetailActivity activity;
    private IServiceCard serviceCard;
    private TicketPassDataManager ticketPassDataManager;

    public TicketPassDetailDataManager(TicketPassDetailActivity activity) {
        this.activity = activity;
        initServiceCard();
    }

    private void initServiceCard() {
        // serviceCard may remain null after the lookup; onServiceCardClick then skips the removal.
        this.serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    public void loadData() {
        LogC.info(logTag, "Boarding loadData : start");
        queryTicketData();
    }

    public void release() {
        // Does nothing before loadData; afterwards it calls refresh on the current data manager.
        if (this.ticketPassDataManager != null) {
            this.ticketPassDataManager.refresh();
        }
    }

    private void queryTicketData() {
        // A new data manager and callback are created on every load, replacing the one release
        // would refer to.
        this.ticketPassDataManager = new TicketPassDataManager(this.activity, new TicketPassDataCallBack() {
            @Override
            public void onError(int errorCode) {
                String info = "queryTicketPassData : fail, errorCode :  " + errorCode;
                LogC.info(TicketPassDetailDataManager.logTag, info);
                TicketPassDetailDataManager.reportInfo(info);
            }

            @Override
            public void onCardsLoaded(List<CardViewBean> cardViewBeans) {
                LogC.info(TicketPassDetailDataManager.logTag, "queryTicketPassData : success, list.size :  " + cardViewBeans.size());
                if (TicketPassDetailDataManager.this.activity != null) {
                    // The list is regrouped in place before display, and both steps are skipped
                    // when no activity is set.
                    TicketPassDetailDataManager.this.sortListForDetail(cardViewBeans);
                    TicketPassDetailDataManager.this.activity.showAllCardsList(cardViewBeans);
                }
            }
        });
        this.ticketPassDataManager.loadData();
    }

    public void onServiceCardClick(BaseServiceCardBean serviceCardBean) {
        if (this.serviceCard != null) {
            this.serviceCard.removeServiceCard(this.activity, "servicecard_click_key", serviceCardBean.getServiceCardId());
        }
    }

    // Orders the cards by pass type group; cards of any other group are dropped from the list.
    private void sortListForDetail(List<CardViewBean> list) {
        // Seven buckets, one per accepted group; they are appended back in this declaration order,
        // and each bucket keeps the cards' original relative order.
        List<CardViewBean> oversea_coupon_offers_oversea = new ArrayList();
        List<CardViewBean> oversea_ticket_boardingpass_oversea = new ArrayList();
        List<CardViewBean> oversea_ticket_event_oversea = new ArrayList();
        List<CardViewBean> oversea_ticket_transit_oversea = new ArrayList();
        List<CardViewBean> oversea_ticket_scenicspot = new ArrayList();
        List<CardViewBean> oversea_ticket_exhibition = new ArrayList();
        List<CardViewBean> oversea_coupon_reduction = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            CardViewBean cardViewBean = list.get(i);
            String passType = cardViewBean.getCardPassType();
            // The group comes from PassUtil with the activity as context, so the mapping from pass
            // type to group is decided there.
            String passTypeGroup = PassUtil.getPassTypeGroup(this.activity, passType);
            LogC.info(logTag, "sortListForDetail passType # group : " + passType + " # " + passTypeGroup);
            if ("coupon_offers_oversea".equals(passTypeGroup)) {
                oversea_coupon_offers_oversea.add(cardViewBean);
            } else if ("ticket_boardingpass_oversea".equals(passTypeGroup)) {
                oversea_ticket_boardingpass_oversea.add(cardViewBean);
            } else if ("ticket_event_oversea".equals(passTypeGroup)) {
                oversea_ticket_event_oversea.add(cardViewBean);
            } else if ("ticket_transit_oversea".equals(passTypeGroup)) {
                oversea_ticket_transit_oversea.add(cardViewBean);
            } else if ("ticket_scenicspot".equals(passTypeGroup)) {
                oversea_ticket_scenicspot.add(cardViewBean);
            } else if ("ticket_exhibition".equals(passTypeGroup)) {
                oversea_ticket_exhibition.add(cardViewBean);
            } else if ("coupon_reduction".equals(passTypeGroup)) {
                oversea_coupon_reduction.add(cardViewBean);
            } else {
                LogC.info(logTag, "sortListForDetail other group");
            }
        }
        // The caller's list is emptied and refilled in place, so it must be mutable. Example:
        // [event A, reduction B, boarding C, unknown-group D] becomes [C, A, B], with D left out.
        list.clear();
        list.addAll(oversea_coupon_offers_oversea);
        list.addAll(oversea_ticket_boardingpass_oversea);
        list.addAll(oversea_ticket_event_oversea);
        list.addAll(oversea_ticket_transit_oversea);
        list.addAll(oversea_ticket_scenicspot);
        list.addAll(oversea_ticket_exhibition);
        list.addAll(oversea_coupon_reduction);
    }

    private static void reportDetailInfo(String info) {
        // Sent at once under the ticket pass detail key, prefixed with the tag.
        BaseHianalyticsUtil.reportLogImmediately("key_report_ticket_pass_detail_info", logTag + " : " + info);
    }

    private static void reportInfo(String info) {
        reportDetailInfo(info);
    }
}
