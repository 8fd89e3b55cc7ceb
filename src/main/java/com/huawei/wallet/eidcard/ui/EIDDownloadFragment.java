/*
 * Runs the eID download screen. On start it launches an EidCreateSSDRunnable on a thread pool and
 * turns that runnable's callbacks into messages for a Handler that holds the fragment by weak
 * reference. The handler then updates one of three layouts: real-name authorization, eID plus
 * accessory card, or plain eID download. onCreate picks the mode from the stored pass data and
 * from device support. When the download succeeds, the real-name path uploads an encrypted QR
 * payload, the accessory path opens and activates the accessory card, and the plain path only
 * reports. Results reach the host through detailCallback. Shared fields such as elapsedTime and
 * errorCode are written before the message that reads them is sent. The lifecycle order matters:
 * onAttach sets mContext, onCreate builds the handler and reads the parameter, onCreateView binds
 * the views, and onStart begins the download.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.eid.accessorycard.EIDAccessoryCardManager;
import com.huawei.wallet.eidcard.model.UploadQrcodeResponse;
import com.huawei.wallet.eidcard.server.logic.EIDDownloadParam;
import com.huawei.wallet.eidcard.server.logic.EidCreateSSDRunnable;
import com.huawei.wallet.eidcard.server.logic.EidTSMOperateCallback;
import com.huawei.wallet.eidcard.server.request.EidUpLoadQRCodeRequest;
import com.huawei.wallet.eidcard.service.EIDServiceUtil;
import com.huawei.wallet.eidcard.util.AppendHelper;
import com.huawei.wallet.eidcard.util.EidAddExtraInfo;
import com.huawei.wallet.eidcard.util.EidEncryptInfo;
import com.huawei.wallet.eidcard.util.EidEncryptUtil;
import com.huawei.wallet.eidcard.util.EidSignHelper;
import com.huawei.wallet.eidcard.util.EidSignUtils;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.UpLoadQrcodeCallback;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.ui.CtidAddDetailBaseFragment;
import com.huawei.wallet.idcard.ui.CtidAddDetailInterface;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

import java.lang.ref.WeakReference;

/**
 * Outcomes are reported through detailCallback, which is inherited from CtidAddDetailBaseFragment.
 * onInfoSaved or onSaveFailed is called with a fixed code and elapsedTime.
 */
public class EIDDownloadFragment extends CtidAddDetailBaseFragment {
    public static final String ARG_PARAM = "arg_param";

    public static final String TAG = "IDCard:EIDDownload";
    /**
     * Every message is handed to both handleMessage and handleAccessoryMessage. All message codes
     * in this class must therefore stay distinct, or one message would trigger both switches.
     */
    public static final int MSG_ACCESSORY_SUCCESS = 1004;
    public static final int MSG_ACCESSORY_FAILED = 1005;
    public static final int MSG_ACCESSORY_PROGRESS = 1006;
    public static final int SCENE_TYPE_ACCESSORY_SUBSCRIBE = 12;

    // views
    public LinearLayout containerLayout;

    /**
     * These views belong to the eID plus accessory card layout. Each install step has a waiting
     * image, a progress spinner and a done image, and handleAccessoryMessage switches between
     * them.
     */
    public HwProgressBar accessoryDownloadProgress;
    public HwProgressBar accessoryInstallProgress;
    public HwProgressBar eidInstallProgress;
    public ImageView accessoryInstallImage;
    public ImageView eidInstallImage;
    public ImageView accessoryInstallWaitingImage;
    public ImageView eidInstallWaitingImage;
    public LinearLayout eidDownloadLayout;
    public LinearLayout accessoryDownloadLayout;

    // parameter
    public EIDDownloadParam param;

    // anim
    public LocalHandler handler;

    // background thread
    public EidCreateSSDRunnable createSsdRunnable;
    /**
     * These codes drive the plain download bar and the final success and failure reports, which
     * all three modes share.
     */
    public static final int MSG_DOWNLOAD_SUCCESS = 1001;
    public static final int MSG_DOWNLOAD_FAILED = 1002;
    public static final int MSG_DOWNLOAD_PROGRESS = 1003;
    /**
     * This value moves up by getProgressStep (15) every 500 ms until it passes 900. For example,
     * starting from 0, the values 0 to 900 each pass the check, so there are 61 ticks, the bar
     * ends at 915, and the ticks run for about 30.5 seconds.
     */
    public int progressValue;
    /**
     * This value moves up by 10 every 500 ms. The values 0 to 900 pass the check, so there are 91
     * ticks, the bar ends at 910, and the ticks run for about 45.5 seconds.
     */
    public int accessoryProgressValue;

    /**
     * Set from the elapse value of the runnable's success or failure callback, and later passed
     * unchanged to detailCallback.
     */
    public long elapsedTime;
    /**
     * errorCode and errorInfo are written only in onFailure, just before MSG_DOWNLOAD_FAILED is
     * sent, so onDownloadFailed reads the values for that failure.
     */
    public int errorCode;
    public ErrorInfo errorInfo;

    /**
     * Created in requestAccessoryCardActivation. The upload callback and the background activation
     * runnable both use this same instance.
     */
    public AppendHelper appendHelper;

    /**
     * In real-name mode the steps run in this order: DOWNLOADING, INSTALLED, OPEN_EID, AUTH, and
     * then MSG_DOWNLOAD_SUCCESS.
     */
    public static final int MSG_SHOW_DOWNLOADING = 2000;
    public static final int MSG_SHOW_INSTALLED = 2001;
    public static final int MSG_SHOW_OPEN_EID = 2002;
    public static final int MSG_SHOW_AUTH = 2003;
    /**
     * In accessory mode the steps run in this order: FINISH, INSTALL, ACTIVATE, ACTIVATED, and
     * then MSG_ACCESSORY_SUCCESS or MSG_ACCESSORY_FAILED.
     */
    public static final int MSG_ACCESSORY_FINISH = 2004;
    public static final int MSG_ACCESSORY_INSTALL = 2006;
    public static final int MSG_ACCESSORY_ACTIVATE = 2007;
    public static final int MSG_ACCESSORY_ACTIVATED = 2008;

    public LinearLayout authDownloadLayout;

    /**
     * Fixed once in onCreate. onCreateView, onProgress and handleDownloadSuccess test this flag
     * before supportAccessoryCard.
     */
    public boolean isRealNameAuth = false;

    /**
     * Fixed once in onCreate from device support for the password-free eID accessory card.
     */
    public boolean supportAccessoryCard = false;

    /**
     * downloadProgress is the plain-mode bar. The remaining fields are the three real-name steps
     * (install, open eID, auth), each with a spinner, a done image and a waiting image.
     */
    public HwProgressBar downloadProgress;
    public HwProgressBar installProgress;
    public ImageView installImage;
    public ImageView installWaitingImage;
    public HwProgressBar openEidProgress;
    public ImageView openEidImage;
    public ImageView openEidWaitingImage;
    public HwProgressBar authProgress;
    public ImageView authImage;
    public ImageView authWaitingImage;

    /**
     * Non-null only while the fragment is attached to an EIDAddDetailActivity. onDetach clears it.
     */
    public EIDAddDetailActivity hostActivity;

    /**
     * Cleared in onDetach. startDownload and the activation code check it before use.
     */
    public Context mContext;

    /**
     * The handler holds the fragment through a weak reference, so delayed ticks still queued do
     * not keep a destroyed fragment alive. The no-argument Handler constructor binds it to the
     * looper of the thread that runs onCreate.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<EIDDownloadFragment> fragmentRef;

        public LocalHandler(EIDDownloadFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<EIDDownloadFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EIDDownloadFragment fragment = fragmentRef.get();
            // Once the fragment has been collected, pending messages are dropped.
            if (fragment != null) {
                fragment.handleMessage(msg);
                // handleAccessoryMessage also receives every non-accessory message, and its
                // default branch only logs those.
                fragment.handleAccessoryMessage(msg);
            }
        }
    }

    /**
     * The parameter is stored as a Parcelable argument, so it survives fragment recreation.
     * onCreate reads it back from there.
     */
    @NonNull
    public static EIDDownloadFragment newInstance(EIDDownloadParam param) {
        EIDDownloadFragment fragment = new EIDDownloadFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // mContext is kept for the whole attachment. hostActivity is set only when the host is an
        // EIDAddDetailActivity, so with any other host the activity-specific calls are skipped.
        super.onAttach(context);
        this.mContext = context;
        if (context instanceof EIDAddDetailActivity) {
            hostActivity = (EIDAddDetailActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before onStart, because startDownload returns early when it is
        // null.
        handler = new LocalHandler(this);
        // param stays null if the arguments are missing or hold another type. getReqId,
        // uploadQrcodeIfNeeded and requestAccessoryCardActivation then log and return.
        if (getArguments() != null) {
            Parcelable paramObj = getArguments().getParcelable(ARG_PARAM);
            if (paramObj != null && paramObj instanceof EIDDownloadParam) {
                param = (EIDDownloadParam) paramObj;
            }
        }
        progressValue = 0;
        // Real-name mode is decided from the pass data held by EidAddExtraInfo, so that data must
        // be set before this fragment is created.
        isRealNameAuth = isRealNameLicensePass();
        LogC.info(TAG, "isRealNameAuth: " + isRealNameAuth);
        accessoryProgressValue = 0;
        supportAccessoryCard = EIDAccessoryCardManager.isEidPasswordFreeSupported(getActivity());
        LogC.info(TAG, "supportEidAccessoryCard: " + supportAccessoryCard);
        // The scene-result analytics event is sent only on devices that support the accessory
        // card.
        if (supportAccessoryCard) {
            HianalyticsSceneInfo biInfo = EidHiAnalyticsUtil.buildSceneInfo(
                    "Wallet_038001", Constant.EID_CARD_ID, 10);
            EidHiAnalyticsUtil.reportSceneResult(biInfo, "0", 0, null,
                    "Enabling the eID and Supplementary Card Services", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eid_download, container, false);
        containerLayout = view.findViewById(R.id.eid_download_contain);
        downloadProgress = view.findViewById(R.id.eid_download_progress);
        accessoryDownloadProgress = view.findViewById(R.id.layout_eid_and_accessory_card_download_progress);
        eidDownloadLayout = view.findViewById(R.id.layout_eid_download);
        authDownloadLayout = view.findViewById(R.id.layout_auth_download);
        accessoryDownloadLayout = view.findViewById(R.id.layout_eid_and_accessory_card_download);
        // The container is given a minimum height of one third of the screen. For example, a 2400
        // px screen gives 800 px.
        int windowHeight = UiUtil.getScreenHeight(getActivity()) / 3;
        containerLayout.setMinimumHeight(windowHeight);
        int paddingL = getResources().getDimensionPixelOffset(R.dimen.padding_l);
        // Only the top padding of the plain download bar is set, to the padding_l dimension.
        PaddingUtil.setPadding(downloadProgress, 0, paddingL, 0, 0);
        // Both view sets are bound whatever the mode, so the handler can use either set. Only the
        // visibility below decides which layout is shown.
        initAuthViews(view);
        initInstallViews(view);
        // Exactly one of the three layouts is made visible, with real-name checked first and
        // accessory second.
        if (isRealNameAuth) {
            if (hostActivity != null) {
                hostActivity.showHead(R.string.eid_auth_download_auth);
            }
            eidDownloadLayout.setVisibility(View.GONE);
            accessoryDownloadLayout.setVisibility(View.GONE);
            authDownloadLayout.setVisibility(View.VISIBLE);
        } else if (supportAccessoryCard) {
            eidDownloadLayout.setVisibility(View.GONE);
            authDownloadLayout.setVisibility(View.GONE);
            accessoryDownloadLayout.setVisibility(View.VISIBLE);
            initAccessibility(view);
        } else {
            accessoryDownloadLayout.setVisibility(View.GONE);
            authDownloadLayout.setVisibility(View.GONE);
            eidDownloadLayout.setVisibility(View.VISIBLE);
            TextView tipText = view.findViewById(R.id.eid_download_tip);
            // The tip text is copied into its content description so screen readers speak it.
            AccessibilityUtil.setContentDescription(tipText, tipText.getText().toString());
        }
        TextView eidText = view.findViewById(R.id.eid_auth_download_open_eid_text);
        AccessibilityUtil.setContentDescription(eidText, eidText.getText().toString());
        return view;
    }

    /**
     * Binds the three real-name step rows. MSG_SHOW_DOWNLOADING through MSG_SHOW_AUTH move each
     * row from waiting, to spinner, to done image.
     */
    public final void initAuthViews(View view) {
        installProgress = view.findViewById(R.id.eid_auth_download_install_progress);
        openEidProgress = view.findViewById(R.id.eid_auth_download_open_eid_progress);
        authProgress = view.findViewById(R.id.eid_auth_download_auth_progress);
        installImage = view.findViewById(R.id.eid_auth_download_install_image);
        openEidImage = view.findViewById(R.id.eid_auth_download_open_eid_image);
        authImage = view.findViewById(R.id.eid_auth_download_auth_image);
        installWaitingImage = view.findViewById(R.id.eid_auth_download_install_waiting_image);
        openEidWaitingImage = view.findViewById(R.id.eid_auth_download_open_eid_waiting_image);
        authWaitingImage = view.findViewById(R.id.eid_auth_download_auth_waiting_image);
    }

    /**
     * Binds the eID and accessory card install rows used by handleAccessoryMessage.
     */
    public final void initInstallViews(View view) {
        eidInstallProgress = view.findViewById(R.id.eid_download_install_progress);
        accessoryInstallProgress = view.findViewById(R.id.eid_accessory_card_download_install_progress);
        eidInstallImage = view.findViewById(R.id.eid_download_install_image);
        accessoryInstallImage = view.findViewById(R.id.eid_accessory_card_download_install_image);
        eidInstallWaitingImage = view.findViewById(R.id.eid_download_install_waiting_image);
        accessoryInstallWaitingImage = view.findViewById(R.id.eid_accessory_card_download_install_waiting_image);
    }

    @Override
    public void onDestroy() {
        LogC.trace(TAG, "onDestroy", false);
        super.onDestroy();
        // Cancelling and nulling the runnable means a new fragment instance starts a fresh
        // runnable. Clearing all handler messages stops the progress ticks and any delayed success
        // message.
        if (createSsdRunnable != null) {
            createSsdRunnable.cancel();
            createSsdRunnable = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (containerLayout != null) {
            containerLayout = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, startDownload and the activation callbacks see a null context and skip
        // their context-dependent steps.
        this.mContext = null;
        hostActivity = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible. startDownload is what keeps this
        // from starting a second runnable.
        startDownload();
    }

    /**
     * This runs on every onStart. The SSD runnable is created only once per fragment instance, but
     * the progress tick is posted again on each call, replacing any tick still pending.
     */
    public final void startDownload() {
        // Both checks depend on the earlier lifecycle steps: mContext comes from onAttach and the
        // handler from onCreate.
        if (mContext == null) {
            LogC.warn(TAG, "startDownload fail, mContext is null", false);
            return;
        }
        if (handler == null) {
            LogC.warn(TAG, "startDownload fail, mHandler is null", false);
            return;
        }
        // Removing the message before posting it keeps exactly one tick chain alive across
        // repeated onStart calls. Real-name mode gets no timed tick, because its progress moves
        // only in steps.
        if (supportAccessoryCard) {
            handler.removeMessages(MSG_ACCESSORY_PROGRESS);
            handler.sendEmptyMessageDelayed(MSG_ACCESSORY_PROGRESS, 500);
        } else if (!isRealNameAuth) {
            handler.removeMessages(MSG_DOWNLOAD_PROGRESS);
            handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_PROGRESS, 500);
        }
        // A runnable already created here is not started again, so only the tick is restarted.
        if (createSsdRunnable != null) {
            LogC.warn(TAG, "mCreateSSD exsit,no new", false);
            return;
        }
        createSsdRunnable = new EidCreateSSDRunnable(mContext, param, new EidTSMOperateCallback() {
            @Override
            public void onSuccess(long elapse) {
                // The success analytics event is sent before handleDownloadSuccess queues any UI
                // message.
                reportHiAnalytics("eID download success", 0);
                handleDownloadSuccess(elapse);
            }

            @Override
            public void onFailure(int errorCode, String resultDesc, long elapse, ErrorInfo errorMessage) {
                // When ErrorInfo is present, its description takes the place of resultDesc in the
                // analytics message.
                String errorMessage2 = resultDesc;
                if (errorMessage != null) {
                    errorMessage2 = errorMessage.getErrorDesc();
                }

                // These fields are stored before MSG_DOWNLOAD_FAILED is sent, because
                // onDownloadFailed reads them when that message is handled.
                EIDDownloadFragment.this.errorCode = errorCode;
                reportHiAnalytics("eID download failed, resultDesc = " + errorMessage2,
                        EIDDownloadFragment.this.errorCode);
                LogC.warn(TAG, "EidCreateSSD failed , errorCode is " + errorCode + ",elapse is " + elapse, false);
                elapsedTime = elapse;
                EIDDownloadFragment.this.errorInfo = errorMessage;
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
            }

            @Override
            public void onProgress(int status) {
                if (handler == null) {
                    return;
                }
                // In real-name mode, status 1 shows the install spinner and any other status marks
                // install done and starts the open-eID spinner. In accessory mode only status 1
                // has an effect. Plain mode ignores progress and relies on its timed bar.
                if (isRealNameAuth) {
                    if (status == 1) {
                        handler.sendEmptyMessage(MSG_SHOW_DOWNLOADING);
                    } else {
                        handler.sendEmptyMessage(MSG_SHOW_INSTALLED);
                    }
                } else if (supportAccessoryCard) {
                    if (status == 1) {
                        handler.sendEmptyMessage(MSG_ACCESSORY_FINISH);
                    }
                } else {
                    LogC.debug(TAG, "other case", false);
                }
            }
        });
        // The work runs on the shared pool, so every UI change from the callbacks goes through
        // handler messages.
        ThreadPoolManager.getInstance().execute(createSsdRunnable);
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DOWNLOAD_SUCCESS:
                LogC.trace(TAG, "receive success message", false);
                onDownloadSucceeded();
                break;
            case MSG_DOWNLOAD_FAILED:
                LogC.trace(TAG, "receive failed message", false);
                onDownloadFailed();
                break;
            case MSG_DOWNLOAD_PROGRESS:
                // The tick reposts itself only while the value is at most 900, so the chain stops
                // by itself after the bar passes 900.
                if (progressValue <= 900) {
                    progressValue += getProgressStep();
                    if (downloadProgress != null) {
                        downloadProgress.setProgress(progressValue);
                    }
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_PROGRESS, 500);
                    }
                }
                break;
            case MSG_SHOW_DOWNLOADING:
                installWaitingImage.setVisibility(View.GONE);
                installProgress.setVisibility(View.VISIBLE);
                installImage.setVisibility(View.GONE);
                break;
            case MSG_SHOW_INSTALLED:
                installProgress.setVisibility(View.GONE);
                installImage.setVisibility(View.VISIBLE);
                openEidWaitingImage.setVisibility(View.GONE);
                openEidProgress.setVisibility(View.VISIBLE);
                break;
            case MSG_SHOW_OPEN_EID:
                openEidImage.setVisibility(View.VISIBLE);
                openEidProgress.setVisibility(View.GONE);
                authWaitingImage.setVisibility(View.GONE);
                authProgress.setVisibility(View.VISIBLE);
                break;
            // Marks the auth step done, then sends the shared success message after 200 ms, which
            // ends the flow in onDownloadSucceeded.
            case MSG_SHOW_AUTH:
                authImage.setVisibility(View.VISIBLE);
                authProgress.setVisibility(View.GONE);
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_SUCCESS, 200);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A constant 15 per 500 ms tick. See progressValue for the resulting end value and duration.
     */
    private int getProgressStep() {
        return 15;
    }

    /**
     * Returns null without a parameter. The environment property defaults to "product" when unset,
     * and in that case the first 8 characters are dropped. For example, a 12-character id becomes
     * its last 4 characters, and an id of 8 or fewer characters gives null. Other environments
     * return the id unchanged.
     */
    private String getReqId() {
        if (param == null) {
            LogC.info(TAG, "getReqid fail, mParam is null");
            return null;
        }
        String reqId = param.getReqId();
        if ("product".equals(WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product"))) {
            if (reqId != null && reqId.length() > 8) {
                return reqId.substring(8);
            }
            LogC.info(TAG, "getReqid fail, reqid is invalid");
            return null;
        }
        return reqId;
    }

    /**
     * The CPLC is read and only tested for emptiness in the log. The open-card log is uploaded
     * with card type 12 whenever a context is available, before the mode-specific messages are
     * queued.
     */
    public final void handleDownloadSuccess(long success) {
        Context context = mContext;
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            LogC.trace(TAG, "queryCplcFromSp", false);
            // The CPLC is read from the secure element and only logged; the open-card log goes
            // up as card type 12 with result "0".
            String cplc = ESEApiFactory.createEseApi(applicationContext).queryCplc();
            LogC.trace(TAG, " startDownload : cplc is null " + TextUtils.isEmpty(cplc), false);
            LogUploadOperator.getInstance(applicationContext)
                    .uploadLog(Constant.EID_CARD_ID, "0", "", 12);
        } else {
            LogC.trace(TAG, "onSuccess, mContext is null", false);
        }
        LogC.trace(TAG, "EidCreateSSD success ,,elapse is " + success, false);
        elapsedTime = success;
        LogC.info(TAG, "send MSG_DOWNLOAD_SUCCESS");
        if (handler != null) {
            // The real-name path queues OPEN_EID, then runs analytics and the QR upload on the
            // calling thread, and only then queues AUTH. The auth step therefore completes after
            // the upload attempt returns, whatever its outcome.
            if (isRealNameAuth) {
                handler.sendEmptyMessage(MSG_SHOW_OPEN_EID);
                reportOpenEidByRealName();
                uploadQrcodeIfNeeded();
                handler.sendEmptyMessage(MSG_SHOW_AUTH);
            } else if (supportAccessoryCard) {
                // INSTALL is queued before ACTIVATE, so the install row is marked done before
                // activation starts on the handler thread.
                handler.sendEmptyMessage(MSG_ACCESSORY_INSTALL);
                handler.sendEmptyMessage(MSG_ACCESSORY_ACTIVATE);
            } else {
                handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_SUCCESS, 200);
            }
        }
    }

    /**
     * Each missing input (pass data, parameter, public key or encrypted info) logs and returns
     * without telling the host, and the real-name flow still continues to MSG_SHOW_AUTH. A parsed
     * response passes its upload result to EIDServiceUtil with code 0.
     */
    public final void uploadQrcodeIfNeeded() {
        PassDataInfo dataInfo = EidAddExtraInfo.getInstance().getPassDataInfo();
        if (dataInfo == null) {
            LogC.error(TAG, "checkAndUpload fail, passDataInfo is null");
            return;
        }
        if (param == null) {
            LogC.error(TAG, "checkAndUpload fail, mParam is null");
            return;
        }

        String serverPublicKey = getServerPublicKey(dataInfo.getPassTypeIdentifier());
        if (serverPublicKey == null) {
            LogC.error(TAG, "checkAndUpload fail, public key is null");
            return;
        }
        // The value to encrypt is the request id from getReqId, so in the product environment only
        // the trimmed id is sent.
        EidEncryptInfo encryptInfo = EidEncryptUtil.encrypt(dataInfo.getPassTypeIdentifier(), serverPublicKey,
                getReqId());
        if (encryptInfo == null) {
            LogC.info(TAG, "checkAndUpload fail, encryptInfo is null");
            return;
        }

        EidSignHelper eidSignHelper = new EidSignHelper(mContext);
        EidUpLoadQRCodeRequest request = buildUploadRequest(dataInfo, encryptInfo);
        // The request goes to the pass's own web service URL and is identified by the pass type,
        // serial number and authorization token.
        String resp = eidSignHelper.uploadEidQrcode(request,
                dataInfo.getWebServiceURL(),
                dataInfo.getPassTypeIdentifier(),
                dataInfo.getSerialNumber(),
                dataInfo.getAuthorizationToken());

        UploadQrcodeResponse qrcodeResponse = UploadQrcodeResponse.fromJson(resp);
        if (qrcodeResponse == null) {
            LogC.error(TAG, "checkAndUpload, response is null");
            return;
        }
        EIDServiceUtil.responseUploadQrcode(0, qrcodeResponse.getUploadResult());
    }

    /**
     * The business type is always CREATE_EID, and the encrypted value and key come from
     * encryptInfo.
     */
    public final EidUpLoadQRCodeRequest buildUploadRequest(PassDataInfo dataInfo, EidEncryptInfo encryptInfo) {
        EidUpLoadQRCodeRequest request = new EidUpLoadQRCodeRequest();
        // The result code and description are only included when EidSignUtils.hasSuccessResultCode says
        // the pass requires them.
        if (EidSignUtils.hasSuccessResultCode(dataInfo)) {
            request.setResultCode("0");
            request.setResultDesc("create eid success");
        }
        request.setBusinessType("CREATE_EID");
        request.setEncryptedValue(encryptInfo.getEncryptedValue());
        request.setEncryptedKey(encryptInfo.getEncryptedKey());
        return request;
    }

    /**
     * Looks up the stored row for the pass type and parses its reserve-info JSON. Returns the
     * server public key from it, or null when the row or its reserve info is missing or empty.
     */
    public final String getServerPublicKey(String passTypeId) {
        FetchPassTypeIdManager passTypeIdManager = new FetchPassTypeIdManager(mContext);
        PassTableExpandDBInfo passTableExpandDBInfo = passTypeIdManager.queryPassTypeInfo(passTypeId);
        if (passTableExpandDBInfo == null || TextUtils.isEmpty(passTableExpandDBInfo.getReserveInfo())) {
            return null;
        }
        ReserveInfo reserveInfo = PassUtil.fromJson(passTableExpandDBInfo.getReserveInfo(), ReserveInfo.class);
        return reserveInfo.getSpServerPublicKey();
    }

    /**
     * Reports success with code 5, the same code that onDownloadFailed uses for failure.
     */
    private void onDownloadSucceeded() {
        CtidAddDetailInterface detailCallback = this.detailCallback;
        if (detailCallback != null) {
            detailCallback.onInfoSaved(5, elapsedTime);
        }
    }

    private void onDownloadFailed() {
        if (hostActivity != null && createSsdRunnable != null) {
            // When the SSD was already created before the failure, the host's unusedFlag is set.
            // This is skipped once onDestroy has cleared the runnable or onDetach has cleared the
            // host.
            if (createSsdRunnable.hasCreatedSsd()) {
                hostActivity.unusedFlag = true;
            }
        }

        CtidAddDetailInterface detailCallback = this.detailCallback;
        if (detailCallback != null) {
            detailCallback.onSaveFailed(5, elapsedTime, errorCode, errorInfo);
        }
    }

    /**
     * Real-name mode applies only when the pass type identifier exactly equals the real-name
     * license identifier. Missing pass data or an empty identifier both give false.
     */
    public final boolean isRealNameLicensePass() {
        PassDataInfo dataInfo = EidAddExtraInfo.getInstance().getPassDataInfo();
        if (dataInfo == null) {
            return false;
        }
        String passTypeIdentifier = dataInfo.getPassTypeIdentifier();
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            return false;
        }
        return "hwpass.huawei.realname.license.geteidcode".equals(passTypeIdentifier);
    }

    /**
     * Sends a scene start and a success result for the real-name creation, then a CTID add record
     * stamped with the current time.
     */
    public final void reportOpenEidByRealName() {
        LogC.info(TAG, "reportOpenEidByRealName");
        HianalyticsSceneInfo biInfo = EidHiAnalyticsUtil
                .buildSceneInfo("Wallet_031016", Constant.EID_CARD_ID, 10);
        EidHiAnalyticsUtil.reportSceneStart(biInfo);
        EidHiAnalyticsUtil.reportSceneResult(biInfo, "0", 0, "0", "create eid by realname success", null);
        CtidBIDataForAdd addBiData = new CtidBIDataForAdd(System.currentTimeMillis());
        addBiData.setDescription("create eid by realname success");
        EidHiAnalyticsUtil.reportCtidAddData(getActivity(), addBiData);
    }

    /**
     * Called only in accessory mode. It copies the tip text and both install labels into their
     * content descriptions.
     */
    public final void initAccessibility(View view) {
        TextView tipText = view.findViewById(R.id.eid_download_tips_text);
        AccessibilityUtil.setContentDescription(tipText, tipText.getText().toString());
        TextView downLoadStatus = view.findViewById(R.id.eid_download_install_text);
        AccessibilityUtil.setContentDescription(downLoadStatus, downLoadStatus.getText().toString());
        downLoadStatus = view.findViewById(R.id.eid_accessory_card_download_install_text);
        AccessibilityUtil.setContentDescription(downLoadStatus, downLoadStatus.getText().toString());
    }

    /**
     * Sends a heartbeat with scene 12 and errcode as the result code, which is 0 on success.
     * hostActivity is passed even if it has already been cleared.
     */
    public final void reportHiAnalytics(String analyticsMessage, int errcode) {
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        walletHeartReportBean.setClassName(getClass().getName());
        walletHeartReportBean.setScene(String.valueOf(12));
        walletHeartReportBean.setCardId(Constant.EID_CARD_ID);
        walletHeartReportBean.setResultCode(String.valueOf(errcode));
        walletHeartReportBean.setResultDesc(analyticsMessage);
        NfcHianalyticsUtil.reportHeartBeat(hostActivity, walletHeartReportBean, "eID_download");
    }

    /**
     * Reached 500 ms after MSG_ACCESSORY_ACTIVATED. It sends the subscription analytics and
     * reports code 12 to the host.
     */
    public final void onAccessorySubscribed() {
        HianalyticsSceneInfo biInfo = EidHiAnalyticsUtil
                .buildSceneInfo("Wallet_038004", Constant.EID_CARD_ID, 10);
        String desc = "Subscribing to the eID supplementary card service succeeded. ";
        EidHiAnalyticsUtil.reportSceneResult(biInfo, "0", 0, null, desc, "0");
        EidHiAnalyticsUtil.reportEvent(mContext, "Open_append_eid_after_eid", desc);
        CtidAddDetailInterface detailCallback = this.detailCallback;
        if (detailCallback != null) {
            detailCallback.onInfoSaved(12, elapsedTime);
        }
    }

    /**
     * Failure is reported through onInfoSaved with code 13, not through onSaveFailed, so the host
     * tells it apart by the code.
     */
    public final void onAccessoryFailed() {
        CtidAddDetailInterface detailCallback = this.detailCallback;
        if (detailCallback != null) {
            detailCallback.onInfoSaved(13, elapsedTime);
        }
    }

    public final void handleAccessoryMessage(Message msg) {
        switch (msg.what) {
            case MSG_ACCESSORY_SUCCESS:
                LogC.trace(TAG, "eid accessory card receive success message", false);
                this.onAccessorySubscribed();
                break;
            case MSG_ACCESSORY_FAILED:
                LogC.trace(TAG, "eid accessory card receive fail message", false);
                this.onAccessoryFailed();
                break;
            case MSG_ACCESSORY_PROGRESS:
                // Steps by 10 each tick while the value is at most 900, on the same self-reposting
                // pattern as MSG_DOWNLOAD_PROGRESS.
                if (accessoryProgressValue <= 900) {
                    accessoryProgressValue += 10;
                    if (accessoryDownloadProgress != null) {
                        accessoryDownloadProgress.setProgress(accessoryProgressValue);
                    }
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(MSG_ACCESSORY_PROGRESS, 500);
                    }
                }
                break;
            // Marks the eID row done and starts the accessory row spinner.
            case MSG_ACCESSORY_INSTALL:
                eidInstallProgress.setVisibility(View.GONE);
                eidInstallImage.setVisibility(View.VISIBLE);
                accessoryInstallWaitingImage.setVisibility(View.GONE);
                accessoryInstallProgress.setVisibility(View.VISIBLE);
                break;
            case MSG_ACCESSORY_ACTIVATE:
                LogC.trace(TAG, "Apply for enabling eID accessory card start", false);
                // Activation starts from the handler thread, after INSTALL has updated the UI.
                requestAccessoryCardActivation();
                break;
            // Marks the accessory row done, then reports success after a 500 ms delay.
            case MSG_ACCESSORY_ACTIVATED:
                accessoryInstallProgress.setVisibility(View.GONE);
                accessoryInstallWaitingImage.setVisibility(View.GONE);
                accessoryInstallImage.setVisibility(View.VISIBLE);
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_ACCESSORY_SUCCESS, 500);
                }
                break;
            // Sent when download progress reports status 1 in accessory mode. It switches the eID
            // row from waiting to spinner.
            case MSG_ACCESSORY_FINISH:
                eidInstallWaitingImage.setVisibility(View.GONE);
                eidInstallProgress.setVisibility(View.VISIBLE);
                eidInstallImage.setVisibility(View.GONE);
                break;
            default:
                LogC.trace(TAG, "receive not support message, msg.what is " + msg.what, false);
                break;
        }
    }

    /**
     * Sets backPressedGuard on the host while activation runs. The callback branches and the
     * activation runnable set it back to false.
     */
    public final void requestAccessoryCardActivation() {
        if (mContext != null && mContext instanceof EIDAddDetailActivity) {
            (((EIDAddDetailActivity) mContext)).backPressedGuard = true;
        }
        if (param == null) {
            LogC.error(TAG, "activateEidAccessoryCard,mParam is null");
            return;
        }
        String reqId = param.getReqId();
        if (TextUtils.isEmpty(reqId)) {
            LogC.error(TAG, "activateEidAccessoryCard,reqid is null");
        }
        // AppendHelper needs an IDBaseActivity, so this cast relies on the host activity being
        // one.
        appendHelper = new AppendHelper((IDBaseActivity) getActivity());
        appendHelper.openAppendEid(null, new UpLoadQrcodeCallback() {
            @Override
            public void onSuccess(int resultCode, PassDataInfo passDataInfo) {
                // Success with pass data passes the authorization token and serial number on in an
                // Intent. Success without pass data reports event -1 and posts no handler message.
                if (passDataInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("AuthorizationToken", passDataInfo.getAuthorizationToken());
                    intent.putExtra("SerialNumber", passDataInfo.getSerialNumber());
                    activateAccessoryCardAsync(intent);
                } else {
                    if (mContext != null && mContext instanceof EIDAddDetailActivity) {
                        (((EIDAddDetailActivity) mContext)).backPressedGuard = false;
                    }
                    LogC.trace(TAG, "activateEidAccessoryCard passDataInfo is null", false);
                    if (appendHelper != null) {
                        appendHelper.reportWriteCardEvent(-1,
                                "openAppendEid fail ,activateEidAccessoryCard passDataInfo is null");
                    }
                }
            }

            @Override
            public void onFail(int resultCode, String resultMsg) {
                if (mContext != null && mContext instanceof EIDAddDetailActivity) {
                    (((EIDAddDetailActivity) mContext)).backPressedGuard = false;
                }
                LogC.trace(TAG, "activateEidAccessoryCard result : " + resultCode, false);
                if (appendHelper != null) {
                    appendHelper.reportWriteCardEvent(resultCode,
                            "Failed to upload the QR code ," + resultMsg);
                }
                // The failure is turned into MSG_ACCESSORY_FAILED, which handleAccessoryMessage
                // sends on to onAccessoryFailed.
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_ACCESSORY_FAILED);
                }
            }
        }, reqId, "open_from_add_eid");
    }

    /**
     * Runs the activation on a pool thread and uses the appendHelper created by
     * requestAccessoryCardActivation. The guard is released before the result is posted, and the
     * result goes back as MSG_ACCESSORY_ACTIVATED or MSG_ACCESSORY_FAILED.
     */
    public final void activateAccessoryCardAsync(final Intent intent) {
        LogC.trace(TAG, "Activate eID accessory card", false);
        ThreadPoolFactory.execute(10010,
                TAG, "activateEidAccessoryCard", new WalletRunnable() {
                    @Override
                    public void run() {
                        boolean activated = appendHelper.activateCard("hwpass.eid.passwordfree", intent);
                        if (mContext != null && mContext instanceof EIDAddDetailActivity) {
                            (((EIDAddDetailActivity) mContext)).backPressedGuard = false;
                        }
                        if (activated) {
                            handler.sendEmptyMessage(MSG_ACCESSORY_ACTIVATED);
                        } else {
                            handler.sendEmptyMessage(MSG_ACCESSORY_FAILED);
                        }
                    }
                });
    }
}
