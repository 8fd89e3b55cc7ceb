/*
 * Gson type token carrying HashMap<String, String> for generic deserialization.
 */
package com.huawei.petalpaysdk.pay;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    public StringMapTypeToken() {
    }
}
