/*
 * Gson model of the reply to UmpsNoPayDataModel.cardRollAsync, read in
 * ApplyCardPresenter.submitVerifyCode. It extends MarketingADBaseResponse, so the marketing and
 * lottery fields arrive with it, and it nests three objects: HCE info, card metadata and
 * virtual-card metadata. Each nested field is created by its initializer. When Gson builds the
 * object through the no-arg constructor and a key is missing, the getter therefore returns an
 * empty object rather than null. ApplyCardPresenter depends on this when it calls
 * getVirtualCardMetadata().getVirtualCardRefId() without a null check.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.common.HceInfo;

public class AppCardRollResponse extends MarketingADBaseResponse {

    @SerializedName("hceInfo")
    private HceInfo hceInfo = new HceInfo();

    /**
     * The JSON key "cardMetadata" differs in case from the field name cardMetaData; only the key
     * string has to match the server.
     */
    @SerializedName("cardMetadata")
    private CardMetaData cardMetaData = new CardMetaData();

    @SerializedName("virtualCardMetadata")
    private VirtualCardMetadata virtualCardMetadata = new VirtualCardMetadata();

    /**
     * A static nested class, so Gson can create it without an enclosing AppCardRollResponse
     * instance.
     */
    public static class CardMetaData {

        @SerializedName("cardProductId")
        private String cardProductId;

        @SerializedName("cardReferenceId")
        private String cardReferenceId;

        @SerializedName("lastDigits")
        private String lastDigits;

        public String getCardProductId() {
            return this.cardProductId;
        }

        public String getCardReferenceId() {
            return this.cardReferenceId;
        }

        public String getLastDigits() {
            return this.lastDigits;
        }

        public void setCardProductId(String cardProductId) {
            this.cardProductId = cardProductId;
        }

        public void setCardReferenceId(String cardReferenceId) {
            this.cardReferenceId = cardReferenceId;
        }

        public void setLastDigits(String lastDigits) {
            this.lastDigits = lastDigits;
        }
    }

    public static class VirtualCardMetadata {

        @SerializedName("virtualCardNum")
        private String virtualCardNum;

        @SerializedName("virtualCardRefId")
        private String virtualCardRefId;

        public String getVirtualCardNum() {
            return this.virtualCardNum;
        }

        public String getVirtualCardRefId() {
            return this.virtualCardRefId;
        }

        public void setVirtualCardNum(String virtualCardNum) {
            this.virtualCardNum = virtualCardNum;
        }

        public void setVirtualCardRefId(String virtualCardRefId) {
            this.virtualCardRefId = virtualCardRefId;
        }
    }

    public CardMetaData getCardMetaData() {
        return this.cardMetaData;
    }

    public HceInfo getHceInfo() {
        return this.hceInfo;
    }

    public VirtualCardMetadata getVirtualCardMetadata() {
        return this.virtualCardMetadata;
    }

    /**
     * The setters accept null and replace the default empty object, which removes the non-null
     * guarantee the getters otherwise give.
     */
    public void setCardMetaData(CardMetaData cardMetaData) {
        this.cardMetaData = cardMetaData;
    }

    public void setHceInfo(HceInfo hceInfo) {
        this.hceInfo = hceInfo;
    }

    public void setVirtualCardMetadata(VirtualCardMetadata virtualCardMetadata) {
        this.virtualCardMetadata = virtualCardMetadata;
    }
}
