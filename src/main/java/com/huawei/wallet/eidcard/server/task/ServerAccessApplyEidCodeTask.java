package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.EIDHttpConnTask;
import com.huawei.wallet.eidcard.server.request.ServerAccessApplyEidCodeRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessApplyEidCodeResponse;

public class ServerAccessApplyEidCodeTask
        extends EIDHttpConnTask<ServerAccessApplyEidCodeResponse, ServerAccessApplyEidCodeRequest> {
    public ServerAccessApplyEidCodeTask(Context context, String url) {
        super(context, url, new ServerAccessApplyEidCodeResponse());
    }
}
