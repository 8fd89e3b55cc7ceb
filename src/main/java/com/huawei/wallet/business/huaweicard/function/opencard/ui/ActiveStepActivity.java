/*
 * Runs a card activation flow behind a four-step indicator: the user scans and confirms an ID
 * document, the images are uploaded, a face detection check runs, and an activation request is
 * submitted, after which a returned page opens. Scan results arrive in compareIdCards, showConfirm
 * passes both card sides to EidUploadPresenter, and the token it returns is later sent with the
 * face image and a location string by ActiveApplyPresenter. Progress is stored per bank id in
 * ActiveCacheManager as a step name plus a timestamp, so a relaunch within thirty minutes resumes
 * at face detection or at the result page. Permission results, FaceDetectHelper callbacks and an
 * EventBus finish event all feed back into the same step logic.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.util.ActiveCacheManager;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.GarraDorActionHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.base.view.BaseEidContentActivity;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.H5ApplyCardDealer;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ActiveApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.EidUploadPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ActiveApplyView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.EidUploadView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.view.stepview.HorizontalStepView;
import com.huawei.wallet.ui.view.stepview.StepBean;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for both presenters and as the callback target for face detection, the action
 * query, reward loading and the retention dialog buttons; callbacks that change views post that
 * work through runOnUiThread rather than touching views directly.
 */
public class ActiveStepActivity extends BaseEidContentActivity implements IActiveStep, EidUploadView,
    FaceDetectHelper.FaceDetectResultCallBack, ActiveApplyView, View.OnClickListener, GarraDorActionHelper.QueryActionCallBack, RewardOver, RetentionDialogManager.BtnListener {
    /**
     * Key of the Bundle extra that initIntent reads; the other EXTRA_ keys below are looked up
     * inside that bundle, not on the intent itself.
     */
    public static final String EXTRA_ACTIVE_BUNDLE = "intent_active_bundle";

    /**
     * Holds an encrypted location string, which initIntent decrypts into decryptedLocation.
     */
    public static final String EXTRA_LOCATION_INFO = "intemt_location_info";

    public static final String EXTRA_CHANNEL_ID = "intent_channel_id";

    public static final String EXTRA_PACKAGE_VALUE = "intent_package_value";

    public static final String EXTRA_BANK_ID = "intent_bank_id";

    public static final String EXTRA_REWARD_INFO = "intent_reward_info";

    public static final String EXTRA_CARD_TYPE = "intent_card_type";

    /**
     * Sent as the apply type both in the reward package query and in every event built by
     * trackActiveEvent.
     */
    public static final String DEFAULT_APPLY_TYPE = "1";

    /**
     * Step indices passed to updateStepView; they match the positions 0 to 3 of the step beans it
     * builds.
     */
    public static final int STEP_EID_UPLOAD = 0;

    public static final String TAG = ActiveStepActivity.class.getSimpleName();

    /**
     * Also used as the request code handed to FaceDetectHelper.jumpToFaceDetect.
     */
    public static final int STEP_FACE_DETECT = 1;

    /**
     * Equals STEP_EID_UPLOAD, and FACE_DETECT_STEP_INDEX equals STEP_FACE_DETECT, so both pairs of
     * names reach the same branches of updateStepView.
     */
    public static final int DEFAULT_STEP_INDEX = 0;

    public static final int FACE_DETECT_STEP_INDEX = 1;

    public static final int MAX_RETRY_COUNT = 6;

    /**
     * Request code of the camera and storage request made in onCreate; its result is handled by
     * the non-audio branch of onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_CAMERA_STORAGE = 10;

    /**
     * Request code of the microphone request made before activation; only this code makes
     * onRequestPermissionsResult start the activation request.
     */
    public static final int REQUEST_CODE_RECORD_AUDIO = 30;

    public static final int STEP_DIGIT_SIGN = 2;

    public static final int STEP_VIDEO_AUTH = 3;

    /**
     * Maps a position in grantResults to a label; keys 0 and 1 line up with the camera and storage
     * entries of the array requested in onCreate, so reordering that array would put the wrong
     * names in the settings dialog.
     */
    public static final Map<Integer, Integer> PERMISSION_LABEL_RES = Collections.unmodifiableMap(
        new HashMap<Integer, Integer>() {
            {
                //权限要以在页面创建的时候的清单内声明的权限项的顺序为准
                put(0, R.string.wb_permission_camera);
                put(1, R.string.wb_permission_storage_global_new);
                // Key 2 is reached only by a non-audio request with at least three results; the
                // request in onCreate has two.
                put(2, R.string.wb_permission_microphone_global);
            }
        });

    public EidUploadPresenter eidUploadPresenter;

    public ActiveApplyPresenter activeApplyPresenter;

    public HorizontalStepView stepView;

    /**
     * Last fragment passed to showFragment; showRetentionDialog and onCancel pick their title or
     * BI key from its type.
     */
    public Fragment currentFragment;

    /**
     * Reused across retries: go() shows it again, and showInitialStep recovers it from the
     * FragmentManager after the activity is recreated.
     */
    public EidOcrFragment ocrFragment;

    public EidInfoConfirmFragment infoConfirmFragment;

    /**
     * Face image from the latest successful detection, or from the cache when resuming;
     * startActiveRequest compresses it into a FaceAuthInfo.
     */
    public byte[] faceImage;

    /**
     * Stays empty when the bundle is missing; startActiveRequest prefers it to locationCoordinates
     * whenever it is non-empty.
     */
    public String decryptedLocation = "";

    public List<RewardInfo> rewardInfos;

    /**
     * Lets onStart skip its orientation check on the first start that follows onCreate.
     */
    public boolean isFirstStart;

    public LinearLayout netOkLayout;

    public LinearLayout networkFailLayout;

    /**
     * Set when the microphone request is refused, so that a later grant from the settings page
     * retries activation; the permission callbacks clear it once they act on it.
     */
    public boolean pendingRetry;

    /**
     * Liveness mode delivered by onActionNumber; the default -1, also restored by onNoAction,
     * makes startFaceDetect fall back to mode 3.
     */
    public int faceDetectMode = -1;

    /**
     * Token returned by the document upload; startFaceDetect caches it as the image number so a
     * resumed face step can still submit activation.
     */
    public String uploadToken;

    /**
     * Front and back scan results are set together in compareIdCards and may be edited in
     * showConfirm before upload.
     */
    public EXIDCardResult faceResult;

    public EXIDCardResult backResult;

    // 定位获取到的经纬度
    public String locationCoordinates = "";

    /**
     * Created only when the bundle carried no reward infos, to fetch them from the server instead.
     */
    public RewardOverPresenter rewardOverPresenter;

    /**
     * True when onCreate received saved state; showInitialStep then looks for an existing OCR
     * fragment instead of creating a second one.
     */
    public boolean isRestored;

    /**
     * Replaces whatever sits in layout_content and records the new fragment as current;
     * commitAllowingStateLoss avoids the exception a plain commit throws after the activity has
     * saved its state.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.layout_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        this.currentFragment = fragment;
    }

    /**
     * Builds the confirm fragment's arguments from the front side (name, gender, ID number) and
     * the back side (validity period); both results must already be set, which compareIdCards does
     * just before calling this.
     */
    private Bundle buildEidBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("key_info_name", faceResult.name);
        bundle.putString("key_info_gendar", faceResult.gender);
        bundle.putString("key_info_certid", faceResult.idNumber);
        bundle.putString("key_info_validtime", backResult.validPeriod);
        return bundle;
    }

    /**
     * Without the activation bundle nothing is read and no reward query starts. Rewards come from
     * the bundle when present; otherwise a RewardOverPresenter queries the server and
     * onRewardPackageLoaded fills rewardInfos when that answer arrives.
     */
    private void initIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getBundleExtra(EXTRA_ACTIVE_BUNDLE);
        if (bundle == null) {
            return;
        }
        String locationInfo = bundle.getString(EXTRA_LOCATION_INFO);

        // 对定位信息进行解密
        this.decryptedLocation = CommonAegisAESManager.getInstance().decryptAegisPersistentString(locationInfo);
        // The presenter null check below keeps repeated calls from creating a second presenter and
        // query.
        rewardInfos = bundle.getParcelableArrayList(EXTRA_REWARD_INFO);
        String bankId = bundle.getString(EXTRA_BANK_ID);

        if (HuaweiCardCommonUtil.isCollectionEmpty(rewardInfos) && this.rewardOverPresenter == null) {
            this.rewardOverPresenter = new RewardOverPresenter(this, this);
            String channelId = bundle.getString(EXTRA_CHANNEL_ID);
            String packageValue = bundle.getString(EXTRA_PACKAGE_VALUE);
            String cardType = bundle.getString(EXTRA_CARD_TYPE);
            // An empty channel id is sent as 0; a non-empty one goes through NumberUtils.parseInt.
            this.rewardOverPresenter.queryRewardPackageList(bankId, TextUtils.isEmpty(channelId) ? 0 : NumberUtils.parseInt(channelId), packageValue, DEFAULT_APPLY_TYPE, cardType);
            LogHuaweiCard.info(TAG, " intent data is empty,request server. ", false);
        }
    }

    /**
     * Besides binding views, starts the asynchronous liveness action query; its answer arrives in
     * onActionNumber or onNoAction and only changes faceDetectMode.
     */
    private void initView() {
        setTitle(getString(R.string.huaweicard_entity_activate_card_success));
        stepView = findViewById(R.id.active_step_view);
        netOkLayout = findViewById(R.id.layout_net_ok);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        HwButton reSetBridBtn = findViewById(R.id.set_network_button);
        reSetBridBtn.setOnClickListener(this);

        this.pendingRetry = false;

        cameraSupported = true;
        photoSupported = true;

        // 查询活体检测动作，结果通过回调返回
        GarraDorActionHelper garraDorActionHelper = new GarraDorActionHelper("scene_active_step");
        garraDorActionHelper.setCallBack(this);
        garraDorActionHelper.queryAction();
    }

    @Override
    public void onNoAction() {
        this.faceDetectMode = -1;
    }

    /**
     * Activation needs the microphone: with the permission granted the request is submitted at
     * once, otherwise the answer comes back through onRequestPermissionsResult under
     * REQUEST_CODE_RECORD_AUDIO.
     */
    @Override
    public void onNextStep() {
        if (hasRecordAudioPermission()) {
            startActiveRequest();
        } else {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            requestPermissions(permissions, REQUEST_CODE_RECORD_AUDIO);
        }
    }

    @Override
    public EXIDCardResult getSecondSideResult() {
        return backResult;
    }

    @Override
    public EXIDCardResult getFirstSideResult() {
        return faceResult;
    }

    @Override
    public EidInfoConfirmFragment getConfirmFragment() {
        return infoConfirmFragment;
    }

    /**
     * True when either card side was captured with the card-package scan type reported by the OCR
     * fragment; false while no OCR fragment exists.
     */
    @Override
    public boolean isSyncRequired() {
        return this.ocrFragment != null && (TextUtils.equals("ocr_scan_type_card_package",
            this.ocrFragment.getFaceScanType()) || TextUtils.equals("ocr_scan_type_card_package",
            this.ocrFragment.getBackScanType()));
    }

    @Override
    public void onRewardOverviewFailed(RewardOverviewResponse rewardOverview) {

    }

    /**
     * An upload failure stores the document step as the cached step, so a relaunch starts again
     * from scanning; the dialog is posted to the UI thread.
     */
    @Override
    public void onUploadError(String errorCode, String errorMsg) {
        LogHuaweiCard.info(TAG, "image upload failed", false);
        cancelProgress();
        runOnUiThread(() -> showUploadFailDialog(errorMsg));
        ActiveCacheManager.getInstance().saveStepName(this, getIntentBankId(), "step_name_eid");

        trackActiveEvent("action_applycard_click_eid", false, errorMsg);

        DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003002", "-1", errorMsg,
            errorCode, "-2",
            new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onFaceDetectStatus(String serialNum) {

    }

    /**
     * Only the first package is used, and rewardInfos is replaced only when that package has
     * rewards; a null or empty package list leaves it unchanged.
     */
    @Override
    public void onRewardPackageLoaded(RewardPackageListResponse rewardPackageListResponse) {
        if (rewardPackageListResponse.getRewardPackages() == null || rewardPackageListResponse.getRewardPackages().isEmpty()) {
            return;
        }
        RewardPackage rewardPackage = rewardPackageListResponse.getRewardPackages().get(0);
        if (!ListUtils.isEmpty(rewardPackage.getAllRewardInfos())) {
            rewardInfos = rewardPackage.getAllRewardInfos();
        }
    }

    /**
     * Rebuilds all four beans on each call, marking steps before currentStep as done (1),
     * currentStep as in progress (0) and later ones as not started (-1). Example: STEP_DIGIT_SIGN
     * (2) gives states 1, 1, 0, -1. Any other value leaves all four at -1 and only logs.
     */
    public final void updateStepView(int currentStep) {
        List<StepBean> steps = new ArrayList<>();

        // 步骤状态：-1 未开始，0 进行中，1 已完成
        StepBean stepBeanEidUpload = new StepBean(getString(R.string.huaweicard_active_step_eid_upload), -1);
        StepBean stepBeanFaceDetect = new StepBean(getString(R.string.huaweicard_active_step_face_dectect),
            -1);
        StepBean stepBeanDigitSign = new StepBean(getString(R.string.huaweicard_active_step_digit_sign_new),
            -1);
        StepBean stepBeanVideoAuth = new StepBean(getString(R.string.huaweicard_active_step_video_auth),
            -1);
        steps.add(stepBeanEidUpload);
        steps.add(stepBeanFaceDetect);
        steps.add(stepBeanDigitSign);
        steps.add(stepBeanVideoAuth);

        if (currentStep == STEP_EID_UPLOAD) {
            stepBeanEidUpload.setState(0);
            stepBeanFaceDetect.setState(-1);
            stepBeanDigitSign.setState(-1);
            stepBeanVideoAuth.setState(-1);
        } else if (currentStep == STEP_FACE_DETECT) {
            stepBeanEidUpload.setState(1);
            stepBeanFaceDetect.setState(0);
            stepBeanDigitSign.setState(-1);
            stepBeanVideoAuth.setState(-1);
        } else if (currentStep == STEP_DIGIT_SIGN) {
            stepBeanEidUpload.setState(1);
            stepBeanFaceDetect.setState(1);
            stepBeanDigitSign.setState(0);
            stepBeanVideoAuth.setState(-1);
        } else if (currentStep == STEP_VIDEO_AUTH) {
            stepBeanEidUpload.setState(1);
            stepBeanFaceDetect.setState(1);
            stepBeanDigitSign.setState(1);
            stepBeanVideoAuth.setState(0);
        } else {
            LogHuaweiCard.info(TAG, "else", false);
        }

        // The view gets a fresh list each time and is redrawn with postInvalidate, which may be
        // called from any thread.
        stepView.setSteps(steps).setTextSize(10);
        stepView.postInvalidate();
    }

    /**
     * Non-empty edited values overwrite the scanned gender, validity and address, while empty ones
     * keep the scanned data. The upload sends the front image and name together with the back
     * image and its ID number; the card package flag is "1" only when the bank has function
     * "1043", otherwise null.
     */
    @Override
    public void showConfirm(String gender, String validtime, String address) {
        if (!TextUtils.isEmpty(gender)) {
            faceResult.gender = gender;
        }
        if (!TextUtils.isEmpty(validtime)) {
            backResult.validPeriod = validtime;
        }
        if (!TextUtils.isEmpty(address)) {
            faceResult.address = address;
        }
        LogHuaweiCard.info(TAG, "image upload start----", false);
        if (faceResult == null || backResult == null) {
            LogHuaweiCard.info(TAG, "the face or back result data is null!", false);
            showToast(getString(R.string.huaweicard_active_eid_retry_hint));
            return;
        }
        // Progress stays visible until onUploadTokenReceived or onUploadError cancels it.
        showProgress(getString(R.string.huaweicard_active_eid_uploading));
        String cardPackageFlag = BankFunctionsetUtil.getInstance(BaseCommonContext.getAppContext()).hasBankFunction("1043", getIntentBankId()) ? "1" : null;
        eidUploadPresenter.uploadEid(faceResult.gender, faceResult.name, faceResult.image, backResult.image, backResult.idNumber, null, null, null, cardPackageFlag, getIntentBankId());
        BusinessBiUtil.reportBiWithExtras(this, "action_eid_uploaded", getIntentBankId(), null);
    }

    public final boolean hasRecordAudioPermission() {
        int permissionStatus = PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Mode: a faceDetectMode of 0 or -1 becomes 3, while a mode such as 2 passes through
     * unchanged. The cached timestamp written here is what restoreCachedStep measures its
     * thirty-minute window from, and the token saved with it lets a resumed session submit
     * activation.
     */
    public final void startFaceDetect() {
        int mode = faceDetectMode <= 0 ? 3 : faceDetectMode;
        FaceDetectHelper.getInstance().jumpToFaceDetect(this, STEP_FACE_DETECT, mode, true);
        ActiveCacheManager.getInstance().savePassedTime(this, getIntentBankId(), String.valueOf(System.currentTimeMillis()));
        ActiveCacheManager.getInstance().saveStepName(this, getIntentBankId(), "step_name_eid");
        ActiveCacheManager.getInstance().saveImageNo(this, getIntentBankId(), uploadToken);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003002", "0", "", "",
            "0", new BiExtendData(getIntentBankId(), null));
    }

    /**
     * The return URL is URL-encoded as UTF-8, and null is sent if encoding fails. The decrypted
     * bundle location wins when non-empty; otherwise the coordinates from onLocationLoaded are
     * sent, which are still empty if the location has not arrived yet.
     */
    public final void startActiveRequest() {
        LogHuaweiCard.info(TAG, "active start", false);
        String activeReturnUrl;
        try {
            activeReturnUrl = URLEncoder.encode(HuaweiCardProperties.getActiveReturnUrl(this), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info(TAG, "encode url fail", false);
            activeReturnUrl = null;
        }
        showProgress(getString(R.string.huaweicard_active_now));
        if (TextUtils.isEmpty(decryptedLocation)) {
            this.activeApplyPresenter.submitActiveApply(getIntentBankId(), uploadToken, activeReturnUrl, buildFaceAuthInfo(this.faceImage), this.locationCoordinates, true);
            return;
        }
        this.activeApplyPresenter.submitActiveApply(getIntentBankId(), uploadToken, activeReturnUrl, buildFaceAuthInfo(this.faceImage), this.decryptedLocation, true);
    }

    /**
     * Loading is asynchronous; the result only reaches locationCoordinates through
     * onLocationLoaded.
     */
    public final void requestLocation() {
        HuaweiCardLoationManager locationManager = new HuaweiCardLoationManager();
        locationManager.loadLocation(this, (address, latitude, longitude, realLocation, extras) -> onLocationLoaded(address, latitude, longitude, realLocation, extras));
    }

    /**
     * The failure dialog appears only while networkConnected is true, but the step view is always
     * reset to the document step.
     */
    public final void showActiveFailure(String message) {
        cancelProgress();
        if (networkConnected) {
            showDialogTip(1, getString(R.string.huaweicard_active_fail_title), message, getString(
                R.string.hwpay_about_know), "", false);
        }
        updateStepView(STEP_EID_UPLOAD);
    }

    public final void showBankVerifyStep() {
        updateStepView(STEP_DIGIT_SIGN);
    }

    /**
     * An empty address, or coordinates that sum to zero, leaves locationCoordinates untouched; for
     * example latitude 10.0 with longitude -10.0 is rejected like 0/0. Otherwise each formatted
     * value gets a leading "+" unless it already starts with "-", joined as latitude/longitude, so
     * a southern latitude and an eastern longitude give "-<lat>/+<lon>".
     */
    public final void onLocationLoaded(String address, double latitude, double longitude, boolean realLocation, Map extras) {
        LogHuaweiCard.info(TAG, " init load location", false);
        if (TextUtils.isEmpty(address) || (latitude + longitude) == 0.0) {
            LogHuaweiCard.info(TAG, "location failed,info is invalid", false);
        } else {
            if (Double.compare(longitude, 0.0) != 0 || Double.compare(latitude, 0.0) != 0) {
                String longitudeStr = NumberUtils.formatDouble(longitude);
                if (!longitudeStr.startsWith("-")) {
                    longitudeStr = "+" + longitudeStr;
                }
                String latitudeStr = NumberUtils.formatDouble(latitude);
                if (!latitudeStr.startsWith("-")) {
                    latitudeStr = "+" + latitudeStr;
                }
                this.locationCoordinates = latitudeStr + "/" + longitudeStr;
            }
        }
    }

    public final void onFaceDetectCancelStep() {
        updateStepView(DEFAULT_STEP_INDEX);
    }

    /**
     * The presenters must exist before init runs, since showInitialStep calls
     * eidUploadPresenter.queryOcrScene.
     */
    @Override
    public void addPresenters() {
        eidUploadPresenter = new EidUploadPresenter();
        activeApplyPresenter = new ActiveApplyPresenter();
        addPresenter(eidUploadPresenter);
        addPresenter(activeApplyPresenter);
    }

    @Override
    public void onActionNumber(int mode) {
        this.faceDetectMode = mode;
    }

    public final void onFaceDetectFailedStep() {
        updateStepView(DEFAULT_STEP_INDEX);
    }

    /**
     * Ignored until an OCR fragment exists; otherwise the three upload flags are applied to it.
     */
    public final void onScanTypeResult(boolean isFaceUpload, boolean isBackUpload, boolean isCardPackageUpload) {
        if (ocrFragment != null) {
            updateScanTypes(ocrFragment, isFaceUpload, isBackUpload, isCardPackageUpload);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_step;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * The content is the face bytes compressed and Base64-encoded by BitMapUtils.deflateToBase64,
     * which is why the compressed flag is "true".
     */
    public final FaceAuthInfo buildFaceAuthInfo(byte[] faceBytes) {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        String imageContent = BitMapUtils.deflateToBase64(faceBytes);
        faceAuthInfo.setImageContent(imageContent);
        return faceAuthInfo;
    }

    /**
     * Goes back to scanning by reusing the existing ocrFragment and reapplying its scan types.
     */
    @Override
    public void go() {
        TalkBackUtils.announceForAccessibility(getString(R.string.huaweicard_talkback_retry_eid_photo_hint));
        showFragment(ocrFragment);
        applyScanTypes(ocrFragment);
    }

    /**
     * Also reached from onActivityResult after the settings page; activation is retried only if
     * the earlier microphone request was refused, and the flag is then cleared so that a later
     * grant does not submit twice.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (this.pendingRetry) {
            startActiveRequest();
            this.pendingRetry = false;
        }
    }

    /**
     * The redirect URL is decoded as UTF-8, and a malformed escape raises IllegalArgumentException
     * and yields null. A non-empty URL opens the success page and finishes; in every case the
     * bank-verify step name and the URL are cached, so restoreCachedStep can reopen that page
     * within thirty minutes.
     */
    @Override
    public void onActiveApplySuccess(HCardActiveApplyResponse response) {
        cancelProgress();
        String activeNewsUrl = response.getRedirectUrl();
        try {
            if (activeNewsUrl != null) {
                activeNewsUrl = URLDecoder.decode(activeNewsUrl, StandardCharsets.UTF_8.name());
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            LogHuaweiCard.info(TAG, "decode url is fail", false);
            activeNewsUrl = null;
        }
        LogHuaweiCard.info(TAG, "active success", false);
        jumpToActiveNews(activeNewsUrl);
        ActiveCacheManager.getInstance().saveStepName(ActiveStepActivity.this, getIntentBankId(), "step_name_bank_verify");
        ActiveCacheManager.getInstance().saveReturnUrl(ActiveStepActivity.this, getIntentBankId(), activeNewsUrl);
        runOnUiThread(ActiveStepActivity.this::showBankVerifyStep);
    }

    /**
     * Uses dialog identifier 0, while activation failure uses 1; the title string is looked up by
     * resource name through ResourceUtil.
     */
    public final void showUploadFailDialog(String fail) {
        if (networkConnected) {
            String title = getString(ResourceUtil.getStringId(mContext, "loan_repay_record_detail_upload_fail"));
            showDialogTip(0, title, fail, getString(R.string.hwpay_about_know), "", false);
        }
    }

    /**
     * LinkedHashMap keeps applyType, eventDes and errorInfo in insertion order; errorInfo is added
     * only on failure.
     */
    public final void trackActiveEvent(String key, boolean isSuccess, String reason) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("applyType", DEFAULT_APPLY_TYPE);
        if (isSuccess) {
            linkedHashMap.put("eventDes", "success");
        } else {
            linkedHashMap.put("eventDes", "fail");
            linkedHashMap.put("errorInfo", reason);
        }
        BusinessBiUtil.reportBiWithExtras(this, key, getIntentBankId(), linkedHashMap);
    }

    @Override
    public void onFaceRecordSuccess(String token) {

    }

    /**
     * initView must run first because restoreCachedStep may call updateStepView, which needs
     * stepView.
     */
    @Override
    public void init() {
        super.init();
        initView();
        restoreCachedStep();
    }

    /**
     * With no cached timestamp the flow starts from scanning. A timestamp that fails to parse
     * stays 0, so the elapsed time equals the current time and the cache always counts as expired.
     */
    public final void restoreCachedStep() {
        String lastPassedTime = ActiveCacheManager.getInstance().getPassedTime(this, getIntentBankId());
        if (TextUtils.isEmpty(lastPassedTime)) {
            showInitialStep();
            return;
        }
        long lastPassedTimeL = 0;
        try {
            lastPassedTimeL = Long.parseLong(lastPassedTime);
        } catch (NumberFormatException e) {
            LogHuaweiCard.info(TAG, "lastPassedTime NumberFormatException", false);
        }

        // 预留30分钟缓存过期
        if ((System.currentTimeMillis() - lastPassedTimeL) > 1000 * 60 * 30) {
            showInitialStep();
            ActiveCacheManager.getInstance().savePassedTime(this, getIntentBankId(), "");
            ActiveCacheManager.getInstance().saveStepName(this, getIntentBankId(), "");
            return;
        }

        // The eid step name starts over from scanning; face_auth reloads the token and face image
        // and resubmits through onNextStep; bank_verify reopens the cached result page; an unknown
        // name only logs and shows no fragment.
        String cacheStepName = ActiveCacheManager.getInstance().getStepName(this, getIntentBankId());
        if (TextUtils.isEmpty(cacheStepName)) {
            showInitialStep();
        } else if (cacheStepName.equals("step_name_eid")) {
            showInitialStep();
        } else if (cacheStepName.equals("step_name_face_auth")) {
            this.uploadToken = ActiveCacheManager.getInstance().getImageNo(this, getIntentBankId());
            this.faceImage = ActiveCacheManager.getInstance().loadFaceAuthInfo(this);
            onNextStep();
            updateStepView(STEP_FACE_DETECT);
        } else if (cacheStepName.equals("step_name_bank_verify")) {
            String returnUrl = ActiveCacheManager.getInstance().getReturnUrl(this, getIntentBankId());
            jumpToActiveNews(returnUrl);
            updateStepView(STEP_DIGIT_SIGN);
        } else {
            LogHuaweiCard.info(TAG, "the cache step status is error!", false);
        }
    }

    /**
     * Only the OCR and confirm fragments get the retention dialog, each with its own title and the
     * rewards filtered by RewardOverPresenter; any other fragment only logs.
     */
    public final void showRetentionDialog() {
        if (this.currentFragment instanceof EidOcrFragment) {
            List<RewardInfo> rewardInfoList = RewardOverPresenter.filterRetentionRewards(rewardInfos);
            RetentionDialogManager.showActiveRetentionDialog(this,
                rewardInfoList,
                this,
                getString(R.string.huaweicard_active_retention_title2), false);
            LogHuaweiCard.info(TAG, "mCurrentFragment is ocr.", false);
        } else if (this.currentFragment instanceof EidInfoConfirmFragment) {
            List<RewardInfo> rewardInfoList = RewardOverPresenter.filterRetentionRewards(rewardInfos);
            RetentionDialogManager.showActiveRetentionDialog(this,
                rewardInfoList,
                this,
                getString(R.string.huaweicard_active_retention_title1), false);
            LogHuaweiCard.info(TAG, "mCurrentFragment is eidInfo.", false);
        } else {
            LogHuaweiCard.info(TAG, "other type.", false);
        }
    }

    /**
     * After recreation the FragmentManager already holds the OCR fragment, and reusing it keeps a
     * second instance from being created; createOcrFragment(0) runs only when none is found. The
     * scene query's answer arrives in showUploadState.
     */
    public final void showInitialStep() {
        if (isRestored) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment item : fragments) {
                if (item instanceof EidOcrFragment) {
                    LogHuaweiCard.info(TAG, "eid ocr fragment restore success", false);
                    ocrFragment = (EidOcrFragment) item;
                }
            }
        }

        if (ocrFragment == null) {
            ocrFragment = createOcrFragment(0);
        }
        eidUploadPresenter.queryOcrScene("ocr_func_active", getIntentBankId());
        showFragment(ocrFragment);
        updateStepView(DEFAULT_STEP_INDEX);
    }

    /**
     * The answer is moved to the UI thread before it is applied to the OCR fragment.
     */
    @Override
    public void showUploadState(boolean isFaceUpload, boolean isBackUpload, boolean isCardPackageUpload) {
        LogHuaweiCard.info(TAG, "query scan type success", false);
        runOnUiThread(() -> onScanTypeResult(isFaceUpload, isBackUpload, isCardPackageUpload));
    }

    /**
     * For request code 615 the microphone permission is checked again and routed to
     * onPermissionGranted or onPermissionDenied, both of which act only while pendingRetry is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统设置页返回
        if (requestCode == 615) {
            if (hasRecordAudioPermission()) {
                onPermissionGranted(requestCode);
            } else {
                onPermissionDenied(requestCode);
            }
        }
    }

    /**
     * Confirming the dialog with identifier 47 starts face detection; other identifiers only reach
     * the super implementation.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogIdentify) {
        super.onAlertDialogPositiveClick(dialogIdentify);
        if (dialogIdentify == 47) {
            startFaceDetect();
        }
    }

    /**
     * The super implementation is never called, so leaving the page depends on the retention
     * dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        showRetentionDialog();
    }

    /**
     * Reports a BI key chosen from the current fragment plus a cancel event to DevOps; this method
     * does not finish the activity.
     */
    @Override
    public void onCancel() {
        if (this.currentFragment instanceof EidOcrFragment) {
            BusinessBiUtil.reportBiWithExtras(this, "action_active_ocr_cancel_retention_click", getIntentBankId(), null);
        } else if (this.currentFragment instanceof EidInfoConfirmFragment) {
            BusinessBiUtil.reportBiWithExtras(this, "action_active_info_cancel_retention_click", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "onCancel other type.", false);
        }

        DevOpsBiUtil.reportBiAsync("HuaweiCard_001", "HuaweiCard_0010000", "-1",
            "user cancel", "-1", "-1",
            new BiExtendData(getIntentBankId(), null));

    }

    /**
     * The network button only opens system settings while offline; every click is still reported
     * to ViewClickInstrumentation at the end.
     */
    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.set_network_button == id) {
            if (networkConnected == false) {
                BaseLibUtil.openNetworkSettings(this);
            }
        } else {
            LogHuaweiCard.info(TAG, "no this click event", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        //适配多语言
        LanguagePlugin languagePlugin = new LanguagePlugin();
        languagePlugin.activityInit(this);
    }

    /**
     * isRestored is read before super.onCreate runs. The FaceDetectHelper callback and the
     * EventBus registration made here are removed again in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isRestored = savedInstanceState != null;

        SecureKeyboardUtil.applySecureFlag(this);
        super.onCreate(savedInstanceState);
        FaceDetectHelper.getInstance().addCallBack(this);

        String[] requestPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(requestPermissions, REQUEST_CODE_CAMERA_STORAGE);
        this.isFirstStart = true;
        EventBus.getDefault().register(this);
        initIntent();
        requestLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaceDetectHelper.getInstance().removeCallBack(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets the step view to the document step but leaves the cached step name as startFaceDetect
     * saved it.
     */
    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "face detect canceled", false);
        runOnUiThread(ActiveStepActivity.this::onFaceDetectCancelStep);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003003", "-1",
            "user cancel",
            "-1", "-1",
            new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onFaceDetectFailed(String errorCode) {
        LogHuaweiCard.info(TAG, "face detect failed", false);
        runOnUiThread(ActiveStepActivity.this::onFaceDetectFailedStep);
        trackActiveEvent("action_applycard_click_faceotp", false, errorCode);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003003", "-1", errorCode,
            "-1", "-2",
            new BiExtendData(getIntentBankId(), null));
    }

    /**
     * A null face keeps the previous image, while a non-null one is copied, so later changes to
     * the caller's array do not reach faceImage. The step is cached as face_auth before
     * onNextStep, so a failed activation can resume here.
     */
    @Override
    public void onFaceDetectSuccess(byte[] face) {
        LogHuaweiCard.info(TAG, "face detect success", false);
        this.faceImage = face == null ? this.faceImage : Arrays.copyOf(face, face.length);
        ActiveCacheManager.getInstance().saveStepName(ActiveStepActivity.this, getIntentBankId(), "step_name_face_auth");
        ActiveCacheManager.getInstance().saveFaceAuthInfo(ActiveStepActivity.this, face);
        onNextStep();

        DevOpsBiUtil.reportBiAsync("HuaweiCard_003", "HuaweiCard_003003", "0", "", "",
            "0", new BiExtendData(getIntentBankId(), null));

        trackActiveEvent("action_applycard_click_faceotp", true, "");
    }

    @Override
    public void onFaceRecordCanceled() {

    }

    @Override
    public void onHomeRetrunArrowClick() {
        showRetentionDialog();
    }

    /**
     * Back presses are always consumed and routed to the retention dialog; other keys go to the
     * super implementation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        this.networkConnected = true;
        netOkLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        this.networkConnected = false;
        netOkLayout.setVisibility(View.GONE);
        networkFailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main thread; it clears the cached step name but not the timestamp, then
     * finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        ActiveCacheManager.getInstance().saveStepName(ActiveStepActivity.this, getIntentBankId(), "");
        finish();
    }

    /**
     * For the microphone request only the first result counts: granted submits activation, while
     * refusal shows the settings dialog and sets pendingRetry. For other codes each denied
     * position is turned into its label, so camera granted with storage denied lists only the
     * storage label, and the names are joined with spaces.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogHuaweiCard.info(TAG, "audio permission has granted!", false);
                startActiveRequest();
            } else {
                showGotoSettingDialog(getString(R.string.wb_permission_microphone_global));
                pendingRetry = true;
            }
        } else {
            List<String> nameList = new ArrayList<>();
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    Integer labelRes = PERMISSION_LABEL_RES.get(index);
                    if (labelRes != null) {
                        nameList.add(getString(labelRes));
                    }
                }
            }
            if (HuaweiCardCommonUtil.isCollectionNotEmpty(nameList)) {
                showGotoSettingDialog(String.join(" ", nameList));
            }
        }
    }

    /**
     * Skips the first start; on later starts a landscape configuration is locked to portrait on
     * normal screens and left unspecified on large ones.
     */
    @Override
    public void onStart() {
        super.onStart();
        Configuration configuration = getResources().getConfiguration();
        if (this.isFirstStart) {
            this.isFirstStart = false;
            return;
        }
        if (configuration == null) {
            return;
        }

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!WalletPhoneStateUtil.isLargeScreen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    @Override
    public void onRewardOverviewLoaded(RewardOverviewResponse response) {

    }

    /**
     * The token is handled on the UI thread, because onUploadTokenReceived updates views.
     */
    @Override
    public void onEidUploaded(String token) {
        LogHuaweiCard.info(TAG, "image upload success", false);
        runOnUiThread(() -> onUploadTokenReceived(token));

        trackActiveEvent("action_applycard_click_eid", true, "");
    }

    @Override
    public void onConfirm() {

    }

    /**
     * Hands the front result and the edited name, number and period to the base class's
     * fillResultAndSync.
     */
    @Override
    public void onSubmit(String name, String number, String period) {
        super.fillResultAndSync(faceResult, name, number, period);
    }

    @Override
    public void onRewardPackageFailed(RewardPackageListResponse response) {

    }

    /**
     * Builds a new confirm fragment on each scan completion, so earlier edits are not carried
     * over.
     */
    @Override
    public void compareIdCards(EXIDCardResult faceResult, EXIDCardResult backResult) {
        LogHuaweiCard.info(TAG, "eid scan finished", false);
        this.faceResult = faceResult;
        this.backResult = backResult;
        TalkBackUtils.announceForAccessibility(getTitle().toString());
        this.infoConfirmFragment = buildConfirmFragment();
        this.infoConfirmFragment.setArguments(buildEidBundle());
        this.showFragment(this.infoConfirmFragment);

        BusinessBiUtil.reportBiWithExtras(this, "action_eid_upload_next", getIntentBankId(), null);

    }

    @Override
    public void onUploadFailed(String errorCode, String errMessage) {
        LogHuaweiCard.info(TAG, "query scan type failed", false);
    }

    /**
     * Moves the indicator to face detection; when HuaweiCardDateUtil.isWithinHourRange(9, 18) is
     * true detection starts at once, otherwise H5ApplyCardDealer shows a tip dialog first.
     */
    public final void onUploadTokenReceived(String token) {
        uploadToken = token;
        cancelProgress();
        updateStepView(FACE_DETECT_STEP_INDEX);
        if (HuaweiCardDateUtil.isWithinHourRange(9, 18)) {
            startFaceDetect();
        } else {
            H5ApplyCardDealer.showFaceAuthTipDialog(ActiveStepActivity.this);
        }

    }

    /**
     * Caches face_auth, so a relaunch within thirty minutes resubmits with the cached token and
     * face image instead of rescanning.
     */
    @Override
    public void onActiveApplyError(String errorCode, String errMessage) {
        LogHuaweiCard.info(TAG, "active failed", false);
        runOnUiThread(() -> showActiveFailure(errMessage));
        ActiveCacheManager.getInstance().saveStepName(ActiveStepActivity.this, getIntentBankId(), "step_name_face_auth");
    }

    /**
     * Only a cancel that follows a refused microphone request rolls the view and the cached step
     * back to the document stage.
     */
    @Override
    public void onPermissionCanceled() {
        super.onPermissionCanceled();
        if (this.pendingRetry) {
            updateStepView(DEFAULT_STEP_INDEX);
            ActiveCacheManager.getInstance().saveStepName(ActiveStepActivity.this, getIntentBankId(), "step_name_eid");
            this.pendingRetry = false;
        }
    }

    /**
     * A null or empty URL does nothing and the activity stays open; otherwise the page is opened
     * and the activity finishes.
     */
    public final void jumpToActiveNews(String url) {
        if (!TextUtils.isEmpty(url)) {
            BusinessBiUtil.reportBiWithExtras(this, "action_into_active_news", getIntentBankId(), null);
            HuaweiCardPageJumpUtil.getInstance().jumpToCardActivateSuccessPage(this, url, getIntentBankId());
            finish();
        }
    }

    /**
     * Like onPermissionCanceled, a denial after a refused microphone request sends the user back
     * to the document step and clears pendingRetry.
     */
    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        if (this.pendingRetry) {
            updateStepView(DEFAULT_STEP_INDEX);
            ActiveCacheManager.getInstance().saveStepName(ActiveStepActivity.this, getIntentBankId(), "step_name_eid");
            this.pendingRetry = false;
        }
    }
}
