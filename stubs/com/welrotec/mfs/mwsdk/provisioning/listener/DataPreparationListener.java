// Stand-in for com.welrotec.mfs.mwsdk.provisioning.listener.DataPreparationListener (the partner's
// mobile payment SDK): told the prepared card data.
package com.welrotec.mfs.mwsdk.provisioning.listener;

import com.welrotec.mfs.mwsdk.provisioning.model.DataPreparationResponse;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;

public interface DataPreparationListener {
    void onSuccess(String requestId, DataPreparationResponse response);

    void onError(String requestId, ProvisioningServiceError error);
}
