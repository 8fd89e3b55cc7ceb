/*
 * Holds what a quick-app introduction card shows: an intro URL, the quick app's URL, a group
 * product id and a button label. It extends BaseServiceCardBean so it can sit among other
 * service-card beans. It adds only plain getters and setters with no validation or defaults, so
 * every field is null until set.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class CoverFastAppIntroBean extends BaseServiceCardBean {
    private String introUrl;

    private String fastAppUrl;

    private String groupProductId;

    private String buttonText;


    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setFastAppUrl(String fastAppUrl) {
        this.fastAppUrl = fastAppUrl;
    }

    public String getFastAppUrl() {
        return fastAppUrl;
    }

    public void setGroupProductId(String groupProductId) {
        this.groupProductId = groupProductId;
    }

    public String getGroupProductId() {
        return groupProductId;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }
}
