/*
 * Builds a WeChat open SDK request that launches the mini program named by userName, optionally
 * adds a query string to its path, and sends it through an API object created with the app id from
 * ShareUtil. urlDecode supplies the decoded query when the caller says extraData arrives
 * URL-encoded.
 */
package com.huawei.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MiniProgramUtil {

    public static final String logTag = MiniProgramUtil.class.getSimpleName();

    public static void jumpWXMiniProgram(Context context, String userName, String path, String extraData,
                                         boolean isEncodeParam) {
        String extraDataStr = null;

        if (context == null) {
            LogC.error(logTag, "jumpWXMiniProgram : context is null");
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            LogC.error(logTag, "jumpWXMiniProgram : userName is null");
            return;
        }
        // The query is added only when both path and extraData are non-empty. For example, path
        // "pages/index" with extraData "a=1" gives "pages/index?a=1", while an empty path is sent
        // unchanged.
        if (!(TextUtils.isEmpty(path) || TextUtils.isEmpty(extraData))) {
            LogC.info(logTag, "jumpWXMiniProgram parse param");
            if (isEncodeParam) {
                extraDataStr = urlDecode(extraData);
                path += "?";
                path += extraDataStr;
            } else {
                path += "?";
                path += extraData;
            }
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, ShareUtil.getWechatAppId(context));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = 0;
        wxApi.sendReq(req);
    }

    /**
     * Decodes with UTF-8 URL rules, so "a%3D1%26b%3D2" becomes "a=1&b=2". Null or empty input
     * returns "" instead of throwing.
     */
    public static String urlDecode(String param) {
        String result = "";
        try {
            if (TextUtils.isEmpty(param)) {
                LogC.error(logTag, "urlDecoded param is null");
                result = "";
            } else {
                result = URLDecoder.decode(param, "UTF-8");
            }
        } catch (UnsupportedEncodingException ex) {
            LogC.error(logTag, "urlDecoded param exception");
        }
        return result;
    }
}
