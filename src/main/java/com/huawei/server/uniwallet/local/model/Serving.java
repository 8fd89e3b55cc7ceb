/*
 * Holds one serving's id and its string parameters; params stays null until setParams is called,
 * which stores the caller's map itself.
 */
package com.huawei.server.uniwallet.local.model;

import java.util.Map;

public class Serving {

    public String servingId;
    public Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public String getServingId() {
        return servingId;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setServingId(String servingId) {
        this.servingId = servingId;
    }
}
