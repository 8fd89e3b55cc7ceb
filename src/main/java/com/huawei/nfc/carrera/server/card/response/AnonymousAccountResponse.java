package com.huawei.nfc.carrera.server.card.response;

import java.util.ArrayList;

public class AnonymousAccountResponse extends CardServerBaseResponse {
    private ArrayList userPublicInfos;
    private transient int resultCode;

    public ArrayList getUserPublicInfos() {
        return this.userPublicInfos;
    }

    public void setUserPublicInfos(ArrayList userPublicInfos) {
        this.userPublicInfos = userPublicInfos;
    }

    public void setResultCode(int resultCode) {
        super.resultCode = resultCode;
    }

    public static class UserPublicInfo {
        private String userId;
        private String mobile;
        private String email;

        public String getUserId() {
            return this.userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMobile() {
            return this.mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return this.email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        private String userHash;
        private String nickName;
        private String accountName;

        /** The hash a card stores for the account that holds it. */
        public String getUserHash() {
            return this.userHash;
        }

        public void setUserHash(String userHash) {
            this.userHash = userHash;
        }

        public String getNickName() {
            return this.nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAccountName() {
            return this.accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }
    }
}
