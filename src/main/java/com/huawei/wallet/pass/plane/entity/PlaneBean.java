/*
 * Card model for a plane pass that adds a pass type id, a pass id and raw pass data to what
 * CardBean holds. The constructor hands passId only to CardBean, so this class's own passId field
 * stays null until setPassId is called.
 */
package com.huawei.wallet.pass.plane.entity;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class PlaneBean
        extends CardBean {
    private String passTypeId;
    private String passId;
    private String passData;

    public PlaneBean(String passId) {
        super(passId);
    }

    public String getPassTypeId() {
        return passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getPassData() {
        return passData;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }
}
