/*
 * Routes a scanned receipt QR code URL to the right screen. jumpToActivity rewrites http to https
 * and maps the host to a service type: "1" or "2" for the two jss.com.cn hosts, "3" for
 * baiwang.com, and "" for any other host. It then either reuses cached parameters or requests new
 * ones. Type "3" first looks for a locally stored invoice pass with the id from the URL and, if
 * one is found, opens it in MineReceiptActivity. Otherwise the web view activity is opened with
 * the URL and the parameters. Both paths finish the hosting activity. init prefetches type "3"
 * parameters into baiwangInfo so that a later scan can skip that request.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.MineReceiptActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.util.ReceiptQrcodeUtil;
import com.huawei.wallet.pass.ticket.receipt.util.ReceiptUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReceiptScanManager {
    private static final String TAG = "ReceiptScanManager";

    /**
     * Serves as the context for the queries, starts the next activities, and is finished once one
     * of them has been launched.
     */
    private final Activity activityRef;

    /**
     * Filled by queryBaiwangParams, even with an incomplete result. It is only reused when
     * isInfoReady accepts it, and its passId is overwritten on every scan.
     */
    private ReceiptScanParamsInfo baiwangInfo;

    /**
     * Holds the last result of requestNuonuoParams, which may be null or incomplete.
     * isReadyForNuoNuo decides whether it can be reused.
     */
    private ReceiptScanParamsInfo nuonuoInfo;

    public ReceiptScanManager(Activity activityRef) {
        this.activityRef = activityRef;
    }

    public void jumpToActivity(String url) {
        LogC.infoWithFlag(TAG, "jumpToActivity begin", false);

        String tempUrl = normalizeUrl(url);
        String receiptServiceType = resolveReceiptServiceType(tempUrl);
        jumpWithParams(receiptServiceType, tempUrl);
    }

    // 已有参数时直接打开，否则重新请求参数
    private void jumpWithParams(String receiptServiceType, String url) {
        // isReadyForNuoNuo returns false for any type other than "1" and "2", so this branch only
        // serves those two types.
        if (isReadyForNuoNuo(nuonuoInfo, receiptServiceType)) {
            LogC.infoWithFlag(TAG, "nuonuo already ", false);
            startWebViewActivity(url, nuonuoInfo);
        } else if ("3".equals(receiptServiceType) && isInfoReady(baiwangInfo)) {
            LogC.infoWithFlag(TAG, "request server for baiwang param already", false);
            if (baiwangInfo == null) {
                LogC.infoWithFlag(TAG, " jumpToActivity receiptInfo is null", false);
                return;
            }
            // The cached object is shared between scans, so this scan's invoice id replaces the
            // one from the previous scan.
            baiwangInfo.setPassId(extractInvoiceId(url));
            // If a local pass is found, openLocalReceiptIfExists has already opened it and
            // finished the activity, so the web view must not also be started.
            if (!openLocalReceiptIfExists(baiwangInfo.getPassId())) {
                startWebViewActivity(url, baiwangInfo);
            }
        } else {
            LogC.infoWithFlag(TAG, "bad param, request again", false);
            // For an unknown host the type is "", and dispatchRequest matches no branch, so
            // nothing is opened and the activity stays open.
            dispatchRequest(receiptServiceType, url);
        }
    }

    public String resolveReceiptServiceType(String url) {
        String receiptServiceType = "";
        if (isHostOf(url, "jskp.jss.com.cn")) {
            receiptServiceType = "1";
        } else if (isHostOf(url, "nnfp.jss.com.cn")) {
            receiptServiceType = "2";
        } else if (isBaiwangUrl(url)) {
            receiptServiceType = "3";
        }

        LogC.infoWithFlag(TAG, "receiptServiceType is " + receiptServiceType, false);
        return receiptServiceType;
    }

    public String normalizeUrl(String url) {
        String tempUrl = url;
        if (URLUtil.isHttpUrl(url)) {
            LogC.infoWithFlag(TAG, " url is not https host", false);
            tempUrl = "https://" + url.substring("http://".length());
            LogC.infoWithFlag(TAG, " url now is https host", false);
        }
        return tempUrl;
    }

    public void dispatchRequest(String receiptServiceType, String url) {
        if ("1".equals(receiptServiceType) || "2".equals(receiptServiceType)) {
            requestNuonuoParams(receiptServiceType, url);
        } else if ("3".equals(receiptServiceType)) {
            handleBaiwangScan(receiptServiceType, url);
        }
    }

    /**
     * Each request uses a new query manager. The result is cached and the web view is opened even
     * when the result is null or incomplete.
     */
    private void requestNuonuoParams(String receiptServiceType, String url) {
        QueryNuoNuoParamManager queryNuoNuoParamManager = new QueryNuoNuoParamManager(
                activityRef, receiptServiceType);
        queryNuoNuoParamManager.queryNuoNuoParams(new ReceiptScanParamCallBack() {
            @Override
            public void onParamsReceived(ReceiptScanParamsInfo receiptScanParamsInfo) {
                nuonuoInfo = receiptScanParamsInfo;
                // Posted to the activity's UI thread rather than run on the thread that delivers
                // the callback.
                activityRef.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startWebViewActivity(url, receiptScanParamsInfo);
                    }
                });
            }
        });
    }

    private void handleBaiwangScan(String receiptServiceType, String url) {
        // Creates the object when the init prefetch has not delivered one yet, so that the passId
        // can still be set for the local lookup.
        if (baiwangInfo == null) {
            LogC.infoWithFlag(TAG, " handleReceiptScan receiptInfo is null, create new one", false);
            baiwangInfo = new ReceiptScanParamsInfo();
            baiwangInfo.setServiceType(receiptServiceType);
        }

        String invoiceId = extractInvoiceId(url);
        baiwangInfo.setPassId(invoiceId);

        boolean updateFlag = openLocalReceiptIfExists(baiwangInfo.getPassId());

        if (!updateFlag) {
            LogC.infoWithFlag(TAG, " url has no invoiceId, start query params", false);
            // The newly fetched info is only used for this launch, so baiwangInfo keeps the
            // prefetched object for later scans.
            QueryReceiptParamManager queryReceiptParamManager = new QueryReceiptParamManager(
                    activityRef, receiptServiceType);
            queryReceiptParamManager.queryReceiptParams(new ReceiptScanParamCallBack() {
                @Override
                public void onParamsReceived(ReceiptScanParamsInfo receiptScanParamsInfo) {
                    // The fetched info has no invoice id, so this scan's id is copied in.
                    receiptScanParamsInfo.setPassId(invoiceId);
                    startWebViewActivity(url, receiptScanParamsInfo);
                }
            });
        }
    }

    /**
     * Returns true only after MineReceiptActivity has been started and this activity finished. A
     * null or empty id returns false without any lookup.
     */
    private boolean openLocalReceiptIfExists(String passId) {
        if (TextUtils.isEmpty(passId)) {
            return false;
        }

        IPassData passData = new IPassManagerImpl().findPassData("hwpass.baiwang.wallet.pass.invoice", passId);
        // The lookup counts as a hit only if it yields an IPassDataImpl whose database info is
        // present.
        if (!(passData instanceof IPassDataImpl)) {
            LogC.infoWithFlag(TAG, "passData is not IPassDataImpl, no local record has been found ", false);
            return false;
        }

        IPassDataImpl iPassData = (IPassDataImpl) passData;
        if (iPassData.getPassDBInfo() == null) {
            return false;
        }

        LogC.infoWithFlag(TAG, "passData is not null,  local record with this invoiceId has been found ", false);
        ReceiptUtil receiptUtil = new ReceiptUtil();
        List<ReceiptMineListItem> mReceiptMineList = new ArrayList<>();
        List<IPassData> passDatas = new ArrayList<>();
        passDatas.add(iPassData);
        // The single pass is converted by ReceiptUtil, and the first resulting item is passed as
        // the "receipt_mine_list_item" extra.
        mReceiptMineList.addAll(receiptUtil.toReceiptItems(activityRef, passDatas));
        ReceiptMineListItem item = mReceiptMineList.get(0);
        LogC.infoWithFlag(TAG, "parsing data success , has ReceiptMineListItem now, opening MineReceiptActivity", false);
        Intent intent = new Intent(activityRef, MineReceiptActivity.class);
        intent.putExtra("receipt_mine_list_item", item);
        SafeStartActivityUtil.startActivityPlain(activityRef, intent);

        activityRef.finish();
        return true;
    }

    /**
     * Takes the text after the first "/s?i=" up to the next '&'. For example, ".../s?i=AB12&t=3"
     * gives "AB12", ".../s?i=AB12" gives "AB12", and a URL without the marker gives null.
     */
    private String extractInvoiceId(String url) {
        String invoiceId = null;
        if (url.contains("/s?i=")) {
            LogC.infoWithFlag(TAG, " url has invoiceId ", false);
            invoiceId = url.substring(url.indexOf("/s?i=") + "/s?i=".length());
            int end = invoiceId.indexOf('&');
            invoiceId = end >= 0 ? invoiceId.substring(0, end) : invoiceId;
        } else {
            LogC.infoWithFlag(TAG, " url has no invoiceId, not baiwang url form ", false);
        }
        return invoiceId;
    }

    /**
     * The intent carries the URL and the params under fixed keys. Going back is disabled only for
     * service type "1", so a null paramsInfo allows it.
     */
    public void startWebViewActivity(String url, ReceiptScanParamsInfo paramsInfo) {
        LogC.infoWithFlag(TAG, "startWebViewActivity begin ", false);

        Bundle bundle = new Bundle();
        Intent tpIntent = new Intent(activityRef, MemberShipWebViewActivity.class);
        bundle.putString("intent_bundle_url", url);
        bundle.putSerializable("ReceiptScanParamsInfo", paramsInfo);
        bundle.putBoolean("intent_bundle_load_by_webview", true);

        if (paramsInfo != null && ("1").equals(paramsInfo.getServiceType())) {
            bundle.putBoolean("intent_bundle_can_go_back", false);
        } else {
            bundle.putBoolean("intent_bundle_can_go_back", true);
        }

        bundle.putBoolean("intent_bundle_load_by_webview", true);
        tpIntent.setAction("com.huawei.wallet.action_scan_receipt_qrcode");
        try {
            tpIntent.putExtras(bundle);
            SafeStartActivityUtil.startActivityPlain(activityRef, tpIntent);
            // The activity is finished whether or not the start succeeds, so a missing web view
            // activity still closes the scan screen.
            activityRef.finish();
        } catch (ActivityNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "ActivityNotFoundException", false);
            activityRef.finish();
        }
    }

    /**
     * The normalized https form of the URL is checked, so an http URL is matched as if it were
     * https.
     */
    public boolean isUrlInWhiteList(List<String> pkgNames, String url) {
        if (!ReceiptQrcodeUtil.isAddressInWhiteList(pkgNames, normalizeUrl(url))) {
            return false;
        }
        return true;
    }

    /**
     * A result counts as ready only when both the token and the transaction id are non-empty.
     * QueryReceiptParamManager sets these only on return code 0.
     */
    public boolean isInfoReady(ReceiptScanParamsInfo paramsInfo) {
        boolean isReady = true;
        if (paramsInfo == null || TextUtils.isEmpty(paramsInfo.getToken())
                || TextUtils.isEmpty(paramsInfo.getTransactionId())) {
            isReady = false;
        }

        LogC.infoWithFlag(TAG, isReady ? "isReady " : "is NOT Ready ", false);
        return isReady;
    }

    /**
     * Type "1" needs a source key and a source id. Type "2" also needs a source name. Any other
     * type is never ready.
     */
    public boolean isReadyForNuoNuo(ReceiptScanParamsInfo paramsInfo, String receiptServiceType) {
        boolean isNuoNuoReady = true;

        if ("1".equals(receiptServiceType)) {
            if (paramsInfo == null || TextUtils.isEmpty(paramsInfo.getSourceKey())
                    || TextUtils.isEmpty(paramsInfo.getSourceId())) {
                isNuoNuoReady = false;
            }
        } else if ("2".equals(receiptServiceType)) {
            if (paramsInfo == null || TextUtils.isEmpty(paramsInfo.getSourceKey())
                    || TextUtils.isEmpty(paramsInfo.getSourceId())
                    || TextUtils.isEmpty(paramsInfo.getSourceName())) {
                isNuoNuoReady = false;
            }
        } else {
            isNuoNuoReady = false;
        }

        LogC.infoWithFlag(TAG, "receiptServiceType = " + receiptServiceType + ",  isReadyForNuoNuo is " + isNuoNuoReady, false);
        return isNuoNuoReady;
    }

    public boolean isJssUrl(String url) {
        boolean isJssUrl = isHostOf(url, "jskp.jss.com.cn") || isHostOf(url, "nnfp.jss.com.cn");
        return isJssUrl;
    }

    public boolean isBaiwangUrl(String url) {
        boolean isBaiwangUrl = isHostOf(url, "baiwang.com");
        return isBaiwangUrl;
    }

    /**
     * A URL that cannot be parsed or has no host gives false. The host is compared in lower case
     * and must equal the domain or end with "." plus the domain, so "xbaiwang.com" does not match
     * "baiwang.com".
     */
    private static boolean isHostOf(String url, String domain) {
        String host;
        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Prefetches the type "3" parameters so that a later scan can use the cached branch in
     * jumpWithParams.
     */
    public void init() {
        queryBaiwangParams();
    }

    public void queryBaiwangParams() {
        new QueryReceiptParamManager(activityRef, "3")
                .queryReceiptParams(new ReceiptScanParamCallBack() {
                    @Override
                    public void onParamsReceived(ReceiptScanParamsInfo paramsInfo) {
                        // Stored even when the token fetch failed; isInfoReady later rejects such
                        // a result.
                        baiwangInfo = paramsInfo;
                    }
                });
    }

}
