/*
 * Body for the financial token call. GetFinancialTokenTask fills either clientPassInfo for a
 * verified credential or token for the PETAL source, and always adds deviceId and verifySource;
 * FinancialTokenServiceImpl then sends it.
 */
package com.huawei.wallet.business.financialcommon.api.token.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinancialTokenRequest extends BaseLibCardServerBaseRequest {
    /**
     * verifySource takes one of these two values, matching which of clientPassInfo or token the
     * task filled.
     */
    public static final int FINANCIAL_TOKEN_SOURCE_OTHER = 2;

    public static final int FINANCIAL_TOKEN_SOURCE_PETAL = 1;

    private ClientPassInfo clientPassInfo;

    private String deviceId;

    private String token;

    private int verifySource;

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getToken() {
        return this.token;
    }

    public int getVerifySource() {
        return this.verifySource;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerifySource(int verifySource) {
        this.verifySource = verifySource;
    }

    public FinancialTokenRequest() {
    }
}
