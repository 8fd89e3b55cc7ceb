/*
 * Builds an immutable request for a service management operation on a card, identified by issuer,
 * type, source and target card numbers and a target cplc. Callers fill the nested Builder through
 * its chained methods and then call build(). At that moment build() reads cplc from
 * WalletESEInfoManager rather than taking it from the caller. The six core fields are final and
 * set once by the private constructor, and build() copies entrustId and cardType in afterwards.
 * Only getters are exposed, and entrustId and cardType have none.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.logic.ese.impl.WalletESEInfoManager;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ServiceManageOperateRequest extends CardServerBaseRequest {
    /**
     * Values meant for the type field; nothing here checks type against them.
     */
    public static final String DEREGISTER_TYPE = "2";
    public static final String SUSPEND_TYPE = "1";
    private final String cplc;
    private final String issuerId;
    private final String logicCardNo;
    private final String targetCplc;
    private final String targetLogicCardNo;
    private final String type;
    /** Sent only with the suspend type ("1"); null otherwise. */
    private String entrustId;
    private String cardType;

    /**
     * Its fields are public, so they can be assigned directly as well as through the chained
     * methods, each of which returns this.
     */
    public static class Builder {
        public String issuerId;
        public String logicCardNo;
        public String targetCplc;
        public String targetLogicCardNo;
        public String type;
        public String entrustId;
        public String cardType;

        public ServiceManageOperateRequest build() {
            // Arguments must follow the constructor's order, with logicCardNo last. cplc comes
            // from getAppVersion() on the WalletESEInfoManager for BaseCommonContext and is
            // fetched anew on every build.
            ServiceManageOperateRequest request = new ServiceManageOperateRequest(this.issuerId,
                    this.type, WalletESEInfoManager.getInstance(BaseCommonContext.getInstance()).getAppVersion(),
                    this.targetCplc, this.targetLogicCardNo,
                    this.logicCardNo);
            // Set on the built object because the constructor takes only the six final fields.
            request.entrustId = this.entrustId;
            request.cardType = this.cardType;
            return request;
        }

        /**
         * Alias of withIssuerId; setOperateType likewise writes the same type field as withType.
         */
        public Builder setIssuerId(String issuerId) {
            return withIssuerId(issuerId);
        }

        public Builder setOperateType(String type) {
            return withType(type);
        }

        public Builder setEntrustId(String entrustId) {
            this.entrustId = entrustId;
            return this;
        }

        public Builder setCardType(String cardType) {
            this.cardType = cardType;
            return this;
        }

        public Builder withIssuerId(String issuerId) {
            this.issuerId = issuerId;
            return this;
        }

        public Builder withLogicCardNo(String logicCardNo) {
            this.logicCardNo = logicCardNo;
            return this;
        }

        public Builder withTargetCplc(String targetCplc) {
            this.targetCplc = targetCplc;
            return this;
        }

        public Builder withTargetLogicCardNo(String targetLogicCardNo) {
            this.targetLogicCardNo = targetLogicCardNo;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Private, so instances only come from Builder, which also fills entrustId and cardType. There are no setters.
     */
    private ServiceManageOperateRequest(String issuerId, String type, String cplc, String targetCplc,
            String targetLogicCardNo, String logicCardNo) {
        this.issuerId = issuerId;
        this.type = type;
        this.cplc = cplc;
        this.targetCplc = targetCplc;
        this.targetLogicCardNo = targetLogicCardNo;
        this.logicCardNo = logicCardNo;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getTargetCplc() {
        return this.targetCplc;
    }

    public String getTargetLogicCardNo() {
        return this.targetLogicCardNo;
    }

    public String getType() {
        return this.type;
    }
}
