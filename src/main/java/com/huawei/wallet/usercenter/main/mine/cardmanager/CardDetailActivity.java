/*
 * Shows one card as held on one device and moves, copies, deletes or recharges it, or cancels its
 * pending cross-device task. onCreate decodes the card, source device, allowed operations and task
 * from JSON intent extras, and refreshCardView then lays out face, titles and buttons. A click
 * passes onClick's guards and a permission check; move, copy and some deletes then open a
 * CardManageDialog whose confirm reaches onResult and from it moveCard, deleteCardWithCheck or
 * copyCard. Results return through CardManageUICallBack methods that hop to the UI thread, and eID
 * deletes report through LocalHandler. remoteTask, selectedDeviceId, cardManageDialog and the
 * device lists are shared between these steps.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BusCardCheckDelConditionSuccessCallBack;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.CrossDeviceHianalyticsContant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardDeleteCardDialog;
import com.huawei.nfc.carrera.ui.bus.util.CrossDevicesTransferManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.base.stopservice.ui.StopServiceActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.constant.CampusUiUtil;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.eidcard.logic.EIDCardManager;
import com.huawei.wallet.eidcard.logic.EidCardRepository;
import com.huawei.wallet.eidcard.logic.EidDeleteLogic;
import com.huawei.wallet.eidcard.server.logic.EIDRemoteDeleteCallback;
import com.huawei.wallet.eidcard.server.logic.EIDRemoteDeleteRunnable;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.qrcode.scankit.JSONHelper;
import com.huawei.wallet.ui.qrcode.scankit.Util;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CardManageAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CardManageDialogAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CommonAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.WearWalletBusinessApi;
import com.huawei.wallet.usercenter.main.mine.cardmanager.operator.MoveCardUiHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.RequestUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;
import com.huawei.wear.wallet.ISendCrossDeviceCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡详情界面操作主类
 */
public class CardDetailActivity extends BaseWalletActivity
        implements View.OnClickListener, CardManageControl.UIRefresh, CardManageDialog.DialogClick, CardManageUICallBack {
    public static final String LOG_TAG = "[CrossDevice]CardDetailActivity";

    /**
     * 卡面宽高比例基准
     */
    public static final int RATIO_BASE_WIDTH = 1248;

    /**
     * Base height of the card face's 1248:780 (8:5) aspect ratio; resizeCardImage computes height
     * as width * 780 / 1248, so a 1000 px wide face becomes 625 px tall.
     */
    public static final int RATIO_BASE_HEIGHT = 780;

    /**
     * 迁卡
     */
    public static final int OPERATION_MOVE = 1;

    /**
     * 复制
     */
    public static final int OPERATION_COPY = 2;

    /**
     * Sent by the local eID delete worker on success; handleDeleteMessage then resets cached QR
     * code data and eID state and closes the page.
     */
    public static final int MSG_DELETE_SUCCESS = 1001;

    /**
     * Local eID delete failed: handleDeleteMessage only shows a toast, so the page stays open for
     * another attempt.
     */
    public static final int MSG_DELETE_FAIL = 1002;

    /**
     * Remote eID delete succeeded: the page shows a toast and finishes without touching the local
     * eID caches.
     */
    public static final int MSG_REMOTE_DELETE_SUCCESS = 2001;

    /**
     * Remote eID delete failed: toast only, the page stays open.
     */
    public static final int MSG_REMOTE_DELETE_FAIL = 2002;

    /**
     * 防重复点击间隔
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1000L;

    /**
     * 卡号/副标题控件
     */
    public TextView cardNumberText;

    /**
     * Second text line; refreshCardTitle fills it with the display name, and refreshCardView may
     * hide it again depending on the card category.
     */
    public TextView cardNameText;

    /**
     * 卡片图片
     */
    public CardImage cardImage;

    /**
     * Issuer logo over the card face; setCardColors makes it invisible when an access-card art
     * image is in use.
     */
    public ImageView cardLogoImage;

    /**
     * 卡面阴影
     */
    public View artShadowView;

    /**
     * The move, copy, delete or retry dialog currently in use; each show method replaces it and
     * result handlers dismiss it. showDeviceOfflineDialog, startStopServicePage,
     * showStopServiceDialog and dealMoveCardClick dismiss it without a null check, so they expect
     * a dialog to have been created before they run.
     */
    public CardManageDialog cardManageDialog;

    /**
     * Runs the transport card delete-condition check used by deleteBusCard.
     */
    public CrossDevicesTransferManager crossDevicesTransferManager;

    /**
     * 卡管理迁移卡按钮
     */
    public HwButton migrationButton;

    /**
     * 卡管理删除卡按钮
     */
    public HwButton deleteButton;

    /**
     * Made visible in initView only for transport cards of type 11 whose host device is not this
     * phone; its click goes to onCannotManageClick.
     */
    public HwButton cannotManageButton;

    /**
     * fromView，从哪个界面跳转而来
     */
    public String fromView;

    /**
     * 需要操作的卡
     */
    public NFCCardsInfoEntity cardInfo;

    /**
     * 卡管理复制卡按钮
     */
    public HwButton copyButton;

    /**
     * 充值按钮
     */
    public HwButton rechargeButton;

    /**
     * Container of the card face; receives the accessibility description for the card_allpowerful
     * issuer and for eID cards.
     */
    public RelativeLayout pictureLayout;

    /**
     * Created in onCreate with this activity as UI callback; loads the card image and device list,
     * deletes electronic cards and is released in onDestroy.
     */
    public CardManageControl cardManageControl;

    /**
     * 卡片背影
     */
    public ShadowImgView cardShadowImage;

    /**
     * 需要删除卡的设备列表
     */
    public List<Device> deleteDeviceList;

    /**
     * 目标设备列表
     */
    public List<Device> targetDeviceList;

    /**
     * 所有设备
     */
    public List<Device> allDevices;

    /**
     * 为true时公交卡直接发起删卡请求
     */
    public boolean isSendPushDel = false;

    /**
     * 选中设备的deviceId
     */
    public String selectedDeviceId;

    /**
     * 卡片所在设备
     */
    public Device sourceDevice;

    /**
     * 加载中布局
     */
    public LinearLayout loadingLayout;

    /**
     * 卡片支持的操作
     */
    public CardSupportBean cardSupport;

    /**
     * 容器
     */
    public LinearLayout contentLayout;

    /**
     * 无网络
     */
    public NoNetworkView noNetworkView;

    /**
     * 空内容
     */
    public TextView emptyText;

    /**
     * Created in initView, before any eID delete can start, because the delete workers post their
     * results to it.
     */
    public LocalHandler localHandler;

    /**
     * Describes the running cross-device task; visible only while isTaskPending is true.
     */
    public TextView taskStatusText;

    /**
     * Takes the place of move, copy and delete while a task is pending; its click listener is
     * attached in updateButtonVisibility.
     */
    public HwButton cancelTaskButton;

    /**
     * Cross-device task of this card, or null when there is none. Decoded from the intent,
     * replaced by onRemoteTaskUpdated and by dealCancelTask, and cleared after a successful
     * cancel; its status decides whether action buttons or the cancel button show.
     */
    public RemoteTaskData remoteTask;

    /**
     * 学生姓名
     */
    public TextView studentNameText;

    /**
     * 学生学历
     */
    public TextView studentEducationText;

    /**
     * 学生学号
     */
    public TextView studentNumberText;

    /**
     * 学生相片
     */
    public ImageView studentPhotoImage;

    /**
     * Campus card block; visible only when the bean carries a non-empty student photo string.
     */
    public LinearLayout campusLayout;

    /**
     * 余额显示
     */
    public TextView balanceText;

    /**
     * 余额显示的容器
     */
    public RelativeLayout balanceContainer;

    /**
     * 卡片操作停服标志位
     */
    public int supportFlags = 0;

    /**
     * 卡片所在设备ID
     */
    public String deviceId;

    /**
     * 公交卡展示
     */
    public TrafficCardListItem trafficCardListItem;

    /**
     * Timing record started when the activity object is built; deleteEidCard replaces it with a
     * fresh timestamp at each delete.
     */
    public CtidBIDataForAdd ctidBiData = new CtidBIDataForAdd(System.currentTimeMillis());

    /**
     * 是否删除公交卡线上卡
     */
    public boolean isDelCloudBusCard = false;

    /**
     * Carries task info (operation type, devices, card) for RequestUtil calls; its pending
     * messages are removed in onDestroy.
     */
    public CardManageHandler cardManageHandler;

    /**
     * Assigned to this activity in onCreate before the helpers that receive it are created.
     */
    public Activity hostActivity;

    /**
     * Armed by the bus card delete-condition callback; onStop then finishes the page.
     */
    public boolean finishOnStop = false;

    public Gson gson;

    /**
     * 帮助点击事件
     */
    public View.OnClickListener helpClickListener = this::onHelpClick;

    /**
     * 支付密码校验通过后是否执行pendingRunnable
     */
    public boolean isPendingVerifyAction = false;

    /**
     * Action to resume after a successful pay-password check while isPendingVerifyAction is true;
     * stored by verifyPayPassThen.
     */
    public Runnable pendingRunnable;

    /**
     * 复用已生成的Bean
     */
    public static CardViewBean cachedCardViewBean;

    /**
     * 穿戴设备删除交通卡的回调，成功后结束界面
     */
    public ISendCrossDeviceCallBack.Stub crossDeviceCallback = new ISendCrossDeviceCallBack.Stub() {
        @Override
        public void onResult(String jsonString) throws RemoteException {
            // Result of the wear transport card delete sent by deleteWearTrafficCard. An empty,
            // non-zero or unparseable reply returns silently and keeps the page; e.g.
            // {"resultCode":0} stores CROSS_DEVICE_FINISH as true in NFCPreferences and closes the
            // page.
            try {
                if (TextUtils.isEmpty(jsonString)) {
                    return;
                }
                if (new JSONObject(jsonString).getInt("resultCode") != 0) {
                    return;
                }
            } catch (JSONException e) {
                LogC.errorLog(LOG_TAG, "getPreDealDestPassCardData JSONException", false);
                return;
            }
            NFCPreferences.getInstance(hostActivity).putBoolean("CROSS_DEVICE_FINISH", true);
            finish();
        }
    };

    /**
     * LocalHandler
     */
    public static class LocalHandler extends Handler {
        /**
         * Weak reference so a queued message does not keep a destroyed activity alive;
         * handleMessage drops messages once the reference is cleared.
         */
        public final WeakReference<CardDetailActivity> activityRef;

        /**
         * LocalHandler
         *
         * @param activity activity
         */
        public LocalHandler(CardDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CardDetailActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handleDeleteMessage(msg);
            }
        }
    }

    /**
     * 公交卡删卡条件校验通过回调
     */
    public class BusCardCheckDelConditionSuccessCallBackImp implements BusCardCheckDelConditionSuccessCallBack {
        /**
         * Private, so only the enclosing activity builds it, in deleteBusCard.
         */
        private BusCardCheckDelConditionSuccessCallBackImp() {
        }

        @Override
        public void onCheckDelConditionSuccess() {
            // Closing is deferred to the next onStop instead of finishing here.
            finishOnStop = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(LOG_TAG, "CardDetailActivity onCreate");
        // Restores the bean saved by onSaveInstanceState into the static cache before
        // parseIntentParams, which attaches that cache to the card.
        if (savedInstanceState != null) {
            Serializable serialized = savedInstanceState.getSerializable("curCardViewBean");
            if (serialized instanceof CardViewBean) {
                setCachedCardViewBean((CardViewBean) serialized);
            }
        }
        setContentView(R.layout.activity_card_detail);
        hostActivity = this;
        // gson has to exist before parseIntentParams decodes the extras with it.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // With bad extras the page finishes before any helper or view is set up.
        if (!parseIntentParams()) {
            LogC.error(LOG_TAG, "param error ,finish");
            finish();
            return;
        }

        // Helpers are built only after parsing succeeded; CrossDevicesTransferManager takes
        // hostActivity assigned above.
        deleteDeviceList = new ArrayList<>();
        crossDevicesTransferManager = new CrossDevicesTransferManager(hostActivity);
        cardManageControl = new CardManageControl(this, this);
        initCardManageHandler();

        CrossDeviceUtil.initCrossDevice("CardDetailActivity onCreate");
        // Marks the control for refresh before initView draws the first state.
        cardManageControl.setNeedRefresh(true);
        //初始化View
        initView();

        // Listeners go on views that initView looked up, so this has to follow it.
        bindClickListeners();
    }

    /**
     * These six views share onClick; the cancel button's listener is set in updateButtonVisibility
     * and the cannot-manage button's in initView.
     */
    public final void bindClickListeners() {
        deleteButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        migrationButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        noNetworkView.setRefreshListener(this);
        emptyText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBalanceOnResume();
    }

    /**
     * Only a transport card on a wearable source has a wear balance. On first start
     * refreshCardView has already queried once through updateButtonVisibility, so the query runs
     * again here.
     */
    public final void refreshBalanceOnResume() {
        LogC.error(LOG_TAG, "refreshBalance enter");
        if (sourceDevice != null && sourceDevice.isWearDevice() && cardInfo.isTraffic()) {
            refreshWearBalance();
        }
    }

    /**
     * 刷新穿戴设备上的余额显示
     */
    public final void refreshWearBalance() {
        // Sends {"issuerid": ...} as command 4104 to the wear service. The reply is parsed where
        // the service calls back and only the text update is posted with runOnUiThread. An empty
        // parsed balance keeps the previous text; otherwise it is prefixed with the ¥ sign, e.g.
        // "12.50" shows as ¥12.50.
        String issuerId = cardInfo.getIssuerId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("issuerid", issuerId);
        } catch (JSONException e) {
            return;
        }

        WearWalletBusinessApi.getInstance(this)
                .sendCommondToRemoteService(
                        4104,
                        jsonObject.toString(),
                        new ISendCrossDeviceCallBack.Stub() {
                            @Override
                            public void onResult(String resultString) {
                                String balance = parseBalance(resultString);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(balance)) {
                                            balanceText.setText("\u00a5" + balance);
                                        }
                                    }
                                });
                            }
                        });
    }

    /**
     * Expects {"resultCode":0,"resultDesc":"..."} where resultDesc is itself a JSON string holding
     * "balance". A non-zero code, an empty resultDesc or any JSON error yields "", which
     * refreshWearBalance ignores. Example: resultDesc {"balance":"8.00"} returns "8.00".
     */
    public final String parseBalance(String resultString) {
        try {
            JSONObject resultJson = new JSONObject(resultString);
            int resultCode = JSONHelper.getInt(resultJson, "resultCode");
            if (resultCode == 0) {
                String resultDesc = JSONHelper.getString(resultJson, "resultDesc");
                if (!TextUtils.isEmpty(resultDesc)) {
                    JSONObject json = new JSONObject(resultDesc);
                    return JSONHelper.getString(json, "balance");
                }
            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "parse json failed");
            return "";
        }
        LogC.error(LOG_TAG, "parse result  failed");
        return "";
    }

    /**
     * set CardViewBean
     *
     * @param cardViewBean cardViewBean
     */
    public static void setCachedCardViewBean(CardViewBean cardViewBean) {
        // Static, so one bean is shared by all instances; parseIntentParams attaches it to
        // cardInfo and onCreate refills it from saved state.
        cachedCardViewBean = cardViewBean;
    }

    private void initCardManageHandler() {
        cardManageHandler = new CardManageHandler(this, this);
    }

    /**
     * 校验Intent参数
     */
    private boolean parseIntentParams() {
        // Reads the extras as JSON strings. Returns false, making onCreate finish, when device_id
        // is empty, the card cannot be decoded, or an extra is malformed JSON
        // (JsonSyntaxException).
        try {
            SafeIntent intent = new SafeIntent(getIntent());
            fromView = intent.getStringExtra("fromView");
            deviceId = intent.getStringExtra("device_id");

            String cardInfoString = intent.getStringExtra("cardInfo");
            cardInfo = gson.fromJson(cardInfoString, NFCCardsInfoEntity.class);

            String deviceString = intent.getStringExtra("device");
            sourceDevice = gson.fromJson(deviceString, Device.class);
            String trafficCardItemString = intent.getStringExtra("card_list_item");
            // Decoded only when the extra is non-blank, with a plain Gson so all its fields are
            // read; it stays null otherwise, which disables the direct-download path in
            // showMoveCardDialog.
            if (!StringUtil.isEmpty(trafficCardItemString, true)) {
                trafficCardListItem = new Gson().fromJson(trafficCardItemString, TrafficCardListItem.class);
            }
            String cardSupportString = intent.getStringExtra("card_support");
            cardSupport = gson.fromJson(cardSupportString, CardSupportBean.class);
            isSendPushDel = intent.getBooleanExtra("isSendPushDel", false);
            isDelCloudBusCard = intent.getBooleanExtra("isDelCloudBusCard", false);

            String taskString = intent.getStringExtra("task");
            remoteTask = gson.fromJson(taskString, RemoteTaskData.class);

            // A null device list becomes an empty one so the cloud device can be appended.
            allDevices = CrossDeviceUtil.getDevices();
            if (allDevices == null) {
                allDevices = new ArrayList<>();
            }
            addCloudDeviceIfMissing();

            if (TextUtils.isEmpty(deviceId) || cardInfo == null || allDevices == null || allDevices.size() <= 0) {
                LogC.error(LOG_TAG, "some data may be null");
                return false;
            }
            // The card takes the static cached bean, which may be null, and the decoded source
            // device as its host, later read by isHostDeviceCurrent.
            cardInfo.setCardViewBean(cachedCardViewBean);
            cardInfo.setHostDevice(sourceDevice);
            return true;
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    /**
     * Makes sure the list holds a device with id "CLOUD", appended at the end when absent.
     * Example: [phone, watch] becomes [phone, watch, cloud]; a list already holding CLOUD is left
     * unchanged; an empty list becomes [cloud]. Expects allDevices to be non-null.
     */
    public final void addCloudDeviceIfMissing() {
        if (ListUtils.isEmpty(allDevices)) {
            allDevices.add(CardManageUtil.createCloudDevice());
            return;
        }
        for (Device device : allDevices) {
            if (TextUtils.equals(device.getDeviceId(), "CLOUD")) {
                return;
            }
        }
        allDevices.add(CardManageUtil.createCloudDevice());
    }

    private void initView() {
        // 对actionbar标题初始化
        showHead("");
        localHandler = new LocalHandler(this);
        cardImage = findViewById(R.id.accesscard_detail_pic);
        cardImage.setCornerSize(24.0f);
        cardLogoImage = findViewById(R.id.card_logo_image);
        artShadowView = findViewById(R.id.access_art_shadow);
        cardNumberText = findViewById(R.id.item_card_number);
        cardNameText = findViewById(R.id.item_card_name);
        migrationButton = findViewById(R.id.tv_card_migration_new);
        deleteButton = findViewById(R.id.tv_card_delete_new);
        cannotManageButton = findViewById(R.id.tv_cannot_manager_device);
        // ID cards relabel the delete button as logout, and transport cards relabel it as
        // withdraw.
        if (cardInfo != null && cardInfo.isIDCard()) {
            deleteButton.setText(R.string.hw_card_manage_detail_button_logout);
        }
        if (cardInfo != null && cardInfo.isTraffic()) {
            deleteButton.setText(com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card);
            // The host device comes from cardInfo, set in parseIntentParams; a missing host counts
            // as not current, so the button shows.
            if (11 == cardInfo.getCardType() && !isHostDeviceCurrent()) {
                cannotManageButton.setVisibility(View.VISIBLE);
                cannotManageButton.setOnClickListener(this::onCannotManageClick);
            }
        }
        copyButton = findViewById(R.id.tv_card_copy_new);
        rechargeButton = findViewById(R.id.tv_card_recharge_new);
        balanceContainer = findViewById(R.id.balance_container);
        balanceText = findViewById(R.id.balance_value);
        pictureLayout = findViewById(R.id.layout_picture);
        loadingLayout = findViewById(R.id.lin_loading);

        studentNameText = findViewById(R.id.item_student_name);
        studentEducationText = findViewById(R.id.item_student_education);
        studentNumberText = findViewById(R.id.item_student_number);
        studentPhotoImage = findViewById(R.id.card_student_photo);
        campusLayout = findViewById(R.id.campus_layout);
        contentLayout = findViewById(R.id.lin_content_card_detail);

        noNetworkView = findViewById(R.id.no_net_card_detail);
        emptyText = findViewById(R.id.tv_empty_card_detail);
        // The shadow follows the card image and is hidden in dark theme.
        cardShadowImage = findViewById(R.id.whitecard_detail_pic_shadow);
        cardShadowImage.setCardImage(cardImage);
        if (BaseActionBarUtil.isDarkTheme(hostActivity)) {
            cardShadowImage.setVisibility(View.GONE);
        } else {
            cardShadowImage.setVisibility(View.VISIBLE);
        }
        taskStatusText = findViewById(R.id.description_text);
        cancelTaskButton = findViewById(R.id.tv_card_cancel_new);

        // Runs last because it reads every view looked up above.
        refreshCardView();
    }

    /**
     * 刷新卡片部分界面数据
     */
    private void refreshCardView() {
        // Sizing comes first so the face has its final size before the image loads. With no
        // devices only the empty text shows; tapping it reloads through handleNetErrorClick.
        resizeCardImage();
        if (allDevices == null || allDevices.size() <= 0) {
            noNetworkView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        updateButtonVisibility();
        //设置卡名
        refreshCardTitle();
        //设置卡片图片
        cardManageControl.loadCardImage(cardImage, cardLogoImage, cardInfo, cardShadowImage);
        // The image's accessibility text is the card's display name.
        cardImage.setContentDescription(getCardDisplayName());

        setCardColors();

        // 绑定标题名称
        if (cardInfo.getCardViewBean() != null) {
            // A card with a bean takes its title from the bean: campus pass types get the campus
            // view and a fixed title, others show the bean's name. The number line is cleared, and
            // the name line shows only for electronic pass types.
            CardViewBean cardViewBean = cardInfo.getCardViewBean();
            if (CampusPassTypeUtil.isCampusCard(cardViewBean.getCardPassType())) {
                setupCampusCardView(cardViewBean);
                showHead(com.huawei.wallet.accesscard.R.string.wt_default_card_tips_onecard);
            } else {
                showHead(TextUtils.isEmpty(cardViewBean.getCardName()) ? "" : cardViewBean.getCardName());
            }
            cardNumberText.setVisibility(View.GONE);
            cardNumberText.setText("");
            // Whether the card name line is shown depends on this card's own bean's pass
            // type.
            if (CardManageUtil.isElectronicPassType(cardViewBean.getCardPassType())) {
                cardNameText.setText(cardViewBean.getCardName());
                cardNameText.setVisibility(View.VISIBLE);
            } else {
                cardNameText.setVisibility(View.GONE);
                cardNameText.setText("");
            }
        } else {
            // Cards without a bean: AI passes use setupOneCardHeader's own visibility rules; bank,
            // eID and remaining cards get a category title and hide both lines.
            if (cardInfo.isAIPass()) {
                setupOneCardHeader();
            } else {
                if (cardInfo.isBankCard()) {
                    showHead(R.string.hwpay_pay_type_cybs);
                } else if (cardInfo.isIDCard()) {
                    // eID first blanks the custom title and sets accessibility text, then shows
                    // the eID detail title through setActionBarTitle.
                    setEidCardTitle();
                    setActionBarTitle(getString(R.string.eid_detail_title));
                } else {
                    showHead(R.string.bus_card);
                }
                cardNumberText.setVisibility(View.GONE);
                cardNameText.setVisibility(View.GONE);
            }
        }
        // Reached only with a non-empty device list: content shows and both error states hide.
        noNetworkView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The balance block shows only for transport cards on a wearable source, and showing it
     * triggers a balance query. A pending task hides move, copy and delete in favour of the cancel
     * button and status text; otherwise each button follows cardSupport, which must be non-null in
     * that case.
     */
    public final void updateButtonVisibility() {
        if (sourceDevice != null && sourceDevice.isWearDevice()) {
            if (cardInfo.isTraffic()) {
                balanceContainer.setVisibility(View.VISIBLE);
                refreshWearBalance();
            } else {
                balanceContainer.setVisibility(View.GONE);
            }
        } else {
            balanceContainer.setVisibility(View.GONE);
        }
        if (isTaskPending()) {
            migrationButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            cancelTaskButton.setVisibility(View.VISIBLE);
            cancelTaskButton.setOnClickListener(this);
            updateTaskStatusText();
        } else {
            cancelTaskButton.setVisibility(View.GONE);
            taskStatusText.setVisibility(View.GONE);
            //迁移按钮
            if (cardSupport.isSupportMove()) {
                migrationButton.setVisibility(View.VISIBLE);
            } else {
                migrationButton.setVisibility(View.GONE);
            }
            //复制按钮
            if (cardSupport.isSupportCopy()) {
                copyButton.setVisibility(View.VISIBLE);
            } else {
                copyButton.setVisibility(View.GONE);
            }
            //删除按钮
            if (cardSupport.isSupportDelete()) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any status except the three terminal ones counts as pending, including INIT,
     * SRC_DEV_PROC_SUCCESS, the START states, unknown values and null. Example:
     * DEST_DEV_PROC_START is pending, SRC_DEV_PROC_FAILED is not.
     */
    private boolean isTaskPending() {
        if (remoteTask == null) {
            LogC.info(LOG_TAG, " task is null");
            return false;
        }
        String status = remoteTask.getStatus();
        LogC.info(LOG_TAG, "task status = " + status);
        return !"DEST_DEV_PROC_FAILED".equals(status)
                && !"DEST_DEV_PROC_SUCCESS".equals(status)
                && !"SRC_DEV_PROC_FAILED".equals(status);
    }

    /**
     * Text is chosen by operation type: DelCard, CopyCard, and any other type treated as a move.
     * Source names prefer sourceDevice and fall back to the task's source id; destination names
     * pass needTip, so an unknown device shows a placeholder instead of a blank.
     */
    public final void updateTaskStatusText() {
        LogC.info(LOG_TAG, "task is running");
        if (remoteTask == null) {
            return;
        }
        taskStatusText.setVisibility(View.VISIBLE);
        if ("DelCard".equals(remoteTask.getOperType())) {
            // 删卡
            taskStatusText.setText(getString(
                    R.string.wb_card_deleting, getCardDisplayName(), getDeviceDisplayName(sourceDevice, false)));
            cancelTaskButton.setText(R.string.wb_cancel_delete);
        } else {
            if ("CopyCard".equals(remoteTask.getOperType())) {
                // 复制卡
                String srcDeviceName =
                        sourceDevice == null ? getDeviceDisplayNameById(remoteTask.getSrcDevId(), false) :
                                getDeviceDisplayName(sourceDevice, false);
                String destDeviceName = getDeviceDisplayNameById(remoteTask.getDestDevId(), true);

                cancelTaskButton.setText(R.string.wb_cancel_copy);
                taskStatusText.setText(getString(R.string.wb_card_copying, getCardDisplayName(), srcDeviceName, destDeviceName));
            } else {
                // 迁移卡
                String srcDeviceName =
                        sourceDevice == null ? getDeviceDisplayNameById(remoteTask.getSrcDevId(), false)
                                : getDeviceDisplayName(sourceDevice, false);
                String destDeviceName = getDeviceDisplayNameById(remoteTask.getDestDevId(), true);
                try {
                    // For moves, lastProcInfo may carry a nested JSON string under "wearDevice";
                    // when parsing fails, the destination name from the device list is kept.
                    JSONObject lastProc = new JSONObject(remoteTask.getLastProcInfo());
                    String param = JSONHelper.getString(lastProc, "wearDevice");
                    if (!TextUtils.isEmpty(param)) {
                        JSONObject paramJson = new JSONObject(param);
                        int oprDir = JSONHelper.getInt(paramJson, "operDirection");
                        // 迁移方向为4时，目标设备名取穿戴设备的名字
                        if (oprDir == 4) {
                            destDeviceName = JSONHelper.getString(paramJson, "wearDeviceName");
                        }
                    }
                } catch (JSONException e) {
                    LogC.errorLog(LOG_TAG, "setCancelText JSONException", false);
                }

                cancelTaskButton.setText(R.string.wb_cancel_move);
                taskStatusText.setText(getString(R.string.wb_card_moving, getCardDisplayName(),
                        srcDeviceName, destDeviceName));
            }
        }
    }

    public final String getDeviceDisplayNameById(String deviceId, boolean needTip) {
        return getDeviceDisplayName(findDeviceById(deviceId), needTip);
    }

    /**
     * A null device gives the cannot-get-name text only when needTip is set, otherwise ""; the
     * current device is wrapped in the current-device format; any other device shows its raw name.
     */
    public final String getDeviceDisplayName(Device device, boolean needTip) {
        if (device == null) {
            return needTip ? getString(R.string.wb_cant_get_device_name) : "";
        }
        if (device.isCurrentDevice()) {
            return getString(R.string.wb_card_manage_cur_device, device.getDeviceName());
        }
        return device.getDeviceName();
    }

    /**
     * Fills allDevices from the control if it is still null, then returns the first device with a
     * matching id, or null when none matches or there is no control.
     */
    private Device findDeviceById(String id) {
        if (cardManageControl == null) {
            return null;
        }
        if (allDevices == null) {
            allDevices = cardManageControl.getDevices();
        }
        for (Device device : allDevices) {
            if (TextUtils.equals(id, device.getDeviceId())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Runs only for a card on this phone with a bean. If the bean's pass data cannot be decoded,
     * the three student lines are hidden and the method returns before photo or info are set.
     */
    public final void setupCampusCardView(CardViewBean cardViewBean) {
        if (sourceDevice.isCurrentDevice() && cardViewBean != null) {
            String passTypeIdentifier;
            if (cardViewBean.getOrgData() instanceof IPassDataImpl) {
                PassDataInfo passDataInfo = PassUtil.fromJson(
                        ((IPassDataImpl) cardViewBean.getOrgData()).getPassData(), PassDataInfo.class);
                if (passDataInfo == null) {
                    LogC.infoLog(LOG_TAG, "CampusCard passDataInfo is null", false);
                    studentNameText.setVisibility(View.GONE);
                    studentEducationText.setVisibility(View.GONE);
                    studentNumberText.setVisibility(View.GONE);
                    return;
                }
                passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
            } else {
                passTypeIdentifier = null;
            }
            // The photo is Base64 without line wraps; a malformed string or an out-of-memory error
            // leaves the photo unset, and a zero-length decode is skipped.
            try {
                if (cardViewBean.getStudentPhoto() != null) {
                    byte[] decodeResult = Base64.decode(cardViewBean.getStudentPhoto(), Base64.NO_WRAP);
                    if (decodeResult.length != 0) {
                        studentPhotoImage.setImageBitmap(
                                BitmapFactory.decodeByteArray(decodeResult, 0, decodeResult.length));
                    }
                }
            } catch (IllegalArgumentException e) {
                LogC.infoLog(LOG_TAG, "setCampusCardView IllegalArgumentException when Base64.decode", false);
            } catch (OutOfMemoryError e) {
                LogC.errorLog(LOG_TAG, "setCampusCardView OutOfMemoryError", false);
            }

            // Visibility follows whether the photo string is empty, not whether decoding
            // succeeded.
            if (TextUtils.isEmpty(cardViewBean.getStudentPhoto())) {
                campusLayout.setVisibility(View.GONE);
            } else {
                campusLayout.setVisibility(View.VISIBLE);
            }

            // Light theme forces black text for the student lines.
            if (ThemeUtil.isLightTheme(hostActivity)) {
                studentNameText.setTextColor(Color.BLACK);
                studentEducationText.setTextColor(Color.BLACK);
                studentNumberText.setTextColor(Color.BLACK);
            }
            CampusUiUtil.setStudentInfo(passTypeIdentifier, cardViewBean, studentNameText, studentEducationText,
                    studentNumberText);
            cardNumberText.setVisibility(View.GONE);
            cardNameText.setVisibility(View.GONE);
        }
    }

    /**
     * Issuer "card_allpowerful" gets a fixed title and accessibility text with both lines hidden.
     * Other AI passes show both lines unless isCardNumberVisible says otherwise, and get the
     * campus or access-card title depending on the issuer.
     */
    public final void setupOneCardHeader() {
        if (TextUtils.equals(cardInfo.getIssuerId(), "card_allpowerful")) {
            cardNumberText.setVisibility(View.GONE);
            cardNameText.setVisibility(View.GONE);
            showHead(R.string.wallet_access_huawei_onecard);
            pictureLayout.setContentDescription(getString(R.string.wallet_access_huawei_onecard));
            return;
        }

        // 门禁卡title 卡号名称逻辑
        boolean isVisible = isCardNumberVisible();
        cardNumberText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        cardNameText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (CampusPassTypeUtil.isCampusCard(cardInfo.getIssuerId())) {
            showHead(com.huawei.wallet.accesscard.R.string.wt_default_card_tips_onecard);
        } else {
            showHead(R.string.wallet_access_title);
        }
    }

    /**
     * Passing null clears any custom title view; the title view then gets the eID title for screen
     * readers, and the card area gets two description strings joined by a space.
     */
    public final void setEidCardTitle() {
        // 设置标题名称
        WidgetBuilder.getActionBarUtil().setCustomTitle(mActionBar, null);
        AccessibilityUtil.setContentDescription(BaseActionBarUtil.getTitleView(this),
                getString(R.string.eid_detail_title));
        String pictureDesc = getString(R.string.wt_default_card_tips_eidcard2) + " "
                + getString(R.string.eid_detail_card_description);
        // 卡片区域的无障碍描述
        AccessibilityUtil.setContentDescription(pictureLayout, pictureDesc);
    }

    /**
     * 显示卡名称和卡号
     */
    public final void refreshCardTitle() {
        // The sub name goes to the number line and the display name to the name line; one spelling
        // variant of the sub name is normalised first. Campus issuers clear both lines.
        String subName = getCardSubName();
        if ("卡劵".equals(subName)) {
            subName = "卡券";
        }
        if (!CampusPassTypeUtil.isCampusCard(cardInfo.getIssuerId())) {
            cardNumberText.setText(subName);
            cardNameText.setText(getCardDisplayName());
        } else {
            cardNumberText.setText("");
            cardNameText.setText("");
        }
    }

    /**
     * Falls back to commuName when cardName is null or empty.
     */
    public final String getCardDisplayName() {
        return TextUtils.isEmpty(cardInfo.getCardName()) ? cardInfo.getCommuName() : cardInfo.getCardName();
    }

    /**
     * A null card gives "" and a card without ADF entries its group name. For type 17, digital
     * keys and M1 cards, the first ADF entry's pass type and number locate the template field
     * "text[1]"; if that is empty, the stored pass data is queried and its own type and id tried,
     * and a still-empty result falls back to the card name. Other cards give the group name.
     */
    public final String getCardSubName() {
        if (cardInfo == null) {
            return "";
        }

        List<AdfInfo> adfInfoList = cardInfo.getAdfInfo();
        if (adfInfoList == null || adfInfoList.size() == 0) {
            LogC.infoLog(LOG_TAG, "[AccessCard] getSubName, access card adfInfo not exist", false);
            return cardInfo.getGroupName();
        }

        if (cardInfo.getCardType() == 17
                || CCCDigitalKeyUtil.isDigitalKey(cardInfo.getPassType())
                || AccessCardUtil.isM1Card(cardInfo.getIssuerId())) {
            // 解析卡面模板信息获取附属信息
            String cardNumber = adfInfoList.get(0).getPassNumber();
            String cardType = adfInfoList.get(0).getPassType();
            String text = WhiteCardUtils.getFieldValue(cardType, cardNumber, "text[1]");
            if (TextUtils.isEmpty(text)) {
                IPassData passData = new IPassManagerImpl().queryPassData(cardType, cardNumber);
                if (passData != null) {
                    text = WhiteCardUtils.getFieldValue(passData.getPassType(), passData.getPassId(), "text[1]");
                }
                if (TextUtils.isEmpty(text)) {
                    return cardInfo.getCardName();
                }
            }
            return text;
        } else {
            LogC.infoLog(LOG_TAG, "[AccessCard] getSubName, is not M1 card", false);
            return cardInfo.getGroupName();
        }
    }

    /**
     * Type 14 only recolours the number line and returns. An AI pass with an art image hides the
     * logo, shows the art shadow and uses fixed colours; other cards get colours from the control
     * based on the card.
     */
    public final void setCardColors() {
        if (cardInfo.getCardType() == 14) {
            cardNumberText.setTextColor(getResources().getColor(R.color.car_key_title));
            return;
        }
        if (cardInfo.isAIPass() && !TextUtils.isEmpty(CardManageCommonUtil.getAccessCardArtUrl(this, cardInfo))) {
            cardLogoImage.setVisibility(View.INVISIBLE);
            artShadowView.setVisibility(View.VISIBLE);
            int nameColor = getResources().getColor(R.color.card_name_color3);
            cardNameText.setTextColor(nameColor);
            cardNumberText.setTextColor(getResources().getColor(R.color.card_name_color3_60));
            return;
        }
        cardManageControl.adaptTextColor(cardNameText, cardNumberText, cardInfo);
    }

    /**
     * Lines stay visible for cards on other devices and whenever the TA card record or its pass
     * data is missing; they hide only when the pass's passGroup equals "ticket_exhibition".
     */
    public final boolean isCardNumberVisible() {
        if (!sourceDevice.isCurrentDevice()) {
            return true;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(this).getCardByAid(cardInfo.getAid());
        if (taCardInfo == null) {
            return true;
        }
        String passId = taCardInfo.getPassId();
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(taCardInfo.getPassTypeId(), passId);
        if (passDataInfo == null) {
            return true;
        }
        return !"ticket_exhibition".equals(WhiteCardUtils.getPassDataFieldValue(passDataInfo, "passGroup"));
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Clicks within DOUBLE_CLICK_INTERVAL (1000 ms) of the previous one are dropped; each exit
        // of this method still reports the click through ViewClickInstrumentation.
        if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL)) {
            LogC.info(LOG_TAG, "CardDetailActivity onClick : click twice");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // 交通卡获取停服标志位
        if (cardInfo.isTraffic()) {
            // supportFlags is re-read on each click for transport cards and stays 0 for others.
            // Bit 0x2 blocks recharge and bit 0x10 blocks delete: flags 0x12 block both, 0x02 only
            // recharge.
            supportFlags = CheckVersionAndModelUtil.getStopServiceValue(BaseCommonContext.getContext(),
                    cardInfo.getIssuerId());
        }
        if (id == R.id.tv_card_recharge_new) {
            if ((supportFlags & 2) != 0) {
                showDeletingOrTransferringHint();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // After recharge the method keeps going; nextStep stays null, so it ends at the null
            // check below.
            queryWearBalance();
        }

        if (id == R.id.tv_card_cancel_new) {
            requestCancelTask();
        }
        // Handles retry clicks from the no-network view and the empty text.
        handleNetErrorClick(id);

        // Pay-password authentication is asked for AI passes; for delete it also requires the card
        // to sit on this phone.
        boolean isNeedAuthenticate = cardInfo != null && cardInfo.isAIPass();
        Runnable nextStep = null;
        // Move, delete and copy each go ahead only when checkCardInControl approves the card.
        if (id == R.id.tv_card_migration_new && CardManageUtil.checkCardInControl(cardInfo, this)) {
            nextStep = this::migrateCard;
        }

        if (id == R.id.tv_card_delete_new) {
            if ((supportFlags & 0x10) != 0) {
                showDeletingOrTransferringHint();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (CardManageUtil.checkCardInControl(cardInfo, this)) {
                isNeedAuthenticate = isNeedAuthenticate && sourceDevice != null && sourceDevice.isCurrentDevice();
                nextStep = this::startDeleteFlow;
            }
        }

        if (id == R.id.tv_card_copy_new && CardManageUtil.checkCardInControl(cardInfo, this)) {
            nextStep = this::showCopyCardDialog;
        }

        if (nextStep == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The chosen step runs through the storage-permission check, with isNeedAuthenticate
        // passed along.
        CardManageUtil.checkStoragePermission(this, nextStep, null, isNeedAuthenticate);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Picks the delete route: eID through the pay password and then deleteEidCard, transport cards
     * through dealTrafficCardDelete, non-campus cards with a bean directly through
     * operateCardByType, and campus or bean-less cards through the confirmation dialog.
     */
    public final void startDeleteFlow() {
        if (cardInfo.isIDCard()) {
            LogC.infoLog(LOG_TAG, "deleteIDCard has support", false);
            verifyPayPassForEidDelete();
        } else if (cardInfo.isTraffic()) {
            dealTrafficCardDelete();
        } else if (cardInfo.getCardViewBean() != null
                && !CampusPassTypeUtil.isCampusCard(cardInfo.getCardViewBean().getCardPassType())) {
            operateCardByType(cardInfo.getCardViewBean());
        } else {
            showDeleteCardDialog();
        }
    }

    /**
     * Both retry sources hide themselves, show a loading indicator unless one is already showing,
     * and reload; the new data arrives in onCardsRefreshed.
     */
    public final void handleNetErrorClick(int id) {
        if (id == R.id.wallet_main_hwpay_net_error_reason || id == R.id.wallet_main_hwpay_net_error_image) {
            noNetworkView.setVisibility(View.GONE);
            if (!isShowingProgress()) {
                showProgress(getString(R.string.wallet_main_loading));
            }
            cardManageControl.loadDataSync(false);
        }

        if (id == R.id.tv_empty_card_detail) {
            emptyText.setVisibility(View.GONE);
            if (!isShowingProgress()) {
                showProgress(getString(R.string.wallet_main_loading));
            }
            cardManageControl.loadDataSync(false);
        }
    }

    /**
     * Target of helpClickListener; opens the see-why page.
     */
    @HAInstrumented
    private void onHelpClick(View view) {
        CardManageHandler.showSeeWhyPage(hostActivity);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Not routed through onClick, so it applies its own double-click guard before handing the card
     * to the special-card delete flow.
     */
    @HAInstrumented
    private void onCannotManageClick(View view) {
        if (!WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL)) {
            MoveCardUiHandler.deleteSpecialCard(this, cardInfo, "cannot_manager_card");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Returns true when it dealt with the cancel itself. A task whose destination is unknown here
     * and is in SRC_DEV_PROC_START or DEST_DEV_PROC_START is marked failed in the background. INIT
     * and SRC_DEV_PROC_SUCCESS return false so dealCancelTask runs cancelTask. Any other status
     * shows the task-running dialog; e.g. DEST_DEV_PROC_START with a known destination ends there.
     */
    private boolean handleCancelTaskState() {
        String status = remoteTask.getStatus();
        if (findDeviceById(remoteTask.getDestDevId()) == null
                && ("SRC_DEV_PROC_START".equals(status)
                || "DEST_DEV_PROC_START".equals(status))) {
            cancelRunningTaskAsync();
            return true;
        }
        LogC.info(LOG_TAG, "dealCancelTask");
        if ("INIT".equals(status) || "SRC_DEV_PROC_SUCCESS".equals(status)) {
            return false;
        }
        onCardOperationResult(getString(R.string.wb_task_running_new), false, false);
        return true;
    }

    /**
     * Loading is shown on the UI thread while the status update runs on the thread pool.
     */
    private void cancelRunningTaskAsync() {
        runOnUiThread(this::showLoading);
        ThreadPoolFactory.execute(10010, LOG_TAG, "cancelRunningTask", () -> cancelRunningTaskInBackground());
    }

    public final void showLoading() {
        showProgress(getString(R.string.loading));
    }

    /**
     * Marks the side that had started as failed with result 18: SRC_DEV_PROC_START becomes
     * SRC_DEV_PROC_FAILED, anything else DEST_DEV_PROC_FAILED, both sent with the destination
     * device id. The outcome is handed back to the UI thread.
     */
    public final void cancelRunningTaskInBackground() {
        ProcDescDetail detail = new ProcDescDetail();
        detail.setResult(18);
        boolean success;
        if ("SRC_DEV_PROC_START".equals(remoteTask.getStatus())) {
            success = CrossDeviceUtil.updateTaskStatus(
                    this,
                    remoteTask.getDestDevId(),
                    remoteTask.getTaskId(),
                    "SRC_DEV_PROC_FAILED",
                    "",
                    detail);
        } else {
            success = CrossDeviceUtil.updateTaskStatus(
                    this,
                    remoteTask.getDestDevId(),
                    remoteTask.getTaskId(),
                    "DEST_DEV_PROC_FAILED",
                    "",
                    detail);
        }
        boolean result = success;
        runOnUiThread(() -> onCancelTaskResult(result));
    }

    /**
     * Success clears the task and brings the action buttons back; failure shows a toast and keeps
     * the cancel button.
     */
    public final void onCancelTaskResult(boolean success) {
        cancelProgress();
        if (success) {
            remoteTask = null;
            updateButtonVisibility();
        } else {
            showToast(R.string.transportation_auto_recharge_cancel_failed);
        }
    }

    /**
     * Called from dealCancelTask on a worker thread; a null task counts as cancelled. An INIT task
     * that is neither DelCard nor DownloadCard is cancelled on the source device by writing
     * SRC_DEV_PROC_START and then SRC_DEV_PROC_FAILED; any other case writes DEST_DEV_PROC_START
     * then DEST_DEV_PROC_FAILED for the destination. A failed START write returns false at once,
     * without reporting.
     */
    private boolean cancelTask() {
        if (remoteTask == null) {
            return true;
        }
        LogC.info(LOG_TAG, "cancelTask");
        ProcDescDetail detail = new ProcDescDetail();
        detail.setResult(18);
        String operType = remoteTask.getOperType();
        boolean res;
        if ("INIT".equals(remoteTask.getStatus()) && !"DelCard".equals(operType)
                && !"DownloadCard".equals(operType)) {
            res = CrossDeviceUtil.updateTaskStatus(
                    this,
                    remoteTask.getSrcDevId(),
                    remoteTask.getTaskId(),
                    "SRC_DEV_PROC_START",
                    "",
                    detail);
            if (!res) {
                return false;
            }
            res = CrossDeviceUtil.updateTaskStatus(
                    this,
                    remoteTask.getSrcDevId(),
                    remoteTask.getTaskId(),
                    "SRC_DEV_PROC_FAILED",
                    "",
                    detail);
        } else {
            res = CrossDeviceUtil.updateTaskStatus(
                    this,
                    remoteTask.getDestDevId(),
                    remoteTask.getTaskId(),
                    "DEST_DEV_PROC_START",
                    "",
                    detail);
            if (!res) {
                return false;
            }
            res = CrossDeviceUtil.updateTaskStatus(
                    this,
                    remoteTask.getDestDevId(),
                    remoteTask.getTaskId(),
                    "DEST_DEV_PROC_FAILED",
                    "",
                    detail);
        }

        // Analytics (code 8202, result 18) are reported after both writes were tried, whatever the
        // second one returned; that second result is what the method returns.
        String issuerId = "";

        if (cardInfo != null) {
            issuerId = cardInfo.getIssuerId();
        }

        HianalyticsSceneInfo info = WhiteCardHianalyticsUtil.createSceneInfo(
                "Cross_device_report_" + operType, issuerId, 10);
        WhiteCardHianalyticsUtil.fillCommonInfo(info);
        ReportUtil.fillPassType(info, cardInfo != null ? cardInfo.getPassType() : "");
        WhiteCardHianalyticsUtil.reportResult(info, "001", 8202, "8202",
                operType + CrossDeviceHianalyticsContant.CodeDescribe.DESCRIPTIONS.get("8202"), "-1");

        NfcHianalyticsUtil.reportCrossDeviceResult(this, issuerId, operType, 18, "", "");

        return res;
    }

    /**
     * Runs on the UI thread after dealCancelTask already cleared remoteTask, so the action buttons
     * return.
     */
    public final void onCancelTaskSuccess() {
        updateButtonVisibility();
        cancelProgress();
    }

    /**
     * Keeps the task and its cancel button; only a toast tells the user.
     */
    public final void onCancelTaskFailed() {
        cancelProgress();
        showToast(R.string.transportation_auto_recharge_cancel_failed);
    }

    /**
     * Only super access cards can be too old, and a missing source device or control means not too
     * old. A wearable source is too old when it lacks local-delete support; a phone compares its
     * numeric client version with the control's minimum, e.g. version 10 against a minimum of 12
     * returns true.
     */
    public final boolean isDeleteVersionTooLow() {
        if (!CardManageHandler.isSuperAccessCard(cardInfo.getIssuerId())) {
            return false;
        }
        if (sourceDevice == null || cardManageControl == null) {
            return false;
        }

        if (sourceDevice.isWearDevice()) {
            return !sourceDevice.isSupportSuAccessLocDelete();
        }

        return Integer.parseInt(sourceDevice.getClientVersion()) < cardManageControl.getSuperAccessDeleteVersion();
    }

    /**
     * 处理eID注销完成后的消息回调
     *
     * @param msg Handler收到的消息
     */
    private void handleDeleteMessage(Message msg) {
        // Local success also resets cached QR code data and eID card state before finishing;
        // remote success only shows a toast and finishes; either failure shows a toast and keeps
        // the page.
        switch (msg.what) {
            case MSG_DELETE_SUCCESS:
                showToast(R.string.eid_detail_delete_success);
                // 清空缓存的二维码
                UserCenterPreferences.getInstance(this).putString("save_qrcode", "");
                UserCenterPreferences.getInstance(this).putLong("get_qrcode_time", 0L);
                EidCardRepository.getInstance(this).setCardLogout(false);
                ElectronicCardOperateManager.getInstance(this).clearEidCards();
                EIDCardManager.getInstance().clear();
                finish();
                break;
            case MSG_DELETE_FAIL:
                showToast(R.string.eid_detail_delete_fail_info);
                break;
            case MSG_REMOTE_DELETE_SUCCESS:
                showToast(R.string.eid_detail_delete_success);
                finish();
                break;
            case MSG_REMOTE_DELETE_FAIL:
                showToast(R.string.eid_detail_delete_fail_info);
                break;
            default:
                LogC.infoLog(LOG_TAG, "receive not support message, msg.what is " + msg.what, false);
                break;
        }
    }

    /**
     * 卡管理弹框按钮点击
     *
     * @param clickType  点击的按钮，1为确认
     * @param dialogType 弹框类型：1迁移，2删除，3复制
     */
    @Override
    public void onResult(int clickType, int dialogType) {
        // Only the confirm button (clickType 1) acts. Deletes where isAmberCardMissing,
        // isParkCardNeedsWarning, isSuperAccessCard or isAccountAccessCard holds target the source
        // device; other deletes take the checked entry of deleteDeviceList, and move and copy the
        // checked entry of targetDeviceList. Selecting also sets selectedDeviceId, which remote
        // delete and copy requests read.
        if (clickType != 1) {
            return;
        }

        DealTaskUtil.setReportExtra("detailPageClick");
        Device selectDevice;
        if (dialogType == 2) {
            if (CardManageHandler.isAmberCardMissing(hostActivity, cardInfo.getAid())
                    || CardManageHandler.isParkCardNeedsWarning(hostActivity, cardInfo)
                    || CardManageHandler.isSuperAccessCard(cardInfo.getIssuerId())
                    || AccessCardUtil.isAccountAccessCard(cardInfo.getIssuerId())) {
                selectDevice = sourceDevice;
            } else {
                selectDevice = selectCheckedDevice(deleteDeviceList);
            }
        } else {
            selectDevice = selectCheckedDevice(targetDeviceList);
        }
        if (dialogType == 1) {
            moveCard(selectDevice, false);
        }

        if (dialogType == 2) {
            deleteCardWithCheck(selectDevice);
        }

        if (dialogType == 3) {
            copyCard(selectDevice);
        }
    }

    /**
     * 返回选中的设备并记录其deviceId
     *
     * @param devices 设备列表
     * @return 选中的设备
     */
    private Device selectCheckedDevice(List<Device> devices) {
        // Clears selectedDeviceId, then returns the first checked device; for campus cards the
        // first device is taken whether checked or not. An empty list or no checked device returns
        // null and leaves the id "". Example: [A unchecked, B checked] gives B, or A for a campus
        // card.
        selectedDeviceId = "";
        for (Device tmpDevice : devices) {
            if (tmpDevice.isCheck()) {
                selectedDeviceId = tmpDevice.getDeviceId();
                return tmpDevice;
            } else if (cardInfo != null && cardInfo.getIssuerId() != null
                    && CampusPassTypeUtil.isCampusCard(cardInfo.getIssuerId())) {
                selectedDeviceId = tmpDevice.getDeviceId();
                return tmpDevice;
            }
        }
        return null;
    }

    /**
     * Main-thread entry used by checkStopServiceThenRun.
     */
    public final void moveOrCopyCard(Device device, int operationType) {
        dealMoveOrCopyCard(device, operationType);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Armed when the bus card delete check passed, so the page closes as soon as it leaves the
        // foreground.
        if (finishOnStop) {
            finish();
        }
    }

    /**
     * With a pay password set, the action is parked in pendingRunnable and run by
     * onPayPassVerifySuccess; without one it runs at once.
     */
    public void verifyPayPassThen(Runnable nextAction) {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.hasPayPassword(userId)) {
            this.isPendingVerifyAction = true;
            this.pendingRunnable = nextAction;
            showVerifyPayPass(userId, "", true, true, 0);
        } else {
            nextAction.run();
        }
    }

    /**
     * Re-runs the selection to refresh selectedDeviceId; for the same four special card checks as
     * onResult, the id is replaced by the passed device's id. The delete waits for the pay
     * password only when fingerprint verification applies to the card.
     */
    private void deleteCardWithCheck(Device device) {
        LogC.debug(LOG_TAG, "card del start");
        selectCheckedDevice(deleteDeviceList);
        if (CardManageHandler.isAmberCardMissing(hostActivity, cardInfo.getAid())
                || CardManageHandler.isParkCardNeedsWarning(hostActivity, cardInfo)
                || CardManageHandler.isSuperAccessCard(cardInfo.getIssuerId())
                || AccessCardUtil.isAccountAccessCard(cardInfo.getIssuerId())) {
            selectedDeviceId = device.getDeviceId();
        }
        Runnable onDelete = () -> deleteCardClick(device);
        if (CardManageUtil.isFingerprintVerifyEnabled(this, cardInfo)) {
            verifyPayPassThen(onDelete);
        } else {
            onDelete.run();
        }
    }

    /**
     * The trusteeship dialog may take over and stop the move. A transport card on a wearable first
     * checks move-out support; other cards go straight to the target dialog.
     */
    private void migrateCard() {
        if (CardManageAdapter.showTrusteeshipDialogIfNeeded(hostActivity, cardInfo, sourceDevice, "MoveCard")) {
            return;
        }

        if (sourceDevice != null && sourceDevice.isWearDevice() && cardInfo.isTraffic()) {
            checkWearTrafficMoveOut();
        } else {
            showMoveCardDialog();
        }
    }

    /**
     * Without move-out support a tip names the card and the wearable's terminal communication
     * name, or its terminal when that is empty; the same name fills two placeholders.
     */
    public final void checkWearTrafficMoveOut() {
        if (WearableDeviceUtil.isSupportMoveOut(hostActivity, cardInfo.getIssuerId())) {
            showMoveCardDialog();
        } else {
            String termiCommuName;
            if (!TextUtils.isEmpty(sourceDevice.getTermiCommuName())) {
                termiCommuName = sourceDevice.getTermiCommuName();
            } else {
                termiCommuName = sourceDevice.getTerminal();
            }
            String message = hostActivity.getString(
                    R.string.transportation_other_card_not_support_tranfer_out_tip,
                    cardInfo.getCardName(),
                    termiCommuName,
                    termiCommuName);
            HwDialogUtil.showTipDialog(hostActivity, message, getString(R.string.wb_ok));
        }
    }

    public final void checkStopServiceAndCopy(Device destDevice) {
        checkStopServiceThenRun(destDevice, OPERATION_COPY);
    }

    /**
     * Builds a type-1 dialog, then fills targets filtered for a move plus an eligible wearable. A
     * cloud-held transport card with no targets and a list item is downloaded instead, and the
     * built dialog is not shown.
     */
    public final void showMoveCardDialog() {
        this.cardManageDialog = new CardManageDialog(hostActivity, "", getString(R.string.wb_card_manage_move_to), 1);
        this.cardManageDialog.setModes(true, false);
        this.cardManageDialog.setCardInfo(getCardDisplayName(), cardInfo, this.cardManageControl);
        this.cardManageDialog.setButtonText(getString(R.string.cancel), getString(R.string.nfc_transfer_start));
        targetDeviceList = CardManageUtil.filterDevicesForMove(allDevices, sourceDevice, cardInfo.getCardType(), true);
        addWearDeviceToList(targetDeviceList);
        // 云端卡片没有可迁入的设备时直接下载
        if (ListUtils.isEmpty(targetDeviceList) && sourceDevice.isCloudDevice() && cardInfo.isTraffic()
                && trafficCardListItem != null) {
            trafficCardListItem.operate(new DownloadCardOperator(this, trafficCardListItem));
            return;
        }
        CommonAdapter<Device> adapter = new CardManageDialogAdapter(1).createAdapter(targetDeviceList);
        this.cardManageDialog.setAdapter(adapter);
        this.cardManageDialog.setDialogClickListener(this);
        this.cardManageDialog.showDialog();
    }

    /**
     * 向目标设备列表中添加穿戴设备（需要满足条件）
     *
     * @param devices 设备列表
     */
    private void addWearDeviceToList(List<Device> devices) {
        // Returns early when the control removed the wearable from the list. A wearable is added
        // only for transport or isMjkCard cards that are neither isOpenCard pass types nor
        // household cards, only from a non-wearable source, and only when it has a CPLC. It goes
        // in unchecked, before a trailing cloud device: [phone, cloud] becomes [phone, wear,
        // cloud], [phone] becomes [phone, wear], [] becomes [wear].
        if (cardManageControl != null && cardManageControl.removeWearDeviceFromList(devices)) {
            return;
        }
        if (cardInfo == null) {
            return;
        }
        if (!cardInfo.isTraffic() && !CardManageUtil.isMjkCard(cardInfo)) {
            return;
        }

        List<AdfInfo> adfInfoList = cardInfo.getAdfInfo();
        if (!ListUtils.isEmpty(adfInfoList) && AccessCardUtil.isOpenCard(adfInfoList.get(0).getPassType())) {
            LogC.info(LOG_TAG, "isSupportToAddSelectDevice false as CooperativeCard for wear");
            return;
        }

        if (cardInfo.isHouseholdCard()) {
            LogC.info(LOG_TAG, "isSupportToAddSelectDevice false as household for wear");
            return;
        }
        // 卡片所在设备为穿戴设备时不再添加
        if (!sourceDevice.isWearDevice()) {
            Device wearableDevice = WearDeviceUtil.getWearDevice();
            if (!TextUtils.isEmpty(wearableDevice.getCplc())) {
                wearableDevice.setCheck(false);

                // 穿戴设备放在云端设备之前
                if (!devices.isEmpty()) {
                    int lastIndex = devices.size() - 1;
                    if (devices.get(lastIndex).isCloudDevice()) {
                        devices.add(lastIndex, wearableDevice);
                        return;
                    }
                }
                devices.add(wearableDevice);
            }
        }
    }

    /**
     * Like the move dialog but filtered for copy and built as a type-3 dialog only when targets
     * remain; with none the user gets a toast.
     */
    public final void showCopyCardDialog() {
        if (CardManageAdapter.showTrusteeshipDialogIfNeeded(hostActivity, cardInfo, sourceDevice, "CopyCard")) {
            return;
        }

        targetDeviceList = CardManageUtil.filterDevicesForMove(allDevices, sourceDevice, cardInfo.getCardType(), false);
        addWearDeviceToList(targetDeviceList);
        if (targetDeviceList != null && targetDeviceList.size() > 0) {
            cardManageDialog = new CardManageDialog(hostActivity, "", hostActivity.getString(R.string.wb_card_manage_copy_to), 3);
            cardManageDialog.setModes(true, false);
            cardManageDialog.setCardInfo(getCardDisplayName(), cardInfo, cardManageControl);
            cardManageDialog.setButtonText(hostActivity.getString(R.string.cancel), hostActivity.getString(R.string.wb_start_copy));
            CommonAdapter<Device> adapter = new CardManageDialogAdapter(1).createAdapter(targetDeviceList);
            cardManageDialog.setAdapter(adapter);
            cardManageDialog.setDialogClickListener(this);
            cardManageDialog.showDialog();
        } else {
            ToastManager.showToastText(hostActivity, hostActivity.getString(R.string.wb_no_device_for_copy));
        }
    }

    /**
     * A card without a host device is treated as not on this phone.
     */
    private boolean isHostDeviceCurrent() {
        Device hostDevice = cardInfo.getHostDevice();
        if (hostDevice == null) {
            return false;
        }
        return hostDevice.isCurrentDevice();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved bean is read back into the static cache by onCreate after recreation.
        outState.putSerializable("curCardViewBean", cardInfo.getCardViewBean());
        super.onSaveInstanceState(outState);
    }

    /**
     * 跨设备任务更新
     *
     * @param task 任务
     */
    @Override
    public void onRemoteTaskUpdated(@NonNull RemoteTaskData task) {
        // Each CardManageUICallBack method posts its work with runOnUiThread, so views are touched
        // on the main thread whichever thread reports.
        runOnUiThread(() -> updateRemoteTask(task));
    }

    /**
     * 卡片操作结束
     *
     * @param operType  操作类型
     * @param isSuccess 是否成功
     */
    @Override
    public void onCardStateChanged(String operType, boolean isSuccess) {
        // Result of a move, copy or delete; onOperationResult decides whether to close.
        runOnUiThread(() -> onOperationResult(isSuccess, operType));
    }

    /**
     * 展示任务结果弹框
     *
     * @param message      提示信息
     * @param isRetry      是否展示重试弹框
     * @param isShowSeeWhy 是否展示查看原因按钮
     */
    @Override
    public void onCardOperationResult(String message, boolean isRetry, boolean isShowSeeWhy) {
        runOnUiThread(() -> showTaskResultDialog(isRetry, message, isShowSeeWhy));
    }

    /**
     * 删卡结果
     *
     * @param isSuccess 是否删除成功
     */
    @Override
    public void onSyncFinished(boolean isSuccess) {
        runOnUiThread(() -> showSyncResult(isSuccess));
    }

    /**
     * 跨设备错误展示
     *
     * @param message    错误提示
     * @param resultCode 结果码
     * @param configKey  帮助页面配置项
     */
    @Override
    public void onCardError(String message, int resultCode, String configKey) {
        runOnUiThread(() -> showCrossDeviceError(resultCode, message, configKey));
    }

    /**
     * A confirmed choice re-enters moveCard past the wearable confirmation; an unconfirmed one
     * shows the device-offline result.
     */
    public final void handleMoveCardChoice(Device targetDevice, Device sourceDevice, boolean isConfirmed) {
        if (isConfirmed) {
            moveCard(targetDevice, true);
        } else {
            checkDeviceOnline(sourceDevice, targetDevice);
        }
    }

    /**
     * Shows the deleting-or-transferring hint when canOperateWithFlags rejects this source, target
     * and supportFlags. A wearable on either side needs the confirmation first. Type 14 cards run
     * the stop-service check on the thread pool; others go straight to dealMoveOrCopyCard.
     */
    private void moveCard(Device targetDevice, boolean isConfirmed) {
        LogC.info(LOG_TAG, "moveCardClick start");
        if (!CardManageUtil.canOperateWithFlags(sourceDevice, targetDevice, supportFlags)) {
            cardManageDialog.dismissDialog();
            showDeletingOrTransferringHint();
            return;
        }
        if ((sourceDevice != null && sourceDevice.isWearDevice()) || targetDevice.isWearDevice()) {
            // 迁入迁出穿戴设备时添加确认弹窗
            if (!isConfirmed) {
                confirmMoveCard(sourceDevice, targetDevice);
                return;
            }
        }
        if (cardInfo.getCardType() == 14) {
            ThreadPoolFactory.execute(10010, LOG_TAG, "moveCardClick", () -> checkStopServiceAndMove(targetDevice));
        } else {
            dealMoveOrCopyCard(targetDevice, OPERATION_MOVE);
        }
    }

    /**
     * The confirmation reports its choice to handleMoveCardChoice together with both devices.
     */
    private void confirmMoveCard(Device sourceDevice, Device targetDevice) {
        CardManageUtil.showWearTransferConfirm(this,
                isConfirmed -> handleMoveCardChoice(targetDevice, sourceDevice, isConfirmed));
    }

    /**
     * 展示删除卡片的确认对话框
     */
    public final void showDeleteCardDialog() {
        // A wearable source deletes only from itself; otherwise the list holds the devices
        // matching deviceId from the intent.
        if (sourceDevice == null || cardInfo == null) {
            LogC.info(LOG_TAG, "dealWithCardDeleteContinue params is null.");
            return;
        }

        if (sourceDevice.isWearDevice()) {
            deleteDeviceList = new ArrayList<>();
            deleteDeviceList.add(sourceDevice);
        } else {
            deleteDeviceList = CardManageUtil.filterDeviceById(allDevices, deviceId);
        }

        // 创建对话框
        createDeleteDialog();

        // createDeleteDialog above set cardManageDialog, which these calls configure and show.
        cardManageDialog.setModes(true, true);
        cardManageDialog.setCardInfo(getCardDisplayName(), cardInfo, cardManageControl);
        cardManageDialog.setButtonText(getString(R.string.cancel), getString(R.string.hw_card_manage_del));
        cardManageDialog.setDialogClickListener(this);
        cardManageDialog.showDialog();
    }

    /**
     * Shows progress and restarts the timing record. On this phone the eID is deleted on the
     * thread pool; otherwise EIDRemoteDeleteRunnable does it. Both report through localHandler, so
     * toasts and finishing happen on the main thread.
     */
    private void deleteEidCard() {
        showProgress(getString(R.string.eid_detail_delete_tip));
        ctidBiData = new CtidBIDataForAdd(System.currentTimeMillis());
        if (sourceDevice.isCurrentDevice()) {
            ThreadPoolFactory.execute(10010, LOG_TAG, "dealWithCardDeleteContinueOfEid",
                    new WalletRunnable() {
                        @Override
                        public void run() {
                            boolean isDeleted = EidDeleteLogic.deleteEid(hostActivity, Constant.EID_DELETE_SCENE,
                                    cardInfo.getAid());
                            LogC.infoLog(LOG_TAG, "deleteEidResult = " + isDeleted, false);
                            if (isDeleted) {
                                localHandler.sendEmptyMessage(MSG_DELETE_SUCCESS);
                            } else {
                                localHandler.sendEmptyMessage(MSG_DELETE_FAIL);
                            }
                            CardDetailActivity.this.cancelProgress();
                        }
                    });
        } else {
            ThreadPoolFactory.execute(10010, LOG_TAG, "dealWithCardDeleteContinueOfEid",
                    new EIDRemoteDeleteRunnable(getBaseContext(), new EIDRemoteDeleteCallback() {
                        @Override
                        public void onSuccess(long time) {
                            LogC.infoLog(LOG_TAG, "remoteDeleteEID success", false);
                            localHandler.sendEmptyMessage(MSG_REMOTE_DELETE_SUCCESS);
                            CardDetailActivity.this.cancelProgress();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage, long time) {
                            LogC.errorLog(LOG_TAG, "remoteDeleteEID failed", false);
                            localHandler.sendEmptyMessage(MSG_REMOTE_DELETE_FAIL);
                            CardDetailActivity.this.cancelProgress();
                        }
                    }, ""));
        }
    }

    /**
     * Command 4099 with issuer id and AID goes through the network-checked wear API;
     * crossDeviceCallback closes the page on resultCode 0, and a JSON error only logs.
     */
    private void deleteWearTrafficCard(String issuerId, String aid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("issuerid", issuerId);
            jsonObject.put("aid", aid);
            String param = jsonObject.toString();
            WearWalletBusinessApi.getInstance(hostActivity)
                    .sendCommondWithNetCheck(this, 4099, param, crossDeviceCallback, sourceDevice.getDeviceName());
        } catch (JSONException e) {
            LogC.errorLog(LOG_TAG, "JSONException = deleteWearTrafficCard JSONException ", false);
        }
    }

    /**
     * With isSendPushDel the delete request goes out at once behind a loading indicator; otherwise
     * the transfer manager checks delete conditions and its callback arms finishOnStop.
     */
    private void deleteBusCard() {
        if (isSendPushDel) {
            showProgress(getString(R.string.wallet_main_loading));
            LogC.infoLog(LOG_TAG, "delete start", false);
            sendDeleteRequest();
        } else {
            crossDevicesTransferManager.setCheckDelConditionCallBack(new BusCardCheckDelConditionSuccessCallBackImp());
            crossDevicesTransferManager.checkDeleteCondition(cardInfo, isDelCloudBusCard);
        }
    }

    /**
     * Offers transfer instead of delete: transfer restarts migrateCard, delete continues to
     * deleteBusCard.
     */
    private void showBusCardDeleteDialog(String issuerId) {
        BusCardDeleteCardDialog dialog = new BusCardDeleteCardDialog(hostActivity, issuerId);
        dialog.showDeleteDialog();
        dialog.setTransferListener(new BusCardDeleteCardDialog.BusCardClickTransferListener() {
            @Override
            public void onTransfer() {
                migrateCard();
            }
        });
        dialog.setDeleteListener(new BusCardDeleteCardDialog.BusCardClickDelListener() {
            @Override
            public void onDelete() {
                deleteBusCard();
            }
        });
    }

    /**
     * Same lazy fill of allDevices as findDeviceById; returns the first device marked current, or
     * null.
     */
    private Device findCurrentDevice() {
        if (cardManageControl == null) {
            return null;
        }
        if (allDevices == null) {
            allDevices = cardManageControl.getDevices();
        }
        for (Device device : allDevices) {
            if (device.isCurrentDevice()) {
                return device;
            }
        }
        return null;
    }

    private void showDeletingOrTransferringHint() {
        String hint = getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
        HwDialogUtil.showTipDialog(hostActivity, hint, getString(R.string.wb_ok));
    }

    /**
     * Posts the offline dialog to the UI thread.
     */
    private void checkDeviceOnline(Device sourceDevice, Device targetDevice) {
        runOnUiThread(() -> showDeviceOfflineDialog(sourceDevice, targetDevice));
    }

    /**
     * Clears isPendingVerifyAction so a successful check falls through to deleteEidCard. Unlike
     * verifyPayPassThen, without a pay password it only shows a toast and nothing is deleted.
     */
    private void verifyPayPassForEidDelete() {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.hasPayPassword(userId)) {
            isPendingVerifyAction = false;
            showVerifyPayPass(userId, "", true, true, 0);
        } else {
            LogC.infoLog(LOG_TAG, "not set pay pass", false);
            ToastManager.showToast(this, R.string.eid_cancel_no_pay_password);
        }
    }

    @HAInstrumented
    public static void onOkClick(DialogInterface dialog, int which) {
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * A null task does nothing and no network gives a toast. Otherwise progress shows and
     * dealCancelTask runs on the thread pool; the result dialogs and callbacks it triggers cancel
     * that progress.
     */
    private void requestCancelTask() {
        if (remoteTask == null) {
            return;
        }
        if (!Util.isNetworkAvailable(this)) {
            showToast(R.string.ac_net_failed);
            return;
        }
        showProgress(getString(R.string.loading));
        ThreadPoolFactory.execute(10010, LOG_TAG, "dealCancelTask", (WalletRunnable) () -> dealCancelTask());
    }

    /**
     * Wearable cards are deleted by command; phone cards that canDeleteTrafficCard allows get the
     * transfer-or-delete dialog; the rest go straight to deleteBusCard.
     */
    private void dealTrafficCardDelete() {
        String issuerId = cardInfo.getIssuerId();
        String aid = cardInfo.getAid();
        if (sourceDevice.isWearDevice()) {
            deleteWearTrafficCard(issuerId, aid);
        } else if (CardManageUtil.canDeleteTrafficCard(hostActivity, issuerId)) {
            showBusCardDeleteDialog(issuerId);
        } else {
            deleteBusCard();
        }
    }

    /**
     * The recharge click sends command 4100 with buildRechargeParam's JSON; the reply is only
     * logged.
     */
    public final void queryWearBalance() {
        String param = buildRechargeParam();
        WearWalletBusinessApi.getInstance(this).sendCommondWithNetCheck(this, 4100, param, new ISendCrossDeviceCallBack.Stub() {
            @Override
            public void onResult(String result) {
                LogC.error(LOG_TAG, result);
            }
        }, sourceDevice.getDeviceName());
    }

    /**
     * Types 505 and 507 delete the selected bean; other types delete through the electronic route
     * only for electronic pass types, and otherwise nothing happens.
     */
    public final void operateCardByType(CardViewBean cardViewBean) {
        int cardType = cardViewBean.getCardType();
        if (cardType != 505 && cardType != 507) {
            if (CardManageUtil.isElectronicPassType(cardViewBean.getCardPassType())) {
                cardManageControl.deleteElectronicCards(cardViewBean.getCardPassType(), cardViewBean);
            }
        } else {
            cardManageControl.deleteSelectedCard(cardViewBean);
        }
    }

    /**
     * The event key's suffix names the device kind, tested cloud first, then wear, then phone:
     * event MoveCardClick on a wearable gives MoveCardClickTargetIsWear.
     */
    public final void reportManageClick(Device device, String event) {
        CrossDeviceUtil.reportEventWithKey("cross_device_manage_click", event,
                event
                        + (device.isCloudDevice() ? "TargetIsCloud"
                        : device.isWearDevice() ? "TargetIsWear" : "TargetIsPhone"));
    }

    /**
     * General cards get a device-list dialog, except digital keys, which get a message. When
     * isAmberCardMissing, isDeleteVersionTooLow, a campus issuer, isCarKey,
     * isParkCardNeedsWarning, isAccountAccessCard or pass type "hwpass.type.loyalty.hotel.m1"
     * applies, the dialog shows a message with the card name and account nickname and no device
     * list. Both messages are formatted with Locale.ROOT.
     */
    public final void createDeleteDialog() {
        if (!CardManageHandler.isAmberCardMissing(hostActivity, cardInfo.getAid()) && !isDeleteVersionTooLow()
                && !CampusPassTypeUtil.isCampusCard(cardInfo.getIssuerId())
                && !CarKeyUtil.isCarKey(cardInfo.getPassType()) && !CardManageHandler.isParkCardNeedsWarning(hostActivity, cardInfo)
                && !AccessCardUtil.isAccountAccessCard(cardInfo.getIssuerId())
                && !TextUtils.equals("hwpass.type.loyalty.hotel.m1", CardManageCommonUtil.getPassTypeFromAdfInfo(cardInfo))) {
            if (CCCDigitalKeyUtil.isDigitalKey(cardInfo.getPassType())) {
                String message = String.format(Locale.ROOT,
                        getResources().getString(R.string.wb_card_manager_delete_access_dialog_message),
                        getCardDisplayName(), AccountManager.getInstance().getAccountInfo().getNickName());
                cardManageDialog = new CardManageDialog(hostActivity, "", message, 2);
            } else {
                cardManageDialog = new CardManageDialog(hostActivity, "",
                        getString(R.string.hw_card_manage_card_delete_from_device), 2);
                CommonAdapter<Device> adapter = new CardManageDialogAdapter(0).createAdapter(deleteDeviceList);
                cardManageDialog.setAdapter(adapter);
            }
        } else {
            String message = String.format(Locale.ROOT,
                    getResources().getString(R.string.wb_card_manager_delete_access_dialog_message),
                    getCardDisplayName(), AccountManager.getInstance().getAccountInfo().getNickName());
            cardManageDialog = new CardManageDialog(hostActivity, "", message, 2);
        }
    }

    public final void setActionBarTitle(CharSequence title) {
        // Ignored without an action bar or with an empty title. The activity title and the visible
        // bar title are set separately: the first gets the spaced text, the second the styled
        // original.
        if (mActionBar != null && !TextUtils.isEmpty(title)) {
            mActionBar.show();
            SpannableString spanTitle = BaseActionBarUtil.getSpannableTitle(title, hostActivity);
            // 读屏时将eID逐个字母读出
            super.setTitle(title.toString().replaceAll("eID", "e I D"));
            mActionBar.setTitle(spanTitle);
        }
    }

    /**
     * OK only records the click; see-why shows a loading indicator and opens the help page.
     */
    public final void showSeeWhyDialog(String message) {
        HwDialogUtil.showTwoButtonDialog(this, message, getString(R.string.wb_ok), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        }, getString(R.string.hw_card_manage_see_why), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ProgressHelper.getInstance()
                        .showProgress(hostActivity.getString(com.huawei.wallet.idcard.R.string.eid_add_loading),
                                hostActivity);
                CardManageHandler.showSeeWhyPage(hostActivity);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
    }

    @Override
    public void onCardsRefreshed(List<CardManageBean> list) {
        LogC.info(LOG_TAG, "load data finish notify data change");
        cardManageHandler.setCurrentDevice(cardManageControl.getCurrentDevice());
        allDevices = cardManageControl.getDevices();
        loadingLayout.setVisibility(View.GONE);
        refreshCardView();
    }

    /**
     * Reached on the main thread from checkStopServiceThenRun; dismisses the dialog and opens the
     * stop-service page with the bean as extra and FLAG_ACTIVITY_NEW_TASK.
     */
    public final void startStopServicePage(StopServiceBean bean) {
        cardManageDialog.dismissDialog();
        SafeIntent intent = new SafeIntent(new Intent(hostActivity, StopServiceActivity.class));
        intent.putExtra("stop_service", bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(hostActivity, intent);
    }

    /**
     * Dismisses the move or copy dialog before showing the stop-service dialog.
     */
    public final void showStopServiceDialog() {
        cardManageDialog.dismissDialog();
        new StopServiceDialog().showStopDialog(this);
    }

    /**
     * 按屏幕宽度调整卡面大小
     */
    public final void resizeCardImage() {
        // Screen type 1 spans four columns plus three gutters of the column system; the cast
        // truncates the column width before multiplying. Other screens use the screen width minus
        // two margin_l and two horizontal margins. Height keeps 1248:780, e.g. width 1000 gives
        // 1000 * 780 / 1248 = 625.
        ViewGroup.LayoutParams layoutParams = cardImage.getLayoutParams();
        if (UiUtil.getScreenType(hostActivity) == 1) {
            HwColumnSystem columnSystem = new HwColumnSystem(hostActivity);
            int width = (int) columnSystem.w() * 4 + columnSystem.s() * 3;
            int height = width * RATIO_BASE_HEIGHT / RATIO_BASE_WIDTH;
            layoutParams.width = width;
            layoutParams.height = height;
        } else {
            int width = ScreenUtils.getScreenWidth(hostActivity)
                    - getResources().getDimensionPixelOffset(R.dimen.margin_l) * 2
                    - UiUtil.getHorizontalMargin() * 2;
            int height = width * RATIO_BASE_HEIGHT / RATIO_BASE_WIDTH;
            layoutParams.width = width;
            layoutParams.height = height;
        }
        cardImage.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        resizeCardImage();
    }

    /**
     * Runs on the thread pool. Looks the task up by id in a fresh remote task list, where the last
     * match wins, and works on that copy; no match or an empty list means the task may have ended
     * and shows the task-running dialog. Otherwise handleCancelTaskState may take over, else
     * cancelTask's result picks the success or failure UI.
     */
    public final void dealCancelTask() {
        List<RemoteTaskData> taskList = CrossDeviceUtil.queryRemoteTasks(this, 0);
        if (taskList != null && !taskList.isEmpty()) {
            RemoteTaskData currentTask = null;
            for (int i = 0; i < taskList.size(); i++) {
                if (remoteTask.getTaskId() == taskList.get(i).getTaskId()) {
                    currentTask = taskList.get(i);
                }
            }
            if (currentTask == null) {
                LogC.infoLog(LOG_TAG, "task may finish", false);
                onCardOperationResult(getString(R.string.wb_task_running_new), false, false);
                return;
            }
            remoteTask = currentTask;
            if (handleCancelTaskState()) {
                return;
            }
            if (cancelTask()) {
                remoteTask = null;
                runOnUiThread(this::onCancelTaskSuccess);
            } else {
                runOnUiThread(this::onCancelTaskFailed);
            }
            return;
        }
        LogC.infoLog(LOG_TAG, "task may finish or net error", false);
        onCardOperationResult(getString(R.string.wb_task_running_new), false, false);
    }

    /**
     * Refreshes the handler's current device and origin page before sending the move request,
     * tagged CardDetailPage.
     */
    public final void startMoveRequest(Device targetDevice) {
        if (cardManageHandler != null) {
            cardManageHandler.setCurrentDevice(findCurrentDevice());
            cardManageHandler.setFromView(fromView);
        }
        LogC.info(LOG_TAG, "CardDetailActivity moveCardClick sendMoveRequest");
        CardManageUtil.sendMoveRequestWithSource(cardManageHandler, sourceDevice, targetDevice, cardInfo, false,
                "CardDetailPage");
    }

    /**
     * Reports with the source device. A card on this phone is deleted locally; on another phone a
     * DelCard task is stored and the request targets selectedDeviceId. A wearable gets command
     * 4102, and its callback dismisses the dialog and finishes only for resultCode 0, treating
     * empty or unparseable replies as -1.
     */
    public final void deleteCardClick(Device device) {
        reportManageClick(sourceDevice, "DeleteCardClick");
        if (!sourceDevice.isWearDevice()) {
            if (sourceDevice.isCurrentDevice()) {
                CardManageUtil.deleteLocalCard(this, sourceDevice.getDeviceId(), cardInfo, this);
            } else {
                cardManageHandler.setTaskInfo("DelCard", null, device, cardInfo);
                cardManageHandler.setCurrentDevice(cardManageControl.getCurrentDevice());
                new RequestUtil(cardManageHandler).deleteCard(selectedDeviceId, cardInfo);
            }
        } else {
            ISendCrossDeviceCallBack.Stub callback = new ISendCrossDeviceCallBack.Stub() {
                @Override
                public void onResult(String jsonString) throws RemoteException {
                    int resultCode = -1;
                    try {
                        if (!TextUtils.isEmpty(jsonString)) {
                            resultCode = new JSONObject(jsonString).getInt("resultCode");
                        }
                    } catch (JSONException e) {
                        LogC.errorLog(LOG_TAG, "getPreDealDestPassCardData JSONException", false);
                    }
                    if (cardManageDialog != null) {
                        cardManageDialog.dismissDialog();
                    }
                    if (resultCode == 0) {
                        finish();
                    }
                }
            };
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("issuerid", cardInfo.getIssuerId());
                jsonObject.put("aid", cardInfo.getAid());
                String param = jsonObject.toString();
                WearWalletBusinessApi.getInstance(hostActivity)
                        .sendCommondWithNetCheck(hostActivity, 4102, param, callback, sourceDevice.getDeviceName());
            } catch (JSONException e) {
                LogC.errorLog(LOG_TAG, "JSONException = deleteCardClick JSONException", false);
            }
        }
    }

    /**
     * Gson JSON with the issuer id and an empty balance, e.g. {"issuerid":"X","balance":""}.
     */
    public final String buildRechargeParam() {
        String issuerId = cardInfo.getIssuerId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("issuerid", issuerId);
        jsonObject.addProperty("balance", "");
        return jsonObject.toString();
    }

    /**
     * DelCard task on the source device with a 20000 ms timeout; destCplc is set to the card's own
     * CPLC before the request.
     */
    public final void sendDeleteRequest() {
        RequestUtil requestUtil = new RequestUtil(cardManageHandler);
        cardManageHandler.setTaskInfo("DelCard", null, sourceDevice, cardInfo);
        cardManageHandler.setCurrentDevice(findCurrentDevice());
        requestUtil.setTimeout(20000);
        if (cardInfo != null) {
            cardInfo.setDestCplc(cardInfo.getCplc());
        }
        requestUtil.deleteCard(sourceDevice.getDeviceId(), cardInfo);
    }

    @Override
    public void onDestroy() {
        if (cardManageHandler != null) {
            cardManageHandler.removeCallbacksAndMessages(null);
        }
        if (cardManageControl != null) {
            cardManageControl.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        LogC.infoLog(LOG_TAG, "onPayPassVerifyFail errorCode: " + errorCode, false);
        if (cardManageDialog != null) {
            cardManageDialog.dismissDialog();
        }
    }

    @Override
    public void onPayPassVerifySuccess(String verifyResult, int passWdType) {
        super.onPayPassVerifySuccess(verifyResult, passWdType);
        LogC.infoLog(LOG_TAG, "onPayPassVerifySuccess passWdType: " + passWdType, false);
        if (isPendingVerifyAction && pendingRunnable != null) {
            pendingRunnable.run();
            return;
        }
        deleteEidCard();
    }

    public final void checkStopServiceAndMove(Device destDevice) {
        checkStopServiceThenRun(destDevice, OPERATION_MOVE);
    }

    /**
     * Stores the new task and redraws the buttons, which may show or hide the cancel button.
     */
    public final void updateRemoteTask(RemoteTaskData task) {
        remoteTask = task;
        updateButtonVisibility();
    }

    /**
     * Closes dialogs and the page after a successful non-delete operation or any failure; a
     * successful DelCard is only logged.
     */
    public final void onOperationResult(boolean isSuccess, String operType) {
        if (isSuccess && !"DelCard".equals(operType)) {
            dismissDialogAndProgress();
            finish();
        } else if (!isSuccess) {
            dismissDialogAndProgress();
            finish();
        } else {
            LogC.infoLog(LOG_TAG, "not found operType", false);
        }
    }

    /**
     * 检查卡片是否停服，未停服时继续迁移或复制
     *
     * @param device        目标设备
     * @param operationType 操作类型
     */
    public final void checkStopServiceThenRun(Device device, int operationType) {
        // Called on the thread pool for type 14 cards. The pass type comes from the TA record when
        // present, else from the card. A stop-service bean opens the stop-service page, status 1
        // shows the stop dialog, otherwise the move or copy continues; each of the three is posted
        // to the main thread.
        LogC.infoLog(LOG_TAG, "checkWhiteCardStopService begin,type is " + operationType, false);
        TACardInfo taCardInfo = WalletTaManager.getInstance(this).getCardByAid(cardInfo.getAid());
        String passType;
        if (taCardInfo != null) {
            passType = taCardInfo.getPassTypeId();
        } else {
            passType = cardInfo.getPassType();
        }
        LogC.infoLog(LOG_TAG, "checkWhiteCardStopService passType is " + passType, false);
        WhiteCardAddLogic addLogic = new WhiteCardAddLogic(this);
        StopServiceBean bean = addLogic.getStopServiceBean(passType);
        if (bean != null) {
            UIUtil.postToMainThread(() -> startStopServicePage(bean));
        } else if (addLogic.queryStopServiceStatus(passType).getStatus() == 1) {
            UIUtil.postToMainThread(() -> showStopServiceDialog());
        } else {
            UIUtil.postToMainThread(() -> moveOrCopyCard(device, operationType));
        }
    }

    /**
     * Retry dialog: confirm restarts pre-processing through the handler.
     */
    public final void onRestartDialogClick(int clickType, int dialogType) {
        if (1 == clickType) {
            LogC.info(LOG_TAG, "reStartPreDeal");
            if (cardManageHandler != null) {
                cardManageHandler.restartPreDeal(this);
            }
        }
    }

    /**
     * Same split as moveCard: type 14 goes through the stop-service check on the thread pool,
     * others copy at once.
     */
    public final void copyCard(Device device) {
        LogC.debug(LOG_TAG, "card copy start");
        if (cardInfo.getCardType() == 14) {
            ThreadPoolFactory.execute(10010, LOG_TAG, "copyCardClick", () -> checkStopServiceAndCopy(device));
        } else {
            dealMoveOrCopyCard(device, OPERATION_COPY);
        }
    }

    /**
     * Clears progress and any dialog first. Retry replaces cardManageDialog with a type-1 dialog
     * whose confirm restarts pre-processing; otherwise a plain aligned message shows, or, with
     * see-why, the special-card reason flow for transport cards when a handler exists, else the
     * see-why dialog.
     */
    public final void showTaskResultDialog(boolean isRetry, String message, boolean isShowSeeWhy) {
        cancelProgress();
        if (cardManageDialog != null) {
            cardManageDialog.dismissDialog();
        }
        if (isRetry) {
            cardManageDialog = new CardManageDialog(hostActivity, "", message, 1);
            cardManageDialog.setButtonText(getString(R.string.cancel), getString(R.string.huaweipay_sure));
            cardManageDialog.setDialogClickListener(this::onRestartDialogClick);
            cardManageDialog.showDialog();
        } else if (!isShowSeeWhy) {
            HwDialogUtil.showSpannableDialogDefault(this, AlignedTextUtils.alignText(hostActivity, message),
                    getString(R.string.wb_ok));
        } else {
            if (cardInfo.isTraffic() && cardManageHandler != null) {
                MoveCardUiHandler.deleteSpecialCardWithReason(hostActivity, message, cardInfo,
                        cardManageHandler.getOperType());
                return;
            }
            showSeeWhyDialog(message);
        }
    }

    @HAInstrumented
    public final void onSeeWhyClick(String configKey, DialogInterface dialog, int which) {
        ProgressHelper.getInstance()
                .showProgress(hostActivity.getString(com.huawei.wallet.idcard.R.string.eid_add_loading), hostActivity);
        CardManageHandler.queryDicsAndShowPage(hostActivity, "transport_cross_device_config", "open_card_conflict",
                configKey);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onHowToTransferClick(View view) {
        BusCardCommonUtil.showTransferGuide(this);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * An eID on another device opens NFC card adding and closes; a "card_allpowerful" card on
     * another device goes through migrationOneCard and closes only if that returns true. Other
     * moves send the request, behind the pay password when fingerprint verification applies.
     */
    public final void dealMoveCardClick(Device device) {
        LogC.infoLog(LOG_TAG, "dealMoveCardClick begin.", false);
        if (cardInfo.isIDCard() && !sourceDevice.isCurrentDevice()) {
            LogC.infoLog(LOG_TAG, "migrationIDCard has support", false);
            cardManageDialog.dismissDialog();
            CardManageUtil.openNfcAddCard(hostActivity);
            finish();
            return;
        }
        if ("card_allpowerful".equals(cardInfo.getIssuerId()) && !sourceDevice.isCurrentDevice()) {
            LogC.infoLog(LOG_TAG, "migrationOneCard has support", false);
            cardManageDialog.dismissDialog();
            if (CardManageUtil.migrationOneCard(hostActivity, cardInfo.getAid(), this, device)) {
                finish();
            }
            return;
        }
        Runnable moveRunnable = () -> startMoveRequest(device);
        if (CardManageUtil.isFingerprintVerifyEnabled(this, cardInfo)) {
            verifyPayPassThen(moveRunnable);
        } else {
            moveRunnable.run();
        }
    }

    /**
     * Clears progress and dialog, then acts on three result codes: 24013008 shows move-out tips,
     * 24013001 the not-supported handling, 24013002 a message dialog; other codes show nothing
     * further. For 24013002 a transfer guide taken from the message gives a link dialog, otherwise
     * OK plus see-why.
     */
    public final void showCrossDeviceError(int resultCode, String message, String configKey) {
        cancelProgress();
        if (cardManageDialog != null) {
            cardManageDialog.dismissDialog();
        }
        LogC.info(LOG_TAG, "showDialogWithH5, resultCode is " + resultCode);
        if (resultCode == 24013008) {
            BusCardCommonUtil.showMoveOutTips(this, cardInfo.getIssuerId());
            return;
        }
        if (resultCode == 24013001) {
            BusCardCommonUtil.handleTransferNotSupport(this, cardInfo.getIssuerId());
            return;
        }
        if (resultCode != 24013002) {
            return;
        }
        String transferGuide = CrossDevicesTransferManager.getTransferGuide(message);
        if (TextUtils.isEmpty(transferGuide)) {
            HwDialogUtil.showTwoButtonDialog(this, message, getString(R.string.wb_ok), CardDetailActivity::onOkClick,
                    getString(R.string.hw_card_manage_see_why),
                    (dialog, which) -> onSeeWhyClick(configKey, dialog, which));
        } else {
            HwDialogUtil.showLinkDialog(this, message,
                    ResourceUtil.getString(com.huawei.wallet.transportationcard.R.string.transportation_how_to_transfer, ""),
                    transferGuide, this::onHowToTransferClick);
        }
    }

    /**
     * Move reports and continues in dealMoveCardClick. Copy reports, stores a CopyCard task and
     * requests a copy from deviceId to selectedDeviceId with wearable direction info built from
     * both devices. Any other type only logs.
     */
    public final void dealMoveOrCopyCard(Device device, int operationType) {
        LogC.infoLog(LOG_TAG, "not has stopService,dealMoveCardOrCopyCard begin,type=" + operationType, false);
        if (operationType == OPERATION_MOVE) {
            reportManageClick(device, "MoveCardClick");
            dealMoveCardClick(device);
        } else if (operationType == OPERATION_COPY) {
            reportManageClick(device, "CopyCardClick");
            LogC.infoLog(LOG_TAG, "dealCopyCardClick begin.", false);
            cardManageHandler.setTaskInfo("CopyCard", sourceDevice, device, cardInfo);
            String operDirection = CrossDeviceUtil.buildWearExtInfo(sourceDevice, device);
            new RequestUtil(cardManageHandler).copyCard(deviceId, selectedDeviceId, cardInfo, operDirection);
        } else {
            LogC.infoLog(LOG_TAG, "type is not right.", false);
        }
    }

    /**
     * 删卡结果处理
     *
     * @param isSuccess 是否删除成功
     */
    public final void showSyncResult(boolean isSuccess) {
        // Success shows a toast and closes; failure shows a toast and keeps the page open.
        if (cardManageDialog != null) {
            cardManageDialog.dismissDialog();
        }
        if (isSuccess) {
            showToast(R.string.pass_card_delete_success);
            finish();
        } else {
            showToast(R.string.pass_card_delete_failed);
        }
    }

    /**
     * Null-checked dialog dismissal followed by cancelling the progress.
     */
    public void dismissDialogAndProgress() {
        if (cardManageDialog != null) {
            cardManageDialog.dismissDialog();
        }
        cancelProgress();
    }

    /**
     * Names the wearable side: the source when it is a wearable, otherwise the target. Reported
     * through onCardOperationResult, which posts the message dialog.
     */
    public final void showDeviceOfflineDialog(Device sourceDevice, Device targetDevice) {
        cardManageDialog.dismissDialog();
        String deviceName = sourceDevice.isWearDevice() ? sourceDevice.getDeviceName() : targetDevice.getDeviceName();
        onCardOperationResult(getString(R.string.wallet_wear_device_offline, deviceName), false, false);
    }
}
