package com.welrotec.mfs.mwsdk.payment;

import util.payment.service.PaymentConfiguration;

/** Settings the app hands the payment SDK when it starts; Builder().build() gives the defaults. */
public class CustomConfiguration implements PaymentConfiguration {
    protected CustomConfiguration() {
    }

    public static class Builder {
        public CustomConfiguration build() {
            return new CustomConfiguration();
        }
    }
}
