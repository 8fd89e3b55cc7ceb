/*
 * Holds activity cards and an update time; getActivityCards returns a fresh ArrayList copy on each
 * call, so adding or removing entries on the result leaves the stored list unchanged, though the
 * ActivityCardInfo objects themselves are shared.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.ArrayList;

public class QueryTrafficActivityCardResponse extends ServerAccessBaseResponse {
    public ArrayList<ActivityCardInfo> activityCards = new ArrayList();

    public long updateTime;

    public long getUpdateTime() {
        return this.updateTime;
    }

    public ArrayList<ActivityCardInfo> getActivityCards() {
        return new ArrayList(this.activityCards);
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A null passed here makes the next getActivityCards call throw NullPointerException, because
     * the ArrayList copy constructor rejects null.
     */
    public void setActivityCards(ArrayList<ActivityCardInfo> activityCards) {
        this.activityCards = activityCards;
    }
}
