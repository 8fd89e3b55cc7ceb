package com.huawei.pay.ui.setting.realname.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class VerifyIdentityResponse extends CardServerBaseResponse {
    private String authSignData;
    /**
     * Null in the failure response VerifyIdentifyTask builds. Check it before reading the token or
     * time.
     */
    private ConfirmInfoDTO confirmInfo;

    /**
     * confirmTime and verifyToken share names and types with fields on
     * GetResetPwdDeleteCardRequest, as does the outer authSignData.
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

        public void setConfirmCode(String str) {
            this.confirmCode = str;
        }

        public void setConfirmTime(String str) {
            this.confirmTime = str;
        }

        public void setVerifyToken(String str) {
            this.verifyToken = str;
        }
    }

    public String getAuthSignData() {
        return this.authSignData;
    }

    public ConfirmInfoDTO getConfirmInfo() {
        return this.confirmInfo;
    }

    public void setAuthSignData(String str) {
        this.authSignData = str;
    }

    public void setConfirmInfo(ConfirmInfoDTO confirmInfoDTO) {
        this.confirmInfo = confirmInfoDTO;
    }
}
