/*
 * Stand-in for the ad SDK's ad request options.
 */
package com.huawei.openalliance.ad.ppskit.beans.parameter;

public class RequestOptions {
    private String tagInfo;
    private Integer personalizeStatus;
    private Integer allowed;

    public String getTagInfo() {
        return tagInfo;
    }

    public Integer getPersonalizeStatus() {
        return personalizeStatus;
    }

    public Integer getAllowed() {
        return allowed;
    }

    /** Builds request options. */
    public static class Builder {
        private final RequestOptions options = new RequestOptions();

        public Builder setTagInfo(String tagInfo) {
            options.tagInfo = tagInfo;
            return this;
        }

        public Builder setPersonalizeStatus(Integer status) {
            options.personalizeStatus = status;
            return this;
        }

        public Builder setAllowed(Integer allowed) {
            options.allowed = allowed;
            return this;
        }

        public RequestOptions build() {
            return options;
        }
    }
}
