/*
 * Runs the pay-change home-page, bank-message and region-file requests as tasks on a background
 * pool, so these entry methods return before the network work is done. Each public entry method
 * wraps its arguments in one of three task classes and submits it with pool type 10010. The query
 * tasks build a request, call CommonServiceImp, and replace a null reply with a response carrying
 * returnCode -99 before handing it to the ResultCall. The callbacks are invoked from inside each
 * task's run method, so they run on whatever thread the pool uses. The main-page task also writes
 * the account status to shared preferences and MultiPayChangeAccountManage, so its result changes
 * state that other code reads.
 */
package com.huawei.wallet.business.paychange.base.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.download.HmsDownloadTask;
import com.huawei.server.uniwallet.download.async.AsyncDownloadResponse;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.ClientTerminalInfo;
import com.huawei.wallet.business.paychange.base.request.CoinBankMessageRequest;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.CoinBankMessageResponse;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.SaveMainDataResponseUtil;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.mvp.base.BasePayChangeService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.CommonUtil;

public class PaychangeCommonServiceModel extends BasePayChangeService {
    public static final String TAG = "PaychangeCommonServiceModel";

    /**
     * Holder class whose INSTANCE is created when Singleton is first loaded, which getInstance
     * triggers, giving one shared model without explicit locking.
     */
    public static class Singleton {
        public static final PaychangeCommonServiceModel INSTANCE = new PaychangeCommonServiceModel();

        public static PaychangeCommonServiceModel getInstance() {
            return INSTANCE;
        }
    }

    public static PaychangeCommonServiceModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Submits a lookup for bankId and keys, with the result arriving via callback. A null callback
     * still lets the lookup run, but nothing is reported.
     */
    public void queryBankMessage(Context context, ResultCall<CoinBankMessageResponse> callback, String bankId, String keys) {
        ThreadPoolFactory.executeByType(10010, TAG, "bankMessageQuery",
                new BankMessageQueryTask(context, callback, bankId, keys));
    }

    /**
     * Starts a download of downloadUrl to filePath with no callback, so the outcome shows only in
     * the log and analytics report.
     */
    public void downloadRegionFile(Context context, String downloadUrl, String filePath) {
        ThreadPoolFactory.executeByType(10010, TAG, "downloadRegionFile",
                new RegionProfileDownloadTask(context, downloadUrl, filePath));
    }

    public static class BankMessageQueryTask implements Runnable {
        public final ResultCall<CoinBankMessageResponse> callback;
        public final Context context;
        public final String bankId;
        public final String keys;

        public BankMessageQueryTask(Context context, ResultCall<CoinBankMessageResponse> resultCall, String bankId, String keys) {
            this.context = context;
            this.callback = resultCall;
            this.bankId = bankId;
            this.keys = keys;
        }

        @Override
        public void run() {
            CoinBankMessageRequest coinBankMessageRequest = new CoinBankMessageRequest();
            coinBankMessageRequest.setBankId(this.bankId);
            coinBankMessageRequest.setKeys(this.keys);
            // A null from the service becomes a CoinBankMessageResponse with returnCode -99, so
            // the callback never receives null.
            CardServerBaseResponse result = new CommonServiceImp(this.context)
                    .queryBankMessage(coinBankMessageRequest);
            if (result == null) {
                result = new CoinBankMessageResponse();
                result.returnCode = -99;
            }
            if (this.callback != null) {
                ((ResultCall) this.callback).onResult(result);
            }
        }
    }

    public static class RegionProfileDownloadTask implements WalletRunnable {
        public final Context context;
        public final String downloadUrl;
        public final String savePath;

        public RegionProfileDownloadTask(Context context, String downloadUrl, String savePath) {
            this.context = context;
            this.downloadUrl = downloadUrl;
            this.savePath = savePath;
        }

        /**
         * Returns true only when the download status is 0. Any other status is reported to
         * analytics, together with the exception's error code when the response carries one.
         */
        public final boolean downloadFile() {
            AsyncDownloadResponse response = new HmsDownloadTask()
                    .download(this.context, "", this.downloadUrl, this.savePath, null, null);
            BankHianalyticsUtil.reportLog(PaychangeCommonServiceModel.TAG, "downloadAddressFile state: " + response.getStatus());
            if (response.getStatus() == 0) {
                return true;
            }
            DownloadException exception = response.getException();
            if (exception != null) {
                BankHianalyticsUtil.reportLog(PaychangeCommonServiceModel.TAG, "downloadAddressFile errorCode: " + exception.getErrorCode());
                LogPayChange.logDebug(PaychangeCommonServiceModel.TAG, "errorCode= " + exception.getErrorCode(), false);
            }
            return false;
        }

        @Override
        public void run() {
            // downloadFile runs while the log message is being built, so the download and the log
            // line happen together and the boolean result is only logged.
            LogPayChange.logWarn(PaychangeCommonServiceModel.TAG, "download result:" + downloadFile(), false);
        }
    }

    /**
     * Shares the version-6.0 path with queryMainPageInfoNew, but leaves queryBank at its default
     * of true.
     */
    public void queryMainPageInfoWithoutToken(Context context, ResultCall<QueryMainDataResponse> callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "mainPageInfoQueryWithOutToken",
                new MainPageInfoQueryTask(context, false, callback, "6.0"));
    }

    /**
     * Version 4.0 with useAltQuery false falls to the else branch in run and calls
     * queryMainDataVersion4.
     */
    public void queryMainPageInfo(Context context, ResultCall<QueryMainDataResponse> callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "mainpageInfo",
                new MainPageInfoQueryTask(context, false, callback, "4.0"));
    }

    /**
     * useAltQuery true selects queryMainDataVersion5 before the version string is looked at, so
     * the 5.0 label is not consulted in run.
     */
    public void queryMainPageInfoV5(Context context, ResultCall<QueryMainDataResponse> callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "mainpageInfoQuery",
                new MainPageInfoQueryTask(context, true, callback, "5.0"));
    }

    /**
     * The queryBank flag is copied into the request through setQueryBank; apart from that and the
     * task name, this matches queryMainPageInfoWithoutToken.
     */
    public void queryMainPageInfoNew(Context context, boolean queryBank, ResultCall<QueryMainDataResponse> callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryMainPageInfoNew",
                new MainPageInfoQueryTask(context, false, queryBank, callback, "6.0"));
    }

    public static class MainPageInfoQueryTask implements Runnable {
        public final ResultCall<QueryMainDataResponse> callback;
        public final Context context;
        /**
         * Defaults to true, and only the five-argument constructor overrides it.
         */
        public boolean queryBank = true;
        public final String version;
        /**
         * When true, run skips the version check and uses the version-5 query.
         */
        public final boolean useAltQuery;

        public MainPageInfoQueryTask(Context context, boolean useAltQuery, ResultCall<QueryMainDataResponse> resultCall, String version) {
            this.context = context;
            this.callback = resultCall;
            this.useAltQuery = useAltQuery;
            this.version = version;
        }

        public MainPageInfoQueryTask(Context context, boolean useAltQuery, boolean queryBank, ResultCall<QueryMainDataResponse> resultCall, String version) {
            this.context = context;
            this.callback = resultCall;
            this.useAltQuery = useAltQuery;
            this.queryBank = queryBank;
            this.version = version;
        }

        @Override
        public void run() {
            QueryMainDataResponse mainDataResponse;
            QueryMainDataRequest mainDataRequest = new QueryMainDataRequest();
            mainDataRequest.setQueryBank(this.queryBank);
            if (this.useAltQuery) {
                mainDataResponse = new CommonServiceImp(this.context).queryMainDataVersion5(mainDataRequest);
            } else if (TextUtils.equals(this.version, "6.0")) {
                // The terminal info must be attached before getClientTerminalInfo is read below.
                // The terminal type is 1 on the primary terminal and 2 otherwise.
                ClientTerminalInfo clientTerminalInfo = new ClientTerminalInfo();
                mainDataRequest.setClientTerminalInfo(clientTerminalInfo);
                String terminalType = "1";
                if (!CommonUtil.isPrimaryTerminal()) {
                    terminalType = "2";
                }
                mainDataRequest.getClientTerminalInfo().setTerminalType(terminalType);
                mainDataResponse = new CommonServiceImp(this.context).queryPayChangeInfo(mainDataRequest);
            } else {
                mainDataResponse = new CommonServiceImp(this.context).queryMainDataVersion4(mainDataRequest);
            }
            if (mainDataResponse == null) {
                LogPayChange.logDebug(PaychangeCommonServiceModel.TAG, "No response", false);
                mainDataResponse = new QueryMainDataResponse();
                mainDataResponse.returnCode = -99;
            }
            // handleResponse runs before the callback, so preferences and account state are
            // already updated when the caller sees the result. A -99 placeholder goes through it
            // as a failure.
            handleResponse(mainDataResponse);
            if (this.callback != null) {
                this.callback.onResult(mainDataResponse);
            }
        }

        /**
         * On returnCode 0, it checks for user and account info and then stores the data. On
         * failure, error codes 1016132 and 1016130 set the account status to 8 and 9, in both the
         * preferences and MultiPayChangeAccountManage. Other failures leave stored state
         * untouched.
         */
        public final void handleResponse(QueryMainDataResponse resp) {
            if (resp.returnCode == 0) {
                updateAccountStatus(resp);
                SaveMainDataResponseUtil.saveMainData(resp);
                return;
            }
            if (TextUtils.equals("1016132", resp.getErrorCode())) {
                PayChangeSPUtil.getInstance(this.context).putStringValue("paychange_account_status", "8");
                MultiPayChangeAccountManage.getInstance().updateAccountStatus("8");
                LogPayChange.logWarn(PaychangeCommonServiceModel.TAG, "paychange account status update:8", false);
            }
            if (TextUtils.equals("1016130", resp.getErrorCode())) {
                PayChangeSPUtil.getInstance(this.context).putStringValue("paychange_account_status", "9");
                MultiPayChangeAccountManage.getInstance().updateAccountStatus("9");
                LogPayChange.logWarn(PaychangeCommonServiceModel.TAG, "paychange account status update:9", false);
            }
        }

        /**
         * Acts only when user info or account info is missing: it clears the cache and marks the
         * status -1 in preferences and the account manager. saveMainData still runs afterwards in
         * handleResponse.
         */
        public final void updateAccountStatus(QueryMainDataResponse resp) {
            if (!SaveMainDataResponseUtil.hasUserInfo(resp) || !SaveMainDataResponseUtil.hasAccountInfo(resp)) {
                PaychangeInfoCache.getInstance(this.context).clearAllCacheInfo();
                PayChangeSPUtil.getInstance(this.context).putStringValue("paychange_account_status", "-1");
                MultiPayChangeAccountManage.getInstance().updateAccountStatus("-1");
                LogPayChange.logWarn(PaychangeCommonServiceModel.TAG, "paychange account status update:-1", false);
            }
        }
    }
}
