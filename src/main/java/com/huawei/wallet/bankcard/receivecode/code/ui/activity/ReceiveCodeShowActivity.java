/*
 * Displays the receive code together with incoming payments pushed while the page is open. Pushes
 * arrive through EventBus on a background thread in onEvent, are turned into TransInfo and
 * filtered by order number in isDuplicateTrans. They are then posted to the UI thread, where
 * addTransRecord adds the amount to a running total and shows the record. Pushes are handled only
 * between registration in initData and unregistration in onDestroy. Tapping the record area opens
 * the transaction history filter page when the network is available.
 */
package com.huawei.wallet.bankcard.receivecode.code.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.CollectionQrCodePushData;
import com.huawei.wallet.bankcard.receivecode.code.ui.adapter.ReceiveCodeNotifyRecordsAdapter;
import com.huawei.wallet.bankcard.receivecode.code.ui.view.ReceiveCodeViewContainer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordFilterActivity;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveCodeShowActivity extends BaseActivity {
    public static final String TAG = "ReceiveCodeShowActivity";

    public ReceiveCodeViewContainer codeViewContainer;

    public HwRecyclerView recordList;

    public RelativeLayout recordHeadLayout;

    public ReceiveCodeNotifyRecordsAdapter recordsAdapter;

    public TextView totalAmountView;

    /**
     * Running sum of the integer amounts of every push shown since the activity was created;
     * nothing in this class resets it.
     */
    public int totalAmount;

    /**
     * Order numbers already seen, used to drop repeated pushes; touched only from onEvent via
     * isDuplicateTrans, and cleared once it holds more than 100 entries.
     */
    public List<String> handledOrderNos = new ArrayList<>();

    public RelativeLayout recordLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate");
        HwSecureScreen.init();
        // Secure-screen mode is turned on for the window before any content is set.
        HwSecureScreen.setSecureScreen(getWindow(), true);
        setContentView(R.layout.activity_receive_code_show_layout);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(TAG, "onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning to the page refreshes the code, since onCreate does not run again after a
        // restart.
        codeViewContainer.refreshCode();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further onEvent deliveries to an activity
        // that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        LogC.info(TAG, "onDestroy");
    }

    private void initView() {
        UiUtil.adaptRootLayout(findViewById(R.id.root));
        showHead(R.string.bankcard_receive_code_payee);
        codeViewContainer = (ReceiveCodeViewContainer) findViewById(R.id.arcsl_code_view);
        recordLayout = (RelativeLayout) findViewById(R.id.arcsl_record_layout);
        recordList = (HwRecyclerView) findViewById(R.id.arcsl_record_list);
        recordHeadLayout = (RelativeLayout) findViewById(R.id.record_head);
        totalAmountView = (TextView) findViewById(R.id.total_amout);
        recordList.setLayoutManager(new LinearLayoutManager(mContext));
        recordList.setScrollTopEnable(false);
    }

    private void initData() {
        // Pushes can arrive as soon as this runs; codeViewContainer is already bound by initView,
        // and onEvent also checks it for null.
        EventBus.getDefault().register(this);
        codeViewContainer.setActivity(this);
        recordsAdapter = new ReceiveCodeNotifyRecordsAdapter(this);
        recordList.setAdapter(recordsAdapter);
    }

    private void initEvent() {
        recordLayout.setOnClickListener(this::onRecordClick);
    }

    /**
     * BACKGROUND mode delivers off the main thread, which is why postTransInfo moves the view
     * updates onto the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(CollectionQrCodePushData collectionQrCodePushData) {
        LogC.info(TAG, "onEvent");
        if (collectionQrCodePushData != null) {
            TransInfo transInfo = new TransInfo();
            transInfo.buildItem(collectionQrCodePushData);
            boolean isHandled = isDuplicateTrans(transInfo.getOrderNo());
            // A record is shown only for a new order number while the code view has a current
            // item; a push dropped here still has its number stored, so a later copy of it is
            // dropped too.
            if (codeViewContainer != null && !isHandled && codeViewContainer.getCurrentItem() != null) {
                postTransInfo(transInfo);
            }
        }
    }

    public final void postTransInfo(final TransInfo transInfo) {
        runOnUiThread(() -> addTransRecord(transInfo));
    }

    /**
     * onRecordClick.
     *
     * @param view View
     */
    @HAInstrumented
    private void onRecordClick(View view) {
        LogC.info(TAG, "history record click");
        // A repeat tap within the double-click window is ignored, but the click is still reported
        // to the analytics instrumentation before returning.
        if (WalletDoubleClickUtil.isDoubleClick(R.id.arcsl_record_layout)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            showToast(R.string.no_network);
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, UnCardTransRecordFilterActivity.class);
            // These extras tell the filter page it was opened from the receive code page, with
            // from set to 0.
            intent.putExtra("receive_code", true);
            intent.putExtra("from", 0);
            SafeStartActivityUtil.startActivityWithContext(mContext, intent);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final boolean isDuplicateTrans(String orderNo) {
        // Null or empty order numbers count as duplicates, so such pushes are never shown.
        // Example: with 101 numbers stored, a new number clears the list and becomes its only
        // entry, so an earlier number could pass again.
        if (TextUtils.isEmpty(orderNo) || handledOrderNos.contains(orderNo)) {
            return true;
        }
        LogC.warn(TAG, "isSameTransByIdentifier match valid identifier.", false);
        if (handledOrderNos.size() > 100) {
            LogC.warn(TAG, "record not contains", false);
            handledOrderNos.clear();
        }
        handledOrderNos.add(orderNo);
        return false;
    }

    public final void addTransRecord(TransInfo transInfo) {
        recordHeadLayout.setVisibility(View.VISIBLE);
        // An amount that cannot be parsed adds 0. Example: pushes of 150 and 250 give a
        // totalAmount of 400, which MoneyUtils.formatAmount formats and which is shown after the
        // yen sign.
        totalAmount += StringUtil.parseInt(transInfo.getAmount(), 0);
        totalAmountView.setText("¥ " + MoneyUtils.formatAmount(String.valueOf(totalAmount)));
        // A fresh one-element list is passed each time, so the adapter receives only the latest
        // transaction, not the accumulated history.
        List<TransInfo> orderedTransInfoLists = new ArrayList<>();
        orderedTransInfoLists.add(0, transInfo);
        recordsAdapter.setItems(orderedTransInfoLists);
    }
}
