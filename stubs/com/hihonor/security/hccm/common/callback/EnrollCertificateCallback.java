// Stand-in for the Honor certificate service's EnrollCertificateCallback: how an enrolment ended.
package com.hihonor.security.hccm.common.callback;

public interface EnrollCertificateCallback {
    void onSuccess();

    void onError(int errorCode);
}
