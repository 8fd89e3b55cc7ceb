/*
 * Recognises and unpacks scanned payment code links and sends them to the server for
 * authorisation. isCodeUrlV2 strips the token query from a scanned link and compares what is left
 * against a base address plus one of three known action paths. It reads the base address from the
 * cached URL dictionary, or failing that from a system property. decodeCodeUrl uses that test to
 * pick its route: matching links are URL-decoded after the token marker, while others are
 * optionally Base58-decoded first and then cut after the marker. requestCodeUrlAuth posts the
 * string to the code-URL service, and CodeUrlCallBack turns the reply into a success or failure
 * Message on the caller's Handler.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlParams;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlResponse;
import com.huawei.pay.server.payapi.iface.codeurl.ICodeUrlFace;
import com.huawei.pay.server.payapi.impl.codeurl.CodeUrlImpl;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.Base58;
import com.huawei.wallet.utils.log.LogErrorConstant;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class CodeUrlHelper {
    public static final String TAG = "CodeUrlHelper";
    /**
     * Marker placed before the token value; its six characters are the +6 offset used when cutting
     * the token out in decodeCodeUrl.
     */
    public static final String TOKEN_PARAM = "token=";
    public static final String URL_ACTION_PATH = "/TradeServer/client/auth/url.action";
    public static final String URL_SIGN_PAY_PATH = "/TradeServer/client/auth/url4SignPay.action";
    public static final String GRAY_URL_PATH = "/TradeServer/Gray/client/auth/url.action";
    /**
     * Key of the system property used as the base address when the URL dictionary has no
     * wallet.url.code entry.
     */
    public static final String CODE_URL_V2_PROPERTY = "CODE_URL_V2";

    public static String getTag() {
        return TAG;
    }

    /**
     * 解析扫码链接，必要时先做base58解码
     */
    public static String decodeCodeUrl(boolean isBase58Encode, String encodedCodeUrl) {
        String str = null;
        String decodedCodeUrl = encodedCodeUrl;
        // Links that are not V2 take the legacy route; null or empty input also lands here,
        // because isCodeUrlV2 returns false for it.
        if (!isCodeUrlV2(encodedCodeUrl)) {
            try {
                // Base58 decoding happens only when the flag is false; with true, the input is
                // used as already-decoded text.
                if (!isBase58Encode) {
                    LogC.debugWithFlag(TAG, "CodeUrlHelper baseDecode need base58 decode.", false);
                    decodedCodeUrl = new String(Base58.decode(encodedCodeUrl), "utf-8");
                }
                // Null or empty text after decoding is returned as it is, so null stays null.
                if (TextUtils.isEmpty(decodedCodeUrl)) {
                    LogC.errorWithFlagRaw(TAG, "CodeUrlHelper baseDecode codeUrl is null.", false);
                    return decodedCodeUrl;
                }
                // The result is everything after the first token=, trimmed; for example "…?token=
                // ab12 " yields "ab12". Without the marker, the whole decoded string is returned.
                if (decodedCodeUrl.contains(TOKEN_PARAM)) {
                    str = decodedCodeUrl.substring(decodedCodeUrl.indexOf(TOKEN_PARAM) + 6);
                    if (TextUtils.isEmpty(str)) {
                        return str;
                    }
                    LogC.debugWithFlag(TAG, "CodeUrlHelper baseDecode codeUrl is not null.", false);
                    return str.trim();
                }
                LogC.errorWithFlagRaw(TAG, "CodeUrlHelper baseDecode not token.", false);
                return decodedCodeUrl;
            } catch (IllegalArgumentException e) {
                LogC.errorWithFlagRaw(TAG, "CodeUrlActivity baseDecode IllegalArgumentException exception.", false);
                return null;
            } catch (UnsupportedEncodingException e) {
                LogC.logFull(TAG, "CodeUrlHelper baseDecode case exception.", null, 907118124, LogErrorConstant.buildErrorParams("CodeUrlHelper.baseDecode", "UnsupportedEncodingException"), false, false);
                return null;
            }
        }
        // On the V2 path the token part is URL-decoded as UTF-8, so an escape such as %2B becomes
        // "+". Unlike the legacy path, a link without token= gives null.
        try {
            if (encodedCodeUrl.contains(TOKEN_PARAM)) {
                str = URLDecoder.decode(encodedCodeUrl.substring(encodedCodeUrl.indexOf(TOKEN_PARAM) + 6), "UTF-8");
                if (TextUtils.isEmpty(str)) {
                    return str;
                }
                LogC.debugWithFlag(TAG, "CodeUrlHelper URLDecode codeUrlV2 is not null.", false);
                return str.trim();
            }
            LogC.errorWithFlagRaw(TAG, "CodeUrlHelper URLDecode codeUrlV2 not token.", false);
            return null;
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(TAG, "CodeUrlHelper URLDecode codeUrlV2 UnsupportedEncodingException.", false);
            return null;
        }
    }

    /**
     * A null handler means no one can be told, so the call only logs and returns. An empty link
     * sends failWhat with the string "1" as obj. Otherwise the link becomes the request body and
     * the reply arrives through CodeUrlCallBack.
     */
    public static void requestCodeUrlAuth(String codeUrl, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.debugWithFlag(TAG, "handler is null", false);
        } else if (TextUtils.isEmpty(codeUrl)) {
            LogC.debugWithFlag(TAG, "codeUrl is empty", false);
            handler.sendMessage(handler.obtainMessage(failWhat, "1"));
        } else {
            Context context = PayCommonContext.getInstance().getContext();
            ICodeUrlFace codeUrlFace = new CodeUrlImpl();
            CodeUrlParams params = new CodeUrlParams();
            params.requestBody = codeUrl;
            codeUrlFace.requestCodeUrl(context, params, new CodeUrlCallBack(handler, successWhat, failWhat));
        }
    }

    /**
     * True only when the link, minus its query, equals the configured base address plus the action
     * path that matched.
     */
    public static boolean isCodeUrlV2(String codeUrl) {
        if (TextUtils.isEmpty(codeUrl)) {
            LogC.debugWithFlag(TAG, "isCodeUrlV2 scan result is null", false);
            return false;
        }
        String codeUrlV2WithoutProtocol;
        // Without a context the dictionary can't be read, so the link is treated as not V2.
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            LogC.info(TAG, "isCodeUrlV2 fail, context is null");
            return false;
        }
        // The dictionary entry wins and the system property is only a fallback; if both are empty,
        // no link counts as V2.
        String codeUrlV2 = CfgUrlManager.getInstance(context).queryDicItemFromSp("wallet.url.code");

        if (TextUtils.isEmpty(codeUrlV2)) {
            codeUrlV2 = WalletSystemProperties.getInstance().getProperty(CODE_URL_V2_PROPERTY, "");
            if (TextUtils.isEmpty(codeUrlV2)) {
                LogC.debugWithFlag(TAG, "isCodeUrlV2 scan result property is null", false);
                return false;
            }
        }
        codeUrlV2WithoutProtocol = codeUrlV2;

        // The character just before token= (normally ? or &) is cut along with the rest. For
        // example, base + URL_ACTION_PATH + "?token=x" becomes base + URL_ACTION_PATH, which then
        // equals the expected value. If token= is missing or sits at index 0, nothing is cut.
        if (codeUrl.contains(URL_ACTION_PATH)) {
            codeUrlV2WithoutProtocol = codeUrlV2WithoutProtocol + URL_ACTION_PATH;
            if (codeUrl.indexOf(TOKEN_PARAM) - 1 >= 0) {
                codeUrl = codeUrl.substring(0, codeUrl.indexOf(TOKEN_PARAM) - 1);
            }

        }
        // If no known path is found, the uncut link is compared with the bare base address.
        if (codeUrl.contains(URL_SIGN_PAY_PATH)) {
            codeUrlV2WithoutProtocol = codeUrlV2WithoutProtocol + URL_SIGN_PAY_PATH;
            if (codeUrl.indexOf(TOKEN_PARAM) - 1 >= 0) {
                codeUrl = codeUrl.substring(0, codeUrl.indexOf(TOKEN_PARAM) - 1);
            }

        } else if (codeUrl.contains(GRAY_URL_PATH)) {
            LogC.debugWithFlag(TAG, "isCodeUrlV2 gray", false);
            codeUrlV2WithoutProtocol = codeUrlV2WithoutProtocol + GRAY_URL_PATH;
            if (codeUrl.indexOf(TOKEN_PARAM) - 1 >= 0) {
                codeUrl = codeUrl.substring(0, codeUrl.indexOf(TOKEN_PARAM) - 1);
            }

        }

        return codeUrlV2WithoutProtocol.equals(codeUrl);
    }

    /**
     * Reply handler for requestCodeUrlAuth. It holds the Handler weakly, so the pending request
     * doesn't keep it alive, and a Handler collected before the reply simply drops the result.
     */
    public static class CodeUrlCallBack implements IRequestCallback<CodeUrlResponse> {
        public int failWhat;

        public WeakReference<Handler> handlerRef;

        public int successWhat;

        public CodeUrlCallBack(Handler handler, int successWhat, int failWhat) {
            this.handlerRef = new WeakReference<>(handler);
            this.successWhat = successWhat;
            this.failWhat = failWhat;
        }

        @Override
        public void onResult(CodeUrlResponse resultData) {
            if (this.handlerRef == null) {
                LogC.errorWithFlag(CodeUrlHelper.getTag(), "mHandlerWeakReference is null", false);
                return;
            }
            Handler handler = this.handlerRef.get();
            if (handler == null) {
                LogC.errorWithFlag(CodeUrlHelper.getTag(), "onRequestResponse handler is null", false);
            } else if (resultData != null) {
                String returnCode = resultData.getReturnCode();
                // Only "0" counts as success, and the whole response goes as obj of successWhat.
                if ("0".equals(returnCode)) {
                    handler.sendMessage(handler.obtainMessage(this.successWhat, resultData));
                    return;
                }
                // Every other code is a failure; all of them except client10005 are also logged as
                // metadata with the code and its description.
                if (!"client10005".equals(returnCode)) {
                    String errorCode = "code：" + returnCode;
                    LogC.logMetadata(CodeUrlHelper.getTag(), "Cancel fail" + errorCode, 907118138, LogErrorConstant.buildErrorParams("CodeUrlHelper.onRequestResponse", errorCode + " desc: " + resultData.getReturnDesc()), false);
                }
                LogC.debugWithFlag(CodeUrlHelper.getTag(), "codeurl process fail", false);
                handler.sendMessage(handler.obtainMessage(this.failWhat, resultData));
            } else {
                // A null response still reports failure, with a RequestResponseBase built from
                // "-1" as obj, so receivers always get an object.
                LogC.errorWithFlagRaw(CodeUrlHelper.getTag(), "Cancel callback, but result is error.", false);
                handler.sendMessage(handler.obtainMessage(this.failWhat, new RequestResponseBase("-1")));
            }
        }
    }
}
