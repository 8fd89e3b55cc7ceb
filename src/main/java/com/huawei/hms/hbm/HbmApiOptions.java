/*
 * Empty options object; HbmApi2 passes a new one at each construction.
 */
package com.huawei.hms.hbm;

import com.huawei.hms.api.Api;

public class HbmApiOptions implements Api.ApiOptions.HasOptions {
    public HbmApiOptions() {
    }
}
