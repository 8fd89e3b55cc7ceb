/*
 * Holds a list of physical-card config items and an update time from the card server. The list
 * starts empty, but setConfigItems replaces it outright, so getConfigItems returns null if null
 * was set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.GetPhysicalcardConfigItem;

import java.util.ArrayList;
import java.util.List;

public class GetPhysicalcardConfigResponse extends CardServerBaseResponse {
    public List<GetPhysicalcardConfigItem> configItems = new ArrayList<GetPhysicalcardConfigItem>();

    /**
     * Reads as 0 until set, since a long field defaults to zero.
     */
    public long updateTime;

    public List<GetPhysicalcardConfigItem> getConfigItems() {
        return configItems;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setConfigItems(List<GetPhysicalcardConfigItem> configItems) {
        this.configItems = configItems;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
