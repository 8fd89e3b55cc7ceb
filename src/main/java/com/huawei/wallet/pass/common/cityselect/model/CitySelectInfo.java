/*
 * Extends the area record with a sort key that callers can read and set; nothing here fills it in.
 */
package com.huawei.wallet.pass.common.cityselect.model;

import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;

public class CitySelectInfo extends SimpleAreaInfo {
    public String sortKey;

    public String getSortKey() {
        return this.sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
