/*
 * Pairs a strategy string with its project ids, both kept as plain strings without parsing or
 * validation.
 */
package com.huawei.wallet.common.servicecard.common.model;

public class Strategy {
    private String projectIds;

    private String strategy;

    public String getProjectIds() {
        return this.projectIds;
    }

    public String getStrategy() {
        return this.strategy;
    }

    public void setProjectIds(String projectIds) {
        this.projectIds = projectIds;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }
}
