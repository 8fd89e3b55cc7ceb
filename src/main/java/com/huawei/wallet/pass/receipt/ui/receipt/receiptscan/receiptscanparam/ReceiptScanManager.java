/*
 * Routes a scanned receipt QR code URL either to a web view activity or to a locally stored
 * receipt, fetching provider parameters first when the cached ones are incomplete. jumpToActivity
 * upgrades http to https, maps the host to type "1", "2", "3" or "", and dispatchReceiptJump
 * reuses nuoNuoInfo or baiwangInfo if they hold the required fields; otherwise
 * handleOpenScanReceipt starts a fresh query through QueryNuoNuoParamManager or
 * QueryReceiptParamManager. For type "3" an invoice id taken from the URL is first looked up in
 * local pass data, and a hit opens MineReceiptActivity instead. Each path that starts an activity
 * also finishes the host activity.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptscan.receiptscanparam;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main.MineReceiptActivity;
import com.huawei.wallet.pass.receipt.ui.receipt.util.ReceiptQrcodeUtil;
import com.huawei.wallet.pass.receipt.util.ReceiptUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReceiptScanManager {

    private final Activity activity;

    /**
     * Filled by the queryNuoNuoParams callback, possibly from the worker thread, and reused by
     * dispatchReceiptJump once isReadyForNuoNuo accepts it.
     */
    private ReceiptScanParamsInfo nuoNuoInfo;

    /**
     * Set by the getReceiptParams prefetch or created empty in handleBaiwangReceipt; its pass id
     * is overwritten on each type "3" scan.
     */
    private ReceiptScanParamsInfo baiwangInfo;

    public ReceiptScanManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Prefetch for type "3" only: the result is stored in baiwangInfo and no activity is started.
     */
    public void getReceiptParams() {
        new QueryReceiptParamManager(activity, "3").requestPassToken(new ReceiptScanParamCallBack() {
            public void notify(ReceiptScanParamsInfo paramsInfo) {
                baiwangInfo = paramsInfo;
            }
        });
    }

    /**
     * Any other type, including the "" that getReceiptServiceType returns for unknown hosts, does
     * nothing and leaves the activity open.
     */
    public void handleOpenScanReceipt(String receiptServiceType, String urlFromQrCode) {
        if ("1".equals(receiptServiceType) || "2".equals(receiptServiceType)) {
            queryNuoNuoParams(receiptServiceType, urlFromQrCode);
        } else if ("3".equals(receiptServiceType)) {
            handleBaiwangReceipt(receiptServiceType, urlFromQrCode);
        }
    }

    /**
     * Success and failure both open the web view, since QueryNuoNuoParamManager notifies in both
     * cases; the launch is posted to the UI thread because notify can arrive on the worker thread.
     */
    private void queryNuoNuoParams(String receiptServiceType, final String urlFromQrCode) {
        new QueryNuoNuoParamManager(activity, receiptServiceType).
                requestGetReceiptToken(new ReceiptScanParamCallBack() {

                    public void notify(final ReceiptScanParamsInfo paramsInfo) {
                        nuoNuoInfo = paramsInfo;
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                startWebViewActivity(urlFromQrCode, paramsInfo);
                            }
                        });
                    }
                });
    }

    /**
     * The invoice id is set on baiwangInfo before the local lookup, so a null id from a URL
     * without "/s?i=" skips straight to the server query.
     */
    private void handleBaiwangReceipt(final String receiptServiceType, final String urlFromQrCode) {
        if (baiwangInfo == null) {
            LogC.i("ReceiptScanManager", " handleReceiptScan receiptInfo is null, create new one", false);
            baiwangInfo = new ReceiptScanParamsInfo();
            baiwangInfo.setPassProviderType(receiptServiceType);
        }
        final String invoiceId = extractInvoiceId(urlFromQrCode);
        baiwangInfo.setPassId(invoiceId);

        if (openLocalReceiptIfPresent(baiwangInfo.getPassId())) {
            return;
        }
        LogC.i("ReceiptScanManager", " url has no invoiceId, start query params", false);
        // The fresh params object from this query gets the invoice id and goes to the web view,
        // but it is not stored in baiwangInfo, so a later dispatch still sees the older cached
        // object.
        new QueryReceiptParamManager(activity, receiptServiceType).
                requestPassToken(new ReceiptScanParamCallBack() {
                    public void notify(ReceiptScanParamsInfo paramsInfo) {
                        paramsInfo.setPassId(invoiceId);
                        startWebViewActivity(urlFromQrCode, paramsInfo);
                    }
                });
    }
    private String extractInvoiceId(String url) {
        if (url.contains("/s?i=")) {
            LogC.i("ReceiptScanManager", " url has invoiceId ", false);
            String invoiceId = url.substring(url.indexOf("/s?i=") + "/s?i=".length());
            int end = invoiceId.indexOf('&');
            return end >= 0 ? invoiceId.substring(0, end) : invoiceId;
        }
        LogC.i("ReceiptScanManager", " url has no invoiceId, not baiwang url form ", false);
        return null;
    }

    /**
     * Returns true only after launching MineReceiptActivity and finishing the host; an empty id, a
     * result that is not an IPassDataImpl, or one with no DB info returns false and lets the
     * caller continue.
     */
    private boolean openLocalReceiptIfPresent(String invoiceId) {
        if(TextUtils.isEmpty(invoiceId)){
            return false;
        }
        IPassData passData = new IPassManagerImpl().getPassData("hwpass.baiwang.wallet.pass.invoice", invoiceId);
        if (!(passData instanceof IPassDataImpl)) {
            LogC.i("ReceiptScanManager", "passData is not IPassDataImpl, no local record has been found ", false);
            return false;
        }
        if (((IPassDataImpl) passData).getPassDBInfo() == null) {
            return false;
        }
        LogC.i("ReceiptScanManager", "passData is not null,  local record with this invoiceId has been found ", false);
        ReceiptUtil receiptUtil = new ReceiptUtil();
        List<ReceiptMineListItem> mineListItems = new ArrayList<>();
        List<IPassData> passDataList = new ArrayList<>();
        passDataList.add((IPassDataImpl) passData);
        mineListItems.addAll(receiptUtil.changeData(activity, passDataList));
        // Takes the first converted item; if changeData returned nothing for the single pass, this
        // throws IndexOutOfBoundsException.
        ReceiptMineListItem receiptMineItem = mineListItems.get(0);
        LogC.i("ReceiptScanManager",
                "parsing data success , has ReceiptMineListItem now, opening MineReceiptActivity", false);
        Intent intent = new Intent(activity, MineReceiptActivity.class);
        intent.putExtra("receipt_mine_list_item", receiptMineItem);
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.finish();
        return true;
    }

    /**
     * The https-upgraded URL is used both for classification and as the URL finally loaded.
     */
    public void jumpToActivity(String urlFromQrCode) {
        LogC.i("ReceiptScanManager", "jumpToActivity begin", false);
        String fixHttpsUrl = secureQrCodeUrl(urlFromQrCode);
        String receiptServiceType = getReceiptServiceType(fixHttpsUrl);
        dispatchReceiptJump(receiptServiceType, fixHttpsUrl);
    }

    /**
     * Checked in order: a host of jskp.jss.com.cn or a subdomain gives "1", nnfp.jss.com.cn or a
     * subdomain gives "2", a subdomain of baiwang.com gives "3"; the bare host baiwang.com gives
     * "" because only ".baiwang.com" suffixes match.
     */
    public String getReceiptServiceType(String urlFromQrCode) {
        String receiptServiceType;
        if (isHostInDomain(urlFromQrCode, "jskp.jss.com.cn")) {
            receiptServiceType = "1";
        } else if (isHostInDomain(urlFromQrCode, "nnfp.jss.com.cn")) {
            receiptServiceType = "2";
        } else if (isBaiwangServiceType(urlFromQrCode)) {
            receiptServiceType = "3";
        } else {
            receiptServiceType = "";
        }
        LogC.i("ReceiptScanManager", "receiptServiceType is " + receiptServiceType, false);
        return receiptServiceType;
    }

    /**
     * True exactly for the hosts that getReceiptServiceType maps to "1" or "2".
     */
    public boolean isNuoNuoServiceType(String urlFromQrCode) {
        return isHostInDomain(urlFromQrCode, "jskp.jss.com.cn") || isHostInDomain(urlFromQrCode, "nnfp.jss.com.cn");
    }

    public boolean isBaiwangServiceType(String urlFromQrCode) {
        String host = getLowerCaseHost(urlFromQrCode);
        return host != null && host.endsWith(".baiwang.com");
    }

    /**
     * Matches the domain itself or a subdomain; "xjskp.jss.com.cn" does not match
     * "jskp.jss.com.cn" because the suffix test requires a leading dot.
     */
    private static boolean isHostInDomain(String url, String domain) {
        String host = getLowerCaseHost(url);
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    /**
     * A URL containing a backslash yields null, so it matches no domain and gets type "";
     * Locale.ROOT keeps locale-specific case rules from changing the comparison.
     */
    private static String getLowerCaseHost(String url) {
        if (url.indexOf('\\') >= 0) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return host == null ? null : host.toLowerCase(Locale.ROOT);
    }

    private void dispatchReceiptJump(String receiptServiceType, String urlFromQrCode) {
        // isReadyForNuoNuo returns false for any type other than "1" and "2", so this branch also
        // checks the type.
        if (isReadyForNuoNuo(nuoNuoInfo, receiptServiceType)) {
            LogC.i("ReceiptScanManager", "nuonuo already ", false);
            startWebViewActivity(urlFromQrCode, nuoNuoInfo);
        } else if ("3".equals(receiptServiceType) && isReady(baiwangInfo)) {
            LogC.i("ReceiptScanManager", "request server for baiwang param already", false);
            if (baiwangInfo == null) {
                LogC.i("ReceiptScanManager", " jumpToActivity receiptInfo is null", false);
                return;
            }
            // The cached object is reused and its pass id replaced with the id from the current
            // URL, which may be null.
            String invoiceId = extractInvoiceId(urlFromQrCode);
            baiwangInfo.setPassId(invoiceId);
            if (openLocalReceiptIfPresent(baiwangInfo.getPassId())) {
                return;
            }
            startWebViewActivity(urlFromQrCode, baiwangInfo);
        } else {
            // Reached for incomplete cached params and for type ""; the latter does nothing in
            // handleOpenScanReceipt.
            LogC.i("ReceiptScanManager", "bad param, request again", false);
            handleOpenScanReceipt(receiptServiceType, urlFromQrCode);
        }
    }

    public String secureQrCodeUrl(String urlFromQrCode) {
        if (URLUtil.isHttpUrl(urlFromQrCode)) {
            LogC.i("ReceiptScanManager", " url is not https host", false);
            urlFromQrCode = "https://" + urlFromQrCode.substring("http://".length());
            LogC.i("ReceiptScanManager", " url now is https host", false);
        }
        return urlFromQrCode;
    }

    /**
     * The whitelist is checked against the https-upgraded URL, the same form jumpToActivity loads.
     */
    public boolean isReceiptQrCode(List<String> qrCodeAddressWhiteList, String urlFromQrCode) {
        return ReceiptQrcodeUtil.isAdressInWhiteList(qrCodeAddressWhiteList, secureQrCodeUrl(urlFromQrCode));
    }

    /**
     * receiptInfo must be non-null; every caller in this class passes either a callback result or
     * a cache entry already checked as ready. It is serialized whole into the bundle, and provider
     * type "1" is the only one that disables going back.
     */
    public void startWebViewActivity(String urlFromQrCode, ReceiptScanParamsInfo receiptInfo) {
        LogC.i("ReceiptScanManager", "startWebViewActivity begin ", false);
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, MemberShipWebViewActivity.class);
        bundle.putString("intent_bundle_url", urlFromQrCode);
        bundle.putSerializable("ReceiptScanParamsInfo", receiptInfo);
        bundle.putBoolean("intent_bundle_load_by_webview", true);
        if ("1".equals(receiptInfo.getPassProviderType())) {
            bundle.putBoolean("intent_bundle_can_go_back", false);
        } else {
            bundle.putBoolean("intent_bundle_can_go_back", true);
        }
        bundle.putBoolean("intent_bundle_load_by_webview", true);
        intent.setAction("com.huawei.wallet.action_scan_receipt_qrcode");
        // The host activity is finished whether or not the start succeeds.
        try {
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivity(activity, intent);
            activity.finish();
        } catch (ActivityNotFoundException e) {
            LogC.e("ReceiptScanManager", "ActivityNotFoundException", false);
            activity.finish();
        }
    }

    /**
     * Type "1" needs a short transaction id and token, type "2" also a client id; null or empty
     * fields, or any other type, give false.
     */
    public boolean isReadyForNuoNuo(ReceiptScanParamsInfo info, String receiptServiceType) {
        boolean isReady = false;
        if ("1".equals(receiptServiceType)) {
            isReady = info != null && !TextUtils.isEmpty(info.getShortTransactionId()) && !TextUtils.isEmpty(info.getToken());
        } else if ("2".equals(receiptServiceType)) {
            isReady = info != null && !TextUtils.isEmpty(info.getShortTransactionId()) && !TextUtils.isEmpty(info.getToken()) && !TextUtils.isEmpty(info.getClientId());
        }
        LogC.i("ReceiptScanManager", "receiptServiceType = " + receiptServiceType + ",  isReadyForNuoNuo is " + isReady, false);
        return isReady;
    }

    /**
     * Both fields are set only by a getPassToken response with return code 0, so this
     * distinguishes a successful fetch from a failure-notified object.
     */
    public boolean isReady(ReceiptScanParamsInfo info) {
        if (info == null || TextUtils.isEmpty(info.getPushToken()) || TextUtils.isEmpty(info.getTransactionId())) {
            LogC.i("ReceiptScanManager", "is NOT Ready ", false);
            return false;
        }
        LogC.i("ReceiptScanManager", "isReady ", false);
        return true;
    }
}
