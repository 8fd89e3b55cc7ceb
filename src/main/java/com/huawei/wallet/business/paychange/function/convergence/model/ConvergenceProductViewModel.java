/*
 * Loads loan and promotion data and publishes the results through three LiveData fields.
 * checkLoanRepayNextPlan runs the next-plan query on a pool thread, caches a successful answer per
 * bank id, and posts whatever came back. queryLoanAccount routes the account query callback to
 * onLoanAccountQueried, which caches the account and sign info and posts the first sign status.
 * queryLoanUrl reads the ZeroBuy category and posts the first promotion item's forwordUrl. Every
 * update uses postValue, which may be called from a non-main thread.
 */
package com.huawei.wallet.business.paychange.function.convergence.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.CoinCategoryBannerCacheUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayNextplanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceModel;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.List;

public class ConvergenceProductViewModel extends ViewModel {
    public static final String TAG = ConvergenceProductViewModel.class.getSimpleName();

    /**
     * Receives the next-plan response on both success and failure, so an observer can get null or
     * a response with a nonzero returnCode and must check it.
     */
    public MutableLiveData<CoinLoanRepayNextplanQueryResponse> loanRepayLiveData = new MutableLiveData<>();

    /**
     * Holds only the first LoanSignInfo's sign status; the other entries in the list are ignored.
     */
    public MutableLiveData<String> signStatusLiveData = new MutableLiveData<>();

    public MutableLiveData<String> forwordUrlLiveData = new MutableLiveData<>();

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessor used by the anonymous WalletRunnable below; it returns a raw
     * MutableLiveData, so the posted type is not checked here.
     */
    public static MutableLiveData loanRepayLiveDataOf(ConvergenceProductViewModel x0) {
        return x0.loanRepayLiveData;
    }

    public void checkLoanRepayNextPlan(final Context context, final String str) {
        ThreadPoolFactory.executeByType(10010, TAG, "checkLoanRepayNextPlan", new WalletRunnable() {
            @Override
            public void run() {
                CoinLoanRepayNextplanQueryRequest nextplanQueryRequest = new CoinLoanRepayNextplanQueryRequest();
                nextplanQueryRequest.setBankId(str);
                CoinLoanRepayNextplanQueryResponse nextplanQueryResponse = new CoinLoanRepaymentServiceImpl(context).queryRepayNextPlan(nextplanQueryRequest);
                // A null response and a nonzero code both count as failure and skip the cache, but
                // the post below still runs.
                if (nextplanQueryResponse == null || nextplanQueryResponse.returnCode != 0) {
                    LogPayChange.logWarn(ConvergenceProductViewModel.getTag(), "coinLoanRepayNextplanQuery response fail", false);
                } else {
                    LogPayChange.logWarn(ConvergenceProductViewModel.getTag(), "query loan next plan success", false);
                    MultiLoanCacheManager.cacheNextRepayPlan(context, nextplanQueryResponse, str);
                }
                ConvergenceProductViewModel.loanRepayLiveDataOf(ConvergenceProductViewModel.this).postValue(nextplanQueryResponse);
            }
        });
    }

    public MutableLiveData<String> getSignStatusLiveData() {
        return this.signStatusLiveData;
    }

    public MutableLiveData<CoinLoanRepayNextplanQueryResponse> getLoanRepayLiveData() {
        return this.loanRepayLiveData;
    }

    public MutableLiveData<String> getForwordUrlLiveData() {
        return this.forwordUrlLiveData;
    }

    /**
     * A null result is treated as a failed query. On success an empty sign-info list posts
     * nothing. A failed query posts nothing.
     */
    public final void onLoanAccountQueried(Context context, String bankId, CoinLoanAccountQueryResponse result) {
        // The account and sign info are cached by bankId before any status is posted, even when
        // the sign-info list turns out empty.
        if (result != null && result.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "query loan account success", false);
            MultiLoanCacheManager.cacheAccountQuery(context, result, bankId);
            MultiLoanCacheManager.cacheSignInfo(result, bankId);
            List<LoanSignInfo> infoList = result.getLoanSignInfos();
            if (!Util.isListEmpty(infoList)) {
                this.signStatusLiveData.postValue(infoList.get(0).getSignStatus());
            }
            return;
        }
        LogPayChange.logWarn(TAG, "query loan account fail", false);
    }

    public void queryLoanAccount(Context context, String bankId) {
        // The lambda captures bankId, so the callback caches under the same id that the query
        // used.
        CoinLoanServiceModel.getInstance().queryAccount(context, result -> onLoanAccountQueried(context, bankId, result), bankId);
    }

    public void queryLoanUrl() {
        CoinCategoryBannerCacheUtil.queryCategory("ZeroBuy", new ResultCall<Category>() {
            @Override
            public void onResult(Category category) {
                // A null category or an empty promotion list ends here without posting, so
                // forwordUrlLiveData keeps its previous value.
                if (category == null || Util.isListEmpty(category.getPromotionItem())) {
                    LogPayChange.logDebug(ConvergenceProductViewModel.getTag(), "h5 url is null", false);
                    return;
                }
                // Only the first promotion item is read; when it is null or its URL is empty, the
                // failure is logged but the post below still runs.
                PromotionItem homePromotionItem = category.getPromotionItem().get(0);
                if (homePromotionItem == null || TextUtils.isEmpty(homePromotionItem.getForwordUrl())) {
                    LogPayChange.logWarn(ConvergenceProductViewModel.getTag(), "query loan url fail", false);
                } else {
                    LogPayChange.logWarn(ConvergenceProductViewModel.getTag(), "query loan url success", false);
                }
                // Posts null for a null item and the URL unchanged otherwise, so an observer can
                // receive null or an empty string and must check before using it.
                ConvergenceProductViewModel.forwordUrlLiveDataOf(ConvergenceProductViewModel.this)
                        .postValue(homePromotionItem != null ? homePromotionItem.getForwordUrl() : null);
            }
        });
    }

    /**
     * Raw-typed static accessor that the anonymous ResultCall in queryLoanUrl uses to reach
     * forwordUrlLiveData.
     */
    public static MutableLiveData forwordUrlLiveDataOf(ConvergenceProductViewModel x0) {
        return x0.forwordUrlLiveData;
    }
}
