/*
 * Connects the receipt title list view to its data and to the fragment's handler. The constructor
 * wires the set-default and delete failure callbacks, builds a query PassInfo, creates an
 * InvoiceTopListDataManager with itself as listener and registers it. loadData triggers an
 * asynchronous refresh, and onSuccess and onError then post messages to
 * ReceiptTitleFragmentHandler. The fragment's showView calls handleData back, which converts the
 * PassInfo records into list items. onSuccess also records the default title in preferences and
 * checks the backup.
 */
package com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.listview;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.logic.invoice.InvoiceBackUpRecoverUtil;
import com.huawei.wallet.pass.common.logic.invoice.InvoiceDataAdapter;
import com.huawei.wallet.pass.common.logic.invoice.logic.InvoiceTopListListener;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptTitleListItem;
import com.huawei.wallet.pass.receipt.ui.customview.receipttitle.ReceiptTitleListView;
import com.huawei.wallet.pass.receipt.ui.receipt.receipttitle.main.ReceiptTitleFragmentHandler;
import com.huawei.wallet.pass.receipt.util.ReceiptUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiptTitleListViewManager implements InvoiceTopListListener {
    private ReceiptTitleListView listView;

    /**
     * Query object for the refresh; its pass type also filters which callbacks reach the fragment.
     */
    private PassInfo passInfo;

    private Activity activity;

    private ReceiptTitleFragmentHandler handler;

    private InvoiceTopListDataManager dataManager;

    public ReceiptTitleListViewManager(Activity activity, View rootView, int listViewId,
                                       ReceiptTitleFragmentHandler handler) {
        this.activity = activity;
        this.handler = handler;

        listView = (ReceiptTitleListView) rootView.findViewById(listViewId);
        listView.setActivity(this.activity);

        bindCallbacks(listView);

        // Must run before the data manager is built, because that manager keeps the passInfo
        // reference it receives, which would otherwise still be null.
        initQueryPassInfo();

        dataManager = new InvoiceTopListDataManager(activity, this, passInfo);
        // Registered for the life of the fragment; ReceiptTitleFragment.onDestroy calls
        // unregisterPassListener.
        registerPassListener();
    }

    private void bindCallbacks(ReceiptTitleListView listView) {
        // A set-default failure posts code 12 with the error code in arg1 and the item in obj; the
        // handler needs both to choose its toast and report. Success only logs.
        listView.setAsDefaultCallBack(new ReceiptTitleListView.ReceiptListMenuListener() {
            @Override
            public void failed(int errorCode, ReceiptTitleListItem item) {
                LogC.i("ReceiptTitleListViewManager", " setAsDefaultCallBack fail errorCode = " + errorCode, false);
                Message msg = Message.obtain();
                msg.what = ReceiptTitleFragmentHandler.MSG_RECEIPT_TITLE_SET_DEFAULT_ERROR;
                msg.arg1 = errorCode;
                msg.obj = item;
                handler.sendMessage(msg);
            }

            @Override
            public void success(List list) {
                LogC.i("ReceiptTitleListViewManager", "setAsDefaultCallBack success", false);
            }
        });

        // A delete failure posts code 13. The handler shows a fixed toast and ignores arg1 and
        // obj; success only logs.
        listView.setDeleteCallBack(new ReceiptTitleListView.ReceiptListMenuListener() {
            @Override
            public void failed(int errorCode, ReceiptTitleListItem item) {
                LogC.i("ReceiptTitleListViewManager", " setDeleteCallBack fail errorCode = " + errorCode, false);
                Message msg = Message.obtain();
                msg.what = ReceiptTitleFragmentHandler.MSG_RECEIPT_TITLE_DELETE_ERROR;
                msg.arg1 = errorCode;
                msg.obj = item;
                handler.sendMessage(msg);
            }

            @Override
            public void success(List list) {
                LogC.i("ReceiptTitleListViewManager", "setDeleteCallBack success", false);
            }
        });

    }

    private void initQueryPassInfo() {
        passInfo = new PassInfo();
        // onSuccess and onError compare the callback's type against this value.
        passInfo.setPassType("1201");
        passInfo.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
    }

    public void loadData() {
        LogC.i("ReceiptTitleListViewManager", "receipt title data start loading", false);
        dataManager.loadData();
    }

    public void registerPassListener() {
        dataManager.registerPassListener();
    }

    public void unregisterPassListener() {
        dataManager.unregisterPassListener();
    }

    /**
     * Only errors for this manager's pass type reach the fragment. obj is a boxed Integer, so
     * showView falls back to the empty view.
     */
    @Override
    public void onError(int errorCode, String type) {
        LogC.e("ReceiptTitleListViewManager", " receipt title errorCode is " + errorCode, false);
        if (type.equals(passInfo.getPassType())) {
            Message message = new Message();
            message.what = ReceiptTitleFragmentHandler.MSG_RECEIPT_TITLE_DATA_ERROR;
            message.obj = errorCode;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onSuccess(List<PassInfo> passInfoList, String type) {
        LogC.i("ReceiptTitleListViewManager", " receipt title type is " + type, false);
        LogC.i("ReceiptTitleListViewManager", " receipt query success size : "
            + (passInfoList == null ? 0 : passInfoList.size()), false);
        updateDefaultReceiptTitle(passInfoList);
        if (type.equals(passInfo.getPassType())) {
            Message message = new Message();
            message.what = ReceiptTitleFragmentHandler.MSG_RECEIPT_TITLE_DATA_END;
            message.obj = passInfoList;
            handler.sendMessage(message);

        }
        // Receives the list even when it is null or belongs to another type.
        InvoiceBackUpRecoverUtil.checkAndRecoverBackup(activity, passInfoList);
    }

    /**
     * 更新默认抬头到SP里面
     *
     * @param passInfoList passinfo的列表
     */
    private void updateDefaultReceiptTitle(List<PassInfo> passInfoList) {
        if (passInfoList == null || passInfoList.size() <= 0) {
            LogC.i("ReceiptTitleListViewManager", "setDefaultSpcardId passInfoList is empty", false);
            return;
        }
        for (PassInfo passInfo : passInfoList) {
            String passDataJson = passInfo.getPassDataInfo();
            PassDataInfo passDataInfo = (PassDataInfo) GsonHelper
                    .fromJson(activity, passDataJson, PassDataInfo.class, "ReceiptTitleListViewManager");
            if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null) {
                continue;
            }

            for (PassDataFieldInfo fieldInfo : passDataInfo.getFields().getCommonFields()) {
                if (fieldInfo.getKey().equals("isDefault")
                        && fieldInfo.getValue().equals("1")) {
                    LogC.i("ReceiptTitleListViewManager", "setDefaultSpcardId  default value found", false);
                    String ddefaultReceiptTitleSp = PassPreferences.getInstance(activity)
                            .getString("default_receipt_titile", null);

                    if (StringUtil.isEmpty(ddefaultReceiptTitleSp, true)) {
                        LogC.i("ReceiptTitleListViewManager", "setDefaultSpcardId  ddefaultReceiptTitleSp is empty", false);
                        String defaultValue = passInfo.getTransactionId()
                                + "/" + passInfo.getRevision();
                        PassPreferences.getInstance(activity)
                                .putString("default_receipt_titile", defaultValue);
                    } else {
                        LogC.i("ReceiptTitleListViewManager", "setDefaultSpcardId  ddefaultReceiptTitleSp is not empty", false);
                        String revisionSp = ReceiptUtil.getDefaultSpcardRevisionFromSp(activity);
                        if (!StringUtil.isEmpty(revisionSp, true)
                                && ReceiptUtil.compareRevision(passInfo.getRevision(), revisionSp)) {
                            ReceiptUtil.saveDefaultReceiptTitle(
                                    activity, passInfo.getTransactionId(), passInfo.getRevision());
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理数据。
     */
    public void handleData(List<PassInfo> passInfoList) {
        if (passInfoList != null && passInfoList.size() > 0) {
            LogC.i("ReceiptTitleListViewManager", "passInfoList is " + passInfoList.size(), false);
            // 设置默认抬头的回调
            PassCallBack callBack = new PassCallBack() {
                @Override
                public void onSuccess(List list) {
                    LogC.i("ReceiptTitleListViewManager", "setCardData success", false);
                }

                @Override
                public void onError(int i) {
                    LogC.i("ReceiptTitleListViewManager", " auto set default receipt title fail errorCode = " + i, false);
                    handler.sendEmptyMessage(ReceiptTitleFragmentHandler.MSG_RECEIPT_TITLE_AUTO_DEFAULT_ERROR);
                }
            };

            // The adapter builds the ticket-side items (key, title, hint, extra); this list view
            // reads the same values as type, name, isDefault and orgData.
            List<ReceiptTitleListItem> receiptTitleListItemList = new ArrayList<>();
            // Fully qualified because its simple name matches the imported ReceiptTitleListItem.
            for (com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptTitleListItem titleItem
                : InvoiceDataAdapter.buildTitleListItems(activity, passInfoList, callBack)) {
                ReceiptTitleListItem listItem = new ReceiptTitleListItem();
                listItem.setType(titleItem.getKey());
                listItem.setName(titleItem.getTitle());
                listItem.setIsDefault(titleItem.getHint());
                listItem.setOrgData(titleItem.getExtra());
                receiptTitleListItemList.add(listItem);
            }
            listView.setCardData(receiptTitleListItemList);
            setViewVisible(View.VISIBLE);
        } else {
            listView.setCardData(null);
            setViewVisible(View.GONE);
        }
    }

    /**
     * Also called by the fragment's showView to switch between the list and the empty view.
     */
    public void setViewVisible(int visible) {
        listView.setVisibility(visible);
    }
}
