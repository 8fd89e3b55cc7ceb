/*
 * Void-result task call base that also holds the FrameworkManager singleton for subclasses, such
 * as GetMessageTaskApiCall when it reports failed gets.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.nearby.framework.internal.FrameworkManager;
import com.huawei.hms.nearby.message.BaseRequest;

public abstract class BaseRequestTaskApiCall<ClientT extends AnyClient, RequestT extends BaseRequest> extends VoidTaskApiCall<ClientT, RequestT> {
    /**
     * Fetched once per call object; subclasses use it from their result and error handlers.
     */
    protected final FrameworkManager frameworkHelper = FrameworkManager.getInstance();

    public BaseRequestTaskApiCall(String method, RequestT request) {
        super(method, request);
    }
}
