/*
 * Holds a code-URL request together with its developer-sign result and builds InitParams or an
 * Intent by delegating to CodeUrlOriRequestParams. Both builders return null while requestParams
 * is unset. getUniqueKey builds a key from the binder calling pid and the request's extraInfo and
 * stores it, and buildIntent passes that key as the Intent's CallingPid value.
 */
package com.huawei.pay.server.payapi.iface.codeurl;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.text.TextUtils;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.developersign.DeveloperSignResponse;

public class CodeUrlResponse extends RequestResponseBase {
    public String uniqueKey;

    public CodeUrlOriRequestParams requestParams;

    public DeveloperSignResponse signResponse;

    public String getUniqueKey() {
        // The key is computed once: after a non-empty key is stored, later calls return it, even
        // during another binder call, and setUniqueKey can replace it. With no requestParams, the
        // unset value, null or empty, is returned.
        if (TextUtils.isEmpty(uniqueKey)) {
            if (this.requestParams != null) {
                // Binder.getCallingPid gives the pid of the process behind the current incoming
                // binder call, or this process's own pid outside one. For example, pid 1234 with
                // extraInfo "ab" gives "1234ab", and a null extraInfo gives "1234null".
                uniqueKey = String.valueOf(Binder.getCallingPid()) + requestParams.getExtraInfo();
            }
        }
        return uniqueKey;
    }

    public CodeUrlOriRequestParams getRequestParams() {
        return this.requestParams;
    }

    public DeveloperSignResponse getSignResponse() {
        return this.signResponse;
    }

    public CodeUrlResponse() {
    }

    public CodeUrlResponse(String result) {
        super(result);
    }

    public CodeUrlResponse(String result, String errorMsg, String errorInfo) {
        super(result, errorMsg, errorInfo);
    }

    /**
     * @return InitParams
     */
    public InitParams buildInitParams() {
        if (this.requestParams != null) {
            return this.requestParams.toInitParams();
        }
        return null;

    }

    public Intent buildIntent(Context context) {
        if (this.requestParams != null) {
            // The calling-pid argument receives the cached key, not the raw pid, and the first
            // call here may be what creates that key.
            return this.requestParams.toIntent(context, getUniqueKey());
        }
        return null;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setRequestParams(CodeUrlOriRequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public void setSignResponse(DeveloperSignResponse signResponse) {
        this.signResponse = signResponse;
    }
}
