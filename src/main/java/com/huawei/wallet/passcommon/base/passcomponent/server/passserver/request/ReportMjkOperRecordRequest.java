/*
 * Request model that wraps a single PassMjkOperateRecord so it can be sent to the server.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassMjkOperateRecord;

public class ReportMjkOperRecordRequest extends BaseLibCardServerBaseRequest {
    /**
     * Stored by reference; the record is neither copied nor checked here.
     */
    public PassMjkOperateRecord mjkOperateRecord;

    public PassMjkOperateRecord getMjkOperateRecord() {
        return this.mjkOperateRecord;
    }

    public void setMjkOperateRecord(PassMjkOperateRecord mjkOperateRecord) {
        this.mjkOperateRecord = mjkOperateRecord;
    }
}
