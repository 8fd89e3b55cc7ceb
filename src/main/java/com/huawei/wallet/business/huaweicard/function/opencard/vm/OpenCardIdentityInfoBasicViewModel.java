/*
 * Implements the basic variant of the identity-info step. requestApply builds a step-2 request
 * from the entered identity data, submits it through HcardOpenCardModel, stores the bank icon url,
 * apply type and user id, reports the outcome, and returns the response to the parent's
 * worker-thread flow. Back on the UI thread, onApplySuccess caches the transaction id and apply
 * type in OpenCardCache. It then uses OpenCardDetailRouterSvc to open either the native detail
 * page or a compliance fragment, depending on whether a bank apply url came back. onApplyFailed
 * shows a tip dialog for tip error codes and a generic failure result page for any other code.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.OpenCardIdentityInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HcardOpenCardModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2Request;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.view.NoCardTipDialog;
import com.huawei.wallet.business.huaweicard.function.opencard.vm.service.OpenCardDetailRouterSvc;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * the viewModel for openCardIdentityInfoBasicFragment.
 * Basic version implementation.
 *
 */
public class OpenCardIdentityInfoBasicViewModel extends AbsOpenCardIdentityInfoViewModel {

    /**
     * apply card from native app.
     */
    public static final String PROGRESS_TYPE_NATIVE = "1";

    /**
     * Hides the parent's TAG, so only code in this class logs under this name; inherited methods
     * such as onNextClick still log with the parent tag.
     */
    public static final String TAG = "OpenCardIdentityInfoBasicViewModel";

    /**
     * apply card from h5 page.
     */
    public static final String PROGRESS_TYPE_WEB = "2";

    /**
     * saves the bank icon url, the account type and the user id after the step2 request.
     *
     * @param context Context
     * @param response HCardApplyStep2Response apply
     */
    public final void saveApplyInfo(Context context, HCardApplyStep2Response response) {
        // Both values are stored together with the response's bank id, so each bank keeps its own
        // icon url and account type.
        HuaweiCardSPUtil
                .getInstance(context)
                .putStringMultiBank("huawei_card_bank_url", response.getBankIconUrl(), response.getBankId());
        HuaweiCardSPUtil
                .getInstance(context)
                .putStringMultiBank("huawei_account_type", response.getApplyType(), response.getBankId());
        // The user id is read from account preferences.
        OpenCardCache.getInstance().setUserId(AccountManager.getInstance().getUserIdFromPreferences(context));
    }

    @Override
    @UiThread
    public void onApplyFailed(BaseActivity baseActivity, @NonNull OpenCardIdentityInfo openCardValueInfos,
                              @NonNull HuaweiCardBaseResponse baseResponse) {
        // Error codes recognised by NoCardTipDialog get a dialog with the server message. Every
        // other code opens the failure result page, which receives the title, a common
        // description, the server message and the code.
        if (NoCardTipDialog.isTipCode(baseResponse.getErrorCode())) {
            NoCardTipDialog.showTipDialog(baseActivity, baseResponse.getErrorCodeMsg());
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(baseActivity, false,
                    baseActivity.getString(R.string.huaweicard_opencard_title),
                    baseActivity.getString(R.string.huaweicard_open_failed_common_des),
                    baseResponse.getErrorCodeMsg(),
                    baseResponse.getErrorCode());
        }
    }

    @Override
    @UiThread
    public void onApplySuccess(BaseActivity baseActivity, @NonNull OpenCardIdentityInfo openCardValueInfos,
                               @NonNull HuaweiCardBaseResponse baseResponse) {
        // The parent passes the base response type, so anything other than a step-2 response,
        // including null, ends here without navigation.
        if (!(baseResponse instanceof HCardApplyStep2Response)) {
            LogHuaweiCard.error(TAG, "response is null...", false);
            return;
        }

        HCardApplyStep2Response step2Response = (HCardApplyStep2Response) baseResponse;
        OpenCardDetailRouterSvc openCardRouterService = new OpenCardDetailRouterSvc();
        // Hands the reward package held in the parent to the router for the next page.
        openCardRouterService.setRewardPackage(rewardPackage);
        // Both values go into OpenCardCache before any navigation starts.
        OpenCardCache.getInstance().setTransactionId(step2Response.getTransactionId());
        OpenCardCache.getInstance().setApplyType(step2Response.getApplyType());

        LogHuaweiCard.info(TAG, "apply step2 success... | trans = " + step2Response.getTransactionId(), false);

        // A null or empty bank apply url leads to the native detail page; any other value opens
        // the compliance fragment with pageType. The same test chooses progressType "1" or "2" in
        // reportApplyResult.
        if (TextUtils.isEmpty(step2Response.getBankApplyUrl())) {
            openCardRouterService.openCardDetailPage(baseActivity, openCardValueInfos, step2Response);
        } else {
            openCardRouterService.openComplianceFragment(baseActivity, pageType, step2Response);
        }
    }

    @WorkerThread
    @NonNull
    @Override
    public HuaweiCardBaseResponse requestApply(@NonNull OpenCardIdentityInfo openCardValueInfos) {
        Context context = BaseCommonContext.getContext();
        // The request is submitted first, and the response is then cached and reported before it
        // is returned, all still on the worker thread ahead of dispatchResponse.
        HCardApplyStep2Response response = HcardOpenCardModel.getInstance()
                .submitBasicInfo(buildApplyRequest(context, openCardValueInfos));
        saveApplyInfo(context, response);
        reportApplyResult(context, response);
        return response;
    }

    @NonNull
    public final HCardApplyStep2Request buildApplyRequest(Context context, OpenCardIdentityInfo openCardIdentityInfo) {
        HCardApplyStep2Request request = new HCardApplyStep2Request(openCardIdentityInfo.getBankId());
        request.setTransactionId(openCardIdentityInfo.getTransactionId());
        // Every request carries the fixed version string "4.0".
        request.setVersion("4.0");
        request.setName(openCardIdentityInfo.getName());
        request.setSpellName(openCardIdentityInfo.getSpellName());
        // The full ID number takes precedence. Without it, only the last four digits are sent.
        // With neither, both fields stay unset, the error is logged and the request still goes
        // out.
        if (!TextUtils.isEmpty(openCardIdentityInfo.getIdCardNumber())) {
            request.setCertifId(openCardIdentityInfo.getIdCardNumber());
            LogHuaweiCard.info(TAG, "set id card number on real-name status...", false);
        } else if (!TextUtils.isEmpty(openCardIdentityInfo.getIdCardLastFourNumber())) {
            request.setLastFourCertifId(openCardIdentityInfo.getIdCardLastFourNumber());
            LogHuaweiCard.info(TAG, "set id card number on non-real-name status...", false);
        } else {
            LogHuaweiCard.error(TAG, "wrong param, user has no id card number...", false);
        }
        request.setMobileNo(openCardIdentityInfo.getMobileNo());
        request.setOtpInfo(openCardIdentityInfo.getOtpInfo());
        request.setUserPermission(openCardIdentityInfo.getUserPermission());
        // The return url is URL-encoded before it is placed in the request.
        request.setReturnUrl(getEncodedAppUrl(BaseCommonContext.getContext()));
        request.setAgreePetalPayProtocol(openCardIdentityInfo.getAgreePetalPayProtocol());
        // The device id passed here depends on the bank, as chosen by getRiskDeviceId.
        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(context, "unknow",
                getRiskDeviceId(context, openCardIdentityInfo.getBankId()), "0");
        request.setRiskInfo(riskInfo);
        return request;
    }

    @NonNull
    public final String getRiskDeviceId(Context context, String bankId) {
        // TextUtils.equals also accepts null; a null bank id therefore gets location info, and
        // only "CGB" gets an empty string.
        return TextUtils.equals(bankId, "CGB") ? "" : HuaweiCardCommonUtil.getLocationInfo(context);
    }

    @NonNull
    public final String getEncodedAppUrl(Context context) {
        // Stays empty if encoding throws; UTF-8 is always supported, so the result is normally the
        // encoded url.
        String url = "";
        try {
            url = URLEncoder.encode(HuaweiCardProperties.getOpenCardResultReturnUrl(context), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.error(TAG, "encode url fail...", false);
        }
        return url;
    }

    public final void reportApplyResult(Context context, HCardApplyStep2Response response) {
        // Starts from the parent's event parameters and adds the result fields; a return code of 0
        // is reported as result "0".
        LinkedHashMap<String, String> extras = getBiParams();
        extras.put("result", String.valueOf(response.getReturnCode()));
        extras.put("errorDesc", response.getErrorCodeMsg());
        extras.put("applyType", response.getApplyType());
        BusinessBiUtil.reportBiWithExtras(context, "action_applycard_step2_response",
                response.getBankId(), extras);
        LinkedHashMap<String, String> progress = new LinkedHashMap<>();
        // A second event reports which path the application takes, using the same empty-url test
        // as onApplySuccess.
        String progressType = TextUtils.isEmpty(response.getBankApplyUrl()) ? PROGRESS_TYPE_NATIVE : PROGRESS_TYPE_WEB;
        progress.put("progressType", progressType);
        BusinessBiUtil.reportBiWithExtras(context, "action_applycard_progress_type",
                response.getBankId(), progress);
    }
}
