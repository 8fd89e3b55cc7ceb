/*
 * Carries the fields of one kit upgrade record. A Builder collects them through chained setters,
 * and build copies each value into a new instance through the private constructor. After that only
 * download time, file size, kstore version and network type can still change. Fields the builder
 * never set keep Java defaults, null for strings and 0 for numbers, and nothing is validated.
 */
package com.huawei.hms.trace;

public class KitUpgradeInfo {
    private static final String TAG = "KitUpgradeInfo";

    private String upgradeId;

    private String clientId;

    private String pkgName;

    private String fileSize;

    private String networkType;

    private String downloadTime;

    private String extra;

    private String invokeName;

    private int versionCode;

    private int errCode;

    private int type;

    private int kstoreVersion;

    private int managerVersion;

    private int dType;

    private int invokerNameType;

    private double iRate;

    /**
     * Private, so instances come only from Builder.build. Values are copied, so changing the
     * builder later does not affect an object already built, and one builder can produce several
     * instances with the same values.
     */
    private KitUpgradeInfo(Builder builder) {
        this.upgradeId = builder.upgradeId;
        this.pkgName = builder.pkgName;
        this.versionCode = builder.versionCode;
        this.type = builder.type;
        this.errCode = builder.errCode;
        this.fileSize = builder.fileSize;
        this.downloadTime = builder.downloadTime;
        this.networkType = builder.networkType;
        this.kstoreVersion = builder.kstoreVersion;
        this.managerVersion = builder.managerVersion;
        this.extra = builder.extra;
        this.dType = builder.dType;
        this.iRate = builder.iRate;
        this.invokeName = builder.invokeName;
        this.invokerNameType = builder.invokerNameType;
        this.clientId = builder.clientId;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getDownloadTime() {
        return this.downloadTime;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getFileSize() {
        return this.fileSize;
    }

    public String getInvokeName() {
        return this.invokeName;
    }

    public int getInvokerNameType() {
        return this.invokerNameType;
    }

    public int getKstoreVersion() {
        return this.kstoreVersion;
    }

    public int getManagerVersion() {
        return this.managerVersion;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public int getType() {
        return this.type;
    }

    public String getUpgradeId() {
        return this.upgradeId;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    /**
     * Returns the dType given to the builder, or 0 if it was never set; like getiRate, the name
     * keeps the field's lower-case first letter.
     */
    public int getdType() {
        return this.dType;
    }

    public double getiRate() {
        return this.iRate;
    }

    /**
     * One of the four fields still mutable after build; changes here affect only this instance,
     * never the Builder that made it.
     */
    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setKstoreVersion(int kstoreVersion) {
        this.kstoreVersion = kstoreVersion;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * Each setter stores one value and returns this, so calls chain, as in new
     * Builder().pkgName(p).versionCode(3).build(). Setting a field twice keeps the last value, and
     * unset fields stay at their defaults.
     */
    public static class Builder {
        private String upgradeId;

        private String clientId;

        private String pkgName;

        private String fileSize;

        private String networkType;

        private String downloadTime;

        private String extra;

        private String invokeName;

        private int versionCode;

        private int errCode;

        private int type;

        private int kstoreVersion;

        private int managerVersion;

        private int dType;

        private int invokerNameType;

        private double iRate;

        public Builder errCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder pkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder upgradeId(String upgradeId) {
            this.upgradeId = upgradeId;
            return this;
        }

        public Builder fileSize(String fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder downloadTime(String downloadTime) {
            this.downloadTime = downloadTime;
            return this;
        }

        public Builder kstoreVersion(int kstoreVersion) {
            this.kstoreVersion = kstoreVersion;
            return this;
        }

        public Builder managerVersion(int managerVersion) {
            this.managerVersion = managerVersion;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder invokeName(String invokeName) {
            this.invokeName = invokeName;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder dType(int dType) {
            this.dType = dType;
            return this;
        }

        public Builder iRate(double iRate) {
            this.iRate = iRate;
            return this;
        }

        public Builder invokerNameType(int invokerNameType) {
            this.invokerNameType = invokerNameType;
            return this;
        }

        /**
         * Creates a new instance on every call and checks no field, so a record can be built with
         * no package name or upgrade id.
         */
        public KitUpgradeInfo build() {
            return new KitUpgradeInfo(this);
        }
    }
}
