/*
 * Specialises EIDHttpConnTask for the ServerAccessReadOtherDevCard request and response pair, with
 * the constructor as its only code.
 */
package com.huawei.wallet.eidcard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.EIDHttpConnTask;
import com.huawei.wallet.eidcard.server.request.ServerAccessReadOtherDevCardRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessReadOtherDevCardResponse;

public class ServerAccessReadOtherDevCardTask
        extends EIDHttpConnTask<ServerAccessReadOtherDevCardResponse, ServerAccessReadOtherDevCardRequest> {
    /**
     * 默认构造函数
     */
    public ServerAccessReadOtherDevCardTask(Context context, String url) {
        // Creates a fresh ServerAccessReadOtherDevCardResponse for each task and passes it up, so
        // the object matches the class's first type argument.
        super(context, url, new ServerAccessReadOtherDevCardResponse());
    }
}
