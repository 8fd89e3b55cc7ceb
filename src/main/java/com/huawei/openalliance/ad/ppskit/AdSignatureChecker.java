/*
 * Verifies a signed JSON payload. checkAuth reads the "sig" value, removes that text from the raw
 * content, digests what remains and passes the digest and the decoded signature to verifyContent.
 * verifyContent checks the pair against the RSA public key from RSAEncryptUtil.getPublicKey3,
 * trying SHA256withRSA first and SHA256withRSA/PSS second. Every failure along the way returns
 * false instead of throwing.
 */
package com.huawei.openalliance.ad.ppskit;

import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.utils.DigestUtil;
import com.huawei.openalliance.ad.ppskit.utils.LogMasker;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求内容验签
 */
public class AdSignatureChecker {

    private static final String tag = "ApiReqAuthChecker";

    /**
     * 待验签的内容
     */
    private String content;

    public AdSignatureChecker(String content) {
        this.content = content;
    }

    /**
     * 鉴权入口，完成sig字段的验签
     */
    public boolean checkAuth() {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        // Stays null when parsing fails, so invalid JSON is rejected by the empty check below.
        String sig = null;

        try {
            JSONObject content = new JSONObject(this.content);
            sig = content.optString("sig");
        } catch (JSONException e) {
            AdLogger.warn(tag, "get ad sig JSONException");
        }

        // 如果sig为空则认为没有sig字段，验签失败
        if (TextUtils.isEmpty(sig)) {
            return false;
        }

        // 验签
        String digest = DigestUtil.digest(content.replace(sig, ""));

        boolean authResult = verifyContent(digest,
                StringUtils2.decode(sig));
        AdLogger.info(tag, "auth result:" + authResult);

        return authResult;
    }

    private boolean verifyContent(String digest, String signature) {
        boolean ret;
        if (TextUtils.isEmpty(digest) || TextUtils.isEmpty(signature)) {
            AdLogger.warn(tag, "digest or sig empty, verifyContent failed.");
            return false;
        }

        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(tag, "digest: %s, sig: %s", LogMasker.mask(digest),
                    LogMasker.mask(signature));
        }
        try {
            PublicKey publicKey = RSAEncryptUtil.getPublicKey3();
            // A false result from PKCS#1 v1.5 falls through to the PSS attempt. The Throwable
            // catch covers key loading errors and badly encoded signatures.
            ret = RSAEncryptUtil.verifySignWithAlgorithm(digest,
                    signature, "SHA256withRSA", publicKey);
            if (ret) {
                return true;
            }
            return RSAEncryptUtil.verifySignWithAlgorithm(digest,
                    signature, "SHA256withRSA/PSS", publicKey);
        } catch (Throwable e) {
            AdLogger.error(tag, "verifyContent error: %s", e.getClass().getSimpleName());
            return false;
        }
    }
}
