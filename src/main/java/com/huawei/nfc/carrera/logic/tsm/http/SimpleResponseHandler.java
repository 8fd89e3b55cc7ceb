package com.huawei.nfc.carrera.logic.tsm.http;

import com.huawei.wallet.base.WalletProcessTrace;

/** Receives the text answer of one TSM http request, or its failure. */
public abstract class SimpleResponseHandler extends WalletProcessTrace {
    public abstract void onSuccess(String responseString);

    public abstract void onFailure(String content, Throwable error);
}
