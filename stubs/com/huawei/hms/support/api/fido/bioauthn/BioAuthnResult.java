// Stand-in for the mobile-services SDK's biometric authentication result (never given here: see
// FaceManager).
package com.huawei.hms.support.api.fido.bioauthn;

public class BioAuthnResult {
}
