/*
 * Holds three boxed Integer grade values referenced from PrivilegeInfo. Null means unset and
 * differs from an explicit 0, and unboxing a null getter result into int throws
 * NullPointerException.
 */
package com.huawei.membership.business.medal.contracts.response;

public class PriSpecification {
    /**
     * No ordering among the three values is enforced.
     */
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

    public void setLeastEnergyGrade(Integer leastEnergyGrade) {
        this.leastEnergyGrade = leastEnergyGrade;
    }

    public void setLeastHornorMcGrade(Integer leastHornorMcGrade) {
        this.leastHornorMcGrade = leastHornorMcGrade;
    }

    public void setLeastHuaweiMcGrade(Integer leastHuaweiMcGrade) {
        this.leastHuaweiMcGrade = leastHuaweiMcGrade;
    }
}
