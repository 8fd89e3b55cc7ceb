// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl): carries calls to a
// module in another process. No remote module host is rebuilt here, so every call is answered as
// failed with the default error code.
package com.huawei.hmf.orb.aidl;

import com.huawei.hmf.orb.CommonCode;
import com.huawei.hmf.orb.RemoteConnector;
import com.huawei.hmf.orb.RemoteInvoker;
import com.huawei.hmf.orb.aidl.client.impl.ResolvePendingResult;
import com.huawei.hmf.orb.aidl.request.InvokeService;
import com.huawei.hmf.orb.aidl.request.TypeKind;
import com.huawei.hmf.services.codec.Variant;
import com.huawei.hmf.tasks.TaskCompletionSource;

public class AIDLTransport implements RemoteInvoker {
    public final String name;

    public final RemoteConnector connector;

    public AIDLTransport(String name, RemoteConnector connector) {
        this.name = name;
        this.connector = connector;
    }

    private static InvokeService.Response failed() {
        return new InvokeService.Response(CommonCode.FAILURE, new Variant(CommonCode.ErrorCode.errorDefault));
    }

    @Override
    public ResolvePendingResult<InvokeService.Response> invokeAsync(String service, String method, Object... args) {
        TaskCompletionSource<InvokeService.Response> source = new TaskCompletionSource<>();
        source.setResult(failed());
        return new ResolvePendingResult<>(source.getTask());
    }

    @Override
    public InvokeService.Response invokeSync(String service, String method, TypeKind typeKind, Object... args) {
        return failed();
    }
}
