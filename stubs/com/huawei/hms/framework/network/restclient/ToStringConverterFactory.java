// Stand-in for the mobile-services SDK's String converter: String bodies as UTF-8 text.
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class ToStringConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, RestClient restClient) {
        if (type != String.class) {
            return null;
        }
        return (Converter<ResponseBody, String>) body -> new String(body.bytes(), body.getCharset());
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, RestClient restClient) {
        if (type != String.class) {
            return null;
        }
        return (Converter<String, RequestBody>) value ->
                RequestBody.create("text/plain; charset=UTF-8", value.getBytes(StandardCharsets.UTF_8));
    }
}
