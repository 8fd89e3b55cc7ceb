/*
 * Carries the identifiers used to match a redirection or app start: package, class, content,
 * source, app id, ad type and optional error details. It can be filled in place through setters
 * and fillFromIntent/fillFromRecord, or assembled with the Builder, whose fill methods merge
 * several sources. The order of fill calls decides which source wins. The error code and message
 * can only be set through the Builder.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.ComponentName;
import android.content.Intent;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

public class RedirectionMatchParam {

    private String packageName;

    private String contentId;

    private String sourceId;

    private String className;

    private String appId;

    private int adType;

    private String errorCode;

    private String errorMessage;

    public int getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public RedirectionMatchParam(String packageName) {
        this.packageName = packageName;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Unlike the Builder version, this fills the package only when it is null (an empty string is
     * kept). It always overwrites the class name when the intent names a component.
     */
    public void fillFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (this.packageName == null) {
            this.packageName = intent.getPackage();
        }
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            setClassName(componentName.getClassName());
        }
    }

    /**
     * Copies only the source and content ids. App id and ad type are left untouched, unlike
     * Builder.fillFromRecord.
     */
    public void fillFromRecord(ContentRecord record) {
        if (record == null) {
            return;
        }
        this.sourceId = record.getSourceId();
        this.contentId = record.getContentId();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns the className field, set by setClassName, fillFromIntent or the Builder.
     */
    public String getFromPackageName() {
        return this.className;
    }

    /**
     * Copies all eight builder fields. Unset builder strings stay null, and adType stays 0.
     */
    public RedirectionMatchParam(Builder builder) {
        packageName = builder.packageName;
        className = builder.className;
        contentId = builder.contentId;
        sourceId = builder.sourceId;
        appId = builder.appId;
        adType = builder.adType;
        errorCode = builder.errorCode;
        errorMessage = builder.errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Fluent builder in which every setter and fill method returns this, so calls can be chained
     * in any order before build. Fill methods differ in precedence: fillFromIntent only fills
     * empty fields, fillFromApkInfo and fillFromAppInfo overwrite with any non-empty value, and
     * the record and content-data fills overwrite unconditionally.
     */
    public static class Builder {

        private static final String LOG_TAG = "RedirectionMatchParam.Builder";

        private String contentId;

        private String sourceId;

        private String className;

        private String appId;

        private String packageName;

        private int adType;

        private String errorCode;

        private String errorMessage;

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setClassName(String className) {
            this.className = className;
            return this;
        }

        // 仅在尚未设置时从Intent补充包名和类名
        public Builder fillFromIntent(Intent intent) {
            if (intent == null) {
                return this;
            }
            if (StringUtils2.isEmpty(packageName)) {
                packageName = intent.getPackage();
            }
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                if (StringUtils2.isEmpty(className)) {
                    className = componentName.getClassName();
                }
            }
            return this;
        }

        /**
         * The ids are overwritten even when the record returns null for them. A null record only
         * logs a warning and leaves the builder unchanged.
         */
        public Builder fillFromRecord(ContentRecord record) {
            if (record == null) {
                AdLogger.warn(LOG_TAG, "send param by content record,record is null.");
                return this;
            }

            this.contentId = record.getContentId();
            this.sourceId = record.getSourceId();
            this.appId = record.getAppId();
            this.adType = record.getAdType();
            return this;
        }

        /**
         * Sets content id, source id and ad type but leaves appId as it was. A null argument logs
         * and changes nothing.
         */
        public Builder fillFromContentData(AdContentData adContentData) {
            if (adContentData == null) {
                AdLogger.warn(LOG_TAG, "send param by content record,record is null.");
                return this;
            }

            this.contentId = adContentData.getContentId();
            this.sourceId = adContentData.getSourceId();
            this.adType = adContentData.getAdType();
            return this;
        }

        /**
         * Only non-empty values replace the current ones. An APK with a package but no class keeps
         * whatever class name was already set.
         */
        public Builder fillFromApkInfo(ApkInfo apkInfo) {
            if (apkInfo == null) {
                return this;
            }

            String apkPackageName = apkInfo.getPackageName();
            String apkClassName = apkInfo.getClassName();
            if (!StringUtils2.isEmpty(apkPackageName)) {
                packageName = apkPackageName;
            }
            if (!StringUtils2.isEmpty(apkClassName)) {
                className = apkClassName;
            }
            return this;
        }

        /**
         * Same merge rule as fillFromApkInfo: non-empty package and class from the app info
         * overwrite earlier values, and empty ones are ignored.
         */
        public Builder fillFromAppInfo(AppInfo appInfo) {
            if (appInfo == null) {
                return this;
            }

            String appInfoPackageName = appInfo.getPackageName();
            String appInfoClassName = appInfo.getClassName();
            if (!StringUtils2.isEmpty(appInfoPackageName)) {
                packageName = appInfoPackageName;
            }
            if (!StringUtils2.isEmpty(appInfoClassName)) {
                className = appInfoClassName;
            }
            return this;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        /** The error of the failed start. */
        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * Each call creates a new instance from the current builder state, so the builder can be
         * reused and tweaked between builds.
         */
        public RedirectionMatchParam build() {
            return new RedirectionMatchParam(this);
        }
    }
}
