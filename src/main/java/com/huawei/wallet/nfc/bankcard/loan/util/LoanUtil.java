/*
 * Resolves which loan web page to open for a company and hands the result back through a
 * LoanCallBack. queryLoanCompanies checks connectivity. Offline, it returns an intent without a
 * URL at once. Online, it runs syncLoanCompanyItems on a pool thread, which fetches the product
 * list from the server and tags each item with a JS API permission scope by matching its URL
 * against addresses parsed from a JSON string. It then calls openWebView to build the intent.
 * companyItems and the four address fields are instance state shared by these steps, and each call
 * overwrites what the previous one left.
 */
package com.huawei.wallet.nfc.bankcard.loan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.loan.reponse.QueryLoanListResponse;
import com.huawei.wallet.nfc.bankcard.loan.request.QueryLoanListRequest;
import com.huawei.wallet.nfc.bankcard.loan.task.callback.LoanCallBack;
import com.huawei.wallet.nfc.bankcard.loan.ui.activity.LoanWebViewActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.Arrays;

public class LoanUtil
{
    public static final String DEFAULT_TIME = "2018-01-01 00:00:00";
    public static final String LOG_TAG = "LoanUtil:";
    public static final String PRODUCT_ID_PRIMARY = "48179111";
    public static final String PRODUCT_ID_SECONDARY = "48179110";
    public static final String SCOPE_CAMERA = "CAMERA";
    public static final String SCOPE_IMEI_LOCATION = "IMEI|LOCATION";
    public static final String SCOPE_IMEI_LOCATION_ALT = "CAMERA|IMEI|APPLIST|CONTACT|LOCATION";
    public static final String SCOPE_IMEI_LOCATION_FULL = "CAMERA|IMEI|APPLIST|CONTACT|LOCATION";
    public static final String SCOPE_OCR_LIVE = "CAMERA|APPLIST|CONTACT|OCR|GARRADOR";
    public static final String SOURCE_BANNER = "banner";
    public static final String SOURCE_PUSH = "push";
    /**
     * Held weakly so a pending background query does not keep the activity alive; get() may return
     * null by the time the callback runs.
     */
    public WeakReference<Activity> activityRef;
    public String fullScopeUrl;
    public LoanCallBack callback;
    public List<LoanCompanyItem> companyItems;
    public Context context;
    public String ocrLiveScopeUrl;
    public String altFullScopeUrl;
    public String locationScopeUrl;

    public LoanUtil(LoanCallBack callback, Activity activity)
    {
        this.callback = callback;
        this.context = activity.getApplicationContext();
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Reads up to four optional string entries from the JSON into the URL fields; an absent key
     * leaves that field's earlier value. Empty input returns early, and malformed JSON is only
     * logged.
     */
    public final void analyzeAddress(String addressAndWhitelist)
    {
        if (TextUtils.isEmpty(addressAndWhitelist))
        {
            LogC.info("LoanUtil:", "analyzedAddress, run, addressAndWhitelist is empty.", false);
            return;
        }
        try
        {
            JSONObject addressObject = new JSONObject(addressAndWhitelist);
            if (addressObject.has("zhaolian")) {
                this.locationScopeUrl = addressObject.getString("zhaolian");
            }
            if (addressObject.has("baidu")) {
                this.fullScopeUrl = addressObject.getString("baidu");
            }
            if (addressObject.has("suning")) {
                this.ocrLiveScopeUrl = addressObject.getString("suning");
            }
            if (addressObject.has("unipayPingan")) {
                this.altFullScopeUrl = addressObject.getString("unipayPingan");
            }
            return;
        }
        catch (JSONException e)
        {
            LogC.info("LoanUtil:", "analyzedAddress JSONException", false);
        }
    }

    /**
     * Only items with no scope yet and a non-empty URL are tagged. The checks run in a fixed order
     * and the first whitelist match wins; an item matching none keeps its empty scope.
     */
    public final void applyJsApiScopes(List<LoanCompanyItem> items)
    {
        if ((items == null) || (items.isEmpty())) {
            return;
        }
        for (LoanCompanyItem item : items)
        {
            if ((item != null) && (TextUtils.isEmpty(item.getJsApiScope())) && (!TextUtils.isEmpty(item.getUrl()))) {
                // Each test passes a single-entry list holding one parsed address, which is still
                // null if analyzeAddress never set it.
                if (UrlLoadWhiteListUtil.isUrlInWhiteList(item.getUrl(), Arrays.asList(this.ocrLiveScopeUrl), "LoanUtil:")) {
                    item.setJsApiScope("CAMERA|APPLIST|CONTACT|OCR|GARRADOR");
                } else if (UrlLoadWhiteListUtil.isUrlInWhiteList(item.getUrl(), Arrays.asList(this.fullScopeUrl), "LoanUtil:")) {
                    item.setJsApiScope("CAMERA|IMEI|APPLIST|CONTACT|LOCATION");
                } else if (UrlLoadWhiteListUtil.isUrlInWhiteList(item.getUrl(), Arrays.asList(this.locationScopeUrl), "LoanUtil:")) {
                    item.setJsApiScope("IMEI|LOCATION");
                } else if (UrlLoadWhiteListUtil.isUrlInWhiteList(item.getUrl(), Arrays.asList(this.altFullScopeUrl), "LoanUtil:")) {
                    item.setJsApiScope("CAMERA|IMEI|APPLIST|CONTACT|LOCATION");
                }
            }
        }
    }

    /**
     * Parses in the device's default time zone; a parse failure is logged and returns 0.
     */
    public final long dateStringToLong(String dateString)
    {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            long time = dateFormat.parse(dateString).getTime();
            return time;
        }
        catch (ParseException e)
        {
            LogC.info("LoanUtil:", " dateStringToLong:ParseException", false);
        }
        return 0L;
    }

    /**
     * Finds the first item whose product id equals companyId and sends an intent carrying its URL,
     * scope, reserved data, title, id and channel. With no items or no match, the callback gets a
     * bare Intent with no extras.
     */
    public final void openWebView(Context context, String companyId, String channel, String webViewTitle)
    {
        if ((this.companyItems != null) && (!this.companyItems.isEmpty())) {
            for (int i = 0; i < this.companyItems.size(); i++) {
                if (TextUtils.equals(companyId, this.companyItems.get(i).getProdId()))
                {
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("webview_title", webViewTitle);
                    intent.putExtra("webview_url", this.companyItems.get(i).getUrl());
                    intent.putExtra("permission_list", this.companyItems.get(i).getJsApiScope());
                    intent.putExtra("reserved", this.companyItems.get(i).getReserved());
                    intent.putExtra("company_id", companyId);
                    intent.putExtra("webview_channel", channel);
                    // The third-party tip is shown only on the matched path, before the intent is
                    // delivered.
                    LoanWebViewActivityUtil.showThirdPartyTipsOnUiThread(context);
                    this.callback.onIntentResult(intent, companyId, this.activityRef.get());
                    return;
                }
            }
        }
        this.callback.onIntentResult(new Intent(), companyId, this.activityRef.get());
    }

    /**
     * Carries the same title, id and channel extras as openWebView, without URL, scope or
     * reserved; runs on the calling thread, unlike the online path.
     */
    public final void showNoNetwork(String channel, String webViewTitle, String companyId)
    {
        LogC.info("LoanUtil:", "noNetwork", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setPackage(this.context.getPackageName());
        intent.putExtra("webview_title", webViewTitle);
        intent.putExtra("company_id", companyId);
        intent.putExtra("webview_channel", channel);
        this.callback.onIntentResult(intent, companyId, this.activityRef.get());
    }

    /**
     * Runs on a pool thread, so the callback reached through openWebView also fires off the main
     * thread.
     */
    public final void syncLoanCompanyItems(long time, String companyId, String channel, String webViewTitle, String addressAndWhitelist)
    {
        QueryLoanListRequest request = new QueryLoanListRequest();
        request.setTime(time);
        // The terminal defaults to the build model and is replaced by the device type when
        // PhoneDeviceUtil.needDeviceType() is true.
        request.setTerminal(Build.MODEL);
        if (PhoneDeviceUtil.needDeviceType()) {
            request.setTerminal(PhoneDeviceUtil.getDeviceType());
        }
        request.setClientVersion(String.valueOf(PackageUtil.getVersionCode(this.context)));
        QueryLoanListResponse response = new BankCardServer(this.context).sendCardRequest("loan.get.product", request, QueryLoanListResponse.class);
        if (response == null)
        {
            LogC.info("LoanUtil:", " queryFromServer response = null", false);
            // A null response becomes a failure with code -99, so the rest of the method follows
            // the same path as a server error.
            response = new QueryLoanListResponse();
            response.returnCode = -99;
        }
        LogC.info("LoanUtil:", "syncLoanCompanyItem From Server queryLoanCompanyItem response.returnCode : " + response.returnCode, false);
        if ((response.returnCode == 0) && (response.getLoanCompanyItems() != null))
        {
            LogC.info("LoanUtil:", "syncLoanCompanyItem From Server is not empty", false);
            // Addresses are parsed and scopes applied only when the code is 0 and the list exists.
            // companyItems is replaced in every case, so a failed response with no list leads
            // openWebView to send the bare intent.
            analyzeAddress(addressAndWhitelist);
            applyJsApiScopes(response.getLoanCompanyItems());
        }
        this.companyItems = response.getLoanCompanyItems();
        openWebView(this.context, companyId, channel, webViewTitle);
        LogC.info("LoanUtil:", "syncLoanCompanyItem From Server end", false);
    }

    public void queryLoanCompanies(final String companyId, final String channel, final String webViewTitle, final String addressAndWhitelist)
    {
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            ThreadPoolFactory.submit(10010, "LoanUtil:", "queryLoanDataFromServer", new WalletRunnable()
            {
                @Override
                public void run()
                {
                    // The query always starts from DEFAULT_TIME, turned by dateStringToLong into
                    // epoch milliseconds in local time.
                    long time = LoanUtil.this.dateStringToLong("2018-01-01 00:00:00");
                    LogC.info("LoanUtil:", "getLoanCompanyItem timeStamp = " + time, false);
                    LoanUtil.this.syncLoanCompanyItems(time, companyId, channel, webViewTitle, addressAndWhitelist);
                }
            });
            return;
        }
        showNoNetwork(channel, webViewTitle, companyId);
    }
}
