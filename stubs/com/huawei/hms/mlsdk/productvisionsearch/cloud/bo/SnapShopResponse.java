/*
 * Stand-in for the product search cloud service's response body (read with Gson).
 */
package com.huawei.hms.mlsdk.productvisionsearch.cloud.bo;

import java.util.List;

public class SnapShopResponse {
    private String code;
    private String message;
    private List<SnapShopResult> results;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<SnapShopResult> getResults() {
        return results;
    }
}
