/*
 * Groups the values for opening a page: the activity, a url, a title, tags and a
 * RiskCollectCallback listener. The fields are public and are read back through plain getters.
 */
package com.huawei.petalpay;

import android.app.Activity;

import java.util.List;

public final class PageParams {

    public Activity activity;

    public String url;

    public RiskCollectCallback listener;

    public String title;

    public List<String> tags;

    public final Activity getActivity() {
        return this.activity;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final RiskCollectCallback getListener() {
        return this.listener;
    }
}
