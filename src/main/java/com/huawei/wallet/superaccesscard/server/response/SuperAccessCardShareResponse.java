/*
 * Holds the return code, description and share token of the share-token call. Unlike the other
 * responses it does not extend CardServerBaseResponse, so it declares its own returnCode. The
 * three string constants hold the same text as the three field names.
 */
package com.huawei.wallet.superaccesscard.server.response;

public class SuperAccessCardShareResponse {

    public static final String SHARE_TOKEN = "shareToken";

    public static final String RETURN_CODE = "returnCode";

    public static final String RETURN_DESC = "returnDesc";

    /**
     * 返回码
     */
    public int returnCode;

    /**
     * 返回码描述
     */
    public String returnDesc;

    /**
     * 共享Token
     */
    public String shareToken;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

}
