package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.EIDHttpConnTask;
import com.huawei.wallet.eidcard.server.request.ServerAccessCancelEidRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessCancelEidResponse;

public class ServerAccessCancelEidTask
        extends EIDHttpConnTask<ServerAccessCancelEidResponse, ServerAccessCancelEidRequest> {
    public ServerAccessCancelEidTask(Context context, String url) {
        super(context, url, new ServerAccessCancelEidResponse());
    }
}
