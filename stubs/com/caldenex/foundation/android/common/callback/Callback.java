// Stand-in for com.caldenex.foundation.android.common.callback.Callback (the partner's banking
// module): a one-value callback.
package com.caldenex.foundation.android.common.callback;

public interface Callback<T> {
    void call(T value);
}
