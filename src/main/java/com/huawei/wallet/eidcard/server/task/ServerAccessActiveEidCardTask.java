package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.EIDHttpConnTask;
import com.huawei.wallet.eidcard.server.request.ServerAccessActiveEidCardRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessActiveEidCardResponse;

public class ServerAccessActiveEidCardTask
        extends EIDHttpConnTask<ServerAccessActiveEidCardResponse, ServerAccessActiveEidCardRequest> {
    public ServerAccessActiveEidCardTask(Context context, String url) {
        super(context, url, new ServerAccessActiveEidCardResponse());
    }
}
