/*
 * Connects a transit ticket detail activity to TransitPassDataManager. loadData creates a new data
 * manager with a callback and starts its load; a successful card list goes to the activity's
 * updateCardList, and an error code is logged and reported to analytics. A ServiceCard component
 * found in ComponentRepository removes a service card when it is clicked. release reaches a data
 * manager only once loadData has created one.
 */
package com.huawei.wallet.pass.ticket.common.manager;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.common.presenter.CardDataCallBack;
import com.huawei.wallet.pass.common.presenter.TransitPassDataManager;
import com.huawei.wallet.pass.ticket.common.ui.activity.OverSeaTransitTicketDetailActivity;

import java.util.List;

public class OverSeaTransitPassDetailDataManager {
    private static final String logTag = "OVS_LTC_TAG_OverSeaTransitPassDetailDataManager";
    private OverSeaTransitTicketDetailActivity activity;
    private IServiceCard serviceCard;
    private TransitPassDataManager transitPassDataManager;

    public OverSeaTransitPassDetailDataManager(OverSeaTransitTicketDetailActivity activity) {
        // The lookup runs before activity is assigned; it does not use activity, so this order has
        // no effect.
        initServiceCard();
        this.activity = activity;
    }

    private void initServiceCard() {
        // serviceCard stays null if the lookup yields nothing, and onServiceCardClick then does
        // nothing.
        this.serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    public void loadData() {
        LogC.infoWithFlag(logTag, "Transit loadData : start", false);
        queryCardData();
    }

    /**
     * No-op until loadData has built a data manager; after that it calls registerCallback on the
     * latest one.
     */
    public void release() {
        if (this.transitPassDataManager != null) {
            this.transitPassDataManager.registerCallback();
        }
    }

    private void queryCardData() {
        this.transitPassDataManager = new TransitPassDataManager(this.activity, new CardDataCallBack() {
            @Override
            public void onError(int errorCode) {
                String info = "Transit queryOverSeaCardData : fail errorCode :  " + errorCode;
                LogC.infoWithFlag(OverSeaTransitPassDetailDataManager.logTag, info, false);
                OverSeaTransitPassDetailDataManager.reportInfo(info);
            }

            @Override
            public void onDataLoaded(List<CardViewBean> list) {
                LogC.infoWithFlag(OverSeaTransitPassDetailDataManager.logTag, "Transit queryOverSeaCardData : success list.size :  " + list.size(), false);
                // The list is delivered only when an activity was set.
                if (OverSeaTransitPassDetailDataManager.this.activity != null) {
                    OverSeaTransitPassDetailDataManager.this.activity.updateCardList(list);
                }
            }
        });
        this.transitPassDataManager.loadData();
    }

    public void onServiceCardClick(BaseServiceCardBean serviceCardBean) {
        if (this.serviceCard != null) {
            this.serviceCard.removeServiceCard(this.activity, "servicecard_click_key", serviceCardBean.getServiceCardId());
        }
    }

    private static void reportDetailInfo(String info) {
        // Reported immediately under the shared oversea detail key, prefixed with the tag and a
        // Transit marker.
        BaseHianalyticsUtil.reportLogImmediately("key_report_oversea_detail_info", logTag + "Transit : " + info);
    }

    private static void reportInfo(String info) {
        reportDetailInfo(info);
    }
}
