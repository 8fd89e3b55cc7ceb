/*
 * Gson-backed IParcelFormat that swallows every exception. string returns "" on failure, and
 * object returns null.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import com.google.gson.Gson;

public class ParcelFormatImpl implements IParcelFormat {
    /**
     * One Gson instance is reused for both directions.
     */
    private Gson mGson = new Gson();

    @Override
    public String string(Object object) {
        String json = "";
        try {
            json = mGson.toJson(object);
        } catch (Exception ignore) {
        }
        return json;
    }

    @Override
    public <T> T object(String strInfo, Class<T> clazz) {
        T t = null;
        try {
            t = mGson.fromJson(strInfo, clazz);
        } catch (Exception ignore) {
        }
        return t;
    }
}
