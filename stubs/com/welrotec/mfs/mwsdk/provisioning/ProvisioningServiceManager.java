// Stand-in for com.welrotec.mfs.mwsdk.provisioning.ProvisioningServiceManager (the partner's mobile
// payment SDK): hands out the provisioning services.
package com.welrotec.mfs.mwsdk.provisioning;

import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.WalletSecureEnrollmentBusinessService;

public final class ProvisioningServiceManager {
    private ProvisioningServiceManager() {
    }

    public static WalletSecureEnrollmentBusinessService getWalletSecureEnrollmentBusinessService() {
        return null;
    }
}
