/*
 * Server reply to identity verification, holding authSignData and a nested ConfirmInfoDTO.
 * authSignData, confirmTime and verifyToken share names with fields of
 * GetResetPwdDeleteCardRequest, but this class copies nothing itself. In the failure response
 * built by VerifyIdentifyTask, confirmInfo is null, so check it before reading.
 */
package com.huawei.pay.ui.setting.realname.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class VerifyIdentityResponse extends CardServerBaseResponse {
    private String authSignData;
    private ConfirmInfoDTO confirmInfo;

    /**
     * Public fields plus accessors. confirmCode has no counterpart in
     * GetResetPwdDeleteCardRequest, unlike confirmTime and verifyToken.
     */
    public static class ConfirmInfoDTO {
        public String confirmCode;
        public String confirmTime;
        public String verifyToken;

        public String getConfirmCode() {
            return this.confirmCode;
        }

        public String getConfirmTime() {
            return this.confirmTime;
        }

        public String getVerifyToken() {
            return this.verifyToken;
        }

        public void setConfirmCode(String confirmCode) {
            this.confirmCode = confirmCode;
        }

        public void setConfirmTime(String confirmTime) {
            this.confirmTime = confirmTime;
        }

        public void setVerifyToken(String verifyToken) {
            this.verifyToken = verifyToken;
        }
    }

    public String getAuthSignData() {
        return this.authSignData;
    }

    public ConfirmInfoDTO getConfirmInfo() {
        return this.confirmInfo;
    }

    public void setAuthSignData(String authSignData) {
        this.authSignData = authSignData;
    }

    public void setConfirmInfo(ConfirmInfoDTO confirmInfoDTO) {
        this.confirmInfo = confirmInfoDTO;
    }
}
