/*
 * Loads a user's bond data through the ZeroModel singleton: a precharge account query whose total
 * margins are converted from cents to yuan for the view, and a paged record query. Each entry
 * point and each callback returns early once the presenter is detached. View updates are posted to
 * the activity's UI thread, where the view is checked for null again. Record results are processed
 * before display: each order gets a bank id, and orders with status "01" get a remaining-time
 * stamp derived from the invalid time and the response header.
 */
package com.huawei.wallet.business.paychange.function.zero.presenter.impl;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.presenter.IZeroMyBondPresenter;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeRecordQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeRecordQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroUtil;
import com.huawei.wallet.business.paychange.function.zero.view.ZeroContract;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;

import java.util.List;

public class ZeroMyBondPersenterImpl extends BasePresenter<ZeroContract.IZoneMyBondView> implements IZeroMyBondPresenter {
    public static final String TAG = "ZeroMyBondPersenterImpl";
    /**
     * Fallback bank id stamped on orders when the view is gone by the time records are processed;
     * it is set only through setBankId.
     */
    public String bankId;
    public String logPrefix;

    public ZeroMyBondPersenterImpl(String source) {
        this.logPrefix = source;
    }

    public String getLogTag() {
        return this.logPrefix + "|ZeroMyBondPersenterImpl";
    }

    /**
     * Queries the account without showing loading; the response goes to onAccountQueryResult.
     */
    @Override
    public void queryPreChargeAccount() {
        if (isDetached()) {
            LogPayChange.logDebug(getLogTag(), "queryPreChangeAccount", false);
            return;
        }
        LogPayChange.logWarn(getLogTag(), "queryPreChangeAccount run", false);
        CoinPrechargeAccountQueryRequest req = new CoinPrechargeAccountQueryRequest();
        req.setBankId(getView().getBankId6());
        ZeroModel.getInstance().queryAccount(getView().getContext(), req, response -> onAccountQueryResult(response));
    }

    /**
     * Handles the account response; a non-zero returnCode only logs and leaves the view unchanged.
     */
    public final void onAccountQueryResult(final CoinPrechargeAccountQueryResponse response) {
        if (isDetached()) {
            LogPayChange.logDebug(getLogTag(), "queryPreChangeAccount getView error", false);
            return;
        }
        LogPayChange.logWarn(getLogTag(), "queryPreChangeAccount end returnCode = " + response.returnCode, false);
        if (response.returnCode == 0) {
            LogPayChange.logWarn(getLogTag(), "queryPreChangeAccount query success", false);
            getView().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view can detach between posting and running, so it is checked again on
                    // the UI thread.
                    if (ZeroMyBondPersenterImpl.this.getView() != null) {
                        // Total margins are converted from cents to yuan by centsToYuan before
                        // going to showBondError.
                        ZeroMyBondPersenterImpl.this.getView().showBondError(PaychangeMoneyUtil.getInstance().centsToYuan(response.getTotalMargins()));
                    } else {
                        LogPayChange.logDebugMessage("getView is null", false);
                    }
                }
            });
            return;
        }
        LogPayChange.logWarn(getLogTag(), "queryPreChangeAccount query fail", false);
    }

    @Override
    public void queryMyBondList(long rowKey, final int pageSize, String orderTime) {
        if (isDetached()) {
            LogPayChange.logDebug(getLogTag(), "queryMyBondList", false);
            return;
        }
        LogPayChange.logWarn(getLogTag(), "queryMyBondList run", false);
        getView().showLoading();
        CoinPrechargeRecordQueryRequest req = new CoinPrechargeRecordQueryRequest();
        req.setBeginIndex(rowKey);
        req.setPageSize(pageSize);
        req.setOrderTime(orderTime);
        req.setBankId(getView().getBankId6());
        // pageSize is captured so the view gets it back together with the page.
        ZeroModel.getInstance().queryRecord(getView().getContext(), req, response -> onRecordQueryResult(pageSize, response));
    }

    /**
     * On success the processed orders, the server's next begin index and pageSize go to the view
     * for paging; on failure the view shows its empty state.
     */
    public final void onRecordQueryResult(final int pageSize, final CoinPrechargeRecordQueryResponse response) {
        // If the presenter is detached when the response arrives, nothing is posted and the
        // loading state is left as it is.
        if (isDetached()) {
            LogPayChange.logDebug(getLogTag(), "queryMyBondList getView error", false);
            return;
        }
        LogPayChange.logWarn(getLogTag(), "queryMyBondList end returnCode = " + response.returnCode, false);
        if (response.returnCode == 0) {
            LogPayChange.logWarn(getLogTag(), "queryMyBondList query success", false);
            getView().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ZeroMyBondPersenterImpl.this.getView() == null) {
                        LogPayChange.logDebugMessage("getView is null", false);
                        return;
                    }
                    ZeroMyBondPersenterImpl.this.getView().cancelLoading();
                    // setOrderTimeStamp runs here on the UI thread, after the view null check.
                    ZeroMyBondPersenterImpl.this.getView().showBondList(ZeroMyBondPersenterImpl.this.setOrderTimeStamp(response), response.getNextBeginIndex(), pageSize);
                }
            });
            return;
        }
        LogPayChange.logWarn(getLogTag(), "queryMyBondList query fail", false);
        // A failed query still clears loading before showing the empty bond state.
        getView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ZeroMyBondPersenterImpl.this.getView() == null) {
                    LogPayChange.logDebugMessage("getView is null", false);
                    return;
                }
                ZeroMyBondPersenterImpl.this.getView().cancelLoading();
                ZeroMyBondPersenterImpl.this.getView().showEmptyBond();
            }
        });
    }

    /**
     * Sets the fallback bank id that setOrderTimeStamp uses.
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankId() {
        return this.bankId;
    }

    /**
     * Mutates the response's order list in place and returns that same list; a null or empty list
     * is returned unchanged.
     */
    public final List<PrechargeOrder> setOrderTimeStamp(CoinPrechargeRecordQueryResponse response) {
        LogPayChange.logWarn(getLogTag(), "setOrderTimeStamp", false);
        List<PrechargeOrder> prechargeOrders = response.getPrechargeOrders();
        if (prechargeOrders != null && !prechargeOrders.isEmpty()) {
            for (PrechargeOrder order : prechargeOrders) {
                // the view's bank id wins; the stored one is used once the view is gone
                order.setBankId(getView() != null ? getView().getBankId6() : bankId);
                // Only status "01" orders get a stamp, computed from the invalid time against the
                // response header; orders with other statuses keep whatever stamp they had.
                if (TextUtils.equals("01", order.getOrderStatus())) {
                    order.setTimeStamp(ZeroUtil.getRemainingTime(order.getInvalidTime(), response.getHeaderInfo()));
                }
            }
        }
        return prechargeOrders;
    }
}
