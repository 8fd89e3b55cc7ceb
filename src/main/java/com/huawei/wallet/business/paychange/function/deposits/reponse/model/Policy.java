package com.huawei.wallet.business.paychange.function.deposits.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class Policy {
    private String title;
    private List<Content> content;

    public String getTitle() {
        return title;
    }

    public List<Content> getContent() {
        return content;
    }
}
