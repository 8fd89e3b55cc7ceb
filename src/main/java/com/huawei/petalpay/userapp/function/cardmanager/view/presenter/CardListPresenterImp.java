/*
 * Drives the card list screen: it loads bound cards, shows a promotion banner, refreshes account
 * info, unfreezes the account and answers simple checks. init stores the view in cardView, which
 * the later callbacks use for display, so it must run before any loader. Promotion data arrives in
 * two steps within one pooled task. First the locally cached parameter is parsed into the
 * promotion field and shown. Then a remote sync result is parsed and shown only when it differs
 * from that field. Unfreezing runs in a pooled task and reports its outcome through the callback
 * the caller supplies.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.CardListView;
import com.huawei.petalpay.userapp.function.unfreeze.common.UnfreezeOpsBiUtil;
import com.huawei.petalpay.userapp.function.unfreeze.http.request.UnfreezeRequest;
import com.huawei.petalpay.userapp.function.unfreeze.http.response.UnFreezeResponse;
import com.huawei.petalpay.userapp.function.unfreeze.http.service.UnFreezeServiceImp;
import com.huawei.petalpay.userapp.function.unfreeze.presenter.inter.IUnfreezeSelectCallback;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.PromotionBean;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.SyncAllParamCallback;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;

import java.util.List;

public class CardListPresenterImp extends CardListPresenter {
    private static final String TAG = "CardListPresenterImp";

    private CardListView cardView;
    /**
     * Promotion parsed from the locally cached parameter. It is the baseline that
     * isPromotionChanged compares against, and it stays null when no local value exists.
     */
    private PromotionBean promotion;

    @Override
    public void init() {
        cardView = getView();
    }

    /**
     * query Bind Card List
     */
    public void loadBindCardList(Context ctx) {
        // Queries cards for usage AL. Successful lists go straight to the view, disabled accounts
        // are only logged, and onBindCardListLoaded is handled as the failure path.
        BankCardManager.getInstance().queryBindCardsByUsage(ctx,
                BankCardManager.BankCardUsage.AL, new LoadBankCardCallback() {
            @Override
            public void onAccountsLoaded(List<AccountDetail> accountDetailList) {
                LogPetalPay.info(TAG, "getBindCardList : onSuccess", false);
                if (cardView != null) {
                    cardView.showAccountDetails(accountDetailList);
                }
            }

            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> disabledBankDetails) {
                LogPetalPay.info(TAG, "getBindCardList : onLocal", false);
            }

            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse queryBindCardListResponse) {
                // Failure path: the list is emptied first. A server response then gives a confirm
                // dialog with its code and message, while a null response gives a generic
                // load-failed notice.
                if (cardView != null) {
                    cardView.showEmptyCards();
                    if (queryBindCardListResponse != null) {
                        cardView.showConfirmDialog(queryBindCardListResponse.getResultCode(),
                                queryBindCardListResponse.getDisplayMsg());
                    } else {
                        cardView.showNotice(getContext().getString(R.string.petalpay_cardlist_load_list_failed));
                    }
                }
                LogPetalPay.info(TAG, "load bank card failed", false);
            }
        });
    }

    /**
     * 本地缓存的参数
     */
    private void queryPromotionParamLocal() {
        LogPetalPay.info(TAG, "queryPromotionParamLocal start.", false);
        // Looks the parameter up by type CUST_PAGE_LINK and code PROMOTION_CARD_MANAGER. A missing
        // entry or an empty description leaves promotion as it was.
        ParamInfo findCardNoParam = CommonParamInfoManager.getInstance()
                .findParamInfo("CUST_PAGE_LINK", "PROMOTION_CARD_MANAGER");
        if (findCardNoParam == null || TextUtils.isEmpty(findCardNoParam.getParamDesc())) {
            return;
        }
        LogPetalPay.info(TAG, "queryPromotionParam exist", false);
        // The field is set before the view check, so the baseline is kept even when the screen is
        // gone and nothing is shown.
        promotion = PromotionBean.fromJson(findCardNoParam.getParamDesc());
        if (promotion == null || getView() == null) {
            return;
        }
        LogPetalPay.info(TAG, "localPromotion exist", false);
        cardView.showPromotion(promotion);
    }

    /**
     * query customer information
     */
    public void queryAccountInfo() {
        QueryCustomerInfoRequest queryRequest = new QueryCustomerInfoRequest();
        // Passes a null callback, so the query result is not observed here. The call uses the
        // application context.
        CommonServiceModel.getInstance().executeQueryAccountInfo(getContext()
                .getApplicationContext(), null, queryRequest);
    }

    /**
     * parse promotion param
     *
     * @param paramList paramList
     * @return PromotionBean
     */
    private PromotionBean parsePromotionParams(List<ParamInfo> paramList) {
        if (paramList == null) {
            LogPetalPay.error(TAG, "paramList is null.", false);
            return null;
        }
        String promotionStr = "";
        // The first entry that matches both type and code and has a non-empty description wins,
        // and later duplicates are ignored. A list with no match, or an empty list, returns null.
        for (ParamInfo paramInfo : paramList) {
            if (TextUtils.equals("CUST_PAGE_LINK", paramInfo.getParamType()) &&
                    TextUtils.equals("PROMOTION_CARD_MANAGER", paramInfo.getParamCode())
                            && !TextUtils.isEmpty(paramInfo.getParamDesc())) {
                promotionStr = paramInfo.getParamDesc();
                break;
            }
        }

        if (TextUtils.isEmpty(promotionStr)) {
            LogPetalPay.info(TAG, "promotionStr is empty.", false);
            return null;
        }
        return PromotionBean.fromJson(promotionStr);
    }

    /**
     * query Promotion
     *
     * @param context context
     */
    public void loadPromotionParam(Context context) {
        LogPetalPay.info(TAG, "queryFindCardNoParam start.", false);
        // Only logs and schedules the work; the local lookup and the remote sync both run inside
        // the pooled task.
        ThreadPoolManagerUtils.execute(TAG, "queryPromotionParam", () -> syncPromotionParams(context));
    }

    /**
     * The order matters: the local lookup must fill promotion before the remote result is
     * compared. With a null baseline, every synced promotion counts as changed.
     */
    private void syncPromotionParams(Context context) {
        // local information
        queryPromotionParamLocal();

        // Synchronous query Remote information
        CommonParamInfoManager.getInstance().getAndSyncCommonParamsInfo(context.getApplicationContext(), new SyncAllParamCallback() {
            @Override
            public void onLocalParamList(List<ParamInfo> localParamList) {
                // do nothing
            }

            @Override
            public void onSyncParamList(List<ParamInfo> syncParamList) {
                LogPetalPay.info(TAG, "onSyncParamList.", false);
                PromotionBean promotionBean = parsePromotionParams(syncParamList);
                if (promotionBean == null) {
                    LogPetalPay.info(TAG, "promotionBean is null.", false);
                    return;
                }

                // Example: if the local name, right name and URL all equal the synced ones, the
                // result is false and nothing is redrawn. A differing URL alone gives true.
                if (!isPromotionChanged(promotionBean)) {
                    return;
                }
                if (getView() != null) {
                    LogPetalPay.info(TAG, "promotion need refresh.", false);
                    cardView.showPromotion(promotionBean);
                }
            }

            @Override
            public void onSyncFailed() {
                LogPetalPay.error(TAG, "onSyncFailed.", false);
            }

            @Override
            public void onLocalBankList(List<SupportBankBean> localBankList) {
            }

            @Override
            public void onSyncBankList(List<SupportBankBean> syncBankList) {
            }
        });
    }

    /**
     * check Promotion
     *
     * @param checkPromotion checkPromotion
     */
    private boolean isPromotionChanged(PromotionBean checkPromotion) {
        // With no baseline, any parsed remote promotion is treated as new and is shown.
        if (promotion == null) {
            LogPetalPay.info(TAG, "localPromotion is null.", false);
            return true;
        }

        if (checkPromotion == null) {
            LogPetalPay.info(TAG, "promotionBean is null.", false);
            return false;
        }

        // compare
        return !TextUtils.equals(promotion.getName(), checkPromotion.getName()) ||
                !TextUtils.equals(promotion.getRightName(), checkPromotion.getRightName()) ||
                !TextUtils.equals(promotion.getUrl(), checkPromotion.getUrl());
    }

    /**
     * unfreeze account
     */
    public void unfreezeAccount(String aliveToken, @NonNull IUnfreezeSelectCallback callBack) {
        // Runs in a pooled task, and callBack is invoked from inside that task. Each call ends in
        // either onSuccess or onFailure.
        ThreadPoolManagerUtils.execute(TAG, "unfreezeAccount", () -> {
            UnfreezeRequest unfreezeRequest = new UnfreezeRequest();
            unfreezeRequest.setAliveToken(aliveToken);
            UnFreezeServiceImp modifyCardService = new UnFreezeServiceImp(getContext());
            BaseResponse response = modifyCardService.unFreeze(unfreezeRequest);
            // A null service reply becomes a response with code "-99" and no description or
            // display message, and it falls into the failure branch.
            if (response == null) {
                response = new UnFreezeResponse();
                response.setResultCode("-99");
            }

            // On success, the global account status is set to "1" and an account refresh is
            // requested before onSuccess fires. The refresh callback only logs.
            if (TextUtils.equals(response.getResultCode(), "000000")) {
                UnfreezeOpsBiUtil.reportVerifySuccess(response.getResultCode());
                LogPetalPay.info(TAG, "unFreeze success", false);
                // 设置帐户全局变量为正常
                PetalPayAccountManage.getInstance().setAccountStatus("1");
                // 请求更新最新帐户信息
                CommonServiceModel.getInstance().executeQueryAccountInfo(mContext, o -> {
                    logRefreshFinished(o);
                }, new QueryCustomerInfoRequest());
                callBack.onSuccess();
            } else {
                UnfreezeOpsBiUtil.reportVerifyFail(response.getResultCode(), response.getResultDesc());
                LogPetalPay.info(TAG, "unFreeze failed", false);
                callBack.onFailure(response.getResultCode(), response.getDisplayMsg());
            }
            // Runs after both branches, so the unfreeze task is marked finished whatever the
            // outcome.
            NineEssenceManager.getInstance().notifyFinishUnfreezeTask();
        });
    }

    /**
     * Completion hook for the refresh after unfreezing. It ignores the response argument and
     * writes only a log line.
     */
    private static void logRefreshFinished(QueryCustomerInfoResponse resp) {
        LogPetalPay.info(TAG, "refresh account finish");
    }

    /**
     * check Max Card Count
     *
     * @return boolean
     */
    public boolean checkMaxCardCount() {
        // Delegates the card-count limit check wholly to PetalPayCardUtil and returns its answer
        // unchanged.
        return PetalPayCardUtil.checkMaxCardCount();
    }

    /**
     * Tests connectivity with the presenter's context. The log text records whether the normal or
     * the network-unavailable case applies.
     */
    public boolean isNetworkReady() {
        if (NetworkUtil.isNetworkConnected(getContext())) {
            LogPetalPay.info(TAG, "show normal select bank view", false);
            return true;
        } else {
            LogPetalPay.info(TAG, "show network unavailable view", false);
            return false;
        }
    }
}
