/*
 * Holds the parsed reply to an HCI report: the recharge flag, risk control code and lock list that
 * ReportHciDataTask.readSuccessResponse fills in.
 */
package com.huawei.wallet.transportationcard.function.reporthci;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.base.model.NoPrepayLockBean;

import java.util.List;

@KeepNotProguard
public class ReportHciDataResponse extends ServerAccessBaseResponse {
    public static final int RISK_CONTROL_CODE_ERROR = 1;
    public static final int RISK_CONTROL_CODE_SUCCESS = 0;
    private List<NoPrepayLockBean.NoPrePayLock> locks;
    private String needRecharge;
    /**
     * Stays 0, equal to RISK_CONTROL_CODE_SUCCESS, when the reply has no riskControlCode key.
     */
    private int riskControlCode;

    public String getNeedRecharge() {
        return this.needRecharge;
    }

    public void setNeedRecharge(String needRecharge) {
        this.needRecharge = needRecharge;
    }

    public int getRiskControlCode() {
        return this.riskControlCode;
    }

    public void setRiskControlCode(int riskControlCode) {
        this.riskControlCode = riskControlCode;
    }

    public List<NoPrepayLockBean.NoPrePayLock> getLocks() {
        return this.locks;
    }

    public void setLocks(List<NoPrepayLockBean.NoPrePayLock> locks) {
        this.locks = locks;
    }
}
