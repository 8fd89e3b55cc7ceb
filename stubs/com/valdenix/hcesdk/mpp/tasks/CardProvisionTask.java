// Stand-in for com.valdenix.hcesdk.mpp.tasks.CardProvisionTask (the partner's HCE payment SDK):
// card provisioning. The partner's payment platform is not rebuilt: the task reports failure.
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.callback.StatusCallback;

public class CardProvisionTask {
    private final StatusCallback<String, String> callback;

    public CardProvisionTask(String provisionData, StatusCallback<String, String> callback) {
        this.callback = callback;
    }

    public void execute() {
        callback.failure("payment platform not available");
    }
}
