/*
 * Drives a device-login check by face detection. onActivityIntent stores the source intent, the
 * caller type and the transaction id. initView shows an image and the extra button, and clicking
 * that button starts a one-shot face detection that calls back into this fragment. On a face
 * match, the compressed image and the transaction id go to the risk-verify presenter. Its success
 * or failure callback hops to the UI thread to continue entry or show an error, and a failed face
 * check offers a retry dialog. Each outcome is reported through DevOpsBiUtil.
 */
package com.huawei.wallet.business.huaweicard.function.detail.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 首次登陆设备界面
 */
@Deprecated
public class HuaweiCardFirstLoginFragment extends WalletBaseFragment
    implements FaceDetectHelper.FaceDetectResultCallBack, HCardRiskVerifyView {

    public static final String TAG210 = "HuaweiCardFirstLoginFragment";

    /**
     * Dialog id that lets onAlertDialogPositiveClick tell the retry dialog apart from others.
     */
    public static final int FACE_FAIL_DIALOG_CODE = 915;

    /**
     * Returned by getDoubleClickInterval as 1000 ms between accepted clicks.
     */
    public static final long DELAY_MILLIS = 1000L;

    /**
     * Intent extra keys read in onActivityIntent; a copy of the same intent is later passed to
     * EntranceActivity.
     */
    public static final String TYPE_FROM_KEY = "type_from";

    public static final String TRANSACTION_ID_KEY = "transactionId";

    /**
     * fromType values; any other value, including the default 0 when the extra is missing, only
     * logs in onRiskVerifySuccess2.
     */
    public static final int TYPE_FRAGMENT = 1;

    public static final int TYPE_ACTIVITY = 2;

    /**
     * Null until onActivityIntent runs; onFaceDetectSuccess stops early when it is empty.
     */
    public String transactionId;

    public int fromType;

    public ImageView loginImage;

    public HCardRiskVerifyPresenter riskVerifyPresenter;

    /**
     * Copied into the intent that opens EntranceActivity, so its extras carry over.
     */
    public SafeIntent sourceIntent;

    @Override
    public void addPresenters() {
        // Reuses an existing presenter, such as one created earlier in onFaceDetectSuccess,
        // instead of registering a second one.
        if (riskVerifyPresenter == null) {
            riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        addPresenter(riskVerifyPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_first_login;
    }

    @Override
    public String getPrefixTag() {
        return TAG210;
    }

    @Override
    public void initView(View parentView) {
        loginImage = (ImageView) parentView.findViewById(R.id.first_login_image);
        WalletImageLoader.loadImage(
            new WalletImageRequest("HuaweiCardFirstLoginFragment_initView_imageView", getActivity(), loginImage)
                .setUrl(HuaweiCardCloudRes.firstLoginImage)
                .setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)));

        // The extra-function button is the login button; its clicks arrive in onExtraFuncClicked.
        setExtraFuncVisible(true);
        setExtraFuncText(getString(R.string.huaweicard_first_login_btn));

        BusinessBiUtil.reportBiWithExtras(getContext(), "action_huaweicard_device_login", null, null);
    }

    @Override
    public void onActivityIntent(SafeIntent intent) {
        super.onActivityIntent(intent);
        if (intent == null) {
            // With a null intent the fields keep their defaults, so fromType is 0 and
            // transactionId is null.
            return;
        }

        this.sourceIntent = intent;
        this.fromType = intent.getIntExtra(TYPE_FROM_KEY, 0);
        this.transactionId = intent.getStringExtra(TRANSACTION_ID_KEY);
    }

    @Override
    public void onSubFragmentShow() {
        // 不做处理
    }

    @Override
    public long getDoubleClickInterval() {
        return DELAY_MILLIS;
    }

    @Override
    public void onExtraFuncClicked() {
        super.onExtraFuncClicked();
        LogHuaweiCard.info(TAG210, "btn_first_login", false);
        // Results come back through this fragment's FaceDetectResultCallBack methods.
        FaceDetectHelper.getInstance().routeFaceDetectOnce(getActivity(), 1, false, this);

        BusinessBiUtil.reportBiWithExtras(getContext(), "action_huaweicard_device_login_click", null, null);

    }

    @Override
    public void onFaceDetectStatus(String message) {
    }

    @Override
    public void onFaceDetectFailed(String errorMessage) {
        LogHuaweiCard.info(TAG210, "onFaceDetectFailed", false);
        FragmentActivity fragmentActivity = getActivity();
        // The retry dialog is shown on the UI thread, and its positive button restarts detection
        // in onAlertDialogPositiveClick.
        fragmentActivity.runOnUiThread(this::showFaceFailDialog);
        // 上报人脸识别结果
        int errorCode = -1;
        int result = 2;
        DevOpsBiUtil.reportBiAsync("HuaweiCard_029",
            "HuaweiCard_029001", String.valueOf(errorCode), errorMessage,
            String.valueOf(errorCode), String.valueOf(result),
            new BiExtendData(null, null));
    }

    @Override
    public void onFaceDetectSuccess(byte[] imageBytes) {
        LogHuaweiCard.info(TAG210, "onFaceDetectSuccess", false);
        // With no transaction id, no verification is sent and no progress dialog appears.
        if (StringUtil.isEmpty(this.transactionId, true)) {
            LogHuaweiCard.info(TAG210, "transactionId is null", false);
            return;
        }

        // Stops before getString and the dialog, which need the fragment to be attached.
        if (!isAdded()) {
            LogHuaweiCard.info(TAG210, "isAdded is not", false);
            return;
        }
        // Dismissed in onRiskVerifySuccess2 or onRiskVerifyFailed2 once the presenter answers.
        showProgressDialog(getString(R.string.loading));
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        // The image bytes are compressed and Base64-encoded, which is why the compressed flag is
        // set to "true".
        String imageStr = BitMapUtils.deflateToBase64(imageBytes);
        faceAuthInfo.setImageContent(imageStr);
        // Covers the case where addPresenters has not yet created the presenter.
        if (riskVerifyPresenter == null) riskVerifyPresenter = new HCardRiskVerifyPresenter();
        riskVerifyPresenter.requestRiskVerify(null, transactionId, faceAuthInfo, null, "FACE");
        // 上报人脸识别结果
        int errorCode = 0;
        int result = 0;
        String errorMsg = "onFaceDetectSuccess";
        // Unlike the failure report, the fifth field is empty here.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_029",
            "HuaweiCard_029001", String.valueOf(errorCode), errorMsg,
            "", String.valueOf(result),
            new BiExtendData(null, null));
    }

    @Override
    public void onFaceRecordCanceled() {

    }

    @Override
    public void onFaceRecordSuccess(String token) {

    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG210, "onFaceDetectCanceled", false);
    }

    @Override
    public void onRiskVerifySuccess(RiskVerifyResponse riskVerifyResponse) {
        LogHuaweiCard.info(TAG210, "Thread sleep start", false);
        try {
            // Waits 2000 ms on the calling thread before the UI step; an interrupt only logs and
            // continues.
            Thread.sleep(2000L);
            LogHuaweiCard.info(TAG210, "Thread sleep end", false);
        }
        catch (InterruptedException e) {
            LogHuaweiCard.info(TAG210, "Thread sleep InterruptedException", false);
        }

        FragmentActivity fragmentActivity = getActivity();
        // When the fragment is detached the UI step is skipped, but the BI report below is still
        // sent.
        if (isAdded() && fragmentActivity != null) {
            fragmentActivity.runOnUiThread(this::onRiskVerifySuccess2);
        }

        String errorCode = "" + riskVerifyResponse.getReturnCode();
        String errorMsg = riskVerifyResponse.getErrorCodeMsg("");
        String serverCode = riskVerifyResponse.getErrorCode();
        // The same event id is used for both outcomes; reason "1" marks success and "2" marks
        // failure.
        String errorReason = "1";
        DevOpsBiUtil.reportBiAsync("HuaweiCard_029",
            "HuaweiCard_029002", errorCode, errorMsg,
            serverCode, errorReason,
            new BiExtendData(null, null));

    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse riskVerifyResponse) {
        FragmentActivity fragmentActivity = getActivity();
        if (isAdded() && fragmentActivity != null) {
            fragmentActivity.runOnUiThread(() -> onRiskVerifyFailed2(riskVerifyResponse));
        }

        String errorCode = "" + riskVerifyResponse.getReturnCode();
        String errorMsg = riskVerifyResponse.getErrorCodeMsg("");
        String serverCode = riskVerifyResponse.getErrorCode();
        String errorReason = "2";
        DevOpsBiUtil.reportBiAsync("HuaweiCard_029",
            "HuaweiCard_029002", errorCode, errorMsg,
            serverCode, errorReason,
            new BiExtendData(null, null));
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);

        // Only the face-failure dialog restarts detection; every other dialog id just logs.
        if (dialogId == FACE_FAIL_DIALOG_CODE) {
            FaceDetectHelper.getInstance().routeFaceDetectOnce(getActivity(), 1, false,
                this);
        }
        else {
            LogHuaweiCard.info(TAG210, "nothing else", false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
    }

    public final void showFaceFailDialog() {
        // Uses FACE_FAIL_DIALOG_CODE so that a positive click comes back to the retry branch
        // above.
        showCommonDialogWithButtons(FACE_FAIL_DIALOG_CODE, null,
            getString(R.string.huaweicard_security_face_fail_tips), getString(R.string.hwpay_sure),
            getString(R.string.hwpay_cancel), true);
    }

    /**
     * 风控认证通过后的回调
     */
    public final void onRiskVerifySuccess2() {
        dismissProgressDialog();

        // A fragment caller is notified by posting EntranceEvent(true), and this screen stays
        // open. An activity caller is sent to EntranceActivity, and the current activity is then
        // finished.
        if (fromType == TYPE_FRAGMENT) {
            LogHuaweiCard.info(TAG210, "riskVerifySuccess fragment", false);
            // Fragment跳过来的
            EventBus.getDefault().post(new EntranceEvent(true));

        }
        else if (fromType == TYPE_ACTIVITY) {
            // Activity跳过来的
            LogHuaweiCard.info(TAG210, "riskVerifySuccess activity", false);
            // The copy keeps the source intent's extras, and setClass only changes the target to
            // EntranceActivity.
            SafeIntent intent = new SafeIntent(this.sourceIntent);
            intent.setClass(getActivity(), EntranceActivity.class);
            SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
            getActivity().finish();
        }
        else {
            LogHuaweiCard.info(TAG210, "riskVerifySuccess other", false);
        }

    }

    /**
     * 风控认证失败后的回调
     *
     * @param riskVerifyResponse riskVerifyResponse
     */
    private void onRiskVerifyFailed2(RiskVerifyResponse riskVerifyResponse) {
        LogHuaweiCard.info(TAG210, "riskVerifyFailed", false);
        dismissProgressDialog();
        // The localized system-error string, looked up by resource name, is passed as the default
        // message.
        String errorCodeMsg = riskVerifyResponse.getErrorCodeMsg(getString(
            ResourceUtil.getStringId(getContext(), "paychange_error_system_error")));
        // An empty message skips the dialog, leaving only the progress dialog dismissed; otherwise
        // id 1 shows a single acknowledge button.
        if (!TextUtils.isEmpty(errorCodeMsg)) {
            showCommonDialogWithButtons(1, "", errorCodeMsg, getResources().getString(R.string.huaweicard_common_know),
                null, false);
        }
    }
}
