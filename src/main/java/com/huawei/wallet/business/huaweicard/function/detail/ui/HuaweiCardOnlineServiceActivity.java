/*
 * Requires a face check before opening the bank's online service page. init creates the URL
 * presenter and starts a single face detection. A detection result goes with the bank id to
 * FaceVerifyPresenter while a loading dialog is shown. showFaceVerifyFailed takes the returned
 * token and asks the URL presenter for a link. onUrlFetchedWithMessage opens that link in a web
 * page and onUrlFetched shows an error message. Both URL callbacks, the verification result
 * callback and the detection failure, status and cancel callbacks end by calling finish. The two
 * face-record callbacks only log.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.StringUtil;

public class HuaweiCardOnlineServiceActivity extends BaseMvpActivity implements HuaweiCardGetUrlView, FaceDetectHelper.FaceDetectResultCallBack, FaceVerifyView {
    /**
     * Created lazily in addPresenters and registered with the base class; onFaceDetectSuccess
     * relies on it being set.
     */
    private FaceVerifyPresenter faceVerifyPresenter;
    /**
     * Must exist before the verification callback arrives, because showFaceVerifyFailed uses it
     * without a null check.
     */
    private HCardGetUrlPresenterImpl urlPresenter;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "addPresenters", false);
        // The null check keeps a repeat call from replacing a presenter that is already in use,
        // though the same instance is registered again.
        if (this.faceVerifyPresenter == null) {
            this.faceVerifyPresenter = new FaceVerifyPresenter();
        }
        addPresenter(this.faceVerifyPresenter);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void init() {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "init", false);
        // Created before detection starts, so it is ready by the time verification returns a
        // token.
        this.urlPresenter = new HCardGetUrlPresenterImpl(this, this);
        FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
    }

    @Override
    public void showFaceVerifyFailed(String strToken) {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "verifyFaceSuccess", false);
        this.urlPresenter.fetchUrlByCard(getIntentBankId(), strToken, "4", null, 0, "");
    }

    @Override
    public void showFaceVerifyResult(String errorMsg) {
        dismissLoading();
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "verifyFaceFailed", false);
        if (!StringUtil.isEmpty(errorMsg, true)) {
            showErrorMsg(errorMsg);
        }
        finish();
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse response, String message) {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "getUrlFetchSuccess", false);
        dismissLoading();
        // The response is dereferenced without a null check.
        String urlString = response.getRedirectUrl();
        // With an empty redirect URL no page opens, but the activity still finishes.
        if (!TextUtils.isEmpty(urlString)) {
            HuaweiCardPageJumpUtil.openWebPageWithTitle(this, getString(R.string.huaweicard_bank_service), urlString);
        }
        finish();
    }

    @Override
    public void onUrlFetched(UrlFetchResponse response) {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "getUrlFetchFail", false);
        dismissLoading();
        // The generic system-error text is passed to the response, which decides the message to
        // show.
        showErrorMsg(response.getErrorCodeMsg(getString(R.string.huaweicard_error_system_error)));
        finish();
    }

    @Override
    public String getPrefixTag() {
        return "HuaweiCardOnlineServiceActivity";
    }

    @Override
    public void onFaceDetectSuccess(byte[] faceDetectResult) {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "onFaceDetectSuccess", false);
        // Verification is requested first, then the loading dialog is shown until a verification
        // or URL callback dismisses it.
        this.faceVerifyPresenter.verifyFace(getIntentBankId(), faceDetectResult);
        showLoading(getString(R.string.loading));
    }

    @Override
    public void onFaceDetectFailed(String errMsg) {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "onFaceDetectFailed", false);
        if (!StringUtil.isEmpty(errMsg, true)) {
            showErrorMsg(errMsg);
        }
        finish();
    }

    @Override
    public void onFaceRecordSuccess(String strSecurityToken) {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "onFaceRecordSuccess", false);
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "onFaceDetectCanceled", false);
        finish();
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceDetectStatus(String errorMsg) {
        LogHuaweiCard.info("HuaweiCardOnlineServiceActivity", "onFaceDetectStatus", false);
        if (!StringUtil.isEmpty(errorMsg, true)) {
            showErrorMsg(errorMsg);
        }
        finish();
    }

    private void showLoading(String message) {
        // The dialog is created on first use and then reused for later calls.
        if (this.progressDialog == null) {
            createProgressDialog();
        }
        showProgressDialog(this.progressDialog, message, false, null);
    }

    private void dismissLoading() {
        dismissProgressDialog(this.progressDialog);
    }

    private void showErrorMsg(String message) {
        ToastManager.show(this, message);
    }
}
