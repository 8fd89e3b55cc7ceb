/*
 * Loads the boarding pass cards for the detail activity and forwards them to it. Each loadData
 * call builds a new BoardingPassDataManager, whose callback passes a successful list to
 * showAllCardsList and reports failures with their error code. The constructor also looks up the
 * service card component that reportServiceCard uses. onDestroyView unregisters the listener of
 * the most recently created manager.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.oversea.presenter.BoardingPassDataManager;
import com.huawei.wallet.pass.oversea.presenter.CardDataCallBack;

import java.util.List;

public class OverSeaBoardingTicketDetailDataManager {
    private static final String TAG = "OVS_LTC_TAG_OverSeaBoardingTicketDetailDataManager";

    /**
     * activity page
     */
    private OverSeaBoardingTicketDetailActivity activity;

    /**
     * data manager
     */
    private BoardingPassDataManager passDataManager;

    /**
     * IServiceCard
     */
    private IServiceCard serviceCard;

    public OverSeaBoardingTicketDetailDataManager(OverSeaBoardingTicketDetailActivity page) {
        this.activity = page;
        initServiceCard();
    }

    private void initServiceCard() {
        // Resolved once per instance through the component repository. If the result is null,
        // reportServiceCard does nothing.
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
    }

    public void loadData() {
        LogC.i(TAG, "Boarding loadData : start", false);
        queryCards();
    }

    public void reportServiceCard(BaseServiceCardBean baseServiceCardBean) {
        if (serviceCard != null) {
            serviceCard.reportServiceCard(activity,
                "servicecard_click_key", baseServiceCardBean.getServiceCardId());
        }
    }

    private void queryCards() {
        // Replaced on every load, so onDestroyView reaches only the latest manager.
        passDataManager = new BoardingPassDataManager(activity, new CardDataCallBack() {
            @Override
            public void success(List<CardViewBean> list) {
                LogC.i(TAG, "Boarding queryOverSeaCardData : success list.size :  "
                    + list.size(), false);
                if (activity != null) {
                    activity.showAllCardsList(list);
                }
            }

            // A failure never calls the activity, so the cards already shown stay on screen.
            @Override
            public void fail(int errorCode) {
                String reportInfo = "Boarding queryOverSeaCardData : fail errorCode :  "
                    + errorCode;
                LogC.i(TAG, reportInfo, false);
                reportError(reportInfo);
            }
        });
        passDataManager.loadData();
    }

    public void onDestroyView() {
        if (passDataManager != null) {
            passDataManager.unregisterQueryListener();
        }
    }

    /**
     * Prefixes the tag so that reports from this class can be told apart under the shared report
     * key.
     */
    private static void reportError(String value) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_detail_info",
            TAG + "Boarding  : " + value);
    }
}
