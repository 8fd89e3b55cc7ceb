package com.welrotec.mfs.mwsdk.provisioning.sdkconfig;

import com.welrotec.mfs.mwsdk.provisioning.listener.DataPreparationListener;
import com.welrotec.mfs.mwsdk.sdkconfig.BusinessService;

import org.json.JSONObject;

/** Provisioning service for value-added services: prepares card data on request. */
public interface VasProvisioningBusinessService extends BusinessService {
    void requestDataPreparation(String requestId, String tokenUniqueReference, JSONObject payload,
        DataPreparationListener listener);
}
