/*
 * Loads the merchant list for the mall screen and reports it to a HwMallListCallBack. loadMallList
 * first checks connectivity: offline it reports -1 with no list; online it reports a non-empty
 * cached list from the card database with code 0, then calls fetchFromServer. fetchFromServer
 * builds a request from the eSE CPLC, phone model, ROM build string and app version code, and
 * queries the server on a pool thread. A code-0 response with a list replaces the cached rows, and
 * handleReturnCode then reports failures and passes the stored list on with the final code. The
 * callback can therefore fire twice, and its second call comes from the background thread.
 */
package com.huawei.wallet.nfc.bankcard.hwpaymall.util;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.server.card.model.MerInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.hwpaymall.response.HwMallListResponse;
import com.huawei.wallet.nfc.bankcard.hwpaymall.task.callback.HwMallListCallBack;
import com.huawei.wallet.nfc.bankcard.visa.request.CommonRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HwMallListDataUtil
{
    public static final String TAG = "HwMallListDataUtil";
    
    public Context context;
    
    public HwMallListCallBack callBack;
    
    /**
     * Database cache shared by the quick read in loadMallList and the replace-then-read done on
     * the worker thread.
     */
    public final WalletCardInfoDBManager dbManager;
    
    public HwMallListDataUtil(Context context, HwMallListCallBack callBack)
    {
        this.context = context;
        this.callBack = callBack;
        this.dbManager = WalletCardInfoDBManager.getInstance(context);
    }
    
    /**
     * 上报失败原因，并把数据库中的商城列表连同结果码回调给界面；-2 统一按 -1 返回
     */
    public final void handleReturnCode(int returnCode) {
        // A mutable copy, so that -2 can be folded into -1 before the callback sees it.
        int resultCode = returnCode;
        Map<String, String> map = new HashMap<>();
        switch (resultCode) {
            // -99 is also set locally when the server returns no response at all.
            case -99:
                map.put("fail_reason", "RESPONSE_CODE_OTHER_ERRORS:-99");
                LogC.errorWithReport(TAG, "RESPONSE_CODE_OTHER_ERRORS:-99", null, 907125826, map, false, false);
                break;
            case -4:
                map.put("fail_reason", "HwMallListDataUtil queryHwMallListData server overload 503");
                LogC.errorWithReport(TAG, "HwMallListDataUtil queryHwMallListData server overload 503", null,
                    907125826, map, false, false);
                break;
            // Example: returnCode -2 is reported as "...errorCode : -2" under event 907125827,
            // then delivered to the callback as -1.
            case -2:
            case -1:
                String errorCode = "HwMallListDataUtil queryHwMallListData fail, errorCode : " + resultCode;
                map.put("fail_reason", errorCode);
                LogC.errorWithReport(TAG, errorCode, null, 907125827, map, false, false);
                resultCode = -1;
                break;
            // Any other code, including 0, is passed through unchanged and nothing is reported.
            default:
                break;
        }
        // Read after any update, so on success this is the server's list, and on failure it is
        // whatever was cached before.
        List<MerInfo> list = this.dbManager.queryMerInfos();
        HwMallListCallBack hwMallListCallBack = this.callBack;
        if (hwMallListCallBack != null) {
            hwMallListCallBack.onMallListResult(resultCode, list);
        }
        LogC.infoWithFlag(TAG, new StringBuilder("syncHwMallListData From Server returnCode ").append(resultCode).toString(), false);
    }
    
    public final void fetchFromServer()
    {
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                LogC.infoWithFlag(TAG, "getHwMallList From Server is start", false);
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.setCplc(ESEApiFactory.createESEApi(context).queryCplc());
                commonRequest.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
                commonRequest.setRomVersion(Build.DISPLAY);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(PackageUtil.getVersionCode(context));
                stringBuilder.append("");
                commonRequest.setClientVersion(stringBuilder.toString());
                HwMallListResponse queryHwMallList = new BankCardServer(context).queryHwMallList(commonRequest);
                // A missing response is turned into a synthetic one with code -99, so that
                // handleReturnCode still runs and the callback still fires.
                if (queryHwMallList == null)
                {
                    LogC.infoWithFlag(TAG, "response is null", false);
                    queryHwMallList = new HwMallListResponse();
                    queryHwMallList.returnCode = -99;
                }
                int responseCode = queryHwMallList.returnCode;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("syncHwMallList From Server queryHwMallListData response.returnCode : ");
                stringBuilder2.append(responseCode);
                LogC.infoWithFlag(TAG, stringBuilder2.toString(), false);
                if (responseCode == 0) {
                    // A non-null but empty list still clears the cache and saves nothing, so the
                    // callback then receives the empty stored list.
                    if (queryHwMallList.getMerInfoList() != null) {
                        LogC.infoWithFlag(TAG, "syncHwMallList From Server is not empty", false);
                        // The old rows are cleared before saving, so the new list replaces the
                        // cache rather than being appended to it.
                        dbManager.clearMerInfos();
                        dbManager.saveMerInfoList(queryHwMallList.getMerInfoList());
                    }
                }
                handleReturnCode(responseCode);
                LogC.infoWithFlag(TAG, "syncLoanCompanyItem From Server end", false);
            }
        };
        try
        {
            // The task runs asynchronously; if submission throws, the error is only logged and
            // this fetch delivers no callback.
            ThreadPoolFactory.submitByType(10010, "HwMallListDataUtil", "getDataFromServer", runnable);
            return;
        }
        catch (Exception exception)
        {
            LogC.errorWithFlagRaw(TAG, "Hide Exception while getDataFromServer", false);
        }
    }
    
    /**
     * 加载商城列表：有网络时先把数据库中的非空数据回调给界面，再从服务器同步；无网络时回调 -1
     */
    public void loadMallList()
    {
        if (NetworkUtil.isNetworkConnected(context))
        {
            LogC.infoWithFlag(TAG, "getLoanCompanyItem is start", false);
            List<MerInfo> merList = dbManager.queryMerInfos();
            // The cached list is shown immediately, before the server answers; an empty cache
            // skips this first callback.
            if ((merList != null) && (!merList.isEmpty()))
            {
                LogC.infoWithFlag(TAG, "getLoanCompanyItem From db is not empty", false);
                if (callBack != null)
                {
                    callBack.onMallListResult(0, merList);
                }
            }
            fetchFromServer();
        }
        else if (callBack != null)
        {
            // Offline, the callback gets -1 and a null list, and the cache is not read.
            callBack.onMallListResult(-1, null);
        }
    }
}
