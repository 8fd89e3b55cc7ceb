package com.welrotec.mfs.mwsdk.provisioning.sdkconfig;

import android.os.Bundle;

import com.welrotec.mfs.mwsdk.provisioning.listener.AccessTokenListener;
import com.welrotec.mfs.mwsdk.provisioning.listener.EnrollingServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.listener.PushServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.model.GetAccessTokenMode;
import com.welrotec.mfs.mwsdk.sdkconfig.BusinessService;

/**
 * Interface to the provisioning operations: activation codes, push messages and access tokens
 */
public interface ProvisioningBusinessService extends BusinessService {
    void sendActivationCode(EnrollingServiceListener listener);

    void processIncomingMessage(Bundle message, PushServiceListener listener);

    void getAccessToken(String cardId, GetAccessTokenMode mode, AccessTokenListener listener);
}
