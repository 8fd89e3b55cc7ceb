/*
 * Gson-mapped reply to a follow-status check, adding a data payload to the from, code and msg
 * arguments passed up to JsResponse. CheckFollowResponseCode lists the result codes, and
 * FollowStatus lists the two states, 0 not followed and 1 followed. JsInterfaceHbm builds these
 * when it answers checkFollowStatus, and its follow-change push reuses
 * CheckFollowResponseCode.SUCCESS as its code.
 */
package com.huawei.hms.hbm.sdk.web;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"PMD.AvoidPublicFieldsInDataClass"})
public class CheckFollowRsp extends JsResponse {
    // Serialized under the key data. It may be null: JsInterfaceHbm passes null on its exception
    // and JSON-parse-failure paths.
    @SerializedName("data")
    public CheckFollowRspData data;

    // from, code and msg are passed on to JsResponse, and data is stored exactly as given.
    public CheckFollowRsp(int from, int code, String msg, CheckFollowRspData data) {
        super(from, code, msg);
        this.data = data;
    }

    public CheckFollowRspData getData() {
        return data;
    }

    public void setData(CheckFollowRspData data) {
        this.data = data;
    }

    /**
     * check follow response code
     */
    public interface CheckFollowResponseCode {
        /**
         * success
         */
        int SUCCESS = 0;

        /**
         * not in white list
         */
        int NOT_IN_WHITE_LIST = 2000;

        /**
         * parse json error
         */
        int PARSE_JSON_ERROR = 2001;

        /**
         * user not agree
         */
        int PROTOCOL_NOT_AGREE = 2002;

        /**
         * inner error
         */
        int INNER_ERROR = 2003;
    }

    /**
     * follow status
     */
    public interface FollowStatus {
        /**
         * not followed
         */
        int NOT_FOLLOWED = 0;

        /**
         * followed
         */
        int FOLLOWED = 1;
    }

    // Payload that echoes the checked ids. JsInterfaceHbm fills componentCode, pubId and
    // followStatus, and passes null for openId and unionId at every call site.
    @SuppressWarnings({"PMD.AvoidPublicFieldsInDataClass", "PMD.NcssCount"})
    public static class CheckFollowRspData {
        @SerializedName("pubId")
        public String pubId;

        @SerializedName("openId")
        public String openId;

        @SerializedName("unionId")
        public String unionId;

        @SerializedName("componentCode")
        public String componentCode;

        // Holds one of the FollowStatus values; JsInterfaceHbm sets NOT_FOLLOWED on every error
        // path and FOLLOWED only when a matching pubId is found.
        @SerializedName("followStatus")
        public int followStatus;

        // The argument order is componentCode, followStatus, pubId, openId, unionId, which differs
        // from the field order, so callers must follow the parameter list.
        public CheckFollowRspData(String componentCode, int followStatus, String pubId,
                String openId, String unionId) {
            this.componentCode = componentCode;
            this.followStatus = followStatus;
            this.pubId = pubId;
            this.openId = openId;
            this.unionId = unionId;
        }

        public String getPubId() {
            return pubId;
        }

        public void setPubId(String pubId) {
            this.pubId = pubId;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getComponentCode() {
            return componentCode;
        }

        public void setComponentCode(String componentCode) {
            this.componentCode = componentCode;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }
    }
}
