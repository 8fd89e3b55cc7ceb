// Stand-in for com.valdenix.hcesdk.callback.StatusCallback (the partner's HCE payment SDK): the
// result of an SDK task, a success value or a failure reason.
package com.valdenix.hcesdk.callback;

public interface StatusCallback<S, F> {
    void success(S result);

    void failure(F reason);
}
