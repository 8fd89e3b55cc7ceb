/*
 * Gson-mapped reply to a follow request, adding a data payload of echoed ids to the from, code and
 * msg arguments passed up to JsResponse. FollowPubResponseCode shares 2000 to 2002 with the
 * check-follow codes, but from 2003 on the meanings differ. For example, 2003 is NOT_LOGIN here
 * but INNER_ERROR in CheckFollowResponseCode, so a code only makes sense together with its
 * response type.
 */
package com.huawei.hms.hbm.sdk.web;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"PMD.AvoidPublicFieldsInDataClass"})
public class FollowPubRsp extends JsResponse {
    // Serialized under the key data; JsInterfaceHbm passes null here on its exception and
    // JSON-parse-failure paths.
    @SerializedName("data")
    public FollowPubRspData data;

    // JsInterfaceHbm builds this type with from set to 1.
    public FollowPubRsp(int from, int code, String msg, FollowPubRspData data) {
        super(from, code, msg);
        this.data = data;
    }

    public FollowPubRspData getData() {
        return data;
    }

    public void setData(FollowPubRspData data) {
        this.data = data;
    }

    /**
     * follow pub response code
     */
    public interface FollowPubResponseCode {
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
         * not login
         */
        int NOT_LOGIN = 2003;

        /**
         * already followed
         */
        int ALREADY_FOLLOWED = 2004;

        /**
         * follow failed
         */
        int FOLLOW_FAILED = 2005;

        /**
         * network error
         */
        int NETWORK_UNCONNECTED = 2006;

        /**
         * inner error
         */
        int INNER_ERROR = 2007;
    }

    // Payload that echoes the request. JsInterfaceHbm fills componentCode and pubId and passes
    // null for openId and unionId.
    @SuppressWarnings({"PMD.AvoidPublicFieldsInDataClass", "PMD.NcssCount"})
    public static class FollowPubRspData {
        @SerializedName("pubId")
        public String pubId;

        @SerializedName("openId")
        public String openId;

        @SerializedName("unionId")
        public String unionId;

        @SerializedName("componentCode")
        public String componentCode;

        // The argument order is componentCode, pubId, openId, unionId, not the field order;
        // swapping the two leading strings would still compile.
        public FollowPubRspData(String componentCode, String pubId, String openId, String unionId) {
            this.componentCode = componentCode;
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
    }
}
