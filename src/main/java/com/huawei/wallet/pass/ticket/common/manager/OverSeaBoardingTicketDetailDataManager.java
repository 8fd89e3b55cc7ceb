/*
 * Connects a boarding ticket detail activity to BoardingPassDataManager. loadData builds a new
 * data manager with a callback and starts its load; a successful card list is passed to the
 * activity's showAllCards, and an error is logged and sent to analytics. A ServiceCard component
 * is looked up from ComponentRepository at construction and used to remove a service card when one
 * is clicked. release reaches the data manager only after loadData has created it.
 */
package com.huawei.wallet.pass.ticket.common.manager;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.common.presenter.BoardingPassDataManager;
import com.huawei.wallet.pass.common.presenter.CardDataCallBack;
import com.huawei.wallet.pass.ticket.common.ui.activity.OverSeaBoardingTicketDetailActivity;

import java.util.List;

public class OverSeaBoardingTicketDetailDataManager {
    private static final String logTag = "OVS_LTC_TAG_OverSeaBoardingTicketDetailDataManager";
    private OverSeaBoardingTicketDetailActivity activity;
    private BoardingPassDataManager boardingPassDataManager;
    private IServiceCard serviceCard;

    public OverSeaBoardingTicketDetailDataManager(OverSeaBoardingTicketDetailActivity activity) {
        this.activity = activity;
        initServiceCard();
    }

    private void initServiceCard() {
        // The lookup may leave serviceCard null; onServiceCardClick checks for that and then does
        // nothing.
        this.serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    public void loadData() {
        LogC.infoWithFlag(logTag, "Boarding loadData : start", false);
        queryCardData();
    }

    /**
     * Before loadData has run there is no data manager and this call does nothing; afterwards it
     * calls registerCallback on it.
     */
    public void release() {
        if (this.boardingPassDataManager != null) {
            this.boardingPassDataManager.registerCallback();
        }
    }

    private void queryCardData() {
        // Each call replaces the previous data manager, so release only reaches the one built by
        // the latest load.
        this.boardingPassDataManager = new BoardingPassDataManager(this.activity, new CardDataCallBack() {
            @Override
            public void onError(int errorCode) {
                String info = "Boarding queryOverSeaCardData : fail errorCode :  " + errorCode;
                LogC.infoWithFlag(OverSeaBoardingTicketDetailDataManager.logTag, info, false);
                OverSeaBoardingTicketDetailDataManager.reportInfo(info);
            }

            @Override
            public void onDataLoaded(List<CardViewBean> list) {
                LogC.infoWithFlag(OverSeaBoardingTicketDetailDataManager.logTag, "Boarding queryOverSeaCardData : success list.size :  " + list.size(), false);
                // The list is handed on only when an activity field is set.
                if (OverSeaBoardingTicketDetailDataManager.this.activity != null) {
                    OverSeaBoardingTicketDetailDataManager.this.activity.showAllCards(list);
                }
            }
        });
        this.boardingPassDataManager.loadData();
    }

    public void onServiceCardClick(BaseServiceCardBean serviceCardBean) {
        if (this.serviceCard != null) {
            this.serviceCard.removeServiceCard(this.activity, "servicecard_click_key", serviceCardBean.getServiceCardId());
        }
    }

    private static void reportDetailInfo(String info) {
        // Errors are sent at once under the oversea detail key, prefixed with the tag and a
        // Boarding marker.
        BaseHianalyticsUtil.reportLogImmediately("key_report_oversea_detail_info", logTag + "Boarding  : " + info);
    }

    private static void reportInfo(String info) {
        reportDetailInfo(info);
    }
}
