/*
 * Takes the user from a payment-password check to a bank web page for one payment-setting
 * category. init reads the category extra and shows the password dialog. On success, the password,
 * the category and an encoded return URL go to the URL presenter. Its reply either carries a
 * redirect URL, which is opened at once, or asks for extra auth. Only "FACE" is handled: face
 * detection runs, the image goes to the risk-verify presenter, and the redirect URL comes from its
 * extend JSON. Opening a page, and most failures once their dialog is dismissed, finish the
 * activity.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.IHCardGetUrlPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Security activity.
 */
public class HcPaymentSettingWebsiteActivity extends BaseMvpActivity
    implements HuaweiCardGetUrlView, FaceDetectHelper.FaceDetectResultCallBack, HCardRiskVerifyView {
    /**
     * Intent extra key for the category string. It is read once in init, sent with the URL fetch,
     * and used to choose the page title and whether to store the bank id.
     */
    public static final String EXTRA_URL_CATEGORY = "payment_setting_url_category";

    /**
     * Category values: 3 and 8 get the password title, 5 and 10 get the third-party title and
     * store the bank id, and 11 or any other value gets an empty title.
     */
    public static final String CATEGORY_PASSWORD_3 = "3";

    public static final String CATEGORY_PASSWORD_8 = "8";

    public static final String CATEGORY_THIRD_PARTY_5 = "5";

    public static final String CATEGORY_THIRD_PARTY_10 = "10";

    public static final String CATEGORY_11 = "11";

    public static final String TAG = "HuaweiCardSecurityActivity";

    public static final int REQUEST_CODE_SECURITY_VERIFY = 0x203;

    /**
     * Dialog ids: only DIALOG_ID_FACE_FAILED retries face detection on its positive button; every
     * id finishes the activity on the negative button or back key.
     */
    public static final int DIALOG_ID_URL_FETCH_FAILED = 80;

    public static final int DIALOG_ID_FACE_FAILED = 81;

    public static final int DIALOG_ID_RISK_VERIFY_FAILED = 82;

    public static final int DIALOG_ID_NET_ERROR = 88;

    public static final int DIALOG_ID_REDIRECT_ERROR = 89;

    public IHCardGetUrlPresenter urlPresenter;

    /**
     * Set from the URL fetch reply and read later by submitFaceAuth, so face auth only has these
     * values after onUrlFetchedWithMessage has run.
     */
    public String transactionId;

    public String authType;

    public String paymentSettingCategory;

    public HCardRiskVerifyPresenter riskVerifyPresenter;

    @Override
    public void onCreate(Bundle bundle) {
        // The window gets the secure flags before the base class's own onCreate setup runs.
        SecureKeyboardUtil.setSecureFlags(this);
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        // Supplies no layout resource id; what the user sees here comes through dialogs and the
        // progress indicator.
        return 0;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // Created lazily so an instance already set is kept, then registered with the base class.
        if (riskVerifyPresenter == null) {
            riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        addPresenter(riskVerifyPresenter);
    }

    @Override
    public void init() {
        // Built here and not passed to addPresenter, unlike the risk presenter.
        urlPresenter = new HCardGetUrlPresenterImpl(this, this);
        SafeIntent intent = new SafeIntent(getIntent());
        paymentSettingCategory = intent.getStringExtra(EXTRA_URL_CATEGORY);
        // The password dialog is the first step; its success and failure callbacks drive
        // everything after it.
        showPayPassDialog();
    }

    @Override
    public void onPayPassVerifySuccess(String password, int pwdType) {
        super.onPayPassVerifySuccess(password, pwdType);
        // Progress stays up during the fetch; each of the two URL callbacks cancels it.
        showProgress(getString(R.string.huaweicard_get_entity_card_loading));
        if (urlPresenter != null) {
            // Sends the verified password and its type along with the percent-encoded return URL
            // from buildEncodedUrl.
            urlPresenter.fetchUrlByCard(getIntentBankId(), "", paymentSettingCategory, password, pwdType,
                buildEncodedUrl());
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCodeMsg, VerifyPwdOrQuizResponse errorObj) {
        super.onPayPassVerifyFail(errorCodeMsg, errorObj);
        // A failed password ends the flow without any further dialog from this class.
        finish();
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == DIALOG_ID_FACE_FAILED) {
            // A retry repeats face detection with the same arguments as the first attempt, so the
            // user can loop until success or cancel.
            FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
        } else {
            finish();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        super.onAlertDialogKeyBack(dialogId);
        finish();
    }

    @Override
    public void onUrlFetched(UrlFetchResponse response) {
        // Failure path: clears progress and shows the server message, or the generic system error
        // text when that message is empty.
        LogHuaweiCard.info(TAG, "getUrlFetchFail", false);
        cancelProgress();
        showErrorDialogAsync(DIALOG_ID_URL_FETCH_FAILED, response.getErrorCodeMsg(""));
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse response, String message) {
        // Stored before branching because submitFaceAuth later sends both with the face image.
        authType = response.getAuthType();
        transactionId = response.getTransactionId();
        cancelProgress();
        try {
            // Boolean.parseBoolean is true only for "true" in any letter case; null or any other
            // text counts as false and goes straight to the redirect.
            if (Boolean.parseBoolean(response.getNeedAuth())) {
                LogHuaweiCard.info(TAG, "needAuth is true", false);
                // Only "FACE" is supported; any other auth type shows the redirect error dialog
                // with an empty message, so the generic system error text appears.
                if (TextUtils.equals(authType, "FACE")) {
                    FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false,
                        this);
                } else {
                    LogHuaweiCard.error(TAG, "the authType(" + authType + ") doesn't support...", false);
                    showErrorDialogAsync(DIALOG_ID_REDIRECT_ERROR, "");
                }
            } else {
                openRedirectUrl(response.getRedirectUrl());
            }
        } catch (NumberFormatException e) {
            LogHuaweiCard.info(TAG, "needAuth is not a boolean", false);
        }
    }

    @Override
    public void onFaceDetectSuccess(byte[] imageData) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        // Detection callbacks are moved onto the UI thread before the upload step touches dialogs
        // or progress.
        runOnUiThread(() -> submitFaceAuth(imageData));
    }

    @Override
    public void onFaceDetectFailed(String errorCodeMsg) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        runOnUiThread(() -> showFaceFailedDialog());
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
        finish();
    }

    @Override
    public void onFaceRecordSuccess(String transactionId) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
        // A recorded face ends the activity without opening a page.
        this.finish();
    }

    @Override
    public void onFaceDetectStatus(String errorCodeMsg) {
        LogHuaweiCard.info(TAG, "onFaceDetectStatus", false);
        finish();
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
        finish();
    }

    @Override
    public void onRiskVerifySuccess(RiskVerifyResponse riskVerifyResponse) {
        LogHuaweiCard.info(TAG, "riskVerifySuccess", false);
        cancelProgress();
        // An empty URL from parseRedirectUrl makes openWebsite show the redirect error instead.
        openRedirectUrl(parseRedirectUrl(riskVerifyResponse));
    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse riskVerifyResponse) {
        LogHuaweiCard.info(TAG, "riskVerifyFailed", false);
        cancelProgress();
        showErrorDialogAsync(DIALOG_ID_RISK_VERIFY_FAILED, riskVerifyResponse.getErrorCodeMsg(""));
    }

    private void showFaceFailedDialog() {
        // The positive "sure" button retries detection; the negative "cancel" button finishes the
        // activity.
        showDialogTip(DIALOG_ID_FACE_FAILED, null, getString(R.string.huaweicard_security_face_fail_tips),
            getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), true);
    }

    private void submitFaceAuth(byte[] imageData) {
        // With no network, an error dialog is shown and nothing is uploaded; progress is not shown
        // yet.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showErrorDialogAsync(DIALOG_ID_NET_ERROR, getString(R.string.huaweicard_opencard_net_error));
            return;
        }
        showProgress(getString(R.string.loading));
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        // Fixed flag and image type values, with the raw image bytes sent as base64.
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.encodeBase64(imageData));
        // Uses the transaction id and auth type saved from the URL reply; the fourth argument is
        // null.
        riskVerifyPresenter.riskVerify(getIntentBankId(), transactionId, faceAuthInfo, null, authType);
    }

    private void openRedirectUrl(String redirectUrl) {
        runOnUiThread(() -> openWebsite(redirectUrl));
    }

    public final void openWebsite(String redirectUrl) {
        // A null or empty URL shows the redirect error dialog instead of opening a page; that
        // dialog finishes the activity when dismissed.
        if (TextUtils.isEmpty(redirectUrl)) {
            showErrorDialogAsync(DIALOG_ID_REDIRECT_ERROR, "");
            return;
        }
        HuaweiCardPageJumpUtil.getInstance().openWebPage(this, redirectUrl, getCategoryTitle(), getIntentBankId());
        // Only after the page is opened, and only for categories 5 and 10, the bank id is stored
        // encrypted under the key "hwc_third_bind_account_bank".
        if (TextUtils.equals(paymentSettingCategory, CATEGORY_THIRD_PARTY_5)
            || TextUtils.equals(paymentSettingCategory, CATEGORY_THIRD_PARTY_10)) {
            HuaweiCardSPUtil.getInstance(mContext).putEncryptedString(
                "hwc_third_bind_account_bank", getIntentBankId());
        }
        LogHuaweiCard.debug(TAG, "try to open website...|url: " + redirectUrl, false);
        // The activity closes right after handing off to the web page.
        finish();
    }

    public final String getCategoryTitle() {
        String categoryTitle;
        // For example, "8" gives the password title, "10" the third-party title and "11" an empty
        // string.
        switch (paymentSettingCategory) {
            case CATEGORY_PASSWORD_3:
            case CATEGORY_PASSWORD_8:
                categoryTitle = getString(R.string.huaweicard_security_password);
                break;
            case CATEGORY_THIRD_PARTY_5:
            case CATEGORY_THIRD_PARTY_10:
                categoryTitle = getString(R.string.huaweicard_security_thirdpay_new);
                break;
            default:
                categoryTitle = "";
        }
        return categoryTitle;
    }

    private String parseRedirectUrl(RiskVerifyResponse riskVerifyResponse) {
        // Returns "" when extend is null or empty, when it is not valid JSON, or when the
        // "redirectUrl" key is missing, since getString throws JSONException and that is caught
        // here.
        String redirectUrl = "";
        try {
            String extend = riskVerifyResponse.getExtend();
            if (TextUtils.isEmpty(extend)) {
                return redirectUrl;
            }
            JSONObject extendJsonObj = new JSONObject(extend);
            redirectUrl = extendJsonObj.getString("redirectUrl");
        } catch (JSONException e) {
            LogHuaweiCard.info(TAG, "extend JSONException", false);
        }
        return redirectUrl;
    }

    private String buildEncodedUrl() {
        String encodedUrl = "";
        try {
            encodedUrl = URLEncoder.encode(HuaweiCardProperties.getSecurityReturnUrl(this), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info(TAG, "encode url fail", false);
        }
        return encodedUrl;
    }

    public final void showErrorDialogAsync(int dialogId, String msg) {
        // Posts to the UI thread so callers on any thread can use it; note the argument order is
        // reversed for showErrorDialog.
        runOnUiThread(() -> showErrorDialog(msg, dialogId));
    }

    public final void showErrorDialog(String msg, int dialogId) {
        // An empty message is replaced by the system error string looked up by name; the dialog
        // has a single acknowledge button and no negative button.
        showDialogTip(dialogId, "", TextUtils.isEmpty(msg)
                ? getString(ResourceUtil.getStringId(mContext, "paychange_error_system_error")) : msg,
            getResources().getString(R.string.huaweicard_common_know), null, false);
    }
}
