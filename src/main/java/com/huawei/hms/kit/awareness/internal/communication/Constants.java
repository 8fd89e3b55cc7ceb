/*
 * String constants shared by request and response messages: field keys, intent action names and
 * API method names. Each request and response key is a string identical to its constant name.
 */
package com.huawei.hms.kit.awareness.internal.communication;

public class Constants {
    /**
     * Request field keys. Renaming a constant's value changes the key string itself, so anything
     * reading that key must change with it.
     */
    public static final String REQUEST_APP_INFO = "REQUEST_APP_INFO";

    public static final String REQUEST_KEY = "REQUEST_KEY";

    public static final String REQUEST_API = "REQUEST_API";

    public static final String REQUEST_KIT_NAME = "REQUEST_KIT_NAME";

    public static final String REQUEST_SEQUENCE = "REQUEST_SEQUENCE";

    public static final String REQUEST_PARAM = "REQUEST_PARAM";

    /**
     * Response keys mirror the request keys without kit name or param, and add code, result and
     * result list.
     */
    public static final String RESPONSE_APP_INFO = "RESPONSE_APP_INFO";

    public static final String RESPONSE_KEY = "RESPONSE_KEY";

    public static final String RESPONSE_API = "RESPONSE_API";

    public static final String RESPONSE_SEQUENCE = "RESPONSE_SEQUENCE";

    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    public static final String RESPONSE_RESULT = "RESPONSE_RESULT";

    public static final String RESPONSE_RESULT_LIST = "RESPONSE_RESULT_LIST";

    public static final String ACTION_INNER_AWARENESS = "com.huawei.awareness.ACTION_INNER_AWARENESS";

    /**
     * Unlike the other two actions, this value has no ACTION_ segment, so action strings cannot be
     * derived from constant names.
     */
    public static final String ACTION_INNER_BARRIER_TRIGGER = "com.huawei.awareness.BARRIER_TRIGGER";

    public static final String ACTION_INNER_KIT_REQUEST = "com.huawei.awareness.ACTION_INNER_KIT_REQUEST";

    /**
     * API names are camelCase method-style strings, unlike the upper-case field keys above.
     */
    public static final String API_ADD_BARRIERS = "addBarriers";

    public static final String API_ADD_MULTI_BARRIERS = "addMultiBarriers";

    public static final String API_QUERY_BARRIERS = "queryBarriers";

    public static final String API_REMOVE_BARRIERS = "removeBarriers";

    public static final String API_REMOVE_MULTI_BARRIERS = "removeMultiBarriers";

    /**
     * The three weather APIs differ only in how the location is supplied: by position, by device
     * or by IP.
     */
    public static final String API_GET_WEATHER_BY_POSITION = "getWeatherByPosition";

    public static final String API_GET_WEATHER_BY_DEVICE = "getWeatherByDevice";

    public static final String API_GET_WEATHER_BY_IP = "getWeatherByIP";

}
