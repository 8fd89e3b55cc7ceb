/*
 * Binds EIDHttpConnTask to the ServerAccessCheckFaceInfoRequest and
 * ServerAccessCheckFaceInfoResponse types, and adds no logic beyond the constructor.
 */
package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.EIDHttpConnTask;
import com.huawei.wallet.eidcard.server.request.ServerAccessCheckFaceInfoRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessCheckFaceInfoResponse;

/**
 * ServerAccessCheckFaceInfoTask.
 *
 */
public class ServerAccessCheckFaceInfoTask
        extends EIDHttpConnTask<ServerAccessCheckFaceInfoResponse, ServerAccessCheckFaceInfoRequest> {
    /**
     * 构造函数
     */
    public ServerAccessCheckFaceInfoTask(Context context, String url) {
        // Hands the parent a new, empty response object, so each task instance starts with its own
        // response of the type named in the first type argument.
        super(context, url, new ServerAccessCheckFaceInfoResponse());
    }
}
