/*
 * Serves the repayment account screen. It submits repayment settings and queries the wallet
 * account, the card's fund and the accumulated income, each through its own model singleton with a
 * callback into a matching handler. Each handler drops the reply when the presenter is detached or
 * has no view. Otherwise it calls the view's success method for return code 0 and another view
 * method for any other code, then reports the outcome asynchronously with its own event id and
 * content flag "1" or "2". When the account is open, the account handler also keeps only the bound
 * cards that pass isValidBindCard. Dictionary values are fetched through the thread pool and
 * passed to the view together with their key.
 */
package com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialBindCard;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.model.CoinAccountModel;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.model.CoinFundModel;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.model.FinancialRepayIncomeModel;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.model.FinancialRepaySetModel;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialRepayView;
import com.huawei.wallet.business.huaweicard.function.financing.request.CoinAccountInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.CoinFundInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepayIncomeQueryRequest;
import com.huawei.wallet.business.huaweicard.function.financing.request.FinancialRepaySetRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinAccountInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.CoinFundInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepayIncomeQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.response.FinancialRepaySetResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 资金归集相关数据presenter
 */
public class FinancialRepayPresenter extends BasePresenter<FinancialRepayView> {
    public static final String TAG = FinancialRepayPresenter.class.getSimpleName();
    /**
     * The card-source value that isValidBindCard accepts; any other source, including null, is
     * rejected.
     */
    public static final String SUCCESS_FLAG = "1";
    /**
     * The isOpenAccount value that turns on bound-card filtering in handleCoinAccountResult.
     */
    public static final String ENABLED_FLAG = "1";

    @Override
    public void onAttached() {

    }

    /**
     * 提交还款账户配置（设置/更新）
     */
    public void submitRepaySet(FinancialRepaySetRequest request,String type,int apiType) {
        // The type and apiType are passed to the model unchanged; the request is captured so the
        // handler can report its bank id.
        FinancialRepaySetModel.getInstance()
                .setFinancialRepay(getContext(),
                        response -> handleRepaySetResult(request,response),
                        request,type,apiType);
    }

    public final void handleRepaySetResult(FinancialRepaySetRequest request,FinancialRepaySetResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        String contentFlag;
        if (response.getReturnCode() == 0) {
            getView().showRepaySetResult(response);
            contentFlag = "1";
        } else {
            // Any non-zero return code goes to showRepaySwitchResult rather than to the success
            // method.
            getView().showRepaySwitchResult(response);
            contentFlag = "2";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_024", "HuaweiCard_024006",
                response.getReturnCode() + "", response.getErrorCodeMsg(""),
                response.getErrorCode(), contentFlag, new BiExtendData(request.getBankId(), null));
    }

    /**
     * 查询钱包账户信息
     */
    public void queryCoinAccount(String bankId) {
        CoinAccountInfoQueryRequest request = new CoinAccountInfoQueryRequest(bankId);
        request.setBankId(bankId);
        CoinAccountModel.getInstance()
                .queryCoinAccount(getContext(),
                        response -> handleCoinAccountResult(bankId, response),
                        request);
    }

    public final void handleCoinAccountResult(String bankId, CoinAccountInfoQueryResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        String contentFlag;
        String costDeductResultCode;
        String costDeductErrorCodeMsg;
        String costDeductReturnCode;
        if (response.getReturnCode() == 0) {
            List<FinancialBindCard> financialBindCards = response.getFinancialBindCards();
            // Only when the open flag equals "1" is the list normalized and filtered; otherwise it
            // is handed to the view as received, which may be null.
            if (ENABLED_FLAG.equals(response.getIsOpenAccount())) {
                if (financialBindCards == null) {
                    // Replacing null with an empty list lets the stream run; an open account with
                    // no cards therefore reaches the view with an empty list, not null.
                    financialBindCards = new ArrayList<>();
                }
                // Keeps cards whose source equals "1": for cards with sources "1", "2" and a null
                // card entry, only the first remains.
                financialBindCards = financialBindCards.stream().filter(FinancialRepayPresenter::isValidBindCard).collect(Collectors.toList());
            }
            // The filtered list is written back into the response object itself, so the view reads
            // the filtered cards from the same response.
            response.setFinancialBindCards(financialBindCards);
            getView().showCoinAccountInfoResult(response);
            contentFlag = "1";
        } else {
            getView().showCoinAccountInfo(response);
            contentFlag = "2";
        }
        // These values are taken from the response after either branch, so failures are reported
        // the same way as successes.
        costDeductResultCode = String.valueOf(response.getReturnCode());
        costDeductErrorCodeMsg = response.getErrorCodeMsg("");
        costDeductReturnCode = response.getErrorCode();
        DevOpsBiUtil.reportBiAsync("HuaweiCard_024",
                "HuaweiCard_024008", costDeductResultCode,
                costDeductErrorCodeMsg, costDeductReturnCode,
                contentFlag, new BiExtendData(bankId, null));
    }

    /**
     * 查询卡下基金信息
     */
    public void queryCoinFund(String bankId) {
        CoinFundInfoQueryRequest request = new CoinFundInfoQueryRequest(bankId);
        request.setBankId(bankId);
        CoinFundModel.getInstance()
                .queryCoinFund(getContext(),
                        response -> handleCoinFundResult(bankId, response),
                        request);
    }

    public final void handleCoinFundResult(String bankId, CoinFundInfoQueryResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        String contentFlag;
        String costDeductResultCode;
        String costDeductErrorCodeMsg;
        String costDeductReturnCode;
        if (response.getReturnCode() == 0) {
            getView().showCoinFundInfoResult(response);
            contentFlag = "1";
        } else {
            getView().showCoinFundInfo(response);
            contentFlag = "2";
        }
        costDeductResultCode = String.valueOf(response.getReturnCode());
        costDeductErrorCodeMsg = response.getErrorCodeMsg("");
        costDeductReturnCode = response.getErrorCode();
        // Same reporting pattern as the account query, but with this query's own event id.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_024",
                "HuaweiCard_024010", costDeductResultCode,
                costDeductErrorCodeMsg, costDeductReturnCode,
                contentFlag, new BiExtendData(bankId, null));
    }

    /**
     * 加载字典
     *
     * @param key 字典键
     */
    public void loadDictionary(String key) {
        // The key is captured in the runnable so the worker can look up and return that specific
        // entry.
        Runnable runnable = () -> loadDictionaryValue(key);
        ThreadPoolFactory.executeByType(10020, TAG,
                "financial_load_dic",
                runnable);
    }

    public final void loadDictionaryValue(String key) {
        String value = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic", key);
        // An empty value or a missing view ends the call silently; there is no detached check
        // here, only the view check.
        if (TextUtils.isEmpty(value) || getView()==null) {
            return;
        }
        // The key is passed with the value so a single view method can handle several dictionary
        // entries.
        getView().showRepayErrorMessage(key,value);
    }

    /**
     * 查询累计的收益
     */
    public void queryRepayIncome(String coinAccountNo,String fundCode, String bankId, String productId) {
        // If any of these three is null or empty, the call only logs and returns; no request is
        // sent and the view is not told. The bankId is not checked.
        if (TextUtils.isEmpty(coinAccountNo) || TextUtils.isEmpty(fundCode) || TextUtils.isEmpty(productId)) {
            LogHuaweiCard.log(TAG, "coinAccountNo|fundCode|productId is empty", false);
            return;
        }
        FinancialRepayIncomeQueryRequest request = new FinancialRepayIncomeQueryRequest(bankId);
        request.setCoinAccountNo(coinAccountNo);
        request.setFundCode(fundCode);
        request.setProductId(productId);
        FinancialRepayIncomeModel.getInstance()
                .queryRepayIncome(getContext(),
                        response -> handleIncomeResult(bankId, response),
                        request);
    }

    /**
     * Follows the same pattern as the other handlers; success shows the income and any other code
     * goes to showRepayIncomeDetail.
     */
    public final void handleIncomeResult(String bankId, FinancialRepayIncomeQueryResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        String contentFlag;
        String costDeductResultCode;
        String costDeductErrorCodeMsg;
        String costDeductReturnCode;
        if (response.getReturnCode() == 0) {
            getView().showRepayIncome(response);
            contentFlag = "1";
        } else {
            getView().showRepayIncomeDetail(response);
            contentFlag = "2";
        }
        costDeductResultCode = String.valueOf(response.getReturnCode());
        costDeductErrorCodeMsg = response.getErrorCodeMsg("");
        costDeductReturnCode = response.getErrorCode();
        DevOpsBiUtil.reportBiAsync("HuaweiCard_024",
                "HuaweiCard_024007", costDeductResultCode,
                costDeductErrorCodeMsg, costDeductReturnCode,
                contentFlag, new BiExtendData(bankId, null));
    }

    /**
     * Used as the stream filter for bound cards; a null entry returns false instead of throwing.
     */
    public static boolean isValidBindCard(FinancialBindCard bindCard) {
        if (bindCard == null) {
            return false;
        }
        return SUCCESS_FLAG.equals(bindCard.getCardSource());
    }

}
