/*
 * Lets whitelisted web pages store and read values through H5DataManager, with every entry tied to
 * the current account's user id. Both bridge methods first check the attached view's URL with
 * JSWhiteListUtil.hasSaveAndGetEncryptDataAccess. A read runs on the calling thread, while a write
 * is handed to ThreadPoolFactory. Every non-empty key is given the h5_common_ prefix, so a read
 * and a write of the same name reach the same entry.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.module.webview.util.H5DataManager;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.Serializable;

/**
 * WalletEncryptDataJSInterface
 *
 * Supply API to save data to Wallet Data with encrypts
 */

public class WalletEncryptDataJSInterface extends BaseJSInterface implements Serializable {
    private static final long serialVersionUID = -2818298942183462022L;

    public static final String TAG = "WalletEncryptDataJSInterface";

    @Override
    public String getJSInterfaceName() {
        return "walletEncryptDataJSInterface";
    }

    /**
     * Can also be called from native code, where no whitelist check applies. The prefix is added
     * only when it is missing, so "token" and "h5_common_token" map to the same stored key. A null
     * or empty key is passed through unchanged.
     */
    public static void saveEncryptedData(String key, String value) {
        String encryptKey = key;
        if (!TextUtils.isEmpty(key) && !key.startsWith("h5_common_")) {
            encryptKey = "h5_common_" + key;
        }
        H5DataManager dataManager = H5DataManager.getInstance(BaseCommonContext.getContext());
        dataManager.saveData(AccountManager.getInstance().getUserId(), encryptKey, value);
    }

    @JavascriptInterface
    public String getEncryptData(String key) {
        LogC.trace(TAG, "getEncryptData ", false);
        // A page that is not on the whitelist gets a fixed message string back instead of data, so
        // a caller cannot tell it from a stored value by type alone.
        String exclusiveSecretKey = JSWhiteListUtil.getWebViewUrl(getAttachedWebView());
        boolean isIncludeInnerUrls = JSWhiteListUtil.hasSaveAndGetEncryptDataAccess(exclusiveSecretKey);
        if (!isIncludeInnerUrls) {
            LogC.warn(TAG, "getEncryptData no permission ", false);
            return "invalid access, plean add this url to js access whitelist";
        }
        String encryptKey = key;
        // Uses the same normalization as saveEncryptedData, so a value saved as "x" is read back
        // under "h5_common_x".
        if (!TextUtils.isEmpty(key) && !key.startsWith("h5_common_")) {
            encryptKey = "h5_common_" + key;
        }
        H5DataManager dataManager = H5DataManager.getInstance(BaseCommonContext.getContext());
        String retData = dataManager.getData(AccountManager.getInstance().getUserId(), encryptKey);
        LogC.trace(TAG, "getEncryptData end", false);
        return retData;
    }

    @JavascriptInterface
    public void saveAndEncryptData(final String key, final String content) {
        LogC.trace(TAG, "saveAndEncryptData key", false);
        String exclusiveSecretKey = JSWhiteListUtil.getWebViewUrl(getAttachedWebView());
        boolean isIncludeInnerUrls = JSWhiteListUtil.hasSaveAndGetEncryptDataAccess(exclusiveSecretKey);
        if (!isIncludeInnerUrls) {
            LogC.warn(TAG, "saveAndEncryptData no permission ", false);
            return;
        }
        // The page gets no result or completion signal for the write. A getEncryptData call made
        // right after this may therefore run before the value is stored.
        ThreadPoolFactory.execute(10020, TAG, "saveData", new Runnable() {
            @Override
            public void run() {
                saveEncryptedData(key, content);
            }
        });
    }

}
