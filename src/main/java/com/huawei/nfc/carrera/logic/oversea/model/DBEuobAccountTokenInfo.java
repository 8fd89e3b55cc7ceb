/*
 * Holds one access token string and can copy itself with clone, which returns null only after
 * logging a CloneNotSupportedException.
 */
package com.huawei.nfc.carrera.logic.oversea.model;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * The type EUOB account token info.
 */
public class DBEuobAccountTokenInfo implements Cloneable {

    private static final String LOG_TAG = DBEuobAccountTokenInfo.class.getSimpleName();

    /**
     * Single field behind both accessor pairs: setAccessTokenId and setAccessToken overwrite the
     * same value, and both getters return it.
     */
    private String accessToken;

    public String getAccessTokenId() {
        return accessToken;
    }

    public void setAccessTokenId(String accessTokenId) {
        this.accessToken = accessTokenId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public DBEuobAccountTokenInfo clone() {
        DBEuobAccountTokenInfo info = null;
        try {
            info = (DBEuobAccountTokenInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            LogC.e(LOG_TAG, "DBEuobAccountTokenInfo CloneNotSupportedException ");
        }
        return info;
    }

}
