/*
 * Binds the check-service-parameter request and response types to the shared EID HTTP task,
 * handing its constructor a new, empty CheckServiceParaResponse along with the context and URL.
 */
package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.EIDHttpConnTask;
import com.huawei.wallet.eidcard.server.request.CheckServiceParaRequest;
import com.huawei.wallet.eidcard.server.response.CheckServiceParaResponse;

public class CheckServiceParaTask extends EIDHttpConnTask<CheckServiceParaResponse, CheckServiceParaRequest> {
    public CheckServiceParaTask(Context context, String url) {
        super(context, url, new CheckServiceParaResponse());
    }
}
