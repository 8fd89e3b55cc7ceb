/*
 * Extends BaseServiceCardBean with settings for a pendant on a transport service card: an icon
 * image, a link URL, a close-icon flag, a day count, validity dates, a labeling string, and the
 * IDs of the pendant and its configured card and scope. Each value is a private field with a plain
 * getter and setter, and nothing is parsed or checked.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TransPendantServiceCardBean extends BaseServiceCardBean {
    private boolean closeIcon;

    private String configCardId;

    private String configScopeId;

    private int days;

    private String dmpLabeling;

    private String imageIcon;

    private String pendantId;

    /**
     * validDate and unValidDate are kept as text. Nothing here compares them with each other or
     * with days.
     */
    private String unValidDate;

    private String url;

    private String validDate;

    public boolean getCloseIcon() {
        return this.closeIcon;
    }

    public String getConfigCardId() {
        return this.configCardId;
    }

    public String getConfigScopeId() {
        return this.configScopeId;
    }

    public int getDays() {
        return this.days;
    }

    public String getDmpLabeling() {
        return this.dmpLabeling;
    }

    public String getImageIcon() {
        return this.imageIcon;
    }

    public String getPendantId() {
        return this.pendantId;
    }

    public String getUnValidDate() {
        return this.unValidDate;
    }

    public String getUrl() {
        return this.url;
    }

    public String getValidDate() {
        return this.validDate;
    }

    public void setCloseIcon(boolean closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setConfigCardId(String configCardId) {
        this.configCardId = configCardId;
    }

    /**
     * setConfigScenceId is the only setter for configScopeId, so code that pairs setters with
     * getConfigScopeId by name will not find it.
     */
    public void setConfigScenceId(String configScopeId) {
        this.configScopeId = configScopeId;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDmpLabeling(String dmpLabeling) {
        this.dmpLabeling = dmpLabeling;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public void setPendantId(String pendantId) {
        this.pendantId = pendantId;
    }

    public void setUnValidDate(String unValidDate) {
        this.unValidDate = unValidDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
