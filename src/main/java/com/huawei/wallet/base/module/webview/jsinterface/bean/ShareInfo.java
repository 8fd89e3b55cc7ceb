/*
 * Holds what a share action needs: link, title, content, icon URL, share type, and page and module
 * identifiers with an extra key-value map. Its one piece of logic tags the link with the device
 * manufacturer and brand as query parameters mcmfr and mcbrand. This happens either when the link
 * is stored through setUrlWithSuffix or when it is read through getUrlWithSuffix; plain setUrl and
 * getUrl leave the link untouched.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.Map;

@KeepNotProguard
public class ShareInfo implements Serializable {
    /**
     * These keys match the literals written out in the two suffix methods; changing one without
     * the others makes them differ.
     */
    private static final String MC_MFR = "mcmfr";
    private static final String MC_BRAND = "mcbrand";
    private static final long serialVersionUID = -3157511331356158081L;
    private String url;
    private String content;
    private String iconURL;
    private String title;
    private String shareType;
    private String moduleName;
    private String pageName;
    private String pageId;
    private String clickKey;
    /**
     * Stored by reference, so edits to the caller's map are visible through getPageExtend.
     */
    private Map<String, String> pageExtend;
    private String moduleId;
    private String columnName;
    private String moduleType;
    public String getClickKey() {
        return this.clickKey;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public String getContent() {
        return this.content;
    }

    public String getIconURL() {
        return this.iconURL;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public String getModuleType() {
        return this.moduleType;
    }

    public Map<String, String> getPageExtend() {
        return this.pageExtend;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getPageName() {
        return this.pageName;
    }

    public String getShareType() {
        return this.shareType;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUrlWithSuffix() {
        if (!TextUtils.isEmpty(this.url)) {
            // The decorated URL is written back into the field, so each call appends another pair.
            // "page?x=1" becomes "page?x=1&mcmfr=M&mcbrand=B" after one call and gains a second
            // mcmfr and mcbrand pair after the next, where M and B are Build.MANUFACTURER and
            // Build.BRAND; appendQueryParameter encodes both values.
            this.url = Uri.parse(this.url).buildUpon().appendQueryParameter("mcmfr", Build.MANUFACTURER).appendQueryParameter("mcbrand", Build.BRAND).build().toString();
        }
        return this.url;
    }

    public void setClickKey(String clickKey) {
        this.clickKey = clickKey;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setPageExtend(Map<String, String> pageExtend) {
        this.pageExtend = pageExtend;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlWithSuffix(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Decorates once at store time; reading afterwards through getUrlWithSuffix rather
            // than getUrl adds a second pair.
            this.url = Uri.parse(url).buildUpon().appendQueryParameter("mcmfr", Build.MANUFACTURER).appendQueryParameter("mcbrand", Build.BRAND).build().toString();
        } else {
            // Null and empty URLs are stored as given, without query parameters.
            this.url = url;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only title and content are printed, each followed by the platform line separator.
        builder.append("title: ").append(this.title).append(System.lineSeparator()).append("content: ").append(this.content).append(System.lineSeparator());
        return builder.toString();
    }
}
