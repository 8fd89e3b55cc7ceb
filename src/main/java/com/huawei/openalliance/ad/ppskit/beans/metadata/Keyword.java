/*
 * Holds one keyword string with a type code, exposed through plain getters and setters.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

@DataKeep
public class Keyword {

    /**
     * Boxed, so an unset type reads back as null rather than 0, and unboxing it to int throws
     * NullPointerException.
     */
    private Integer type;

    private String kw;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public String getKw() {
        return kw;
    }

}
