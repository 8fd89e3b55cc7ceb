/*
 * Server response for a transportation beacon report, carrying a list of activity card entries and
 * a sub-business string on top of the common response fields. It is kept whole through code
 * shrinking by @KeepNotProguard, so its field names stay as written.
 */
package com.huawei.wallet.transportationcard.function.activities.resopnse;

import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class TransportationBeaconResponse extends CardServerBaseResponse {

    /**
     * Stays null when no list was set.
     */
    private List<ActivityCardInfo> activityCardInfos;

    private String subBusiness;

    public List<ActivityCardInfo> getActivityCardInfos() {
        return activityCardInfos;
    }

    public String getSubBusiness() {
        return subBusiness;
    }

    public void setActivityCardInfos(List<ActivityCardInfo> activityCardInfos) {
        this.activityCardInfos = activityCardInfos;
    }

    public void setSubBusiness(String subBusiness) {
        this.subBusiness = subBusiness;
    }
}
