package com.huawei.petalpay;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Keeps the full Map<String, String> type for Gson, which erasure would otherwise lose.
 */
public final class JsonMapFactory extends TypeToken<Map<String, String>> {
}
