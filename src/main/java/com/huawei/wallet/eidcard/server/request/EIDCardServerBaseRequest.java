package com.huawei.wallet.eidcard.server.request;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.IRequest;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An eID server request: the common header for the subclass's command, then its body fields.
 */
public abstract class EIDCardServerBaseRequest extends CardServerBaseRequest implements IRequest {
    protected abstract String getCommand();

    protected abstract void fillBody(JSONObject body) throws JSONException;

    @Override
    public String createRequestDataString(Context context) {
        try {
            JSONObject data = new JSONObject();
            data.put("header", JSONHelper.createHeaderStr(getSrcTransactionID(), getCommand(), getIsNeedServiceTokenAuth()));
            fillBody(data);
            return data.toString();
        } catch (JSONException e) {
            LogC.error("IDCard:EIDCardServerBaseRequest", getCommand() + " request JSONException", false);
            return null;
        }
    }
}
