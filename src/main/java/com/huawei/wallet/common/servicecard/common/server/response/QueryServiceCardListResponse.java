/*
 * Response holder for a service-card list query, holding the parsed projects, a count and a return
 * description.
 */
package com.huawei.wallet.common.servicecard.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardProject;

import java.util.List;

public class QueryServiceCardListResponse extends CardServerBaseResponse {
    public String returnDesc;

    /**
     * Set independently of projects, so nothing here keeps it equal to the list size.
     */
    public int count;

    public List<ServiceCardProject> projects;

    public List<ServiceCardProject> getProjects() {
        return this.projects;
    }

    public void setProjects(List<ServiceCardProject> projects) {
        this.projects = projects;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Reads this class's own returnDesc field, and the getter and setter are both overridden so
     * they stay on the same field.
     */
    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
