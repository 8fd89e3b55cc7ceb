/*
 * Runs a card move or copy from one device to another, and the later delete of the card on the
 * source device. onCreate reads the devices, card and cloud procedure info from JSON intent
 * extras. If this device is the destination and procedure info is present, it writes the card
 * through CrossDeviceTaskQueue; otherwise it hands the task to DealTaskUtil on a pool thread.
 * Background work reports back only through messageHandler on the main looper, which drives
 * BindCardProgressFragment, builds ErrorInfo texts or finishes with a toast. The
 * "is_cross_device_task" preference is set in onCreate and cleared by the first handled message
 * other than 61; a shown success then leads to the shortcut page.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.CrossDeviceHianalyticsContant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.api.ShownBindSuccessEndListener;
import com.huawei.wallet.accesscard.logic.task.WhiteCardRemoteTask;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.base.crossdevice.CrossDeviceTaskQueue;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 负责处理跨设备任务的处理，例如移动/复制卡
 *
 */

public class DealCrossDeviceTaskActivity extends BaseWalletActivity implements ShownBindSuccessEndListener
{

    /**
     * Posted with a String obj; the handler cancels progress and shows that text as a failure with
     * code 0.
     */
    public static final int MSG_SHOW_TEXT = 9999;

    /**
     * Armed by openCardTask while the card write blocks, and removed once the write returns.
     */
    public static final int MSG_OPEN_CARD_TIMEOUT = 9998;

    public static final String TAG = "DealCrossDeviceTaskActivity";

    /**
     * 120 * 1000 = 120000 ms, so the timeout message fires two minutes after the write starts.
     */
    public static final int OPEN_CARD_TIMEOUT_MS = 120 * 1000;

    /**
     * Inserted into the "need new version" text for result code 1 in getProcFailedMessage.
     */
    public static final String MIN_SUPPORTED_VERSION = "9.0.21.300";

    public Gson gson;

    /**
     * Starts as "MoveCard" or "CopyCard" from the intent. deleteCardTask changes it to "DelCard"
     * so the handler takes its delete branches.
     */
    public String operType;

    /**
     * Optional: it stays null when the intent has no srcDevice extra, and most readers check for
     * null or fall back to "" through getDeviceName.
     */
    public Device srcDevice;

    /**
     * Required by parseIntentParams, so code that runs after a successful parse reads it without a
     * null check.
     */
    public Device destDevice;

    /**
     * Used as DealTaskUtil's local device when present; otherwise destDevice takes that role.
     */
    public Device curDevice;

    /**
     * Required by parseIntentParams. Its names feed every user-facing message, and its issuer id
     * and aid feed analytics and deletion.
     */
    public NFCCardsInfoEntity cardInfo;

    /**
     * Only when this is set and destDevice is the current device does onCreate write the card
     * locally. checkBeforeDealTask replaces it before it starts a new write.
     */
    public RemoteTaskProcInfo cloudProcInfo;

    // 是否允许返回，禁止返回主要PROC执行过程中
    public boolean backAllowed = false;

    // 是否开始开卡flag
    public boolean isOpenCardStarted = false;

    /**
     * Recreated on each startDealTask or remote deleteCardTask, so only the latest task's helper
     * is kept.
     */
    public DealTaskUtil dealTaskUtil;

    /**
     * Created in parseIntentParams, so showFaq and the FAQ listener depend on a successful parse.
     */
    public FaqStart.Builder faqBuilder;

    public FaqSdkListener faqListener;

    /**
     * Created lazily by initAnalyticsSceneInfo, so one scene covers all reports from this
     * activity.
     */
    public HianalyticsSceneInfo analyticsSceneInfo;

    /**
     * Receives every progress and failure callback. Each handler branch checks it for null before
     * use.
     */
    public BindCardProgressFragment progressFragment;

    /**
     * Menu parsed by menuInflater
     */
    public Menu optionsMenu;

    /**
     * Remembered so onPrepareOptionsMenu can apply the last requested visibility when the menu is
     * rebuilt.
     */
    public boolean faqVisible = false;

    /**
     * Bound to the main looper, so background tasks post results here and all UI updates run on
     * the main thread. Because onCreate also runs on that thread, no message is handled before
     * onCreate returns and progressFragment has been set.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper())
    {

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);

            // every message except 61 clears the cross-device task flag
            if (msg.what != 61)
            {
                LogC.i(TAG, "clean IS_CROSS_DEVICE_TASK tag", false);
                UserCenterPreferences.getInstance(DealCrossDeviceTaskActivity.this)
                        .putBoolean("is_cross_device_task", false);
            }

            switch (msg.what)
            {
                // Posted by openCardTask after a successful write. A delete ends the screen with a
                // success toast; a move or copy moves the fragment to its bind-start state.
                case 60:
                    String dealTaskText = "dealTaskSuccess start DealCrossDeviceTaskActivity for operType = " + operType;
                    LogC.i(TAG, dealTaskText);
                    CrossDeviceUtil.writeLog(dealTaskText);
                    cancelProgress();
                    if ("DelCard".equals(operType))
                    {
                        showDeleteResultAndFinish(true);
                    }
                    else
                    {
                        if (progressFragment != null)
                        {
                            progressFragment.onBindStart();
                        }
                    }
                    break;
                case 61:
                    // A delete has no bind progress to start, so this branch returns before
                    // touching the fragment.
                    if (operType != null && operType.equals("DelCard"))
                    {
                        return;
                    }
                    if (progressFragment != null)
                    {
                        progressFragment.startProgress();
                    }
                    break;
                case 57:
                case 59:
                    LogC.i(TAG, "task failed");
                    cancelProgress();
                    // True means a recheck and a new card write have been scheduled, so back stays
                    // disabled while that flow runs. Otherwise the failure is shown and back is
                    // allowed.
                    if (checkAndDealAccessCardFail(msg.obj))
                    {
                        backAllowed = false;
                    }
                    else
                    {
                        if ("DelCard".equals(operType))
                        {
                            showDeleteResultAndFinish(false);
                        }
                        else if (msg.obj instanceof ProcDescDetail)
                        {
                            showProcDescFailure((ProcDescDetail) (msg.obj));
                        }
                        else
                        {
                            showCommonFailure();
                        }

                        backAllowed = true;
                    }
                    break;
                case 58:
                    LogC.i(TAG, "task time out");
                    cancelProgress();
                    // The code passed to the fragment is 100 by default and -1 when the source is
                    // this device. Example: moving from this phone to a watch shows the
                    // connect-failed text with code -1.
                    int retryResult = 100;
                    if (srcDevice != null && srcDevice.isCurrentDevice())
                    {
                        retryResult = -1;
                    }
                    showErrorInfo(retryResult, getConnectFailedMessage());
                    break;
                case 64:
                    LogC.i(TAG, "task net work interrupt");
                    // The format arguments are destination name, card name, destination name,
                    // matching the placeholders in wb_no_result_received.
                    showErrorInfo(0, String
                            .format(Locale.ENGLISH, getString(R.string.wb_no_result_received), getDeviceName(destDevice),
                                    getCardName(cardInfo), getDeviceName(destDevice)));
                    break;
                case MSG_SHOW_TEXT:
                    cancelProgress();
                    if (msg.obj instanceof String)
                    {
                        showErrorInfo(0, (String) msg.obj);
                    }
                    break;
                case 62:
                case 63:
                    LogC.i(TAG, "deal task card or device exist task", false);
                    // runCardExistTask builds the tip on a pool thread, which then posts
                    // MSG_SHOW_TEXT back here so the text is shown on the main thread.
                    runCardExistTask(msg.obj);
                    break;
                case 66:
                    LogC.i(TAG, "task is running");
                    showRunningTaskResult(msg);
                    break;
                case MSG_OPEN_CARD_TIMEOUT:
                    LogC.i(TAG, "open card timeout");
                    // Code -1 keeps the generic "about fail" message in createCommonErrorInfo,
                    // with no network-error text.
                    ErrorInfo errorInfo = createCommonErrorInfo(-1);
                    if (progressFragment != null)
                    {
                        progressFragment.onBindFailed(-1, errorInfo);
                    }
                    break;
                default:
                    LogC.i(TAG, "handle message not within expected range");
                    break;
            }

        }
    };

    /**
     * Uses the communication name when it is non-empty and falls back to the terminal value. A
     * null device gives "", so optional devices are safe to pass into format strings.
     */
    public final String getDeviceName(Device device)
    {
        if (device == null)
        {
            return "";
        }
        return TextUtils.isEmpty(device.getTermiCommuName()) ? device.getTerminal() : device.getTermiCommuName();
    }

    /**
     * Runs openCardTask on the shared CrossDeviceTaskQueue rather than the pool, so the blocking
     * write does not run on the UI thread.
     */
    private void doOpenCard()
    {
        Runnable openCardTask = () -> openCardTask();
        CrossDeviceTaskQueue.getInstance().postTask(true, -1l, openCardTask);
    }

    /**
     * Returns false when a required extra is missing, when the operation is neither "MoveCard" nor
     * "CopyCard", or when JSON parsing fails; onCreate then finishes the activity. The FAQ builder
     * and listener are created only when parsing succeeds.
     */
    private boolean parseIntentParams()
    {
        SafeIntent intent = new SafeIntent(getIntent());
        operType = intent.getStringExtra("operType");
        String srcDeviceStr = intent.getStringExtra("srcDevice");
        String destDeviceStr = intent.getStringExtra("destDevice");
        String curDeviceStr = intent.getStringExtra("curDevice");
        String cardInfoStr = intent.getStringExtra("cardInfo");
        String cloudProcInfoStr = intent.getStringExtra("cloudProcInfo");

        // Only the operation, destination and card are required. Source, current device and
        // procedure info are optional.
        if (TextUtils.isEmpty(operType) || TextUtils.isEmpty(destDeviceStr) || TextUtils.isEmpty(cardInfoStr))
        {
            LogC.e(TAG, "some data may be null");
            return false;
        }
        if (!"MoveCard".equals(operType) && !"CopyCard".equals(operType))
        {
            LogC.e(TAG, "oper data may be null");
            return false;
        }
        try
        {
            cardInfo = gson.fromJson(cardInfoStr, NFCCardsInfoEntity.class);
            if (srcDeviceStr != null)
            {
                srcDevice = gson.fromJson(srcDeviceStr, Device.class);
            }
            destDevice = gson.fromJson(destDeviceStr, Device.class);
            // The null check covers JSON that parses to nothing, which would otherwise lead to
            // null dereferences later in the flow.
            if (cardInfo == null || destDevice == null)
            {
                LogC.e(TAG, "data may be null");
                return false;
            }
            if (!TextUtils.isEmpty(curDeviceStr))
            {
                curDevice = gson.fromJson(curDeviceStr, Device.class);
            }
            if (!TextUtils.isEmpty(cloudProcInfoStr))
            {
                cloudProcInfo = gson.fromJson(cloudProcInfoStr, RemoteTaskProcInfo.class);
            }
        }
        catch (JsonSyntaxException e)
        {
            LogC.e(TAG, "getCardExistTask JsonSyntaxException");
            return false;
        }
        faqListener = new FaqSdkListener(DealCrossDeviceTaskActivity.this);
        faqBuilder = new FaqStart.Builder(mContext);
        faqBuilder.setTypeCode("SF-10044870-8");

        return true;
    }

    private void showFaq()
    {
        // Uses the builder and listener from parseIntentParams; the listener calls back into
        // FaqSdkListener.onSdkInit.
        FAQUtil.toFaq(this, faqBuilder, faqListener, Boolean.FALSE);
    }

    /**
     * Wraps a code and text into an ErrorInfo with empty solution and detail and button state -1,
     * then hands it to the fragment as a bind failure.
     */
    public final void showErrorInfo(int errorCode, String errorMessage)
    {
        ErrorInfo errorInfo = buildErrorInfo(String.valueOf(errorCode), errorMessage, "", "", -1);
        if (progressFragment != null)
        {
            progressFragment.onBindFailed(errorCode, errorInfo);
        }
    }

    /**
     * A null detail falls back to the generic failure. Otherwise the detail's result code becomes
     * both the ErrorInfo code and the code passed to onBindFailed.
     */
    public final void showProcDescFailure(ProcDescDetail targetDesc)
    {
        if (targetDesc == null)
        {
            showCommonFailure();
            return;
        }

        ErrorInfo errorInfo = buildProcFailedErrorInfo(targetDesc);
        LogC.d(TAG, "result code is " + targetDesc.getResult() + "status is" + targetDesc.getOperStatus());

        if (progressFragment != null)
        {
            progressFragment.onBindFailed(targetDesc.getResult(), errorInfo);
        }
    }

    /**
     * Ignores messages whose obj is not RemoteTaskData. The text describes the running task's own
     * operation, which may differ from this activity's.
     */
    public final void showRunningTaskResult(Message msg)
    {
        if (!(msg.obj instanceof RemoteTaskData))
        {
            return;
        }

        RemoteTaskData msgParam = (RemoteTaskData) msg.obj;
        ErrorInfo errorInfo =
                buildTaskRunningErrorInfo(msgParam.getOperType());

        if (progressFragment != null)
        {
            progressFragment.onBindFailed(-1, errorInfo);
        }
    }

    /**
     * Computes the wear extension info on the calling thread, then runs DealTaskUtil on a pool
     * thread. DealTaskUtil reports progress and results through messageHandler.
     */
    public final void startDealTask()
    {
        String info = CrossDeviceUtil.buildWearExtInfo(srcDevice, destDevice);
        ThreadPoolFactory.executeByType(10010, TAG, "startDealTask",
                new WalletRunnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            dealTaskUtil = new DealTaskUtil(DealCrossDeviceTaskActivity.this);

                            if (curDevice != null)
                            {
                                dealTaskUtil.setLocalDevice(curDevice);
                            }
                            else
                            {
                                dealTaskUtil.setLocalDevice(destDevice);
                            }

                            // With no source device, null is passed as the source id and the
                            // destination id alone identifies the task.
                            String src = srcDevice == null ? null : srcDevice.getDeviceId();

                            dealTaskUtil
                                    .dealTaskWithWear(operType, src, destDevice.getDeviceId(), cardInfo, messageHandler,
                                            info);
                        }
                        catch (NoSuchMethodError e)
                        {
                            LogC.w(TAG, "NoSuchMethodError happened in DealTaskUtil", false);
                        }
                    }
                });
    }

    /**
     * retry deal task
     */
    public void retryDealTask()
    {
        // Starts a fresh DealTaskUtil with the same devices and card; no state from the earlier
        // attempt is reset here.
        startDealTask();
    }

    /**
     * 绑卡成功展示结束后跳转到快捷方式设置页面
     */
    @Override
    public void onShownBindSuccessEnd()
    {
        // The result is set before finish so the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        // jump to shortcut
        Intent intent = new Intent(this, AccessCardSetShortcutActivity.class);
        // The flag values match those given to the progress fragment in onCreate: 10 for a move, 9
        // for a copy.
        intent.putExtra("moveToWearDevice", destDevice.isWearDevice());
        if ("MoveCard".equals(operType))
        {
            intent.putExtra("fromFlag", 10);
            // The auto-delete tip is added only when this device wrote the card itself (set in
            // onCreate), because openCardTask then creates the source-side delete task.
            if (isOpenCardStarted)
            {
                intent.putExtra("showTimeoutTips", getAutoDeleteAfterMoveText());
            }
        }
        else
        {
            intent.putExtra("fromFlag", 9);
        }
        // The community report runs before leaving so it still sees this activity's cardInfo and
        // operType.
        reportAccessCardCommunityData();
        startActivity(intent);
        finish();
    }

    /**
     * Handles one retry case: a copy whose ProcDescDetail result is 16 and whose destination
     * matches this device's eSE. Returns true after scheduling checkBeforeDealTask on a pool
     * thread; any other case returns false and the caller shows the failure.
     */
    public final boolean checkAndDealAccessCardFail(Object obj)
    {
        LogC.i(TAG, "checkAndDealAccessCardFail enter");

        // 不是复制直接返回
        if (!TextUtils.equals(operType, "CopyCard"))
        {
            LogC.i(TAG, "checkAndDealAccessCardFail not copy");
            return false;
        }

        // 不是ProcDescDetail
        if (!(obj instanceof ProcDescDetail))
        {
            LogC.i(TAG, "checkAndDealAccessCardFail not ProcDescDetail");
            return false;
        }

        // 不是INCOMPLETE_M1值直接返回
        ProcDescDetail procDescDetail = (ProcDescDetail) obj;
        if (procDescDetail.getResult() != 16)
        {
            LogC.i(TAG, "checkAndDealAccessCardFail not INCOMPLETE_M1");
            return false;
        }

        // 不是当前设备
        String cupSuKey = ESEInfoManager.getInstance(mContext).getAppVersion();
        // The value from ESEInfoManager.getAppVersion must equal the destination's cplc1 value;
        // otherwise the retry is skipped.
        if (null == destDevice || !TextUtils.equals(cupSuKey, destDevice.getCplc1()))
        {
            LogC.i(TAG, "checkAndDealAccessCardFail not CurrentDevice");
            return false;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "checkAndDealAccessCardFail",
                () -> checkBeforeDealTask());

        return true;
    }

    /**
     * Starts from the generic failure text. Codes -1, -2 and 1 keep it, -4 adds a server-overload
     * detail, and every other code, including 0 from showCommonFailure, is replaced by the
     * network-error message, detail and solution. That replacement also overwrites any
     * write-failed solution set just before.
     */
    public final ErrorInfo createCommonErrorInfo(int errorCode)
    {
        LogC.i(TAG, "createCommonErrorInfo: start " + errorCode);
        String errorMessage = getString(R.string.error_info_about_fail);
        String errorDetail = "";
        String errorSolution = "";
        int buttonState = -1;

        // If the issuer id passes either of the two write-failed issuer checks, the write-failed
        // description becomes the solution. The button state becomes 0 when the destination is
        // this device and stays -1 otherwise.
        if ((cardInfo != null && AccessCardUtils.isAccessCardIssuer(cardInfo.getIssuerId())) || AccessCardUtil
                .isWriteFailedTipIssuer(cardInfo.getIssuerId()))
        {
            errorSolution = getString(R.string.ac_write_failed_desc);
            buttonState = destDevice.isCurrentDevice() ? 0 : -1;
        }

        switch (errorCode)
        {
            case -1:
            case -2:
                break;
            case -4:
                errorDetail = getString(R.string.error_server_overload);
                break;
            case 1:
                break;
            default:
                errorMessage = getString(R.string.error_network_error);
                errorDetail = getString(R.string.error_network_error_detail);
                errorSolution = getString(R.string.error_network_error_solution);
                break;
        }
        LogC.i("AnalogAccessCardFragment", "createCommonErrorInfo: end " + errorDetail);

        return buildErrorInfo(String.valueOf(errorCode), errorMessage, errorSolution, errorDetail, buttonState);
    }

    /**
     * Title and message both take errorMessage, so the fragment shows the same text in either
     * place.
     */
    public final ErrorInfo buildErrorInfo(String errorCode, String errorMessage, String errorSolution, String errorDetail,
            int buttonState)
    {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorCode(errorCode);
        errorInfo.setErrorSolution(errorSolution);
        errorInfo.setErrorMessage(errorMessage);
        errorInfo.setErrorTitle(errorMessage);
        errorInfo.setErrorDetail(errorDetail);
        errorInfo.setButtonState(buttonState);
        return errorInfo;
    }

    public final void showCommonFailure()
    {
        // Code 0 falls into createCommonErrorInfo's default branch, so the generic failure shows
        // the network-error texts.
        ErrorInfo errorInfo = createCommonErrorInfo(0);
        if (progressFragment != null)
        {
            progressFragment.onBindFailed(0, errorInfo);
        }
    }

    /**
     * Creates the scene only once, named from operType, e.g. "Cross_device_report_MoveCard". Later
     * calls reuse it, so later report calls use the same scene.
     */
    public final void initAnalyticsSceneInfo()
    {
        if (analyticsSceneInfo == null)
        {
            analyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Cross_device_report_" + operType,
                    cardInfo.getIssuerId(), 10);
            WhiteCardHianalyticsUtil.startScene(analyticsSceneInfo);
            analyticsSceneInfo.setTargetAid(cardInfo.getAid());
        }
    }

    /**
     * An empty or "Pretreatment" operation gives an empty message. Delete and copy have their own
     * texts, and any other value gets the moving text. The code is always "62", with null solution
     * and detail.
     */
    public final ErrorInfo buildTaskRunningErrorInfo(String oper)
    {
        String msg = "";
        if (TextUtils.isEmpty(oper) || "Pretreatment".equals(oper))
        {
            msg = "";
        }
        else if ("DelCard".equals(oper))
        {
            msg = getString(R.string.wb_card_manage_is_deleting);
        }
        else if ("CopyCard".equals(oper))
        {
            msg = getString(R.string.wb_card_manage_is_copying);
        }
        else
        {
            msg = getString(R.string.wb_card_manage_is_moving);
        }

        ErrorInfo errorInfo =
                buildErrorInfo(String.valueOf(62), msg, null, null,
                        -1);
        return errorInfo;
    }

    /** Whether the failure advice has been shown for the current move. */
    public boolean crossDeviceFailAdviceShown = false;

    public void setCrossDeviceFailAdviceShown(boolean isShown)
    {
        this.crossDeviceFailAdviceShown = isShown;
    }

    /**
     * Shows the cleaning progress first; deleteCardTask then runs on a pool thread.
     */
    public void deleteCard()
    {
        showProgress(getString(R.string.wb_card_cleaning));
        Runnable deleteTask = () -> deleteCardTask();
        ThreadPoolFactory.executeByType(10010, TAG, "deleteCard", deleteTask);
    }

    /**
     * Picks a text by operation, then by whether the source is this device. Wearable devices
     * override it: a wearable destination replaces the text, and a wearable source replaces it
     * again, so the last check wins. Example: moving from a watch to a band gives the source-wear
     * retry text.
     */
    public final String getConnectFailedMessage()
    {
        String connectFailedMessage;
        if ("DelCard".equals(operType))
        {
            connectFailedMessage = getString(R.string.wb_card_manage_connect_failed, getDeviceName(srcDevice),
                    getCardName(cardInfo), getDeviceName(srcDevice), getDeviceName(destDevice));
        }
        else if ("MoveCard".equals(operType))
        {
            if (srcDevice != null && srcDevice.isCurrentDevice())
            {
                connectFailedMessage = getString(R.string.wb_auto_move_new2, getDeviceName(destDevice),
                        getCardName(cardInfo));
            }
            else
            {
                connectFailedMessage = getString(R.string.wb_card_manage_move_connect_failed_and_retry,
                        getCardName(cardInfo), getDeviceName(srcDevice), getDeviceName(destDevice),
                        getDeviceName(srcDevice), getDeviceName(destDevice));
            }
        }
        else
        {
            if (srcDevice != null && srcDevice.isCurrentDevice())
            {
                connectFailedMessage = getString(R.string.wb_auto_copy_new2, getDeviceName(destDevice),
                        getCardName(cardInfo));
            }
            else
            {
                connectFailedMessage = getString(R.string.wb_card_manage_copy_connect_failed_and_retry,
                        getCardName(cardInfo), getDeviceName(srcDevice), getDeviceName(destDevice),
                        getDeviceName(srcDevice), getDeviceName(destDevice));
            }
        }

        if (destDevice.isWearDevice())
        {
            LogC.i(TAG, "Unable to connect to device. Check the Bluetooth connection.");
            connectFailedMessage = getString(R.string.wallet_wear_device_offline, getDeviceName(destDevice));
        }

        if (srcDevice != null && srcDevice.isWearDevice())
        {
            LogC.i(TAG, "Unable to connect to device. Check the Bluetooth connection.");
            connectFailedMessage = getString(R.string.access_card_binding_long_tip_wear_retry,
                    getDeviceName(srcDevice), getDeviceName(destDevice));
        }

        return connectFailedMessage;
    }

    /**
     * Prefers the card name and falls back to the communication name; a null card gives "".
     */
    public final String getCardName(NFCCardsInfoEntity cardInfo)
    {
        if (cardInfo == null)
        {
            return "";
        }

        return TextUtils.isEmpty(cardInfo.getCardName()) ? cardInfo.getCommuName() : cardInfo.getCardName();
    }

    public final String getCardExistDesc()
    {
        String deviceName = getDeviceName(destDevice);
        return getString(R.string.wb_card_manage_card_exsit_new, deviceName);
    }

    /**
     * Builds the tip off the main thread; showTaskRunningTip posts its result back through
     * messageHandler.
     */
    public final void runCardExistTask(Object object)
    {
        Runnable cardExistTask = () -> showTaskRunningTip(object);
        ThreadPoolFactory.executeByType(10010, TAG, "getCardExistTask",
                cardExistTask);
    }

    /**
     * Starts from this activity's destination and card names. If the conflicting task's device and
     * card can be resolved, their names are used instead, so the tip names what is actually busy.
     * A JSON error keeps the default card name.
     */
    public final void showTaskRunningTip(Object object)
    {
        String deviceName = getDeviceName(destDevice);
        String cardName = getCardName(cardInfo);
        if (object instanceof RemoteTaskData)
        {
            RemoteTaskData taskData = (RemoteTaskData) object;
            Device runningDevice = CrossDeviceUtil.getDeviceById(this, taskData.getDestDevId());
            if (runningDevice != null)
            {
                deviceName = runningDevice.getDeviceName();
            }
            try
            {
                NFCCardsInfoEntity runningCard = gson.fromJson(taskData.getCardInfo(), NFCCardsInfoEntity.class);
                if (runningCard != null)
                {
                    cardName = runningCard.getCardName();
                }
            }
            catch (JsonSyntaxException e)
            {
                LogC.e(TAG, "getCardExistTask JsonSyntaxException");
            }
        }
        String tip;
        if ("DelCard".equals(operType))
        {
            tip = getString(R.string.wb_card_manage_task_running_when_delete, deviceName, cardName);
        }
        else if ("CopyCard".equals(operType))
        {
            tip = getString(R.string.wb_card_manage_task_running_when_copy, deviceName, cardName);
        }
        else
        {
            tip = getString(R.string.wb_card_manage_task_running_when_move, deviceName, cardName);
        }
        Message tipMessage = Message.obtain();
        tipMessage.what = MSG_SHOW_TEXT;
        tipMessage.obj = tip;
        messageHandler.sendMessage(tipMessage);
    }

    /**
     * Maps known result codes to a message and solution. The button state stays -1 except in the
     * write-failed case, where an access-card or write-failed-tip issuer replaces the solution
     * with the write-failed text and sets 0. Unmapped codes use getProcFailedMessage with an empty
     * solution.
     */
    public final ErrorInfo buildProcFailedErrorInfo(ProcDescDetail targetDesc)
    {
        String msg = "";
        String solution = "";
        String errorCode = "";
        int stat = -1;

        errorCode = String.valueOf(targetDesc.getResult());
        int code = targetDesc.getResult();
        LogC.i(TAG, "pre deal failed is error ,errorCode is " + code);
        switch (code)
        {
            case 4:
                msg = getString(R.string.wb_card_manage_write_card_failed);
                // For a remote destination the solution asks the user to pair with that device by
                // name; for this device a general solution is used.
                solution = destDevice.isCurrentDevice() ? getString(R.string.error_info_about_solution_new)
                        : getString(R.string.wb_card_manage_one_pair, getDeviceName(destDevice));
                if (destDevice.isCurrentDevice() && cardInfo != null && (AccessCardUtils
                        .isAccessCardIssuer(cardInfo.getIssuerId())) || AccessCardUtil
                        .isWriteFailedTipIssuer(cardInfo.getIssuerId()))
                {
                    solution = getString(R.string.ac_write_failed_desc);
                    stat = 0;
                }
                break;
            case 7:
                msg = getString(R.string.wb_suspend_space_occupy, getDeviceName(destDevice),
                        getDeviceName(destDevice));
                break;
            case 10:
            // Codes 10 and 16 share the incomplete-data text and the advice to open the card
            // again.
            case 16:
                msg = getString(R.string.wb_card_manage_data_incomplete);
                solution = getString(R.string.ac_reopen_card);
                break;
            case 20:
                msg = getString(R.string.wb_card_manage_init_reason);
                solution = getString(R.string.wb_card_manage_init_suggest);
                break;
            case 23:
                msg = getString(R.string.wb_card_manage_card_not_exist);
                solution = getString(R.string.wb_card_manage_clear_data);
                break;
            default:
                msg = getProcFailedMessage(targetDesc);
                break;
        }
        return buildErrorInfo(errorCode, msg, solution, "", stat);
    }

    /**
     * Builds the description by joining operType, the description mapped to eventId, the result
     * code and the ProcDescDetail error description. It then sends a second report with the result
     * description through NfcHianalyticsUtil. Requires cardInfo to be set.
     */
    public final void reportOpenCardHianalytics(int eventId, int resultCode, String stage, String target)
    {
        initAnalyticsSceneInfo();

        WhiteCardHianalyticsUtil
                .reportSceneResult(analyticsSceneInfo, stage, resultCode, String.valueOf(resultCode),
                        operType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions()
                                .get(String.valueOf(eventId)) + resultCode + new ProcDescDetail(resultCode)
                                .getErrorDesc(), target);
        NfcHianalyticsUtil.reportCrossDeviceResult(this, cardInfo.getIssuerId(), operType, resultCode,
                new ProcDescDetail(resultCode).getResultDesc(), operType);
    }

    /**
     * Used as the fallback of buildProcFailedErrorInfo. Most texts name the destination device and
     * the card, and unknown codes get a generic text naming the destination.
     */
    public final String getProcFailedMessage(ProcDescDetail targetDesc)
    {
        String msg = null;
        switch (targetDesc.getResult())
        {
            case 3:
                msg = getCardExistDesc();
                break;
            case 6:
                msg = getString(R.string.wb_card_manage_not_open_nfc, getDeviceName(destDevice), getCardName(cardInfo));
                break;
            case 8:
                msg = getString(R.string.wb_card_manage_not_support, getDeviceName(destDevice), getCardName(cardInfo));
                break;
            case 12:
                msg = getString(R.string.wb_card_manage_delete_by_other, getCardName(cardInfo));
                break;
            case 2:
                msg = getString(R.string.wb_card_manage_space_not_enogh, getDeviceName(destDevice),
                        getCardName(cardInfo));
                break;
            case 1:
                msg = getString(R.string.wb_card_manage_need_new_version, getDeviceName(destDevice),
                        MIN_SUPPORTED_VERSION);
                break;
            case 21:
                // The operation status chooses which device the storage-permission text names.
                msg = getNoStoragePermissionText(targetDesc.getOperStatus());
                break;
            case 24:
                msg = getString(R.string.ac_checkaccess_m4_uptolimit);
                break;
            default:
                msg = getString(R.string.wb_card_manage_work_fair_common_tip, getDeviceName(destDevice));
                break;
        }
        return msg;
    }

    /**
     * 根据失败阶段生成对应设备的存储权限提示
     *
     * @param operStatus 失败阶段
     * @return 提示文本
     */
    public final String getNoStoragePermissionText(String operStatus)
    {
        // Defaults to the source device, so only failures marked as destination-side name the
        // destination. openCardTask and checkBeforeDealTask always set that status.
        Device device = srcDevice;
        if ("DEST_DEV_PROC_FAILED".equals(operStatus))
        {
            device = destDevice;
        }
        String deviceName = getDeviceName(device);
        return getString(R.string.wb_no_storage_permission_new, deviceName);
    }

    public final String getAutoDeleteAfterMoveText()
    {
        String sourceDeviceName = getDeviceName(srcDevice);
        String targetDeviceName = getDeviceName(destDevice);
        // The argument order is card, target, source, card, matching the placeholders of
        // wb_auto_delete_after_move_new.
        return getString(R.string.wb_auto_delete_after_move_new, getCardName(cardInfo), targetDeviceName,
                sourceDeviceName, getCardName(cardInfo));
    }

    /**
     * Runs on a pool thread and requires srcDevice. If the card is on this device it is deleted
     * directly and the result is posted to the UI thread. Otherwise operType becomes "DelCard", so
     * the handler's delete branches and texts apply to the remote task's messages.
     */
    public final void deleteCardTask()
    {
        if (srcDevice.isCurrentDevice())
        {
            WhiteCardRemoteTask cardTask = new WhiteCardRemoteTask(this, null);
            boolean result = cardTask
                    .deleteCardForIssuer(cardInfo.getIssuerId(), cardInfo.getAid(), cardInfo.getPassId());
            runOnUiThread(() -> finishAfterRemoteDelete(result));
        }
        else
        {
            dealTaskUtil = new DealTaskUtil(this);
            operType = "DelCard";
            dealTaskUtil.dealTask(operType, null, srcDevice.getDeviceId(), cardInfo, messageHandler);
        }
    }

    public final void finishAfterRemoteDelete(boolean result)
    {
        cancelProgress();
        showDeleteResultAndFinish(result);
    }

    /**
     * Runs on the task queue and blocks in startWriteCard. It first posts 61 to start the progress
     * display and arms the timeout message, then removes the timeout once the write returns. If
     * the write takes longer than 120 s, the fragment has already received the timeout failure.
     */
    public final void openCardTask()
    {
        initAnalyticsSceneInfo();
        messageHandler.sendEmptyMessage(61);
        messageHandler.sendEmptyMessageDelayed(MSG_OPEN_CARD_TIMEOUT, OPEN_CARD_TIMEOUT_MS);
        int result = CrossDeviceUtil.startWriteCard(this, cloudProcInfo, cardInfo);
        LogC.i(TAG, "doOpenCard result " + result);
        messageHandler.removeMessages(MSG_OPEN_CARD_TIMEOUT);
        if (result == 0)
        {
            // A successful move writes the card here and then queues deletion of the card on the
            // source device; a copy leaves the source untouched.
            if ("MoveCard".equals(operType) && srcDevice != null)
            {
                CrossDeviceUtil.createDeleteTask(this, srcDevice.getDeviceId(), gson.toJson(cardInfo),
                        gson.toJson(cloudProcInfo));
            }
            messageHandler.sendEmptyMessage(60);
            reportOpenCardHianalytics(8199, result, "0", "0");
        }
        else
        {
            // A failed write is shaped as a destination-side ProcDescDetail, so the handler's
            // failure path picks the storage-permission device and other texts as for a remote
            // failure.
            ProcDescDetail procDescDetail = new ProcDescDetail();
            procDescDetail.setCurrentDevice(destDevice.getDeviceId());
            procDescDetail.setResult(result);
            procDescDetail.setOperStatus("DEST_DEV_PROC_FAILED");
            Message failMessage = Message.obtain();
            failMessage.what = 59;
            failMessage.obj = procDescDetail;
            messageHandler.sendMessage(failMessage);
            reportOpenCardHianalytics(8101, result, "-1", "001");
        }
    }

    /**
     * Runs on a pool thread after checkAndDealAccessCardFail. A non-zero pre-check result is
     * posted as a destination failure with that code. On success it fetches fresh procedure info,
     * marks it as a move download when the operation is a move, keeps the progress view running
     * and starts a new card write.
     */
    public final void checkBeforeDealTask()
    {
        int checkBeforeDealTaskResult = CrossDeviceUtil.beforeDealTask(mContext, cardInfo, false);
        CrossDeviceUtil.writeLog("checkAndDealAccessCardFail beforeDealTask " + checkBeforeDealTaskResult);
        // verify failed
        if (0 != checkBeforeDealTaskResult)
        {
            ProcDescDetail procDescDetail = new ProcDescDetail();
            procDescDetail.setCurrentDevice(destDevice.getDeviceId());
            procDescDetail.setResult(checkBeforeDealTaskResult);
            procDescDetail.setOperStatus("DEST_DEV_PROC_FAILED");
            Message failMessage = Message.obtain();
            failMessage.what = 59;
            failMessage.obj = procDescDetail;
            messageHandler.sendMessage(failMessage);

            LogC.i(TAG, "checkAndDealAccessCardFail not beforeDealTaskResult = " + checkBeforeDealTaskResult);
            return;
        }

        cloudProcInfo = CrossDeviceUtil.getCloudProcInfo(mContext, cardInfo, srcDevice);
        cloudProcInfo.setDownloadForMove("MoveCard".equals(operType));

        // start open card
        progressFragment.setKeepProgress(true);
        LogC.d(TAG, "checkAndDealAccessCardFail doOpenCard");
        doOpenCard();
    }

    /**
     * Only AI passes are reported. Pass type and product id come from the TA card record when one
     * exists for the aid, else from cardInfo. The scene value is 4 for a move and 5 otherwise.
     */
    public final void reportAccessCardCommunityData()
    {
        LogC.i(TAG, "reportAccessCardCommunityData report start", false);
        if (!cardInfo.isAIPass())
        {
            LogC.i(TAG, "reportAccessCardCommunityData card is not AccessCard", false);
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(mContext).getCardInfoByAid(cardInfo.getAid());
        int copyScene = 5;
        if (taCardInfo == null)
        {
            AccessCardUtils.reportAccessCardAddress(mContext, cardInfo.getPassType(), cardInfo.getProductId(),
                    "MoveCard".equals(operType) ? 4 : copyScene);
        }
        else
        {
            AccessCardUtils.reportAccessCardAddress(mContext, taCardInfo.getPassType(), taCardInfo.getProductId(),
                    "MoveCard".equals(operType) ? 4 : copyScene);
        }
    }

    /**
     * Shows a success or failure toast and finishes, without setting a result.
     */
    public final void showDeleteResultAndFinish(boolean isSuccess)
    {
        String deleteSuccess =
                isSuccess ? getString(R.string.access_detail_delete_success_global) : getString(
                        R.string.access_detail_delete_fail_global);
        ToastManager.showToastText(this, deleteSuccess);
        finish();
    }

    /**
     * Whether the card being processed is a Mifare blank card
     *
     * @return false when the card info is missing
     */
    public boolean isMifareBlankCard()
    {
        if (cardInfo == null)
        {
            LogC.i(TAG, "cardInfo is null.");
            return false;
        }
        return cardInfo.isMifareBlankCard();
    }

    @Override
    public void onBackPressed()
    {
        // Back is ignored until a failure path sets backAllowed, so the user cannot leave while a
        // task is running.
        if (backAllowed)
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_cross_device_task);
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // Parsing must succeed before any task starts; on failure the activity finishes without
        // touching the preference flag or the fragment.
        if (!parseIntentParams())
        {
            LogC.e(TAG, "init params failed");
            finish();
            return;
        }
        // Writing locally needs this device to be the destination and procedure info from the
        // cloud. Every other case sends the task through DealTaskUtil.
        if (destDevice != null && destDevice.isCurrentDevice() && cloudProcInfo != null)
        {
            isOpenCardStarted = true;
            LogC.i(TAG, "doOpenCard");
            // start open card
            doOpenCard();
        }
        else
        {
            LogC.i(TAG, "startDealTask");
            startDealTask();
        }
        // Set after the task is scheduled; the handler clears it on any result message other than
        // 61.
        UserCenterPreferences.getInstance(this).putBoolean("is_cross_device_task", true);

        if (progressFragment == null)
        {
            LogC.d(TAG, "initParams processFragment is null");
            SafeIntent intent = new SafeIntent(getIntent());
            // The same flag values as onShownBindSuccessEnd (10 for a move, 9 otherwise) tell the
            // fragment which flow it is showing.
            if ("MoveCard".equals(operType))
            {
                intent.putExtra("fromFlag", 10);
            }
            else
            {
                intent.putExtra("fromFlag", 9);
            }
            intent.putExtra("issuer_id", cardInfo.getIssuerId());
            progressFragment = new BindCardProgressFragment();
            initProgressFragmentState();
            progressFragment.setShownBindSuccessEndListener(this);
            progressFragment.setArguments(intent.getExtras());
        }
        if (!progressFragment.isAdded())
        {
            LogC.d(TAG, "show progressfragment rebind card.");
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved. Progress starts right after the add so it is visible before the first handler
            // message.
            getFragmentManager().beginTransaction()
                    .add(R.id.operation_card_frame, progressFragment, "process_fragment").commitAllowingStateLoss();
            progressFragment.startProgress();
        }
    }

    /**
     * A watch destination sets the primary wear guide and a band the secondary one; other
     * destinations clear both, and nothing is set when there is no destination. The wear-card flag
     * follows whether the source is wearable.
     */
    public final void initProgressFragmentState()
    {
        if (destDevice != null)
        {
            if (destDevice.isWatch())
            {
                progressFragment.setWearGuidePrimary(true);
            }
            else if (destDevice.isBracelet())
            {
                progressFragment.setWearGuideSecondary(true);
            }
            else
            {
                progressFragment.setWearGuidePrimary(false);
                progressFragment.setWearGuideSecondary(false);
            }
        }
        if (srcDevice != null && srcDevice.isWearDevice())
        {
            progressFragment.setWearCard(true);
        }
        else
        {
            progressFragment.setWearCard(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.access_error_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // A repeated tap on the same item skips the FAQ action. Every path still calls super and
        // records the click for analytics.
        if (WalletDoubleClickUtil.isRepeatIntClick(item.getItemId()))
        {
            LogC.i(TAG, "isDoubleClick", false);
            boolean flag = super.onOptionsItemSelected(item);
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return flag;
        }
        if (item.getItemId() == R.id.custom_faq)
        {
            showFaq();
            boolean flag = super.onOptionsItemSelected(item);
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return flag;
        }
        boolean flag2 = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return flag2;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        // Keeps the menu so setFaqMenuVisible can change the item later, and reapplies the last
        // requested visibility whenever the menu is prepared.
        optionsMenu = menu;
        MenuItem faqItem = menu.findItem(R.id.custom_faq);
        faqItem.setVisible(faqVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    public void setFaqMenuVisible(boolean faqVisible)
    {
        // Requests to show the FAQ item are ignored unless AccountComonUtil.isChina2() is true;
        // requests to hide it always apply.
        if (faqVisible && !AccountComonUtil.isChina2())
        {
            return;
        }
        if (optionsMenu != null)
        {
            MenuItem faqItem = optionsMenu.findItem(R.id.custom_faq);
            if (faqItem != null)
            {
                faqItem.setVisible(faqVisible);
            }
        }
        this.faqVisible = faqVisible;

        ActionBar actionBar = getActionBar();
        // When the FAQ item is shown, the action bar is shown with no home or up button and an
        // empty title, so only the menu is visible.
        if (actionBar != null && faqVisible)
        {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setTitle("");
        }
    }

    /**
     * Holds the activity weakly so a pending FAQ SDK callback does not keep a finished activity in
     * memory; each callback returns early once it has been collected.
     */
    public static class FaqSdkListener implements SdkListener
    {
        public final WeakReference<DealCrossDeviceTaskActivity> activityRef;

        private FaqSdkListener(DealCrossDeviceTaskActivity activity)
        {
            activityRef = new WeakReference<DealCrossDeviceTaskActivity>(activity);
        }

        @Override
        public void onSdkInit(int type, int i, String data)
        {
            DealCrossDeviceTaskActivity activity = activityRef.get();
            if (activity == null)
            {
                return;
            }

            // Only type 0 is handled. A second init within 2000 ms for this activity class is
            // dropped; otherwise the click is reported and the FAQ key fetch is started from the
            // activity's builder.
            if (type == 0)
            {
                LogC.i(TAG, "init faq success");
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(activity.getClass().getSimpleName(), 2000l))
                {
                    LogC.i(TAG, "faq  isDoubleClick is true", false);
                    return;
                }

                // do faq report click
                OneCardClickListenerUtil.reportAnalysisDataAsync("card_group_faq",
                        data);
                activity.faqBuilder.build().fetchInitKey();
            }
        }

        @Override
        public boolean haveSdkErr(String type)
        {
            // Always reports no SDK error, whatever the type.
            return false;
        }

        @Override
        public void onSdkErr(String type, final String data)
        {
            // SDK errors are only reported for analytics, with the error type as the data; the
            // user sees nothing here.
            DealCrossDeviceTaskActivity activity = activityRef.get();
            if (activity == null)
            {
                return;
            }

            // do faq report click
            OneCardClickListenerUtil
                    .reportAnalysisDataAsync("card_group_faq",
                            type);
        }
    }
}
