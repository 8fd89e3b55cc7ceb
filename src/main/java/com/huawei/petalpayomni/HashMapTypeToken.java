package com.huawei.petalpayomni;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type of a string-to-string map.
 */
public final class HashMapTypeToken extends TypeToken<HashMap<String, String>> {
}
