/*
 * Stand-in for the ad SDK's ad slot request parameters.
 */
package com.huawei.openalliance.ad.ppskit.beans.parameter;

import java.util.List;
import java.util.Map;

public class AdSlotParam {
    private List<String> adIds;
    private List<String> slotIds;
    private int adType;
    private int adCount;
    private Map<String, Integer> filterMap;
    private String requestId;
    private String oaid;
    private int orientation;
    private int splashStartMode;
    private int width;
    private int height;
    private int deviceType;
    private Object app;
    private RequestOptions requestOptions;
    private boolean test;
    private String packageName;
    private int linkedMode;
    private int requestType;
    private String appName;
    private boolean appFlag;
    private String appInfo;
    private Boolean appInfoFlag;
    private Boolean trackingEnabled;
    private Boolean nonPersonalized;
    private int timeout;
    private int format;
    private int layoutType;

    public List<String> getAdIds() {
        return adIds;
    }

    public List<String> getSlotIds() {
        return slotIds;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdCount() {
        return adCount;
    }

    public Map<String, Integer> getFilterMap() {
        return filterMap;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getOaid() {
        return oaid;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getSplashStartMode() {
        return splashStartMode;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public boolean isTest() {
        return test;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLinkedMode() {
        return linkedMode;
    }

    public void setAdType(int value) {
        this.adType = value;
    }

    public void setRequestType(int value) {
        this.requestType = value;
    }

    public void setAppName(String value) {
        this.appName = value;
    }

    public void setAppFlag(boolean value) {
        this.appFlag = value;
    }

    public void setAppInfo(String value) {
        this.appInfo = value;
    }

    public void setAppInfoFlag(Boolean value) {
        this.appInfoFlag = value;
    }

    public void setOaid(String value) {
        this.oaid = value;
    }

    public void setTrackingEnabled(Boolean value) {
        this.trackingEnabled = value;
    }

    public void setLayoutType(int value) {
        this.layoutType = value;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public void setHeight(int value) {
        this.height = value;
    }


    /** Position id of the first slot (the SDK's obfuscated J()). */
    public String J() {
        return slotIds == null || slotIds.isEmpty() ? null : slotIds.get(0);
    }

    /** Builds slot parameters. */
    public static class Builder {
        private final AdSlotParam param = new AdSlotParam();

        public Builder setAdIds(List<String> value) {
            param.adIds = value;
            return this;
        }

        public Builder setNonPersonalized(Boolean value) {
            param.nonPersonalized = value;
            return this;
        }

        public Builder setTimeout(int value) {
            param.timeout = value;
            return this;
        }

        public Builder setFormat(int value) {
            param.format = value;
            return this;
        }

        public Builder setOaid(String value) {
            param.oaid = value;
            return this;
        }

        public Builder setTrackingEnabled(Boolean value) {
            param.trackingEnabled = value;
            return this;
        }

        public Builder setSlotIds(List<String> value) {
            param.slotIds = value;
            return this;
        }

        public Builder setDeviceType(int value) {
            param.deviceType = value;
            return this;
        }

        public Builder setAdType(int value) {
            param.adType = value;
            return this;
        }

        public Builder setApp(Object value) {
            param.app = value;
            return this;
        }

        public Builder setOrientation(int value) {
            param.orientation = value;
            return this;
        }

        public Builder setWidth(int value) {
            param.width = value;
            return this;
        }

        public Builder setHeight(int value) {
            param.height = value;
            return this;
        }

        public Builder setRequestOptions(RequestOptions value) {
            param.requestOptions = value;
            return this;
        }

        public Builder setTest(boolean value) {
            param.test = value;
            return this;
        }

        public Builder setPackageName(String value) {
            param.packageName = value;
            return this;
        }

        public Builder setLinkedMode(int value) {
            param.linkedMode = value;
            return this;
        }

        public AdSlotParam build() {
            return param;
        }
    }
}
