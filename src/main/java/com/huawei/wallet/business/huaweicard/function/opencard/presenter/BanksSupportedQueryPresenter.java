/*
 * Builds a supported-banks query from a service type, plus an optional diversion bank id and
 * reward package value, and sends it through the shared banks-supported service model. It then
 * routes the asynchronous answer back to the attached view. There are two paths:
 * queryBanksWithOptions uses the model's list query and lands in onQueryResult, while
 * fetchBanksSupportedSilently uses the model's cached query and lands in onQueryResultSilent. On
 * success, each returned bank's customer hotline (encrypted) and icon URL are stored in shared
 * preferences per bank id. Every result that reaches a live view is also sent as a DevOps BI
 * event.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBanksSupportedServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BanksSupportedQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BanksSupportedQueryPresenter extends BasePresenter<BanksSupported.BanksSupportedView> {

    public static final String LOG_TAG = "BanksSupportedQueryPresenter";

    @Override
    public void onAttached() {

    }

    /**
     * An empty service type is passed through unchanged, and the operation is fixed at "0", the
     * same value every convenience entry point uses.
     */
    public void queryAllBanks() {
        queryBanksWithMode("", "0");
    }

    /**
     * Same call as queryBanksForCard; both reduce to queryBanksWithMode(serviceType, "0").
     */
    public void queryBanksByCard(String serviceType) {
        queryBanksWithMode(serviceType, "0");
    }

    public void queryBanksWithMode(String serType, String operation) {
        queryBanksWithOptions(serType, operation, "", "");
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either leaves that optional field unset on
     * the request rather than sending an empty value.
     */
    public void queryBanksWithOptions(String serType, String operation,
                                      String diversionBankId, String rewardPackageValue) {
        final BanksSupportedQueryRequest request = new BanksSupportedQueryRequest(serType);
        if (!TextUtils.isEmpty(diversionBankId)) {
            request.setDiversionBankId(diversionBankId);
        }
        if (!TextUtils.isEmpty(rewardPackageValue)) {
            request.setRewardPackageValue(rewardPackageValue);
        }
        // The lambda captures serType and passes it as the first argument of onQueryResult, so the
        // view and the BI extend data receive the service type in the parameter named bankId.
        HCardBanksSupportedServiceModel.getInstance()
                .queryBanksSupportedList(getContext(), serType, operation, request, response -> BanksSupportedQueryPresenter.this.onQueryResult(serType, response));
    }

    public void fetchBanksSupportedSilently(String serType, String operation,
                                            String diversionBankId, String rewardPackageValue) {
        final BanksSupportedQueryRequest request = new BanksSupportedQueryRequest(serType);
        if (!TextUtils.isEmpty(diversionBankId)) {
            request.setDiversionBankId(diversionBankId);
        }
        if (!TextUtils.isEmpty(rewardPackageValue)) {
            request.setRewardPackageValue(rewardPackageValue);
        }
        HCardBanksSupportedServiceModel.getInstance().queryBanksWithCache(getContext(), serType, operation, request, response
                -> BanksSupportedQueryPresenter.this.onQueryResultSilent(serType, response));
    }

    public void queryBanksForCard(String serviceType) {
        queryBanksWithMode(serviceType, "0");
    }

    /**
     * Returns early when the presenter is detached or the view is gone, and in that case neither a
     * view callback nor a BI report happens.
     */
    public final void onQueryResult(String bankId, BanksSupportedResponse response) {
        if (isDetached()) {
            return;
        }
        BanksSupported.BanksSupportedView view = getView();
        if (view == null) {
            return;
        }
        // On a zero return code the bank data is saved before the view is notified, so the stored
        // hotline and icon URL already exist when onBanksSupported runs.
        if (response.getReturnCode() == 0) {
            saveBankInfos(response);
            LogHuaweiCard.debug(LOG_TAG, "begin to callback success...", false);
            view.onBanksSupported(bankId, response);
        } else {
            LogHuaweiCard.debug(LOG_TAG, "begin to callback failed...", false);
            view.onBanksSupportedError(response.getErrorCodeMsg(""), response.getErrorCode());
        }
        LogHuaweiCard.debug(LOG_TAG, "begin to report log...", false);
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("bankId", bankId);
        // The return code becomes text by concatenation (for example 7 gives "7"), and the result
        // flag is "0" for success and "-2" for anything else.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_001", "HuaweiCard_0010002", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-2", new BiExtendData(bankId, map));
    }

    /**
     * Same guards and outcome split as onQueryResult, but the view is notified before saving,
     * nothing is logged, and the BI extend data carries a null map instead of the bankId map.
     */
    public final void onQueryResultSilent(String bankId, BanksSupportedResponse response) {
        if (isDetached()) {
            return;
        }
        BanksSupported.BanksSupportedView view = getView();
        if (view == null) {
            return;
        }
        if (response.getReturnCode() == 0) {
            view.onBanksSupported(bankId, response);
            saveBankInfos(response);
        } else {
            view.onBanksSupportedError(response.getErrorCodeMsg(""), response.getErrorCode());
        }
        LinkedHashMap map = new LinkedHashMap<>();
        map.put("bankId", bankId);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_001", "HuaweiCard_0010002", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-2", new BiExtendData(bankId, null));
    }

    public final void saveBankInfos(BanksSupportedResponse banksSupportedResponse) {
        // Iterates over a copy of the response's bank list; an empty list stores nothing.
        List<BankInfo> bankInfos = new ArrayList<>(banksSupportedResponse.getBankInfos());
        if (!bankInfos.isEmpty()) {
            for (BankInfo bankInfo : bankInfos) {
                // The hotline goes through the encrypted multi-bank setter and the icon URL
                // through the plain one, both keyed by that bank's id.
                HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank(
                        "huawei_custom_hot_line", bankInfo.getCustomerHotline(), bankInfo.getBankId());
                HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank(
                        "huawei_card_bank_url", bankInfo.getIconUrl(), bankInfo.getBankId());
            }
        }
    }
}
