// Stand-in for com.welrotec.mfs.mwsdk.utils.async.AsyncResult (the partner's mobile payment SDK):
// the outcome of an asynchronous SDK call.
package com.welrotec.mfs.mwsdk.utils.async;

public interface AsyncResult<T> {
    boolean isSuccessful();

    T getResult();

    int getErrorCode();

    String getErrorMessage();
}
