/*
 * Serializable bean for a card's binding combination: bank issuer id, card number, wallet card id,
 * and lists of bind channels, extra card info, capacities and instances. The nested Capacity holds
 * one channel's support and sign flags with a code, message and ErrorInfo. The nested Instance
 * holds account status, single-transaction and daily limits, and a source and source bind id.
 * Every value is set and read through plain accessors with no checks or defaults, so each field is
 * null until it is set.
 */
package com.huawei.wallet.business.financialcommon.api.model;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindExtraCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class CombinationInfo implements Serializable {
    /**
     * A fixed serial version lets copies serialized earlier be read back. Changing it makes
     * deserializing stored or passed instances fail.
     */
    private static final long serialVersionUID = 6893999591420607233L;
    private String bankIssuerId;
    private List<BindChannel> bindChannelList;

    private List<BindExtraCardInfo> bindExtraCardInfoList;

    private List<Capacity> capacities;

    private String cardNo;

    private List<Instance> instances;

    private String walletCardId;

    public String getBankIssuerId() {
        return bankIssuerId;
    }

    /**
     * The list getters return the stored list itself, not a copy, so changes a caller makes to the
     * list show up in this object.
     */
    public List<BindChannel> getBindChannelList() {
        return bindChannelList;
    }

    public List<BindExtraCardInfo> getBindExtraCardInfoList() {
        return bindExtraCardInfoList;
    }

    public List<Capacity> getCapacities() {
        return capacities;
    }

    public String getCardNo() {
        return cardNo;
    }

    public List<Instance> getInstances() {
        return instances;
    }

    public String getWalletCardId() {
        return walletCardId;
    }

    public void setBankIssuerId(String bankIssuerId) {
        this.bankIssuerId = bankIssuerId;
    }

    /**
     * The list setters keep the caller's reference, so later changes the caller makes to that list
     * also reach this object.
     */
    public void setBindChannelList(List<BindChannel> bindChannelList) {
        this.bindChannelList = bindChannelList;
    }

    public void setBindExtraCardInfoList(List<BindExtraCardInfo> bindExtraCardInfoList) {
        this.bindExtraCardInfoList = bindExtraCardInfoList;
    }

    public void setCapacities(List<Capacity> capacities) {
        this.capacities = capacities;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setInstances(List<Instance> instances) {
        this.instances = instances;
    }

    public void setWalletCardId(String walletCardId) {
        this.walletCardId = walletCardId;
    }

    @KeepNotProguard
    public static class Capacity implements Serializable {
        /**
         * The nested class has its own fixed serial version, which must stay stable just like the
         * outer one.
         */
        private static final long serialVersionUID = -6266581229603365133L;
        private String channel;

        private String code;

        /**
         * Keeps the server's ErrorInfo next to the plain code and msg strings, so one capacity can
         * carry both forms of the error.
         */
        private ErrorInfo errorInfo;

        private String isSign;

        private String isSupport;

        private String msg;

        public String getChannel() {
            return this.channel;
        }

        public String getCode() {
            return this.code;
        }

        public ErrorInfo getErrorInfo() {
            return this.errorInfo;
        }

        public String getIsSign() {
            return this.isSign;
        }

        public String getIsSupport() {
            return this.isSupport;
        }

        public String getMsg() {
            return this.msg;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setErrorInfo(ErrorInfo errorInfo) {
            this.errorInfo = errorInfo;
        }

        public void setIsSign(String isSign) {
            this.isSign = isSign;
        }

        public void setIsSupport(String isSupport) {
            this.isSupport = isSupport;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    @KeepNotProguard
    public static class Instance implements Serializable {
        /**
         * Int status codes by their names: 1 for normal, and 2001, 2002 and 2003 for the frozen
         * all, out and part states. accountStatus is stored as a String, so comparing it against
         * these needs a conversion.
         */
        public static final int PETAL_CARD_STATUS_FROZEN_ALL = 2001;
        public static final int PETAL_CARD_STATUS_FROZEN_OUT = 2002;
        public static final int PETAL_CARD_STATUS_FROZEN_PART = 2003;
        public static final int PETAL_CARD_STATUS_NORMAL = 1;
        private static final long serialVersionUID = 6361711608897782796L;
        private String accountStatus;
        private String limitSingleTrans;
        private String limitSumDay;
        private String source;
        private String sourceBindId;

        public String getAccountStatus() {
            return this.accountStatus;
        }

        public String getLimitSingleTrans() {
            return this.limitSingleTrans;
        }

        public String getLimitSumDay() {
            return this.limitSumDay;
        }

        public String getSource() {
            return this.source;
        }

        public String getSourceBindId() {
            return this.sourceBindId;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public void setLimitSingleTrans(String limitSingleTrans) {
            this.limitSingleTrans = limitSingleTrans;
        }

        public void setLimitSumDay(String limitSumDay) {
            this.limitSumDay = limitSumDay;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSourceBindId(String sourceBindId) {
            this.sourceBindId = sourceBindId;
        }
    }
}
