/*
 * Holds a user id, device id, append info and package name for one device identity, and builds a
 * signing string from them. The constructor fixes the package name to a constant that
 * setOpenPackageName can replace. getSignString reads the live fields each time it is called.
 */
package com.huawei.wallet.passcommon.business.interaction.server.entity;

import android.text.TextUtils;

public class UserDeviceIdentity
{
    private String appendInfo;
    private String openDeviceId;
    private String openPackageName;
    private String openUserId;
    
    public UserDeviceIdentity(final String openUserId, final String openDeviceId, final String appendInfo) {
        this.openUserId = openUserId;
        this.openDeviceId = openDeviceId;
        this.appendInfo = appendInfo;
        // Set here rather than passed in, so the signing string has a package-name part even if no
        // setter is called. A later setOpenPackageName(null) would appear as the text "null".
        this.openPackageName = "com.huawei.wallet";
    }
    
    public String getAppendInfo() {
        return this.appendInfo;
    }
    
    public String getOpenDeviceId() {
        return this.openDeviceId;
    }
    
    public String getOpenPackageName() {
        return this.openPackageName;
    }
    
    public String getOpenUserId() {
        return this.openUserId;
    }
    
    /**
     * Emits appendInfo, openDeviceId and openUserId in that order, skipping any that is null or
     * empty and following each emitted part with "&". It always ends with openPackageName. With
     * user "u1", device "d1" and empty append info the result is
     * "openDeviceId=d1&openUserId=u1&openPackageName=" followed by the package name. With all
     * three optional parts empty, only the package-name part remains.
     */
    public String getSignString() {
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty((CharSequence)this.appendInfo)) {
            sb.append("appendInfo=");
            sb.append(this.appendInfo);
            sb.append("&");
        }
        if (!TextUtils.isEmpty((CharSequence)this.openDeviceId)) {
            sb.append("openDeviceId=");
            sb.append(this.openDeviceId);
            sb.append("&");
        }
        if (!TextUtils.isEmpty((CharSequence)this.openUserId)) {
            sb.append("openUserId=");
            sb.append(this.openUserId);
            sb.append("&");
        }
        sb.append("openPackageName=").append(this.openPackageName);
        return sb.toString();
    }
    
    public void setAppendInfo(final String appendInfo) {
        this.appendInfo = appendInfo;
    }
    
    public void setOpenDeviceId(final String openDeviceId) {
        this.openDeviceId = openDeviceId;
    }
    
    public void setOpenPackageName(final String openPackageName) {
        this.openPackageName = openPackageName;
    }
    
    public void setOpenUserId(final String openUserId) {
        this.openUserId = openUserId;
    }
}
