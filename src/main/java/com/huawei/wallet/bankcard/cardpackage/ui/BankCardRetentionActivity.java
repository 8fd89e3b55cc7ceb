/*
 * Shows a retention screen before a card is deleted, offering a list of suggestion entries plus
 * "keep card" and "delete card" buttons. onCreate binds views, reads the card and source extras,
 * then starts an asynchronous query for the entries. The query uses a JSON string under
 * RETENTION_SHOW_KEY if it is under a day old, otherwise it fetches from the dictionary service.
 * The result is parsed into retentionInfoList and posted to messageHandler, which builds the
 * RecyclerView on the main thread. Deleting either returns a result to the caller or, for an
 * unknown source, opens a confirmation dialog that launches BankCardDeleteActivity.
 */
package com.huawei.wallet.bankcard.cardpackage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.adapter.BankCardRetentionAdapter;
import com.huawei.wallet.bankcard.cardpackage.bean.RetentionInfo;
import com.huawei.wallet.bankcard.cardpackage.manager.RetentionManager;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.cardpackage.view.DeleteCardDialog;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 标准版 保留银行卡页面
 */
public class BankCardRetentionActivity extends BaseActivity {

    // 跳转来源--老旧设备迁移
    public static final String SOURCE_OLD_DEVICE = "OLD_DEVICE_CARD_RETAIL_INFO";

    // 跳转来源--卡片管理页面
    public static final String SOURCE_CARD_MANAGER = "CARD_MANAGER";

    // 跳转来源--批量解绑
    public static final String SOURCE_BATCH_UNBIND = "BATCH_UNBIND";

    /**
     * Extra key used both to read the incoming NFCCardsInfoEntity and to send it back in the
     * CARD_MANAGER result.
     */
    public static final String EXTRA_NFC_CARDS_INFO_ENTITY = "nfcCardsInfoEntity";

    /**
     * Its value is compared with the SOURCE_ constants in onDeleteCardClick; any other value, or
     * no value at all, takes the confirmation-dialog branch.
     */
    public static final String EXTRA_SOURCE = "source";

    public static final String EXTRA_DELETE_CONTENT = "deleteContent";

    // request：跳转到保留银行卡页面
    public static final int REQUEST_CODE_RETENTION = 1001;

    public static final String TAG = "BankCardRetentionActivity";

    /**
     * Key of the cached JSON for the entry list, checked together with QUERY_TIME_KEY in
     * queryRetentionInfo.
     */
    public static final String RETENTION_SHOW_KEY = "bankcard_retention_show";

    public static final String QUERY_TIME_KEY = "quert_time";

    /**
     * 1000*60*60 = 3,600,000, then times 24L gives 86,400,000 ms as a long.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24L;

    /**
     * Message code sent by handleQueryResult; messageHandler ignores any other code.
     */
    public static final int MSG_QUERY_INFO = 1;

    /**
     * Service and event names passed to GetDicUtil when the cache cannot be used.
     */
    public static final String DIC_SERVICE_NAME = "bankcard.retention";

    public static final String DIC_EVENT_NAME = "bankcard.retention.show";

    // 删除的银行卡info
    public UniCardInfo uniCardInfo;

    // 删除的门禁/交通卡info
    public NFCCardsInfoEntity nfcCardsInfoEntity;

    // 发卡行id
    public String bankIssuerId;

    public RecyclerView retentionRecyclerView;

    /**
     * Starts as an empty list, so reason loops run before data arrives collect nothing;
     * handleQueryResult replaces the whole reference with the parsed list.
     */
    public List<RetentionInfo> retentionInfoList = new CopyOnWriteArrayList();

    public BankCardRetentionAdapter retentionAdapter;

    public HwButton reservedCardButton;

    public HwButton deleteCardButton;

    // 操作事件管理类
    public RetentionManager retentionManager;

    // 数据来源，老旧设备迁移：OLD_DEVICE_CARD_RETAIL_INFO，卡管理页面：CARD_MANAGER
    public String source;
    /**
     * Passed to DeleteCardDialog.showDialog and included in the log line when the dialog is
     * confirmed.
     */
    public String deleteContent;

    // 更新数据
    public Handler messageHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that creates the activity, so
        // initData and its view work run there rather than on the query thread.
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == MSG_QUERY_INFO) {
                initData();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener, because initListener attaches listeners to the
        // buttons that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_retention);
        initView();
        initListener();

        // Returns immediately; the list is filled later through handleQueryResult and
        // messageHandler.
        queryRetentionInfo();
    }

    private void initView() {
        setTitle(R.string.bankcard_delete_card_confirm);
        retentionRecyclerView = findViewById(R.id.retention_rv_list);
        reservedCardButton = findViewById(R.id.retention_reserved_card);
        deleteCardButton = findViewById(R.id.retention_delete_card);
        // In elder mode the keep button is switched to wrap_content in both width and height, so
        // it can grow with larger text.
        if (ElderModeUtil.isElderModeActive()) {
            ViewGroup.LayoutParams layoutParams = reservedCardButton.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            reservedCardButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a vertical list over retentionInfoList; when the list is empty, nothing is set up,
     * including retentionManager.
     */
    private void initData() {
        if (Util.isEmpty(retentionInfoList)) {
            LogC.k("BankCardRetentionActivity", "retentionInfo is null");
            return;
        }

        // retentionManager is created only here, and items become clickable only after the adapter
        // below is set, so onRetentionItemClick never runs before the manager exists.
        retentionManager = new RetentionManager(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        retentionRecyclerView.setLayoutManager(layoutManager);
        retentionAdapter = new BankCardRetentionAdapter(this, retentionInfoList);
        retentionRecyclerView.setAdapter(retentionAdapter);
        retentionAdapter.setOnItemClickListener((view, position) -> onRetentionItemClick(view, position));
    }

    /**
     * Reads the card extras and wires the two buttons. When neither card object is present, the
     * buttons are left with no click listener.
     */
    private void initListener() {
        // 获取删除的卡信息
        SafeIntent defaultInent = new SafeIntent(getIntent());
        // If both extras are present, the NFC entity is read second, so its issuer id overwrites
        // the bank card's.
        if (defaultInent.getSerializableExtra("uniCardInfo") instanceof UniCardInfo) {
            uniCardInfo = (UniCardInfo) defaultInent.getSerializableExtra("uniCardInfo");
            bankIssuerId = uniCardInfo.getBankIssuerID();
        }
        if (defaultInent.getSerializableExtra(EXTRA_NFC_CARDS_INFO_ENTITY) instanceof NFCCardsInfoEntity) {
            nfcCardsInfoEntity = (NFCCardsInfoEntity) defaultInent.getSerializableExtra(EXTRA_NFC_CARDS_INFO_ENTITY);
            bankIssuerId = nfcCardsInfoEntity.getIssuerId();
        }
        source = defaultInent.getStringExtra(EXTRA_SOURCE);
        deleteContent = defaultInent.getStringExtra(EXTRA_DELETE_CONTENT);
        if (uniCardInfo == null && nfcCardsInfoEntity == null) {
            LogC.m("BankCardRetentionActivity", "initData uniCardInfo is null ", false);
            return;
        }

        reservedCardButton.setOnClickListener(view -> onReservedCardClick(view));
        deleteCardButton.setOnClickListener(view -> onDeleteCardClick(view));
    }

    /**
     * Reports the main tips of every chosen entry together with the issuer id as a success event,
     * then closes with no result set.
     */
    @HAInstrumented
    private void onReservedCardClick(View view) {
        List<String> reason = new ArrayList<>();
        for (RetentionInfo item : retentionInfoList) {
            if (item.isChoose()) {
                reason.add(item.getMainTips());
            }
        }

        BankCardPackageReportUtil.reportSceneEvent("package_bank_card_retention_success",
            "BankCardRetentionActivity", "bank is " + bankIssuerId + "， reason is :" + reason, this);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onDeleteCardClick(View view) {
        // Every early return also calls clickOnView, matching the call at the end of the method.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showToastText(this, getString(R.string.no_network));
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Gathers the main tips of the chosen entries; their toString form, e.g. "[a, b]", is what
        // goes into "reportReason".
        List<String> reason = new ArrayList<>();
        for (RetentionInfo item : retentionInfoList) {
            if (item.isChoose()) {
                reason.add(item.getMainTips());
            }
        }

        // The caller's source decides the outcome: OLD_DEVICE and CARD_MANAGER return the reasons,
        // with CARD_MANAGER also returning the NFC entity; BATCH_UNBIND returns no data; anything
        // else opens the dialog.
        if (TextUtils.equals(source, SOURCE_OLD_DEVICE)) {
            // 老旧设备迁移页面
            MigrateBindCardLogReportUtil.reportDragMoveBankcard(nfcCardsInfoEntity);

            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("reportReason", reason.toString());
            // REQUEST_CODE_RETENTION is passed here as the result code, not as a request code.
            setResult(REQUEST_CODE_RETENTION, intent);
            finish();
        } else if (TextUtils.equals(source, SOURCE_CARD_MANAGER)) {
            // 卡管理页面
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("reportReason", reason.toString());
            intent.putExtra(EXTRA_NFC_CARDS_INFO_ENTITY, nfcCardsInfoEntity);
            setResult(REQUEST_CODE_RETENTION, intent);
            finish();
        } else if (TextUtils.equals(source, SOURCE_BATCH_UNBIND)) {
            // This branch reports a fail event and returns a result without an intent, so no
            // reasons reach the caller.
            BankCardPackageReportUtil.reportSceneEvent("package_bank_card_retention_fail",
                "BankCardRetentionActivity", "bank is " + bankIssuerId + "， reason is :" + reason, this);
            setResult(REQUEST_CODE_RETENTION);
            finish();
        } else {
            // 删除的是银行卡
            DeleteCardDialog deleteCardDialog = new DeleteCardDialog(mContext);
            // The dialog is shown before its listeners are attached; the listeners capture reason
            // and uniCardInfo from this call.
            deleteCardDialog.showDialog(deleteContent, uniCardInfo);
            deleteCardDialog.setPositiveOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // Network is checked again at confirm time, since it may have dropped while
                    // the dialog was open.
                    if (!NetworkUtil.isNetworkConnected(mContext)) {
                        SecureKeyboardUtil.showToast(mContext, getResources().getString(R.string.no_network));
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }

                    // 最终确认对话框点击确认
                    int chooseDeleteContent = deleteCardDialog.getDeleteType();
                    String logInfo = "deleteCardDialog click ok, deleteContent = " + deleteContent
                            + ", chooseDeleteContent = " + chooseDeleteContent;
                    LogC.m(TAG, logInfo, false);
                    // Hands the deletion to BankCardDeleteActivity with isRetention true and the
                    // delete type chosen in the dialog; this activity itself stays open.
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    safeIntent.setClass(mContext, BankCardDeleteActivity.class);
                    safeIntent.putExtra("uniCardInfo", uniCardInfo);
                    safeIntent.putExtra("isAddFlg", false);
                    safeIntent.putExtra("isRetention", true);
                    safeIntent.putExtra("reportReason", reason.toString());
                    safeIntent.putExtra("deleteChoose", chooseDeleteContent);
                    SafeStartActivityUtil.startActivity(mContext, safeIntent);
                    BankCardPackageReportUtil.reportSceneEvent("package_bank_card_delete_dialog_click", TAG, logInfo,
                        BankCardRetentionActivity.this);
                    deleteCardDialog.dismissDialog();
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            deleteCardDialog.setNegativeOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // 最终确认对话框点击取消
                    BankCardPackageReportUtil.reportSceneEvent("package_bank_card_delete_dialog_click", TAG,
                        "deleteCardDialog click cancel", BankCardRetentionActivity.this);
                    deleteCardDialog.dismissDialog();
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
        // Runs for all four branches; in the dialog branch this happens when the dialog opens, not
        // when it is confirmed.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Dispatches an entry's jump by its type, then reports the main tips and jump title. The
     * double-click and network checks return before any jump or report.
     */
    public final void onRetentionItemClick(View view, int position) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showToastText(this, getString(R.string.no_network));
            return;
        }

        // This only catches a null element; a position outside the list would still throw on get.
        if (retentionInfoList.get(position) == null) {
            LogC.e(TAG, "position is null");
            return;
        }
        LogC.k(TAG, "click the button : " + retentionInfoList.get(position).getJumpTitle());
        // Unknown jump types do nothing, but they still reach the click report below.
        switch (retentionInfoList.get(position).getJumpType()) {
            case "native":
                retentionManager.jumpNative(retentionInfoList.get(position).getJumpUrl());
                break;

            case "fastapp":
                retentionManager.jumpFastApp(this, retentionInfoList.get(position).getJumpUrl());
                break;

            case "h5":
                retentionManager.openWeb(retentionInfoList.get(position).getJumpUrl());
                break;

            case "security":
                retentionManager.openSecuritySetting(this);
                break;

            case "help":
                retentionManager.openHelp(this);
                break;

            default:
                break;
        }

        BankCardPackageReportUtil.reportSceneEvent("package_bank_card_retention_click",
                TAG, retentionInfoList.get(position).getMainTips() + "_"
                        + retentionInfoList.get(position).getJumpTitle(), this
        );
    }

    /**
     * Called from the query task or from the dictionary callback. An empty result only logs and
     * sends no message, so the list is never built.
     */
    public final void handleQueryResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            LogC.k(TAG, "query info success");
            try {
                // 解析json结果
                Gson gson = new Gson();
                // On a syntax error the previous list is kept, and the message below is still
                // sent, so initData decides from whatever list is present.
                retentionInfoList = gson.fromJson(result, new TypeToken<List<RetentionInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                LogC.e(TAG, "parse json error");
            }
            // Rendering is left to messageHandler because this method may run off the main thread.
            Message message = new Message();
            message.what = MSG_QUERY_INFO;
            messageHandler.sendMessage(message);
        } else {
            LogC.e(TAG, "queryInfo fail");
        }
    }

    // 查询保留银行卡页面数据
    public final void queryRetentionInfo() {
        // Runs on a pooled worker thread so the cache read and remote call stay off the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "queryInfo",
            new WalletRunnable() {
                @Override
                public void run() {
                    // 查缓存，若一天内有查询到可使用的数据，则直接调用handleQueryResult方法
                    String saveInfo = NFCPreferences.y(mContext)
                            .B(RETENTION_SHOW_KEY, "");
                    long recordTime = NFCPreferences.y(mContext).A(QUERY_TIME_KEY, 0L);
                    // Example: with the time recorded 23 hours ago, the difference of 82,800,000
                    // is below 86,400,000, so saveInfo is parsed and no request is made. At 25
                    // hours, or with an empty saveInfo, the query goes live.
                    if (!TextUtils.isEmpty(saveInfo)
                        && System.currentTimeMillis() - recordTime < ONE_DAY_MILLIS) {
                        handleQueryResult(saveInfo);
                        return;
                    }

                    // 缓存中没有或已过期，去实时查询
                    GetDicUtil.getDicDataWithCallback(DIC_SERVICE_NAME, DIC_EVENT_NAME,
                        result -> {
                            // The result is handled first and then written under the same two keys
                            // the check above reads. An empty result is written too; it fails the
                            // non-empty check next time, so that query goes remote again.
                            handleQueryResult(result);
                            NFCPreferences.y(mContext)
                                    .o(RETENTION_SHOW_KEY, result);
                            NFCPreferences.y(mContext)
                                .n(QUERY_TIME_KEY, System.currentTimeMillis());
                        });
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.k(TAG, "onDestroy");
    }

    /**
     * 设置report数据
     *
     * @param reportData reportData
     */
    @Override
    public void setReportData(Map<String, String> reportData) {
        // Adds the card BI fields carried by the launching intent to the report parameters the
        // base class prepared.
        super.setReportData(reportData);
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getIntent());
        ConvergenceBindCardReportUtils.fillReportParams(reportData, cardBiInfo);
    }
}
