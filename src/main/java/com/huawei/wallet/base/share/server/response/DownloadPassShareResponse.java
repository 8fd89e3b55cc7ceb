/*
 * Reply of the pass-share download call. On success DownloadPassShareTask copies the reply's
 * shareData and servType strings into it, while the return code and description sit in the base
 * response.
 */
package com.huawei.wallet.base.share.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class DownloadPassShareResponse extends ServerAccessBaseResponse {
    public static final String PRESENT_TYPE = "PRESENT";
    public static final String SHARE_TYPE = "SHARE";
    private String shareData;

    public String getShareData() {
        return shareData;
    }

    public void setShareData(String shareData) {
        this.shareData = shareData;
    }

    private String servType;

    public String getServType() {
        return servType;
    }

    public void setServType(String servType) {
        this.servType = servType;
    }
}
