/*
 * Carries the parameters of the A/B strategy query, with each getter annotated with the HTTP
 * parameter name of its field. AbTestBaseManager.buildRequest fills it, and QueryABTestStrategy
 * builds a request string from it only when isParamsValid passes.
 */
package com.huawei.wallet.abtest.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.server.http.annotation.HttpRequestParamAnnotation;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;

@KeepNotProguard
public class GetAbtestStrategyRequest extends BaseLibCardServerBaseRequest {
    private static final String TAG = "GetAbtestStrategyRequest";

    private String deviceId;
    private String deviceType;
    private String flowId;
    private String layerId;
    private String featureId;
    /**
     * Empty unless onNewMode sets it to v2.
     */
    private String abTestVersion = "";
    private HashMap<String, String> extData;

    @HttpRequestParamAnnotation(paramName = "abTestVersion")
    public String getAbTestVersion() {
        return this.abTestVersion;
    }

    @HttpRequestParamAnnotation(paramName = "deviceId")
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override
    @HttpRequestParamAnnotation(paramName = "deviceType")
    public String getDeviceType() {
        return this.deviceType;
    }

    @HttpRequestParamAnnotation(paramName = "extData")
    public HashMap<String, String> getExtData() {
        return this.extData;
    }

    @HttpRequestParamAnnotation(paramName = "featureId")
    public String getFeatureId() {
        return this.featureId;
    }

    @HttpRequestParamAnnotation(paramName = "flowId")
    public String getFlowId() {
        return this.flowId;
    }

    @HttpRequestParamAnnotation(paramName = "getLayerId")
    public String getLayerId() {
        return this.layerId;
    }

    public String getParamString() {
        // Leaves out deviceId, deviceType and extData; QueryABTestStrategy reports this string
        // through BaseHianalyticsUtil.
        return "GetAbtestStrategyRequest{, flowId='" + this.flowId + "', layerId='" + this.layerId + "', featureId='" + this.featureId + "', abTestVersion='" + this.abTestVersion + "'}";
    }

    @Override
    public boolean isParamsValid() {
        // Checks run in order and only the first failure is logged: base check, then a non-blank
        // deviceId, then a non-blank flowId; featureId, layerId and extData are not checked here.
        // Example: deviceId set and flowId blank gives false with flowId invalid logged.
        if (!super.isParamsValid()) {
            LogC.warn(TAG, "super param invalid", false);
            return false;
        } else if (StringUtil.isEmpty(this.deviceId, true)) {
            LogC.warn(TAG, "deviceId invalid", false);
            return false;
        } else if (!StringUtil.isEmpty(this.flowId, true)) {
            return true;
        } else {
            LogC.warn(TAG, "flowId invalid", false);
            return false;
        }
    }

    public void onNewMode() {
        setAbTestVersion("v2");
    }

    public void setAbTestVersion(String abTestVersion) {
        this.abTestVersion = abTestVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setExtData(HashMap<String, String> extData) {
        this.extData = extData;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }
}
