/*
 * Describes one trade record, with extra info entries, a remark, a status and the other party, on
 * top of the shared fields of TradeCommonInfo. It implements Serializable with a fixed
 * serialVersionUID, so serialized forms stay compatible only while that number is unchanged.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.common.TradeCommonInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class TradeInfo extends TradeCommonInfo implements Serializable {
    /**
     * Serialization compatibility depends on this fixed number, and getSerialVersionUID repeats it
     * as a literal, so both must change together.
     */
    private static final long serialVersionUID = 201903061830L;

    private List<ExtInfo> extInfos;

    private String remark;

    private String status;

    private String transParty;

    /**
     * Returns a copy of the literal rather than the field, so it must be kept equal to
     * serialVersionUID by hand.
     */
    public static long getSerialVersionUID() {
        return 201903061830L;
    }

    public List<ExtInfo> getExtInfos() {
        return this.extInfos;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTransParty() {
        return this.transParty;
    }

    public void setExtInfos(List<ExtInfo> extInfos) {
        this.extInfos = extInfos;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransParty(String transParty) {
        this.transParty = transParty;
    }
}
