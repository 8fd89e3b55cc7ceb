/*
 * Builds and sends a request that records the user's acceptance of a set of licenses.
 * getAgreementInfo checks the licenses, the context and the account, and returns an error-coded
 * response when any check fails. Otherwise buildAgreementRequest turns each license with a
 * positive agreement type into an accepted SignatureInfo. queryAgreement then sends the request
 * through an AgreementInfoTask to the URL that OverSeasManager returns. The service keeps no state
 * between calls.
 */
package com.huawei.wallet.business.huaweicard.base.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.server.agreement.impl.AgreementInfoTask;
import com.huawei.server.agreement.request.AgreementInfoRequest;
import com.huawei.server.agreement.request.SignatureInfo;
import com.huawei.server.agreement.response.AgreementInfoResponse;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.util.HcLocaleUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;

import java.util.List;

/**
 * HMS协议服务
 */
public class HmsAgreementService {
    public static final String TAG = "HmsAgreementService";

    /**
     * Never returns null. When no license qualifies, the request has no signature entries but
     * still carries the token. A null licenses list makes the loop throw NullPointerException.
     */
    @NonNull
    public final AgreementInfoRequest buildAgreementRequest(final List<License> licenses,
                                                            String accessToken) {
        AgreementInfoRequest agreementInfoRequest = new AgreementInfoRequest();
        // Country and language are read once and shared by every signature entry.
        String serviceCountry = HcLocaleUtils.getServiceCountry();
        String agreementLanguage = HcLocaleUtils.getAgreementLanguageCode();
        for (License license : licenses) {
            // Types that parse to 0 or less are skipped. For example, agrType "10" adds an entry
            // of type 10, while "0" or "-1" adds none.
            int agrType = NumberUtils.parseInt(license.getAgrType());
            if (agrType <= 0) {
                continue;
            }
            SignatureInfo signatureInfo = new SignatureInfo();
            signatureInfo.setType(agrType);
            // The content field carries the service country, not license text.
            signatureInfo.setContent(serviceCountry);
            // Every entry is marked as agreed; this method has no path for recording a refusal.
            signatureInfo.setIsAgree(Boolean.TRUE);
            signatureInfo.setLanguage(agreementLanguage);
            agreementInfoRequest.addSignatureInfo(signatureInfo);
        }
        agreementInfoRequest.setAccessToken(accessToken);
        return agreementInfoRequest;
    }

    /**
     *  获取协议信息
     * @param context Context
     * @param request AgreementInfoRequest
     * @return AgreementInfoResponse
     */
    public AgreementInfoResponse queryAgreement(final Context context,
                                                final AgreementInfoRequest request) {
        // The URL comes from OverSeasManager for this context, and the task's response is returned
        // with no further checks here.
        String agrementUrl = OverSeasManager.getInstance(context).getUrl("GREMENT");
        AgreementInfoTask agreementInfoTask = new AgreementInfoTask(context, agrementUrl);

        return agreementInfoTask.processTask(request);
    }

    /**
     * 协议版本查询接口
     * @param context context
     * @param licenses List
     * @return 查询结果
     */
    public AgreementInfoResponse getAgreementInfo(final Context context,
                                                  final List<License> licenses) {
        // Each early return hands back this fresh response with only its error code set: 1 for no
        // licenses, 3 for a non-Activity context, and -4001 for a missing account or token.
        AgreementInfoResponse response = new AgreementInfoResponse();
        if (ListUtils.isEmpty(licenses)) {
            LogHuaweiCard.error(TAG, "licenses is empty...", false);
            response.setErrorCode(1);
            return response;
        }
        // The context must be an Activity here, although queryAgreement itself only takes a
        // Context.
        if (!(context instanceof Activity)) {
            LogHuaweiCard.error(TAG, "context isn't activity...", false);
            response.setErrorCode(3);
            return response;
        }
        // Account info is read from the AccountManager singleton at call time, so the outcome
        // depends on the current login.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo == null) {
            LogHuaweiCard.error(TAG, "account is null...", false);
            response.setErrorCode(-4001);
            return response;
        }
        String accessToken = accountInfo.getAccessToken();
        if (TextUtils.isEmpty(accountInfo.getAccessToken())) {
            LogHuaweiCard.error(TAG, "access token is null...", false);
            response.setErrorCode(-4001);
            return response;
        }
        // Reached only when all checks pass. licenses is non-empty here but may still yield no
        // signature entries.
        AgreementInfoRequest agreementInfoRequest = buildAgreementRequest(licenses, accessToken);
        return queryAgreement(context, agreementInfoRequest);
    }

}
