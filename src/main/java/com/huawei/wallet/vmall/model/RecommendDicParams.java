/*
 * Holds recommendation display settings: title, subtitle, description, a show count, web and app
 * jump URIs, a flag for jumping into an app, and an app id with a minimum version. It is a plain
 * holder with no checks of its own, so every value is exactly as set or deserialized.
 */
package com.huawei.wallet.vmall.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RecommendDicParams {

    private String description;
    /**
     * Read through isJumpApp and written through setJumpApp, following the JavaBean naming for
     * booleans; false until set.
     */
    private boolean isJumpApp;
    /**
     * Both URIs are kept side by side; this class does not pick between them by the flag.
     */
    private String jumpAppUri;
    private String jumpWebUri;
    /**
     * Held as a string, so turning it into a number, and handling a value that won't parse, is
     * left to the reader.
     */
    private String showCount;
    private String subtitle;
    private String title;
    private String vmallAppId;
    /**
     * Defaults to 0 when never set.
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJumpApp(boolean isJumpApp) {
        this.isJumpApp = isJumpApp;
    }

    public void setJumpAppUri(String jumpAppUri) {
        this.jumpAppUri = jumpAppUri;
    }

    public void setJumpWebUri(String jumpWebUri) {
        this.jumpWebUri = jumpWebUri;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVmallAppId(String vmallAppId) {
        this.vmallAppId = vmallAppId;
    }

    public void setVmallMinVersion(int vmallMinVersion) {
        this.vmallMinVersion = vmallMinVersion;
    }
}
