/*
 * Base presenter for the overseas open-card view. It asks the card info manager for the issuer's
 * traffic card info, and on success it keeps that info, lets the subclass derive its agreement
 * code through updateAgreementCode, and reports the info to the view as event 0. The subclass must
 * set issuerId before queryCardInfo runs, because it is the query key.
 */
package com.huawei.wallet.transportationcard.function.opencard.overseas.present;

import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.function.opencard.overseas.view.OverSeaOpenCardActivity;

import unnamed.TrafficCardInfoCallback;

public abstract class BaseOpenCardPresent extends TransportBasePresenter<OverSeaOpenCardActivity> {
    public static final int EVENT_QUERY_TRAFFIC_CARD = 0;
    private static final String logTag = BaseOpenCardPresent.class.getSimpleName();
    protected String issuerId;
    protected TrafficCardInfo trafficCardInfo;

    abstract void updateAgreementCode();

    public void queryCardInfo() {
        Router.getCardInfoManagerApi(getContext()).queryTrafficCardInfo(this.issuerId, 0, new TrafficCardInfoCallback(this));
    }

    /**
     * A non-zero return code is dropped: no state changes and the view is not told, so
     * trafficCardInfo stays null until a query succeeds. The info is stored before
     * updateAgreementCode runs because the subclass reads it from the field.
     */
    private void handleTrafficCardInfo(int returnCode, TrafficCardInfo trafficCardInfo) {
        if (returnCode == 0) {
            LogC.i(logTag, "OctopusSelectCardTypePresent queryTrafficCardInfoCallback querySuccess");
            this.trafficCardInfo = trafficCardInfo;
            updateAgreementCode();
            getView().notifyView(0, returnCode, trafficCardInfo);
        }
    }

    public TrafficCardInfo getTrafficCardInfo() {
        return this.trafficCardInfo;
    }

    /**
     * Static entry point that lets code holding a presenter reference reach the private handler.
     */
    public static void dispatchTrafficCardInfo(BaseOpenCardPresent present, int returnCode, TrafficCardInfo trafficCardInfo) {
        present.handleTrafficCardInfo(returnCode, trafficCardInfo);
    }
}
