/*
 * Response that takes its result code, description and data object.
 */
package com.huawei.nfc.carrera.server.card.impl;

import org.json.JSONObject;

public interface IResponse {
    void setData(JSONObject dataObject);

    void setResult(int returnCode, String returnDesc);
}
