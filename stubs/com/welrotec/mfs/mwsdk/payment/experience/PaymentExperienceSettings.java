// Stand-in for com.welrotec.mfs.mwsdk.payment.experience.PaymentExperienceSettings (the partner's
// mobile payment SDK): the payment experience the host chose.
package com.welrotec.mfs.mwsdk.payment.experience;

import android.content.Context;

public final class PaymentExperienceSettings {
    private PaymentExperienceSettings() {
    }

    public static PaymentExperience getPaymentExperience(Context context) {
        return PaymentExperience.TWO_TAP_ALWAYS;
    }
}
