/*
 * Decides where a bank's loan or zero-buy entry leads. startLoanQuery starts three independent
 * lookups: the loan account through a callback, plus the next repayment plan and the "open_loan"
 * dictionary URL on the thread pool. Each lookup writes its result into shared fields and marks
 * its flag bit on multiCondition, and once all three bits are done routeSignedAction runs on the
 * UI thread. queryZeroBuyUrl works on its own, reading the "ZeroBuy" category and opening the
 * first promotion URL.
 */
package com.huawei.wallet.business.paychange.function.convergence.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.CoinCategoryBannerCacheUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanRepayNextplanQueryRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanRepaymentServiceImpl;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceModel;
import com.huawei.wallet.business.paychange.mvp.base.BasePayChangeService;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 借款及零元购入口跳转model
 */
public class ConvergenceProductModel extends BasePayChangeService {
    public static final String TAG = "ConvergenceProductModel";

    /**
     * The flags are distinct bits combined with OR: 1 | 2 | 4 = 7 is the full set multiCondition
     * waits for.
     */
    public static final int FLAG_LOAN_ACCOUNT = 1;

    // 还款计划查询
    public static final int FLAG_REPAY_PLAN = 2;

    // 动态url查询
    public static final int FLAG_URL_QUERY = 4;

    /**
     * Written by onLoanAccountResult and read by routeSignedAction; keeps its earlier value (null
     * at first) when the account query fails.
     */
    public String signStatus;

    /**
     * Created in startLoanQuery after the lookups are started; each lookup reports its bit only if
     * this field is non-null when it finishes.
     */
    public MultiCondition multiCondition;

    public CoinLoanRepayNextplanQueryResponse repayNextPlanResponse;

    /**
     * 查询借款账户、还款计划和动态URL，全部完成后跳转对应页面
     *
     * @param activity   参数
     * @param bankId     参数
     **/
    public void startLoanQuery(final Activity activity, final String bankId) {
        Activity hostActivity = new WeakReference<>(activity).get();
        queryLoanAccount(activity, bankId);
        startRepayPlanQuery(activity, bankId);
        // Starts as ""; fetchOpenLoanDic replaces it with the dictionary value, and an empty or
        // null result gives the error toast for "CMBC".
        final AtomicReference<String> urlReference = new AtomicReference<>("");
        ThreadPoolFactory.executeByType(10010, TAG, "urlQuery", (WalletRunnable) () -> {
            fetchOpenLoanDic(urlReference);
        });
        // 3个都执行完之后才能使用结果判断
        multiCondition = new MultiCondition(FLAG_LOAN_ACCOUNT | FLAG_REPAY_PLAN | FLAG_URL_QUERY, () -> {
            LogPayChange.infoWithFlag(TAG, "refresh mMultiCondition", false);
            hostActivity.runOnUiThread(() -> routeSignedAction(hostActivity, bankId, urlReference.get()));
        });
    }

    public final void routeSignedAction(Activity activity, String bankId, String url) {
        // "CMBC" ignores signStatus and opens the dictionary URL through an intent that only
        // carries that URL as its data.
        if (TextUtils.equals(bankId, "CMBC")) {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setData(uri);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
            } else {
                LogPayChange.infoWithFlag(TAG, "loanUrl is null", false);
                ToastManager.showToastText(activity, activity.getResources().getString(
                        R.string.bankcard_pos_server_error));
            }
            return;
        }
        String paychangeSignTitle = activity.getResources().getString(R.string.paychange_loan_sign_signconfirm_title);
        // The status values below come from the first sign info entry cached by
        // onLoanAccountResult.
        LogPayChange.infoWithFlag(TAG, "signStatus is" + signStatus, false);
        // 签约申请中（进入签约结果页）
        if ("1".equals(signStatus)) {
            // Status "1": result page in its applying state, with the description string formatted
            // with 10.
            PayChangeCommonUtil.startResultPageWithState(activity, true, paychangeSignTitle,
                    activity.getResources().getString(R.string.paychange_loan_sign_sign_applying),
                    activity.getResources().getString(R.string.paychange_loan_sign_sign_applying_desc_new,
                            10));
        } else if ("2".equals(signStatus)) {
            // 进入借款主页
            PaychangeJumpPageUtil.getInstance().jumpToLoanBorrow(activity, bankId, repayNextPlanResponse);
        } else if ("3".equals(signStatus)) {
            // 查询距离下次可以发起签约申请的天数
            int days = MultiLoanCacheManager.getNextSignDays(activity, bankId);
            // Status "3": with no days left to wait it goes straight to the sign introduction;
            // otherwise a failure page shows the remaining days.
            if (days <= 0) {
                // 直接进入签约说明页
                PaychangeJumpPageUtil.getInstance().jumpToLoanSignIntroduceWithInfo(activity, bankId);
            } else {
                // 签约失败
                PayChangeCommonUtil.startResultPageWithState(activity, false, paychangeSignTitle,
                        activity.getResources().getString(R.string.paychange_loan_sign_sign_apply_fail),
                        activity.getResources().getString(R.string.paychange_loan_sign_sign_apply_fail_desc, days));
            }
        } else if ("4".equals(signStatus) || "5".equals(signStatus)) {
            // 进入借款主页
            PaychangeJumpPageUtil.getInstance().jumpToLoanBorrow(activity, bankId, repayNextPlanResponse);
        } else {
            // 直接进入签约说明页
            PaychangeJumpPageUtil.getInstance().jumpToLoanSignIntroduceWithInfo(activity, bankId);
        }
    }

    /**
     * 查询零元购h5入口
     *
     * @param activity   参数
     * @param bankId    参数
     **/
    public void queryZeroBuyUrl(Activity activity, String bankId) {
        Activity hostActivity = new WeakReference<>(activity).get();
        CoinCategoryBannerCacheUtil.queryCategory("ZeroBuy", new ResultCall<Category>() {
            @Override
            public void onResult(Category category) {
                if (category == null || Util.isListEmpty(category.getPromotionItem())) {
                    LogPayChange.errorWithFlag(TAG, "h5 url is null", false);
                    return;
                }
                // Only the first promotion item of the category is used.
                PromotionItem item = category.getPromotionItem().get(0);
                if (item != null && !TextUtils.isEmpty(item.getForwordUrl())) {
                    LogPayChange.infoWithFlag(TAG, "query loan url success", false);
                    // The route is posted to the UI thread because it opens a page or shows a
                    // toast.
                    hostActivity.runOnUiThread(() -> routeZeroBuy(hostActivity, bankId, item.getForwordUrl()));
                } else {
                    LogPayChange.infoWithFlag(TAG, "query loan url fail", false);
                }
            }
        });
    }

    public final void routeZeroBuy(Activity activity, String bankId, String url) {
        // An empty URL shows the generic server error toast instead of opening a page.
        if (!TextUtils.isEmpty(url)) {
            PaychangeJumpPageUtil.getInstance().openOperationWebPage(activity,
                    activity.getResources().getString(R.string.paychange_zero_buy), url);
        } else {
            LogPayChange.infoWithFlag(TAG, "zeroUrl is null", false);
            ToastManager.showToastText(activity, activity.getResources().getString(
                    R.string.bankcard_pos_server_error));
        }
    }

    /**
     * Blocking dictionary read, run on the pool from startLoanQuery. The value is stored before
     * the bit is marked, so the completion callback reads it.
     */
    public final void fetchOpenLoanDic(AtomicReference<String> urlReference) {
        urlReference.set(GetDicUtil.getDicDataSync("paychange.dic", "open_loan"));
        if (multiCondition != null) {
            multiCondition.completeTask(FLAG_URL_QUERY);
        }
    }

    public final void onLoanAccountResult(Context context, String bankId, CoinLoanAccountQueryResponse response) {
        // Return code 0 counts as success: account and sign info are cached, and signStatus comes
        // from the first sign info entry.
        if (response.getReturnCode() == 0) {
            LogPayChange.infoWithFlag(TAG, "query loan account success", false);
            MultiLoanCacheManager.cacheAccountQuery(context, response, bankId);
            // 存储签约信息
            MultiLoanCacheManager.cacheSignInfo(response, bankId);
            signStatus = response.getLoanSignInfos().get(0).getSignStatus();
        } else {
            LogPayChange.errorWithFlag(TAG, "query loan account fail", false);
        }
        // The bit is marked even on failure, so routing still happens with whatever signStatus
        // holds.
        if (multiCondition != null) {
            multiCondition.completeTask(FLAG_LOAN_ACCOUNT);
        }
    }

    /**
     * 下期还款计划查询接口
     *
     * @param bankId  参数
     * @param context 上下文
     **/
    public final void queryRepayNextPlan(String bankId, Context context) {
        CoinLoanRepayNextplanQueryRequest request = new CoinLoanRepayNextplanQueryRequest();
        request.setBankId(bankId);
        CoinLoanRepaymentServiceImpl service = new CoinLoanRepaymentServiceImpl(context);
        // Synchronous service call, run on a pool thread through startRepayPlanQuery; a null or
        // non-zero response leaves repayNextPlanResponse unchanged.
        CoinLoanRepayNextplanQueryResponse response = service.queryRepayNextPlan(request);
        if (response != null && response.getReturnCode() == 0) {
            LogPayChange.infoWithFlag(TAG, "query loan next plan success", false);
            MultiLoanCacheManager.cacheNextRepayPlan(context, response, bankId);
            repayNextPlanResponse = response;
        } else {
            LogPayChange.infoWithFlag(TAG, "coinLoanRepayNextplanQuery response fail", false);
        }
        // Marked after success or failure alike, as with the other two lookups.
        if (multiCondition != null) {
            multiCondition.completeTask(FLAG_REPAY_PLAN);
        }
    }

    /**
     * 借款查询接口
     *
     * @param context 上下文
     **/
    public final void queryLoanAccount(Context context, String bankId) {
        CoinLoanServiceModel service = CoinLoanServiceModel.getInstance();
        // bankId is captured so the callback caches results under the bank that was queried.
        service.queryAccount(context, response -> onLoanAccountResult(context, bankId, response), bankId);
    }

    /**
     * 还款计划查询
     *
     * @param context   参数
     * @param bankId    子bank简码
     **/
    public final void startRepayPlanQuery(Context context, String bankId) {
        ThreadPoolFactory.executeByType(10010, TAG,
                "checkLoanRepayNextPlan", () -> queryRepayNextPlan(bankId, context));
    }
}
