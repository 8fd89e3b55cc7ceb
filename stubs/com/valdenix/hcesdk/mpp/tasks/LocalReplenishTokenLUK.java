// Stand-in for com.valdenix.hcesdk.mpp.tasks.LocalReplenishTokenLUK (the partner's HCE payment
// SDK): replenishing a token's limited-use keys. The partner's payment platform is not rebuilt: the
// task reports failure.
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;

import java.util.List;

public class LocalReplenishTokenLUK {
    private final StatusCallback<Integer, String> callback;

    public LocalReplenishTokenLUK(String requestId, List<TokenKeyType> keys, StatusCallback<Integer, String> callback) {
        this.callback = callback;
    }

    public void execute() {
        callback.failure("payment platform not available");
    }
}
