package com.huawei.wallet.bankcard.server.response.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * One agreement of a bank: its type, name, version and page address, as the server sends them.
 */
@KeepNotProguard
public class BankAgreementDetail implements Serializable {
    private int type;

    private String name;

    private String version;

    private String url;

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return this.version;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
