/*
 * Fetches URL white lists from servers, looks up a configured URL, prepares receipt scanning and
 * starts account login for the QR code flow. getDicWhiteList reads a dictionary item whose JSON
 * holds the QR code URL list and a minimum version for Fenvetix, and it updates the cached list
 * and the static Fenvetix state. getSfWhiteList fetches domains from the bank card server. Results
 * are returned and also kept in fields, so a failed dictionary query hands back the previous list.
 * Until prepareReceiptScan has run, getReceiptScanManager returns null.
 */
package com.huawei.wallet.ui.qrcode.model;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetQrcodeDomainsRequest;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanwhiteurl.ReceiptWhiteListManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The white lists are cached per instance, while the Fenvetix flag and list are static and shared by
 * every instance.
 */
public class QrcodeModelImpl implements IQrcodeModel{

    /**
     * Replaced with a new list on each getSfWhiteList call; starts as an empty list.
     */
    public List<String> sfWhiteList = new LinkedList<>();

    /**
     * Starts empty and is returned unchanged when the dictionary query fails or has no items, so
     * callers get the last good list.
     */
    public List<String> dicWhiteList = new LinkedList<>();

    /**
     * Null until prepareReceiptScan assigns it; each call replaces it with a new manager.
     */
    public ReceiptScanManager receiptScanManager;

    public final static String TAG = "QrcodeModelImpl";

    public static final String WEB_VIEW_URL_DIC_NAME = "QrcodeWebViewUrl";

    public static final String URL_ITEM_NAME = "QrcodeUrl";

    /**
     * Filled only when the dictionary says the app version is below the Fenvetix minimum;
     * otherwise it keeps its last value.
     */
    public static List<String> fenvetixWhiteList = new LinkedList<>();

    /**
     * Starts true; getDicWhiteList can only set it to false, and nothing in this class sets it
     * back to true.
     */
    public static boolean isFenvetixSupported;

    static {
        isFenvetixSupported = true;
    }

    @Override
    public ReceiptScanManager getReceiptScanManager() {
        return receiptScanManager;
    }

    @Override
    public List<String> getDicWhiteList(Context context) {
        LogC.infoWithFlag(TAG, "prepareDicWhiteList started", false);
        QueryDicsRequset requset = new QueryDicsRequset();
        requset.setDicName(WEB_VIEW_URL_DIC_NAME);
        requset.setItemName(URL_ITEM_NAME);
        // A null response or any non-zero return code counts as failure and returns the cached
        // list without touching the Fenvetix state.
        QueryDicsResponse queryDicsResponse = ServerServiceFactory.createCardServer(context, null).queryDics(requset);
        if (queryDicsResponse == null || queryDicsResponse.returnCode != 0) {
            LogC.infoWithFlag(TAG, "prepareDicWhiteList，queryDics erro", true);
            return dicWhiteList;
        }
        List<DicItem> dicItems = queryDicsResponse.getDicItems();
        if (dicItems != null && !dicItems.isEmpty()) {
            // Only the first dic item is read. Its value must be a JSON object whose qrcodeUrl and
            // fenvetixWhiteList are parsed as JSON arrays of strings.
            String qrcodeUrlDic = dicItems.get(0).getValue();
            List<String> whiteList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(qrcodeUrlDic);
                //QRCode
                String qrcodeUrl = jsonObject.getString("qrcodeUrl");
                JSONArray qrcodeUrlArray = new JSONArray(qrcodeUrl);
                for (int i = 0; i < qrcodeUrlArray.length(); i++) {
                    whiteList.add(qrcodeUrlArray.optString(i));
                }
                //Fenvetix
                int baseVersion = jsonObject.getInt("isSupportFenvetix");
                int curVersion = PackageUtil.getVersionCode(context);
                // Example: isSupportFenvetix 120 with version code 110 marks Fenvetix unsupported and
                // replaces fenvetixWhiteList. At 110 or 100, both are left as they were.
                if(baseVersion > curVersion) {
                    isFenvetixSupported = false;
                    String fenvetixWhiteListJson = jsonObject.getString("fenvetixWhiteList");
                    List<String> fenvetixWhiteListTemp = new ArrayList<>();
                    JSONArray fenvetixWhiteListArray = new JSONArray(fenvetixWhiteListJson);
                    for (int i = 0; i < fenvetixWhiteListArray.length(); i++) {
                        fenvetixWhiteListTemp.add(fenvetixWhiteListArray.optString(i));
                    }
                    fenvetixWhiteList = fenvetixWhiteListTemp;
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "Hit JSONException while prepareDicWhiteList", true);
            }
            // Assigned even after a JSONException, so the cache holds whatever URLs were parsed
            // before the failure; for example, a missing isSupportFenvetix key still keeps the
            // full qrcodeUrl list.
            dicWhiteList = whiteList;
        } else {
            LogC.infoWithFlag(TAG, "OpenQrcodeActivity prepareDicWhiteList，dicItems is null", true);
        }
        return dicWhiteList;
    }

    @Override
    public List<String> getSfWhiteList(Context context) {
        LogC.infoWithFlag(TAG, "prepareSFWhiteList started", false);
        // The response's domains list is stored as the cache and returned in one step.
        return sfWhiteList = new BankCardServer(context).getQrcodeDomains(new GetQrcodeDomainsRequest()).getDomains();
    }

    @Override
    public void getCfgUrl(Context context, QueryCfgUrlDicCallback callback) {
        LogC.infoWithFlag(TAG, "getCfgUrl started", false);
        // Looks up the url.pcpay.vmall item; the result goes to the callback instead of being
        // returned.
        CfgUrlManager.getInstance(context).queryDicItem("url.pcpay.vmall", callback);
    }


    @Override
    public void prepareReceiptScan(Activity activity, ReceiptWhiteListManager.ReceiptWhiteListCallBack callback) {
        LogC.infoWithFlag(TAG, "prepareReceiptScan started", false);
        receiptScanManager = new ReceiptScanManager(activity);
        ReceiptWhiteListManager receiptManager = new ReceiptWhiteListManager(activity);
        // The scan manager is initialized before the receipt URL white list starts loading, and
        // the caller's callback is passed to that load.
        receiptScanManager.init();
        receiptManager.loadWhiteList(callback);//load receipt url whitelst
    }
    

    @Override
    public void loginAccount(Context context, AccountLoginCallback callback) {
        // Inside a BaseActivity, login goes through the activity and the given callback is not
        // used; other contexts pass the callback to PayAccountManager.login.
        if (context instanceof BaseActivity) {
            LogC.infoWithFlag(TAG, "is implemented BaseActivity", false);
            ((BaseActivity) context).loginHwAccount(false);
        } else {
            LogC.infoWithFlag(TAG, "is not implemented BaseActivity", false);
            PayAccountManager.login(context, false, callback);
        }
    }
    
    
}
