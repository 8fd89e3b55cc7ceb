package com.huawei.qrcode.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * Reads what a decoded code holds (zxing ResultParser: a link, a contact card, plain text...).
 */
public final class ResultHandlerFactory {
    private ResultHandlerFactory() {
    }

    public static ParsedResult makeResultHandler(Activity activity, Result rawResult) {
        return ResultParser.parseResult(rawResult);
    }
}
