/*
 * Registers a caller package for reading another package's transit card. enroll requires issuer
 * id, app id, cplc, timestamp and sign, and matches the app id to the caller's rule-check key. It
 * then finds the opened card for the issuer and runs the signature, issuer-rule and version
 * checks. It derives the card's owning package and confirms that the caller's authorized apps list
 * that package. doReadCardEnroll then returns success if an enrollment already exists, or
 * otherwise the result of applying for one with the caller's parameters plus the owner's app id.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.openapi.impl.util.ReadCardEnrollUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;


public class ReadCardEnrollOperator extends TransitOpenBase {
    private final Context context;

    /**
     * Only written when a required parameter is missing.
     */
    private int errorCode;

    private final Handler handler;

    /**
     * Leaves the handler null; that null is what checkSignAndIssuerRule receives in enroll.
     */
    public ReadCardEnrollOperator(Context context) {
        this.context = context;
        this.handler = null;
    }

    public ReadCardEnrollOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public String enroll(String packageName, Map<String, String> dataMap) {
        String issuerId = dataMap.get("issuerID");
        String appId = dataMap.get("appID");
        String cplc = dataMap.get("cplc");
        String timestamp = dataMap.get("timestamp");
        String sign = dataMap.get("sign");

        // Any blank one of the five required values fails with 10001 before any lookup.
        if ((StringUtil.isEmpty(issuerId, true))
                || (StringUtil.isEmpty(appId, true))
                || (StringUtil.isEmpty(cplc, true))
                || (StringUtil.isEmpty(timestamp, true))
                || (StringUtil.isEmpty(sign, true))) {
            LogC.e("ReadCardEnrollOperator", "enroll, params has null");
            this.errorCode = 10001;
            return buildResultJson(this.errorCode).toString();
        }

        String notConfuseAppId = CheckHwNFCOpenApiUtil.getInstance(this.context).getRuleCheckKey(packageName);
        if  ((StringUtil.isEmpty(notConfuseAppId, true))
                || (!notConfuseAppId.equals(appId))) {
            LogC.e("ReadCardEnrollOperator", "enroll, appId is not match with the caller's packageName");
            return buildResultJson(10001).toString();
        }

        TACardInfo cardInfo = findTaCardInfo(context, issuerId);
        // 10901 means no card info was found for the issuer; the three authorization checks below
        // all map to 10902 instead.
        if (cardInfo == null) {
            LogC.e("ReadCardEnrollOperator", "enroll, the issuer card is not open");
            return buildResultJson(10901).toString();
        }

        int errCode = checkSignAndIssuerRule(this.context, this.handler, packageName, issuerId, 4);
        if (errCode != 0) {
            LogC.e("ReadCardEnrollOperator", "enroll checkSignAndIssuersAccessRule failed");
            return buildResultJson(10902).toString();
        }

        if (!CheckHwNFCOpenApiUtil.getInstance(context).isThirdVersionAllowed(packageName)) {
            LogC.e("ReadCardEnrollOperator", "enroll thirdApp version is low");
            return buildResultJson(10902).toString();
        }
        String targetPkg = cardInfo.getOwner();
        // An owner such as "pkg|com.example.app" becomes "com.example.app" by dropping four
        // characters. A blank owner, or one not starting with "pkg", is treated as owned by
        // "com.huawei.wallet".
        if (StringUtil.isEmpty(targetPkg, true) || !targetPkg.startsWith("pkg")) {
            targetPkg = "com.huawei.wallet";
        } else {
            targetPkg = targetPkg.substring(4);
        }

        if (!isPackageAuthorized(targetPkg, packageName, issuerId)) {
            LogC.e("ReadCardEnrollOperator", "enroll authApps not contain the issuer's packageName");
            return buildResultJson(10902).toString();
        }
        return doReadCardEnroll(targetPkg,cardInfo,dataMap);
    }

    private String doReadCardEnroll(String targetPkg, TACardInfo cardInfo, Map<String, String> dataMap){
        String issuerId = dataMap.get("issuerID");
        String cplc = dataMap.get("cplc");
        String appId = dataMap.get("appID");
        String timestamp = dataMap.get("timestamp");
        String sign = dataMap.get("sign");
        boolean hasEnrolled;
        // A WalletException from the enrollment query counts as not enrolled, so the code goes on
        // to apply for enrollment.
        try {
            hasEnrolled = ReadCardEnrollUtil.getInstance(this.context).checkEnroll(cardInfo.getCardNo(), appId);
        } catch (WalletException e) {
            LogC.e("ReadCardEnrollOperator", "doReadCardEnroll queryEnrollInfo failed");
            hasEnrolled = false;
        }
        // The owner's rule-check key is sent as oriAppId next to the caller's own appId.
        String oriAppId = CheckHwNFCOpenApiUtil.getInstance(context).getRuleCheckKey(targetPkg);
        LogC.i("ReadCardEnrollOperator", "enroll, hasEnrolled : " + hasEnrolled);
        if (!hasEnrolled) {
            Map<String, String> para = new HashMap<>();
            para.put("cardNo", cardInfo.getCardNo());
            para.put("issuerId", issuerId);
            para.put("appId", appId);
            para.put("cplc", cplc);
            para.put("timestamp", timestamp);
            para.put("sign", sign);
            para.put("oriAppId", oriAppId);
            // The helper's string is returned unchanged as the enroll result.
            return ReadCardEnrollUtil.getInstance(this.context).applyReadCardEnroll(para);
        }
        return buildResultJson(0).toString();
    }

    private boolean isPackageAuthorized(String targetPkg, String requestPkg, String issuerId) {
        if (StringUtil.isEmpty(targetPkg, true)) {
            return false;
        }
        // Only the presence of the owner package as a key counts; its Boolean value is not read,
        // and a null map denies access.
        Map<String, Boolean> auth = CheckHwNFCOpenApiUtil.getInstance(this.context).getAuthApps(requestPkg, issuerId);
        return ((auth != null) && (auth.containsKey(targetPkg)));
    }

}
