package com.huawei.wallet.nfc.bankcard.loan.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.loan.reponse.QueryLoanListResponse;
import com.huawei.wallet.nfc.bankcard.loan.request.QueryLoanListRequest;
import com.huawei.wallet.nfc.bankcard.loan.task.callback.LoanListCallBack;
import com.huawei.wallet.nfc.bankcard.loan.task.callback.MoreProductCallBack;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贷款列表数据获取
 */
public class LoanListDataUtil {
    public static final String TAG = "LoanListDataUtil:";

    public static final String SCOPE_CAMERA_APPLIST_CONTACT = "CAMERA|APPLIST|CONTACT";

    public static final String SCOPE_ALL = "CAMERA|IMEI|APPLIST|CONTACT|LOCATION";

    public static final String SCOPE_IMEI_LOCATION = "IMEI|LOCATION";

    public static final String DEFAULT_START_TIME = "2018-01-01 00:00:00";

    public Context context;

    /**
     * Only the first constructor sets this. The second leaves it true.
     */
    public Boolean filterEnabled = true;

    public LoanListCallBack callBack;

    public MoreProductCallBack moreProductCallBack;

    public QueryLoanListResponse response;

    public LoanListDataUtil(Context context, LoanListCallBack callBack, boolean filterEnabled) {
        this.context = context;
        this.callBack = callBack;
        this.filterEnabled = filterEnabled;
    }

    public LoanListDataUtil(Context context, LoanListCallBack callBack, MoreProductCallBack moreProductCallBack) {
        this.context = context;
        this.callBack = callBack;
        this.moreProductCallBack = moreProductCallBack;
    }

    /**
     * Each item is checked against the lists in parameter order, and the first match decides its
     * scope.
     */
    public final void applyJsApiScopes(List<LoanCompanyItem> items, String whiteListZhaolian, String whiteListBaidu,
                                  String whiteListSuning) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (LoanCompanyItem item : items) {
            applyJsApiScopesForItem(item, whiteListZhaolian, whiteListBaidu, whiteListSuning);
        }
    }

    private void applyJsApiScopesForItem(LoanCompanyItem item, String whiteListZhaolian, String whiteListBaidu,
                                         String whiteListSuning) {
        if (item == null) {
            return;
        }
        // A scope sent by the server is kept, and an item without a URL has nothing to match.
        if (!TextUtils.isEmpty(item.getJsApiScope()) || TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        boolean inZhaolian = UrlLoadWhiteListUtil.checkUrlInWhiteList(item.getUrl(),
            new String[] {
                whiteListZhaolian
            }, TAG);
        if (inZhaolian) {
            item.setJsApiScope(SCOPE_CAMERA_APPLIST_CONTACT);
            return;
        }
        boolean inBaidu = UrlLoadWhiteListUtil.checkUrlInWhiteList(item.getUrl(),
            new String[] {
                whiteListBaidu
            }, TAG);
        if (inBaidu) {
            item.setJsApiScope(SCOPE_ALL);
            return;
        }
        boolean inSuning = UrlLoadWhiteListUtil.checkUrlInWhiteList(item.getUrl(),
            new String[] {
                whiteListSuning
            }, TAG);
        if (inSuning) {
            item.setJsApiScope(SCOPE_IMEI_LOCATION);
        }
    }

    /**
     * Returns 0 when parsing fails. Parsing uses the device time zone, e.g. DEFAULT_START_TIME
     * gives 1514736000000 at UTC+8.
     */
    public final Long parseTimeToMillis(String dataString) {
        long longTimeStamp = 0L;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            longTimeStamp = simpleDateFormat.parse(dataString).getTime();
        } catch (ParseException e) {
            LogC.infoWithFlag(TAG, " dateStringToLong:ParseException:", false);
        }
        return longTimeStamp;
    }

    /**
     * 回调查询结果
     */
    public final void handleServerResult(int errorCode, List<LoanCompanyItem> loanCompanyItems) {
        Map<String, String> errorMap = new HashMap<String, String>();
        // -99 is also set locally when the server returns no response.
        if (errorCode == -99) {
            errorMap.put("fail_reason", "RESPONSE_CODE_OTHER_ERRORS:-99");
            LogC.logFull(TAG, "RESPONSE_CODE_OTHER_ERRORS:-99", null, 907125826, errorMap, false, false);
        } else if (errorCode == -4) {
            errorMap.put("fail_reason", "refreshLocalLoanCompanyItem queryLoanCompanyItem server overload 503");
            LogC.logFull(TAG, "refreshLocalLoanCompanyItem queryLoanCompanyItem server overload 503",
                    null, 907125826, errorMap, false, false);
        } else if (errorCode == -2
            || errorCode == -1) {
            errorMap.put("fail_reason", "refreshLocalLoanCompanyItem queryLoanCompanyItem fail, errorCode : "
                + errorCode);
            LogC.logFull(TAG, "refreshLocalLoanCompanyItem queryLoanCompanyItem fail, errorCode : " + errorCode, null,
                907125827, errorMap, false, false);
            // -1 and -2 both reach the callback as -1. -4 and -99 pass through unchanged.
            errorCode = -1;
        }
        List<LoanCompanyItem> items = filterValidItems(loanCompanyItems);

        if (callBack != null) {
            // With filtering off, the callback gets the raw server list, which may be null.
            callBack.onLoanListLoaded(errorCode, filterEnabled ? items : loanCompanyItems);
        }
        LogC.infoWithFlag(TAG, "syncLoanCompanyItem From Server returnCode " + errorCode, false);
    }

    public final void requestFromServer() {
        // The server call blocks, so it runs on a pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "getDataFromServer-LoanList", () -> queryLoanListFromServer());
    }

    public void getLoanCompanyItems() {
        if (NetworkUtil.isNetworkConnected(context)) {
            LogC.infoWithFlag(TAG, "getLoanCompanyItem is start", false);
            requestFromServer();
        } else {
            // When offline, the callback gets -1 and a null list. callBack must be non-null here,
            // unlike in handleServerResult.
            callBack.onLoanListLoaded(-1, null);
        }
    }

    /**
     * 过滤服务器数据操作
     */
    public final List<LoanCompanyItem> filterValidItems(List<LoanCompanyItem> items) {
        // Always returns a non-null list that keeps only items with status "1".
        List<LoanCompanyItem> loanCompanyItems = new ArrayList<LoanCompanyItem>(16);
        if (items == null || items.isEmpty()) {
            return loanCompanyItems;
        }
        for (int i = 0; i < items.size(); i++) {
            if ("1".equals(items.get(i).getStatus())) {
                loanCompanyItems.add(items.get(i));
            }
        }
        return loanCompanyItems;
    }

    /**
     * 查询白名单配置
     */
    public final void fetchWhiteListConfig() {
        // The lookup is asynchronous, and the flow continues in onWhiteListLoaded.
        CfgUrlManager.getInstance(context).queryDicItem("bankcard.url.whitelist", whiteList -> onWhiteListLoaded(whiteList));
    }

    /**
     * 请求贷款产品列表
     */
    public final void queryLoanListFromServer() {
        LogC.infoWithFlag(TAG, "getLoanCompanyItem From Server is start", false);
        // The same fixed start time is sent on every request.
        Long timeStamp = parseTimeToMillis(DEFAULT_START_TIME);
        LogC.infoWithFlag(TAG, "getLoanCompanyItem timeStamp = " + timeStamp, false);
        QueryLoanListRequest request = new QueryLoanListRequest();
        request.setTerminal(android.os.Build.MODEL);
        // Replaces the model set just above on devices where isOtherPhone is true.
        if (PhoneDeviceUtil.isOtherPhone()) {
            request.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
        }
        request.setClientVersion(String.valueOf(PackageUtil.getVersionCode(context)));
        request.setTime(timeStamp);
        BankCardServer bankCardServer = new BankCardServer(context);
        response = bankCardServer.sendCardRequest("loan.get.product", request, QueryLoanListResponse.class);
        if (response == null) {
            LogC.infoWithFlag(TAG, "response ==null = ", false);
            response = new QueryLoanListResponse();
            response.returnCode = -99;
        }
        LogC.infoWithFlag(TAG, "syncLoanCompanyItem From Server queryLoanCompanyItem response.returnCode : " + response.returnCode, false);
        // Only success continues. Every other return code goes straight to handleServerResult.
        if (response.returnCode == 0) {
            String linkType = response.getLinkType();
            String linkUrl = response.getLinkUrl();
            boolean buttonIsShow = response.isButtonIsShow();
            if (moreProductCallBack != null) {
                // More-product info is delivered before the list, even when the item list is null.
                moreProductCallBack.onProductSelected(linkType,linkUrl,buttonIsShow);
            }
            if (response.getLoanCompanyItems() != null) {
                LogC.infoWithFlag(TAG, "syncLoanCompanyItem From Server is not empty", false);

                // onWhiteListLoaded reads the response field later, so it must not be replaced
                // before that callback runs.
                fetchWhiteListConfig();
            }
        } else {
            handleServerResult(response.returnCode, response.getLoanCompanyItems());
        }
    }

    /**
     * 查询白名单配置回调
     */
    public final void onWhiteListLoaded(String jsonConfig) {
        // An empty config ends the flow, and the list callback is not invoked.
        if (TextUtils.isEmpty(jsonConfig)) {
            LogC.infoWithFlag(TAG, "getDataFromServer, run, whiteList is empty.", false);
            return ;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            final String whiteListZhaolian;
            // Missing keys default to an empty string instead of throwing.
            if (jsonObject.has("zhaolian")) {
                whiteListZhaolian = jsonObject.getString("zhaolian");
            } else {
                whiteListZhaolian = "";
            }
            final String whiteListBaidu;
            if (jsonObject.has("baidu")) {
                whiteListBaidu = jsonObject.getString("baidu");
            } else {
                whiteListBaidu = "";
            }
            final String whiteListSuning;
            if (jsonObject.has("suning")) {
                whiteListSuning = jsonObject.getString("suning");
            } else {
                whiteListSuning = "";
            }
            applyJsApiScopes(response.getLoanCompanyItems(), whiteListSuning,
                whiteListBaidu, whiteListZhaolian);
            // When reached from queryLoanListFromServer, returnCode is always 0 here.
            handleServerResult(response.returnCode, response.getLoanCompanyItems());
            LogC.infoWithFlag(TAG, "syncLoanCompanyItem From Server end", false);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "getDataFromServer JSONException", false);
        }
    }
}
