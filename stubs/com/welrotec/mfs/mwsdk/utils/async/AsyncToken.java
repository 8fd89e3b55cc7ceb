// Stand-in for com.welrotec.mfs.mwsdk.utils.async.AsyncToken (the partner's mobile payment SDK):
// lets a caller wait for an asynchronous SDK result.
package com.welrotec.mfs.mwsdk.utils.async;

public interface AsyncToken<T> {
    AsyncResult<T> waitToComplete();
}
