/*
 * Loads the data a bank-account screen observes and publishes each result through one of four
 * LiveData holders: account user info, the bank's service bean, unbound debit cards and an address
 * dictionary. Most queries run as blocking calls on a ThreadPoolFactory task and deliver with
 * postValue, so observers get results off the worker thread. Each query is independent and may be
 * started in any order; a failed query either posts nothing or posts an empty list, depending on
 * the branch. Address data for CGB is read from a cache file first, then from a URL the bank-info
 * service supplies; other banks go through QueryAdressDataTask.
 */
package com.huawei.wallet.business.paychange.function.merge.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.create.request.BankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinAccountUserInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinBankInfoQueryResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.manage.util.PayChangeSelectAddressUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.business.paychange.function.merge.bean.CoinDictData;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.restclient.HttpStringClientRequest;
import com.huawei.wallet.ui.selectadress.entity.LoanProvince;
import com.huawei.wallet.ui.selectadress.task.QueryAdressDataTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class QueryInformationViewModel extends ViewModel {
    private static final String TAG = QueryInformationViewModel.class.getSimpleName();

    /**
     * Set only when the bank-info query returns code 0 with a non-null bank bean; a stopped
     * service or an error leaves it unchanged.
     */
    private MutableLiveData<CoinBankBean> coinBankData = new MutableLiveData<>();

    private MutableLiveData<AccountInfo> accountInfoData = new MutableLiveData<>();

    /**
     * Receives a list after every card query that gets past the context check, so observers can
     * end a loading state even when the query failed.
     */
    private MutableLiveData<List<BindCardInfo>> bindCardsData = new MutableLiveData<>();

    /**
     * Address dictionary; CGB failures post an empty list, while an empty or unparsable result
     * inside parseAddressDict posts nothing.
     */
    private MutableLiveData<List<CoinDictData>> coinDictData = new MutableLiveData<>();

    /**
     * The getters hand out the mutable holders themselves, so callers can observe them and could
     * also set values.
     */
    public MutableLiveData<AccountInfo> getAccountInfoData() {
        return accountInfoData;
    }

    public MutableLiveData<List<CoinDictData>> getCoinDictData() {
        return coinDictData;
    }

    public MutableLiveData<CoinBankBean> getCoinBankData() {
        return coinBankData;
    }

    public MutableLiveData<List<BindCardInfo>> getBindCardsData() {
        return bindCardsData;
    }

    /**
     * 查询银行户基本信息
     *
     * @param context context
     * @param bankId  bankId
     */
    public void queryAccountUserInfo(Context context, String bankId) {
        // BankAccountModel does the call and hands the response back through ResultCall; this
        // method only builds the request.
        PayChangeRequest request = new PayChangeRequest();
        request.setBankId(bankId);
        BankAccountModel.getInstance().queryAccountUserInfo(context, request, new ResultCall<CoinAccountUserInfoQueryResponse>() {
            @Override
            public void onResult(CoinAccountUserInfoQueryResponse coinAccountUserInfoQueryResponse) {
                // A null response posts nothing and skips the report.
                if (coinAccountUserInfoQueryResponse == null) {
                    LogPayChange.logDebug(TAG, "queryAccountUserInfo isDetached or response is null", false);
                    return;
                }
                // Only code 0 publishes the user info; any other code is logged, and the existing
                // value stays in place.
                if (coinAccountUserInfoQueryResponse.returnCode == 0) {
                    LogPayChange.logInfo(TAG, "queryAccountUserInfo success", false);
                    accountInfoData.postValue(coinAccountUserInfoQueryResponse.getUserInfo());
                } else {
                    LogPayChange.logDebug(TAG, "queryAccountUserInfo fail return code" +
                            coinAccountUserInfoQueryResponse.returnCode, false);
                }
                // Reported for every non-null response, success or not, using the response's own
                // return code.
                MergeReportUtil.reportScene023015(String.valueOf(coinAccountUserInfoQueryResponse.getReturnCode()),
                        coinAccountUserInfoQueryResponse.getResultDesc(),
                        coinAccountUserInfoQueryResponse.getErrorCode(),
                        MergeReportUtil.toResultCode(coinAccountUserInfoQueryResponse.getReturnCode()));
            }
        });
    }

    /**
     * 查询她行卡信息
     *
     * @param context context
     * @param bankId  bankId
     */
    public void queryBankCards(Context context, String bankId) {
        WalletRunnable task = new WalletRunnable() {
            @Override
            public void run() {
                // Without a context no service can be built, so nothing is posted and observers
                // are not notified.
                if (context == null) {
                    return;
                }
                LogPayChange.logInfo(TAG, "queryCards start", false);
                QueryPayChangeCardRequest payChangeCardRequest = new QueryPayChangeCardRequest();
                // Only debit cards of the given bank are requested.
                payChangeCardRequest.setCardType("DEBIT");
                LogPayChange.logInfo(TAG, "bank id is" + bankId, false);
                payChangeCardRequest.setBankId(bankId);

                PayChangeCardServiceImp cardService = new PayChangeCardServiceImp(context);
                QueryPayChangeCardResponse response = cardService.queryBindCard(payChangeCardRequest);
                // A null response is replaced by one with code -99, so the report below records a
                // non-zero code and an empty list is still posted.
                if (response == null) {
                    LogPayChange.logDebug(TAG, "queryCards is null", false);
                    response = new QueryPayChangeCardResponse();
                    response.returnCode = -99;
                }

                // Cards come from getUnBindCards, not the bound list; on a non-zero code or an
                // empty result the list stays empty.
                List<BindCardInfo> accountInfos = new ArrayList<>();
                if (response.returnCode == 0) {
                    if (!Util.isListEmpty(response.getUnBindCards())) {
                        LogPayChange.logInfo(TAG, "queryCards other bank account success", false);
                        accountInfos.addAll(response.getUnBindCards());
                    } else {
                        LogPayChange.logInfo(TAG, "queryCards other bank account success but size is 0", false);
                    }
                }
                // The description carries the card count, e.g. "QueryOtherAccountCard size:2" when
                // two cards were found.
                MergeReportUtil.reportScene023013(String.valueOf(response.getReturnCode()),
                        "QueryOtherAccountCard size:" + accountInfos.size(), response.getErrorCode(),
                        MergeReportUtil.toResultCode(response.getReturnCode()));
                LogPayChange.logInfo(TAG, "queryCards end", false);
                bindCardsData.postValue(accountInfos);
            }
        };
        // queryBindCard blocks, so the whole task runs on a pool thread and publishes with
        // postValue.
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryCards", task);
    }

    /**
     * 营业网点数据查询
     *
     * @param context context
     * @param bankId  bankId
     */
    public void queryAddressDict(Context context, String bankId) {
        // Both the cache read and the network fallback block, so loading runs on a pool thread.
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryAddressDict", () -> loadAddressDict(bankId, context));
    }

    private void loadAddressDict(String bankId, Context context) {
        LogPayChange.logInfo(TAG, "queryAddressDict start...|bankId: " + bankId, false);

        // The path is computed for every bank; for CGB it serves as the cache key, otherwise it is
        // passed to QueryAdressDataTask.
        String addressUrl = PayChangeSelectAddressUtil.getCgbAddressPath(bankId);
        LogPayChange.logInfo(TAG, "got address done...|addressUrl: " + addressUrl, false);

        // CGB takes the cache-then-network path and returns here without running
        // QueryAdressDataTask.
        if (TextUtils.equals("CGB", bankId)) {
            loadAddressFromUrl(addressUrl);
            return;
        }

        // The task runs synchronously on the current pool thread and hands its provinces to
        // parseAddressDict.
        QueryAdressDataTask task = new QueryAdressDataTask(context,
                "", "",
                data -> parseAddressDict(data),
                addressUrl);
        task.run();
    }

    /**
     * Converts LoanProvince objects into CoinDictData by writing them to JSON and reading that
     * JSON back, so any field whose JSON name matches in both classes carries over.
     */
    private void parseAddressDict(List<LoanProvince> data) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(data);
            List<CoinDictData> coinDictList = Arrays.asList(gson.fromJson(json, CoinDictData[].class));
            // An empty province list becomes "[]" and then an empty list, which is logged and not
            // posted.
            if (ListUtils.isEmpty(coinDictList)) {
                LogPayChange.logDebug(TAG, "query addresses failed...", false);
                return;
            }
            LogPayChange.logInfo(TAG, "queryAddressDict end...|size: " + coinDictList.size(), false);
            coinDictData.postValue(coinDictList);
        } catch (JsonSyntaxException e) {
            LogPayChange.logDebug(TAG, "catch JsonSyntaxException while parse data...", false);
        }
    }

    /**
     * Cache first, network second; an empty result from both, or JSON that fails to parse, posts
     * an empty list so observers still get an answer.
     */
    private void loadAddressFromUrl(String addressUrl) {
        String localeAddresses = readAddressCache(addressUrl);
        if (TextUtils.isEmpty(localeAddresses)) {
            // The network fallback always asks for "CGB", the only bank routed to this method.
            localeAddresses = fetchAddressJson("CGB");
        }
        if (TextUtils.isEmpty(localeAddresses)) {
            LogPayChange.logDebug(TAG, "query addresses failed...", false);
            coinDictData.postValue(Collections.emptyList());
        } else {
            try {
                Gson gson = new Gson();
                String json = localeAddresses;
                // The cached or downloaded text must be a JSON array of provinces; a parse error
                // is caught below and posts an empty list.
                List<LoanProvince> data = Arrays.asList(gson.fromJson(json, LoanProvince[].class));
                parseAddressDict(data);
            } catch (JsonSyntaxException e) {
                LogPayChange.logDebug(TAG, "catch JsonSyntaxException when deserialize json string...", false);
                coinDictData.postValue(Collections.emptyList());
            }
        }
    }

    public void checkBankService(final Context context, final String bankId) {
        ThreadPoolFactory.executeByType(10010,
                TAG, "checkBankService", () -> loadCoinBank(context, bankId));
    }

    /**
     * A null context returns before any request is made, and nothing is posted.
     */
    private void loadCoinBank(Context context, String bankId) {
        if (context == null) {
            return;
        }
        PayChangeRequest payChangeRequest = new BankListRequest();
        payChangeRequest.setBankId(bankId);
        OpenAccountServiceImp payChangeService = new OpenAccountServiceImp(context);

        CoinBankInfoQueryResponse response = payChangeService.queryCoinBankInfo(payChangeRequest);
        if (response == null) {
            LogPayChange.logDebug(TAG, "checkBankService response is null", false);
            return;
        }
        // 代表这是一次成功的查询
        if (response.returnCode == 0) {
            CoinBankBean bean = response.getCoinBank();
            // Code 0 with no bank bean is reported as the service-stopped case with result "0",
            // and nothing is posted.
            if (bean == null) {
                LogPayChange.logInfo(TAG, "checkBankService:isStop true", false);
                MergeReportUtil.reportScene023003(String.valueOf(response.getReturnCode()),
                        "showStopServiceTip:true", "", "0");
            } else {
                coinBankData.postValue(bean);
            }
        } else {
            LogPayChange.logDebug(TAG, "checkBankService error", false);
            // A non-zero code is reported with result "-1" together with the server's description
            // and error code.
            MergeReportUtil.reportScene023003(String.valueOf(response.getReturnCode()),
                    "checkBankService error:" + response.getResultDesc(), response.getErrorCode(), "-1");
        }
    }

    @Nullable
    private String fetchAddressJson(String bankId) {
        LogPayChange.logWarn(TAG, "begin to query address json file...", false);
        PayChangeRequest payChangeRequest = new GetCodeRequest();
        payChangeRequest.setBankId(bankId);
        // Uses the application-wide context because no caller context is passed here.
        OpenAccountServiceImp payChangeService = new OpenAccountServiceImp(BaseCommonContext.getInstance());
        CoinBankInfoQueryResponse response = payChangeService.queryCoinBankInfo(payChangeRequest);

        // Any null along response, bank bean or address URL collapses to an empty string.
        String url = Optional.ofNullable(response)
                .map(CoinBankInfoQueryResponse::getCoinBank)
                .map(CoinBankBean::getAddressUrl)
                .orElse("");
        // When UrlUtil.g returns false, null is returned, and neither the stored URL is updated
        // nor a download made.
        if (!UrlUtil.g(url)) {
            LogPayChange.logDebug(TAG, "the url isn't https link...", false);
            return null;
        }
        LogPayChange.logInfo(TAG, "query address json file url success...|url: " + url, false);
        // The new address URL is stored before the download, so it is saved even if the download
        // then fails.
        OpenBankAddressUtil.updateAddressUrl(bankId, url);
        // A blocking HTTP call; the result may be empty, which the caller treats like a missing
        // cache.
        return new HttpStringClientRequest().withUrl(url).doRequest();
    }

    @Nullable
    private String readAddressCache(String addressUrl) {
        // Each guard returns null, and the caller treats null the same as an empty string; a
        // missing URL, cache path or file content all fall through to the network fetch.
        if (TextUtils.isEmpty(addressUrl)) {
            LogPayChange.logDebug(TAG, "query addresses failed because addressUrl is null...", false);
            return null;
        }
        String cacheFilePath = FileUtil.getExternalCacheFilePath(addressUrl);
        if (TextUtils.isEmpty(cacheFilePath)) {
            LogPayChange.logDebug(TAG, "query addresses failed because cacheFilePath is null...", false);
            return null;
        }
        String address = FileUtil.readLocaleFileUtf8(cacheFilePath);
        if (TextUtils.isEmpty(address)) {
            LogPayChange.logDebug(TAG, "query addresses failed because address is null...", false);
            return null;
        }
        return address;
    }
}
