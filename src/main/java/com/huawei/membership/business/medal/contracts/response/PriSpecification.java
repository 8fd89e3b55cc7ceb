package com.huawei.membership.business.medal.contracts.response;

/**
 * Grade thresholds attached to a PrivilegeInfo. All three are boxed, so any of them may be null
 * when absent.
 */
public class PriSpecification {
    private Integer leastEnergyGrade;
    private Integer leastHornorMcGrade;
    private Integer leastHuaweiMcGrade;

    public Integer getLeastEnergyGrade() {
        return this.leastEnergyGrade;
    }

    public Integer getLeastHornorMcGrade() {
        return this.leastHornorMcGrade;
    }

    public Integer getLeastHuaweiMcGrade() {
        return this.leastHuaweiMcGrade;
    }

    public void setLeastEnergyGrade(Integer num) {
        this.leastEnergyGrade = num;
    }

    public void setLeastHornorMcGrade(Integer num) {
        this.leastHornorMcGrade = num;
    }

    public void setLeastHuaweiMcGrade(Integer num) {
        this.leastHuaweiMcGrade = num;
    }
}
