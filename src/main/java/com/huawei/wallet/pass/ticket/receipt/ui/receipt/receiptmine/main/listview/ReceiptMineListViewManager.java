/*
 * Loads the user's invoice passes and shows them newest first in the receipt list.
 * loadDataInBackground runs loadData on a pool thread. loadData asks the pass server for the
 * invoice pass type group, builds a list of type ids and hands it to the pass manager with this
 * object as the callback. onPassDataLoaded then posts a loaded or failed message to the fragment's
 * handler, and the fragment calls updateList on the main thread. A destroyed flag guarded by this
 * object's lock keeps a load from registering after unsubscribe.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.listview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.receiptmine.ReceiptMineListView;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.ReceiptMineFragmentHandler;
import com.huawei.wallet.pass.ticket.receipt.util.ReceiptUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReceiptMineListViewManager implements IPassDataCallback {
    public static final String INVOICE_PASS_TYPE_ID = "hwpass.com.huawei.wallet.pass.invoice";

    public static final String TAG = "ReceiptMineListViewManager";

    public static final String NUONUO_INVOICE_TYPE = "ticket_nuonuoeinvoice";

    public static final String E_INVOICE_TYPE = "ticket_einvoice";

    public IPassManager passManager;

    public ReceiptMineFragmentHandler handler;

    public Context context;

    public ReceiptMineListView listView;

    /**
     * Group from the last server query; when it is empty it is left out of the requested ids.
     */
    public String passTypeGroup;

    /**
     * Written only by unsubscribe and read only by loadData, both under this object's lock.
     */
    private boolean destroyed;

    public ReceiptMineListViewManager(Activity activity, View rootView, int listViewId, ReceiptMineFragmentHandler handler) {
        this.context = activity;
        this.listView = rootView.findViewById(listViewId);
        this.handler = handler;
        this.passManager = new IPassManagerImpl();
    }

    private void loadData() {
        LogC.infoWithFlag(TAG, " loadData : getPassTypeGroup start", false);
        // The query returns its response directly. A null response is reported as an empty result,
        // which becomes the failed message.
        PassTypeIdInfoResponse passTypeIdInfoResponse = new PassTaskServer(this.context).queryPassTypeIdInfo(INVOICE_PASS_TYPE_ID);
        if (passTypeIdInfoResponse == null) {
            LogC.infoWithFlag(TAG, " loadData : getPassTypeGroup passTypeIdInfoResponse is null", false);
            onPassDataLoaded(null);
            return;
        }
        this.passTypeGroup = passTypeIdInfoResponse.getPassTypeGroup();
        // With group G the ids are G, "ticket_nuonuoeinvoice", "ticket_einvoice"; with an empty
        // group only the two fixed types are requested.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(this.passTypeGroup)) {
            list.add(this.passTypeGroup);
        }
        list.add(NUONUO_INVOICE_TYPE);
        list.add(E_INVOICE_TYPE);
        LogC.infoWithFlag(TAG, " loadData : subscribePassData start", false);
        // The fragment may have unsubscribed while the server query ran.
        synchronized (this) {
            if (destroyed) {
                return;
            }
            // Holding the lock across this call means unsubscribe cannot run between the check and
            // the registration.
            this.passManager.loadPassDataByIds(list, this);
        }
    }

    public void updateList(List list) {
        // An empty result clears the card data and hides the list; a null context returns without
        // touching the view.
        if (list == null || list.size() <= 0) {
            this.listView.setCardData(null);
            setListVisibility(8);
            return;
        }
        LogC.infoWithFlag(TAG, "passInfoList is " + list.size(), false);
        Context context = this.context;
        if (context == null) {
            return;
        }
        List<ReceiptMineListItem> itemList = new ReceiptUtil().toReceiptItems(context, list);
        List<ReceiptMineListItem> appendList = sortByTimeDesc(itemList);
        this.listView.setCardData(appendList);
        setListVisibility(0);
    }

    public void loadDataInBackground() {
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", () -> {
            loadData();
        });
    }

    public void unsubscribe() {
        synchronized (this) {
            // Setting the flag under the same lock as loadData makes a load that is still waiting
            // on the server return without registering.
            destroyed = true;
            IPassManager iPassManager = this.passManager;
            if (iPassManager != null) {
                iPassManager.loadPassList(this);
            }
        }
    }

    public void setListVisibility(int visibility) {
        this.listView.setVisibility(visibility);
    }

    /**
     * Sorts the given list in place and returns it, in descending order of each item's default
     * flag after TimeUtil.parseDateString, read as a long by StringUtil.parseLong with a default
     * of 0. Each position i is swapped with any later larger key. For keys 5, 9, 7, the pass for
     * i=0 gives 9, 5, 7 and the pass for i=1 gives 9, 7, 5. Equal keys may change order.
     */
    public final List<ReceiptMineListItem> sortByTimeDesc(List<ReceiptMineListItem> oriDataList) {
        LogC.infoWithFlag(TAG, "sortDataList start", false);
        if (oriDataList == null) {
            LogC.infoWithFlag(TAG, "sortDataList null", false);
            return new ArrayList<>();
        }
        for (int i = 0; i < oriDataList.size() - 1; i++) {
            for (int j = i + 1; j < oriDataList.size(); j++) {
                if (StringUtil.parseLong(TimeUtil.parseDateString(oriDataList.get(i).getDefaultFlag()), 0L)
                        < StringUtil.parseLong(TimeUtil.parseDateString(oriDataList.get(j).getDefaultFlag()), 0L)) {
                    Collections.swap(oriDataList, i, j);
                }
            }
        }
        return oriDataList;
    }

    @Override
    public void onPassDataLoaded(List<IPassData> list) {
        LogC.infoWithFlag(TAG, " notifyResult notification arrived", false);
        // Null or empty results, including the null from a failed server query, send code 101 with
        // no object; otherwise code 100 carries the list to the fragment.
        if (list == null || list.size() <= 0) {
            Message objMsg = Message.obtain();
            objMsg.what = 101;
            this.handler.sendMessage(objMsg);
            return;
        }
        LogC.infoWithFlag(TAG, " notifyResult : result list size = " + list.size(), false);
        Message objMsg = Message.obtain();
        objMsg.obj = list;
        objMsg.what = 100;
        this.handler.sendMessage(objMsg);
    }
}
