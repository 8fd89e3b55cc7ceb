package com.huawei.wallet.business.huaweicard.base.entity.dictionary;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * A help page from the dictionary: its address, id and title.
 */
@KeepNotProguard
public class FaqWebsite {
    private String url;

    private String id;

    private String title;

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
