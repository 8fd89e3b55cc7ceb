/*
 * Gson-mapped reply to a request to open a pub page, with a data payload of componentCode and
 * isAuto on top of the from, code and msg arguments passed to JsResponse. Only SUCCESS and the
 * three error codes 2000 to 2002 are defined. JsInterfaceHbm builds this type with from set to 2,
 * and only when the parameters are invalid or the JSON cannot be parsed.
 */
package com.huawei.hms.hbm.sdk.web;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"PMD.AvoidPublicFieldsInDataClass", "PMD.NcssCount"})
public class GoPubPortalRsp extends JsResponse {
    // Null when JsInterfaceHbm reports a JSON parse failure; it is filled when the reply is for
    // invalid parameters.
    @SerializedName("data")
    public GoPubPortalRspData data;

    public GoPubPortalRsp(int from, int code, String msg, GoPubPortalRspData data) {
        super(from, code, msg);
        this.data = data;
    }

    public GoPubPortalRspData getData() {
        return data;
    }

    public void setData(GoPubPortalRspData data) {
        this.data = data;
    }

    /**
     * Go public portal call back code
     */
    public interface GoPubPortalResponseCode {
        /**
         * Successful call back code
         */
        int SUCCESS = 0;

        /**
         * Not in white list
         */
        int NOT_IN_WHITE_LIST = 2000;

        /**
         * Parse json error
         */
        int PARSE_JSON_ERROR = 2001;

        /**
         * Protocol not agree
         */
        int PROTOCOL_NOT_AGREE = 2002;
    }

    // Echo of the request values, both taken from the sanitized JSON fields.
    public static class GoPubPortalRspData {
        @SerializedName("componentCode")
        public String componentCode;

        /**
         * Kept as the string copied from the request, not parsed into a boolean, and not validated
         * before being echoed.
         */
        @SerializedName("isAuto")
        public String isAuto;

        public GoPubPortalRspData(String componentCode, String isAuto) {
            this.componentCode = componentCode;
            this.isAuto = isAuto;
        }

        public String getComponentCode() {
            return componentCode;
        }

        public void setComponentCode(String componentCode) {
            this.componentCode = componentCode;
        }

        public String getIsAuto() {
            return isAuto;
        }

        public void setIsAuto(String isAuto) {
            this.isAuto = isAuto;
        }
    }
}
