/*
 * Fixes the result type of BaseTaskApiCall to Void for calls whose task carries no value, so
 * subclasses complete it with null.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.nearby.message.BaseRequest;

public abstract class VoidTaskApiCall<ClientT extends AnyClient, RequestT extends BaseRequest> extends BaseTaskApiCall<ClientT, RequestT, Void> {
    public VoidTaskApiCall(String method, RequestT request) {
        super(method, request);
    }
}
