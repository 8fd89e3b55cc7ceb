/*
 * Holds the title and body text of an issuer's payment page.
 */
package com.huawei.nfc.carrera.ui.bus.model;

public class IssuerPayPageInfo {
    public String pageContent;

    public String pageTitle;

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageContent() {
        return pageContent;
    }

    public void setPageTitle(String title) {
        pageTitle = title;
    }

    public void setPageContent(String content) {
        pageContent = content;
    }
}
