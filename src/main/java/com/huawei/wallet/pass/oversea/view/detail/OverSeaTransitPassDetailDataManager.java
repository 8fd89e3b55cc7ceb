/*
 * Loads the transit cards for OverSeaTransitTicketDetailActivity and hands them back to it.
 * loadData builds a TransitPassDataManager whose callback passes a successful card list to
 * activity.showAllCardsList, and reports a failure code to analytics. The constructor also
 * resolves a service-card component from ComponentRepository, which reportServiceCard uses to log
 * clicks. onDestroyView unregisters the query listener of the manager that loadData last created.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.oversea.presenter.CardDataCallBack;
import com.huawei.wallet.pass.oversea.presenter.TransitPassDataManager;

import java.util.List;

public class OverSeaTransitPassDetailDataManager {
    private static final String TAG = "OVS_LTC_TAG_OverSeaTransitPassDetailDataManager";

    private OverSeaTransitTicketDetailActivity activity;

    private TransitPassDataManager dataManager;

    private IServiceCard serviceCard;

    /**
     * The service card is looked up before the activity is stored; the lookup does not depend on
     * the activity.
     */
    public OverSeaTransitPassDetailDataManager(OverSeaTransitTicketDetailActivity activity) {
        initServiceCard();
        this.activity = activity;
    }

    private void initServiceCard() {
        serviceCard = (ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class));
    }

    public void loadData() {
        LogC.i(TAG, "Transit loadData : start", false);
        queryCardData();
    }

    /**
     * Does nothing when no service-card component was resolved; otherwise it reports a click under
     * "servicecard_click_key" with the card's id.
     */
    public void reportServiceCard(BaseServiceCardBean serviceCardBean) {
        if (serviceCard == null) {
            return;
        }
        serviceCard.reportServiceCard(activity, "servicecard_click_key",
                serviceCardBean.getServiceCardId());
    }

    /**
     * Each call replaces dataManager with a new instance, so onDestroyView only reaches the most
     * recently created one.
     */
    private void queryCardData() {
        dataManager = new TransitPassDataManager(activity, new CardDataCallBack() {
            @Override
            public void success(List<CardViewBean> cardViewList) {
                LogC.i(OverSeaTransitPassDetailDataManager.TAG,
                        "Transit queryOverSeaCardData : success list.size :  " + cardViewList.size(),
                        false);
                // The callback checks the activity reference before delivering the list to
                // showAllCardsList.
                if (activity != null) {
                    activity.showAllCardsList(cardViewList);
                }
            }

            @Override
            public void fail(int resultCode) {
                String info = "Transit queryOverSeaCardData : fail errorCode :  " + resultCode;
                LogC.i(OverSeaTransitPassDetailDataManager.TAG, info, false);
                reportError(info);
            }
        });
        dataManager.loadData();
    }

    public void onDestroyView() {
        if (dataManager != null) {
            dataManager.unregisterQueryListener();
        }
    }

    /**
     * Failures go to the same "key_report_oversea_detail_info" key as the adapter's, prefixed with
     * this class's tag.
     */
    private static void reportError(String error) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_detail_info", TAG + "Transit : " + error);
    }
}
