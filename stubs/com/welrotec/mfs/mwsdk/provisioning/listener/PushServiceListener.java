// Stand-in for com.welrotec.mfs.mwsdk.provisioning.listener.PushServiceListener (the partner's
// mobile payment SDK): a listener of the provisioning service.
package com.welrotec.mfs.mwsdk.provisioning.listener;

import android.os.Bundle;

import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceMessage;

public interface PushServiceListener {
    void onComplete();

    void onUnsupportedPushContent(Bundle bundle);

    /** A server message for the given tokenized card id (may be empty or null). */
    void onServerMessage(String tokenizedCardId, ProvisioningServiceMessage message);

    void onError(ProvisioningServiceError error);
}
