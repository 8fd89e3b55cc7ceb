/*
 * Holds no settings; it only marks this API's options as optional.
 */
package com.huawei.hms.aggrpay;

import com.huawei.hms.api.Api;

public class AggrPayClientOptions implements Api.ApiOptions.Optional {
}
