/*
 * Carries the face ID and reapproval number for the zero-quota detail check that
 * ZeroQuotaRecheckApplicationModel.checkDetailInfo sends, with card and bank data held by
 * HuaweiCardBaseRequest. Its Builder follows the base-check pattern: the constructor creates the
 * request, and each with method sets one field on it and returns the builder.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 0额授信详细验证请求
 */
@KeepNotProguard
public class HCardZeroLimitDetailCheckReq extends HuaweiCardBaseRequest{
    private String faceId;

    /**
     * This reapproval number is the same value the base-check request carries; only the caller
     * links the two.
     */
    private String reapprovalNo;

    /**
     * Each constructor forwards its arguments unchanged to the matching HuaweiCardBaseRequest
     * constructor.
     */
    public HCardZeroLimitDetailCheckReq(String cardId) {
        super(cardId);
    }

    public HCardZeroLimitDetailCheckReq(String cardId, String bankId) {
        super(cardId, bankId);
    }

    public HCardZeroLimitDetailCheckReq(String cardId, int cardSequence, String cardVersion, String cardInstanceId,
                                        String cardAccessToken) {
        super(cardId, cardSequence, cardVersion, cardInstanceId, cardAccessToken);
    }


    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getReapprovalNo() {
        return reapprovalNo;
    }

    public void setReapprovalNo(String reapprovalNo) {
        this.reapprovalNo = reapprovalNo;
    }

    public static final class Builder {

        /**
         * Unlike the base-check builder this field is not final, so code holding the builder can
         * replace the request object before build returns it.
         */
        public HCardZeroLimitDetailCheckReq request;


        public Builder(String cardId) {
            request = new HCardZeroLimitDetailCheckReq(cardId);
        }

        public Builder(String cardId, String bankId) {
            request = new HCardZeroLimitDetailCheckReq(cardId, bankId);
        }


        /**
         * Returns the wrapped object itself, so later with calls still modify it.
         */
        public HCardZeroLimitDetailCheckReq build() {
            return this.request;
        }


        public Builder withTransactionId(String transactionId) {
            this.request.setTransactionId(transactionId);
            return this;
        }

        /**
         * Overwrites any bankId given to the two-argument builder constructor.
         */
        public Builder withBankId(String bankId) {
            this.request.setBankId(bankId);
            return this;
        }

        /**
         * The argument, named srcCardId, is stored through setCardFlag.
         */
        public Builder withCardFlag(String srcCardId) {
            this.request.setCardFlag(srcCardId);
            return this;
        }
        public Builder withFaceId(String faceId) {
            this.request.setFaceId(faceId);
            return this;
        }

        public Builder withReapprovalNo(String reapprovalNo) {
            this.request.setReapprovalNo(reapprovalNo);
            return this;
        }

    }
}
