/*
 * Wraps a list of ImpEX pairs. The list is stored and returned by reference, so caller and holder
 * share one mutable list.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.util.List;

@DataKeep
public class ImpEXs {

    private List<ImpEX> impEXs;

    /**
     * Leaves the list null, so readers must handle null.
     */
    public ImpEXs() {}

    public List<ImpEX> getImpEXs() {
        return impEXs;
    }

    public ImpEXs(List<ImpEX> impEXs) {
        this.impEXs = impEXs;
    }

    public void setImpEXs(List<ImpEX> impEXs) {
        this.impEXs = impEXs;
    }

}
