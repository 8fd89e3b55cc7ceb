package com.huawei.oto.model;

import java.io.Serializable;

/** What the life-service web screen was opened with, and its page and menu state. */
public class WebViewConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;

    public String pendingUrl;

    public String serviceName;

    public String partnerCode;

    public String loginTag;

    public int pageState;

    public boolean trustAll = true;

    public String[] trustedUrls;

    public String[] hideMenuUrls;

    public boolean showMenu = true;

    public boolean showCancel;

    public boolean canShare;

    public boolean canClearCookie;

    public String shareSubject;

    public String shareText;

    public String menuClearText;

    public String menuShareText;
}
