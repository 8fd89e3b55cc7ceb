package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.EIDHttpConnTask;
import com.huawei.wallet.eidcard.server.request.ServerAccessActiveResultReportRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessActiveResultReportResponse;

public class ServerAccessActiveResultReportTask
        extends EIDHttpConnTask<ServerAccessActiveResultReportResponse, ServerAccessActiveResultReportRequest> {
    public ServerAccessActiveResultReportTask(Context context, String url) {
        super(context, url, new ServerAccessActiveResultReportResponse());
    }
}
