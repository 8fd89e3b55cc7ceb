// Stand-in for com.welrotec.mfs.mwsdk.provisioning.listener.AccessTokenListener (the partner's
// mobile payment SDK): a listener of the provisioning service.
package com.welrotec.mfs.mwsdk.provisioning.listener;

import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;

public interface AccessTokenListener {
    void onSuccess(String cardId, String accessToken);

    void onError(String cardId, ProvisioningServiceError error);
}
