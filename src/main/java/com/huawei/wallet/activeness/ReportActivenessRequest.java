/*
 * Carries a business-data string and a project ID list on top of the shared card-server request
 * base; ReportActivenessTask serializes both into its JSON request body.
 */
package com.huawei.wallet.activeness;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.Arrays;
import java.util.List;

public class ReportActivenessRequest extends BaseLibCardServerBaseRequest {
    public String busiData;
    /**
     * Arrays.asList gives a fixed-size list, so add or remove on the default throws; callers
     * wanting other IDs replace the whole list through setProjectIds.
     */
    public List<String> projectIds = Arrays.asList(new String[]{"activeness"});

    public List<String> getProjectIds() {
        return this.projectIds;
    }

    public String getBusiData() {
        return this.busiData;
    }

    public void setProjectIds(List<String> projectIds) {
        this.projectIds = projectIds;
    }

    public void setBusiData(String busiData) {
        this.busiData = busiData;
    }
}
