/*
 * Describes an identity by type, id and an optional Certificate, plus an appendInfo string, and
 * turns the first three into a query-style signing string. getSignString reads the live fields on
 * every call, so setters called afterwards change its next result.
 */
package com.huawei.wallet.passcommon.business.interaction.server.entity;

import android.text.TextUtils;

import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;

public class OpenCardIdentity
{
    private String appendInfo;
    private Certificate certificate;
    private String id;
    private String type;
    
    /**
     * appendInfo is not a constructor argument. It stays null until setAppendInfo is called.
     */
    public OpenCardIdentity(final String type, final String id, final Certificate certificate) {
        this.type = type;
        this.id = id;
        this.certificate = certificate;
    }
    
    public String getAppendInfo() {
        return this.appendInfo;
    }
    
    public Certificate getCertificate() {
        return this.certificate;
    }
    
    public String getId() {
        return this.id;
    }
    
    /**
     * Joins the set parts in the fixed order certificate, id, type, skipping a null certificate
     * and any null or empty id or type; appendInfo is never included. With id "7", type "A" and no
     * certificate the result is "id=7&type=A". If only id is set it is "id=7&", with a trailing
     * "&", and with nothing set it is "".
     */
    public String getSignString() {
        final StringBuilder sb = new StringBuilder();
        if (this.certificate != null) {
            sb.append("certificate=");
            sb.append(this.certificate.toQueryString());
            sb.append("&");
        }
        if (!TextUtils.isEmpty((CharSequence)this.id)) {
            sb.append("id=");
            sb.append(this.id);
            sb.append("&");
        }
        if (!TextUtils.isEmpty((CharSequence)this.type)) {
            sb.append("type=");
            sb.append(this.type);
        }
        return sb.toString();
    }
    
    public String getType() {
        return this.type;
    }
    
    public void setAppendInfo(final String appendInfo) {
        this.appendInfo = appendInfo;
    }
    
    public void setCertificate(final Certificate certificate) {
        this.certificate = certificate;
    }
    
    public void setId(final String id) {
        this.id = id;
    }
    
    public void setType(final String type) {
        this.type = type;
    }
}
