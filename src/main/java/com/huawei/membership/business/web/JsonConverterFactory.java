/*
 * Plugs JSON conversion into RestClient, which asks this factory for a converter for each request
 * or response type of a service method. Request bodies go to a JsonRequestConverter built with the
 * raw type. Response bodies go to a JsonResponseConverter built from a Gson TypeToken of that
 * type. The annotations and the client passed in are ignored.
 */
package com.huawei.membership.business.web;

import com.google.gson.reflect.TypeToken;
import com.huawei.hms.framework.network.restclient.Converter;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * JSON converter factory for RestClient
 */
public class JsonConverterFactory extends Converter.Factory {
    /**
     * create JsonConverterFactory Instance
     *
     * @return JsonConverterFactory Instance
     */
    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, final Annotation[] parameterAnnotations,
                                                          final Annotation[] methodAnnotations,
                                                          final RestClient restClient) {
        return new JsonRequestConverter<>(type);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            final Type type, final Annotation[] annotations, final RestClient restClient) {
        // TypeToken.get keeps generic arguments, so a type such as List<UserMedalInfo> keeps its
        // element type when Gson picks the adapter.
        TypeToken<?> token = TypeToken.get(type);
        return new JsonResponseConverter<>(token);
    }
}
