// Stand-in for com.welrotec.mfs.mwsdk.provisioning.listener.WalletSecureEnrollmentListener (the
// partner's mobile payment SDK): a listener of the provisioning service.
package com.welrotec.mfs.mwsdk.provisioning.listener;

public interface WalletSecureEnrollmentListener {
}
