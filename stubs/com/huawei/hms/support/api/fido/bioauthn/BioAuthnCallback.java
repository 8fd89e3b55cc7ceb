// Stand-in for the mobile-services SDK's biometric callbacks: a error, b failed, c help, d
// succeeded.
package com.huawei.hms.support.api.fido.bioauthn;

public abstract class BioAuthnCallback {
    public void a(int errorCode, CharSequence errString) {
    }

    public void b() {
    }

    public void c(int helpCode, CharSequence helpString) {
    }

    public void d(BioAuthnResult result) {
    }
}
