package com.huawei.wallet.jssdk.service.hms;

import com.huawei.wallet.jssdk.core.JsArguments;

/**
 * JSON form of HMS call data exchanged with the page.
 */
public class JsonCodec {
    public String encode(Object object) {
        return new JsArguments().encode(object);
    }

    public <T> T decode(String json, Class<T> clazz) {
        return new JsArguments().decode(json, clazz);
    }
}
