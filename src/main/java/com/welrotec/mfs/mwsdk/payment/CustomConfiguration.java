package com.welrotec.mfs.mwsdk.payment;

/** Settings the app hands the payment SDK when it starts; Builder().build() gives the defaults. */
public class CustomConfiguration {
    protected CustomConfiguration() {
    }

    public static class Builder {
        public CustomConfiguration build() {
            return new CustomConfiguration();
        }
    }
}
