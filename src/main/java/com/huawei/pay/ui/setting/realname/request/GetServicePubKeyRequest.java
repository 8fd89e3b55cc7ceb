/*
 * Public key request that adds only serviceType to the base request; PublicKeyTask hands it
 * unchanged to CommonCardServer.getServicePublicKey.
 */
package com.huawei.pay.ui.setting.realname.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetServicePubKeyRequest extends BaseLibCardServerBaseRequest {
    String serviceType;

    public String getServiceType() {
        return this.serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
