// Stand-in for the mobile-services SDK's network kit call.
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public abstract class Submit<T> {
    public abstract Response<T> execute() throws IOException;

    public abstract void enqueue(Callback<T> callback);

    public abstract void cancel();

    public abstract boolean isCanceled();

    public abstract boolean isExecuted();
}
