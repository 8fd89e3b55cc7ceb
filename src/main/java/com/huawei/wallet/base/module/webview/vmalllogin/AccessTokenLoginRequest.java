/*
 * Holds the fields of an access-token login call. VMallLoginService.requestAccessTokenLogin hands
 * it, with the accessTokenLogin path, to HttpRestClientRequest. Callers fill it through setters
 * before that call, and any field they leave alone keeps the starting value declared here.
 */
package com.huawei.wallet.base.module.webview.vmalllogin;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AccessTokenLoginRequest extends CardServerBaseRequest {
    private String beCode;

    private String cid;

    /**
     * country, lang and portal start with fixed values, and a setter call replaces each one.
     */
    private String country = "CN";

    private String lang = "zh";

    private int portal = 3;

    /**
     * As a primitive long, version is 0, never null, when no caller sets it.
     */
    private long version;

    private String vmallAccessToken;

    private String wi;

    public String getBeCode() {
        return this.beCode;
    }

    public String getCid() {
        return this.cid;
    }

    public String getCountry() {
        return this.country;
    }

    public String getLang() {
        return this.lang;
    }

    public int getPortal() {
        return this.portal;
    }

    public long getVersion() {
        return this.version;
    }

    public String getVmallAccessToken() {
        return this.vmallAccessToken;
    }

    public String getWi() {
        return this.wi;
    }

    /**
     * No setter checks its argument, so null or empty values go into the request as given.
     */
    public void setBeCode(String paramString) {
        this.beCode = paramString;
    }

    public void setCid(String paramString) {
        this.cid = paramString;
    }

    public void setCountry(String paramString) {
        this.country = paramString;
    }

    public void setLang(String paramString) {
        this.lang = paramString;
    }

    public void setPortal(int paramInt) {
        this.portal = paramInt;
    }

    public void setVersion(long paramLong) {
        this.version = paramLong;
    }

    public void setVmallAccessToken(String paramString) {
        this.vmallAccessToken = paramString;
    }

    public void setWi(String paramString) {
        this.wi = paramString;
    }
}
