package com.huawei.nfc.carrera.lifecycle.push.data;

import java.util.ArrayList;

public class PushCUPInstallMessage {
    private ArrayList pushCUPInstallCardList;

    public void setPushCUPInstallCardList(ArrayList pushCUPInstallCardList) {
        this.pushCUPInstallCardList = pushCUPInstallCardList;
    }

    /** One card that the push asks to install; read from the push content by Gson. */
    public static class PushCUPInstallCard {
        private String aid;
        private String issuerId;
        private String cardProductId;
        private String lastDigits;
        private String cardAttr;
        private String virtualCardIDVMethod;
        private java.util.List<com.huawei.wallet.bankcard.token2onecard.http.model.TsmLibDataInfo> tsmLibDataList;

        public String getAid() {
            return this.aid;
        }

        public String getIssuerId() {
            return this.issuerId;
        }

        public String getCardProductId() {
            return this.cardProductId;
        }

        public String getLastDigits() {
            return this.lastDigits;
        }

        public String getCardAttr() {
            return this.cardAttr;
        }

        public java.util.List<com.huawei.wallet.bankcard.token2onecard.http.model.TsmLibDataInfo> getTsmLibDataList() {
            return this.tsmLibDataList;
        }
    }
}
