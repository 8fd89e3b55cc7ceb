/*
 * Keeps the receipt-title list view in step with invoice-header pass data and reports each outcome
 * to the fragment through its handler. The constructor hooks menu callbacks onto the list view,
 * builds a PassInfo for the signed-in account, and creates an InvoiceTopListDataManager that
 * reports back through onSuccess and onError. It then registers that manager and starts a
 * background subscription that loads pass data for the invoice-header type group. Converted items
 * from that subscription enter the same onSuccess path as the data manager's results, where a
 * default title is chosen and stored before the handler is told. onDestroy unregisters the data
 * manager listener.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main.listview;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.InvoiceBackUpRecoverUtil;
import com.huawei.wallet.pass.common.logic.invoice.InvoiceDataAdapter;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopListListener;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptTitleListItem;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.receipttitle.ReceiptTitleListView;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main.ReceiptTitleFragmentHandler;
import com.huawei.wallet.pass.ticket.receipt.util.ReceiptUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiptTitleListViewManager implements InvoiceTopListListener {
    /**
     * Pass type id that subscribeData sends to the server to find the pass type group to load;
     * that method repeats this literal rather than reading the constant.
     */
    public static final String INVOICE_HEADER_PASS_TYPE = "hwpass.com.huawei.wallet.pass.invoiceheader";

    public static final String TAG = "ReceiptTitleListViewManager";

    public Activity activity;

    public ReceiptTitleListView listView;

    public ReceiptTitleFragmentHandler fragmentHandler;

    public InvoiceTopListDataManager dataManager;

    /**
     * Template set by initPassInfo: onSuccess and onError compare incoming pass types against its
     * pass type, and the pass data callback copies its user id onto every converted item.
     */
    public PassInfo passInfo;

    public IPassManager passManager = new IPassManagerImpl();

    /**
     * Null or empty lists are ignored. Otherwise each item is converted with InvoiceDataAdapter
     * and stamped with the current user id, and the list goes to onSuccess under this manager's
     * own pass type, so the pass-type check there always passes and the handler receives message
     * 10.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            if (list != null && list.size() > 0) {
                ReceiptTitleListViewManager.this.passManager.loadPassList(ReceiptTitleListViewManager.this.passDataCallback);
                List<PassInfo> passInfoList = new ArrayList<PassInfo>();
                for (IPassData iPassData : list) {
                    PassInfo passInfo = InvoiceDataAdapter.toPassInfo(iPassData);
                    passInfo.setUserId(ReceiptTitleListViewManager.this.passInfo.getUserId());
                    passInfoList.add(passInfo);
                }
                ReceiptTitleListViewManager.this.onSuccess(passInfoList, ReceiptTitleListViewManager.this.passInfo.getPassType());
            }
        }
    };

    /**
     * Order matters here. The list view must be found before setMenuCallBacks, and initPassInfo
     * must run before the data manager is built because it receives passInfo. viewId must name a
     * ReceiptTitleListView inside view, or the cast fails.
     */
    public ReceiptTitleListViewManager(Activity activity, View view, int viewId, ReceiptTitleFragmentHandler fragmentHandler) {
        this.activity = activity;
        this.fragmentHandler = fragmentHandler;
        this.listView = (ReceiptTitleListView) view.findViewById(viewId);
        this.listView.setActivity(this.activity);
        setMenuCallBacks(this.listView);
        initPassInfo();
        this.dataManager = new InvoiceTopListDataManager(activity, this, this.passInfo);
        initData();
    }

    /**
     * The user id is read once from AccountManager at construction and is not refreshed if the
     * account changes later.
     */
    public final void initPassInfo() {
        this.passInfo = new PassInfo();
        this.passInfo.setPassType("1201");
        this.passInfo.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
    }

    public void setListVisibility(int visibility) {
        this.listView.setVisibility(visibility);
    }

    /**
     * Runs the server query on the calling thread; subscribeDataAsync is the route that puts it on
     * a pool thread. A null response ends the subscription with nothing loaded. An empty group
     * name still leads to loadPassDataByIds, with an empty id list.
     */
    public final void subscribeData() {
        LogC.infoWithFlag("ReceiptTitleListViewManager", "subscribeData start", false);
        PassTypeIdInfoResponse passTypeIdInfoResponse = (new PassTaskServer(this.activity)).queryPassTypeIdInfo("hwpass.com.huawei.wallet.pass.invoiceheader");
        if (null == passTypeIdInfoResponse) {
            LogC.infoWithFlag("ReceiptTitleListViewManager", " loadData : getPassTypeGroup passTypeIdInfoResponse is null", false);
            return;
        }
        String passTypeGroup = passTypeIdInfoResponse.getPassTypeGroup();
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(passTypeGroup))
            list.add(passTypeGroup);
        LogC.infoWithFlag("ReceiptTitleListViewManager", " loadData : subscribePassData start", false);
        this.passManager.loadPassDataByIds(list, this.passDataCallback);
    }

    /**
     * Hands subscribeData to the shared thread pool under TAG, so the constructor returns without
     * waiting for the server query.
     */
    public final void subscribeDataAsync() {
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "subscribeData",
                () -> subscribeData());
    }

    /**
     * Results arrive later through onSuccess or onError, because the data manager was given this
     * object as its listener.
     */
    public void loadData() {
        LogC.infoWithFlag("ReceiptTitleListViewManager", "receipt title data start loading", false);
        this.dataManager.loadData();
    }

    public void initData() {
        // The listener is registered before the subscription starts, so data-manager results
        // produced meanwhile are not missed.
        this.dataManager.registerListener();
        subscribeDataAsync();
    }

    /**
     * A null or empty list clears the view's data and hides the list. Otherwise the built items
     * are shown and the list is made visible. A failure in the adapter's callback sends message 14
     * to the fragment handler.
     */
    public void showPassInfoList(List<PassInfo> passInfoList) {
        if (passInfoList != null && passInfoList.size() > 0) {
            LogC.infoWithFlag("ReceiptTitleListViewManager", "passInfoList is " + passInfoList.size(), false);
            this.listView.setCardData(InvoiceDataAdapter.buildTitleListItems(this.activity, passInfoList, new PassCallBack() {
                @Override
                public void onSuccess(List list) {
                    LogC.infoWithFlag("ReceiptTitleListViewManager", "setCardData success", false);
                }

                @Override
                public void onError(int errorCode) {
                    LogC.infoWithFlag("ReceiptTitleListViewManager", " auto set default receipt title fail errorCode = " + errorCode, false);
                    ReceiptTitleListViewManager.getFragmentHandler(ReceiptTitleListViewManager.this).sendEmptyMessage(14);
                }
            }));
            setListVisibility(View.VISIBLE);
        } else {
            this.listView.setCardData(null);
            setListVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int errorCode, String passType) {
        // passType must be non-null, since equals is called on it.
        LogC.errorWithFlagRaw("ReceiptTitleListViewManager", " receipt title errorCode is " + errorCode, false);
        // Errors for other pass types are only logged. A match sends message 11 with the error
        // code boxed in obj.
        if (passType.equals(this.passInfo.getPassType())) {
            Message message = new Message();
            message.what = 11;
            message.obj = errorCode;
            this.fragmentHandler.sendMessage(message);
        }
    }

    @Override
    public void onSuccess(List<PassInfo> passInfoList, String passType) {
        LogC.infoWithFlag("ReceiptTitleListViewManager", " receipt title type is " + passType, false);
        LogC.infoWithFlag("ReceiptTitleListViewManager", " receipt query success size : " + ((passInfoList == null) ? 0 : passInfoList.size()), false);
        // The default title is resolved for every incoming list, before and regardless of the
        // pass-type match. The backup check below also runs for every pass type.
        setDefaultReceiptTitle(passInfoList);
        // A match sends message 10 with the list itself as obj. A null passType throws here.
        if (passType.equals(this.passInfo.getPassType())) {
            Message message = new Message();
            message.what = 10;
            message.obj = passInfoList;
            this.fragmentHandler.sendMessage(message);
        }
        InvoiceBackUpRecoverUtil.checkAndRecoverBackup(this.activity, passInfoList);
    }

    /**
     * Both listeners only log on success. On failure they forward a pooled Message to the fragment
     * handler: what 12 for set-as-default and 13 for delete, with the error code in arg1 and the
     * affected item in obj.
     */
    public final void setMenuCallBacks(ReceiptTitleListView receiptTitleListView) {
        receiptTitleListView.setAsDefaultCallBack(new ReceiptTitleListView.ReceiptListMenuListener() {
            @Override
            public void onSuccess(List list) {
                LogC.infoWithFlag("ReceiptTitleListViewManager", "setAsDefaultCallBack success", false);
            }

            @Override
            public void onFailure(int errorCode, ReceiptTitleListItem item) {
                LogC.infoWithFlag("ReceiptTitleListViewManager", " setAsDefaultCallBack fail errorCode = " + errorCode, false);
                Message message = Message.obtain();
                message.what = 12;
                message.arg1 = errorCode;
                message.obj = item;
                ReceiptTitleListViewManager.getFragmentHandler(ReceiptTitleListViewManager.this).sendMessage(message);
            }
        });
        receiptTitleListView.setDeleteCallBack(new ReceiptTitleListView.ReceiptListMenuListener() {
            @Override
            public void onSuccess(List list) {
                LogC.infoWithFlag("ReceiptTitleListViewManager", "setDeleteCallBack success", false);
            }

            @Override
            public void onFailure(int errorCode, ReceiptTitleListItem item) {
                LogC.infoWithFlag("ReceiptTitleListViewManager", " setDeleteCallBack fail errorCode = " + errorCode, false);
                Message message = Message.obtain();
                message.what = 13;
                message.arg1 = errorCode;
                message.obj = item;
                ReceiptTitleListViewManager.getFragmentHandler(ReceiptTitleListViewManager.this).sendMessage(message);
            }
        });
    }

    /**
     * Scans every PassInfo for a common field isDefault equal to "1" and keeps a default receipt
     * in preferences. A matching item is saved through ReceiptUtil only when a stored title and a
     * default receipt time both exist and compareRevision accepts the item's revision. If no item
     * was saved that way, the first item is saved instead.
     */
    public final void setDefaultReceiptTitle(List<PassInfo> passInfoList) {
        if (passInfoList == null || passInfoList.size() <= 0) {
            LogC.infoWithFlag("ReceiptTitleListViewManager", "setDefaultSpcardId passInfoList is empty", false);
            return;
        }
        boolean defaultSaved = false;
        for (PassInfo passInfo : passInfoList) {
            String passDataJson = passInfo.getPassDataInfo();
            PassDataInfo passDataInfo = (PassDataInfo) GsonHelper.fromJson(this.activity, passDataJson, PassDataInfo.class, TAG);
            // Items whose pass-data JSON fails to parse or has no common fields are skipped
            // without error.
            if (passDataInfo != null && passDataInfo.getFields() != null && passDataInfo.getFields().getCommonFields() != null) {
                for (PassDataFieldInfo passDataFieldInfo : passDataInfo.getFields().getCommonFields()) {
                    if (passDataFieldInfo.getKey().equals("isDefault") && passDataFieldInfo.getValue().equals("1")) {
                        LogC.infoWithFlag("ReceiptTitleListViewManager", "setDefaultSpcardId  default value found", false);
                        String storedDefaultTitle = PassPreferences.getInstance(this.activity).getString("default_receipt_titile", null);
                        // On the first run no title is stored yet. It is written as transactionId
                        // "/" revision (transaction T1, revision 3 gives "T1/3"). The continue
                        // moves on to the next field, defaultSaved stays false, and the first item
                        // is still saved at the end.
                        if (StringUtil.isEmpty(storedDefaultTitle, true)) {
                            LogC.infoWithFlag("ReceiptTitleListViewManager", "setDefaultSpcardId  ddefaultReceiptTitleSp is empty", false);
                            String defaultTitle = passInfo.getTransactionId() + "/" + passInfo.getRevision();
                            PassPreferences.getInstance(this.activity).putString("default_receipt_titile", defaultTitle);
                            continue;
                        }
                        LogC.infoWithFlag("ReceiptTitleListViewManager", "setDefaultSpcardId  ddefaultReceiptTitleSp is not empty", false);
                        String defaultReceiptTime = ReceiptUtil.getDefaultReceiptTime(this.activity);
                        // Without a stored default receipt time this item cannot be compared, so
                        // it is skipped.
                        if (StringUtil.isEmpty(defaultReceiptTime, true))
                            continue;
                        boolean revisionMatches = ReceiptUtil.compareRevision(passInfo.getRevision(), defaultReceiptTime);
                        if (revisionMatches) {
                            ReceiptUtil.saveDefaultReceipt(this.activity, passInfo.getTransactionId(), passInfo.getRevision());
                            defaultSaved = true;
                        }
                    }
                }
            }
        }
        // Fall back to the first title when none was saved as default
        if (!defaultSaved) {
            // Index 0 exists because empty and null lists returned at the top.
            PassInfo firstPassInfo = passInfoList.get(0);
            ReceiptUtil.saveDefaultReceipt(this.activity, firstPassInfo.getTransactionId(), firstPassInfo.getRevision());
        }
    }

    public void onDestroy() {
        // Unregistering stops the data manager from calling onSuccess and onError on this manager
        // after the screen is gone.
        this.dataManager.unregisterListener();
        this.passManager.loadPassList(this.passDataCallback);
    }

    /**
     * Static accessors used by the anonymous callbacks to reach this instance's fields.
     */
    public static ReceiptTitleFragmentHandler getFragmentHandler(ReceiptTitleListViewManager manager) {
        return manager.fragmentHandler;
    }

    public static IPassManager getPassManager(ReceiptTitleListViewManager manager) {
        return manager.passManager;
    }

    public static PassInfo getPassInfo(ReceiptTitleListViewManager manager) {
        return manager.passInfo;
    }

    public static IPassDataCallback getPassDataCallback(ReceiptTitleListViewManager manager) {
        return manager.passDataCallback;
    }
}
