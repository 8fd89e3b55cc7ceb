/*
 * Sends a call to a named service method. invokeAsync returns a pending result and invokeSync
 * returns the response directly; RemoteProxy uses both.
 */
package com.huawei.hmf.orb;

import com.huawei.hmf.orb.aidl.client.impl.ResolvePendingResult;
import com.huawei.hmf.orb.aidl.request.InvokeService;
import com.huawei.hmf.orb.aidl.request.TypeKind;

public interface RemoteInvoker {
    ResolvePendingResult<InvokeService.Response> invokeAsync(String service, String method, Object... args);

    InvokeService.Response invokeSync(String service, String method, TypeKind typeKind, Object... args);
}
