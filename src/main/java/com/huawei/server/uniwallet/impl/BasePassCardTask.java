package com.huawei.server.uniwallet.impl;

import android.content.Context;

import java.util.Map;

/**
 * The pass card server task base under the package some tasks name; the work is the passcommon
 * base's.
 */
public abstract class BasePassCardTask<Result, RequestParams>
        extends com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask<Result, RequestParams> {
    public BasePassCardTask(Context context, String url) {
        super(context, url);
    }

    public BasePassCardTask(Context context, String url, int requestType, Map<String, String> headMap) {
        super(context, url, requestType, headMap);
    }
}
