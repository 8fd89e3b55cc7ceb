/*
 * Pairs a name with a url and offers fromJson to build an instance from a JSON string with Gson.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.lang.reflect.Type;

/**
 * 参数基础信息（名称和地址）
 *
 */
@KeepNotProguard
public class ParamBaseBean {

    private static final String TAG = "ParamBaseBean";

    private String name; //名称

    private String url; //地址

    /**
     * 将json数据转变成实体对象
     *
     * @param result String
     * @return ParamBaseBean
     *
     */
    public static ParamBaseBean fromJson(String result) {
        ParamBaseBean bean = null;

        // A new Gson with default settings is built on each call.
        Gson gson = new GsonBuilder().create();

        try {
            // The TypeToken yields the plain ParamBaseBean type, which is the same as passing the
            // class.
            Type type = new TypeToken<ParamBaseBean>() {
            }.getType();

            // Gson fills fields by matching names, so JSON keys other than name and url are
            // ignored; a null input returns null.
            bean = gson.fromJson(result, type);
        }  catch (JsonSyntaxException | JsonIOException ex) {
            // Malformed JSON is logged and swallowed, so the caller receives null and must check
            // for it.
            LogPetalPay.info(TAG, "fromJson Exception", false);
        }

        return bean;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String nameStr) {
        name = nameStr;
    }

    public void setUrl(String urlStr) {
        url = urlStr;
    }
}
