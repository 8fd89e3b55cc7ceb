/*
 * Bridges the eID page as hiWalletEidSignAPI: two calls open wallet deep links to fetch a QR code
 * or sign, one reads the shared sign result and two delegate to the eID route API. The class
 * declares no constructor, so the activity used for launching comes from setWebViewAndActivity.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.huawei.nfc.carrera.logic.Eid.EidRouteService;
import com.huawei.nfc.carrera.logic.Eid.EidStateManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class EidSignJavaScriptInterface extends BaseJSInterface {
    private static final long serialVersionUID = -4031173965520641274L;

    @Override
    public String getJSInterfaceName() {
        return "hiWalletEidSignAPI";
    }

    @JavascriptInterface
    public void reqEidQRCode(String eidCode) {
        // Resetting the shared sign code to 0 first means getSignResult reports 0 until a new
        // result is stored.
        EidStateManager.signResult.setSignCode(0);
        // Uri.encode keeps the code from breaking the query or adding parameters.
        Uri uri = Uri.parse("wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.action.geteidcode&request="
                + Uri.encode(eidCode));
        SafeStartActivityUtil.startActivityPlain(getAttachedActivity(), new Intent(Intent.ACTION_VIEW, uri));
    }

    @JavascriptInterface
    public void reqEidSign(String eidSign) {
        Uri uri = Uri.parse("wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.action.eidsign&sign="
                + Uri.encode(eidSign));
        SafeStartActivityUtil.startActivityPlain(getAttachedActivity(), new Intent(Intent.ACTION_VIEW, uri));
    }

    @JavascriptInterface
    public int getSignResult() {
        return EidStateManager.signResult.getSignCode();
    }

    @JavascriptInterface
    public int createeID() {
        return EidRouteService.getEidRouteApi(getApplication()).createeID();
    }

    @JavascriptInterface
    public int eidAvailable() {
        return EidRouteService.getEidRouteApi(getApplication()).eidAvailable();
    }
}
