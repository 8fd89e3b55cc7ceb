/*
 * Ordered query parameters for a fast-app URL, turned into the text that UrlManager appends to the
 * app's address.
 */
package com.huawei.wallet.commonbase.fastapp;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class CallAppArgument {

    public final Map<String, String> params = new LinkedHashMap<>();

    /**
     * toQueryString
     */
    public String toQueryString() {  
        if (params.size() == 0) {
            return "";
        }

        // For example, {id=7, from=home} gives "?id=7&from=home". Keys and values are joined as
        // they are, with no URL encoding.
        StringBuilder builder = new StringBuilder();
        builder.append('?');
        Iterator<Entry<String, String>> it = params.entrySet().iterator();

        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(key + "=" + value);
            if (it.hasNext()) {
                builder.append('&');
            }
        }
        return builder.toString();
    }

    /**
     *
     * @param key key
     * @param value value
     */
    public void addParam(String key, String value) {
        // A repeated key replaces the value but keeps the position of its first insertion.
        params.put(key, value);
    }
}
