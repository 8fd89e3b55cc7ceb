/*
 * Loads the data behind the account page: customer info, frozen-reason descriptions, the
 * floating-window config, a silent balance refresh and the user FAQ link, and it also reports
 * account loss. loadAccountData, loadUserFaq, queryPetalPayBalance and reportAccountLoss queue
 * their work with ThreadPoolManagerUtils. queryFloatWindow instead gives a FloatInfoCallback to
 * CommonParamInfoManager. queryPetalPayAccount updates PetalPayAccountManager with the customer
 * response, then runs checkFrozenReason, which builds its lookup keys from reasons held by the
 * account managers. Results come back through the view interface, a FloatCallback or an
 * IPetalAccountLossCallBack. The balance and the FAQ URL are also kept in shared preferences.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.detail.ui.inter.IPetalAccountLossCallBack;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalPayAccountDataPresenterInterface;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalPayAccountViewInterface;
import com.huawei.petalpay.userapp.function.unfreeze.common.UnfreezeOpsBiUtil;
import com.huawei.petalpay.userapp.function.unfreeze.http.request.ReportLossRequest;
import com.huawei.petalpay.userapp.function.unfreeze.http.service.UnFreezeServiceImp;
import com.huawei.petalpay.usercommon.base.bean.FloatWinInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bean.StatusReasonInfo;
import com.huawei.petalpay.usercommon.base.fragment.callback.FloatCallback;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.CommonParamsCallBack;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.account.PetalWebViewActivityUtilWrapper;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPetalPayAccountDataPresenterImpl implements QueryPetalPayAccountDataPresenterInterface {
    /**
     * Must be non-null whenever loadAccountData is used, because the customer-info and
     * frozen-reason paths call it directly.
     */
    private QueryPetalPayAccountViewInterface viewCallback;
    private Context context;

    public QueryPetalPayAccountDataPresenterImpl(QueryPetalPayAccountViewInterface viewCallback, Context context) {
        this.viewCallback = viewCallback;
        this.context = context;
    }

    @Override
    public void loadAccountData() {
        ThreadPoolManagerUtils.execute("QueryPetalPayAccountDataPresenterImpl", "queryPetalPayAccount", () -> queryPetalPayAccount());
    }

    /**
     * The activity is captured by the queued task and used later to open the FAQ web page, either
     * from the cached URL or after a server lookup.
     */
    public void loadUserFaq(Activity activity) {
        ThreadPoolManagerUtils.execute("QueryPetalPayAccountDataPresenterImpl", "getUserFAQ", () -> queryUserFaq(activity));
    }

    /**
     * 查询悬浮窗信息
     *
     * @param floatCallback floatCallback
     */
    public void queryFloatWindow(Context context, FloatCallback floatCallback) {
        // The context parameter, not the field, is passed on. The JSON result is parsed by
        // FloatInfoCallback.
        CommonParamInfoManager.getInstance().queryParamByTypeAndKey(context, "CUST_PAGE_LINK", "MAIN_PAGE_FLOATING_WINDOW", new FloatInfoCallback(floatCallback));
    }

    /**
     * 查询PetalPay账户信息
     */
    private void queryPetalPayAccount() {
        LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "queryPetalPayAccount start", false);
        QueryCustomerInfoRequest queryPetalPayAccountRequest = new QueryCustomerInfoRequest();
        CommonUserInfoServiceImp commonUserInfoServiceImp = new CommonUserInfoServiceImp(context);
        QueryCustomerInfoResponse queryPetalPayAccountResponse = commonUserInfoServiceImp.queryCustomerInfo(queryPetalPayAccountRequest);

        // A null service result is replaced by a local -99 response carrying the system-error
        // text, so from here on the account manager and the view always get a non-null response.
        if (queryPetalPayAccountResponse == null) {
            queryPetalPayAccountResponse = new QueryCustomerInfoResponse();
            queryPetalPayAccountResponse.setResultCode("-99");
            queryPetalPayAccountResponse.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
        }
        // The manager is updated before the view sees the response. checkFrozenReason then runs on
        // every call, including after a failed or -99 response.
        PetalPayAccountManager.getInstance(context).updateCustomerInfoFromResponse(queryPetalPayAccountResponse);
        viewCallback.showCustomerInfo(queryPetalPayAccountResponse);
        checkFrozenReason();
        LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "queryPetalPayAccount end", false);
    }

    /**
     * Builds the reason keys to look up: the primary status reason first, then the non-empty
     * reasons from the status-reason list and from the pay-account freeze-reason list. If there is
     * no primary reason, nothing is looked up, even when the other lists hold entries.
     */
    private void checkFrozenReason() {
        String originStatusReason = PetalPayAccountManage.getInstance().getStatusReason();
        if (TextUtils.isEmpty(originStatusReason)) {
            LogPetalPay.warn("QueryPetalPayAccountDataPresenterImpl", "getFrozenDesc fail. originStatusReason is empty", false);
            return;
        }

        // Entries are appended in order without removing repeats. For example, primary reason A
        // with list entries A and B gives [A, A, B].
        List<String> statusReasonList = new ArrayList<>();
        statusReasonList.add(originStatusReason);
        collectStatusReasons(PetalPayAccountManager.getInstance(context).getStatusReasonList(),
            statusReasonList);
        collectStatusReasons(
            PetalPayAccountManager.getInstance(context).getPayAccountFreezeReasonList(), statusReasonList);

        if (!CollectionUtil.isEmpty(statusReasonList)) {
            queryFrozenReasonDesc(statusReasonList, originStatusReason);
        }
    }

    /**
     * Appends into the caller's list. Null entries and entries with empty reasons are skipped, and
     * a null or empty source list adds nothing.
     */
    private void collectStatusReasons(List<StatusReasonInfo> reasonInfoList, List<String> statusReasonList) {
        if (CollectionUtil.isEmpty(reasonInfoList)) {
            return;
        }
        for (StatusReasonInfo reasonInfo : reasonInfoList) {
            String statusReason = reasonInfo == null ? "" : reasonInfo.getStatusReason();
            if (!TextUtils.isEmpty(statusReason)) {
                statusReasonList.add(statusReason);
            }
        }
    }

    /**
     * Looks up every collected key under the FROZEN_REASON param type. On success, the callback
     * gets a map from reason key to the stored raw value, and each value is reduced to its desc
     * field before it is used.
     */
    private void queryFrozenReasonDesc(List<String> statusReasonList, final String originStatusReason) {
        CommonParamInfoManager.getInstance().queryParamByTypeAndKeyS(context,
            "FROZEN_REASON",
            statusReasonList, new CommonParamsCallBack() {
            @Override
            public void onSuccess(Map<String, String> freezeReasonDescMap) {
                if (MapUtil.isEmpty(freezeReasonDescMap)) {
                    LogPetalPay.warn("QueryPetalPayAccountDataPresenterImpl", "queryReasonDescMap fail."
                        + " freezeReasonDescMap is empty", false);
                    return;
                }
                // Each raw value is replaced by its desc field. It becomes an empty string when
                // the value is empty, is not valid JSON, or has no desc.
                for (String paramKey : freezeReasonDescMap.keySet()) {
                    String desc = freezeReasonDescMap.get(paramKey);
                    desc = frozenDescOf(desc);
                    freezeReasonDescMap.put(paramKey, desc);
                }
                // The primary reason's description goes to showAccountMessage even when it is
                // empty or missing. It is stored as the frozen desc only when non-empty, so an
                // earlier stored desc is kept when the new one is absent.
                String originFrozenDesc = freezeReasonDescMap.get(originStatusReason);
                if (!TextUtils.isEmpty(originFrozenDesc)) {
                    PetalPayAccountManage.getInstance().setFrozenDesc(originFrozenDesc);
                }
                viewCallback.showAccountMessage(originFrozenDesc);
                // The whole converted map, including the primary reason's own entry, is stored
                // first and then passed to the view as extras.
                PetalPayAccountManage.getInstance().setExtraFrozenDescMap(freezeReasonDescMap);
                viewCallback.showAccountExtras(freezeReasonDescMap);
            }

            @Override
            public void onFailed(String returnCode) {
                // A failed lookup is only logged. The view gets no message or extras callback in
                // this case.
                LogPetalPay.warn("QueryPetalPayAccountDataPresenterImpl", "queryReasonDescMap fail."
                    + " returnCode=" + returnCode, false);
            }
        });
    }

    /**
     * Returns the desc field of a JSON object string; for example, {"desc":"X"} gives X. Empty
     * input, malformed JSON or a missing desc all give an empty string.
     */
    private String frozenDescOf(String frozenReasonResp) {
        try {
            if (!TextUtils.isEmpty(frozenReasonResp)) {
                JSONObject frozenReasonRespJson = new JSONObject(frozenReasonResp);
                return frozenReasonRespJson.optString("desc");
            }
        } catch (JSONException e) {
            LogPetalPay.warn("QueryPetalPayAccountDataPresenterImpl", "handleFrozenDescByParamsInfo "
                + "JSONException", false);
        }

        return "";
    }

    /**
     * Turns the floating-window parameter into a FloatWinInfo. Missing JSON fields fall back to
     * the org.json defaults: false for isShow, an empty string for the text fields, and 0 for
     * minVersion.
     */
    public static class FloatInfoCallback implements CommonParamCallBack {
        FloatCallback callback;

        public FloatInfoCallback(FloatCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String queryResult) {
            if (TextUtils.isEmpty(queryResult)) {
                LogPetalPay.warn("QueryPetalPayAccountDataPresenterImpl", "getFloatData is null", false);
                return;
            }
            try {
                JSONObject floatWindowRespJson = new JSONObject(queryResult);
                FloatWinInfo floatWinInfo = new FloatWinInfo();
                floatWinInfo.setShow(floatWindowRespJson.optBoolean("isShow"));
                floatWinInfo.setIconUrl(floatWindowRespJson.optString("iconUrl"));
                floatWinInfo.setTitle(floatWindowRespJson.optString("title"));
                floatWinInfo.setHtmlUrl(floatWindowRespJson.optString("htmlUrl"));
                floatWinInfo.setMinVersion(floatWindowRespJson.optInt("minVersion"));

                // With a null callback the JSON is still parsed, but nothing is posted. Otherwise
                // showFloat is handed to UIUtil.runOnUIThread rather than called directly from
                // onSuccess.
                if (callback != null) {
                    UIUtil.runOnUIThread(() -> showFloatWindow(floatWinInfo));
                }
            } catch (JSONException e) {
                LogPetalPay.warn("QueryPetalPayAccountDataPresenterImpl", "getFloatData Json is error", false);
            }
        }

        private void showFloatWindow(FloatWinInfo floatWinInfo) {
            callback.showFloat(floatWinInfo);
        }

        @Override
        public void onFailed(String returnCode) {
            LogPetalPay.warn("QueryPetalPayAccountDataPresenterImpl", "getFloatData fail. returnCode=" + returnCode, false);
        }
    }

    /**
     * Refreshes the stored balance without touching any view. On success, the balance info goes to
     * PetalPayAccountManager, and the converted amount goes into the same encrypted
     * petalpay_balance_sp key that QueryPetalBalanceAmountPresenterImpl reads on load.
     */
    private void fetchBalance() {
        QueryBalanceRequest queryBalanceRequest = new QueryBalanceRequest();
        CommonUserInfoServiceImp commonUserInfoServiceImp = new CommonUserInfoServiceImp(context);
        QueryBalanceResponse queryBalanceResponse = commonUserInfoServiceImp.queryBalanceInfo(queryBalanceRequest);

        // The substitute response carries -99 and never 000000, so a null service result always
        // ends in the failure log.
        if (queryBalanceResponse == null) {
            queryBalanceResponse = new QueryBalanceResponse();
            queryBalanceResponse.setResultCode("-99");
            queryBalanceResponse.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
        }

        // Both a success code and non-null balance info are required. Any other combination
        // changes neither the manager nor the cache.
        if (TextUtils.equals("000000", queryBalanceResponse.getResultCode()) && queryBalanceResponse.getAccountBalanceInfo() != null) {
            LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "query balance from server success", false);
            PetalPayAccountManager.getInstance(context).setAccountBalanceInfo(queryBalanceResponse.getAccountBalanceInfo());
            String balanceYuanTemp = PetalPayMoneyUtil.getInstance().cashFen2Yuan("" + queryBalanceResponse.getAccountBalanceInfo().getAvailableBalance());
            // An empty conversion result leaves the previously cached amount unchanged.
            if (!TextUtils.isEmpty(balanceYuanTemp)) {
                PetalPaySharePreference.getInstance(context).putStringWithAESEncrypt("petalpay_balance_sp", balanceYuanTemp);
            }

        } else {
            LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "query balance from server fail", false);
        }
    }

    /**
     * No callback is involved. The outcome can only be observed through PetalPayAccountManager and
     * the preference cache.
     */
    public void queryPetalPayBalance() {
        ThreadPoolManagerUtils.execute("QueryPetalPayAccountDataPresenterImpl", "queryPetalPayBalance", () -> fetchBalance());
    }

    /**
     * temporaryToken is passed unchanged into the ReportLossRequest. The callback is invoked from
     * the queued task, not from this call.
     */
    public void reportAccountLoss(String temporaryToken, IPetalAccountLossCallBack callBack) {
        LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "accountLossReporting start.");
        ThreadPoolManagerUtils.execute("QueryPetalPayAccountDataPresenterImpl", "accountLossReporting",
                () -> sendAccountLossReport(temporaryToken, callBack));
    }

    /**
     * The report is sent before the callback is checked, so with a null callBack the server still
     * receives the loss report but its result is only logged.
     */
    private void sendAccountLossReport(String temporaryToken, IPetalAccountLossCallBack callBack) {
        ReportLossRequest request = new ReportLossRequest();
        request.setTemporaryToken(temporaryToken);
        UnFreezeServiceImp imp = new UnFreezeServiceImp(context);
        BaseResponse reportLossResponse = imp.reportLoss(request);
        if (null == callBack) {
            LogPetalPay.error("QueryPetalPayAccountDataPresenterImpl", "accountLossReporting callBack is null.");
            return;
        }
        // Code 000000 records a success event and calls onLossCleared. Any other code records a
        // failure event with the code and display message, then passes both to onLossReported.
        if (TextUtils.equals(reportLossResponse.getResultCode(), "000000")) {
            LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "accountLossReporting loss ", false);
            UnfreezeOpsBiUtil.reportUnfreezeSuccess(reportLossResponse.getResultCode());
            callBack.onLossCleared();
        } else {
            LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl",
                    "accountLossReporting report loss end failed", false);
            UnfreezeOpsBiUtil.reportUnfreezeFail(reportLossResponse.getResultCode(),
                    reportLossResponse.getDisplayMsg());
            callBack.onLossReported(reportLossResponse.getResultCode(), reportLossResponse.getDisplayMsg());
        }
        LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "accountLossReporting end.");
    }

    /**
     * If sp_user_faq_url already holds a URL, the web view opens at once and no request is made.
     * Otherwise the FAQ param group is queried, and the USER_HELP_FAQ entry's paramDesc is cached
     * and opened, so later calls take the cached path.
     */
    private void queryUserFaq(Activity activity) {
        String userFaqSP = PetalPaySharePreference.getInstance(context).getString("sp_user_faq_url", "");
        if (!TextUtils.isEmpty(userFaqSP)) {
            LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "form sp");
            PetalWebViewActivityUtilWrapper.jumpCommonWebView(activity, userFaqSP,
                activity.getResources().getString(R.string.petalpay_bill_details_help_download_questions),
                PetalPayAccountManager.isAccountOpened(activity),
                PetalPayAccountManager.getInstance(activity).existIdInformation());
            return;
        }
        QueryCommonParamsRequest queryCommonParamsRequest = new QueryCommonParamsRequest();
        ParamRequestBody paramRequestBody = new ParamRequestBody("FAQ");
        queryCommonParamsRequest.addParamBody(paramRequestBody);

        CommonServiceImp commonServiceImp = new CommonServiceImp(context);
        queryCommonParamsRequest.setNeedBankList(false);
        QueryCommonParamsResponse queryCommonParamsResponse = commonServiceImp.queryCommonParamsInfo(queryCommonParamsRequest);
        // A null result is replaced by a fresh response object so the code below can read its
        // fields without a null check.
        if (queryCommonParamsResponse == null) {
            queryCommonParamsResponse = new QueryCommonParamsResponse();
            queryCommonParamsResponse.setResultDesc(queryCommonParamsResponse.getDisplayMsg());
        }
        if (TextUtils.equals(queryCommonParamsResponse.getResultCode(), "000000")) {
            List<ParamInfo> paramInfoList = queryCommonParamsResponse.getParaList();
            if (paramInfoList != null) {
                // Only the first USER_HELP_FAQ entry is used, because the loop breaks after it. If
                // no entry matches, nothing is cached and no page opens.
                for (int i = 0; i < paramInfoList.size(); i++) {
                    if (TextUtils.equals(paramInfoList.get(i).getParamCode(), "USER_HELP_FAQ")) {
                        LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "Query user help faq success", false);
                        ParamInfo faqInfo = paramInfoList.get(i);
                        String url = faqInfo.getParamDesc();
                        // The URL is cached before the activity check, so even when the activity
                        // is null the next call finds it in preferences.
                        PetalPaySharePreference.getInstance(context).putString("sp_user_faq_url", url);
                        if (activity !=null)
                        {
                            PetalWebViewActivityUtilWrapper.jumpCommonWebView(activity, url,
                                    activity.getResources().getString(R.string.petalpay_bill_details_help_download_questions),
                                    PetalPayAccountManager.isAccountOpened(activity),
                                    PetalPayAccountManager.getInstance(activity).existIdInformation());
                        }
                        break;
                    }
                }
            }
        } else {
            LogPetalPay.info("QueryPetalPayAccountDataPresenterImpl", "Query user help faq fail", false);
        }

    }
}
