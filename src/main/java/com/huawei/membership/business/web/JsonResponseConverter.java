/*
 * Parses a response body into T with a Gson adapter chosen once in the constructor from the
 * TypeToken. Each convert call reads one JSON value from the body's character stream and closes
 * the body before returning or throwing.
 */
package com.huawei.membership.business.web;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.huawei.hms.framework.network.restclient.Converter;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;

/**
 * 用 Gson 将响应体解析为指定类型
 */
public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter<T> adapter;

    public final Gson gson = new Gson();

    /**
     * JsonResponseConverter
     *
     * @param type TypeToken
     */
    public JsonResponseConverter(TypeToken<T> type) {
        this.adapter = gson.getAdapter(type);
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        try {
            T result = adapter.read(jsonReader);
            // Anything left after the first JSON value, such as a second object, fails the
            // conversion instead of being ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JsonIOException converted failed.");
            }
            return result;
        } finally {
            responseBody.close();
        }
    }
}
