// Stand-in for the module framework's remote part (com.huawei.hmf.orb.bridge): turns a pending
// remote result into the value of a method's return type.
package com.huawei.hmf.orb.bridge;

import com.huawei.hmf.orb.RemoteInvoker;
import com.huawei.hmf.orb.aidl.client.impl.ResolvePendingResult;
import com.huawei.hmf.orb.aidl.request.InvokeService;
import com.huawei.hmf.services.codec.TypeToken;

public interface Bridge {
    Object create(RemoteInvoker invoker, ResolvePendingResult<InvokeService.Response> result, TypeToken typeToken);
}
