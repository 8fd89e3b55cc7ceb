/*
 * Runs a cross-device transport card transfer screen. It reads the operation type, the card info
 * JSON and the source and target device JSON from the launching intent, starts the transfer task
 * on a pool thread, and shows a progress fragment until the task reports back. onCreate calls
 * parseParams, initView, handleOperateType and showBindProgress in that order because each step
 * reads fields the one before it fills. The task posts codes to mHandler on the main thread, which
 * either sends a push message or calls jumpToResult; that opens the result screen with the
 * original extras and finishes this activity.
 */
package com.huawei.nfc.carrera.ui.bus.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.exception.CardManageResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardProgressFragment;
import com.huawei.nfc.carrera.ui.bus.util.TrafficCrossDevicesUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceRunnableApi;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class CrossDevicesTransferInActivity extends BusBaseActivity {
    /**
     * Created once by showBindProgress; its task type and device flags depend on isDownload and
     * targetDevice, so it must not be built before those are set.
     */
    public BindBusCardProgressFragment processFragment;

    public Context mContext;

    public String operateType;

    public String fromView;

    /**
     * Holds the raw JSON of the source Device from the intent, not a bare id; srcDeviceId is the
     * id taken from it.
     */
    public String fromDeviceId;

    /**
     * Holds the raw JSON of the target Device, which initView parses into targetDevice;
     * destDeviceId is the id taken from it.
     */
    public String toDeviceId;

    public Device targetDevice;

    /**
     * Raw card info JSON, kept so jumpToResult can pass it on unchanged, alongside the parsed
     * nfcCardsInfoEntity.
     */
    public String cardsInfoEntity;

    public NFCCardsInfoEntity nfcCardsInfoEntity;

    /**
     * Picks the progress fragment's task type: true gives type 1, false gives type 2 with the card
     * name shown.
     */
    public boolean isDownload = false;

    /**
     * Guards against adding the fragment twice, since a committed transaction is applied later and
     * isAdded() can still be false right after commit.
     */
    public boolean isFragmentAdded = false;

    public String srcDeviceId;

    public String destDeviceId;

    /**
     * Read from the "retry" extra and handed to DealTaskUtil.setRetry.
     */
    public boolean mRetry;

    /**
     * Name of the wear device taking part, from the source first or else the target; left null
     * when neither is a wear device.
     */
    public String mDeviceName;

    public static final String TAG = "CrossDevicesTransferInActivity";

    public static final String PROCESS_FRAGMENT_LABEL = "process_fragment";

    public static final int CROSS_DEVICE_ERROR = 27110001;

    /**
     * Passed to DealTaskUtil.setDealTimeout only when parseIsOperWear reports a wear operation for
     * the built operKey.
     */
    public static final int TRANSFER_TIMEOUT = 240000;

    // Receives the progress and result messages posted by the transfer task
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LogC.info(TAG, "CrossDevicesTransferInActivity handler handleMessage msg.what is "
                    + msg.what);
            // Code 60 means success, 62 and 64 map to fixed failure result codes, 61 is only
            // logged and 68 carries a RemoteTaskData for a push; any other code is treated as a
            // finished task whose obj is the result detail.
            switch (msg.what) {
                case 60:
                    onTransportationCardAdded();
                    break;
                case 62:
                    ProcDescDetail descDetail = new ProcDescDetail();
                    descDetail.setNewResultCode(24113004);
                    jumpToResult(descDetail, false);
                    break;
                case 64:
                    finishWithTransferError();
                    break;
                case 61:
                    LogC.info(TAG, "CrossDevicesTransferInActivity handler task start.");
                    break;
                case 68:
                    sendTrafficPushMsg(msg);
                    break;
                default:
                    onTransferComplete(msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.mContext = this;
        setContentView(R.layout.activity_cross_devices_transfer);
        // Without an operation type or card info nothing can be transferred, so the screen closes
        // before any task starts.
        if (!parseParams()) {
            LogC.e(TAG, "CrossDevicesTransferInActivity, initParams failed");
            finish();
            return;
        }
        initView();
        handleOperateType();
        showBindProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued task messages so a result arriving after destruction does not open the
            // result screen.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void finishWithTransferError() {
        ProcDescDetail procDescDetail = new ProcDescDetail();
        procDescDetail.setNewResultCode(CROSS_DEVICE_ERROR);
        jumpToResult(procDescDetail, false);
    }

    /**
     * Left empty so the back key cannot leave the screen mid-transfer; the screen closes only
     * through jumpToResult or a failed parseParams.
     */
    @Override
    public void onBackPressed() {
    }

    private boolean parseParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        operateType = intent.getStringExtra("OPERATE_TYPE");
        fromView = intent.getStringExtra("FROMVIEW");
        fromDeviceId = intent.getStringExtra("FROM_DEVICE_ID");
        toDeviceId = intent.getStringExtra("TARGET_DEVICE_ID");
        cardsInfoEntity = intent.getStringExtra("CARDS_INFO_ENTITY");
        mRetry = intent.getBooleanExtra("retry", false);
        // The device extras are not checked here; if they are missing or malformed, initView
        // leaves the matching Device fields null.
        if (StringUtil.isEmpty(operateType, true) || StringUtil.isEmpty(cardsInfoEntity, true)) {
            LogC.e(TAG, "initParams, illegal params");
            return false;
        }
        return true;
    }

    private void showBindProgress() {
        // Build and configure only once; later calls reuse the same fragment.
        if (processFragment == null) {
            processFragment = new BindBusCardProgressFragment();
            configureFragmentDeviceType();
            if (isDownload) {
                processFragment.setTaskType(1);
            } else {
                processFragment.setTaskType(2);
                if (nfcCardsInfoEntity != null) {
                    processFragment.setCardName(nfcCardsInfoEntity.getCardName());
                }
            }
        }
        if (!isFragmentAdded && !processFragment.isAdded()) {
            isFragmentAdded = true;
            getFragmentManager().beginTransaction().add(R.id.bind_container, processFragment,
                    PROCESS_FRAGMENT_LABEL).commit();
            processFragment.startProgress();
            LogC.info(TAG, "showBindBusCardProgress processFragment add");
        }
    }

    private void initView() {
        if (actionBar != null) {
            actionBar.hide();
        }
        setTransparentStatusBar();
        Gson gson = new Gson();
        Device fromDevice = null;
        try {
            // Parsing stops at the first bad string, so the entity may be set while the devices
            // stay null; the null checks below cover that.
            nfcCardsInfoEntity = gson.fromJson(cardsInfoEntity, NFCCardsInfoEntity.class);
            fromDevice = gson.fromJson(fromDeviceId, Device.class);
            targetDevice = gson.fromJson(toDeviceId, Device.class);
            LogC.e(TAG, "targetDevice type is:" +
                    targetDevice.getDeviceType());
        } catch (JsonSyntaxException exception) {
            LogC.info(TAG, "initView json syntax exception.");
        }
        if (fromDevice != null) {
            srcDeviceId = fromDevice.getDeviceId();
        }
        if (targetDevice != null) {
            destDeviceId = targetDevice.getDeviceId();
        }
        // The same operKey feeds both the timeout choice and the task, so the two agree on whether
        // a wear device is involved.
        final String operKey = CrossDeviceUtil.buildWearExtInfo(fromDevice, targetDevice);
        setWearDeviceName(fromDevice);
        final boolean needsLongTimeout = CrossBusCardUtil.parseIsOperWear(operKey);
        // The task starts here, before handleOperateType runs, but its results reach the activity
        // only through mHandler on the main thread.
        WalletRunnable walletRunnable = new WalletRunnable() {
            @Override
            public void run() {
                DealTaskUtil dealTaskUtil = new DealTaskUtil(mContext);
                dealTaskUtil.setRetry(mRetry);
                if (needsLongTimeout) {
                    dealTaskUtil.setDealTimeout(TRANSFER_TIMEOUT);
                }
                // The task runs on a pool thread that needs its own message loop
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                dealTaskUtil.preDealTaskWithWear(operateType,
                        srcDeviceId, destDeviceId,
                        nfcCardsInfoEntity, mHandler, operKey);
                // Keeps the pool thread serving its own message queue; this call returns only when
                // that looper quits.
                Looper.loop();
            }
        };
        ThreadPoolFactory.execute(10010,
                TAG, "initView", walletRunnable);
    }

    public final void setWearDeviceName(Device fromDevice) {
        // The source device wins if both are wear devices.
        if (fromDevice != null && fromDevice.isWearDevice()) {
            mDeviceName = fromDevice.getDeviceName();
        } else if (targetDevice != null && targetDevice.isWearDevice()) {
            mDeviceName = targetDevice.getDeviceName();
        }
    }

    public final void handleOperateType() {
        LogC.info(TAG, "CrossDevicesTransferInActivity handleOperateType, operType is "
                + operateType);
        // For a move, this phone's role is found by matching its device number or UDID against the
        // two ids. Example: if the UDID equals destDeviceId, isDownload becomes true and the
        // fragment gets task type 1. If neither id matches, isDownload keeps its default of false.
        if ("MoveCard".equals(operateType)) {
            String deviceNumber = PhoneDeviceUtil.getDeviceNumber(mContext);
            String udid = PhoneDeviceUtil.getUdid(mContext);
            if (TextUtils.isEmpty(deviceNumber) && TextUtils.isEmpty(udid)) {
                LogC.info(TAG, "handleOperateType currentDeviceId is null.");
            }
            if (TextUtils.equals(deviceNumber, srcDeviceId) || TextUtils.equals(udid, srcDeviceId)) {
                isDownload = false;
            } else if (TextUtils.equals(deviceNumber, destDeviceId) || TextUtils.equals(udid, destDeviceId)) {
                isDownload = true;
            }
        } else if ("DownloadCard".equals(operateType)) {
            isDownload = true;
        } else if ("UploadCard".equals(operateType)) {
            isDownload = false;
        } else {
            LogC.info(TAG, "handleOperateType operateType is exception.");
        }
    }

    public final void onTransportationCardAdded() {
        // Tells the card list that transport cards changed before the success screen opens.
        LogicApiFactory.createCardInfoManagerApi(mContext).notifyCardListChanged("transportationCard");
        jumpToResult(null, true);
    }

    public final void onTransferComplete(Object obj) {
        ProcDescDetail procDesc = null;
        try {
            // A null obj casts to null, and a wrong type is caught and logged; in both cases the
            // result screen opens with no detail and a failure flag.
            procDesc = (ProcDescDetail) obj;
        } catch (Exception exception) {
            LogC.info(TAG, "transferComplete class exception.");
        }
        if (procDesc != null) {
            LogC.info(TAG, "transferComplete result is: " + procDesc.getResult());
        }
        jumpToResult(procDesc, false);
    }

    public final void jumpToResult(ProcDescDetail result, boolean isSuccess) {
        LogC.info(TAG, "jump to CardManageResultActivity");
        // Sets the cross-device finish flag in preferences before leaving, whatever the result.
        NFCPreferences.getInstance(this).putBoolean("CROSS_DEVICE_FINISH",
                true);
        Intent intent = new Intent(this, CardManageResultActivity.class);
        ActivityUtil.setPackage(intent, this.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("OPERATE_TYPE", operateType);
        if (!TextUtils.isEmpty(fromView)) {
            bundle.putString("FROMVIEW", fromView);
        }
        // The original device and card JSON strings are forwarded unchanged, so the result screen
        // gets the same inputs this activity received.
        bundle.putString("FROM_DEVICE_ID", fromDeviceId);
        bundle.putString("TARGET_DEVICE_ID", toDeviceId);
        bundle.putString("CARDS_INFO_ENTITY", cardsInfoEntity);
        bundle.putBoolean("IS_SUCCESS", isSuccess);
        // May be null, for example on success or when the task's obj was not a ProcDescDetail.
        bundle.putParcelable("PROC_DESC_DETAIL", result);
        if (!TextUtils.isEmpty(mDeviceName)) {
            bundle.putString("wear_device_name", mDeviceName);
        }
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
    }

    public final void sendTrafficPushMsg(Message msg) {
        if (msg.obj instanceof RemoteTaskData) {
            RemoteTaskData remoteTaskData = (RemoteTaskData) msg.obj;
            // When the check says a server push is needed, this side sends nothing and only logs.
            if (TrafficCrossDevicesUtil.isTrafficMoveNeedServerPush(remoteTaskData)) {
                LogC.info(TAG, "sendTrafficPushMsg, isTrafficMoveNeedServerPush is true");
            } else {
                PushRemoteOperCardMsg pushMsg = buildPushMsg(remoteTaskData);
                // Sent off the main thread because handlePushRemoteOperCardMsg is run through the
                // pool.
                ThreadPoolFactory.execute(10010, TAG,
                        "sendTrafficPushMsg", new SendTrafficPushMsgRunnable(pushMsg));
            }
        } else {
            LogC.info(TAG, "sendTrafficPushMsg, msg.obj exception ");
        }
    }

    public class SendTrafficPushMsgRunnable implements Runnable {
        public PushRemoteOperCardMsg pushMsg;

        public SendTrafficPushMsgRunnable(PushRemoteOperCardMsg pushMsg) {
            this.pushMsg = pushMsg;
        }

        @Override
        public void run() {
            CrossDeviceRunnableApi crossDeviceRunnableApi = Router.getCrossDeviceRunnable(mContext);
            // The router may give no API; the push is then skipped and only logged.
            if (null == crossDeviceRunnableApi) {
                LogC.info(TAG, "SendTrafficPushMsgRunnable, " +
                        "crossDeviceRunnableApi is null.");
                return;
            }
            crossDeviceRunnableApi.handlePushRemoteOperCardMsg(mContext, this.pushMsg);
        }
    }

    public final PushRemoteOperCardMsg buildPushMsg(RemoteTaskData remoteTaskData) {
        PushRemoteOperCardMsg pushMsg = new PushRemoteOperCardMsg();
        pushMsg.setTaskId(remoteTaskData.getTaskId());
        pushMsg.setUserId(AccountManager.getInstance().getUserId(mContext));
        pushMsg.setOperDevId(remoteTaskData.getOperDevId());
        pushMsg.setDestDevId(remoteTaskData.getDestDevId());
        // Only fields marked with Gson's @Expose annotation are written into the card info JSON.
        pushMsg.setCardInfo(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJson(nfcCardsInfoEntity));
        pushMsg.setOperType(remoteTaskData.getOperType());
        // Each push built here starts in the INIT status.
        pushMsg.setStatus("INIT");
        pushMsg.setLastProcInfo(remoteTaskData.getLastProcInfo());
        return pushMsg;
    }

    public final void configureFragmentDeviceType() {
        if (targetDevice != null) {
            // A device reported as both bracelet and watch is shown as a bracelet; with no
            // targetDevice, the fragment's flags are left untouched.
            if (targetDevice.isBracelet()) {
                processFragment.setBracelet(true);
            } else if (targetDevice.isWatch()) {
                processFragment.setWatch(true);
            } else {
                processFragment.setBracelet(false);
                processFragment.setWatch(false);
            }
        }
    }
}
