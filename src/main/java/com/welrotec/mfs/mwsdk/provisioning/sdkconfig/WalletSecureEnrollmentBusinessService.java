package com.welrotec.mfs.mwsdk.provisioning.sdkconfig;

import com.welrotec.mfs.mwsdk.provisioning.exception.WalletSecureEnrollmentException;
import com.welrotec.mfs.mwsdk.provisioning.listener.WalletSecureEnrollmentListener;
import com.welrotec.mfs.mwsdk.provisioning.model.WalletSecureEnrollmentState;
import com.welrotec.mfs.mwsdk.sdkconfig.BusinessService;

/**
  * Interface to begin WalletSecure enrollment and obtain state associated with WalletSecure enrollment process
*/
public interface WalletSecureEnrollmentBusinessService extends BusinessService {

    /**
     * Notifies SDK to begin WalletSecure enrollment. WalletSecureEnrollment
     * callback provides the result of the enrollment.
     */
    void startWalletSecureEnrollment() throws WalletSecureEnrollmentException;

    /**
     * Notifies SDK to begin WalletSecureEnrollment. WalletSecureEnrollment
     * callback provides the result of the enrollment.
     * @param listener to send event status
     */
    boolean startWalletSecureEnrollment(WalletSecureEnrollmentListener listener);

    /**
     * Returns the current state of WalletSecureEnrollment
     */
    WalletSecureEnrollmentState getState();
}
