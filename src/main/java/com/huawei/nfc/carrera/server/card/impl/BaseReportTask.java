/*
 * Base for report tasks whose reply needs no parsing. Subclasses still have to build the request.
 * Both success and error replies become a CardServerBaseResponse holding the code and message.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import org.json.JSONObject;

public abstract class BaseReportTask<RequestParams> extends HttpConnTask<CardServerBaseResponse, RequestParams> {
    public BaseReportTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int resultCode, String str, JSONObject json) {
        return new CardServerBaseResponse(resultCode, str);
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int resultCode, String msg) {
        return new CardServerBaseResponse(resultCode, msg);
    }
}
