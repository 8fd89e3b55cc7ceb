/*
 * Loads the user's invoice passes and drives the receipt list view. loadData runs on a pool
 * thread, asks the server for the invoice pass type group, and subscribes to pass data for that
 * group plus two fixed ticket types. Results arrive in notifyResult, which posts a success or
 * failure message to the fragment handler, and handleData later fills or hides the list. A shared
 * lock and the mDestroyed flag keep loadData from subscribing after onDestroy has unsubscribed.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main.listview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.receipt.ui.customview.receiptmine.ReceiptMineListView;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main.ReceiptMineFragmentHandler;
import com.huawei.wallet.pass.receipt.util.ReceiptUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiptMineListViewManager implements IPassDataCallback {

    private ReceiptMineListView mListView;

    private ReceiptMineFragmentHandler mHandler;

    private String passTypeGroup;

    private Context mContext;

    private IPassManager mIPassManager;

    /**
     * Written only under the instance lock in onDestroy and read under the same lock before
     * subscribing.
     */
    private boolean mDestroyed;

    public ReceiptMineListViewManager(Activity context, View view, int resId, ReceiptMineFragmentHandler handler) {
        this.mContext = context;
        this.mListView = (ReceiptMineListView) view.findViewById(resId);
        this.mHandler = handler;
        mIPassManager = new IPassManagerImpl();
    }

    public void loadData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogC.i("ReceiptMineListViewManager", " loadData : getPassTypeGroup start", false);
                PassTaskServer server = new PassTaskServer(mContext);
                PassTypeIdInfoResponse passTypeIdInfoResponse =
                        server.getPassTypeGroup("hwpass.com.huawei.wallet.pass.invoice");
                // A failed group lookup goes through notifyResult(null), which the handler then
                // treats as a failed query.
                if (passTypeIdInfoResponse == null) {
                    LogC.i("ReceiptMineListViewManager", " loadData : getPassTypeGroup passTypeIdInfoResponse is null", false);
                    notifyResult(null);
                    return;
                }
                passTypeGroup = passTypeIdInfoResponse.getPassTypeGroup();
                List<String> passtypeList = new ArrayList<>();
                // An empty group is skipped, so the list then holds only the two fixed ticket
                // types; with a group it holds three entries.
                if (!TextUtils.isEmpty(passTypeGroup)) {
                    passtypeList.add(passTypeGroup);
                }
                passtypeList.add("ticket_nuonuoeinvoice");
                passtypeList.add("ticket_einvoice");
                LogC.i("ReceiptMineListViewManager", " loadData : subscribePassData start", false);
                // Locking on the manager pairs with onDestroy: if the fragment was destroyed while
                // the server call ran, no subscription is made that could no longer be removed.
                synchronized (ReceiptMineListViewManager.this) {
                    if (mDestroyed) {
                        return;
                    }
                    mIPassManager.subscribePassData(passtypeList, ReceiptMineListViewManager.this);
                }
            }
        });
    }

    /**
     * For example, three items are converted by ReceiptUtil into card data and the list is shown,
     * while null or zero items clear the cards and hide the list. A null context returns early and
     * leaves the view untouched.
     */
    public void handleData(List list) {
        if (list != null && list.size() > 0) {
            LogC.i("ReceiptMineListViewManager", "passInfoList is " + list.size(), false);
            if (mContext == null) {
                return;
            }

            ReceiptUtil receiptUtil = new ReceiptUtil();
            mListView.setCardData(receiptUtil.changeData(mContext, list));
            setViewVisible(View.VISIBLE);
        } else {
            // 无数据时传空值
            mListView.setCardData(null);
            setViewVisible(View.GONE);
        }
    }

    public void setViewVisible(int v) {
        mListView.setVisibility(v);
    }

    @Override
    public void notifyResult(List<IPassData> result) {
        LogC.i("ReceiptMineListViewManager", " notifyResult notification arrived", false);
        Message msg;
        if (result == null || result.size() <= 0) {
            msg = Message.obtain();
            msg.what = ReceiptMineFragmentHandler.MSG_MY_RECEIPT_FAIL;
            mHandler.sendMessage(msg);
            return;
        }

        LogC.i("ReceiptMineListViewManager", " notifyResult : result list size = " + result.size(), false);

        msg = Message.obtain();
        // The subscriber's list travels as msg.obj for the fragment to read.
        msg.obj = result;
        msg.what = ReceiptMineFragmentHandler.MSG_MY_RECEIPT_SUCCESS;
        mHandler.sendMessage(msg);
    }

    /**
     * Uses the same lock as loadData, so a running loadData either subscribes before this
     * unsubscribes or sees the flag and skips subscribing.
     */
    public void onDestroy() {
        synchronized (this) {
            mDestroyed = true;
            if (null != mIPassManager) {
                mIPassManager.unsubscribePassData(this);
            }
        }
    }
}
