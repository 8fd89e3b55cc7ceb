// Stand-in for the ID auth SDK's result callback.
package com.huawei.hwidauth.api;

public interface ResultCallBack<T> {
    void onResult(T result);
}
