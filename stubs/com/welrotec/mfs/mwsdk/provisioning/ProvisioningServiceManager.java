// Stand-in for com.welrotec.mfs.mwsdk.provisioning.ProvisioningServiceManager (the partner's mobile
// payment SDK): hands out the provisioning services. The SDK does not run here, so none is available (null).
package com.welrotec.mfs.mwsdk.provisioning;

import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.EnrollingBusinessService;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.ProvisioningBusinessService;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.WalletSecureEnrollmentBusinessService;

public final class ProvisioningServiceManager {
    private ProvisioningServiceManager() {
    }

    public static WalletSecureEnrollmentBusinessService getWalletSecureEnrollmentBusinessService() {
        return null;
    }

    public static ProvisioningBusinessService getProvisioningBusinessService() {
        return null;
    }

    public static EnrollingBusinessService getEnrollingBusinessService() {
        return null;
    }
}
