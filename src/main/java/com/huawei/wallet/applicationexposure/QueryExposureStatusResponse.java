/*
 * Reply type for the exposure-status query, adding a list of ExposureStatus entries to the base
 * card-server reply; QueryExposureStatusTask builds it from the reply text on success, or with
 * only a return code on error.
 */
package com.huawei.wallet.applicationexposure;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class QueryExposureStatusResponse extends CardServerBaseResponse {
    /**
     * Never set on the error path, so callers must check it for null before iterating.
     */
    private ArrayList<ExposureStatus> exposureStatusList;

    public ArrayList<ExposureStatus> getExposureStatusList() {
        return this.exposureStatusList;
    }

    public void setExposureStatusList(ArrayList<ExposureStatus> exposureStatusList) {
        this.exposureStatusList = exposureStatusList;
    }
}
