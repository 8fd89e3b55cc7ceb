/*
 * Handles the "cardSession" transit action. doCardSession requires the request's app id to equal
 * the caller package's rule key, the package signature to pass, and the issuer to be among the
 * issuers configured for the package. It then maps external business-type names to internal ones.
 * executeCardSession posts runCardSession to the handler, and the caller blocks on LOCK until the
 * CardSessionOperator result is stored in the inherited resultCode.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.operator.docardsession.CardSessionOperator;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class DoCardSessionActionOperator extends TransitActionBaseOperator {
    public static final String TAG = DoCardSessionActionOperator.class.getSimpleName();

    public static final String ACTION_CARD_SESSION = "cardSession";

    public static final String KEY_ISSUER_ID = "issuerID";

    public static final String KEY_BUSINESS_ID = "businessId";

    public static final String KEY_BIZ_TYPE = "bizType";

    public static final int WAIT_TIMEOUT_MS3 = 12000;

    public static final String KEY_BIZ_PARAMS = "bizParams";

    public static final byte[] LOCK = new byte[0];

    public DoCardSessionActionOperator(Context context, Handler handler) {
        super(context, handler);
    }

    public final void runCardSession(String issuerID, String businessId, String bizType, String appPkgName, String bizParams) {
        synchronized (LOCK) {
            // The session runs while this thread holds LOCK. The caller has released LOCK inside
            // wait, and it resumes only after the result is stored and notifyAll runs.
            resultCode = new CardSessionOperator(context, issuerID, businessId, bizType, appPkgName, bizParams).doCardSession2();
            LOCK.notifyAll();
        }
    }

    @Override
    public String runAction(String pkgName, Map<String, String> param) {
        return doCardSession(pkgName, param);
    }

    /**
     * Values not in the table pass through unchanged. For example, "NOL-BIND-CARD" becomes
     * "bindCard" and "XYZ" stays "XYZ".
     */
    public final String mapBizType(String biz) {
        String bizType = biz;
        if (TextUtils.equals(biz, "NOL-CHANGE-LANGUAGE")) {
            bizType = "changeLanguage";
        } else if (TextUtils.equals(biz, "NOL-BIND-CARD")) {
            bizType = "bindCard";
        } else if (TextUtils.equals(biz, "OCL-ONLINEPAYMENT")) {
            bizType = "onlinePayment";
        } else if (TextUtils.equals(biz, "OCL-AAVS-ACTIVATE")) {
            bizType = "AAVS";
        }
        return bizType;
    }

    public final String doCardSession(String pkgName, Map<String, String> param) {
        String appID = CommonUtil.getAppOrSpId(param);
        if (StringUtil.isEmpty(appID, true)) {
            LogC.e(TAG, "doCardSession params has null");
            resultCode = 10001;
            return buildResultJson(10001).toString();
        }
        String ruleKey = CheckHwNFCOpenApiUtil.getInstance(context).getRuleCheckKey(pkgName);
        // A blank rule key, or an app id that differs from it, gives 10001.
        if (!StringUtil.isEmpty(ruleKey, true) && appID.equals(ruleKey)) {
            int packageCheckRes = CheckHwNFCOpenApiUtil.getInstance(context).checkSignature(pkgName);
            if (packageCheckRes != 0) {
                LogC.e(TAG, "doCardSession checkPkgSign failed");
                return buildResultJson(packageCheckRes).toString();
            }
            List<String> issuerList = CheckHwNFCOpenApiUtil.getInstance(context).getIssuerIds(pkgName);
            String issueID = param.get("issuerID");
            // An issuer id not configured for the calling package gives 10001.
            if (!issuerList.contains(issueID)) {
                LogC.e(TAG, "doAction transfered issuerId " + issueID + " is not config.");
                return buildResultJson(10001).toString();
            }
            // The mapped business type fills the operation parameter, and the app id, not pkgName,
            // fills the appPkgName parameter.
            executeCardSession(param.get("businessId"), issueID, mapBizType(param.get("bizType")), appID, param.get("bizParams"));
            return buildResultJson(resultCode).toString();
        }
        LogC.e(TAG, "doCardSession appId is not match with the caller's packageName");
        return buildResultJson(10001).toString();
    }

    public final void executeCardSession(String businessId, String issuerId, String operation, String appPkgName, String bizParams) {
        LogC.debug(TAG, "doCardSession start");
        // Reset before posting so the loop waits for this session's result rather than an earlier
        // one.
        resultCode = -1;
        handler.post(() -> runCardSession(issuerId, businessId, operation, appPkgName, bizParams));
        synchronized (LOCK) {
            try {
                while (resultCode == -1) {
                    // Each 12-second timeout only waits again while resultCode is -1, so the call
                    // returns once runCardSession stores a result or the thread is interrupted.
                    LOCK.wait(12000L);
                }
            } catch (InterruptedException e) {
                // After an interrupt, resultCode may still be -1, and doCardSession returns that
                // value.
                LogC.e(TAG, "loadIssuerInfo interupted");
            }
        }
        LogC.debug(TAG, "doCardSession end");
    }
}
