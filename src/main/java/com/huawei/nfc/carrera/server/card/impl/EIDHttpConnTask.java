/*
 * Serves as a generic base for ID-card tasks in which the request and response objects shape their
 * own data. prepareRequestStr hands body building to an IRequest. Both read methods fill, through
 * IResponse, the single response object given at construction and return that same object. A type
 * that implements neither interface gives a null request string or an unchanged response.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONObject;

public abstract class EIDHttpConnTask<EIDResponse, EIDRequest> extends NewHttpConnTask<EIDResponse, EIDRequest> {
    public static final String TAG = "IDCard:EIDHttpConnTask";
    /**
     * Each read fills and returns this same instance, so one task object holds one result at a
     * time.
     */
    public EIDResponse response;

    public EIDHttpConnTask(Context ctx, String url, EIDResponse response) {
        super(ctx, url);
        this.response = response;
    }

    @Override
    public String prepareRequestStr(EIDRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr: request is null", false);
            return null;
        } else if (request instanceof IRequest) {
            return ((IRequest) request).createRequestDataString(this.context);
        } else {
            LogC.error(TAG, "prepareRequestStr: request is not instanceof IRequest", false);
            return null;
        }
    }

    @Override
    public EIDResponse readErrorResponse(int errorCode, String errorMessage) {
        if (this.response instanceof IResponse) {
            ((IResponse) this.response).setResult(errorCode, errorMessage);
        } else {
            LogC.error(TAG, "readErrorResponse: response is not instanceof IRequest", false);
        }
        return this.response;
    }

    @Override
    public EIDResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        if (this.response instanceof IResponse) {
            ((IResponse) this.response).setResult(returnCode, returnDesc);
            // The result code and description are set even when the data object is null.
            if (dataObject != null) {
                ((IResponse) this.response).setData(dataObject);
            } else {
                LogC.error(TAG, "readSuccessResponse: dataObject is null", false);
            }
        } else {
            LogC.error(TAG, "readSuccessResponse: response is not instanceof IResponse", false);
        }
        return this.response;
    }
}
