/*
 * Shows the cloud-stored transit cards for one issuer and either restores a chosen card onto this
 * device or opens a new one from it, then hands the outcome to ShowBindBusResultActivity. onCreate
 * reads the intent in initParams and branches on operateType: 1 fills a list from the intent or
 * from a background server query, 2 applies for a transfer-in order at once, and 3 resumes an
 * unfinished order. Picking a card sets currentOperation before applyPayOrder, so the shared
 * onApplyPayOrderResult can route to onTransferOrderApplied, which downloads the card, or to
 * onOpenOrderApplied, which issues a card. On a failed download, onCardDownloadResult may cancel
 * the restore through queryOrderAndTransfer or cancelRestoreTranscard. The flows share
 * trafficOrder, transferOrder, cardStatusItems and the two timing records.
 */
package com.huawei.nfc.carrera.ui.bus.transfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CardDownloadCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TranscardCancelRestoreCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.order.QueryAndHandleUnfinishedOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.QueryAppCodeSAOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseActivity;
import com.huawei.nfc.carrera.ui.bus.adapter.CloudCardAdapter;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardProgressFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.virtualcard.VirtualReadCardActivity;
import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.nfc.carrera.util.CardPackageDataUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.ReportToBiUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.OctopusRootDialogManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.opencard.overseas.view.MustReadContractActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudTransferInActivity extends BusBaseActivity implements View.OnClickListener,
        ApplyPayOrderCallback, CardDownloadCallBack, TranscardCancelRestoreCallBack,
        QueryAndHandleUnfinishedOrderCallback, QueryTrafficCardInfoCallback,
        QueryCardNoticeCallback, IssueTrafficCardCallback {
    /**
     * Value of transferInResource that makes jumpToResultActivity send entrance 26 instead of 25.
     */
    public static final String RESOURCE_UPGRADE_SOURCE = "resource_upgrade";

    public static final String ACTIVITY_CODE_KEY = "activityCode";

    public static final String CHANNEL_KEY = "channel";

    /**
     * Extra key under which jumpToBindCard forwards a non-blank channel to the next screen.
     */
    public static final String H5_CHANNEL_KEY = "h5Channel";

    /**
     * Transfer-in order type kept as a string. applyTransferIn parses it to 11, and
     * queryOrderAndTransfer compares it with QueryOrder.getOrderType().
     */
    public static final String BUS_ORDER_TYPE = "11";

    /**
     * List of cloud cards. The handler gives it a new adapter on each refresh.
     */
    public ListView cloudCardListView;

    public Context context;

    /**
     * Loading dialog created in initView and created again in handleCardSelect for card type "3".
     * onApplyPayOrderResult dismisses it if it is still showing.
     */
    public HwProgressDialogInterface progressDialog4;

    public RelativeLayout rechargeNoticeLayout;

    public AutoScrollTextView noticeContentView;

    public TextView virtualCardButton;

    public HwButton openButton;

    public ImageView backgroundImage;

    public FrameLayout imageContainer;

    /**
     * Read from the "operateType" extra, default 1. It selects the onCreate branch: 1 shows the
     * list, 2 applies for a transfer-in at once, 3 resumes an unfinished order. The handler
     * refreshes the list only when it is 1.
     */
    public int operateType;

    public String cardAid;

    public String cardName;

    /**
     * Request id from the intent. When it is 0, reportIssueCardProcess logs an error and skips the
     * process report.
     */
    public long cardRequestId;

    /**
     * Starts as the intent's card number. onStopServiceCheck replaces it with the selected card's
     * number before applyTransferIn copies it into the order.
     */
    public String cardNumber;

    /**
     * 2 makes jumpToResultActivity start the result screen for a result and keep this activity,
     * and makes back or home set RESULT_OK. 3, like other values, finishes after the jump.
     */
    public int fromType = 0;

    public int entranceType;

    /**
     * Last order returned by applyPayOrder. getOrderSpId reads it for the result screen, and
     * onCardDownloadResult checks it to choose a cancel path.
     */
    public TrafficOrder trafficOrder;

    public CurrencyBean currency;

    public IssuerInfoItem issuerInfo;

    public List<CardNotice> cardNoticeList;

    /**
     * Passed through unchanged to BindBusCardAddActivity by jumpToBindCard.
     */
    public ArrayList<SupportedTrafficCardListItem> cardOpenListInfo;

    public SupportedTrafficCardListItem trafficCardInfo;

    public String issuerId;

    public boolean startFromMyCoupon;

    public boolean jumpFromSwitchActivity;

    public boolean isConflict;

    public boolean isReopen;

    /**
     * Source tag from the intent. Only RESOURCE_UPGRADE_SOURCE changes behavior, in
     * jumpToResultActivity.
     */
    public String transferInResource;

    /**
     * Replaced in initParams by the intent's serializable extra, so it can become null when that
     * extra is absent. jumpToBindCard forwards it.
     */
    public List<LabelInfo> welfareList = new ArrayList<>();

    public String channel;

    public String activityCode;

    /**
     * Order handed to downloadCard and cancelRestoreTranscard. handleNoTransferOrder treats null
     * as "no pending order found".
     */
    public TransferOrder transferOrder;

    /**
     * Cards shown in the list, all of this activity's issuer when queried here. They come from the
     * intent or are rebuilt on a worker thread in initData, and are read on the UI thread by the
     * handler and handleCardSelect.
     */
    public List<CardStatusItem> cardStatusItems;

    public BindBusCardProgressFragment processFragment;

    /**
     * Set before the add transaction. isAdded() stays false until an asynchronous commit runs, so
     * a second showBindProgress call in between would otherwise add the fragment twice.
     */
    public boolean isProcessFragmentAdded = false;

    /**
     * Set to 1 by applyTransferIn and to 2 by applyOpenCard before each request.
     * onApplyPayOrderResult uses it to tell the two flows apart, since both use the same callback.
     */
    public int currentOperation;

    /**
     * Request code for a result screen started when fromType is 2. onActivityResult then finishes
     * this activity.
     */
    public static final int REQUEST_CODE_RESULT = 4;

    public static final int REQUEST_CODE_BIND = 5;

    public static final String PROCESS_FRAGMENT_TAG = "process_fragment";

    /**
     * Sent by initData to refresh the list. The handler does not inspect the message's what field.
     */
    public static final int MSG_REFRESH_LIST = 100;

    public static final String TAG = "CloudTransferInActivity";

    public static final int STATE_OPERATE_NORMAL = 1;

    public static final int STATE_OPERATE_RETRY = 2;

    /**
     * Timestamps for the transfer-in flow. onCardDownloadResult turns them into durations on
     * success.
     */
    public final TimeRecord timeRecord = TimeRecord.create();

    /**
     * Timestamps for the open-card flow. They are reset in handleCardSelect and marked around
     * applyPayOrder.
     */
    public final TimeRecord restoreTimeRecord = TimeRecord.create();

    /**
     * Created with the activity, so it runs on the main thread. The worker in initData posts here
     * to touch views. Each message rebuilds the adapter from cardStatusItems after the currency
     * and issuer-name fields are filled in.
     */
    public final Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the list mode (operateType 1) shows the list. In retry or resume modes, a late
            // message must not replace the progress screen.
            if (operateType != STATE_OPERATE_NORMAL) {
                return;
            }

            // 更新卡币种
            updateCurrency();
            // 更新issuer
            updateIssuerName();

            CloudCardAdapter adapter = new CloudCardAdapter(CloudTransferInActivity.this, cardStatusItems);
            cloudCardListView.setAdapter(adapter);
            // The click position indexes cardStatusItems directly, because the adapter was built
            // from that same list.
            cloudCardListView.setOnItemClickListener((parent, view, position, id) -> {
                CloudTransferInActivity.this.handleCardSelect(position);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            });
        }
    };

    /**
     * Sets horizontal start padding on the notice row's parent and zeroes padding on the title,
     * back and virtual-card views. It skips everything on ROMs below the required version.
     */
    private void applyLayoutPadding() {
        if (RomVersionUtil.isLowerThanRequired()) {
            LogC.error(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        int padding = getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
        UiUtil.setPadding((View) findViewById(R.id.iv_notice_hint).getParent(), padding, 0, padding, 0);
        UiUtil.setPadding(findViewById(R.id.layoutDownLoadTitle), 0, 0, 0, 0);
        UiUtil.setPadding(findViewById(R.id.img_back), 0, 0, 0, 0);
        UiUtil.setPadding(findViewById(R.id.btn_virtual_card), 0, 0, 0, 0);
    }

    /**
     * Returns an app code only for the three listed issuer ids and null for all others. The value
     * goes into the QueryOrderRequest built on a worker thread in queryOrderAndTransfer.
     */
    private String queryAppCode() {
        String appCode = null;
        if ("90000029".equals(issuerId)
                || "t_yt_lnt".equals(issuerId)
                || "t_yt_lnt_mot".equals(issuerId)) {
            QueryAppCodeSAOperator queryAppCodeSAOperator = new QueryAppCodeSAOperator(this);
            appCode = queryAppCodeSAOperator.queryAppCode(issuerId, cardAid);
        }
        return appCode;
    }

    /**
     * Opens a notice in the wallet web view. It does nothing when StringUtil reports the title or
     * the URL as empty.
     */
    private void openWebView(String title, String url) {
        if (StringUtil.isEmpty(title, true) || StringUtil.isEmpty(url, true)) {
            LogC.info(TAG, "CloudTransferInActivity goIntoWebview, title or url is empty.");
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(title);
        WalletWebViewActivity.open(this, intentData);
    }

    /**
     * Copies every intent extra into fields before validating. A false return, when issuerId or
     * cardAid is empty, makes onCreate finish, and the fields stay partly filled.
     */
    private boolean initParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        operateType = intent.getIntExtra("operateType", STATE_OPERATE_NORMAL);
        entranceType = intent.getIntExtra("key_enterance", 1);
        cardAid = intent.getStringExtra("card_aid");
        startFromMyCoupon = intent.getBooleanExtra("start_from_my_coupon", false);
        jumpFromSwitchActivity = intent.getBooleanExtra("jumpFromSwitchActivity", false);
        isConflict = intent.getBooleanExtra("card_isConflict", false);
        isReopen = intent.getBooleanExtra("isReopen", false);
        issuerId = intent.getStringExtra("issuer_id");
        // Looked up from issuerId before validation. updateCurrency skips the work if this returns
        // null.
        currency = TransportCommonUtil.getCurrencyBean(this, issuerId);
        cardName = intent.getStringExtra("card_name");
        cardNumber = intent.getStringExtra("card_number");
        cardRequestId = intent.getLongExtra("card_request_id", 0);
        transferInResource = intent.getStringExtra("transfer_in_resource");
        fromType = intent.getIntExtra("from_type", 0);
        welfareList = (List<LabelInfo>) intent.getSerializableExtra("welfareList_activities");
        channel = intent.getStringExtra(CHANNEL_KEY);
        activityCode = intent.getStringExtra(ACTIVITY_CODE_KEY);
        // Depends on the context field, which onCreate assigns before calling initParams.
        issuerInfo = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
        cardStatusItems = (ArrayList<CardStatusItem>) intent.getSerializableExtra("cloudCardFlag");
        trafficCardInfo = intent.getParcelableExtra("trafficCardInfo");
        cardOpenListInfo = intent.getParcelableArrayListExtra("cardOpenListInfo");
        if (StringUtil.isEmpty(issuerId, true) || StringUtil.isEmpty(cardAid, true)) {
            LogC.error(TAG, "initParams, illegal params");
            return false;
        }
        // Creates the card-operation API only if the base activity has not already provided one.
        // Every order, download and issue call goes through it.
        if (cardOperateLogicApi == null) {
            cardOperateLogicApi = LogicApiFactory.createCardOperateApi(getApplicationContext());
        }
        return true;
    }

    /**
     * Reports the open-card info and then clears it. Operate 0 makes showBindBusResultActivity
     * finish this screen with RESULT_OK.
     */
    private void showBindSuccess(int resultCode) {
        NfcHianalyticsUtil.reportOpenTrafficCardInfo(this);
        NfcHianalyticsUtil.clearTrafficCardInfo();
        showBindBusResultActivity(
                getString(R.string.nfc_bind_bus_card_success), resultCode, null, 0, issuerId,
                entranceType, false, true, false, null);
    }

    /**
     * Always sends key_enterance 27 and channel "normal_list". Both operate 1 and operate 0 set
     * RESULT_OK and finish, so with either value this screen closes behind the result screen.
     */
    private void showBindBusResultActivity(String failDesc, int newResultCode, String failReason, int operate,
        String issuerId, int entranceType, boolean isNeedShowRetryBtn, boolean isOpenCard, boolean isRechargeFail,
        ErrorInfo errorinfo) {
        Intent it = new Intent();
        ActivityUtil.setIntentPackage(it, getPackageName());
        it.setClass(this, ShowBindBusResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_KEY, "normal_list");
        bundle.putString("card_name", cardName);
        bundle.putString("fail_desc", failDesc);
        bundle.putString("card_aid", cardAid);
        bundle.putBoolean("open_card", isOpenCard);
        bundle.putBoolean("need_retry", isNeedShowRetryBtn);
        bundle.putSerializable("key_errorinfo", errorinfo);
        bundle.putBoolean("is_recharge_fail", isRechargeFail);
        // Null when no order has been applied yet; see getOrderSpId.
        bundle.putString("order_sp_id", getOrderSpId(trafficOrder));
        bundle.putInt("new_result_code", newResultCode);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", operate);
        bundle.putInt("key_enterance", 27);
        bundle.putString("issuerId", issuerId);
        bundle.putInt("from_type", fromType);
        bundle.putLong("card_request_id", cardRequestId);
        it.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, it);
        if (STATE_OPERATE_NORMAL == operate) {
            setResult(RESULT_OK);
            finish();
        }

        if (operate == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Marks the scene as used before reporting. The log line reads the event id from the scene, so
     * it is skipped when the scene is null.
     */
    private void reportEvent(
        HianalyticsSceneInfo sceneInfo, String eventId, int internalCode, String errorCodeName,
        String resultDesc, String resultCode) {
        HianalyticsUtil.markSceneInfoUsed(sceneInfo);
        HianalyticsUtil.reportEvent(sceneInfo, eventId, internalCode, errorCodeName, resultDesc, resultCode);
        if (sceneInfo != null) {
            LogC.print(TAG, "CloudTransferInActivity reportEvent, reportEventInfo has been used, "
                + "internalCode：" + internalCode + ", eventId:" + sceneInfo.getEventId() + ", eventResultDes: "
                + resultDesc, false);
        } else {
            LogC.info(TAG, "CloudTransferInActivity reportEvent, sceneInfo is null");
        }
    }

    /**
     * Reports to BI only when the channel extra was "airTouch".
     */
    private void reportAirTouch() {
        if ("airTouch".equals(channel)) {
            ReportToBiUtil.aiTouchReportToBI(issuerId, TAG, this);
        }
    }

    /**
     * In list mode, a list passed in the intent is shown at once. Otherwise the server list is
     * fetched on a worker thread, filtered to this issuer, and posted back through the handler.
     */
    private void initData() {
        if (IssuerInfoUtils.isOpenCardHidden(issuerInfo)) {
            openButton.setVisibility(View.GONE);
        }

        // A non-empty list from the intent needs no network call. Posting keeps the refresh on the
        // same handler path as the queried case.
        if (!ListUtils.isEmpty(cardStatusItems)) {
            LogC.info(TAG, "cardStatusItemList is not null size is :" + cardStatusItems.size());
            handler.sendEmptyMessage(MSG_REFRESH_LIST);
        } else {
            ThreadPoolFactory.execute(10010, TAG,
                    "initData", new WalletRunnable() {
                        @Override
                        public void run() {
                            QueryTrafficCardListRequest request = new QueryTrafficCardListRequest();
                            request.setQueryFlag("0");
                            QueryTrafficCardListResponse response =
                                    new TransportCommonCardServer(context).queryTrafficCardList(request);
                            // Only return code 0 builds a list and posts a refresh. On any other
                            // code the list view stays empty.
                            if (response.returnCode == 0) {
                                // A fresh list replaces the field on the worker thread before the
                                // message is sent, so the handler sees the complete list.
                                cardStatusItems = new ArrayList<>();
                                if (response.getEseCardCount() > 0) {
                                    List<TrafficCardItem> list = response.getEseCardList();
                                    for (TrafficCardItem item : list) {
                                        // cards from the eSE server
                                        item.setCardType(1);
                                        CardStatusItem card = BusCardCommonUtil.getCardStatusFromCloud(context, item);
                                        // Cards of other issuers are dropped. For example, with
                                        // issuerId "A", server cards of issuers "A" and "B" leave
                                        // only the "A" card.
                                        if (card != null && TextUtils.equals(card.getIssuerId(), issuerId)) {
                                            // The display name is read from preferences under
                                            // "terminal_name_" plus the terminal id, with the id
                                            // as fallback. Terminal id "T1" with no stored name
                                            // shows "T1".
                                            card.setTerminalName(WalletBigDataPreferences.getInstance(context)
                                                    .getString("terminal_name_" + card.getTerminalId(),
                                                            card.getTerminalId()));

                                            cardStatusItems.add(card);
                                        }
                                    }
                                }
                                if (response.getTaCardCount() > 0) {
                                    ArrayList<TrafficCardItem> taList = response.getTaCardList();
                                    addTrafficCardItems(taList);
                                }
                                handler.sendEmptyMessage(MSG_REFRESH_LIST);
                            }
                        }
                    });
        }

        // For this issuer only, the virtual-card button is shown and the card info and notices of
        // "t_yct_yct" are requested. The results arrive in onTrafficCardInfo and onCardNotices.
        if ("t_yt_lnt_mot".equals(issuerId)) {
            virtualCardButton.setVisibility(View.VISIBLE);
            cardInfoManager.queryTrafficCardInfo("t_yct_yct", 1, this);
            cardInfoManager.queryCardNotice("t_yct_yct", "2", this);
        }
    }

    /**
     * Binds the views and click listeners and creates the loading dialog. The dialog needs the
     * context field, so onCreate assigns it first.
     */
    private void initView() {
        if (actionBar != null) {
            actionBar.hide();
        }
        setTransparentStatusBar();
        openButton = (HwButton) findViewById(R.id.btn_open);
        backgroundImage = (ImageView) findViewById(R.id.img);
        imageContainer = (FrameLayout) findViewById(R.id.fl_img_container);
        ImageView backImage = (ImageView) findViewById(R.id.img_back);
        cloudCardListView = (ListView) findViewById(R.id.cloud_card_list_view);
        virtualCardButton = (TextView) findViewById(R.id.btn_virtual_card);
        rechargeNoticeLayout = (RelativeLayout) findViewById(R.id.rl_recharge_notice);
        noticeContentView = (AutoScrollTextView) findViewById(R.id.astv_notice_content);
        rechargeNoticeLayout.setOnClickListener(this);

        Drawable backDrawable = getResources().getDrawable(R.drawable.ic_public_back);
        UiUtil.setMirrorDrawable(backImage, backDrawable);
        // On a light background, the back arrow is replaced by a tinted icon so it shows dark
        // against the page.
        if (BaseActionBarUtil.isLightBackground(this)) {
            // normal background need black color arrow
            Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
            int darkColor = getResources().getColor(R.color.wallet_appbar_title);
            drawable.setColorFilter(new PorterDuffColorFilter(darkColor, PorterDuff.Mode.SRC_ATOP));
            backImage.setImageDrawable(drawable);
        }
        backImage.setOnClickListener(this);
        virtualCardButton.setOnClickListener(this);
        openButton.setOnClickListener(this);

        // create progress dialog
        progressDialog4 = WidgetBuilder.createProgressDialog(context);
        // The dialog cannot be dismissed by touching outside, so the user waits for the order
        // callback.
        progressDialog4.setCanceledOnTouchOutside(false);

        // title
        TextView titleBarText = (TextView) findViewById(R.id.transportation_cloud_card_download_title);
        applyLayoutPadding();
    }

    /**
     * Starts the open-card flow for the selected list item. currentOperation 2 routes the
     * applyPayOrder result to onOpenOrderApplied. The aid and card reference come from dataList at
     * the given position.
     */
    public final void applyOpenCard(List<CardStatusItem> dataList, int position) {
        currentOperation = STATE_OPERATE_RETRY;
        ApplyOrderInfo orderInfo = new ApplyOrderInfo(1, 0, 0);
        orderInfo.setApplyType(12);
        orderInfo.setAid(dataList.get(position).getAid());
        orderInfo.setCardRefId(dataList.get(position).getCardRefId());
        // The start is recorded just before the request. onOpenOrderApplied records the end.
        restoreTimeRecord.setApplyOrderStart(System.currentTimeMillis());
        cardOperateLogicApi.applyPayOrder(issuerId, orderInfo, this);
    }

    /**
     * Starts the transfer-in flow. currentOperation 1 routes the applyPayOrder result to
     * onTransferOrderApplied, and the order carries cardNumber and the "CloudCard" source.
     */
    public final void applyTransferIn() {
        currentOperation = STATE_OPERATE_NORMAL;
        ApplyOrderInfo orderInfo = new ApplyOrderInfo(11, 0, 0);
        orderInfo.setApplyType(2);
        orderInfo.setCardNumber(cardNumber);
        orderInfo.setOrderType(Integer.parseInt(BUS_ORDER_TYPE));
        orderInfo.setSource("CloudCard");
        timeRecord.setApplyOrderStart(System.currentTimeMillis());
        cardOperateLogicApi.applyPayOrder(issuerId, orderInfo, this);
    }

    /**
     * Result of issueTrafficCard from the open-card flow. Code 29 is ignored and 0 shows success.
     * Every failure branch shows the result screen with operate 1, which finishes this activity.
     * Only the final fallback offers a retry button.
     */
    @Override
    public void onIssueTrafficCardResult(int resultCode, int internalErrCode,
        ErrorInfo errorInfo) {
        if (29 == resultCode) {
            return;
        }
        LogC.info(TAG, " freeCard issueTrafficCardCallback resultCode : " + resultCode);
        if (resultCode == 0) {
            ActivitiesCardUtil.onCardIssued(this.getApplicationContext(), issuerId);
            showBindSuccess(internalErrCode);
        } else if (resultCode == 1101 || resultCode == 14) {
            reportIssueCardProcess("ShowBindBusResultActivity", "issue_over_count");
            Map<String, String> extInfoMap = new HashMap<>();
            extInfoMap.put("cardAid", cardAid);
            extInfoMap.put("cardName", cardName);
            extInfoMap.put("fail_reason", "CloudFreeCardInActivity issue traffic card count reach limit");
            extInfoMap.put("issuerId", issuerId);
            extInfoMap.put("fail_code", String.valueOf(resultCode));

            LogC.reportError(TAG, 907125860, extInfoMap,
                    "CloudFreeCardInActivity issue traffic card count reach limit", false, false);
            showBindBusResultActivity(
                getResources().getString(R.string.nfc_traffic_bind_card_fail), internalErrCode,
                getErrorMessage(internalErrCode), 1, issuerId, entranceType, false, true, false, errorInfo);
        } else if (resultCode == 1120) {
            reportIssueCardProcess("ShowBindBusResultActivity", "issue_failed");
            LogC.warn(TAG, "CloudFreeCardInActivity fm server issueCard failed and refunded");
            showBindBusResultActivity(
                getString(R.string.nfc_buscard_refunding_update), internalErrCode,
                getErrorMessage(internalErrCode), 1, issuerId, entranceType, false, true, false, errorInfo);
        } else if (resultCode == 1109 || resultCode == 1110) {
            reportIssueCardProcess("ShowBindBusResultActivity", "issue_failed");
            showBindBusResultActivity(
                    getResources().getString(R.string.nfc_traffic_bind_card_fail), internalErrCode,
                    getErrorMessage(internalErrCode), 1, issuerId, entranceType, false, true, false, errorInfo);
        } else {
            reportIssueCardProcess("ShowBindBusResultActivity", "issue_failed");
            showBindBusResultActivity(getResources().getString(R.string.nfc_traffic_bind_card_fail), internalErrCode,
                    getErrorMessage(internalErrCode), 1, issuerId, entranceType, true, true, false, errorInfo);
            LogC.error(TAG, "issueTrafficCardCallback, issue Traffic Card fail");
        }
    }

    /**
     * Adds TA cards from the server for this issuer. A card is skipped when a TA card of the same
     * issuer is already on the device, unless its move flag is "1". For example, with a local TA
     * card of issuer X, a server card of X with flag "0" is skipped and one with flag "1" is
     * added.
     */
    public final void addTrafficCardItems(ArrayList<TrafficCardItem> taList) {
        for (TrafficCardItem item : taList) {
            item.setCardType(3);
            CardStatusItem taItem = BusCardCommonUtil.getCardStatusFromCloud(context, item);
            boolean flagFromTa = false;
            // Fetched again for every item. It may be null, and then no card counts as already
            // present.
            ArrayList<TACardInfo> tacardInfos = getTaCardInfos();
            if (tacardInfos != null) {
                for (BaseCardInfo info : tacardInfos) {
                    if (item.getIssuerId().equals(info.getIssuerId())) {
                        flagFromTa = true;
                    }
                }
            }
            // Move flag "1" lets a card be listed even when the device already has a TA card of
            // that issuer.
            boolean isTaCardMove = "1".equals(item.getMoveFlag());
            if ((taItem != null && (!flagFromTa || isTaCardMove)) && taItem.getIssuerId().equals(issuerId)) {
                taItem.setTerminalName(WalletBigDataPreferences.getInstance(context)
                        .getString("terminal_name_" + taItem.getTerminalId(), taItem.getTerminalId()));
                cardStatusItems.add(taItem);
            }
        }
    }

    /**
     * Returns the device's TA card list, or null, logging when it is null. addTrafficCardItems
     * treats null as no local cards.
     */
    public final ArrayList<TACardInfo> getTaCardInfos() {
        ArrayList<TACardInfo> taCardInfos = WalletTaManager.getInstance(context).getCardList();
        if (taCardInfos == null) {
            LogC.info(TAG, "taCardInfos is null");
            return null;
        }
        return taCardInfos;
    }

    /**
     * Result of the "t_yct_yct" card query from initData. Nothing happens once the activity is
     * finishing. A failure shows a dialog whose OK button finishes the screen.
     */
    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo bean) {
        LogC.info(TAG, "CloudTransferInActivity queryTrafficCardInfoCallback, "
                + "resultcode:" + resultCode);
        if (isFinishing()) {
            LogC.info(TAG, "CloudTransferInActivity queryTrafficCardInfoCallback, "
                    + "activity is finishing");
            return;
        }
        if (resultCode == 0 && bean != null) {
            // virtual card is not available by current device or application version
            if (!CheckVersionAndModelUtil.isSupportTransferInCard(BaseCommonContext.getContext(), bean.getIssuerInfo())) {
                virtualCardButton.setEnabled(false);
                virtualCardButton.setAlpha(0.4f);
            }
        } else {
            LogC.error(TAG, "CloudTransferInActivity queryTrafficCardInfoCallback, query failed");
            showServerExceptionDialog();
        }
    }

    /**
     * Stores the order even on failure, so getOrderSpId can still read it. On success, issuing
     * waits for the NFC auto-open check, and the issue result comes back in
     * onIssueTrafficCardResult.
     */
    public final void onOpenOrderApplied(int resultCode, TrafficOrder order,
            int internalErrCode, ErrorInfo errorInfo) {
        trafficOrder = order;
        if (resultCode == 0 && order != null) {
            restoreTimeRecord.setApplyOrderEnd(System.currentTimeMillis());
            showBindProgress();

            Router.getInstance(context).checkNfcAutoOpen(context, new CheckNFCAutoOpenCallback() {
                @Override
                public void onNfcAutoOpenChecked() {
                    cardOperateLogicApi.issueTrafficCard(issuerId, trafficOrder,
                            false, CloudTransferInActivity.this);
                }
            });

        } else {
            reportIssueCardProcess("CloudFreeCardInActivity", "apply_pay_order_failed");
            LogC.error(TAG, "applyPayOrderCallback, apply failed");
            // handleCardSelect adds the progress fragment before this flow, so the result screen
            // is normally shown. The dialog covers the case where no progress screen is visible.
            if (processFragment != null && processFragment.isAdded()) {
                showBindBusResultActivity(getResources().getString(
                        R.string.nfc_traffic_bind_card_fail), internalErrCode,
                        getErrorMessage(internalErrCode), 1, issuerId, entranceType,
                        false,true, false, errorInfo);
            } else {
                showSimpleDialog(getErrorMessage(resultCode));
            }
        }
    }

    /**
     * On success, the download uses the first queried order's status and id when the server
     * returned query orders. Otherwise it uses the transfer order carried by the order. Either way
     * the download result comes back in onCardDownloadResult.
     */
    public final void onTransferOrderApplied(int resultCode, TrafficOrder order,
            int internalErrCode, ErrorInfo errorInfo) {
        if (resultCode == 0 && order != null) {
            timeRecord.setApplyOrderEnd(System.currentTimeMillis());
            showBindProgress();
            trafficOrder = order;
            if (order.hasQueryOrders()) {
                transferOrder = new TransferOrder();
                // Only the first query order is used. Its status and id build a new TransferOrder,
                // which is also attached back onto the order.
                transferOrder.setOrderStatus(order.getQueryOrders().get(0).getOrderStatus());
                transferOrder.setOrderId(order.getQueryOrders().get(0).getOrderId());
                order.setTransferOrder(transferOrder);
                transferOrder.setCardNumber(cardNumber);
                transferOrder.setSource("CloudCard");
                // The download start is recorded just before the call so the reported download
                // duration covers only downloadCard.
                timeRecord.setDownloadStart(System.currentTimeMillis());
                cardOperateLogicApi.downloadCard(issuerId, transferOrder, this, false);
            } else {
                transferOrder = order.getTransferOrder();
                transferOrder.setCardNumber(cardNumber);
                transferOrder.setSource("CloudCard");
                timeRecord.setDownloadStart(System.currentTimeMillis());
                cardOperateLogicApi.downloadCard(issuerId, transferOrder, this, false);
            }
        } else {
            reportIssueCardProcess("CloudTransferInActivity", "apply_pay_order_failed");
            LogC.error(TAG, "applyPayOrderCallback, apply failed");
            // The full result screen is used only while the progress fragment is shown. Otherwise
            // a simple dialog keeps the user on the list.
            if (processFragment != null && processFragment.isAdded()) {
                jumpToResultActivity(getString(R.string.nfc_transfer_in_result_failed),
                        getErrorMessage(resultCode), 1, issuerId, false, true, internalErrCode,
                        errorInfo);
            } else {
                showSimpleDialog(getErrorMessage(resultCode));
            }
        }
    }

    /**
     * Codes above 10000000 go to the server-access mapping with a default fallback text. Smaller
     * codes use the common table, and a missing entry becomes the apply-order failure text. For
     * example, 100200107 takes the server path and 1101 takes the table path.
     */
    public String getErrorMessage(int internalErrCode) {
        if (internalErrCode > 10000000) {
            return ServerAccessOpenCardErrorStringUtil.getErrorString(this, issuerId, internalErrCode, getString(
                    R.string.nfc_traffic_default_error));
        } else {
            String message = CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(
                    context, internalErrCode);
            if (message == null) {
                return getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
            }
            return message;
        }
    }

    /**
     * Notices of "t_yct_yct" requested in initData. An empty list hides the notice row. Otherwise
     * the list is kept so onClick can open the notice currently scrolled into view.
     */
    @Override
    public void onCardNotices(List<CardNotice> noticeList) {
        if (isFinishing()) {
            LogC.info(TAG, "CloudTransferInActivity dismissQueryCardNoticeCallbackProgress, "
                    + "activity is finishing");
            return;
        }
        final int size = noticeList.size();
        LogC.info(TAG, "CloudTransferInActivity "
                + "queryCardNoticeCallback, noticeList "
                + "size : " + size);
        if (size == 0) {
            rechargeNoticeLayout.setVisibility(View.GONE);
            return;
        }

        cardNoticeList = noticeList;
        rechargeNoticeLayout.setVisibility(View.VISIBLE);
        noticeContentView.setData(noticeList);
        noticeContentView.startScroll();
    }

    /**
     * Returns null for a null order. An order without query orders is resolved by
     * BusCardCommonUtil. Otherwise the first query order's id is used, or null if that list is
     * empty.
     */
    public final String getOrderSpId(TrafficOrder trafficOrder) {
        if (trafficOrder == null) {
            return null;
        }

        String orderSpId = null;
        if (!trafficOrder.hasQueryOrders()) {
            orderSpId = BusCardCommonUtil.getOrderSpId(trafficOrder);
        } else {
            List<QueryOrder> orders = trafficOrder.getQueryOrders();
            if (orders != null && orders.size() >= 1) {
                orderSpId = orders.get(0).getOrderId();
            }
        }
        return orderSpId;
    }

    /**
     * Opens the result screen for the transfer-in flow and, unless fromType is 2, finishes this
     * activity. With fromType 2 it waits for onActivityResult, which then finishes.
     */
    public final void jumpToResultActivity(String failDesc, String failReason, int oprType,
                                      String issuerId, boolean needRetry, boolean openCard,
                                      int newResultCode, ErrorInfo errorInfo) {
        Intent jump2ResultActivity = new Intent(this, ShowBindBusResultActivity.class);
        ActivityUtil.setIntentPackage(jump2ResultActivity, getPackageName());

        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", failDesc);
        bundle.putString("fail_reason", failReason);
        bundle.putInt("opr_type", oprType);
        bundle.putString("issuerId", issuerId);
        bundle.putString("card_name", cardName);
        bundle.putString("card_aid", cardAid);
        bundle.putBoolean("need_retry", needRetry);
        bundle.putBoolean("open_card", openCard);

        // Entrance defaults to 26 for a resource-upgrade source and 25 otherwise. Entrance types
        // 14 and 15 override this: source "resource_upgrade" with entranceType 15 ends as 15.
        if (RESOURCE_UPGRADE_SOURCE.equals(transferInResource)) {
            bundle.putInt("key_enterance", 26);
        } else {
            bundle.putInt("key_enterance", 25);
        }
        LogC.info(TAG, "jump2ResultActivity, mEntranceType = " + entranceType);
        if (15 == entranceType || 14 == entranceType) {
            bundle.putInt("key_enterance", entranceType);
        }
        // Entrance 18 sets from_type 8, but fromType 2 or 3 below overwrites it with its own
        // value.
        if (18 == entranceType) {
            bundle.putInt("from_type", 8);
        }
        bundle.putInt("new_result_code", newResultCode);
        if (errorInfo != null) {
            bundle.putSerializable("key_errorinfo", errorInfo);
        }
        if (fromType == 2) {
            bundle.putInt("from_type", 2);
            jump2ResultActivity.putExtras(bundle);
            SafeStartTransActivityUtil.startActivityForResult(this, jump2ResultActivity, REQUEST_CODE_RESULT);
        } else if (fromType == 3) {
            bundle.putInt("from_type", 3);
            jump2ResultActivity.putExtras(bundle);
            SafeStartTransActivityUtil.startActivity(this, jump2ResultActivity);
            finish();
        } else {
            jump2ResultActivity.putExtras(bundle);
            SafeStartTransActivityUtil.startActivity(this, jump2ResultActivity);
            finish();
        }
    }

    /**
     * Makes blocking calls: the CPLC read and the server order query. onCardDownloadResult
     * therefore runs it on a worker thread. Every type-"11" order whose status is not "1103" gets
     * a cancel-restore request, whose result arrives in onRestoreCancelled.
     */
    public final void queryOrderAndTransfer(int resultCode, ErrorInfo errorInfo) {
        String cplc = ESEApiFactory.createEseApi(this).queryCplc();
        QueryOrderRequest request = new QueryOrderRequest(issuerId, cplc,
                cardAid, PhoneDeviceUtil.getDeviceModel(), ProductConfigUtil.getProductVersion());
        request.setUserId(NFCAccountManager.getAccountUserId());
        request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        request.setAppCode(queryAppCode());
        request.setQueryType("1");

        QueryOrderResponse response = SPIServiceFactory.getServerAccessService(this).queryOrder(request);
        // A null or empty order list means nothing can be cancelled, so the failure screen is
        // shown with the download's result code.
        if (response == null || response.getOrderList() == null || response.getOrderList().isEmpty()) {
            jumpToResultActivity(getString(R.string.nfc_transfer_in_result_failed),
                    getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed),
                    STATE_OPERATE_NORMAL, issuerId, false, true, resultCode, errorInfo);
            return;
        }

        LogC.info(TAG, "CloudTransferInActivity cardDownloadCallBack, orderList is "
                + response.getOrderList().size());
        for (QueryOrder order : response.getOrderList()) {
            if (BUS_ORDER_TYPE.equals(order.getOrderType())) {
                // Orders with status "1103" are skipped. If every matching order is skipped,
                // transferOrder keeps its earlier value.
                if (!"1103".equals(order.getOrderStatus())) {
                    transferOrder = new TransferOrder();
                    transferOrder.setOrderStatus(order.getOrderStatus());
                    transferOrder.setOrderId(order.getOrderId());
                    transferOrder.setCardNumber(cardNumber);
                    cardOperateLogicApi.cancelRestoreTranscard(issuerId, transferOrder, resultCode, this);
                }
            }
            LogC.info(TAG, "CloudTransferInActivity cardDownloadCallBack, orderType is "
                    + order.getOrderType());
        }
        // Shows the failure screen only when transferOrder is still null after the loop. Otherwise
        // the cancel callback decides what the user sees.
        handleNoTransferOrder(resultCode, errorInfo);
    }

    /**
     * Closes this screen from the stop-service error dialog, then records the click for analytics.
     */
    @HAInstrumented
    public final void onFailDialogClick(View view) {
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showErrorDialog(SpannableString errorMessage) {
        // show Error Dialog
        HwDialogUtil.showSpannableNoticeDialogWithListener(context, errorMessage, view -> {
            onFailDialogClick(view);
        });
    }

    public final void showLoading() {
        showProgressDialog(progressDialog4, getString(R.string.nfc_loading), true, null);
    }

    /**
     * Callback of the stop-service check. A non-empty message shows an error dialog whose button
     * finishes the screen, reports the stop, and aborts. Otherwise the selected card's number is
     * taken and the transfer-in order is requested.
     */
    public final void onStopServiceCheck(int position, SpannableString errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            // View work is posted with UIUtil.runOnUiThread, so the callback does not have to run
            // on the main thread.
            UIUtil.runOnUiThread(() -> {
                showErrorDialog(errorMessage);
            });
            HianalyticsSceneInfo info = HianalyticsUtil.createSceneInfo("Wallet_Restore_Check", issuerId, 0);
            info.setScene("Wallet_Restore");
            info.setSubScene("UserOperation");
            HianalyticsUtil.reportEvent(info, "Wallet_Backup_Check002", 0, "0", "TransferIn but service stop",
                    "-2");
            return;
        }
        // cardNumber is replaced only when the selected item exists, so a null entry keeps the
        // intent's card number.
        if (cardStatusItems != null &&  cardStatusItems.get(position) != null) {
            cardNumber = cardStatusItems.get(position).getCardNumber();
        }
        UIUtil.runOnUiThread(this::showLoading);
        applyTransferIn();
    }

    /**
     * Choosing a card first gives OctopusRootDialogManager a chance to block it with a dialog.
     * Card type "3" then goes straight to the open-card flow under the progress fragment. Any
     * other type first goes through the stop-service check.
     */
    public final void handleCardSelect(int position) {
        if (null != cardStatusItems.get(position) && OctopusRootDialogManager.showRootDialogIfNeeded(context,
                cardStatusItems.get(position).getIssuerId(), "1")) {
            return;
        }

        if ("3".equals(cardStatusItems.get(position).getCardType())) {
            // A new loading dialog replaces the one from initView before the open-card request
            // starts. onApplyPayOrderResult dismisses it.
            progressDialog4 = WidgetBuilder.createProgressDialog(context);
            progressDialog4.setCanceledOnTouchOutside(false);
            restoreTimeRecord.reset();
            restoreTimeRecord.setTotalStart(System.currentTimeMillis());
            showBindProgress();
            applyOpenCard(cardStatusItems, position);
        } else {
            new TransStopServiceManager().checkStopService(issuerId, errorMessage ->
                    onStopServiceCheck(position, errorMessage));
        }
    }

    /**
     * Always initializes the report. The process step is sent only when a non-zero card request id
     * came in the intent.
     */
    public void reportIssueCardProcess(String activity, String event) {
        NfcHianalyticsUtil.initReport(); // BI report
        if (0 == cardRequestId) {
            LogC.error(TAG, "reportIssueCardProcessBI: this issue process was invalid, "
                + "mCardRequestId = " + cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, cardRequestId, activity, event, cardName, issuerId, 2);
    }

    /**
     * Copies the issuer's currency code onto each list item of this issuer. It does nothing when
     * the list is empty or no currency was found.
     */
    public final void updateCurrency() {
        if (ListUtils.isEmpty(cardStatusItems) || currency == null) {
            return;
        }

        for (CardStatusItem item : cardStatusItems) {
            if (!TextUtils.equals(item.getIssuerId(), issuerId)) {
                continue;
            }

            item.setCurrency(currency.getCurrencyCode());
        }
    }

    /**
     * Resolves the issuer's name through MultiLangOperate once and sets it on each item of this
     * issuer. It does nothing when there is no list, no issuer info or no name.
     */
    public final void updateIssuerName() {
        if (ListUtils.isEmpty(cardStatusItems) || issuerInfo == null || TextUtils.isEmpty(issuerInfo.getName())) {
            return;
        }

        String name = MultiLangOperate.getInstance(context).getValue(issuerInfo.getName());
        for (CardStatusItem item : cardStatusItems) {
            if (!TextUtils.equals(item.getIssuerId(), issuerId)) {
                continue;
            }

            item.setIssuerName(name);
        }
    }

    /**
     * Sizes the image container to the full screen width and half the screen height, then loads
     * the cloud background into the image. For example, a 1080×2340 screen gives a 1080×1170
     * container. A null image view is ignored.
     */
    public final void setBackgroundImage(ImageView backgroundImage) {
        if (null != backgroundImage) {
            // set background image view height
            ViewGroup.LayoutParams fmContainerlayoutParams = imageContainer
                    .getLayoutParams();
            fmContainerlayoutParams.width = com.huawei.pay.ui.util.UiUtil
                    .getScreenWidth(this);
            fmContainerlayoutParams.height = com.huawei.pay.ui.util.UiUtil
                    .getScreenHeight(this) / 2;
            imageContainer.setLayoutParams(fmContainerlayoutParams);

            ViewGroup.LayoutParams layoutParams = backgroundImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            backgroundImage.setLayoutParams(layoutParams);
            WalletImageRequest request = new WalletImageRequest("CloudTransferInActivity_setImageViewBackground",
                    this, backgroundImage).setUrl(TrafficCardCloudRes.CLOUD_CARD_BACKGROUND);
            WalletImageLoader.load(request);
        }
    }

    /**
     * Hides the action bar and adds the progress fragment once to bind_container.
     * commitAllowingStateLoss lets this run from callbacks that may arrive after the state is
     * saved.
     */
    public void showBindProgress() {
        if (actionBar != null) {
            actionBar.hide();
        }
        // The fragment is created lazily and kept. Later isAdded() checks in back handling and the
        // failure paths rely on this same instance.
        if (processFragment == null) {
            processFragment = new BindBusCardProgressFragment();
            processFragment.setProgressType(1);
        }

        if (!processFragment.isAdded() && !isProcessFragmentAdded) {
            isProcessFragmentAdded = true;
            getFragmentManager().beginTransaction().add(R.id.bind_container, processFragment, PROCESS_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            processFragment.startProgress();
            LogC.info(TAG, "showBindBusCardProgress processFragment add");
        }
    }

    /**
     * Modal dialog whose OK button finishes the screen. Touches outside are ignored.
     */
    public final void showServerExceptionDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(getString(R.string.nfc_virtual_server_exception));
        dialog.setTitle(R.string.nfc_card_list_dialog_title);
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok,
                new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                LogC.info(TAG, "CloudTransferInActivity showNoServerDialog : "
                        + "click on OK");
                CloudTransferInActivity.this.finish();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Goes to the contract screen when the issuer requires it, otherwise to the add-card screen
     * with the extra pass-through data. Both receive the issuer, request id, entrance and conflict
     * flag, and this screen finishes.
     */
    public final void jumpToBindCard() {
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, getPackageName());
        if (issuerInfo != null && issuerInfo.isMustReadContract()) {
            LogC.info(TAG, "jump to mustReadContractActivity");
            intent.setClass(this, MustReadContractActivity.class);
        } else {
            intent.setClass(this, BindBusCardAddActivity.class);
            intent.putExtra("start_from_my_coupon", startFromMyCoupon);
            intent.putExtra("jumpFromSwitchActivity", jumpFromSwitchActivity);
            intent.putExtra("trafficCardInfo", trafficCardInfo);
            intent.putParcelableArrayListExtra("cardOpenListInfo", cardOpenListInfo);
        }
        // Channel and activity code are forwarded only when channel is not blank.
        if (!StringUtil.isEmpty(channel, true)) {
            intent.putExtra(H5_CHANNEL_KEY, channel);
            intent.putExtra(ACTIVITY_CODE_KEY, activityCode);
        }
        intent.putExtra("traffic_card_issuerId", issuerId);
        intent.putExtra("traffic_card_name", cardName);
        intent.putExtra("traffic_card_request_id", cardRequestId);
        intent.putExtra("key_enterance", entranceType);
        intent.putExtra("traffic_card_conflict", isConflict);
        intent.putExtra("start_from_wallet", true);
        intent.putExtra("welfareList_activities", (Serializable) welfareList);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Opens the virtual card reader for the fixed issuer "t_yct_yct", keeping this activity's
     * issuer id and entrance. The current time serves as a new request id, and this screen
     * finishes.
     */
    public final void jumpToVirtualCard() {
        Intent jumpToVirtualCardIntent = new Intent();
        ActivityUtil.setIntentPackage(jumpToVirtualCardIntent, getPackageName());
        jumpToVirtualCardIntent.setClass(this, VirtualReadCardActivity.class);
        jumpToVirtualCardIntent.putExtra("virtual_issueid", "t_yct_yct");
        jumpToVirtualCardIntent.putExtra("issuerId", issuerId);
        jumpToVirtualCardIntent.putExtra("key_enterance", entranceType);
        jumpToVirtualCardIntent.putExtra("card_aid", "5943542E55534552");
        jumpToVirtualCardIntent.putExtra("traffic_card_name", cardName);
        jumpToVirtualCardIntent.putExtra("Jump_to_key", 4);
        jumpToVirtualCardIntent.putExtra("traffic_card_request_id", System.currentTimeMillis());
        SafeStartTransActivityUtil.startActivity(this, jumpToVirtualCardIntent);
        finish();
    }

    /**
     * Called after the pending orders have been scanned. The failure screen appears only if no
     * transfer order was found to cancel.
     */
    public final void handleNoTransferOrder(int resultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "CloudTransferInActivity whenNoTransferOder, transferOrder is "
                + (transferOrder == null ? "null" : "not null"));

        if (transferOrder == null) {
            jumpToResultActivity(getString(R.string.nfc_transfer_in_result_failed),
                    getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed),
                    STATE_OPERATE_NORMAL, issuerId, false, true, resultCode, errorInfo);
        }
    }


    /**
     * Either request code passes the child's data back as RESULT_OK and closes this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RESULT || requestCode == REQUEST_CODE_BIND) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * While the progress fragment is added, back is ignored so an order in progress is not left.
     * The RESULT_OK for fromType 2 is set before that check.
     */
    @Override
    public void onBackPressed() {
        if (fromType == 2) {
            setResult(RESULT_OK);
        }
        if (processFragment != null && processFragment.isAdded()) {
            return;
        }
        super.onBackPressed();
        // Returns to the switch screen only for a reopen, outside airTouch, and when not started
        // from a coupon unless it came from the switch screen. For example, reopen with coupon
        // start and no switch jump does not open it.
        if (isReopen && !"airTouch".equals(channel)
                && (!startFromMyCoupon || jumpFromSwitchActivity)) {
            Intent intent = new Intent(this, BindBusCardSwitchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(0x20000000);
            intent.putExtra("guardian_auth_status", true);
            intent.putExtra("start_from_wallet", true);
            intent.putExtra("key_enterance", entranceType);
            intent.putExtra("traffic_card_issuerId", issuerId);
            SafeStartTransActivityUtil.startActivity(this, intent);
        }
    }

    /**
     * Routes clicks by view id and then records the click for analytics.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (R.id.btn_open == view.getId()) {
            jumpToBindCard();
        } else if (R.id.img_back == view.getId()) {
            finish();
        } else if (R.id.btn_virtual_card == view.getId()) { // virtual card bind
            LogC.info(TAG, "CloudTransferInActivity: click on btn_virtual_card");
            // A blank order with source "2" is saved for "t_yct_yct" before the virtual card
            // screen opens.
            TrafficOrder trafficOrderTemp = new TrafficOrder();
            trafficOrderTemp.setOrderSource("2");
            cardOperateLogicApi.saveTrafficOrder("t_yct_yct", trafficOrderTemp, null);
            jumpToVirtualCard();
        } else if (R.id.rl_recharge_notice == view.getId()) {
            LogC.info(TAG, "CloudTransferInActivity : click on rl_recharge_notice");
            // The scroll view's current position indexes cardNoticeList. onCardNotices makes this
            // row visible only after it stores a non-empty list.
            int position = noticeContentView.getCurrentPosition();
            openWebView(cardNoticeList.get(position).getTitle(), cardNoticeList.get(position).getUrl());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the half-screen image size after rotation or other configuration changes.
        setBackgroundImage(backgroundImage);
    }

    /**
     * The context must be set before initView and initParams, because both use it. Invalid extras
     * finish the screen. A dark theme shows only the progress fragment and stops there.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_bus_card_download);
        // init view
        initView();

        if (!initParams()) {
            LogC.error(TAG, "CloudTransferInActivity, initParams failed");
            finish();
            return;
        }

        if (darkTheme) {
            LogC.info(TAG, "CloudTransferInActivity, changeTheme");
            showBindProgress();
            return;
        }

        LogC.info(TAG, "onCreate, mOperateType is " + operateType);

        // Retry mode hides the open button, starts the total timer and requests a transfer-in
        // without showing the list.
        if (operateType == STATE_OPERATE_RETRY) {
            timeRecord.reset();
            timeRecord.setTotalStart(System.currentTimeMillis());
            openButton.setVisibility(View.GONE);
            showBindProgress();
            applyTransferIn();
        } else if (operateType == 3) {
            showBindProgress();
            QueryAndHandleUnfinishedOrder order = new QueryAndHandleUnfinishedOrder();
            order.setIssuerId(issuerId);
            order.setOrderType(11);
            order.setShowProgress(false);
            order.setReason("User queryAndHandleUnfinishedOrders, download cloud card retry");
            order.setSource("CloudCard");
            cardOperateLogicApi.handleUnfinishedOrder(order, this);
        } else if (operateType == STATE_OPERATE_NORMAL) {
            // List mode sizes the background, loads the cards and reports the airTouch entry.
            setBackgroundImage(backgroundImage);
            initData();
            reportAirTouch();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            // Removes pending refresh messages so the handler does not touch views of a destroyed
            // activity.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Mirrors onBackPressed: sets RESULT_OK for fromType 2 and ignores the click while the
     * progress fragment is shown.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (fromType == 2) {
            setResult(RESULT_OK);
        }
        if (processFragment != null && processFragment.isAdded()) {
            return;
        }
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends a dump report with the issuer and aid each time the screen stops.
        CHRHianalyticsUtil.startDumpInfoReportWithDump(getApplicationContext(), TAG,
                2, issuerId, cardAid);
    }

    /**
     * Result of the resume flow. Code 29 is ignored and any other non-zero code fails. operateType
     * here is the callback's argument, not the field. 10006 downloads the returned transfer order,
     * 10002 shows success, and everything else shows failure.
     */
    @Override
    public void onUnfinishedOrderHandled(int resultCode, int operateType, int orderType,
                                             final OrderHandleResultInfo orderHandleInfo,
                                             ErrorInfo errorInfo) {
        if (29 == resultCode) {
            return;
        }
        if (resultCode != 0) {
            jumpToResultActivity(getString(R.string.nfc_transfer_in_result_failed),
                    getString(R.string.nfc_bus_card_apply_transfer_in_failed),
                    STATE_OPERATE_NORMAL, issuerId, false, true, 0, null);
            return;
        }

        switch (operateType) {
            case 10006:
                ScheduleUtil.reschedule();// cloud card need reSchedule again.
                // Without a transfer order nothing can be downloaded, so the failure screen is
                // shown.
                if (orderHandleInfo != null && orderHandleInfo.getTransferOrder() != null) {
                    cardOperateLogicApi.downloadCard(issuerId, orderHandleInfo.getTransferOrder(), this, true);
                } else {
                    jumpToResultActivity(
                        getString(R.string.nfc_transfer_in_result_failed),
                        getString(R.string.nfc_bus_card_apply_transfer_in_failed),
                        STATE_OPERATE_NORMAL, issuerId, false, true, 0, null);
                }
                break;
            case 10002:
                jumpToResultActivity(
                    getString(R.string.nfc_transfer_in_result_success), null,
                        0, issuerId, false, true, 0, null);
                break;
            default:
                jumpToResultActivity(
                    getString(R.string.nfc_transfer_in_result_failed),
                    getString(R.string.nfc_bus_card_apply_transfer_in_failed),
                    STATE_OPERATE_NORMAL, issuerId, false, true, 0, null);
                break;
        }
    }

    /**
     * Reports whether the restore cancel succeeded. Either way the user then sees the transfer-in
     * failure screen with the download's internal code.
     */
    @Override
    public void onRestoreCancelled(int resultCode, int internalErrCode) {
        LogC.info(TAG, "transcardCancelRestoreCallBack, resultCode="
                + resultCode);
        HianalyticsSceneInfo info = HianalyticsUtil.createSceneInfo("Wallet_Restore_Cancel", issuerId, 0);
        info.setScene("Wallet_Restore");
        info.setSubScene("CloudCard");
        if (0 == resultCode) {
            reportEvent(info, "0", resultCode, String.valueOf(resultCode),
                    "CloudTransferInActivity transcardCancelRestoreCallBack, restore cancel success",
                    "0");
        } else {
            reportEvent(info, "-1", resultCode, String.valueOf(resultCode),
                    "CloudTransferInActivity transcardCancelRestoreCallBack, restore cancel failed",
                    "Wallet_Restore_Cancel001");
        }

        // when cancel restore, jump to result and show sp error
        jumpToResultActivity(getString(R.string.nfc_transfer_in_result_failed),
                getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed),
                STATE_OPERATE_NORMAL, issuerId, false, true, internalErrCode, null);
    }

    /**
     * Adds channel and activity code only for airTouch. issue_id is always added.
     */
    @Override
    public void setReportData(Map<String, String> mapData) {
        super.setReportData(mapData);
        if ("airTouch".equals(channel)) {
            LogC.info(TAG, "setReportData from air touch");
            mapData.put(CHANNEL_KEY, channel);
            mapData.put(ACTIVITY_CODE_KEY, activityCode);
        }
        mapData.put("issue_id", issuerId);
    }

    /**
     * Shared result of both order requests. The loading dialog is dismissed first. Code 100200108
     * is only logged and processing continues. Code 100200107 shows a dialog that finishes on OK
     * and stops here.
     */
    @Override
    public void onApplyPayOrderResult(int resultCode, TrafficOrder order,
                                      int internalErrCode, ErrorInfo errorInfo) {
        if (progressDialog4 != null && progressDialog4.isShowing()) {
            dismissProgressDialog(progressDialog4);
        }
        LogC.info(TAG, "applyPayOrderCallback resultCode:" + resultCode);
        if (100200108 == resultCode) {
            LogC.error(TAG, "applyPayOrderCallback restore check fail,"
                    + "appletAid and issuerid is not matched");
        }

        if (100200107 == resultCode) {
            LogC.error(TAG, "applyPayOrderCallback restore check fail, reach limit");
            showDialogWithCallback(getString(R.string.cloud_restore_reach_limit),
                    new BusSimpleBaseActivity.PositiveBtnCallBack() {
                @Override
                public void onPositiveClick() {
                    CloudTransferInActivity.this.finish();
                }
            });
            return;
        }

        // The issuer status is updated for every result that gets past the limit check, before the
        // flow-specific handling.
        BusCardCommonUtil.updateIssuerStatus(this, issuerId);
        if (currentOperation == STATE_OPERATE_NORMAL) {
            // In the transfer-in flow the issuer id is stored in NFC preferences under the key
            // derived from "cloudTaNoCard" before the order is handled.
            String key = ParseDataUtil.getKey("cloudTaNoCard");
            NFCPreferences.getInstance(context).putString(key, issuerId);
            onTransferOrderApplied(resultCode, order, internalErrCode, errorInfo);
        }

        if (currentOperation == STATE_OPERATE_RETRY) {
            onOpenOrderApplied(resultCode, order, internalErrCode, errorInfo);
        }
    }

    /**
     * Marks card-package data for refresh and reports each outcome. On success it sends the timing
     * summary and shows the success screen. On failure, issuers that support cancelling a restore
     * first cancel the pending order; others go straight to the failure screen.
     */
    @Override
    public void onCardDownloadResult(int resultCode, int internalErrCode, ErrorInfo errorInfo) {
        HianalyticsSceneInfo info = HianalyticsUtil.createSceneInfo("Wallet_Restore_Report", issuerId, 0);
        info.setScene("Wallet_Restore");
        info.setSubScene("CloudCard");
        LogC.info(TAG, "cardDownloadCallBack resultCode:" + resultCode);
        CardPackageDataUtil.setNeedRefresh(true);

        if (resultCode == 0) {
            HianalyticsSceneInfo hianalyticsSceneInfo
                    = HianalyticsUtil.createSceneInfo("Wallet_restore_time_consuming", issuerId, 0);
            timeRecord.setTotalEnd(System.currentTimeMillis());
            // Each figure is end minus start. For example, a total start of 1000 and end of 9000
            // gives "total_time_consuming:8000".
            String resultDesc = "total_time_consuming:" + String.valueOf((
                timeRecord.getTotalEnd() - timeRecord.getTotalStart()))
                + ", applyOrder_time_consuming:" + String.valueOf(
                (timeRecord.getApplyOrderEnd() - timeRecord.getApplyOrderStart()))
                + ", down_time_consuming:" + String.valueOf((
                timeRecord.getDownloadEnd() - timeRecord.getDownloadStart()))
                + ", restore_time_consuming:" + String.valueOf(
                (timeRecord.getRestoreEnd() - timeRecord.getRestoreStart()));
            HianalyticsUtil.reportEvent(hianalyticsSceneInfo, "0", 0, null, resultDesc,
                    "issue success,but recharge fail");
            LogC.print(TAG, resultDesc, false);
            reportEvent(info, "0", resultCode, String.valueOf(resultCode),
                    "CloudTransferInActivity cardDownloadCallBack, cloud transfer in success", "0");

            jumpToResultActivity(getString(R.string.nfc_transfer_in_result_success), null,
                    0, issuerId, false, true, 0, null);
        } else if (IssuerInfoUtils.isCancelRestoreSupported(context, issuerId)) {
            LogC.info(TAG, "begin transCardCancelRestore");
            // With an applied order, the stored transfer order is cancelled directly. Otherwise
            // the pending orders are looked up on a worker thread, because queryOrderAndTransfer
            // makes blocking calls.
            if (trafficOrder != null) {
                cardOperateLogicApi.cancelRestoreTranscard(issuerId, transferOrder, internalErrCode, this);
            } else {
                CloudTransferInActivity activity = CloudTransferInActivity.this;
                ThreadPoolFactory.execute(10010, TAG,
                        "cardDownloadCallBack", (WalletRunnable) () -> {
                            activity.queryOrderAndTransfer(internalErrCode, errorInfo);
                        });
            }
        } else {
            jumpToResultActivity(getString(R.string.nfc_transfer_in_result_failed),
                    getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed),
                    STATE_OPERATE_NORMAL, issuerId, false, true, internalErrCode, errorInfo);
        }
    }
}
