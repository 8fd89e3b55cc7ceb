/*
 * Holds one step of a monthly charge-quota progress list, a description plus a state code.
 * FinancialChargeQuota carries a list of these in monthChargeQuotaNodes.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ChargeQuotaNode {

    /**
     * 描述
     */
    private String nodeDesc;

    /**
     * 状态 1-完成 2-进行中 3-情况不明 4-失败
     */
    private String nodeState;

    public String getNodeDesc() {
        return nodeDesc;
    }

    /**
     * The state is a string code, so compare it with equals against "1" to "4"; the value is
     * returned exactly as set.
     */
    public String getNodeState() {
        return nodeState;
    }

    public void setNodeDesc(String nodeDesc) {
        this.nodeDesc = nodeDesc;
    }

    public void setNodeState(String nodeState) {
        this.nodeState = nodeState;
    }
}
