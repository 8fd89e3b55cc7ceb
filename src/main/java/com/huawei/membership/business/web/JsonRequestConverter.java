package com.huawei.membership.business.web;

import com.google.gson.Gson;
import com.huawei.hms.framework.network.restclient.Converter;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 用 Gson 将请求对象写为 UTF-8 JSON 请求体
 */
public class JsonRequestConverter<T> implements Converter<T, RequestBody> {
    private static final String CONTENT_TYPE = "application/json; charset=UTF-8";

    public final Gson gson = new Gson();

    private final Type type;

    public JsonRequestConverter(Type type) {
        this.type = type;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(CONTENT_TYPE, gson.toJson(value, type).getBytes(StandardCharsets.UTF_8));
    }
}
