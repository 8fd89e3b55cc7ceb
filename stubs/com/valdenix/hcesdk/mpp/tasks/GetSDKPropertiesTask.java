// Stand-in for com.valdenix.hcesdk.mpp.tasks.GetSDKPropertiesTask (the partner's HCE payment SDK):
// reading the SDK properties. The partner's payment platform is not rebuilt: the task reports
// failure.
package com.valdenix.hcesdk.mpp.tasks;

import com.valdenix.hcesdk.callback.StatusCallback;

public class GetSDKPropertiesTask {
    private final StatusCallback<String, String> callback;

    public GetSDKPropertiesTask(StatusCallback<String, String> callback) {
        this.callback = callback;
    }

    public void execute() {
        callback.failure("payment platform not available");
    }
}
