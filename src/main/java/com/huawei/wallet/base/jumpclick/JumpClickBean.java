/*
 * Plain holder for a jump target: action, scheme, package and class names, app name, minimum
 * version and an extras bundle. It has getters and setters and no validation, so the strings and
 * the bundle stay null and minVersion stays 0 until set.
 */
package com.huawei.wallet.base.jumpclick;

import android.os.Bundle;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class JumpClickBean {
    /**
     * Each getter returns the stored reference as is, so callers must handle null values
     * themselves.
     */
    private String action;

    private String appName;

    private Bundle bundle;

    private String className;

    private int minVersion;

    private String packageName;

    private String scheme;

    public String getAction() {
        return this.action;
    }

    public String getAppName() {
        return this.appName;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    public String getClassName() {
        return this.className;
    }

    public int getMinVersion() {
        return this.minVersion;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getScheme() {
        return this.scheme;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScheme(String mScheme) {
        this.scheme = mScheme;
    }
}
