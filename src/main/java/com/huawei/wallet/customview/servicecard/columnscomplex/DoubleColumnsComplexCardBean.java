/*
 * Holds the title, subtitle, picture URL and redirect name for one double-column card.
 * DoubleColumnsComplexCardJsonAdapter fills it through the setters, and
 * DoubleColumnsComplexCardView reads it back through the getters.
 */
package com.huawei.wallet.customview.servicecard.columnscomplex;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class DoubleColumnsComplexCardBean extends BaseServiceCardBean {
    public String cardTitle;
    public String picUrl;
    public String subtitle;
    /**
     * Stays null unless the source data has a redirectName[0] key. The view uses it only as a
     * fallback content description.
     */
    public String redirectName;
    
    public String getPicUrl() {
        return this.picUrl;
    }
    
    public String getRedirectName() {
        return this.redirectName;
    }
    
    public String getSubtitle() {
        return this.subtitle;
    }
    
    public void setPicUrl(final String picUrl) {
        this.picUrl = picUrl;
    }
    
    public void setRedirectName(final String redirectName) {
        this.redirectName = redirectName;
    }
    
    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }
    
    public String getCardTitle() {
        return this.cardTitle;
    }
    
    public void setCardTitle(final String cardTitle) {
        this.cardTitle = cardTitle;
    }
}
