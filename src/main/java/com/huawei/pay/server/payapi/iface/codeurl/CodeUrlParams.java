/*
 * Wraps the single request body string that ICodeUrlFace.requestCodeUrl receives; it starts as
 * null.
 */
package com.huawei.pay.server.payapi.iface.codeurl;

public class CodeUrlParams {
    public String requestBody;
}
