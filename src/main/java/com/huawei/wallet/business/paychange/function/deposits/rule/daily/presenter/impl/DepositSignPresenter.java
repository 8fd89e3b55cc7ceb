/*
 * Runs the deposit sign-up flow for one bank through ThreadPoolFactory and hands each outcome back
 * to a view interface. querySignProducts reads one dictionary item and passes any matching values
 * to the view. signDeposit builds a sign request with an optionally encrypted password, and on
 * success it caches the new account state and posts a DepositActionEvent. querySignStatus fetches
 * one page of history and converts it with buildRecordList. After each network call, a null
 * response is replaced by a blank one with return code -99, so the later branches and
 * reportSignResult always get an object. The view is read again at each step for its context and
 * getBankId6().
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeDicItem;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.QueryDicsPayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.QueryDicsPayChangeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.rebind.event.DepositActionEvent;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositRecordData;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositHistoryRecordResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositHistoryRecordRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.DepositSignRequest;
import com.huawei.wallet.business.paychange.function.deposits.request.model.ProductSign;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.DepositSignInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositSignViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.service.DepositServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.crypto.AES;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DepositSignPresenter implements DepositSignInterface {
    /**
     * Page size sent with every history query as the string "30"; buildRecordList does not trim
     * the returned list to this size.
     */
    public static final int PAGE_SIZE = 30;

    public static final String LOG_TAG = "DepositSignPresenter:";

    /**
     * Read from worker threads, so volatile makes a reassigned or cleared view visible to them;
     * signDeposit and querySignStatus check it for null before use.
     */
    public volatile DepositSignViewInterface view;

    /**
     * Held weakly so a queued task does not keep the caller's Context alive; get() can return null
     * once it is collected, and that value is passed on unchecked to getLocationInfo and
     * PayChangeRiskInfo.
     */
    public WeakReference<Context> contextRef;

    public DepositSignPresenter(DepositSignViewInterface depositSignViewInterface, Context context) {
        this.view = depositSignViewInterface;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void querySignProducts() {
        // Runs off the caller's thread, so showSignError below is called from the worker thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryRechargeAwardMinlimit", new Runnable() {
            @Override
            public void run() {
                QueryDicsPayChangeRequest request = new QueryDicsPayChangeRequest();

                request.setDicName("paychange.dic");

                request.setItemName("benefit_recharge_mimlimit");

                CommonServiceImp commonServiceImp = new CommonServiceImp(view.getContext());

                QueryDicsPayChangeResponse queryDicsPayChangeListResponse = commonServiceImp.queryDicsValue(request);

                // Only return code 0 is success; any other code is just logged, and the view gets
                // no callback.
                if (queryDicsPayChangeListResponse.getReturnCode() == 0) {

                    LogPayChange.logWarn(LOG_TAG, "getBenefitUrl success", false);

                    if (queryDicsPayChangeListResponse.getDicItems() != null
                            && queryDicsPayChangeListResponse.getDicItems().size() > 0) {

                        // Every item whose parent equals the requested item name is passed to
                        // showSignError, so two matching items give two calls and none gives no
                        // call.
                        Iterator itor = queryDicsPayChangeListResponse.getDicItems().iterator();

                        while (itor.hasNext()) {

                            PayChangeDicItem payChangeDicItem = (PayChangeDicItem) itor.next();

                            String itemName = payChangeDicItem.getParent();

                            if ("benefit_recharge_mimlimit".equals(itemName)) {

                                view.showSignError(payChangeDicItem.getValue());
                            }
                        }
                    } else {
                        LogPayChange.logWarn(LOG_TAG, "getPayChangeFaq fail", false);
                    }

                } else {

                    LogPayChange.logWarn(LOG_TAG, "getPayChangeFaqUrl fail", false);
                }

            }
        });
    }

    @Override
    public void signDeposit(final String deviceId, final ProductSign protocol, final String pay,
            final int authenticatType) {
        // All view callbacks in this task come from the worker thread, not from the thread that
        // called signDeposit.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "depositSign", new WalletRunnable() {
            @Override
            public void run() {

                // Stop early if the view or its context is gone, because both the service and the
                // cache below need that context.
                if (view == null || view.getContext() == null) {

                    LogPayChange.logDebug(LOG_TAG, "depositSignViewInterface or getContext is null.", false);
                    return;
                }

                // Maps the numeric authentication type to the pass-type name sent to the server;
                // an empty name aborts the call below.
                String passType = PayChangeCommonUtil.getInstance().getAuthTypeName(authenticatType);

                // A fresh key and iv are made on every call; the key only encrypts the password
                // for type 0, but it is wrapped and sent as aesKey for every type.
                String key = AES.generateKey();

                String iv = AES.generateIv();

                // 认证类型为0时加密用户密码
                String clientPass = pay;
                // For any other type, pay goes into the request unchanged.
                if (authenticatType == 0) {

                    clientPass = PayChangeCommonUtil.getInstance().encryptAes(pay, key, iv);
                }

                // These checks run after encryption, and each failure only logs and returns, so
                // the view gets no callback for an empty deviceId, pass type or password.
                if (TextUtils.isEmpty(deviceId)) {

                    LogPayChange.logWarn(LOG_TAG, "closeFinance,deviceId is empty.", false);
                    return;
                }

                if (TextUtils.isEmpty(passType)) {

                    LogPayChange.logWarn(LOG_TAG, "closeFinance,passType is empty.", false);
                    return;
                }

                if (TextUtils.isEmpty(clientPass)) {

                    LogPayChange.logWarn(LOG_TAG, "closeFinance,clientPass is empty.", false);
                    return;
                }

                DepositSignRequest request = new DepositSignRequest();

                // The per-call key is wrapped by encryptWithKey together with the iv and sent as
                // aesKey alongside the password it protects.
                String aesKey = PayChangeCommonUtil.getInstance().encryptWithKey(key, iv);

                request.setDeviceId(deviceId);

                request.setProductSign(protocol);

                // 加密校验因子
                request.setAesKey(aesKey);

                // 设置用户密码
                request.setClientPassType(passType);

                request.setClientPass(clientPass);

                request.setBankId(view.getBankId6());

                // contextRef.get() may be null here; the value is passed through without a check.
                String locationInfo = PayChangeCommonUtil.getLocationInfo(contextRef.get());

                // add riskInfo
                PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(contextRef.get(), "unknow",
                        locationInfo, "0");

                request.setRiskInfo(riskInfo);

                DepositServiceImpl depositServiceImpl = new DepositServiceImpl(view.getContext());

                DepositSignResponse signResponse = depositServiceImpl.signDeposit(request);

                // A missing response becomes a blank one with code -99, so the branches below and
                // reportSignResult can read it; reportSignResult treats -99 as "no response".
                if (signResponse == null) {

                    LogPayChange.logDebug(LOG_TAG, "DepositSignResponse is null.", false);

                    signResponse = new DepositSignResponse();

                    signResponse.returnCode = -99;
                }

                // On success an account snapshot with sign status "1" is built from the sign
                // response and stored per bank by saveDepositData before the view is told, so code
                // that reads the cache sees the signed state.
                if (signResponse.getReturnCode() == 0) {

                    LogPayChange.logWarn(LOG_TAG, "confirmCoinPayment success.", false);

                    DepositAccountQueryResponse depositResponse = new DepositAccountQueryResponse();

                    depositResponse.setSignInfo(signResponse.getSignInfo());

                    depositResponse.setSignStatus("1");

                    depositResponse.setTotalIncome(signResponse.getTotalIncome());

                    depositResponse.setBalance(signResponse.getBalance());

                    DepositStrategy.saveDepositData(view.getContext(), depositResponse, view.getBankId6());

                    view.showSignDetail(signResponse);

                    DepositActionEvent event = new DepositActionEvent();
                    // The event carries no data; posting it on the default EventBus lets
                    // subscribers elsewhere react to the account change.
                    EventBus.getDefault().post(event);
                } else {

                    LogPayChange.logWarn(LOG_TAG, "confirmCoinPayment fail.", false);

                    // Any non-zero code, including the -99 placeholder, goes to showSignResult
                    // with the whole response.
                    view.showSignResult(signResponse);
                }

                // Reporting runs after the view update on both the success and failure paths.
                reportSignResult(signResponse);
            }
        });
    }

    @Override
    public void querySignStatus(final String deviceId, final String beginIndex) {
        // Fetches one page of sign history starting at the caller's beginIndex, on the worker
        // thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryHistoryRecord", new WalletRunnable() {
            @Override
            public void run() {
                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebug(LOG_TAG, "depositSignViewInterface or getContext is null.", false);
                    return;
                }

                DepositHistoryRecordRequest request = new DepositHistoryRecordRequest();

                request.setDeviceId(deviceId);

                // 外部传
                request.setBeginIndex(beginIndex);

                // 写死 30
                request.setPageSize(String.valueOf(PAGE_SIZE));

                // Query type is fixed at "1" for this screen.
                request.setQueryType("1");

                request.setBankId(view.getBankId6());

                DepositServiceImpl depositServiceImpl = new DepositServiceImpl(view.getContext());

                DepositHistoryRecordResponse recordResponse = depositServiceImpl.queryDepositHistory(request);

                // A null response becomes a blank one with code -99, which always takes the
                // failure branch.
                if (recordResponse == null) {

                    LogPayChange.logDebug(LOG_TAG, "DepositHistoryRecordResponse is null.", false);

                    recordResponse = new DepositHistoryRecordResponse();

                    recordResponse.returnCode = -99;
                }

                // Only code 0 builds and shows the list; on failure, including a null response,
                // the view is not called.
                if (recordResponse.getReturnCode() == 0) {

                    LogPayChange.logWarn(LOG_TAG, "DepositHistoryRecordResponse success.", false);

                    view.showRecordList(buildRecordList(recordResponse));
                } else {

                    LogPayChange.logWarn(LOG_TAG, "DepositHistoryRecordResponse fail.", false);
                }
            }
        });
    }

    /**
     * Reports to scene "Wallet_paychange_010"/"Wallet_paychange_010002" for the view's bank,
     * sending the return code as text and a flag that is "" for code 0 and "-1" otherwise. For -99
     * the description is fixed and the error code is empty, because the blank response has no
     * server fields. Example: code 0 sends ("0", desc, errorCode, ""), and code 5 sends ("5",
     * desc, errorCode, "-1").
     */
    public final void reportSignResult(DepositSignResponse signResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_010",
                "Wallet_paychange_010002");
        sceneInfo.setBankId(view.getBankId6());
        if (-99 == signResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(signResponse.getReturnCode()),
                    "DepositSignResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(signResponse.getReturnCode()),
                    signResponse.getResultDesc(), signResponse.getErrorCode(),
                    signResponse.getReturnCode() == 0 ? ""
                            : "-1");
        }
    }

    /**
     * Builds one DepositRecordData per SignInfo, in order; a null list yields an empty list, never
     * null. Most fields come from the SignInfo at index i. Type is set from the response's next
     * begin index and date from its sign status, so those two are the same on every record of a
     * page: for example, three sign infos give three records that share one type and one date.
     */
    public final List<DepositRecordData> buildRecordList(DepositHistoryRecordResponse depositHistoryRecordResponse) {
        List<DepositRecordData> depositRecordDataList = new ArrayList<>();
        if (depositHistoryRecordResponse.getSignInfos() != null) {
            for (int i = 0; i < depositHistoryRecordResponse.getSignInfos().size(); i++) {
                DepositRecordData depositRecordData = new DepositRecordData();
                depositRecordData.setIncome(depositHistoryRecordResponse.getSignInfos().get(i).getIncome());
                depositRecordData.setIncomeDate(
                        depositHistoryRecordResponse.getSignInfos().get(i).getIncomeDate());
                depositRecordData.setInterestAmount(
                        depositHistoryRecordResponse.getSignInfos().get(i).getInterestAmount());
                depositRecordData.setInterestDate(
                        depositHistoryRecordResponse.getSignInfos().get(i).getInterestDate());
                depositRecordData.setInterestRate(
                        depositHistoryRecordResponse.getSignInfos().get(i).getInterestRate());
                depositRecordData.setProductId(
                        depositHistoryRecordResponse.getSignInfos().get(i).getProductId());
                depositRecordData.setProtocolCode(
                        depositHistoryRecordResponse.getSignInfos().get(i).getProtocolCode());
                depositRecordData.setType(depositHistoryRecordResponse.getNextBeginIndex());

                depositRecordData.setProductInfo(
                        depositHistoryRecordResponse.getSignInfos().get(i).getProductInfo());
                depositRecordData.setDate(depositHistoryRecordResponse.getSignStatus());

                depositRecordDataList.add(depositRecordData);
            }
        }
        return depositRecordDataList;
    }
}
