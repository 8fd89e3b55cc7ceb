/*
 * Keeps the server's public key information in one volatile static field, backed by a JSON copy
 * saved under "server_pub_key" through SpManager2. getPublicKey loads the saved copy when memory
 * holds no key. It answers the caller at once when the key is valid, and also starts a background
 * refresh when the key has expired. An invalid or absent key is fetched through GrsManager2 with
 * the caller's callback, so the caller waits for the server. savePublicKey refills the field from
 * a server response and persists it.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.petalpay.checkout.network.security.PublicKeyInfo;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.getpubkey.resp.GetPubKeyResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RSA公钥管理类 <br>
 */
public final class PublicKeyManager2 {
    /**
     * 缓存的公钥信息。
     * 缓存未生效或过期，则不可用，需要重新获取。
     * + 如果公钥过期或未获取，需要请求中心获取。
     * + 如果不过期，直接返回获取成功。
     */
    public static volatile PublicKeyInfo publicKeyInfo = new PublicKeyInfo();

    public static final class SingletonHolder {
        public static final PublicKeyManager2 INSTANCE = new PublicKeyManager2();
    }

    /**
     * Stamps generateDate with the save time. The null check is needed because getPublicKey can
     * set the field to null when nothing usable is saved.
     */
    public final void savePublicKey(Context context, GetPubKeyResponse response) {
        if (publicKeyInfo == null) {
            publicKeyInfo = new PublicKeyInfo();
        }
        publicKeyInfo.setPublicKey(response.getPublicKey());
        publicKeyInfo.setSecretType(response.getSecretType());
        publicKeyInfo.setKeyIndex(response.getKeyIndex());
        publicKeyInfo.setGenerateDate(System.currentTimeMillis());
        Gson gson = new Gson();
        String value = gson.toJson(publicKeyInfo);
        // 保存公钥信息到缓存中
        SpManager2.getInstance(context).putString("server_pub_key", value);
    }

    /**
     * 获取公钥，此处内存中缓存未生效或过期则需要重新获取。
     * + 如果公钥过期或未获取，需要请求中心获取。
     * + 如果不过期，直接返回获取成功。
     *
     * @param context          上下文
     * @param responseCallback 响应回调
     */
    public final void getPublicKey(Context context, ResponseCallback responseCallback) {
        if (publicKeyInfo == null || TextUtils.isEmpty(publicKeyInfo.getPublicKey())) {
            PetalPayLogger.logWithTag("s4", "get pubKey from SP", false);
            publicKeyInfo = getRsaCacheData(context);
        }

        PublicKeyInfo keyInfo = publicKeyInfo;
        if (keyInfo != null && keyInfo.isValid()) {
            // Success carries a null payload. A valid but expired key is still used right away,
            // while the refresh runs with its own callback rather than the caller's.
            responseCallback.onSuccess(null);
            if (keyInfo.isExpired()) {
                PetalPayLogger.logWithTag("s4", "getPublicKey, publicKeyInfo has expired.", false);
                PublicKeyRefreshCallback publicKeyRefreshCallback = new PublicKeyRefreshCallback(context);
                GrsManager2.InstanceHolder.INSTANCE.queryGrsUrls(context,
                        new GrsUrlCallback(context, publicKeyRefreshCallback));
            }
        } else {
            PetalPayLogger.logWithTag("s4", "publicKeyInfo is invalid, need obtain PubKey from server", false);
            GrsManager2.InstanceHolder.INSTANCE.queryGrsUrls(context, new GrsUrlCallback(context, responseCallback));
        }
    }

    /**
     * Returns null for an empty or malformed saved string. Missing fields come back as optString's
     * empty string or as 0 from optInt and optLong.
     */
    private PublicKeyInfo getRsaCacheData(Context context) {
        String rsaCache = SpManager2.getInstance(context).getString("server_pub_key", "");
        if (TextUtils.isEmpty(rsaCache)) {
            return null;
        }
        PublicKeyInfo mPublicKeyInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(rsaCache);
            mPublicKeyInfo = new PublicKeyInfo();
            mPublicKeyInfo.setPublicKey(jsonObject.optString("publicKey"));
            mPublicKeyInfo.setKeyIndex(jsonObject.optInt("keyIndex"));
            mPublicKeyInfo.setSecretType(jsonObject.optString("secretType"));
            mPublicKeyInfo.setGenerateDate(jsonObject.optLong("generateDate"));
        } catch (JSONException jsonException) {
            PetalPayLogger.logDebug("RsaPublicKeyManager, parserRsaCacheData JSONException");
        } catch (Exception e) {
            PetalPayLogger.logDebug("RsaPublicKeyManager, parserRsaCacheData Exception");
        }
        return mPublicKeyInfo;
    }
}
