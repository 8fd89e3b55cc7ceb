// Stand-in for com.welrotec.mfs.mwsdk.provisioning.listener.EnrollingServiceListener (the partner's
// mobile payment SDK): told the progress of a card enrollment.
package com.welrotec.mfs.mwsdk.provisioning.listener;

import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceError;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifier;

public interface EnrollingServiceListener {
    void onStarted();

    void onCodeRequired(CHCodeVerifier verifier);

    void onComplete();

    void onError(ProvisioningServiceError error);
}
