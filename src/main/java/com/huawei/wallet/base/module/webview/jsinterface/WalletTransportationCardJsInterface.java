/*
 * Lets a whitelisted page request data for a transportation card through the JavaScript name
 * WalletTransportationCardJsInterface. getTransportationCardData resolves the card id, falling
 * back to the static defaultCardId set through setDefaultCardId, then validates its inputs and the
 * page's access. It looks up the card's issuer in WalletCardInfoDBManager and forwards issuer,
 * card, page URL and command to the card manager obtained from Router.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class WalletTransportationCardJsInterface extends BaseJSInterface {
    private static final long serialVersionUID = -2062917859621511905L;
    /**
     * Shared by every instance in the process; whatever setDefaultCardId stored last is used by
     * any page that omits its card id.
     */
    public static String defaultCardId;

    public WalletTransportationCardJsInterface() {
    }
    public WalletTransportationCardJsInterface(Activity context, WebView webView) {
        super(context, webView);
    }
    @Override
    public String getJSInterfaceName() {
        return "WalletTransportationCardJsInterface";
    }

    @JavascriptInterface
    public String getTransportationCardData(String cardId, String jsonCmd) {
        // Example: a page calling with "undefined" while defaultCardId is "C1" is served for card
        // "C1"; if defaultCardId is also null or empty, the next check returns "invalid param".
        if (TextUtils.isEmpty(cardId) || "undefined".equals(cardId)) {
            cardId = defaultCardId;
        }
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(jsonCmd)) {
            Log.e("TransportationCardJs", "invalid param");
            return "invalid param";
        }
        // Parameters are checked before access, so a refused page that also sends bad parameters
        // sees "invalid param" rather than the whitelist message.
        if (!JSWhiteListUtil.hasTransportationCardDataAccess(getUrl())) {
            Log.e("TransportationCardJs", "invalid access, plean add this url to js access whitelist");
            return "invalid access, plean add this url to js access whitelist";
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(cardId);
        // A card with no issuer record is still forwarded, with an empty issuer id.
        String issuerId = "";
        if (issuerInfoItem != null) {
            issuerId = issuerInfoItem.getIssuerId();
        }
        return Router.getTransportationCardManager(BaseCommonContext.getContext())
            .getTransportationCardData(issuerId, cardId, "", getUrl(), jsonCmd);
    }

    public static String getDefaultCardId() {
        return defaultCardId;
    }

    public static void setDefaultCardId(String cardId) {
        defaultCardId = cardId;
    }
}
