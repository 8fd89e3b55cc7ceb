/*
 * Drives the read-then-verify step of opening a lite card. init() takes the create data and
 * transaction id from the launching intent, registers with EventBus, and opens a PDF protocol page
 * with a countdown under request code 200. A confirmed result stores the read begin and end times
 * as formatted strings and starts face detection. A captured face is compressed to Base64 and sent
 * through the face verify presenter. The presenter callbacks either open a result page or continue
 * to the lite card verify page with the read times, while a cancel, a detection failure or any of
 * three close events finishes the activity.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.business.pdf.WalletPdfProtocolData;
import com.huawei.wallet.base.module.webview.business.pdf.WalletPdfProtocolWebViewHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenLiteCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.request.FaceVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.AgreementReadTime;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCardInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCreateData;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardSignedProtocolQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.webkit.HcPdfProtocolJsInterface;
import com.huawei.wallet.business.huaweicard.function.litecard.view.HcardSignedProtocolQueryView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadAgreementActivity extends BaseMvpActivity implements FaceDetectHelper.FaceDetectResultCallBack, HcardSignedProtocolQueryView, FaceVerifyView {
    public static final String TAG = "ReadAgreementActivity";

    /**
     * Countdown value handed to the protocol page in init().
     */
    public static final int COUNTDOWN_SECONDS = 5;

    /**
     * Parcelable read from the launching intent under key_lite_create_data; it stays null when the
     * intent has no extras, so readers here either null-check it or pass it on as it is.
     */
    public LiteCreateData liteCreateData;

    /**
     * Read from USER_TRANSACTIONID; it is sent with the face verify request and passed to the next
     * page, and it is null if absent.
     */
    public String transactionId;

    /**
     * The read start and end, formatted in onActivityResult; both are null until a confirmed
     * protocol result arrives and are later copied into AgreementReadTime.
     */
    public String beginTime;

    public String endTime;

    /**
     * Created lazily in addPresenters, so a repeated call reuses the same instance;
     * onFaceDetectSuccess calls it with no null check, so addPresenters must have run before a
     * face result arrives.
     */
    public FaceVerifyPresenter faceVerifyPresenter;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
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
        setTitle(R.string.huaweicard_text_read_protocol);
        getIntentData();
        // Registered here and unregistered in onDestroy so the three close events below can finish
        // this page while it waits on the protocol or face steps.
        EventBus.getDefault().register(this);
        // The protocol page is launched for a result, and its outcome returns through
        // onActivityResult with the same request code 200.
        WalletPdfProtocolData walletPdfProtocolData = new WalletPdfProtocolData(new HcPdfProtocolJsInterface());
        walletPdfProtocolData.setTitle(getString(R.string.huaweicard_text_read_protocol));
        walletPdfProtocolData.setShowBackArrow(true);
        walletPdfProtocolData.setCountdown(COUNTDOWN_SECONDS);
        WalletPdfProtocolWebViewHelper.startActivityForResult(this, walletPdfProtocolData, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used when opening the protocol page in init()
        if (requestCode == 200) {
            // -1 is Activity.RESULT_OK; any other code, such as back or cancel, counts as
            // declining, so a cancel event is reported and the flow closes.
            if (resultCode != -1) {
                LogHuaweiCard.error(TAG, "cancel read protocol...", false);
                BusinessBiUtil.reportBiWithExtras(getContext(), "action_lite_face_verify_cancel", getIntentBankId(), null);
                finish();
                return;
            }
            SafeIntent safeIntent = new SafeIntent(data);
            // A missing extra defaults to 0 rather than failing, and it is then formatted as the
            // epoch start.
            long startTime = safeIntent.getLongExtra("begin_time", 0L);
            long endTime = safeIntent.getLongExtra("end_time", 0L);
            LogHuaweiCard.debug(TAG, "read protocol done... | begin = " + startTime + ", end = " + endTime, false);
            // Locale.ROOT keeps the digits ASCII whatever the device language; the default time
            // zone still applies, so 0 millis becomes 1970-01-01 08:00:00 on a UTC+8 device.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
            this.beginTime = dateFormat.format(new Date(startTime));
            this.endTime = dateFormat.format(new Date(endTime));
            // The times are stored before detection starts because the success path later copies
            // them into AgreementReadTime.
            startFaceDetect();
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
            hashMap.put("beginTime", this.beginTime);
            hashMap.put("endTime", this.endTime);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_lite_read_agree_click", getIntentBankId(), hashMap);
        } else {
            LogHuaweiCard.warn(TAG, "the request code isn't support...", false);
        }
    }

    private void startFaceDetect() {
        // This activity is both the host and the callback, so the onFace* methods below receive
        // the detection outcome.
        FaceDetectHelper.getInstance().startFaceDetectCallback(this, this);
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_lite_face_verify_enter", getIntentBankId(), null);
    }

    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            this.liteCreateData = (LiteCreateData) bundle.getParcelable("key_lite_create_data");
            this.transactionId = bundle.getString("USER_TRANSACTIONID");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each of these three subscribers finishes the page on the main thread whatever the event
     * holds; the null check only guards the log line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        if (event != null)
            LogHuaweiCard.info(TAG, "ActiveFinishEvent", false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (event != null)
            LogHuaweiCard.info(TAG, "close open lite card process", false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenLiteCardResultEvent(OpenLiteCardResultEvent event) {
        if (event != null)
            LogHuaweiCard.info(TAG, "close open lite card process", false);
        finish();
    }

    @Override
    public void onFaceRecordSuccess(String photoUrl) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void onFaceDetectStatus(String hint) {
        LogHuaweiCard.info(TAG, "onFaceDetectStatus", false);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    /**
     * Builds the verify request: the image is marked compressed with type 03 and deflated to
     * Base64, use is 15, and it carries the transaction id plus, when the create data is present,
     * the name and certificate id.
     */
    @Override
    public void onFaceDetectSuccess(byte[] faceData) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        if (faceData != null) {
            // Loading is posted through runOnUiThread so the progress dialog is touched on the UI
            // thread, whatever thread delivers this callback.
            runOnUiThread(this::showLoading);
            FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
            faceAuthInfo.setIsCompressed("true");
            faceAuthInfo.setImageType("03");
            String base64ImageStr = BitMapUtils.deflateToBase64(faceData);
            faceAuthInfo.setImageContent(base64ImageStr);
            FaceVerifyRequest request = new FaceVerifyRequest("LITE");
            request.setFaceAuthInfo(faceAuthInfo);
            request.setUse("15");
            request.setTransactionId(this.transactionId);
            if (this.liteCreateData != null) {
                request.setName(this.liteCreateData.getName());
                request.setCertifId(this.liteCreateData.getCertifId());
            }
            this.faceVerifyPresenter.verifyFaceRequest(request);
        } else {
            LogHuaweiCard.warn(TAG, "faceData is null", false);
        }
        // The result report with eventResult 0 is sent whether or not faceData was null.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("eventResult", "0");
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_lite_face_verify_result", getIntentBankId(), linkedHashMap);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027011", "0", "success", "-1", "0", new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onFaceDetectFailed(String hint) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("eventResult", "2");
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_lite_face_verify_result", getIntentBankId(), linkedHashMap);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027011", "-1", hint, "-1", "-1", new BiExtendData(getIntentBankId(), null));
        finish();
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("eventResult", "1");
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_lite_face_verify_result", getIntentBankId(), linkedHashMap);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027011", "-2", "user cancel", "-1", "-1", new BiExtendData(getIntentBankId(), null));
        finish();
    }

    @Override
    public void showProtocolDetail(HcardSignedProtocolQueryResponse response) {
        LogHuaweiCard.info(TAG, "signedProtocolQuerySuccess", false);
    }

    @Override
    public void showProtocolStatus(HcardSignedProtocolQueryResponse response) {
        LogHuaweiCard.info(TAG, "signedProtocolQuerySuccess", false);
    }

    /**
     * Handles a rejected verification. An empty hint falls back to a default message, and the
     * title starts as the card-open string and switches to the new lite title when the card type
     * is 0 or above. A result page then opens and this page finishes.
     */
    @Override
    public void showFaceVerifyResult(String errorHint) {
        LogHuaweiCard.error(TAG, "verifyFaceFailed", false);
        if (TextUtils.isEmpty(errorHint))
            errorHint = getString(R.string.huaweicard_entity_face_test_failed_content);
        String openPageTitle = getString(ResourceUtil.getStringId(this, "paychange_convergence_paychange_card_open"));
        if (this.liteCreateData != null) {
            LiteCardInfo liteCardInfo = this.liteCreateData.getLiteCardInfo();
            if (liteCardInfo != null) {
                LogHuaweiCard.debug(TAG, "coinType = " + liteCardInfo.getCardType(), false);
                if (liteCardInfo.getCardType() >= 0)
                    openPageTitle = getString(R.string.huaweicard_lite_open_page_title_new);
            }
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false, openPageTitle, getString(R.string.common_face_detect_failed), errorHint, "");
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027012", "-1", errorHint, "-1", "-1", new BiExtendData(getIntentBankId(), null));
        finish();
    }

    /**
     * Handles an accepted verification: the read times go into an AgreementReadTime, the lite card
     * verify page opens on the UI thread, and the DevOps report marks success. errorHint is passed
     * through unchanged, and the page is not finished here.
     */
    @Override
    public void showFaceVerifyFailed(String errorHint) {
        LogHuaweiCard.info(TAG, "verifyFaceSuccess ", false);
        AgreementReadTime readTime = new AgreementReadTime();
        readTime.setBeginTime(this.beginTime);
        readTime.setEndTime(this.endTime);
        runOnUiThread(() -> jumpToNextPage(errorHint, readTime));
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027012", "0", "success", "0", "0", new BiExtendData(getIntentBankId(), null));
    }

    public final void showLoading() {
        showProgress(getString(R.string.loading));
    }

    public final void jumpToNextPage(String errorHint, AgreementReadTime readTime) {
        // Dismisses the progress shown by showLoading when the face was captured.
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance().jumpToOpenLiteCardVerify(this, errorHint, this.liteCreateData, readTime, this.transactionId);
    }
}
