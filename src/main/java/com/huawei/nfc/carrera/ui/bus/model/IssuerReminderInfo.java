/*
 * One issuer reminder for a single language: title, contact info and content lines.
 * IssuerReminderSwitch builds these from JSON and picks one by its language tag.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class IssuerReminderInfo {
    private String title;

    private String language;

    private String contactInfo;

    private String[] content;

    public String getContactInfo() {
        return contactInfo;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object.
     */
    public String[] getContent() {
        return content;
    }

    public String getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
