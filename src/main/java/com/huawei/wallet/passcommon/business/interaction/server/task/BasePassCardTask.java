package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;

import java.util.Map;

/**
 * Base of the pass card server tasks: the wallet server request, signature and reply parsing of
 * BaseWalletTask, with no error log code unless a task names one.
 */
public abstract class BasePassCardTask<Result, RequestParams> extends BaseWalletTask<Result, RequestParams> {
    public BasePassCardTask(Context context, String url) {
        super(context, url);
    }

    public BasePassCardTask(Context context, String url, int requestType, Map<String, String> headMap) {
        super(context, url, requestType, headMap, null);
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
