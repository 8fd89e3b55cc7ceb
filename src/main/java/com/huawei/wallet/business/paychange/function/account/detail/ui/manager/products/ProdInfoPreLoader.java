/*
 * Preloads loan data for one bank and refreshes a product list when the results call for it.
 * loadAccount caches the account and sign info, posts a loan notice event, and refreshes only if
 * the bank supports loans and the cache says it is signed. loadProduct stores whether at least one
 * loan product exists, and refreshes when loans are marked supported but no product is available.
 * Refreshes run on the activity's UI thread and act only when the generic target is a
 * MultiProductListManager.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceModel;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class ProdInfoPreLoader<T> {
    public static final String TAG = ProdInfoPreLoader.class.getSimpleName();
    public Context context;
    public String bankId;
    public WeakReference<CommonBaseActivity> activityRef;
    /**
     * Any object, but only a MultiProductListManager target is ever refreshed.
     */
    public T target;

    public ProdInfoPreLoader(Context context, WeakReference<CommonBaseActivity> activityRef,
                             T target, String bankId) {
        this.context = context;
        this.activityRef = activityRef;
        this.target = target;
        this.bankId = bankId;
    }

    /**
     * 加载账户信息
     */
    public void loadAccount() {
        // The account response is handled in handleAccountResponse.
        CoinLoanServiceModel.getInstance().queryAccount(
                this.context,
                response -> handleAccountResponse(response),
                bankId);
    }

    /**
     * 加载产品信息
     */
    public void loadProduct(String productCode) {
        // The product response goes to handleProductResponse, where a non-zero return code only
        // logs.
        CoinLoanServiceModel.getInstance().queryProduct(
                this.context,
                productCode,
                response -> handleProductResponse(response));
    }

    public final void handleProductResponse(CoinLoanProductResponse response) {
        if (0 == response.getReturnCode()) {
            saveProductAvailability(response);
        } else {
            LogPayChange.info(TAG, "query loan account fail", false);
        }
    }

    public final void handleAccountResponse(CoinLoanAccountQueryResponse response) {
        if (response.getReturnCode() == 0) {
            LogPayChange.info(TAG, "query loan account success", false);

            // The caches are written before the event is posted and before refreshIfNeeded runs,
            // because it reads the sign state from them.
            MultiLoanCacheManager.cacheAccountQuery(context, response, bankId);
            MultiLoanCacheManager.cacheSignInfo(response, bankId);
            EventBus.getDefault().post(new PayChangeMessageEvent("PAYCHANGE_LOAN_NOTICE_REFLESH"));
            refreshIfNeeded();
        } else {
            LogPayChange.info(TAG, "query loan account fail", false);
        }
    }

    public final void refreshIfNeeded() {
        CommonBaseActivity activity = activityRef.get();
        // With a collected activity there is no thread to post to, so nothing is refreshed.
        if (null == activity) {
            return;
        }
        // Both checks read the bank's cached state, so the caching in handleAccountResponse must
        // run first.
        if (IsSupportUtil.isLoanSupported(bankId)) {
            // 账户开通
            if (MultiLoanCacheManager.isLoanSigned(this.context, bankId)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshListManager();
                    }
                });
            }
        }
    }

    public final void saveProductAvailability(CoinLoanProductResponse response) {
        CommonBaseActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        // The support flag is read before the availability flag is written.
        boolean isSupport = MutilPayChangeSPUtil.getInstance(context).getBoolean(bankId,"payChange_support_loan", false);
        // 页面产品可用性的标志位

        boolean isProdAvailable = response.getLoanProducts() != null && response.getLoanProducts().size() >= 1;
        // A null or empty product list stores false; one or more products stores true, keyed by
        // bank.
        MutilPayChangeSPUtil.getInstance(this.context).putBoolean(bankId,"paychange_loan_have_valid_prod", isProdAvailable);
        //当服务可用，但产品不可用的时候，需要当前刷新页面
        if (isSupport && !isProdAvailable) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshListManager();
                }
            });
        }
    }

    public final void refreshListManager() {
        // Any other target type turns the refresh into a no-op.
        if (target instanceof MultiProductListManager) {
            ((MultiProductListManager) target).refresh();
        }
    }

}
