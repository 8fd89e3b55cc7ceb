package com.huawei.hvi.ability.component.http.transport.utils;

import com.huawei.hvi.ability.component.http.transport.beans.HttpParameter;
import com.huawei.hvi.ability.component.http.transport.beans.NameValuePair;
import com.huawei.hvi.ability.util.CharsetUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class ParamBuncher {
    private final Map<String, NameValuePair> params;

    private final Map<String, NameValuePair> cacheParams;

    private final String charsetName;

    public ParamBuncher(String charset) {
        this.charsetName = CharsetUtils.getFormatedCharsetName(charset);
        params = new HashMap<String, NameValuePair>();
        this.cacheParams = new HashMap<String, NameValuePair>();
    }

    /**
     * Append a NameValuePair parameter, if not blank, otherwise, return directly
     * 
     * @param name Parameter name
     * @param value Parameter value
     * @return The current ParamBuncher
     */
    public ParamBuncher append(String name, String value) {
        return this.append(name, value, false);
    }

    /**
     * Append a NameValuePair parameter, if not blank, otherwise, return directly
     * 
     * @param name Parameter name
     * @param value Parameter value
     * @param needCache Whether cache needed
     * @return The current ParamBuncher
     */
    public ParamBuncher append(String name, String value, boolean needCache) {
        if (isBlank(name) || isBlank(value)) {
            return this;
        }
        NameValuePair keyValuePair = new NameValuePair(name.trim(), value.trim());
        params.put(keyValuePair.getName(), keyValuePair);

        if (needCache) {
            cacheParams.put(keyValuePair.getName(), keyValuePair);
        }
        return this;
    }

    /**
     * Append a NameValuePair parameter, if not null, otherwise, return directly
     * 
     * @param keyValuePair Parameter that is going to append
     * @return The current ParamBuncher
     */
    public ParamBuncher append(NameValuePair keyValuePair) {
        return append(keyValuePair, false);
    }

    /**
     * Append a NameValuePair parameter, if not null, otherwise, return directly
     * 
     * @param keyValuePair Parameter that is going to append
     * @param needCache Whether cache needed
     * @return The current ParamBuncher
     */
    public ParamBuncher append(NameValuePair keyValuePair, boolean needCache) {
        if (keyValuePair == null) {
            return this;
        }
        params.put(keyValuePair.getName(), keyValuePair);

        if (needCache) {
            cacheParams.put(keyValuePair.getName(), keyValuePair);
        }
        return this;
    }

    /**
     * Returns true if an NameValuePair key-value pair was appended
     * 
     * @return whether any parameter was appended
     */
    public boolean hasAppended() {
        return !params.isEmpty();
    }

    private boolean isBlank(String str) {
        return (str == null || "".equals(str.trim()));
    }

    private String encode(String fieldValue) {
        try {
            fieldValue = URLEncoder.encode(fieldValue, charsetName);
        } catch (UnsupportedEncodingException e) {
            // keep the unencoded value
        }
        return fieldValue;
    }

    private String getSeparator(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException("Uneffect http url: null");
        }
        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")
                && !baseUrl.startsWith("hwvplayer://")) {
            throw new IllegalArgumentException("Uneffect http url : " + baseUrl);
        }

        String position = "?";
        if (baseUrl.indexOf("?") > -1) {
            String lastStr = String.valueOf(baseUrl.charAt(baseUrl.length() - 1));
            position = "&".equals(lastStr) || "?".equals(lastStr) ? "" : "&";
        }
        return position;
    }

    /**
     * Append all key value pairs to a url address
     *
     * @param baseUrl The url address to be appended
     * @return Return the new concatenated url address
     */
    public String append(String baseUrl) {
        return baseUrl + getSeparator(baseUrl) + this.toString();
    }

    /**
     * Append cache key value pairs to a parameter of a url address
     *
     * @param mainUrl The url address to be appended
     * @return Return the new concatenated url address
     */
    public String appendCacheUrl(String mainUrl) {
        return mainUrl + getSeparator(mainUrl) + buildCacheQuery();
    }

    private String buildCacheQuery() {
        if (cacheParams.isEmpty()) {
            return "";
        }

        StringBuilder buff = new StringBuilder(cacheParams.size() * 20);
        for (NameValuePair keyValuePair : cacheParams.values()) {
            String name = keyValuePair.getName().trim();
            String value = keyValuePair.getValue().trim();

            if (!(keyValuePair instanceof HttpParameter) || ((HttpParameter) keyValuePair).isEncoding()) {
                value = encode(value);
            }

            buff.append(buff.length() > 0 ? "&" : "");
            buff.append(name);
            buff.append('=');
            buff.append(value);
        }
        return buff.toString();
    }

    /**
     * If a NameValuePair parameter is an instance of type HttpParameter and isEncoding is false, it will not be encoded
     */
    @Override
    public String toString() {
        if (params.isEmpty()) {
            return "";
        }

        StringBuilder buff = new StringBuilder(params.size() * 20);
        for (NameValuePair keyValuePair : params.values()) {
            String name = keyValuePair.getName().trim();
            String value = keyValuePair.getValue().trim();

            if (!(keyValuePair instanceof HttpParameter) || ((HttpParameter) keyValuePair).isEncoding()) {
                value = encode(value);
            }

            buff.append(buff.length() > 0 ? "&" : "");
            buff.append(name);
            buff.append('=');
            buff.append(value);
        }
        return buff.toString();
    }
}
