/*
 * Verifies the user's identity before applying for a data copy and then opens the apply-result
 * page. Identity is checked either by face liveness or by the manual real-name screen. init binds
 * the views, reads the account's id type, hides the face option for special certificates, and asks
 * the presenter for the download path, which arrives through showToast5. Both routes end by
 * passing a temporary token to applyPresenter.applyCopy. hideLoading then opens the result page
 * with the stored apply time and download path and finishes this activity. Clicks pass
 * double-click and network guards, and each click is reported through an AspectJ join point and
 * click instrumentation.
 */
package com.huawei.petalpay.userapp.function.datacopy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.datacopy.presenter.DataCopyApplyPresenterImpl;
import com.huawei.petalpay.userapp.function.datacopy.ui.view.DataCopyApplyView;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetRealNameActivity;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 验证身份Activity
 */
public class DataCopyVerifyActivity extends BaseUserAppActivity implements DataCopyApplyView, View.OnClickListener {
    private static final String TAG = "DataCopyVerifyActivity";

    private LinearLayout faceIdentityLayout;
    private LinearLayout inputIdentityLayout;
    private HwAdvancedCardView faceCardView;
    private HwTextView faceTipsView;
    /**
     * Read from the account info and forwarded to the manual verification screen. It stays null
     * when no account info exists.
     */
    private String idType;
    private DataCopyApplyPresenterImpl applyPresenter;
    /**
     * Set by onGetDownloadPath. It is null until the presenter answers, and hideLoading passes
     * whatever value it holds at that moment.
     */
    private String downloadPath;
    /**
     * Taken when the user starts either verification route, not when the presenter reports
     * success.
     */
    private String applySuccessTime; // 申请成功时间

    @Override
    public int getLayoutId() {
        // Both layouts are used with the same view ids in bindViews. An id missing from one layout
        // would make bindClickListeners fail in that mode.
        return UITool.isElderMode() ?
                R.layout.activity_data_copy_verify_elder : R.layout.activity_data_copy_verify;
    }

    @Override
    public String getPrefixTag() {
        return "DataCopyVerifyActivity";
    }

    private void initAccount() {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
        if (accountInfo != null) {
            idType = accountInfo.getIdType();
        }
        // Only the face card and tips views are hidden; faceIdentityLayout keeps its click
        // listener.
        if (PetalPayAccountManager.getInstance(this).isSpecialCert()) {
            faceCardView.setVisibility(View.GONE);
            faceTipsView.setVisibility(View.GONE);
        }
        // The path is requested at start-up so it is normally stored before hideLoading builds the
        // result bundle.
        applyPresenter.requestDownloadPath();
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_datacopy_title);
        // bindViews must run before initAccount, because initAccount changes the visibility of
        // faceCardView and faceTipsView.
        bindViews();
        initAccount();
        bindClickListeners();
    }

    private void bindViews() {
        faceIdentityLayout = findViewById(R.id.layout_verify_face_identity);
        inputIdentityLayout = findViewById(R.id.layout_verify_input_identity);
        faceCardView = findViewById(R.id.petal_verify_face_card_view);
        faceTipsView = findViewById(R.id.petal_verify_face_tips);
    }

    private void bindClickListeners() {
        faceIdentityLayout.setOnClickListener(this);
        inputIdentityLayout.setOnClickListener(this);
    }

    private void processFaceModel(PetalPayFaceModel result) {
        runOnUiThread(() -> {
            handleFaceResult(result);
        });
    }

    private void hideProgress() {
        cancelProgress();
    }

    private void handleFaceResult(PetalPayFaceModel result) {
        // On success, the progress shown by callBackFaceDetectFinish stays visible while applyCopy
        // runs. It is dismissed later by hideLoading or showDialog.
        if (result.getStatus() == 0) { // status 0：成功，其余：失败
            String temporaryToken = result.getTemporaryToken();
            applyPresenter.applyCopy(this, temporaryToken);
            return;
        }
        cancelProgress();
        // When the re-login check returns true it handles the error code itself, so no dialog is
        // shown. Otherwise dialog 5000 shows the error description.
        if (reLoginVerify(result.getErrorCode())) {
            LogPetalPay.warn(TAG, "startDatacopy userLoginCheck code is " + result.getErrorCode(), false);
            return;
        }

        showDialogTip(5000, "", result.getErrorDesc(), getString(R.string.petalpay_common_known), "", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 114 is the request code used when the manual screen is started. Only an OK result with a
        // non-empty token triggers the apply; a cancel does nothing.
        if (requestCode == 114 && resultCode == Activity.RESULT_OK) {
            SafeIntent safeIntent = new SafeIntent(data);
            String temporaryToken = safeIntent.getStringExtra("temporaryToken");
            if (!TextUtils.isEmpty(temporaryToken)) {
                applyPresenter.applyCopy(this, temporaryToken);
            }
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int acceptId) {
        super.onAlertDialogPositiveClick(acceptId);
        // 5000 is the id given to the face-failure dialog. Its positive button only logs.
        if (acceptId == 5000) {
            LogPetalPay.info(TAG, "dialogCall:what is " + acceptId);
        }
    }

    /**
     * The toast is shown before the re-login check, and the check's result is ignored, so the
     * toast appears in every case.
     */
    private void showErrorAndRelogin(String errorDesc, String errorCode) {
        cancelProgress();
        showToast(errorDesc);
        reLoginVerify(errorCode);
    }

    private void reLoginOnUi(String errorCode) {
        reLoginVerify(errorCode);
    }

    private boolean reLoginVerify(String errorCode) {
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errorCode);
    }

    @Override
    public void showDialog(String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "dataApplyFailed errorCode:" + errorCode, false);
        UIUtil.runOnUIThread(() -> {
            showErrorAndRelogin(errorMsg, errorCode);
        });
    }

    @Override
    public void hideLoading() {
        // Only the progress dismissal is posted to the UI thread. The bundle, the jump and finish
        // run right away on the calling thread, using the fields as they stand then.
        UIUtil.runOnUIThread(() -> {
            hideProgress();
        });
        Bundle bundle = new Bundle();
        bundle.putString("data_copy_apply_success_time", applySuccessTime);
        bundle.putString("data_copy_download_path", downloadPath);
        JumpPageCommonUtil.jumpToDataCopyApplyResult(this, bundle);
        finish();
    }

    public void onGetDownloadPath(String filePath) {
        // A null or empty path is replaced by the default path string from resources. For example,
        // "" becomes that resource text.
        if (TextUtils.isEmpty(filePath)) {
            filePath = mContext.getResources().getString(R.string.petalpay_datacopy_download_result_path_new);
        }
        downloadPath = filePath;
    }

    @Override
    public void showMessage(String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "getDataCopyDownLoadPathError errorCode:" + errorCode, false);
        UIUtil.runOnUIThread(() -> {
            reLoginOnUi(errorCode);
        });
    }

    @Override
    public void addPresenters() {
        applyPresenter = new DataCopyApplyPresenterImpl();
        addToPresenters(applyPresenter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DevOpsBiUtil.reportCancel("Wallet_PetalPay_033",
                "Wallet_PetalPay_033002");
    }

    /**
     * Built once when the class loads. onClick creates a fresh JoinPoint from it for each click,
     * with this activity and the clicked view.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DataCopyVerifyActivity.java",
                DataCopyVerifyActivity.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick",
                "com.huawei.petalpay.userapp.function.datacopy.ui.activity.DataCopyVerifyActivity",
                "android.view.View", "v", "", "void"), 125);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        // The finally block reports every click, including double clicks, offline clicks and
        // clicks that throw.
        try {
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.warn(TAG, "onClick isFastDoubleClick", false);
            } else if (!NetworkUtil.isNetworkConnected(this)) {
                LogPetalPay.warn(TAG, "The network is not connected", false);
                showToast(R.string.petalpay_network_fail);
            } else if (view.getId() == R.id.layout_verify_face_identity) {
                // The apply time is taken when face verification starts; the manual input path
                // sets it when that verification starts.
                applySuccessTime = PetalPayTimeUtil.getCurrentTime();
                // The face flow is tagged with the DATA_COPY transaction type and the Data_Copy
                // channel.
                PetalPayFaceParameter bean = new PetalPayFaceParameter.FaceBeanBuilder()
                        .setTranType("DATA_COPY")
                        .setFaceChannel("Data_Copy")
                        .setReportData(makeTraceReportData())
                        .build();
                PetalPayFaceHelper.startFaceLive(this,
                        new PetalPayFaceCallBack() {
                            // Face info is ignored here; only the upload result drives the apply.
                            // A cancel only logs, so no progress is left showing.
                            @Override
                            public void callBackFaceInfo(GarraDorFaceInfo faceInfo) {
                            }

                            @Override
                            public void callBackFaceUpload(PetalPayFaceModel faceModel) {
                                LogPetalPay.info(TAG, "callBackFaceUpload");
                                // processFaceModel posts the result to the UI thread before it is
                                // handled.
                                processFaceModel(faceModel);
                            }

                            @Override
                            public void callBackCancel() {
                                LogPetalPay.info(TAG, "callBackCancel");
                            }

                            @Override
                            public void callBackFaceDetectFinish() {
                                DataCopyVerifyActivity.this.showProgress(DataCopyVerifyActivity.this.getString(
                                        R.string.petalpay_bill_details_loading));
                            }
                        }, bean);
            } else if (view.getId() == R.id.layout_verify_input_identity) {
                // The manual route sends the id type and transaction type, and its result returns
                // through onActivityResult with request code 114.
                SafeIntent accountNameIntent = new SafeIntent(new Intent(this,
                        VerifyForgetRealNameActivity.class));
                accountNameIntent.putExtra("idType", idType);
                accountNameIntent.putExtra("transType", "DATA_COPY");
                applySuccessTime = PetalPayTimeUtil.getCurrentTime();
                SafeStartActivityUtil.startActivityForResult(this, accountNameIntent, 114);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void showToast5(String msg) {
        // The presenter's string from showToast5 is taken as the download path, not shown as a
        // toast.
        onGetDownloadPath(msg);
    }
}
