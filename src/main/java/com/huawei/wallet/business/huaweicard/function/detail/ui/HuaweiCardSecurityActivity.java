/*
 * Security settings screen that changes payment settings only after the user passes a
 * payment-password check. A click on one of three entries records payType and opens the pay-pass
 * dialog. onPayPassVerifySuccess then either asks the URL presenter for a settings page or asks
 * the free-setting presenter to flip the fingerprint/free-pay switch. URL and risk-verify replies
 * carry needAuth and authType. When both ask for FACE, face detection runs, and its image goes
 * through submitFaceImage to the risk-verify presenter. Otherwise the stored redirectUrl opens in
 * a web page. switchState, payType, transactionId, authType and redirectUrl are shared across
 * these callbacks, so each step relies on values the earlier one stored.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.IHCardFreeSettingPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.IHCardFreeSettingPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardFreeSettingView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiCardSecurityActivity extends BaseMvpActivity implements View.OnClickListener,
        HuaweiCardGetUrlView,HuaweiCardFreeSettingView, FaceDetectHelper.FaceDetectResultCallBack,
        HCardRiskVerifyView {
    public static final String LOG_TAG = "HuaweiCardSecurityActivity";

    // 初始化状态
    public static final int STATE_UNKNOWN = -1;

    // 设置免密支付，开
    public static final int STATE_ON = 1;

    // 设置免密支付，关
    public static final int STATE_OFF = 0;

    // 人脸识别失败弹窗的requestCode，在onAlertDialogPositiveClick中使用
    public static final int REQUEST_FACE_FAIL_DIALOG = 81;

    public LinearLayout passwordLayout;

    public LinearLayout thirdPayLayout;

    public HwSwitch fingerprintSwitch;

    public TextView tipsText;

    /**
     * Starts at STATE_UNKNOWN (-1), which makes initData query the server; updateSwitchState
     * stores the server's needAuth value here as is.
     */
    public int switchState = STATE_UNKNOWN;

    /**
     * 免密支付代理
     */
    public IHCardFreeSettingPresenter freeSettingPresenter;

    public HCardGetUrlPresenterImpl getUrlPresenter;

    public HCardRiskVerifyPresenter riskVerifyPresenter;

    /**
     * Set by onClick before the pay-pass dialog; it selects the branch in onPayPassVerifySuccess
     * and the page title in getPayTypeTitle.
     */
    public String payType;

    /**
     * Stored from a URL-fetch reply and later sent with the face image in submitFaceImage.
     */
    public String transactionId;

    /**
     * Set from a URL-fetch reply or from the risk-verify extend JSON; handleAuthResult opens it
     * only when non-empty.
     */
    public String redirectUrl;

    /**
     * Stored from a URL-fetch reply and passed back to the risk-verify request.
     */
    public String authType;

    public static final String PAY_TYPE_PASSWORD = "3";

    public static final String PAY_TYPE_THIRD_PARTY = "5";

    public static final String FREE_SETTING_LIMIT = "1000";

    public static final String PAY_TYPE_FINGERPRINT = "33333";

    @Override
    public int getLayoutId() {
        return R.layout.activity_huaweicard_security;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.init(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    /**
     * 添加代理方法
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(LOG_TAG, "addPresenters", false);
        // Reuses an existing presenter, so a repeated call registers the same instance rather than
        // a new one.
        if (riskVerifyPresenter == null) {
            riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        addPresenter(riskVerifyPresenter);
    }

    private void initView() {
        setTitle(getString(R.string.huaweicard_namage_security_management_new));
        passwordLayout = findViewById(R.id.security_password_layout);
        thirdPayLayout = findViewById(R.id.security_thirdquickpayment_layout);
        fingerprintSwitch = findViewById(R.id.security_fingerprint_swich);
        tipsText = findViewById(R.id.security_tv_text);
    }

    private void initData() {
        // Unlike the risk-verify presenter, these two are built here and not registered through
        // addPresenter.
        getUrlPresenter = new HCardGetUrlPresenterImpl(this, this);
        freeSettingPresenter = new IHCardFreeSettingPresenterImpl(this, this);
        // The tip shows the fixed limit FREE_SETTING_LIMIT ("1000") as its format argument.
        tipsText.setText(getString(R.string.huaweicard_security_freesetting_tips_new, FREE_SETTING_LIMIT));

        // 查询免密支付状态
        if (STATE_UNKNOWN == switchState) {
            // On a fresh screen switchState is -1, so the query always runs; the switch shows
            // unchecked until onFreeTypeSelected applies the reply.
            freeSettingPresenter.queryFreeSetting(getIntentBankId());
        }
        refreshSwitchView();

    }

    private void initListener() {
        passwordLayout.setOnClickListener(this);
        thirdPayLayout.setOnClickListener(this);
        fingerprintSwitch.setOnClickListener(this);
        fingerprintSwitch.setOnCheckedChangeListener(this::onFingerprintSwitchChanged);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // A rapid second tap is dropped, but the click is still reported to instrumentation on
        // every path.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        // Each entry only records its payType and opens the pay-pass dialog; the real action waits
        // for onPayPassVerifySuccess.
        if (R.id.security_password_layout == id) {
            payType = PAY_TYPE_PASSWORD;
            showPayPassDialog();
        } else if (R.id.security_thirdquickpayment_layout == id) {
            payType = PAY_TYPE_THIRD_PARTY;
            showPayPassDialog();
        } else if (R.id.security_fingerprint_swich == id) {
            payType = PAY_TYPE_FINGERPRINT;
            showPayPassDialog();
        } else {
            LogHuaweiCard.info(LOG_TAG, "click else", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onPayPassVerifySuccess(String payPass, int payPassType) {
        super.onPayPassVerifySuccess(payPass, payPassType);
        LogHuaweiCard.info(LOG_TAG, "the paypass verify success", false);
        showProgress(getString(R.string.huaweicard_get_entity_card_loading));
        // The password and third-party branches make the same call; only payType differs, and it
        // later picks the web page title.
        if (PAY_TYPE_THIRD_PARTY.equals(payType)) {
            getEntityCardUrl("", payType, payPass, payPassType);
        } else if (PAY_TYPE_FINGERPRINT.equals(payType)) {
            // The request asks for the opposite of the current state, for example switchState 1
            // sends 0, and 0 or the unknown -1 sends 1.
            int state = switchState == HuaweiCardSecurityActivity.STATE_ON ? STATE_OFF : STATE_ON;
            freeSettingPresenter.updateFreeSetting(getIntentBankId(), state, null,
                payPassType, payPass);
        } else if (PAY_TYPE_PASSWORD.equals(payType)) {
            getEntityCardUrl("", payType, payPass, payPassType);
        } else {
            LogHuaweiCard.info(LOG_TAG, "the other condition", false);
        }
    }

    /**
     * 指纹支付开关切换
     *
     * @param compoundButton 组件
     * @param isChecked 是否选中
     */
    @HAInstrumented
    private void onFingerprintSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        // isPressed tells a user touch from setChecked calls, so refreshSwitchView's own updates
        // do not loop back here.
        if (!fingerprintSwitch.isPressed()) {
            ViewClickInstrumentation.clickOnView(compoundButton);
            return;
        }
        // A touch snaps the switch back to switchState; the state changes only after the pay-pass
        // check and onFreeSettingDone.
        refreshSwitchView();
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    @Override
    public void onUrlFetched(final UrlFetchResponse urlFetchRsp) {
        // This callback only shows the reply's error message; the successful path arrives through
        // onUrlFetchedWithMessage.
        LogHuaweiCard.info(LOG_TAG, "getUrlFetchFail", false);
        cancelProgress();
        runOnUiThread(() -> showUrlFetchError(urlFetchRsp));
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse urlFetchRsp, String message) {
        // These fields are kept because the face flow and handleAuthResult read them later.
        authType = urlFetchRsp.getAuthType();
        transactionId = urlFetchRsp.getTransactionId();
        redirectUrl = urlFetchRsp.getRedirectUrl();
        handleAuthResult(urlFetchRsp.getNeedAuth(), urlFetchRsp.getAuthType());

    }

    @Override
    public void onFreeTypeSelected(int needAuth) {
        // The reply's needAuth is used directly as the switch state, so only 1 shows as checked.
        runOnUiThread(() -> updateSwitchState(needAuth));
    }

    @Override
    public void onFreeSettingDone() {
        LogHuaweiCard.info(LOG_TAG, "updateFreeSettingSuccess", false);
        // Flips the local state rather than reloading it from the server.
        runOnUiThread(this::toggleFreeSetting);
    }

    @Override
    public void onFaceDetectSuccess(byte[] imageBytes) {
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectSuccess", false);
        runOnUiThread(() -> submitFaceImage(imageBytes));
    }

    @Override
    public void onFaceDetectFailed(String errorResult) {
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectFailed", false);
        runOnUiThread(this::showFaceFailDialog);
    }

    @Override
    public void onFaceDetectCanceled() {
        /**
         *人脸识别被取消
         */
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectCanceled", false);
    }

    @Override
    public void onRiskVerifySuccess(final RiskVerifyResponse riskVerifyRsp) {
        // This callback only cancels progress and shows an error dialog.
        LogHuaweiCard.info(LOG_TAG, "riskVerifyFailed", false);
        cancelProgress();
        runOnUiThread(() -> showRiskVerifyError(riskVerifyRsp));

    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse riskVerifyMsg) {
        LogHuaweiCard.info(LOG_TAG, "riskVerifySuccess", false);
        try {
            // Only a non-empty extend updates redirectUrl; otherwise the URL from the earlier
            // fetch is kept.
            String extendString = riskVerifyMsg.getExtend();
            if (!TextUtils.isEmpty(extendString)) {
                JSONObject object = new JSONObject(extendString);
                // getString throws when the key is missing, and the catch then skips
                // handleAuthResult entirely.
                redirectUrl = object.getString("redirectUrl");
            }
            handleAuthResult(riskVerifyMsg.getNeedAuth(), riskVerifyMsg.getAuthType());
        } catch (JSONException jsonException) {
            LogHuaweiCard.info(LOG_TAG, "extend JSONException", false);
        }
    }

    @Override
    public void onFaceRecordSuccess(String message) {
        LogHuaweiCard.info(LOG_TAG, " onFaceRecordSuccess ", false);
    }

    @Override
    public void onFaceDetectStatus(String message) {
        LogHuaweiCard.info(LOG_TAG, " onFaceDetectStatus ", false);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(LOG_TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        if (requestCode == REQUEST_FACE_FAIL_DIALOG) {
            // Positive on the face-failure dialog retries detection with the same arguments
            // handleAuthResult uses.
            FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
        } else {
            LogHuaweiCard.info(LOG_TAG, "nothing else", false);
        }
    }

    @Override
    public void onPayPassVerifyFail(String reason, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(reason, verifyPwdOrQuizResponse);
        LogHuaweiCard.info(LOG_TAG,"onPayPassVerifyFail", false);
    }

    @Override
    public void onFreeSettingFailed(final String resultInfo) {
        LogHuaweiCard.info(LOG_TAG, "updateFreeSettingFail", false);
        runOnUiThread(() -> showUpdateFreeSettingError(resultInfo));
    }

    @Override
    public void onFreeSettingMessage(final String resultInfo) {
        LogHuaweiCard.info(LOG_TAG, "queryFreeSettingFail fail", false);
        runOnUiThread(() -> showQueryFreeSettingError(resultInfo));
    }

    public final void getEntityCardUrl(final String cardNo,final String transTypes,final String payPass,
        final int payType) {
        showProgress(getString(R.string.huaweicard_get_entity_card_loading));
        // Both callers pass an empty cardNo; the int parameter is the pay-pass type and hides the
        // payType field.
        if (getUrlPresenter != null) {
            getUrlPresenter.fetchUrlByCard(getIntentBankId(), cardNo, transTypes, payPass, payType,
                getEncodedUrl());
        }
    }

    public final void updateSwitchState(int needAuth) {
        this.switchState = needAuth;
        refreshSwitchView();
    }

    public final void toggleFreeSetting() {
        cancelProgress();
        // From STATE_UNKNOWN this yields STATE_ON, the same rule onPayPassVerifySuccess uses for
        // its request.
        switchState = (switchState == STATE_ON) ? STATE_OFF : STATE_ON;
        refreshSwitchView();
    }

    public final void refreshSwitchView() {
        fingerprintSwitch.setChecked(switchState == STATE_ON);
    }

    public final void showUrlFetchError(UrlFetchResponse urlFetchRsp) {
        // The system-error string is passed as a fallback for when the reply carries no specific
        // message.
        String defaultErrorMsg = getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error"));
        String errorMsg = urlFetchRsp.getErrorCodeMsg(defaultErrorMsg);
        SecureKeyboardUtil.showToast(this, errorMsg);
    }

    public final void showQueryFreeSettingError(String resultInfo) {
        cancelProgress();
        if (!TextUtils.isEmpty(resultInfo)) {
            SecureKeyboardUtil.showToast(this, resultInfo);
        }
    }

    public final void showUpdateFreeSettingError(String resultInfo) {
        cancelProgress();
        if (!TextUtils.isEmpty(resultInfo)) {
            SecureKeyboardUtil.showToast(this, resultInfo);
        }
    }

    private void handleAuthResult(String needAuth, String authType) {
        cancelProgress();
        // 需要人脸认证时启动人脸识别，否则打开跳转页面
        if ("true".equals(needAuth) && TextUtils.equals("FACE", authType)) {
            LogHuaweiCard.info(LOG_TAG, "needAuth is true", false);
            FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
        } else {
            runOnUiThread(() -> {
                LogHuaweiCard.info(LOG_TAG, "needAuth is false", false);
                // With no redirectUrl nothing opens, and the user stays on this screen.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    HuaweiCardPageJumpUtil.getInstance().openWebPage(
                            this, redirectUrl, getPayTypeTitle(), getIntentBankId());
                }
            });
        }
    }

    public final void showRiskVerifyError(RiskVerifyResponse riskVerifyRsp) {
        String defaultErrorMsg = getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error"));
        String errorMsg = riskVerifyRsp.getErrorCodeMsg(defaultErrorMsg);
        if (!TextUtils.isEmpty(errorMsg)) {
            showDialogTip(1, "", errorMsg,
                getResources().getString(R.string.huaweicard_common_know), null, false);
        }
    }

    private String getEncodedUrl() {
        String encodedUrl = null;
        try {
            // The return URL is percent-encoded as UTF-8 before it goes to the URL presenter as a
            // parameter.
            encodedUrl = URLEncoder.encode(
                    HuaweiCardProperties.getSecurityReturnUrl(HuaweiCardSecurityActivity.this), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info(LOG_TAG, "encode url fail", false);
        }
        // Null if encoding throws; the fetch is still made with that null.
        return encodedUrl;
    }

    public final String getPayTypeTitle() {
        String title;
        // The fingerprint type and any other value give an empty title.
        switch (payType) {
            case PAY_TYPE_PASSWORD:
                title = getString(R.string.huaweicard_security_password);
                break;
            case PAY_TYPE_THIRD_PARTY:
                title = getString(R.string.huaweicard_security_thirdpay_new);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    public final void showFaceFailDialog() {
        // The request code 81 routes the positive click back to the retry in
        // onAlertDialogPositiveClick.
        showDialogTip(REQUEST_FACE_FAIL_DIALOG, null, getString(R.string.huaweicard_security_face_fail_tips),
            getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), true);
    }

    public final void submitFaceImage(byte[] bytes) {
        // Without network the image is dropped and no request is made.
        if (!NetworkUtil.isNetworkConnected(this)) {
            BaseLibUtil.showNoNetworkTip(this);
            return;
        }
        showProgress(getString(R.string.loading));
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.encodeImage(bytes));
        // Reuses the transactionId and authType stored from the last URL-fetch reply.
        riskVerifyPresenter.requestRiskVerify(getIntentBankId(), transactionId, faceAuthInfo, null, authType);
    }
}
