// Stand-in for the mobile-services SDK's inner account callback.
package com.huawei.hms.account.sdk.callback;

public interface CloudAccountInnerCallback<T> {
    void onResult(int resultCode, T result);
}
