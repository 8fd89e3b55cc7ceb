/*
 * Acts as a pass-through screen with no UI of its own. It reads URL, title, dictionary name and
 * flags from the intent extras. If the URL is whitelisted, it appends an account parameter. It
 * then hands everything to the shared wallet web view activity and finishes at once.
 */
package com.huawei.nfc.carrera.ui.webview;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 积分兑换webview Activity
 *
 */
public class AwardsWebViewActivity extends NFCBaseActivity {
    public static final String TAG60 = AwardsWebViewActivity.class.getSimpleName();

    /**
     * Loads a JSON array of URL prefixes from the dictionary (the default is an empty string) and
     * normalizes each prefix to end in a slash. If the given URL matches a prefix, it appends
     * param1 set to SHA.b of the current account user id; otherwise it returns the URL unchanged.
     */
    public final String addAccountParamIfWhitelisted(String str) {
        String whiteListJson = GetDicUtil.getDicValue("npsUrlWhiteList", "npsWhiteListAfter001", "");
        ArrayList arrayList = new ArrayList();
        if (TextUtils.isEmpty(whiteListJson)) {
            LogC.print("NPSWhiteListManager", "get NPS url whitelist Is Null", false);
        } else {
            try {
                JSONArray jSONArray = new JSONArray(whiteListJson);
                for (int i = 0; i < jSONArray.length(); i++) {
                    String optString = jSONArray.optString(i);
                    // Normalization keeps prefix matching on whole path segments: an entry "a/b"
                    // becomes "a/b/", and an entry already ending in "/" is kept as it is.
                    if (!optString.endsWith("/")) {
                        arrayList.add(optString + "/");
                    } else {
                        arrayList.add(optString);
                    }
                }
            } catch (JSONException e) {
                LogC.warn("npsWhiteListManager", "got white list but error occured while parsing json ", true);
            }
        }
        String[] strArr2 = new String[arrayList.size()];
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            strArr2[i2] = (String) arrayList.get(i2);
        }
        if (UrlLoadWhiteListUtil.isUrlInWhiteList(str, java.util.Arrays.asList(strArr2), TAG60)) {
            String hashedUserId = SHA.b(AccountManager.getInstance().getUserId());
            // The "=" test covers the whole string. A URL ending "?x=1" gets "&param1=" plus the
            // value; one ending in a bare "?" gets "param1=" directly; one with no "?" gets
            // "?param1=".
            if (str.contains("?")) {
                if (str.contains("=")) {
                    str = str + "&param1=" + hashedUserId;
                } else {
                    str = str + "param1=" + hashedUserId;
                }
            } else {
                str = str + "?param1=" + hashedUserId;
            }
        }
        return str;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String url = "";
        String title = getString(R.string.app_name);
        String dicName = "awards";
        BaseBundle extras = new SafeIntent(getIntent()).getExtras();
        // With no extras at all, sharing stays off and going back stays on. When extras exist but
        // lack the keys, the getBoolean defaults flip this: going back becomes false and sharing
        // becomes true.
        boolean shareEnable = false;
        boolean canGoBack = true;
        boolean isShowH5Title = false;
        if (extras != null) {
            if (extras.containsKey("intent_bundle_url")) {
                url = extras.getString("intent_bundle_url");
            }
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("intent_bundle_dic_name")) {
                dicName = extras.getString("intent_bundle_dic_name");
            }
            canGoBack = extras.getBoolean("intent_bundle_can_go_back", false);
            shareEnable = extras.getBoolean("intent_bundle_is_support_share", true);
            isShowH5Title = extras.getBoolean("isShowH5Title", false);
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(addAccountParamIfWhitelisted(url));
        walletWebViewIntentData.setTitle(title);
        walletWebViewIntentData.setShareEnable(shareEnable);
        walletWebViewIntentData.setCanGoBack(canGoBack);
        walletWebViewIntentData.setShowH5Title(isShowH5Title);
        walletWebViewIntentData.setDicName(dicName);
        walletWebViewIntentData.setJsObjList(WalletWebViewActivityUtil.getJsObjList(""));
        // Finishing right after the start leaves only the wallet web view on the back stack for
        // this flow.
        WalletWebViewActivity.start(this, walletWebViewIntentData);
        finish();
    }
}
