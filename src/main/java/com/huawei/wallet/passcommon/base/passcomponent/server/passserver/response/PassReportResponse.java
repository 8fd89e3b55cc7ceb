/*
 * Pairs a list of PassReportInfo with an integer count. The count is stored apart from the list,
 * so nothing here keeps it equal to the list size. Both fields are public and start as null and 0.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;

import java.util.List;

/**
 * PassReportResponse
 *
 */
public class PassReportResponse extends CardServerBaseResponse {
    /**
     * count
     */
    public int count;

    /**
     * PassReportInfo
     */
    public List<PassReportInfo> reportInfoList;

    /**
     * getReportInfoList
     * @return
     */
    public List<PassReportInfo> getReportInfoList() {
        // Null until setReportInfoList is called or the public field is assigned.
        return reportInfoList;
    }

    /**
     * setReportInfoList
     * @param reportInfoList
     */
    public void setReportInfoList(List<PassReportInfo> reportInfoList) {
        this.reportInfoList = reportInfoList;
    }

    /**
     * getCount
     * @return
     */
    public int getCount() {
        return count;
    }

    /**
     * setCount
     * @param count
     */
    public void setCount(int count) {
        this.count = count;
    }
}
