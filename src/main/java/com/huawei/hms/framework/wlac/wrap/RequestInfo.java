/*
 * Carries the values for one outgoing request: the constructor copies the source IP, device
 * certificate and key attestation out of a WlacCommonInfo, and the remaining fields are filled in
 * afterwards through setters. Both list getters turn an unset list into an empty one, and the
 * flow-property setter keeps no more than sixteen entries.
 */
package com.huawei.hms.framework.wlac.wrap;

import com.huawei.hms.framework.wlac.client.WlacCommonInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RequestInfo {
    private String instanceId;
    private String operatorToken;
    private String tokenDelay;
    private String privateIpAddress;
    private String deviceCertificate;
    private String keyAttestation;
    /**
     * Holds Integer.MAX_VALUE until setStartAccType is called, so a read before that returns this
     * default rather than zero.
     */
    private int startAccType = Integer.MAX_VALUE;
    private JSONArray networkMetrics;
    private ExpectNetwork expectNetwork;
    private Map<String, Integer> signalInfo;
    private List<String> queryList;
    private List<FlowProperty> flowPropertyList;

    /**
     * Reads three values from info at once, so info must not be null, and these fields do not
     * follow later changes made to info.
     */
    public RequestInfo(WlacCommonInfo info) {
        this.privateIpAddress = info.getSourceIp();
        this.deviceCertificate = info.getDeviceCertificate();
        this.keyAttestation = info.getKetAttestation();
    }

    /**
     * Gives Collections.emptyList() while no list has been set; that list is immutable, so callers
     * may iterate the result, but adding to it throws UnsupportedOperationException.
     */
    public List<FlowProperty> getFlowProperties() {
        return flowPropertyList == null ? Collections.emptyList() : flowPropertyList;
    }
    public List<String> getQueryList() {
        return queryList == null ? Collections.emptyList() : queryList;
    }
    /**
     * A list longer than 16 is cut to its first 16 items, so 20 items keep indices 0 to 15.
     * subList returns a view backed by the given list, so later edits to that list show through,
     * and a null argument throws NullPointerException.
     */
    public void setFlowProperties(List<FlowProperty> flowProperties) {
        if (flowProperties.size() > 16) {
            this.flowPropertyList = flowProperties.subList(0, 16);
        } else {
            this.flowPropertyList = flowProperties;
        }
    }
    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    public ExpectNetwork getExpectNetwork() {
        return expectNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getKeyAttestation() {
        return keyAttestation;
    }

    public JSONArray getNetworkMetrics() {
        return networkMetrics;
    }

    public String getOperatorToken() {
        return operatorToken;
    }

    public String getPrivateIpAddress() {
        return privateIpAddress;
    }

    public Map<String, Integer> getSignalInfo() {
        return signalInfo;
    }

    public int getStartAccType() {
        return startAccType;
    }

    public String getTokenDelay() {
        return tokenDelay;
    }

    public void setExpectNetwork(ExpectNetwork expectNetwork) {
        this.expectNetwork = expectNetwork;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setNetworkMetrics(JSONArray networkMetrics) {
        this.networkMetrics = networkMetrics;
    }

    public void setOperatorToken(String operatorToken) {
        this.operatorToken = operatorToken;
    }

    public void setQueryList(List<String> queryList) {
        this.queryList = queryList;
    }

    public void setSignalInfo(Map<String, Integer> signalInfo) {
        this.signalInfo = signalInfo;
    }

    public void setStartAccType(int startAccType) {
        this.startAccType = startAccType;
    }

    public void setTokenDelay(String tokenDelay) {
        this.tokenDelay = tokenDelay;
    }

}
