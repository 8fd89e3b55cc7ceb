/*
 * Holds the entrance-control query criteria. DcepEntranceControlQueryRequest copies chipType and
 * regional into its ruleQueryInfo JSON object, but it does not write verifyFlag.
 */
package com.huawei.dcep.base.server.bean;

public class RuleQueryInfo {

    private String verifyFlag;

    private String chipType;

    private String regional;

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getChipType() {
        return chipType;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public String getRegional() {
        return regional;
    }

    public void setRegional(String regional) {
        this.regional = regional;
    }
}
