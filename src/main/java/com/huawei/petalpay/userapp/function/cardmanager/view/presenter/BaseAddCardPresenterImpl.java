/*
 * Drives an add-card screen. As the user types a card number, it takes the first 12 characters as
 * a BIN and looks it up through the card-bin service on a pool thread. It then checks the returned
 * bank code and card type against the CUST_NOT_SUPPORT_BANK common parameter and reports the
 * outcome to the view. lastQueriedBin, bankQueryState and unsupportedBins are shared between the
 * calling thread and the worker, and each network step re-checks its BIN against lastQueriedBin
 * afterwards, so a result for an older input is dropped. It also opens the supported-bank list
 * page, syncing common parameters first when no URL is stored and finishing the jump in
 * onSyncParamList.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.bean.CardBin;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryCardBinRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryCardBinResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BaseAddCardView;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncAllParamCallback;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.walletapi.util.WebViewUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基础添加卡presenter实现类
 *
 */
public class BaseAddCardPresenterImpl extends BasePresenter<BaseAddCardView> implements
    SyncAllParamCallback {
    private static final String TAG = "BaseAddCardPresenterImpl";

    /**
     * 卡bin 查询最近一次 queryBank请求的BIN
     */
    private volatile String lastQueriedBin = "";

    /**
     * 不可绑定的卡号列表
     */
    private List<String> unsupportedBins = new CopyOnWriteArrayList<>();

    /**
     * 查询卡bin状态：0-正在查询，1-查询成功，2-查询失败
     */
    private int bankQueryState = 2;

    /**
     * Set only when jumpSupportBankList must sync parameters before it can open the page.
     * onSyncParamList acts only while this is true and clears it once a URL is found, so later
     * syncs do not reopen the page.
     */
    private boolean waitingForBankListSync = false;

    /**
     * 卡bin信息
     */
    private CardBin cardBin = new CardBin();

    @Override
    public void init() {
    }

    /**
     * 获取银行code
     *
     * @return String
     */
    public String getBankCode2() {
        // Returns an empty string instead of null when cardBin is null. Otherwise it returns
        // whatever updateCardBin last stored, which is null after a lookup with no response.
        return cardBin == null ? "" : cardBin.getBankCode();
    }

    /**
     * 获取卡Bin对象
     *
     * @return CardBin
     */
    public CardBin getCardBin() {
        return cardBin;
    }

    /**
     * 查询支持的卡列表
     *
     * @param activity activity
     */
    public void jumpSupportBankList(Activity activity) {
        // The report is sent before the context check, so it goes out even when the method returns
        // early.
        BankCardOpsBiUtil.reportSignStartEnter();
        if (getContext() == null) {
            LogPetalPay.info(TAG, "jump2SupportBankList getContext() is null",
                false);
            return;
        }
        String url = CommonParamInfoManager.getInstance().getLocalSupportBankListUrl();
        if (StringUtil.isEmpty(url, true)) {
            LogPetalPay.info(TAG, "support bank list url is null", false);
            if (getContext() != null) {
                // This presenter is passed as the sync callback, and the flag tells
                // onSyncParamList to open the page once the URL arrives.
                waitingForBankListSync = true;
                CommonParamInfoManager.getInstance().getAndSyncCommonParamsInfo(getContext(), this);
            }
        } else {
            WebViewUtil.jumpSupportCardListWeb(activity, url, 12);
        }
    }

    /**
     * 卡号输入变化
     *
     * @param cardNo 卡号
     */
    public void onCardBinChanged(String cardNo) {
        // A null cardNo throws here. Only the first 12 characters form the BIN key:
        // "1234567890123456789" becomes "123456789012", while inputs of 12 characters or fewer are
        // kept whole. Inner spaces are not removed, only leading and trailing ones.
        String trimCardNo = cardNo.trim();
        if (trimCardNo.length() > 12) {
            trimCardNo = SafeString.substring(trimCardNo, 0, 12);
        }
        // A BIN already recorded as not supported is answered from memory, with no network call.
        if (unsupportedBins.contains(trimCardNo)) {
            LogPetalPay.info(TAG, "card bin not change and not support", false);
            if (getView() != null) {
                getView().showBindSuccess();
            }
            return;
        }
        // The same BIN is never re-queried. The error dialog is repeated only if that query
        // succeeded (state 1) and produced a card type. An empty input equals the initial or reset
        // empty lastQueriedBin, so it never starts a query.
        if (TextUtils.equals(lastQueriedBin, trimCardNo)) {
            LogPetalPay.info(TAG, "card bin not change", false);
            if (getView() != null && 1 == bankQueryState
                && !TextUtils.isEmpty(getCardType())) {
                getView().showErrorDialog(cardBin.getCardType(), trimCardNo);
            }
            return;
        }
        // State and BIN are set before the task is queued, so the worker's staleness checks
        // compare against this newest value.
        bankQueryState = 0;
        lastQueriedBin = trimCardNo;
        // The view is captured now and handed to the worker, so results go to the view present
        // when the input changed.
        BaseAddCardView addCardView = getView();
        final String cardNoTmp = trimCardNo;
        ThreadPoolManagerUtils.execute(TAG, "queryCardInfo", () -> this.queryCardInfo(cardNoTmp, addCardView));
    }

    /**
     * 更新卡bin信息
     *
     * @param response 卡bin信息
     */
    private void updateCardBin(QueryCardBinResponse response) {
        if (cardBin == null) {
            cardBin = new CardBin();
        }
        // A null response clears all three fields instead of keeping the previous bank, so
        // getCardType then returns an empty string. A non-null response is copied even when its
        // result code is a failure.
        if (response == null) {
            cardBin.setBankCode(null);
            cardBin.setCardType(null);
            cardBin.setBankName(null);
        } else {
            cardBin.setBankCode(response.getBankCode());
            cardBin.setCardType(response.getCardType());
            cardBin.setBankName(response.getBankName());
        }
    }

    /**
     * 检查卡是否支持绑定
     *
     * @param addCardView      addCardView
     * @param queryBankResponse queryBankResponse
     * @param cardNo           cardNo
     */
    private void checkCardSupport(BaseAddCardView addCardView, QueryCardBinResponse queryBankResponse,
        String cardNo) {
        // Asks only for the CUST_NOT_SUPPORT_BANK parameter, without the bank list. The call
        // blocks the worker thread that queryCardInfo runs on.
        QueryCommonParamsRequest commonRequest = new QueryCommonParamsRequest();
        commonRequest.addParamBody(new ParamRequestBody("CUST_NOT_SUPPORT_BANK"));
        commonRequest.setNeedBankList(false);

        QueryCommonParamsResponse commonResponse =
            new CommonServiceImp(mContext).queryCommonParamsInfo(commonRequest);
        // If the user typed a different BIN during the request, this result is dropped and the
        // view is left untouched.
        if (!TextUtils.equals(cardNo, lastQueriedBin)) {
            LogPetalPay.info(TAG, "checkCardSupport result outdated.", false);
            return;
        }
        if (commonResponse == null) {
            // Resetting lastQueriedBin lets the same BIN be queried again on the next input
            // change, instead of hitting the unchanged-BIN shortcut.
            lastQueriedBin = "";
            LogPetalPay.error(TAG, "queryBank Const Param failed. queryCommonParamsResponse is null ",
                false);
            addCardView.showLoading4();
            return;
        }
        if (TextUtils.equals(commonResponse.getResultCode(), "000000")) {
            // 检查银行是否在受限列表中
            if (commonResponse.getParaList() != null
                && isCardInSupportList(commonResponse.getParaList(), queryBankResponse)) {
                // A match records the BIN so onCardBinChanged can answer it locally next time. The
                // contains check keeps the list free of duplicates.
                lastQueriedBin = "";
                if (!unsupportedBins.contains(cardNo)) {
                    unsupportedBins.add(cardNo);
                }
                addCardView.showBindSuccess();
            } else {
                // Reached when nothing matched or the parameter list is null. queryBankResponse is
                // non-null here because queryCardInfo calls this method only after a successful
                // lookup.
                addCardView.showErrorDialog(queryBankResponse.getCardType(), cardNo);
            }
        } else {
            lastQueriedBin = "";
            LogPetalPay.info(TAG,
                "queryCommonParamsRequest failed. result code is " + commonResponse.getResultCode(),
                false);
            addCardView.showLoading4();
        }
    }

    /**
     * 处理客户信息查询结果
     *
     * @param addCardView              添加银行卡view
     * @param queryCustomerInfoResponse queryCustomerInfoResponse
     */
    private void handleCustomerInfo(BaseAddCardView addCardView,
        QueryCustomerInfoResponse queryCustomerInfoResponse) {
        LogPetalPay.info(TAG, "getCustomerInfo onResult.", false);
        if (addCardView == null) {
            LogPetalPay.error(TAG, "addCardView is null.", false);
            return;
        }
        // A null response or any result code other than 000000 falls back to the account info
        // cached in PetalPayAccountManager.
        if (queryCustomerInfoResponse == null) {
            LogPetalPay.info(TAG, "queryCustomerInfoResponse is null.", false);
            addCardView.showAccountInfo(PetalPayAccountManager.getInstance(getContext())
                .getPetalPayAccountInfo());
        } else {
            if (TextUtils.equals(queryCustomerInfoResponse.getResultCode(), "000000")) {
                addCardView.showAccountInfo(queryCustomerInfoResponse.getPetalPayAccountInfo());
            } else {
                addCardView.showAccountInfo(PetalPayAccountManager.getInstance(getContext())
                    .getPetalPayAccountInfo());
            }
        }
    }

    /**
     * 卡Bin查询
     *
     * @param cardNo  卡号
     * @param addCardView addCardView
     */
    private void queryCardInfo(String cardNo, BaseAddCardView addCardView) {
        QueryCardBinRequest request = new QueryCardBinRequest();
        request.setAccountNo(cardNo);
        // This blocking request runs on the pool thread started by onCardBinChanged.
        QueryCardBinResponse response = new CardManagerServiceImp(getContext()).queryCardBin(request);
        if (!TextUtils.equals(cardNo, lastQueriedBin)) {
            LogPetalPay.info(TAG, "queryCardInfo result outdated.", false);
            return;
        }
        // Failure resets the BIN so it can be retried, marks state 2 (not querying), and passes
        // the response to updateCardBin. That clears cardBin only when the response is null.
        if (response == null || !TextUtils.equals(response.getResultCode(),
            "000000")) {
            LogPetalPay.info(TAG, "queryCardInfo failed.", false);
            lastQueriedBin = "";
            bankQueryState = 2;
            updateCardBin(response);
            if (addCardView != null) {
                String msg;
                // Only network connection errors get a message text. Every other failure passes an
                // empty string to showMessage.
                if (response != null && BaseResponse.isNetworkConnectionError(response.getResultCode())) {
                    msg = AppContextWrapper.getApplicationContext()
                        .getString(R.string.petalpay_error_net_busy);
                } else {
                    msg = "";
                }
                addCardView.showMessage(msg);
            }
            if (response != null) {
                BankCardOpsBiUtil.reportAddBankCardFail(response.getResultCode(), response.getResultDesc());
                LogPetalPay.info(TAG,
                    "queryCardInfo failed. result code is " + response.getResultCode(), false);
            } else {
                BankCardOpsBiUtil.reportAddBankCardFail("", "");
                LogPetalPay.info(TAG, "queryCardInfo failed. result is null", false);
            }
            return;
        }
        // On success cardBin is updated before checkCardSupport, so getBankCode2 and getCardType
        // already reflect this BIN while the support check runs. With no view, the support check
        // is skipped.
        BankCardOpsBiUtil.reportAddBankCardSuccess(response.getResultCode());
        bankQueryState = 1;
        updateCardBin(response);
        if (addCardView != null) {
            checkCardSupport(addCardView, response, cardNo);
        }
        LogPetalPay.info(TAG, "queryCardInfo success ", false);
    }

    /**
     * 手机号是否匹配
     *
     * @param confirmMobile 确认的手机号
     * @return boolean
     */
    public boolean isMobileMatch(String confirmMobile) {
        String userMobile = "";
        String authMobile = "";
        if (TextUtils.isEmpty(confirmMobile)) {
            LogPetalPay.info(TAG, "mobile number is empty.", false);
            return false;
        }
        // Uses the cached account's login mobile and falls back to the authorize mobile only when
        // that is empty. The comparison is exact, so the input must match the stored string
        // character for character.
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(getContext()).getPetalPayAccountInfo();
        if (accountInfo != null) {
            userMobile = accountInfo.getLoginMobileNoMask();
        }
        if (TextUtils.isEmpty(userMobile)) {
            authMobile = PetalPayAccountManager.getInstance(mContext).getAuthorizeMobile();
        } else {
            authMobile = userMobile;
        }
        return TextUtils.equals(authMobile, confirmMobile);
    }

    /**
     * 卡是否在不支持绑定的列表中
     *
     * @param notSupportList 不支持的银行列表
     * @param bankTmp        bankTmp
     * @return boolean
     */
    private boolean isCardInSupportList(List<ParamInfo> notSupportList, QueryCardBinResponse bankTmp) {
        // Returns true when some entry's code equals the bank code and its trimmed description
        // contains the card type. For example, code "B01" with description "DEBIT,CREDIT" matches
        // card type "CREDIT" at bank "B01".
        for (ParamInfo p : notSupportList) {
            if (p.getParamCode().equals(bankTmp.getBankCode()) && p.getParamDesc().trim()
                .contains(bankTmp.getCardType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取卡类型
     *
     * @return String
     */
    public String getCardType() {
        // A missing cardBin and a null or empty type both become an empty string, which
        // onCardBinChanged checks before repeating the dialog.
        if (cardBin == null || TextUtils.isEmpty(cardBin.getCardType())) {
            return "";
        }
        return cardBin.getCardType();
    }

    /**
     * 获取用户信息
     */
    public void queryCustomerInfo() {
        LogPetalPay.info(TAG, "getCustomerInfo start.", false);
        // The view is read before the asynchronous call, so the callback reports to the view
        // present at request time.
        final BaseAddCardView addCardView = getView();
        QueryCustomerInfoRequest queryCustomerInfoRequest = new QueryCustomerInfoRequest();
        CommonServiceModel.getInstance().executeQueryAccountInfo(getContext(),
            queryCustomerInfoResponse -> this.handleCustomerInfo(addCardView, queryCustomerInfoResponse),
            queryCustomerInfoRequest);
    }

    /**
     * 查询卡bin是否正在进行。
     *
     * @return true：查询中
     */
    public boolean isQueryingCardBin() {
        // True only while queryCardInfo is still running for the latest BIN. The initial state 2
        // reads as not querying.
        return bankQueryState == 0;
    }

    /**
     * 本地参数列表回调
     *
     * @param allParamInfos 参数列表信息
     */
    @Override
    public void onLocalParamList(List<ParamInfo> allParamInfos) {
        LogPetalPay.info(TAG, "onLocalParamList", false);
    }

    /**
     * 支持的银行列表 回调
     *
     * @param localBankList 参数列表信息
     */
    @Override
    public void onLocalBankList(List<SupportBankBean> localBankList) {
        LogPetalPay.info(TAG, "onLocalBankList", false);
    }

    @Override
    public void onSyncParamList(List<ParamInfo> allParamInfos) {
        LogPetalPay.info(TAG, "onSyncParamList", false);
        // Without a pending jump from jumpSupportBankList, this callback only logs.
        if (!waitingForBankListSync) {
            return;
        }
        String url = CommonParamInfoManager.getInstance().getLocalSupportBankListUrl();
        // If the synced parameters still lack a URL, the flag stays set, so a later sync can still
        // open the page.
        if (StringUtil.isEmpty(url, true)) {
            LogPetalPay.info(TAG, "support bank list url is null", false);
        } else {
            waitingForBankListSync = false;
            // Uses the context overload, because the activity passed to jumpSupportBankList is not
            // kept.
            WebViewUtil.jumpSupportCardListWeb(getContext(), url);
        }
    }

    @Override
    public void onSyncBankList(List<SupportBankBean> allParamInfos) {
        LogPetalPay.info(TAG, "onSyncBankList", false);
        // A null list would throw here. The first synced bank whose code equals the view's
        // existing card bank code is shown, and the search then stops.
        if (allParamInfos.isEmpty()) {
            return;
        }
        BaseAddCardView view = getView();
        if (view == null) {
            return;
        }
        if (null == view.getExistCardInfo()) {
            return;
        }
        String localBankCode = view.getExistCardInfo().getBankCode();
        for (SupportBankBean item : allParamInfos) {
            if (TextUtils.equals(localBankCode, item.getBankCode())) {
                view.showSupportBank(item);
                return;
            }
        }
    }

    @Override
    public void onSyncFailed() {
        LogPetalPay.info(TAG, "onSyncFailed", false);
    }
}
