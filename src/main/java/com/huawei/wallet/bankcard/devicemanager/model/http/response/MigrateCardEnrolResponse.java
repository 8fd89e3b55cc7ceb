/*
 * Gson-mapped reply to a card migration enrol call, built on BaseResponse. Besides block and
 * control fields and the migrateCardId, it nests two holder types: CardMetaData for product id,
 * reference id and last digits, and VirtualCardMetaData for QR token and virtual card data.
 * Several getters are aliases that return the same field under a second name, so callers may use
 * either name.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class MigrateCardEnrolResponse extends BaseResponse {
    @SerializedName("blockCode")
    private String blockCode;
    /**
     * This is a primitive int, so a reply without this key leaves it at 0 rather than null.
     */
    @SerializedName("blockListSource")
    private int blockListSource;
    @SerializedName("cardMetadata")
    private CardMetaData cardMetadata;
    /**
     * It starts false and stays false when the key is absent.
     */
    @SerializedName("controlFlag")
    private boolean controlFlag = false;
    @SerializedName("migrateCardId")
    private String migrateCardId;
    /**
     * The JSON key carries the "is" prefix and the field does not, so the annotation is what binds
     * them.
     */
    @SerializedName("isSupportedPetal")
    private boolean supportedPetal;
    @SerializedName("virtualCardMetadata")
    private VirtualCardMetaData virtualCardMetadata;

    public String getBlockCode() {
        return this.blockCode;
    }

    public int getBlockListSource() {
        return this.blockListSource;
    }

    public CardMetaData getCardMetadata() {
        return this.cardMetadata;
    }

    public String getMigrateCardId() {
        return this.migrateCardId;
    }

    public VirtualCardMetaData getVirtualCardMetadata() {
        return this.virtualCardMetadata;
    }

    public boolean isControlFlag() {
        return this.controlFlag;
    }

    public boolean isSupportedPetal() {
        return this.supportedPetal;
    }

    public void setBlockCode(String blockCode2) {
        this.blockCode = blockCode2;
    }

    public void setBlockListSource(int blockListSource2) {
        this.blockListSource = blockListSource2;
    }

    public void setCardMetadata(CardMetaData cardMetadata2) {
        this.cardMetadata = cardMetadata2;
    }

    public void setControlFlag(boolean controlFlag2) {
        this.controlFlag = controlFlag2;
    }

    public void setMigrateCardId(String migrateCardId2) {
        this.migrateCardId = migrateCardId2;
    }

    public void setSupportedPetal(boolean supportedPetal2) {
        this.supportedPetal = supportedPetal2;
    }

    public void setVirtualCardMetadata(VirtualCardMetaData virtualCardMetadata2) {
        this.virtualCardMetadata = virtualCardMetadata2;
    }

    /**
     * Returns the same object as getCardMetadata, so both names see any later setCardMetadata.
     */
    public CardMetaData getCardInfo() {
        return this.cardMetadata;
    }

    /**
     * Alias of getVirtualCardMetadata that returns the same field.
     */
    public VirtualCardMetaData getVirtualCardInfo() {
        return this.virtualCardMetadata;
    }

    /** The reply's Petal support flag tells whether to guide the user to Petal pay. */
    public boolean isGuidePetalPay() {
        return this.supportedPetal;
    }

    /**
     * A static nested class, so Gson can build it without an outer instance.
     */
    public static class CardMetaData {
        @SerializedName("cardProductId")
        private String cardProductId;
        @SerializedName("cardReferenceId")
        private String cardReferenceId;
        /**
         * Gson reads the key spelled in the annotation, not the field name, so this string must
         * match the reply payload exactly.
         */
        @SerializedName("lastDigist")
        private String lastDigits;

        /**
         * Alias of getCardProductId.
         */
        public String getProductId() {
            return this.cardProductId;
        }

        public String getCardProductId() {
            return this.cardProductId;
        }

        public String getCardReferenceId() {
            return this.cardReferenceId;
        }

        public String getLastDigits() {
            return this.lastDigits;
        }

        public void setCardProductId(String cardProductId2) {
            this.cardProductId = cardProductId2;
        }

        public void setCardReferenceId(String cardReferenceId2) {
            this.cardReferenceId = cardReferenceId2;
        }

        public void setLastDigits(String lastDigits2) {
            this.lastDigits = lastDigits2;
        }
    }

    /**
     * Every field is a string that stays null when its key is missing from the reply.
     */
    public static class VirtualCardMetaData {
        @SerializedName("qrToken")
        private String qrToken;
        @SerializedName("qrTokenId")
        private String qrTokenId;
        @SerializedName("virtualCardNum")
        private String virtualCardNum;
        @SerializedName("virtualCardRefId")
        private String virtualCardRefId;

        /**
         * Alias of getVirtualCardRefId.
         */
        public String getRefId() {
            return this.virtualCardRefId;
        }

        /**
         * Alias of getVirtualCardNum.
         */
        public String getCardNum() {
            return this.virtualCardNum;
        }

        public String getQrToken() {
            return this.qrToken;
        }

        public String getQrTokenId() {
            return this.qrTokenId;
        }

        public String getVirtualCardNum() {
            return this.virtualCardNum;
        }

        public String getVirtualCardRefId() {
            return this.virtualCardRefId;
        }

        public void setQrToken(String qrToken2) {
            this.qrToken = qrToken2;
        }

        public void setQrTokenId(String qrTokenId2) {
            this.qrTokenId = qrTokenId2;
        }

        public void setVirtualCardNum(String virtualCardNum2) {
            this.virtualCardNum = virtualCardNum2;
        }

        public void setVirtualCardRefId(String virtualCardRefId2) {
            this.virtualCardRefId = virtualCardRefId2;
        }
    }
}
