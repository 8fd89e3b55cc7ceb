// Stand-in for com.welrotec.mfs.mwsdk.provisioning.listener.WalletSecureEnrollmentListener (the
// partner's mobile payment SDK): a listener of the provisioning service.
package com.welrotec.mfs.mwsdk.provisioning.listener;

import com.welrotec.mfs.mwsdk.provisioning.model.WalletSecureEnrollmentError;
import com.welrotec.mfs.mwsdk.provisioning.model.WalletSecureEnrollmentState;

public interface WalletSecureEnrollmentListener {
    void onProgressUpdate(WalletSecureEnrollmentState progress);

    void onError(WalletSecureEnrollmentError error);
}
