/*
 * Holds a base URL and an environment name as a plain mutable bean; both fields stay null until
 * their setters are called, and nothing here checks or converts the values.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcAppEnvironmentConfig {
    private String baseUrl;
    private String environment;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getEnvironment() {
        return this.environment;
    }
}
