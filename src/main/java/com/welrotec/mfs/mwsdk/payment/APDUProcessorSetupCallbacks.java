package com.welrotec.mfs.mwsdk.payment;

public interface APDUProcessorSetupCallbacks
{

    boolean setupCardActivation();

    PaymentServiceListener setupListener();

    void setupPluginRegistration();

}
