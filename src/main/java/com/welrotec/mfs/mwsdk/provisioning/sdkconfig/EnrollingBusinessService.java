package com.welrotec.mfs.mwsdk.provisioning.sdkconfig;

import com.welrotec.mfs.mwsdk.provisioning.listener.EnrollingServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.model.EnrollmentStatus;
import com.welrotec.mfs.mwsdk.sdkconfig.BusinessService;

/**
 * Interface to enroll the wallet and learn its enrollment status
 */
public interface EnrollingBusinessService extends BusinessService {
    EnrollmentStatus isEnrolled();

    void enroll(String walletId, String cardId, String language, EnrollingServiceListener listener);

    void continueEnrollment(String language, EnrollingServiceListener listener);
}
