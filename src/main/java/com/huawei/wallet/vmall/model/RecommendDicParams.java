package com.huawei.wallet.vmall.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Display and jump settings for a recommendation entry. Fields left out of the input keep their
 * Java defaults: null, false or 0.
 */
@KeepNotProguard
public class RecommendDicParams {

    private String description;
    private boolean isJumpApp;
    private String jumpAppUri;
    private String jumpWebUri;
    /**
     * Held as text; any numeric use needs parsing by the caller.
     */
    private String showCount;
    private String subtitle;
    private String title;
    private String vmallAppId;
    /**
     * Stays 0 when not provided.
     */
    private int vmallMinVersion;

    public String getDescription() {
        return this.description;
    }

    public String getJumpAppUri() {
        return this.jumpAppUri;
    }

    public String getJumpWebUri() {
        return this.jumpWebUri;
    }

    public String getShowCount() {
        return this.showCount;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVmallAppId() {
        return this.vmallAppId;
    }

    public int getVmallMinVersion() {
        return this.vmallMinVersion;
    }

    public boolean isJumpApp() {
        return this.isJumpApp;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setJumpApp(boolean z) {
        this.isJumpApp = z;
    }

    public void setJumpAppUri(String str) {
        this.jumpAppUri = str;
    }

    public void setJumpWebUri(String str) {
        this.jumpWebUri = str;
    }

    public void setShowCount(String str) {
        this.showCount = str;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setVmallAppId(String str) {
        this.vmallAppId = str;
    }

    public void setVmallMinVersion(int i) {
        this.vmallMinVersion = i;
    }
}
