// Stand-in for the mobile-services SDK's upload answer: extra timing values by name.
package com.huawei.hms.framework.network.upload;

import java.util.HashMap;
import java.util.Map;

public class UploadResponse {
    private final Map<String, String> extendsMap = new HashMap<>();

    public Map<String, String> getExtendsMap() {
        return extendsMap;
    }
}
