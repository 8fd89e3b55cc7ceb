// Stand-in for the mobile-services SDK's kit call: a method name and JSON request; the answer is
// handed to doExecute.
package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;

public abstract class TaskApiCall<ClientT extends AnyClient, ResultT> {
    private final String uri;
    private final String requestJson;
    private final String transactionId;
    private int apiLevel = 1;
    private android.os.Parcelable parcelable;

    public TaskApiCall(String uri, String requestJson) {
        this(uri, requestJson, null);
    }

    public TaskApiCall(String uri, String requestJson, String transactionId) {
        this.uri = uri;
        this.requestJson = requestJson;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getApiLevel() {
        return apiLevel;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    /** A parcelable (such as an Intent) sent to the kit along with the JSON request. */
    public android.os.Parcelable getParcelable() {
        return parcelable;
    }

    public void setParcelable(android.os.Parcelable parcelable) {
        this.parcelable = parcelable;
    }

    public int getMinApkVersion() {
        return 30000000;
    }

    public abstract void doExecute(ClientT client, ResponseErrorCode errorCode, String body,
            TaskCompletionSource<ResultT> source);
}
