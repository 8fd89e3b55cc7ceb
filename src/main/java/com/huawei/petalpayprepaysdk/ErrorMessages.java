/*
 * Maps each "v2:" error code to a fixed English description. The map is unmodifiable, so callers
 * can look codes up, but any put or remove throws UnsupportedOperationException.
 */
package com.huawei.petalpayprepaysdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {
    public static final Map<String, String> errorMessages = Collections.unmodifiableMap(new HashMap<String, String>(){
        {
            put("v2:0001", "service not exist or no permission");
            put("v2:0002", "bind service time out after three time try");
            put("v2:0003", "remote exception occured");
            put("v2:0004", "interrupted exception occured");
            put("v2:0005", "petalPayResp is null");
        }
    });
}
