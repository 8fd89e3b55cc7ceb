/*
 * Base activity that runs a face liveness check (mode 1) or a face video recording (mode 2) for a
 * caller and returns the outcome through setResult. onCreate reads the launch options from the
 * intent and starts the engine if permissions are already granted. onStart then gets the user's
 * name, shows a confirm dialog or skips it, and checks permissions and model files before calling
 * autoLanchFaceDetect. That method either starts a kit-based real-name flow, whose encrypted
 * picture data returns to GarraDorCallBackImpl, or loads a dynamic module and drives the router's
 * engine, whose results return through the LiveResultCallBack methods. The flags isNeedAutoLanch
 * and isLoadDFModuleDone control relaunching on onStart, isOpenRealNameOrc controls a timer
 * watchdog started in onResume, and outcomes are reported through the notify methods, which set a
 * result code and finish.
 */
package com.huawei.wallet.ui.garrador;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.server.payapi.model.IdentityInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.dalravex.GarraDorModelDownloadTask;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.garrador.LiveResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.kit.sdk.KitApiManager;
import com.huawei.wallet.kit.sdk.client.KitHmsResponse;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.WalletBaseCloudRes;
import com.huawei.wallet.util.realname.RealNameUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public, non-final hooks such as setNeedErrorDialog, resolveIntent, the notify methods and the
 * deny-dialog text getters let a subclass change how errors and results are handled.
 */
public abstract class BaseFaceDetectActivity extends BaseActivity implements LiveResultCallBack {
    /**
     * Boolean intent extra read in resolveIntent, default true; false makes isAutoAgreed skip the
     * confirm dialog and go straight to onUserInfoConfirm.
     */
    public static final String CONFIRM_DIALOG_SWITCH_KEY = "extra_switch";

    private static final int COUNT_TIME = 200;

    private static final String TAG = "BaseFaceDetectActivity";
    /**
     * Delay in milliseconds passed to showProgress when mode 1 configuration starts in
     * newGarraDor.
     */
    public static final long DEFAULT_DELAY_SHOW_PROGRESS = 500L;
    private static final String MODEL_DOWNLOAD_URL = WalletBaseCloudRes.LIVE_DETECT_CLOUD_MODEL_URL;
    /**
     * Request code for the app-details settings page; onActivityResult rechecks permissions only
     * for this code.
     */
    protected static final int REQUEST_CODE_CAMERA = 615;
    /**
     * REQUEST_SYS (0) and REQUEST_MULTI (11) are both accepted by onRequestPermissionsResult;
     * requests made in this class use REQUEST_MULTI.
     */
    public static final int REQUEST_SYS = 0;
    protected static final int REQUEST_CAMERA = 10;
    protected static final int REQUEST_MULTI = 11;
    private static final String FACE_INFO_CONFIRM_DIALOG_TAG = "faceInfoConfirmDialog";
    public static final String EXTRA_MUST_ACTION = "extra_must_action";
    public static final String EXTRA_ACTION_NUMBER = "extra_action_number";
    public static final String EXTRA_LAUNCH_MODE = "extra_launch_mode";
    public static final String EXTRA_DIALOG_HINT_CONTENT = "extra_user_confirm_hint_content";

    public static final String EXTRA_FACE_RECORD_DATA = "extra_face_record_data";

    public static final String EXTRA_VIDEO_PATH = "extra_video_path";

    /**
     * Detect-mode result codes: 200 is success with the face bytes under EXTRA_FACE_DATA, 202 is
     * cancel, and 205 is failure with EXTRA_ERROR_MSG and EXTRA_FULL_ERROR_INFO. Some notify
     * methods pass these values as literals.
     */
    public static final int RESULT_FACE_DETECT_SUCCESS = 200;

    public static final int RESULT_FACE_DETECT_CANCEL = 202;

    public static final int RESULT_FACE_DETECT_FAILED = 205;

    public static final int RESULT_FACE_DETECT_SYSTEM_ERROR = 299;

    /**
     * Record-mode result codes: 210 carries the recorded file path under EXTRA_FACE_RECORD_DATA,
     * 211 carries the same error extras as 205, and 212 is a bare cancel.
     */
    public static final int RESULT_FACE_RECORD_SUCCESS = 210;
    public static final int RESULT_FACE_RECORD_CANCEL = 212;
    public static final int RESULT_FACE_RECORD_FAILED = 211;
    /**
     * Dialog ids passed to showDialogTip and matched in the alert click callbacks: 10003 is the
     * denied-permission dialog and 10004 is the pre-provisioning camera error dialog.
     */
    private static final int DIALOG_WHAT_OPEN_SELF_SETTING = 10003;
    private static final int DIALOG_WHAT_OPEN_ERROR = 10004;
    /**
     * Error code from the engine meaning the user backed out; it produces a cancel result instead
     * of the retry popup.
     */
    private static final int ERROR_CODE_ACTIVE_CANCEL = 11;
    private static final int MODEL_UNZIP_FILE_NUMBER = 20;
    /**
     * Asset name given to the download task; FACE_MODEL_RES_DIR_NAME is the folder under
     * getFilesDir that checkHasLocalRes counts.
     */
    private static final String FACE_MODEL_RES_NAME = "live_detect_sdk_model/live_detect_model.zip";
    private static final String FACE_MODEL_RES_DIR_NAME = "live_detect_sdk_model/";
    public static final String EXTRA_FACE_DATA = "extra_face_data";
    private static final int HMS_SUPPORT_LIVE_DETECT_MIN_VERSION = 0;
    /**
     * Time value passed to the engine configuration calls in AsyncConfThread; the record path
     * passes the literal 8.
     */
    private static final int MAX_FACE_RECORD_TIME = 8;
    /**
     * File name under getFilesDir that mode 2 records into and that parseRecordResult returns to
     * the caller.
     */
    private static final String FACE_RECORD_NAME = "face_record_name";
    private static final int MAX_COUNT_TIME = 5;
    private static final String HMS_PKG_NAME = "com.huawei.hwid";
    private static final Object LOCK = new Object();
    /**
     * JSON field names read from the kit response in GarraDorCallBackImpl, plus the map key for
     * the generated public key.
     */
    private static final String AES_KEY_IV_COUNT_CIPHER_TEXT = "aesKey_Iv_CountCipherText";
    private static final String PICTURE_CIPHER_TEXT = "pictureCipherText";
    private static final String RESULT_CODE = "resultCode";
    private static final String DESC = "desc";
    private static final String ENCRYPT_TYPE = "encryptType";
    private static final String PUBLIC_KEY = "publicKey";
    private static final String LIVE_COUNT = "liveCount";
    public static final String EXTRA_ERROR_MSG = "extra_error_msg";
    public static final String EXTRA_FULL_ERROR_INFO = "extra_full_error_info";

    /**
     * Root layout from the content view; the retry popup is anchored to it, and its post queues
     * the popup's display on the UI thread.
     */
    protected LinearLayout mainLayout;

    /**
     * Launch mode from EXTRA_LAUNCH_MODE. The default 0 matches neither branch: hasPermission
     * returns false for it and newGarraDor only logs it.
     */
    protected int mode;

    /**
     * Passed to the engine only when videoPath is set, through confGarraDorAndRecordSetting.
     */
    protected String mustAction;

    /**
     * When non-empty, mode 1 configures detection together with recording to this path.
     */
    protected String videoPath;

    /**
     * Private key string from the RSA pair generated in startRealName; it is empty until that pair
     * exists.
     */
    private String realNamePrivateKey;
    /**
     * Retry popup built by showRetryDialog; kept in a field so onBackPressed and the popup buttons
     * can dismiss it.
     */
    private PopupWindow dialogRetry;
    /**
     * Confirm dialog kept in a field so the permission callbacks can dismiss it, if it is still
     * showing, before launching.
     */
    private CommonBaseDialogFragment userConfirmDialogFragment;
    /**
     * Watchdog timer from needAutoFinish; replaced on each resume while the real-name flow is
     * open, and cancelled in onDestroy.
     */
    private Timer mTimer;
    /**
     * Optional intent text that replaces the default sentence in the confirm dialog.
     */
    private String userConfirmHintContent;
    /**
     * When true, onUserInfoConfirm requires the local model files and starts a download instead of
     * launching when they are incomplete.
     */
    protected boolean needUseCheck = false;

    /**
     * True when the next onStart should run the confirm-and-launch sequence. It is set in
     * onCreate, cleared once a flow starts, and set again on cancel and retry.
     */
    private boolean isNeedAutoLanch;
    /**
     * False while the dynamic module is loading, so an onStart during loading does not start a
     * second launch.
     */
    private boolean isLoadDFModuleDone = true;

    /**
     * Cached from setNeedErrorDialog in initView; false sends failures straight to
     * notifyFailedResult without a retry popup.
     */
    private boolean isNeedShowErrorDialog;
    private boolean isGarraDorInterfaceConnected = false;
    private boolean confirmDialogSwitchOn = true;
    /**
     * True from startRealName's kit call until GarraDorCallBackImpl receives a result; it enables
     * the watchdog in needAutoFinish, and clearing it stops the watchdog's ticks.
     */
    private boolean isOpenRealNameOrc = false;
    /**
     * Counter of consecutive matching ticks, written on the timer thread.
     */
    private int count = 0;
    /**
     * Number of actions requested from the engine or kit; defaults to 3 when the intent has none.
     */
    protected int actionNum;

    /**
     * The real-name kit flow is chosen only when all four conditions hold: mode 1, an HMS version
     * that RealNameUtil accepts, no bundle support reported by BundleDFManager, and a device not
     * yet provisioned. For example, mode 1 on such a device during setup returns true; the same
     * device after provisioning returns false and uses the module engine.
     */
    private boolean isNeedRealNameGarraDor() {
        boolean z = false;
        if (this.mode == 1 && RealNameUtil.isHmsVersionSupported(this.mContext) && !BundleDFManager.isBundleGarraDorSupported(this.mContext) && !RomUtil.isDeviceProvisioned()) {
            z = true;
        }
        LogC.infoWithFlag(TAG, "isNeedRealNameOcr:" + z + " isDeviceProvisioned " + RomUtil.isDeviceProvisioned(), false);
        return z;
    }

    /**
     * Model files count as present only if the folder exists and lists exactly 20 entries. A
     * missing folder is created and still reports false, and a null listing also reports false.
     * For example, 19 entries gives false, which makes onUserInfoConfirm start a download.
     */
    private boolean checkHasLocalRes() {
        String str = getFilesDir() + File.separator + FACE_MODEL_RES_DIR_NAME;
        File file = new File(str);
        if (!file.exists() || !file.isDirectory()) {
            LogC.infoWithFlag(TAG, "the dir not exist,mk dirs success?" + file.mkdirs(), false);
            return false;
        }
        File[] fileArrListFiles = file.listFiles();
        if (fileArrListFiles == null) {
            LogC.infoWithFlag(TAG, "this dir files is null,perhaps IO exception?", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "current dir files number:" + fileArrListFiles.length, false);
        return fileArrListFiles.length == 20;
    }

    /**
     * An empty URL does nothing. Otherwise the download runs on the thread pool, and
     * onUserInfoConfirm does not launch detection on that call.
     */
    private void downloadTheModelRes(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPoolFactory.executeByType(10030, TAG, "garraDorModelDownloadTask", new GarraDorModelDownloadTask(this.mContext, url, FACE_MODEL_RES_NAME));
    }

    /**
     * Opens this app's system details page. Coming back arrives in onActivityResult with
     * REQUEST_CODE_CAMERA, where permissions are rechecked.
     */
    private void jump2SelfSetting() {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        safeIntent.setData(Uri.fromParts("package", getPackageName(), null));
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * isNeedShowErrorDialog is read from the overridable hook here, once per creation.
     */
    private void initView() {
        this.mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        this.isNeedShowErrorDialog = setNeedErrorDialog();
    }

    /**
     * Starts the engine now only if the mode's permissions are already granted; otherwise
     * reInitEngine starts it after the grant.
     */
    private void initEngine() {
        boolean zHasPermission = hasPermission();
        LogC.infoWithFlag(TAG, "initEngine canInit = " + zHasPermission, false);
        if (zHasPermission) {
            Router.getGarraDorManager().initEngine(this, this.mode);
        }
    }

    /**
     * Mode 1 needs CAMERA; mode 2 needs CAMERA and RECORD_AUDIO; any other mode returns false. The
     * first test returns true early for mode 1 with the camera granted, and every other case falls
     * into the mode 2 check.
     */
    private boolean hasPermission() {
        if (this.mode != 1 || !BaseLibUtil.hasPermission(this.mContext, "android.permission.CAMERA")) {
            return this.mode == 2 && BaseLibUtil.hasPermission(this.mContext, "android.permission.RECORD_AUDIO") && BaseLibUtil.hasPermission(this.mContext, "android.permission.CAMERA");
        }
        return true;
    }

    /**
     * Returns true when nothing is missing. When z is true it also requests the missing
     * permissions under REQUEST_MULTI; the answer arrives in onRequestPermissionsResult, so the
     * caller must stop and wait for it.
     */
    private boolean checkHasPermissions(boolean z) {
        List<String> denyPermission = getDenyPermission();
        if (!denyPermission.isEmpty()) {
            if (z) {
                requestPermissions(denyPermission.toArray(new String[0]), REQUEST_MULTI);
            }
            return false;
        }
        return true;
    }

    /**
     * Continues after the user accepts the confirm dialog, or when the dialog is skipped. The
     * real-name path does not check permissions here. Otherwise the method stops if permissions
     * are missing, because the grant callback launches later. With needUseCheck on and incomplete
     * model files, it only starts the download.
     */
    public void onUserInfoConfirm() {
        LogC.infoWithFlag(TAG, "on user info confirm", false);
        if (isNeedRealNameGarraDor()) {
            LogC.infoWithFlag(TAG, "onStart auto launch face sense", false);
            autoLanchFaceDetect(this.mode);
        } else {
            if (!checkHasPermissions(true)) {
                return;
            }
            if (this.needUseCheck && !checkHasLocalRes()) {
                LogC.infoWithFlag(TAG, "local res error", false);
                downloadTheModelRes(MODEL_DOWNLOAD_URL);
            } else {
                LogC.infoWithFlag(TAG, "onStart auto launch face sense", false);
                autoLanchFaceDetect(this.mode);
            }
        }
    }

    /**
     * Reports a 202 cancel and closes the activity.
     */
    public void onUserInfoCancel() {
        LogC.infoWithFlag(TAG, "on user info cancel", false);
        notifyCancelResult();
        finish();
    }

    /**
     * Builds the failure text shown after returning from settings. Denied permissions are reduced
     * to distinct groups, and one, two or three group titles fill the matching template; any other
     * count, including zero, returns the fallback str. For example, CAMERA and RECORD_AUDIO in
     * separate groups give two titles and the two-parameter template.
     */
    private String getNeedUserGrantPermissionList(String str) {
        List<String> denyPermission = getDenyPermission();
        List<String> listFilterPermissionByGroup = filterPermissionByGroup(denyPermission.toArray(new String[denyPermission.size()]));
        LogC.info(TAG, "getNeedUserGrantPermissionList " + listFilterPermissionByGroup.size());
        if (listFilterPermissionByGroup.size() == 1) {
            int i2 = R.string.wb_permission_rationale_tip_global;
            Object[] objArr = new Object[1];
            objArr[0] = getString(PermissionsUtil.getPermissionTitleRes(listFilterPermissionByGroup.get(0)).intValue());

            return getString(i2, objArr);
        }
        if (listFilterPermissionByGroup.size() == 2) {
            int i3 = R.string.wb_permission_rationale_tip_two_param_global;
            Object[] objArr2 = new Object[2];
            objArr2[0] = getString(PermissionsUtil.getPermissionTitleRes(listFilterPermissionByGroup.get(0)).intValue());
            objArr2[1] = getString(PermissionsUtil.getPermissionTitleRes(listFilterPermissionByGroup.get(1)).intValue());
            return getString(i3, objArr2);
        }
        if (listFilterPermissionByGroup.size() != 3) {
            LogC.errorWithFlagRaw(TAG, "no check scene,please add", false);
            return str;
        }
        int i4 = R.string.wb_permission_rationale_tip_three_param_global;
        Object[] objArr3 = new Object[3];
        objArr3[0] = getString(PermissionsUtil.getPermissionTitleRes(listFilterPermissionByGroup.get(0)).intValue());
        objArr3[1] = getString(PermissionsUtil.getPermissionTitleRes(listFilterPermissionByGroup.get(1)).intValue());
        objArr3[2] = getString(PermissionsUtil.getPermissionTitleRes(listFilterPermissionByGroup.get(2)).intValue());
        return getString(i4, objArr3);
    }

    /**
     * Maps each permission to its group, dropping nulls and duplicates and keeping the order in
     * which groups are first seen.
     */
    private List<String> filterPermissionByGroup(String[] strArr) {
        List<String> arrayList = new ArrayList<>();
        for (String str : strArr) {
            String permissionGroup = PermissionsUtil.getPermissionGroup(str);
            if (permissionGroup != null && !arrayList.contains(permissionGroup)) {
                arrayList.add(permissionGroup);
            }
        }
        return arrayList;
    }

    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        if (i2 == 615) {
            if (checkHasPermissions(false)) {
                LogC.infoWithFlag(TAG, "activity result auto launch face sense", false);
                // dismissAllowingStateLoss is used because this callback can arrive after the
                // activity's state was saved while the settings page was in front.
                if (this.userConfirmDialogFragment != null && this.userConfirmDialogFragment.getDialog() != null && this.userConfirmDialogFragment.getDialog().isShowing()) {
                    this.userConfirmDialogFragment.dismissAllowingStateLoss();
                }
                autoLanchFaceDetect(this.mode);
                return;
            }
            String needUserGrantPermissionList = getNeedUserGrantPermissionList("camera permission not granted");
            notifyFailedResult(needUserGrantPermissionList, new FaceErrorInfo(-1, "", needUserGrantPermissionList));
        }
    }

    @Override
    public void onRequestPermissionsResult(int i2, @NonNull String[] strArr, @NonNull int[] iArr) {
        if (i2 == 11 || i2 == 0) {
            if (iArr.length <= 0) {
                LogC.infoWithFlag(TAG, "permission not granted, grant result is null or length == 0", false);
                return;
            }
            for (int i3 : iArr) {
                if (i3 != 0) {
                    LogC.infoWithFlag(TAG, "some one permission denied!", false);
                    dealDeniedPermissions(strArr);
                    return;
                }
            }
            reInitEngine(strArr);

            LogC.infoWithFlag(TAG, "permissions auto launch face sense", false);
            if (this.userConfirmDialogFragment != null && this.userConfirmDialogFragment.getDialog() != null && this.userConfirmDialogFragment.getDialog().isShowing()) {
                this.userConfirmDialogFragment.dismissAllowingStateLoss();
            }
            autoLanchFaceDetect(this.mode);
        }
        super.onRequestPermissionsResult(i2, strArr, iArr);
    }

    @Override
    public void onAlertDialogPositiveClick(int i2) {
        LogC.info(TAG, "what code is " + i2);
        super.onAlertDialogPositiveClick(i2);
        if (i2 == DIALOG_WHAT_OPEN_SELF_SETTING) {
            jump2SelfSetting();
        }
        if (i2 == DIALOG_WHAT_OPEN_ERROR) {
            notifyCancelResult();
        }

    }

    @Override
    public void onAlertDialogNegativeClick(int i2) {
        LogC.info(TAG, "what code is " + i2);
        if (i2 == DIALOG_WHAT_OPEN_SELF_SETTING) {
            notifyCancelResult();
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.isNeedAutoLanch && this.isLoadDFModuleDone) {
            preCheckUserTrueName();
        } else {
            LogC.infoWithFlag(TAG, "this time no need to auto launch face detect", false);
        }
    }

    /**
     * With a known name, the confirm dialog is either skipped (isAutoAgreed has already launched)
     * or shown. With no name, the method queries wallet info, and the flow continues in
     * onWalletInfoQuerySuccess or onWalletInfoQueryFail; the value 16384 is passed to
     * queryWalletInfo unchanged.
     */
    private void preCheckUserTrueName() {
        String userTrueName = getUserTrueName();
        if (!TextUtils.isEmpty(userTrueName)) {
            if (isAutoAgreed()) {
                return;
            }
            showUserConfirmView(userTrueName);
        } else {
            queryWalletInfo(AccountManager.getInstance().getUserId2(), 16384);
        }
    }

    /**
     * Returns getIdentityType from the identity info cached for the current user, or "" when none
     * is cached; callers treat it as the name to display.
     */
    private String getUserTrueName() {
        IdentityInfo identityInfo = WalletInfoManager.getInstance().getIdentityInfo(AccountManager.getInstance().getUserId2());
        return identityInfo != null ? identityInfo.getIdentityType() : "";
    }

    public void showUserConfirmView(String str) {
        showConfirmDialog(str);
    }

    @Override
    public void onBackPressed() {
        notifyCancelResult();
        PopupWindow popupWindow = this.dialogRetry;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.dialogRetry.dismiss();
        }

    }

    /**
     * The intent's hint text takes priority. Otherwise an empty name selects the no-name sentence,
     * and a non-empty name is inserted into the template.
     */
    private void configHintContent(String str, TextView textView) {
        if (!TextUtils.isEmpty(this.userConfirmHintContent)) {
            textView.setText(this.userConfirmHintContent);
            return;
        }
        if (TextUtils.isEmpty(str)) {
            textView.setText(getString(R.string.common_face_detect_confirm_dialog_text_no_name));
        } else {
            textView.setText(getString(R.string.common_face_detect_confirm_dialog_text, new Object[]{str}));
        }
    }

    /**
     * A non-empty name is masked with Util.maskAmount and wrapped in parentheses before insertion;
     * an empty name stays empty, so configHintContent selects the no-name text. Touching outside
     * the dialog does not close it, and cancel and back both go to onUserInfoCancel.
     */
    private void showConfirmDialog(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = "(" + Util.maskAmount(str) + ")";
        }
        final String str2 = str;
        CommonAlertDialogListener commonAlertDialogListener = new CommonAlertDialogListener() {
            @Override
            public void initDialog(HwDialogInterface hwDialogInterface, final CommonBaseDialogFragment commonBaseDialogFragment) {
                View viewInflate = LayoutInflater.from(BaseFaceDetectActivity.this).inflate(R.layout.dialog_base_face_info_confirm, null);
                TextView textView = (TextView) viewInflate.findViewById(R.id.face_info_confirm_text);
                TextView textView2 = (TextView) viewInflate.findViewById(R.id.face_info_confirm_text_desc);
                textView2.setText(BaseFaceDetectActivity.this.getResources().getString(R.string.face_info_confirm_text_description, BaseFaceDetectActivity.this.getResources().getString(R.string.face_info_confirm_text_description_bank)));
                BaseFaceDetectActivity.this.configHintContent(str2, textView);
                hwDialogInterface.setTitle(BaseFaceDetectActivity.this.getString(ResourceUtil.getStringId(BaseFaceDetectActivity.this, "payment_activity_face")));
                hwDialogInterface.setCustomContentView(viewInflate);
                hwDialogInterface.setCanceledOnTouchOutside(false);
                hwDialogInterface.setNegativeButton(R.string.hwpay_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        LogC.infoWithFlag(BaseFaceDetectActivity.TAG, "showAddHcardPayDialog setNegativeButton", false);
                        commonBaseDialogFragment.dismissAllowingStateLoss();
                        BaseFaceDetectActivity.this.onUserInfoCancel();
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, i2);
                    }
                });
                hwDialogInterface.setPositiveButton(R.string.common_face_detect_confirm_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        LogC.infoWithFlag(BaseFaceDetectActivity.TAG, "showAddHcardPayDialog setPositiveButton", false);
                        commonBaseDialogFragment.dismissAllowingStateLoss();
                        // In the foldable's full display mode detection does not start; a tip is
                        // shown instead, and dismissing it reports cancel.
                        if (UiUtil.isFoldableDisplayModeFull()) {
                            LogC.infoWithFlag(BaseFaceDetectActivity.TAG, "showAddHcardPayDialog isDisplayModeGlobalFull", false);
                            SecureKeyboardUtil.showTipDialog(BaseFaceDetectActivity.this, BaseFaceDetectActivity.this.getString(R.string.bankcard_cards_face_global_full_tips), new SecureKeyboardUtil.DialogDismissListener() {
                                @Override
                                public void onSecureKeyboardDismiss(SecureKeyboardUtil.DialogEvent dialogEvent) {
                                    if (dialogEvent == SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS) {
                                        BaseFaceDetectActivity.this.notifyCancelResult();
                                    }
                                }
                            });
                        } else {
                            LogC.infoWithFlag(BaseFaceDetectActivity.TAG, "showAddHcardPayDialog do next", false);
                            BaseFaceDetectActivity.this.onUserInfoConfirm();
                        }
                        ViewClickInstrumentation.clickOnDialog(dialogInterface, i2);
                    }
                });
                hwDialogInterface.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i2, KeyEvent keyEvent) {
                        // Key code 4 is KEYCODE_BACK. Acting only on ACTION_DOWN keeps the
                        // matching up event from triggering the cancel a second time.
                        if (i2 != 4 || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        commonBaseDialogFragment.dismissAllowingStateLoss();
                        BaseFaceDetectActivity.this.onUserInfoCancel();
                        return true;
                    }
                });
            }
        };
        // The fragment is kept in a field so later permission callbacks can dismiss it.
        this.userConfirmDialogFragment = new CommonBaseDialogFragment(commonAlertDialogListener, ElderModeUtil.isElderModeActive());
        LogC.infoWithFlag(TAG, "showDialogFragment faceInfoConfirmDialog", false);
        showDialogFragment(this.userConfirmDialogFragment, FACE_INFO_CONFIRM_DIALOG_TAG);
    }

    @Override
    public void onResume() {
        // Each resume restarts the watchdog while the real-name flow is open.
        super.onResume();
        needAutoFinish();
    }

    // While the real-name detection runs, polls the foreground activity and shows an error
    // once this activity has stayed on top for several consecutive checks.
    private void needAutoFinish() {
        // Nothing happens unless startRealName has set the flag. A java.util.Timer cannot schedule
        // again after cancel, so a new Timer replaces any old one and the counter restarts at 0.
        if (!this.isOpenRealNameOrc) {
            return;
        }
        Timer timer = this.mTimer;
        if (timer == null) {
            this.mTimer = new Timer();
        } else {
            timer.cancel();
            this.mTimer = new Timer();
        }
        this.count = 0;
        this.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Counts consecutive 200 ms ticks during which FaceGarraDorActivity is the top
                // activity; any other top activity resets the count. At 5 ticks it fires: starting
                // from tick 0, the fifth match lands at 800 ms.
                if (TextUtils.equals(FaceGarraDorActivity.class.getName(), SwipeCardBaseUtil.getTopActivityName(BaseFaceDetectActivity.this.mContext))) {
                    BaseFaceDetectActivity.this.count++;
                } else {
                    BaseFaceDetectActivity.this.count = 0;
                }
                // Clearing isOpenRealNameOrc, which GarraDorCallBackImpl does first, stops the
                // timer on the next tick. This task runs on the Timer's own thread, not the UI
                // thread.
                if (!BaseFaceDetectActivity.this.isOpenRealNameOrc) {
                    BaseFaceDetectActivity.this.count = 0;
                    BaseFaceDetectActivity.this.mTimer.cancel();
                } else if (BaseFaceDetectActivity.this.count >= 5) {
                    BaseFaceDetectActivity.this.count = 0;
                    BaseFaceDetectActivity.this.mTimer.cancel();
                    BaseFaceDetectActivity.this.showOObeErrorDialog();
                }
            }
        }, 0L, 200L);
    }

    /**
     * Once the device is provisioned, the watchdog ends the flow as a cancel. Before provisioning
     * an error dialog is shown instead, and its positive button reports cancel through
     * DIALOG_WHAT_OPEN_ERROR.
     */
    private void showOObeErrorDialog() {
        if (RomUtil.isDeviceProvisioned()) {
            LogC.infoWithFlag(TAG, "not oobe process, cancel", false);
            notifyCancelResult();
        } else {
            LogC.infoWithFlag(TAG, "showOObeErrorDialog", false);
            showDialogTip(DIALOG_WHAT_OPEN_ERROR, "", getResources().getString(R.string.oobe_camera_deny_permission), getResources().getString(R.string.confirm), "", false);
        }
    }

    /**
     * Mode 1 shows the delayed progress and configures the engine on a pool thread, which then
     * starts detection on the UI thread. Mode 2 configures recording and starts it directly, with
     * this activity as callback. Both clear isNeedAutoLanch so a later onStart does not relaunch
     * while the engine runs.
     */
    private void newGarraDor(int i2) {
        LogC.infoWithFlag(TAG, "current live detect version:" + Router.getGarraDorManager().getVersion(), false);
        if (i2 == 1) {
            showProgress(getString(R.string.wb_card_manage_init), DEFAULT_DELAY_SHOW_PROGRESS);
            this.isNeedAutoLanch = false;
            ThreadPoolFactory.executeByType(10010, TAG, "newGarraDor", new AsyncConfThread(this, this.actionNum, this.mustAction, this.videoPath));
        } else if (i2 == 2) {
            // This is the same path that parseRecordResult reports, so the recorded file and the
            // returned path match.
            String str = getFilesDir() + File.separator + FACE_RECORD_NAME;
            Router.getGarraDorManager().confLiveRecordSetting("", 8, false);
            this.isNeedAutoLanch = false;
            Router.getGarraDorManager().startLiveRecord(this, str, this);
        } else {
            LogC.infoWithFlag(TAG, "unknown mode " + i2, false);
        }

    }

    /**
     * Holds the activity only weakly so a queued task does not keep a finished activity alive. If
     * the activity has been collected, the configuration still runs but detection is not started.
     */
    public static class AsyncConfThread implements Runnable {
        public WeakReference<BaseFaceDetectActivity> activityRef;
        public int actionNum;
        public String mustAction;
        public String videoPath;

        public AsyncConfThread(BaseFaceDetectActivity baseFaceDetectActivity, int i2, String str, String str2) {
            this.activityRef = new WeakReference<>(baseFaceDetectActivity);
            this.actionNum = i2;
            this.mustAction = str;
            this.videoPath = str2;
        }

        @Override
        public void run() {
            // With a video path, detection is configured together with recording to that path and
            // mustAction; otherwise only detection is configured, and mustAction is not passed.
            if (!StringUtil.isEmpty(this.videoPath)) {
                Router.getGarraDorManager().confGarraDorAndRecordSetting(this.actionNum, this.mustAction, BaseFaceDetectActivity.MAX_FACE_RECORD_TIME, false, this.videoPath);
            } else {
                Router.getGarraDorManager().confGarraDorSetting(this.actionNum, BaseFaceDetectActivity.MAX_FACE_RECORD_TIME, false, "");
            }
            if (this.activityRef.get() != null) {
                this.activityRef.get().liveSettingFinishAndStartDetect();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.info(TAG, "BaseFaceDetectActivity onCreate enter");
        resolveIntent(new SafeIntent(getIntent()));
        setContentView(R.layout.activity_base_live_detect);
        initView();
        this.isNeedAutoLanch = true;
        initEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Router.getGarraDorManager().finishEngine();
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
            this.mTimer = null;
        }
    }

    /**
     * Hook read once in initView; a subclass returning false gets failures reported at once,
     * without the retry popup.
     */
    public boolean setNeedErrorDialog() {
        return true;
    }

    /**
     * Defaults when extras are missing: mode 0, actionNum 3 and confirm dialog on; mustAction,
     * videoPath and the hint stay null. The literal hint key equals EXTRA_DIALOG_HINT_CONTENT.
     */
    public void resolveIntent(SafeIntent safeIntent) {
        this.mode = safeIntent.getIntExtra(EXTRA_LAUNCH_MODE, 0);
        this.actionNum = safeIntent.getIntExtra(EXTRA_ACTION_NUMBER, 3);
        this.mustAction = safeIntent.getStringExtra(EXTRA_MUST_ACTION);
        this.videoPath = safeIntent.getStringExtra(EXTRA_VIDEO_PATH);
        this.confirmDialogSwitchOn = safeIntent.getBooleanExtra(CONFIRM_DIALOG_SWITCH_KEY, true);
        this.userConfirmHintContent = safeIntent.getStringExtra("extra_user_confirm_hint_content");
    }

    /**
     * Loading the "DFBusiness" module is asynchronous, and isLoadDFModuleDone stays false until
     * the callback. In the callback an Integer 0 means the module loaded, and the engine starts
     * for the given mode; any other value reports the load failure, returns 205 with the
     * bundle-load text and finishes. The real-name path bypasses the module and clears auto
     * launch.
     */
    public void autoLanchFaceDetect(int mode) {
        LogC.info(TAG, "autoLanchFaceDetect start for mode = " + mode);
        if (isNeedRealNameGarraDor()) {
            LogC.info(TAG, "autoLanchFaceDetect use realname");
            this.isNeedAutoLanch = false;
            startRealName();
            return;
        }
        this.isLoadDFModuleDone = false;
        BundleDFManager.getInstance().loadModule(this, "DFBusiness", obj -> {
            BaseFaceDetectActivity.this.isLoadDFModuleDone = true;
            if ((obj instanceof Integer) && ((Integer) obj).intValue() == 0) {
                LogC.infoWithFlag(BaseFaceDetectActivity.TAG, "start new live detect", false);
                BaseFaceDetectActivity.this.newGarraDor(mode);
            } else {
                BundleDFManager.getInstance().reportLoadFailed(BaseFaceDetectActivity.TAG, "autoLanchFaceDetect,mode " + mode);
                LogC.infoWithFlag(BaseFaceDetectActivity.TAG, "the bundle package not work", false);
                BaseFaceDetectActivity.this.notifyFailedResult("bundle module not load success", new FaceErrorInfo(-1, "", BaseFaceDetectActivity.this.getString(R.string.wb_bundle_load_failed_common)));
                BaseFaceDetectActivity.this.finish();
            }
        });
    }

    @Override
    public void liveResultSuccess(int mode, boolean result, byte[] data) {
        if (mode == 1) {
            LogC.infoWithFlag(TAG, "new live detect success,isPassed:" + result + ",dataSize:" + data.length, false);
            parseResult(result, data);
        } else if (mode == 2) {
            parseRecordResult(result, data);
        } else {
            LogC.infoWithFlag(TAG, "unknown mode " + mode, false);
        }
    }

    @Override
    public void liveResultFailed(int mode, int errCode, String errMsg) {
        if (mode == 1) {
            LogC.infoWithFlag(TAG, "new live detect failed,errorCode:" + errCode + ",errorMsg:" + errMsg, false);
            if (ERROR_CODE_ACTIVE_CANCEL == errCode) {
                this.isNeedAutoLanch = true;
                notifyCancelResult();
                return;
            } else {
                showRetryDialog(new FaceErrorInfo(errCode, errMsg, getString(R.string.common_face_detect_failed)));
                return;
            }
        }
        if (mode == 2) {
            LogC.infoWithFlag(TAG, "new live record failed,errorCode:" + errCode + ",errorMsg:" + errMsg, false);
            if (ERROR_CODE_ACTIVE_CANCEL == errCode) {
                this.isNeedAutoLanch = true;
                notifyRecordCancel();
                return;
            } else {
                showRetryDialog(new FaceErrorInfo(errCode, errMsg, getString(R.string.common_face_detect_failed)));
                return;
            }
        }
        LogC.infoWithFlag(TAG, "unknown mode " + mode, false);
        finish();
    }

    /**
     * A callback that reports success with a not-passed face is treated as failure code 12, and
     * the user is offered a retry.
     */
    public void parseResult(boolean z, byte[] bArr) {
        if (z) {
            notifySuccessResult(bArr);
        } else {
            showRetryDialog(new FaceErrorInfo(12, "success callback but face not passed", getString(R.string.common_face_detect_failed)));
        }

    }

    /**
     * A successful recording returns the file path under getFilesDir, not the byte data. A failed
     * recording returns 211 with code 9 directly, without a retry popup.
     */
    public void parseRecordResult(boolean z, byte[] bArr) {
        String str = getFilesDir() + File.separator + FACE_RECORD_NAME;
        if (z) {
            notifyRecordSuccess(str);
        } else {
            notifyRecordFailed(getString(R.string.common_face_detect_failed), new FaceErrorInfo(9, "ERROR_VIDEO", getString(R.string.common_face_detect_failed)));
        }

    }

    /**
     * Called from the pool thread, so it switches to the UI thread to hide the progress and start
     * detection, with this activity as both context and callback.
     */
    public void liveSettingFinishAndStartDetect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseFaceDetectActivity.this.cancelProgress();
                Router.getGarraDorManager().startGarraDor(BaseFaceDetectActivity.this, BaseFaceDetectActivity.this);
            }
        });
    }

    /**
     * Returns 200 with the bytes under EXTRA_FACE_DATA. A null payload is only logged: no result
     * is set and finish is not called.
     */
    public void notifySuccessResult(byte[] bArr) {
        if (bArr == null) {
            LogC.infoWithFlag(TAG, "notifySuccessResult faceData is null", false);
            return;
        }
        Intent safeIntent = new SafeIntent(null);
        safeIntent.putExtra(EXTRA_FACE_DATA, bArr);
        setResult(200, safeIntent);
        finish();
    }

    public void notifyCancelResult() {
        setResult(RESULT_FACE_DETECT_CANCEL);
        finish();
    }

    /**
     * Reports a 205 failure with the given code and the system-busy text.
     */
    public void notifyRealNameFail(int i2, String str) {
        LogC.info(TAG, "notifySystemError enter");
        notifyFailedResult(str, new FaceErrorInfo(i2, "", getString(R.string.wb_system_busy)));
    }

    /**
     * The two extras go under the key values of EXTRA_ERROR_MSG and EXTRA_FULL_ERROR_INFO.
     * putExtra accepting FaceErrorInfo requires it to be Parcelable or Serializable.
     */
    public void notifyFailedResult(String str, FaceErrorInfo faceErrorInfo) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("extra_error_msg", str);
        safeIntent.putExtra("extra_full_error_info", faceErrorInfo);
        setResult(205, safeIntent);
        finish();
    }

    /**
     * The path under EXTRA_FACE_RECORD_DATA is the file the engine recorded into.
     */
    public void notifyRecordSuccess(String str) {
        LogC.infoWithFlag(TAG, "notify record success", false);
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("extra_face_record_data", str);
        setResult(RESULT_FACE_RECORD_SUCCESS, safeIntent);
        finish();
        LogC.infoWithFlag(TAG, "notify record success end", false);
    }

    public void notifyRecordFailed(String str, FaceErrorInfo faceErrorInfo) {
        LogC.infoWithFlag(TAG, "notify record failed", false);
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("extra_error_msg", str);
        safeIntent.putExtra("extra_full_error_info", faceErrorInfo);
        setResult(211, safeIntent);
        finish();
        LogC.infoWithFlag(TAG, "notify record failed end", false);
    }

    public void notifyRecordCancel() {
        setResult(RESULT_FACE_RECORD_CANCEL);
        finish();
    }

    /**
     * Initialises the engine once if the granted list contains CAMERA or RECORD_AUDIO; a null or
     * empty list does nothing.
     */
    private void reInitEngine(String[] strArr) {
        if (strArr == null || strArr.length == 0) {
            return;
        }
        for (String str : strArr) {
            if (TextUtils.equals(str, "android.permission.CAMERA") || TextUtils.equals(str, "android.permission.RECORD_AUDIO")) {
                Router.getGarraDorManager().initEngine(this, this.mode);
                LogC.infoWithFlag(TAG, "reInitEngine success", false);
                return;
            }
        }
    }

    /**
     * Uses dialog id 10003, so its buttons lead either to the settings page or to a cancel result.
     */
    private void dealDeniedPermissions(@NonNull String[] permissions) {
        showDialogTip(DIALOG_WHAT_OPEN_SELF_SETTING, getCameraDenyTitle(), getCameraDenyContent(permissions), getCameraDenyPosBtn(), getCameraDenyNegaBtn(), true);
    }

    /**
     * CAMERA is checked in every mode and RECORD_AUDIO only in mode 2, so mode 1 yields at most
     * one entry.
     */
    private List<String> getDenyPermission() {
        List<String> arrayList = new ArrayList<>();
        if (!PermissionsUtil.isGranted(this, "android.permission.CAMERA")) {
            arrayList.add("android.permission.CAMERA");
        }
        if (this.mode == 2 && !PermissionsUtil.isGranted(this, "android.permission.RECORD_AUDIO")) {
            arrayList.add("android.permission.RECORD_AUDIO");
        }

        return arrayList;
    }

    /**
     * Adds one line for each recognised permission (camera, storage, microphone), each ending in
     * the platform line separator, and inserts the block into the go-to-settings template.
     * Unrecognised permissions add nothing.
     */
    public String getCameraDenyContent(String[] permissionList) {
        int stringId = ResourceUtil.getStringId(this.mContext, "huaweicard_hint_goto_setting");
        StringBuilder sb = new StringBuilder();
        for (String str : permissionList) {
            if (str.equals("android.permission.CAMERA")) {
                sb.append(getString(R.string.common_hint_goto_setting_permission_camera));
                sb.append(System.lineSeparator());
                LogC.infoWithFlag(TAG, "camera denied", false);
            }
            if (str.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                sb.append(getString(R.string.wb_permission_storage_global_new));
                sb.append(System.lineSeparator());
                LogC.infoWithFlag(TAG, "storage denied", false);
            }
            if (str.equals("android.permission.RECORD_AUDIO")) {
                sb.append(getString(R.string.wb_permission_microphone_global));
                sb.append(System.lineSeparator());
                LogC.infoWithFlag(TAG, "audio record denied", false);
            }
        }
        return String.format(Locale.ROOT, getString(stringId, new Object[]{sb.toString()}));
    }

    /**
     * Camera-only version of the same go-to-settings template.
     */
    public String getCameraDenyContent() {
        int stringId = ResourceUtil.getStringId(this.mContext, "huaweicard_hint_goto_setting");
        return String.format(Locale.ROOT, getString(stringId, new Object[]{getString(R.string.common_hint_goto_setting_permission_camera)}));
    }

    /**
     * Despite its name, this method has a side effect: when the intent has switched the dialog
     * off, it calls onUserInfoConfirm itself and returns true, and callers must then not show the
     * dialog.
     */
    public boolean isAutoAgreed() {
        if (!this.confirmDialogSwitchOn) {
            onUserInfoConfirm();
            LogC.infoWithFlag(TAG, "no need show confirm dialog", false);
            return true;
        }
        return false;
    }

    @Override
    public void onWalletInfoQueryFail(String str) {
        LogC.infoWithFlag(TAG, "onWalletInfoQueryFail errorCode = " + str, false);
        super.onWalletInfoQueryFail(str);
        if (!isAutoAgreed()) {
            showUserConfirmView("");
        }
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        LogC.infoWithFlag(TAG, "onWalletInfoQuerySuccess", false);
        super.onWalletInfoQuerySuccess();
        String userTrueName = getUserTrueName();
        if (isAutoAgreed()) {
            return;
        }
        if (!TextUtils.isEmpty(userTrueName)) {
            showUserConfirmView(userTrueName);
        } else {
            showUserConfirmView("");
        }
    }

    public String getCameraDenyNegaBtn() {
        return getString(R.string.cancel);
    }

    public String getCameraDenyPosBtn() {
        return getString(ResourceUtil.getStringId(this.mContext, "huaweicard_btn_goto_setting"));
    }

    public String getCameraDenyTitle() {
        return getString(ResourceUtil.getStringId(this.mContext, "paychange_tip_message"));
    }

    /**
     * With the popup disabled, the failure is reported at once. Otherwise a popup is built, themed
     * for dark or light mode, and shown at the top of mainLayout. Nothing is built if the activity
     * is finishing or destroyed.
     */
    private void showRetryDialog(final FaceErrorInfo faceErrorInfo) {
        if (!this.isNeedShowErrorDialog) {
            notifyFailedResult(faceErrorInfo.getErrorTag(), faceErrorInfo);
            return;
        }
        if (!isFinishing() && !isDestroyed()) {
            final View viewInflate = LayoutInflater.from(this).inflate(R.layout.common_dialog_face_detect_fail, null);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The final true makes the popup
            // focusable, which the setFocusable(false) call below then overrides.
            this.dialogRetry = new PopupWindow(viewInflate, -1, -2, true);
            this.dialogRetry.setContentView(viewInflate);
            this.dialogRetry.setFocusable(false);
            this.dialogRetry.setBackgroundDrawable(new ColorDrawable(0));
            this.dialogRetry.setOutsideTouchable(false);
            TextView textView = (TextView) viewInflate.findViewById(R.id.dialog_positive);
            TextView textView2 = (TextView) viewInflate.findViewById(R.id.dialog_negative);
            View viewFindViewById = viewInflate.findViewById(R.id.bkg_view);
            TextView textView3 = (TextView) viewInflate.findViewById(R.id.dialog_title);
            TextView textView4 = (TextView) viewInflate.findViewById(R.id.dialog_content);
            if (BaseActionBarUtil.isDarkTheme(this)) {
                viewFindViewById.setBackgroundResource(R.drawable.bkg_dark_gray_round_rect);
                textView3.setTextColor(getResources().getColor(R.color.white));
                textView4.setTextColor(getResources().getColor(R.color.white));
            } else {
                viewFindViewById.setBackgroundResource(R.drawable.bkg_white_round_rect);
                textView3.setTextColor(getResources().getColor(R.color.wallet_black));
                textView4.setTextColor(getResources().getColor(R.color.wallet_black));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view2) {
                    LogC.infoWithFlag(BaseFaceDetectActivity.TAG, "retry dialog auto launch face sense", false);
                    // Setting the flag again lets a later onStart run the flow again.
                    BaseFaceDetectActivity.this.isNeedAutoLanch = true;
                    // Retry relaunches with the mode the activity was started with.
                    BaseFaceDetectActivity.this.autoLanchFaceDetect(BaseFaceDetectActivity.this.mode);
                    if (BaseFaceDetectActivity.this.dialogRetry != null && BaseFaceDetectActivity.this.dialogRetry.isShowing()) {
                        BaseFaceDetectActivity.this.dialogRetry.dismiss();
                    }
                    ViewClickInstrumentation.clickOnView(view2);
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view2) {
                    // Reports a 205 failure with this error's details and then dismisses the
                    // popup.
                    BaseFaceDetectActivity.this.isNeedAutoLanch = true;
                    BaseFaceDetectActivity.this.notifyFailedResult(faceErrorInfo.getErrorTag(), faceErrorInfo);
                    if (BaseFaceDetectActivity.this.dialogRetry != null && BaseFaceDetectActivity.this.dialogRetry.isShowing()) {
                        BaseFaceDetectActivity.this.dialogRetry.dismiss();
                    }
                    ViewClickInstrumentation.clickOnView(view2);
                }
            });
            // Posting delays the display until queued UI work has run, so the activity state is
            // checked again inside; 48 is Gravity.TOP. The isShowing check keeps the same popup
            // from being shown twice.
            this.mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!BaseFaceDetectActivity.this.isFinishing() && !BaseFaceDetectActivity.this.isDestroyed()) {
                        if (BaseFaceDetectActivity.this.dialogRetry != null && !BaseFaceDetectActivity.this.dialogRetry.isShowing()) {
                            BaseFaceDetectActivity.this.dialogRetry.showAtLocation(BaseFaceDetectActivity.this.mainLayout, 48, 0, 0);
                            return;
                        }
                        return;
                    }
                    LogC.errorWithFlagRaw(BaseFaceDetectActivity.TAG, "it is not need showRetryDialog when activity finish", false);
                }
            });
            return;
        }
        LogC.errorWithFlagRaw(TAG, "it is not need showRetryDialog when activity finish", false);
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    /**
     * Receives the kit's real-name result and works through it in order: status checks, then the
     * JSON fields, then RSA-OAEP decryption of the key material and AES-GCM decryption of the
     * picture. It ends in notifySuccessResult with the Base64-decoded bytes.
     */
    public class GarraDorCallBackImpl implements KitApiManager.KitResponseCallBack {
        private GarraDorCallBackImpl() {
        }

        @Override
        public void onResult(int i2, KitHmsResponse kitHmsResponse) {
            // Clearing the flag first stops the watchdog timer on its next tick, whatever the
            // outcome.
            BaseFaceDetectActivity.this.isOpenRealNameOrc = false;
            if (kitHmsResponse == null) {
                LogC.info(BaseFaceDetectActivity.TAG, "GarraDorCallBackImpl finish, response is null");
                BaseFaceDetectActivity.this.showRetryDialog(new FaceErrorInfo(2, "", BaseFaceDetectActivity.this.getString(R.string.common_face_detect_failed)));
                return;
            }
            String str = "GarraDorCallBackImpl finish statusCode " + i2 + " desc:" + kitHmsResponse.getDesc();
            LogC.info(BaseFaceDetectActivity.TAG, str);
            // Status 11 means the user cancelled, the same value as ERROR_CODE_ACTIVE_CANCEL; any
            // other non-zero status offers a retry.
            if (i2 == 11) {
                BaseFaceDetectActivity.this.notifyCancelResult();
                return;
            }
            if (i2 != 0) {
                BaseFaceDetectActivity.this.showRetryDialog(new FaceErrorInfo(i2, str, BaseFaceDetectActivity.this.getString(R.string.common_face_detect_failed)));
                return;
            }
            if (TextUtils.isEmpty(BaseFaceDetectActivity.this.realNamePrivateKey)) {
                LogC.info(BaseFaceDetectActivity.TAG, "realNamePrivateKey is empty");
                BaseFaceDetectActivity.this.showRetryDialog(new FaceErrorInfo(2, "", BaseFaceDetectActivity.this.getString(R.string.common_face_detect_failed)));
                return;
            }
            // Missing fields default to empty text, and resultCode defaults to -1, so a response
            // without resultCode fails the check below. If parsing throws, fields read before the
            // exception are kept and desc becomes empty.
            int i3 = -1;
            String pictureCipherText = "";
            String aesKeyCipherText = "";
            String string;
            try {
                JSONObject jSONObject = new JSONObject(kitHmsResponse.getData());
                pictureCipherText = jSONObject.has(BaseFaceDetectActivity.PICTURE_CIPHER_TEXT) ? jSONObject.getString(BaseFaceDetectActivity.PICTURE_CIPHER_TEXT) : "";
                aesKeyCipherText = jSONObject.has(BaseFaceDetectActivity.AES_KEY_IV_COUNT_CIPHER_TEXT) ? jSONObject.getString(BaseFaceDetectActivity.AES_KEY_IV_COUNT_CIPHER_TEXT) : "";
                if (jSONObject.has(BaseFaceDetectActivity.RESULT_CODE)) {
                    i3 = jSONObject.getInt(BaseFaceDetectActivity.RESULT_CODE);
                }
                if (jSONObject.has(BaseFaceDetectActivity.DESC)) {
                    string = jSONObject.getString(BaseFaceDetectActivity.DESC);
                } else {
                    string = "";
                }
            } catch (JSONException unused) {
                Log.i(BaseFaceDetectActivity.TAG, "GarraDorCallBackImpl, JSONException");
                string = "";
            }
            LogC.info(BaseFaceDetectActivity.TAG, "GarraDorCallBackImpl onFinish resultCode = " + i3 + " desc = " + string);
            if (i3 != 0) {
                BaseFaceDetectActivity.this.showRetryDialog(new FaceErrorInfo(i3, string, BaseFaceDetectActivity.this.getString(R.string.common_face_detect_failed)));
                return;
            }
            byte[] bArrDecode;
            try {
                bArrDecode = Base64.decode(aesKeyCipherText, Base64.NO_WRAP);
            } catch (IllegalArgumentException unused2) {
                LogC.error(BaseFaceDetectActivity.TAG, "base64 decode error IllegalArgumentException");
                return;
            }
            // The AES key material arrives RSA-encrypted with the generated public key, its parts separated by '|'
            byte[] bArrDecrypt = RSAUtil.decryptData(bArrDecode, RSAUtil.parsePrivateKey(BaseFaceDetectActivity.this.realNamePrivateKey, 2), "RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
            String str3;
            try {
                str3 = new String(bArrDecrypt, "utf-8");
            } catch (Exception unused3) {
                BaseFaceDetectActivity.this.showRetryDialog(new FaceErrorInfo(2, "", BaseFaceDetectActivity.this.getString(R.string.common_face_detect_failed)));
                return;
            }
            // The decrypted text must have at least two '|'-separated parts. The first two are
            // passed to AesGcm.decrypt as the second and third arguments after the picture
            // ciphertext, and any further parts are ignored. For example, "a|b|c" splits into
            // three parts and uses a and b.
            String[] strArrSplit = str3.split("\\|");
            if (strArrSplit.length < 2) {
                BaseFaceDetectActivity.this.showRetryDialog(new FaceErrorInfo(2, "", BaseFaceDetectActivity.this.getString(R.string.common_face_detect_failed)));
                return;
            }
            String strDecrypt2 = AesGcm.decrypt(pictureCipherText, strArrSplit[0], strArrSplit[1]);
            byte[] bArrDecode2;
            try {
                // The AES plaintext is itself Base64; decoding it gives the picture bytes returned
                // to the caller.
                bArrDecode2 = Base64.decode(strDecrypt2, Base64.NO_WRAP);
            } catch (IllegalArgumentException unused4) {
                LogC.error(BaseFaceDetectActivity.TAG, "base64 decode error IllegalArgumentException");
                BaseFaceDetectActivity.this.showRetryDialog(new FaceErrorInfo(2, "", BaseFaceDetectActivity.this.getString(R.string.common_face_detect_failed)));
                return;
            }
            LogC.info(BaseFaceDetectActivity.TAG, "GarraDorCallBackImpl end return");
            BaseFaceDetectActivity.this.notifySuccessResult(bArrDecode2);
        }
    }

    /**
     * Key generation and the kit call run on a pool thread. Without a usable key pair, the method
     * reports a 205 system-busy failure with code -1.
     */
    private void startRealName() {
        LogC.info(TAG, "startRealName enter");
        ThreadPoolFactory.executeByType(10010, TAG, "startRealName", new Runnable() {
            @Override
            public void run() {
                Map<String, String> mapGenerateRsaKeyPair = null;
                try {
                    mapGenerateRsaKeyPair = RSAUtil.generateRsaKeyPair();
                } catch (NoSuchAlgorithmException unused) {
                    LogC.error(BaseFaceDetectActivity.TAG, "NoSuchAlgorithmException");
                }
                // Both map keys must be present. The public key goes into the request together
                // with actionNum.
                if (mapGenerateRsaKeyPair != null && mapGenerateRsaKeyPair.containsKey(BaseFaceDetectActivity.PUBLIC_KEY) && mapGenerateRsaKeyPair.containsKey("privateKey")) {
                    String str = mapGenerateRsaKeyPair.get(BaseFaceDetectActivity.PUBLIC_KEY);
                    // The private key must be stored before startGarraDor is called, because
                    // GarraDorCallBackImpl reads it when the result arrives.
                    BaseFaceDetectActivity.this.realNamePrivateKey = mapGenerateRsaKeyPair.get("privateKey");
                    BaseFaceDetectActivity.this.isOpenRealNameOrc = true;
                    KitApiManager.getInstance(BaseFaceDetectActivity.this.getBaseContext()).startGarraDor(BaseFaceDetectActivity.this, RealNameUtil.getGarraDorRequest(str, BaseFaceDetectActivity.this.actionNum), new GarraDorCallBackImpl());
                    return;
                }
                LogC.info(BaseFaceDetectActivity.TAG, "rsaKeyPair is invalid");
                BaseFaceDetectActivity.this.isOpenRealNameOrc = false;
                BaseFaceDetectActivity.this.notifyRealNameFail(-1, "rsaKeyPair is invalid");
            }
        });
    }
}
