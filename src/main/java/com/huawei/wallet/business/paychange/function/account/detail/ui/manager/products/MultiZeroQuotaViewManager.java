/*
 * Runs the zero-quota product row from per-bank preference values. bindView shows the cached
 * locked balance when the cached sign flag is set, and the base default row otherwise. refreshView
 * either just asks the list manager to rebind or, for a signed account whose relation status is
 * not "-1", runs queryAccountInfo on a pool thread. That query stores the converted balance and
 * the open status, then notifies the list on the UI thread so the next bind shows fresh values.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.view.View;

import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.Extension;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.MultiProductListAdapter;
import com.huawei.wallet.business.paychange.function.zeroquota.response.CoinZeroQuotaAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.zeroquota.service.CoinZeroQuotaServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

public class MultiZeroQuotaViewManager extends MultiProductViewManager {
    public static final String TAG = MultiZeroQuotaViewManager.class.getSimpleName();
    public static final String DEFAULT_BALANCE = "0.00";
    /**
     * Updated only in bindView, so it stays false until the row has been bound once; refreshView
     * reads it to decide whether to query.
     */
    public boolean isSigned = false;

    public MultiZeroQuotaViewManager(WeakReference<CommonBaseActivity> activityRef, MultiProductListManager listManager, Extension extension) {
        super(activityRef, listManager, extension);
    }

    @Override
    public void bindView(View prodView, MultiProductListAdapter.ViewHolder viewHolder) {
        CommonBaseActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        // Refreshes isSigned from the cache, which queryAccountInfo writes from the server's open
        // status.
        isSigned = MutilPayChangeSPUtil.getInstance(activity).getBoolean(getBankId6(), "paychange_zeroquota_sign_status_sp", false);
        if (isSigned) {
            viewHolder.incomeRootView.setVisibility(View.VISIBLE);
            viewHolder.incomeView.setVisibility(View.VISIBLE);

            // Uses DEFAULT_BALANCE until a successful query has stored a balance.
            String depositAmount = MutilPayChangeSPUtil.getInstance(activity).getString(getBankId6(), "payChange_zeroquota_balance", DEFAULT_BALANCE);

            String balance = PaychangeMoneyUtil.getInstance().formatThousands(depositAmount);
            // Unlike the zero-buy row, this does not change the label, so it keeps the slogan that
            // bindBaseInfo set.
            viewHolder.incomeView.setText(hideBalance ? asteriskText : balance);
        } else {
            showDefaultInfo(viewHolder);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void handleClick() {
        CommonBaseActivity activity = activityRef.get();
        if (null == activity) {
            return;
        }
        PayChangeLiteUtil.openHuaweiCardZeroLimitManagePage(activity);
    }

    @Override
    public void markShown() {
        if (firstShow) {
            firstShow = false;
        }
    }

    @Override
    public void refreshView() {
        LogPayChange.info(TAG, "refreshView", false);
        String relateStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(this.getBankId6());
        // Either the relation status is "-1" or the row is not known to be signed: there is no
        // query, only a rebind from cached values.
        if ("-1".equals(relateStatus) || !isSigned) {
            listManager.notifyProductChanged(this.getAccountKey());
        } else {
            queryAccountInfo();
        }
    }

    public final void queryAccountInfo() {
        LogPayChange.info(TAG, "queryZeroQuotaAccountInfo", false);

        CommonBaseActivity activity = activityRef.get();

        if (null == activity) {
            return;
        }

        // The network query runs off the calling thread, on the shared pool.
        ThreadPoolFactory.execute(10010, TAG, "queryZeroQuotaAccountInfo", new WalletRunnable() {

            @Override
            public void run() {
                String deviceId = PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext());
                CoinCommonRequest request = new CoinCommonRequest();
                request.setDeviceId(deviceId);
                request.setBankId(getBankId6());

                CoinZeroQuotaAccountQueryResponse response;

                response = CoinZeroQuotaServiceImpl.getInstance(BaseCommonContext.getContext()).queryZeroQuotaAccount(request);
                // A null response becomes one with return code -99, so it follows the failure path
                // and nothing is cached or refreshed.
                if (response == null) {
                    LogPayChange.error(TAG, "queryCoinZeroQuotaAccount response is null", false);
                    response = new CoinZeroQuotaAccountQueryResponse();
                    response.returnCode = -99;
                }
                if (response.getReturnCode() == 0) {
                    // The locked balance arrives in cents and is stored as a yuan string. The open
                    // status overwrites the cached sign flag, so an account that is no longer open
                    // shows the default row on its next bind and is not queried again.
                    String depositAmount = PaychangeMoneyUtil.getInstance().formatCentsAsYuan(response.getLockBalance());
                    MutilPayChangeSPUtil.getInstance(activity).putString(getBankId6(), "payChange_zeroquota_balance", depositAmount);
                    MutilPayChangeSPUtil.getInstance(activity).putBoolean(getBankId6(), "paychange_zeroquota_sign_status_sp", response.getOpenStatus());

                    if (null == activity) {
                        LogPayChange.error(TAG, "activity is null", false);
                        return;
                    }

                    // On the UI thread, the list manager rebinds this row, which rereads the
                    // values just stored.
                    activity.runOnUiThread(() -> {
                        listManager.notifyProductChanged(getAccountKey());
                    });
                }
            }
        });
    }

}
