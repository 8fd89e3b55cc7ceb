/*
 * Decides whether the PayChange feature is available for the current account and reports that,
 * with a balance figure, to a SupportPayChangeCallBack. run first gates on agreement acceptance
 * and tablet devices. It then either trusts a valid cached flag and refreshes it in the
 * background, or queries the server on a pool thread and waits on a CountDownLatch for at most
 * five seconds. querySupportPayChange applies local checks, calls the info or entrance service
 * depending on account login, and stores the outcome in supportPayChange, the shared preferences
 * and the account manager. The final answer reads supportPayChange, falling back to the stored
 * preference while it is still null.
 */
package com.huawei.wallet.business.paychange.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.callback.SupportPayChangeCallBack;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.ClientTerminalInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.SaveMainDataResponseUtil;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class QuerySupportPayChangeTask implements WalletRunnable {
    public static final String TAG = "QuerySupportPayChangeTask";

    /**
     * Used for every service, preference and cache call made by the task.
     */
    public Context context;

    public String accountId;

    /**
     * Together with CommonUtil.isDeviceUnsupported, decides the terminal type sent in each
     * request.
     */
    public boolean isMobileTerminal;

    public SupportPayChangeCallBack callBack;

    /**
     * Created fresh by each run call. It is counted down either at once when the cached flag is
     * usable, or by querySupportPayChange after the service reply.
     */
    public CountDownLatch latch;

    /**
     * Three states: null means not yet known, and isSupportPayChange then falls back to the stored
     * preference. It is written by the worker thread and read by run after the latch.
     */
    public Boolean supportPayChange;

    /**
     * Optional; only the five-argument constructor sets it, and querySupportPayChange skips it
     * when null.
     */
    public QueryFailCallBack failCallBack;

    /**
     * 构造方法
     *
     * @param context  context上下文
     */
    public QuerySupportPayChangeTask(Context context, Boolean isMobile, String accountId, SupportPayChangeCallBack callBack) {
        // Without a fail callback, query failures are only logged and recorded through
        // updateAccountStatus.
        this.context = context;
        this.isMobileTerminal = isMobile;
        this.accountId = accountId;
        this.callBack = callBack;
    }

    /**
     * 构造方法，给入查询失败回调
     *
     * @param context  context上下文
     */
    public QuerySupportPayChangeTask(Context context, Boolean isMobile, String accountId, SupportPayChangeCallBack callBack, QueryFailCallBack failCallBack) {
        this.context = context;
        this.isMobileTerminal = isMobile;
        this.accountId = accountId;
        this.callBack = callBack;
        this.failCallBack = failCallBack;
    }

    /**
     * Returns an empty string when the total account balance is empty, without looking at fund
     * assets. Otherwise it adds the fund assets and converts the sum with yuanToCentsLong.
     */
    private String getBalanceText() {
        String balance = MultiPayChangeAccountManage.getInstance().getTotalAccountBalance();
        String fundAmount = MultiPayChangeAccountManage.getInstance().getTotalFundAssets();
        if (StringUtil.isEmpty(balance, true)) {
            return "";
        }
        String totalAmount = PaychangeMoneyUtil.getInstance().add(balance, fundAmount);
        return String.valueOf(PaychangeMoneyUtil.getInstance().yuanToCentsLong(totalAmount));
    }

    private void querySupportFromSp() {
        // A null latch means no caller waits, and querySupportPayChange then asks the server with
        // queryBank set to true.
        querySupportInThread(null);
        LogPayChange.logInfo(TAG, "getProcessDataSyncHandler", false);
    }

    public final void dealEntranceResponse(QueryMainDataResponse response) {
        LogPayChange.logInfo(TAG, "dealPayChangeEntranceRsp", false);

        // A null response is replaced by one with returnCode -99 so it takes the failure branch
        // instead of throwing.
        if (response == null) {
            LogPayChange.logInfo(TAG, "dealPayChangeEntranceRsp response is NULL", false);
            response = new QueryMainDataResponse();
            response.returnCode = -99;
        }
        if (response.getReturnCode() == 0) {
            // Only a successful reply overwrites supportPayChange. On failure the previous value,
            // which may be the pre-check result or null, is kept.
            this.supportPayChange = response.getDisplay();
        } else {
            LogPayChange.logDebug(TAG, "queryPayChangeEntrance fail.", false);
        }

    }

    public final void dealInfoResponse(QueryMainDataResponse response) {
        LogPayChange.logInfo(TAG, "dealPayChangeInfoRsp", false);

        // Same null substitution as dealEntranceResponse; here the -99 also triggers the entrance
        // fallback below.
        if (response == null) {
            LogPayChange.logInfo(TAG, "dealPayChangeInfoRsp, response is NULL", false);
            response = new QueryMainDataResponse();
            response.returnCode = -99;
        }

        if (response.getReturnCode() == 0) {
            MainPageAccountInfo accountInfo = response.getMainPageAccountInfo();
            MainPageUserInfo userInfo = response.getMainPageUserInfo();
            this.supportPayChange = response.getDisplay();
            // Missing account or user details are only logged here; the display flag is still
            // taken, and updateAccountStatus resets the status for this case.
            if (accountInfo == null || userInfo == null) {
                LogPayChange.logDebug(TAG, "accountInfo is null or userInfo is null", false);
            }
        } else {
            LogPayChange.logDebug(TAG, "queryPayChangeInfo fail.", false);
            if (TextUtils.equals(response.getErrorCode(), "1016107")) {
                LogPayChange.logDebug(TAG, "bank account not exist", false);
            }
            // When the info query fails, the entrance query is tried with a fresh request whose
            // queryBank flag is left at its default. Reassigning response stays local, so
            // querySupportPayChange still hands the original info response to updateAccountStatus
            // and the fail callback.
            QueryMainDataRequest request = new QueryMainDataRequest();
            request.setClientTerminalInfo(new ClientTerminalInfo());
            // && binds tighter than ?:, so the type is "1" only when the device is unsupported and
            // the task is for a mobile terminal, and "2" in every other case.
            request.getClientTerminalInfo().setTerminalType(CommonUtil.isDeviceUnsupported()
                    && isMobileTerminal ? "1" : "2");

            CommonServiceImp serviceImp = new CommonServiceImp(context);

            response = serviceImp.queryPayChangeEntrance(request);
            dealEntranceResponse(response);
        }
    }

    public final boolean isSupportPayChange() {
        // A value set by a service reply or the pre-check takes precedence; the cached preference
        // is read only while nothing is known yet.
        if (supportPayChange != null) {
            return supportPayChange.booleanValue();
        }
        return PayChangeCommonUtil.isSupportPayChangeSp(this.context);
    }

    public final boolean isClassExist(String className) {
        // Class.forName also initializes the class. Only ClassNotFoundException maps to false;
        // other linkage errors propagate to the caller.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public final boolean isBuildExSupported() {
        // Devices for which isOtherPhone is true skip the reflection check and count as supported.
        if (PhoneDeviceUtil.isOtherPhone()) {
            return true;
        }
        return isClassExist(RomUtil.getBuildExClassName());
    }

    public final void querySupportPayChange(CountDownLatch latch) {
        LogPayChange.logInfo(TAG, "querySupportPayChange start.", false);
        // preCheckSupport yields either false or null, never true, so only a definite local
        // refusal ends the query here without a network call.
        this.supportPayChange = preCheckSupport(accountId);
        if (this.supportPayChange != null && !this.supportPayChange.booleanValue()) {
            if (latch != null) {
                latch.countDown();
            }
            LogPayChange.logInfo(TAG, "querySupportPayChange end from local.", false);
            return;
        }
        QueryMainDataRequest request = new QueryMainDataRequest();
        // Callers waiting on a latch ask without bank data (queryBank false); background
        // refreshes, which pass null, ask for it.
        if (latch != null) {
            request.setQueryBank(false);
        } else {
            request.setQueryBank(true);
        }
        request.setClientTerminalInfo(new ClientTerminalInfo());
        request.getClientTerminalInfo().setTerminalType(CommonUtil.isDeviceUnsupported()
                && isMobileTerminal ? "1" : "2");

        LogPayChange.logInfo(TAG, "querySupportPayChange start from service.", false);
        QueryMainDataResponse response;
        // Logged-in users get the info query, which itself falls back to the entrance query on
        // failure; others go straight to the entrance query.
        if (AccountManager.getInstance().hasLoginHWAccount(this.context)) {
            LogPayChange.logInfo(TAG, "querySupportPayChange, hasLoginHWAccount", false);
            response = new CommonServiceImp(this.context).queryPayChangeInfo(request);
            dealInfoResponse(response);
        } else {
            LogPayChange.logInfo(TAG, "querySupportPayChange, not hasLoginHWAccount", false);

            response = new CommonServiceImp(this.context).queryPayChangeEntrance(request);
            dealEntranceResponse(response);
        }
        LogPayChange.logInfo(TAG, "querySupportPayChange end from service.", false);
        // Persists the flag only when a pre-check or deal method set it; a null value leaves the
        // preferences unchanged.
        saveSupportPayChange(this.supportPayChange);
        updateAccountStatus(response);
        LogPayChange.logInfo(TAG, "querySupportPayChange end.", false);

        // Tests getResultCode, and is skipped when the service returned no response at all.
        if (this.failCallBack != null && response != null && response.getResultCode() != 0) {
            this.failCallBack.onQueryFail(response);
        }

        // If any call above throws, this countdown is skipped and run waits out its full
        // five-second timeout.
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * 预判支持
     *
     * @return Boolean
     */
    public Boolean preCheckSupport(String accountId) {
        // Each check can only set false, and later checks still run after an earlier one failed.
        // When all pass, the result stays null, meaning the server must decide.
        LogPayChange.logInfo(TAG, "preCheckSupportPayChange start", false);
        Boolean supportPayChange = null;
        if (!isBuildExSupported()) {
            supportPayChange = false;
            LogPayChange.logDebug(TAG, "preCheckSupportPayChange, device not support BuildEx", false);
        }

        // The license flag is compared with the string "false"; any other value, including null,
        // leaves the result unchanged.
        if (TextUtils.equals("false", LicenseClickUtil.querySupportPayChangeCallBack(this.context))) {
            supportPayChange = false;
            LogPayChange.logDebug(TAG, "preCheckSupportPayChange, account not in China", false);
        }

        if (!SupportBusinessManager.getInstance(context).isSupportBusinessFor("Balance", accountId)) {
            supportPayChange = false;
            LogPayChange.logDebug(TAG, "preCheckSupportPayChange, isSupportBusiness false", false);
        }
        LogPayChange.logInfo(TAG, "preCheckSupportPayChange done", false);
        return supportPayChange;
    }

    /**
     * 判断是否支持零钱通
     */
    public final void querySupportInThread(final CountDownLatch latch) {
        // Queues querySupportPayChange on the thread pool under type 10010 and returns at once,
        // handing on the latch, possibly null, unchanged.
        ThreadPoolFactory.executeByType(10010, TAG, "querySupportPayChange",
                () -> querySupportPayChange(latch));
    }

    /**
     * 存储零钱通申请状态
     *
     * @param response Response
     */
    public final void updateAccountStatus(QueryMainDataResponse response) {
        // Each matched error code writes the same status into both the preferences and
        // MultiPayChangeAccountManage, keeping the two in step. A reply matches at most one code,
        // since all three compare against the same getErrorCode value.
        if (response == null) {
            return;
        }
        if (TextUtils.equals("1016130", response.getErrorCode())) {
            PayChangeSPUtil.getInstance(context).putStringValue(
                    "paychange_account_status", "9");
            MultiPayChangeAccountManage.getInstance().updateAccountStatus("9");
            LogPayChange.logInfo(TAG, "paychange account status update:9", false);
        }
        if (TextUtils.equals("1016132", response.getErrorCode())) {
            PayChangeSPUtil.getInstance(context).putStringValue(
                    "paychange_account_status", "8");
            MultiPayChangeAccountManage.getInstance().updateAccountStatus("8");
            LogPayChange.logInfo(TAG, "paychange account status update:8", false);
        }
        if (TextUtils.equals("1016107", response.getErrorCode())) {
            PayChangeSPUtil.getInstance(context).putStringValue(
                    "paychange_account_status", "-1");
            MultiPayChangeAccountManage.getInstance().updateAccountStatus("-1");
            LogPayChange.logInfo(TAG, "paychange account status update:-1", false);
        }
        // 查询零钱通成功
        if (response.returnCode == 0) {
            // When either user or account info is missing, cached data is cleared and the status
            // reset, and the reply is then still saved through saveMainData.
            if (!SaveMainDataResponseUtil.hasUserInfo(response)
                    || !SaveMainDataResponseUtil.hasAccountInfo(response)) {
                //清空cache数据
                PaychangeInfoCache.getInstance(context).clearAllCacheInfo();
                //状态为未申请
                PayChangeSPUtil.getInstance(context).putStringValue(
                        "paychange_account_status", "-1");
                MultiPayChangeAccountManage.getInstance().updateAccountStatus("-1");
                LogPayChange.logInfo(TAG, "paychange account status update:-1", false);
            }
            SaveMainDataResponseUtil.saveMainData(response);
            IsSupportUtil.savePaymentSupport(response.getPaymentSwitch());
        }
    }

    /**
     * 保存数据到本地
     */
    public final void saveSupportPayChange(Boolean supportPayChange) {
        // A null argument leaves both the field and the stored flag untouched, so an unknown
        // result never overwrites a cached answer. The value is stored as the string "true" or
        // "false".
        if (supportPayChange != null) {
            this.supportPayChange = supportPayChange;
            // 查询IsSupportPayChange结果进行缓存
            MutilPayChangeSPUtil.getInstance(context).putString("",
                    "is_support_paychange_sp", String.valueOf(supportPayChange));
        }
    }

    /**
     * 查询失败回调函数
     *
     */
    public interface QueryFailCallBack {
        /**
         * query Fail's callback
         *
         * @param response 查询结果
         */
        void onQueryFail(QueryMainDataResponse response);
    }

    @Override
    public void run() {
        LogPayChange.logInfo(TAG, "QuerySupportPayChangeTask run", false);
        // Without an accepted agreement the callback gets false and "-99" immediately, and no
        // query is started.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogPayChange.logDebugPair(TAG,
                    "querySupport isAcceptAgreement false, callback directly !", false);
            if (this.callBack != null) {
                this.callBack.onSupportResult(false, "-99");
            }
            return;
        }

        // Tablets are reported as unsupported with an empty result code, and no query is made.
        if (UiUtil.isPad(this.context)) {
            if (this.callBack != null) {
                this.callBack.onSupportResult(false, "");
            }
            return;
        }

        latch = new CountDownLatch(1);
        // With a valid cached flag the latch is released at once, so the callback answers from the
        // preferences. A refresh is posted after a random delay to update them without blocking
        // the caller.
        if (PayChangeCommonUtil.isSetSupportPayChange(this.context) && PayChangeCommonUtil.isSupportPayChangeSpValid(
                this.context)) {
            latch.countDown();
            LogPayChange.logInfo(TAG, "querySupportPayChangeFromSp", false);
            WalletHandlerManager.getInstance().getProcessDataSyncHandler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            querySupportFromSp();
                        }
                    }, ThreadPoolFactory.computeRandomDelay());
        } else {
            LogPayChange.logInfo(TAG, "querySupportPayChangeFromServer", false);
            querySupportInThread(latch);
        }

        try {
            // The wait is capped at five seconds. On timeout or interruption the callback still
            // fires with whatever is known, falling back to the cached flag when supportPayChange
            // is still null.
            if (!latch.await(5L, TimeUnit.SECONDS)) {
                LogPayChange.logInfo(TAG, "latch await time out.", false);
            }
        } catch (InterruptedException e) {
            LogPayChange.logInfo(TAG, "QuerySupportPayChangeTask InterruptedException", false);
        }

        if (this.callBack != null) {
            LogPayChange.logInfo(TAG,
                    "QuerySupportPayChangeTask end. supportPayChange: " + this.supportPayChange, false);
            // 支持时回调余额（分），否则回调-99
            boolean isSupportPayChange = isSupportPayChange();
            String balanceText = getBalanceText();
            String resultCode = "";
            // For example, a supported account with balance text "1300" reports "1300". An
            // unsupported account, or a supported one with an empty balance, reports "-99".
            if (isSupportPayChange && !TextUtils.isEmpty(balanceText)) {
                resultCode = balanceText;
            }
            if (StringUtil.isEmpty(resultCode, true)) {
                resultCode = "-99";
            }
            this.callBack.onSupportResult(isSupportPayChange, resultCode);
        }
    }
}
