/*
 * Drives identity re-approval for the zero-quota card by overriding the apply hooks of
 * AbsOpenCardIdentityInfoViewModel. requestApply sends a base check built from the identity info
 * and reports BI events. onApplySuccess caches the returned transaction id, then either shows the
 * compliance fragment when face verification is required or routes straight to the card
 * application and finishes the activity. The face path runs through verifyFaceInBackground on a
 * pool thread: a face verification first, then a detail check only if that returned code 0.
 * Whichever response ends the path is posted to resultLiveData.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.request.FaceVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.FaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.service.CommonServiceImpl;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CommonErrorDialogInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.OpenCardIdentityInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.vm.AbsOpenCardIdentityInfoViewModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.fragment.ZeroQuotaCardRecheckComplianceFragment;
import com.huawei.wallet.business.huaweicard.function.zeroquota.model.ZeroQuotaRecheckApplicationModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.request.HCardZeroLimitBaseCheckReq;
import com.huawei.wallet.business.huaweicard.function.zeroquota.request.HCardZeroLimitDetailCheckReq;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HCardZeroLimitBaseCheckRsp;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HCardZeroLimitDetailCheckRsp;
import com.huawei.wallet.business.huaweicard.function.zeroquota.service.ZeroQuotaCardRouterSvc;
import com.huawei.wallet.business.huaweicard.function.zeroquota.utils.OpenCardReapprovalUrlHelper;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BitMapUtils;

import java.util.LinkedHashMap;

public class OpenCardIdentityInfoReapprovalViewModel extends AbsOpenCardIdentityInfoViewModel {
    public static final String TAG = OpenCardIdentityInfoReapprovalViewModel.class.getSimpleName();
    public static final String FRAGMENT_TAG = "ZeroQuotaCardRecheckComplianceFragment";
    /**
     * Holds the outcome of the face path: either a failed FaceVerifyResponse or an
     * HCardZeroLimitDetailCheckRsp, so observers must check the type or return code. postValue is
     * used because it is written from a worker thread.
     */
    public final MutableLiveData<HuaweiCardBaseResponse> resultLiveData = new MutableLiveData<>();

    @NonNull
    public final FaceVerifyResponse sendFaceVerify(String str, String str2, byte[] bArr) {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed(Boolean.TRUE.toString());
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.deflateToBase64(bArr));
        FaceVerifyRequest faceVerifyRequest = new FaceVerifyRequest(str);
        faceVerifyRequest.setFaceAuthInfo(faceAuthInfo);
        faceVerifyRequest.setUse("18");
        faceVerifyRequest.setTransactionId(str2);
        FaceVerifyResponse verifyFace = new CommonServiceImpl(BaseCommonContext.getContext()).verifyFace(faceVerifyRequest);
        if (verifyFace == null) {
            verifyFace = new FaceVerifyResponse();
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031004", String.valueOf(verifyFace.getReturnCode()), verifyFace.getErrorCodeMsg("send face-verify before detail-check request done"), verifyFace.getErrorCode(), verifyFace.getReturnCode() == 0 ? "0" : "-1", new BiExtendData(str, null));
        BusinessBiUtil.reportBiSimple(BaseCommonContext.getContext(), "action_zero_quota_card_face_verify", str);
        return verifyFace;
    }

    /**
     * The first argument is also used as the bank id in BI data, str2 is the transaction id and
     * str3 is the reapproval number. Each call posts exactly one value: the failed verify
     * response, or the detail check result built with the face id from a successful verify.
     */
    public final void verifyFaceAndCheckDetail(String str, String str2, byte[] bArr, String str3) {
        FaceVerifyResponse sendFaceVerify = sendFaceVerify(str, str2, bArr);
        if (sendFaceVerify.getReturnCode() != 0) {
            this.resultLiveData.postValue(sendFaceVerify);
        } else {
            this.resultLiveData.postValue(requestDetailCheck(str, str3, str2, sendFaceVerify.getFaceId()));
        }
    }

    @Override
    public void onApplyFailed(BaseActivity baseActivity, OpenCardIdentityInfo openCardIdentityInfo, HuaweiCardBaseResponse huaweiCardBaseResponse) {
        CommonErrorDialogInfo commonErrorDialogInfo = new CommonErrorDialogInfo();
        commonErrorDialogInfo.setMessage(huaweiCardBaseResponse.getErrorCodeMsg());
        commonErrorDialogInfo.setCanRetry(true);
        this.errorDialogLiveData.postValue(commonErrorDialogInfo);
    }

    @Override
    public void onApplySuccess(BaseActivity baseActivity, OpenCardIdentityInfo openCardIdentityInfo, HuaweiCardBaseResponse huaweiCardBaseResponse) {
        if (huaweiCardBaseResponse instanceof HCardZeroLimitBaseCheckRsp) {
            HCardZeroLimitBaseCheckRsp hCardZeroLimitBaseCheckRsp = (HCardZeroLimitBaseCheckRsp) huaweiCardBaseResponse;
            String str = TAG;
            LogHuaweiCard.info(str, "apply base-check success... | trans = " + hCardZeroLimitBaseCheckRsp.getTransactionId(), false);
            OpenCardCache.getInstance().setCachedValueE(hCardZeroLimitBaseCheckRsp.getTransactionId());
            // Only the exact string "1" triggers face verification; null or any other value goes
            // to the direct application below.
            if (TextUtils.equals(hCardZeroLimitBaseCheckRsp.getNeedFaceVerify(), "1")) {
                FragmentTransaction beginTransaction = baseActivity.getSupportFragmentManager().beginTransaction();
                // Removing an existing fragment with the same tag stops repeated successes from
                // stacking two compliance fragments. commitAllowingStateLoss lets the commit
                // proceed even after the activity state has been saved.
                Fragment findFragmentByTag = baseActivity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                if (findFragmentByTag != null) {
                    beginTransaction.remove(findFragmentByTag);
                }
                beginTransaction.add(ZeroQuotaCardRecheckComplianceFragment.newInstance(openCardIdentityInfo.getBankId(), huaweiCardBaseResponse.getTransactionId(), openCardIdentityInfo.getReapprovalNo(), hCardZeroLimitBaseCheckRsp.getDetailCheckUrl(), getPageType()), FRAGMENT_TAG);
                beginTransaction.commitAllowingStateLoss();
                LogHuaweiCard.info(str, "open compliance fragment done...", false);
                return;
            }
            // When no face check is needed, the user is routed straight to the card application
            // and this activity is closed, so they do not return to the identity form.
            ZeroQuotaCardRouterSvc.getInstance().applyZeroQuotaCard(baseActivity, openCardIdentityInfo.getBankId(), openCardIdentityInfo.getReapprovalNo());
            baseActivity.finish();
        }
    }

    @Override
    @NonNull
    @WorkerThread
    public HuaweiCardBaseResponse requestApply(@NonNull OpenCardIdentityInfo openCardIdentityInfo) {
        HCardZeroLimitBaseCheckReq build = new HCardZeroLimitBaseCheckReq.Builder(openCardIdentityInfo.getBankId()).withTransactionId(openCardIdentityInfo.getTransactionId()).withName(openCardIdentityInfo.getName()).withSpellName(openCardIdentityInfo.getSpellName()).withCertifId(openCardIdentityInfo.getIdCardNumber()).withMobileNo(openCardIdentityInfo.getMobileNo()).withOtpInfo(openCardIdentityInfo.getOtpInfo()).withAgreePetalPayProtocol(openCardIdentityInfo.getAgreePetalPayProtocol()).withReapprovalNo(openCardIdentityInfo.getReapprovalNo()).withReturnUrl(OpenCardReapprovalUrlHelper.buildReapprovalUrl(openCardIdentityInfo.getBankId(), openCardIdentityInfo.getTransactionId(), openCardIdentityInfo.getReapprovalNo())).build();
        HCardZeroLimitBaseCheckRsp checkBaseInfo = ZeroQuotaRecheckApplicationModel.getInstance().checkBaseInfo(build);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("needFaceVerify", checkBaseInfo.getNeedFaceVerify());
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031003", String.valueOf(checkBaseInfo.getReturnCode()), checkBaseInfo.getErrorCodeMsg("send base-check request done"), checkBaseInfo.getErrorCode(), checkBaseInfo.getReturnCode() == 0 ? "0" : "-1", new BiExtendData(openCardIdentityInfo.getBankId(), linkedHashMap));
        BusinessBiUtil.reportBiWithExtras(BaseCommonContext.getContext(), "action_zero_quota_card_base_check", openCardIdentityInfo.getBankId(), linkedHashMap);
        return checkBaseInfo;
    }

    @UiThread
    public void verifyFaceInBackground(String str, String str2, String str3, byte[] bArr) {
        // Moves the network calls off the UI thread. Note the reordering: the reapproval number
        // (str3) is passed last to verifyFaceAndCheckDetail. The result arrives only through
        // resultLiveData.
        ThreadPoolFactory.executeByType(10030, TAG, "verify face info...", () -> verifyFaceAndCheckDetail(str, str2, bArr, str3));
    }

    /**
     * Exposes the result as read-only LiveData, so only this view model can post to it.
     */
    public LiveData<HuaweiCardBaseResponse> getResultLiveData() {
        return this.resultLiveData;
    }

    @NonNull
    public final HCardZeroLimitDetailCheckRsp requestDetailCheck(String str, String str2, String str3, String str4) {
        HCardZeroLimitDetailCheckReq build = new HCardZeroLimitDetailCheckReq.Builder(str).withReapprovalNo(str2).withTransactionId(str3).withFaceId(str4).build();
        HCardZeroLimitDetailCheckRsp checkDetailInfo = ZeroQuotaRecheckApplicationModel.getInstance().checkDetailInfo(build);
        if (checkDetailInfo == null) {
            checkDetailInfo = new HCardZeroLimitDetailCheckRsp();
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031005", String.valueOf(checkDetailInfo.getReturnCode()), checkDetailInfo.getErrorCodeMsg("send detail-check request done"), checkDetailInfo.getErrorCode(), checkDetailInfo.getReturnCode() == 0 ? "0" : "-1", new BiExtendData(str, null));
        BusinessBiUtil.reportBiSimple(BaseCommonContext.getContext(), "action_zero_quota_card_detail_check", str);
        return checkDetailInfo;
    }
}
