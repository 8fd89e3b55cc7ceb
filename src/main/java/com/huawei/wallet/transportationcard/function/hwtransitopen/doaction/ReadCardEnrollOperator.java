/*
 * Handles a caller app's readCardEnroll request, which enrolls the caller to read an opened
 * transit card. processEnroll checks, in order, the five request parameters and the caller's app
 * ID. It then checks that a card exists for the issuer, the signature and issuer rule, the
 * caller's version, and that the caller is authorized for the card's owning package. The first
 * failure returns its code. enrollCard then asks ReadCardEnrollUtil whether the card is already
 * enrolled for the app ID and, if not, submits an enrollment and returns that reply as it comes.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.openapi.impl.util.ReadCardEnrollUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ReadCardEnrollOperator extends TransitActionBaseOperator {
    public static final String METHOD_READ_CARD_ENROLL = "readCardEnroll";
    public static final String TAG = "ReadCardEnrollOperator";
    /**
     * Set to 10001 only when a request parameter is empty; no other path writes it.
     */
    public int enrollResultCode;

    /**
     * Builds the operator with a null handler, which processEnroll passes on to
     * checkSignAndIssuerRule.
     */
    public ReadCardEnrollOperator(Context appContext) {
        super(appContext, null);
    }

    public ReadCardEnrollOperator(
            Context appContext, Handler mainHandler) {
        super(appContext, mainHandler);
    }

    @Override
    public String runAction(String pkg, Map<String, String> params) {
        return processEnroll(pkg, params);
    }

    /**
     * Returns false for an empty walletPkg or a null map. Otherwise it is true only when the map
     * from getAuthApps for this caller and issuer has walletPkg as a key; the Boolean values are
     * not read.
     */
    public final boolean isAppAuthorized(String walletPkg, String thirdApp, String issuerId) {
        if (StringUtil.isEmpty(walletPkg, true)) {
            return false;
        }

        Map<String, Boolean> authApps = CheckHwNFCOpenApiUtil.getInstance(this.context)
                .getAuthApps(thirdApp, issuerId);
        return authApps != null && authApps.containsKey(walletPkg);
    }

    public final String enrollCard(String walletPackage, TACardInfo cardInfo,
                              Map<String, String> params) {
        String issuerId = params.get("issuerID");
        String cplc = params.get("cplc");

        String appID = params.get("appID");
        String timestamp = params.get("timestamp");
        String sign = params.get("sign");

        boolean hasEnrolled = false;

        // Enrollment is looked up by the card's logical number together with the caller's app ID.
        try {
            hasEnrolled = ReadCardEnrollUtil.getInstance(this.context).checkEnroll(
                    cardInfo.getLogicCardNumber(), appID);
        } catch (WalletException e) {
            // A failed check counts as not enrolled, so an enrollment request is still sent.
            hasEnrolled = false;
            LogC.e(TAG, "doReadCardEnroll checkEnroll failed");
        }

        CheckHwNFCOpenApiUtil hwNFCOpenApiUtil = CheckHwNFCOpenApiUtil
                .getInstance(this.context);
        // The app ID registered for the card's owning wallet package is sent as oriAppId, next to
        // the caller's appID.
        String talknAppId = hwNFCOpenApiUtil.getAppId(walletPackage);

        LogC.info(TAG, "enroll, hasEnrolled : " + hasEnrolled);

        if (!hasEnrolled) {
            Map<String, String> cardInfoMap = new HashMap<String, String>();
            cardInfoMap.put("cardNo", cardInfo.getLogicCardNumber());
            cardInfoMap.put("issuerId", issuerId);
            cardInfoMap.put("appId", appID);
            cardInfoMap.put("cplc", cplc);
            cardInfoMap.put("timestamp", timestamp);
            cardInfoMap.put("sign", sign);
            cardInfoMap.put("oriAppId", talknAppId);

            // The util's reply string is returned directly, not wrapped by buildResultJson.
            return ReadCardEnrollUtil.getInstance(this.context)
                    .applyReadCardEnroll(cardInfoMap);
        }
        // An already enrolled card gives result 0 without a new request.
        return buildResultJson(0).toString();
    }

    public final String processEnroll(String thirdPackage, Map<String, String> params) {
        String issuerID = params.get("issuerID");
        String appID = params.get("appID");
        String cplc = params.get("cplc");
        String timestamp = params.get("timestamp");
        String sign = params.get("sign");

        // Any of the five values being empty gives 10001.
        if (StringUtil.isAnyEmpty(true, new String[]{issuerID, appID, cplc, timestamp, sign})) {
            LogC.e(TAG, "enroll, params has null");
            this.enrollResultCode = 10001;
            return buildResultJson(this.enrollResultCode).toString();
        }

        CheckHwNFCOpenApiUtil hwNFCOpenApiUtil = CheckHwNFCOpenApiUtil.getInstance(this.context);
        String talknAppId = hwNFCOpenApiUtil.getAppId(thirdPackage);
        // No registered app ID for the caller, or one that differs from the appID parameter, gives
        // 10001.
        if (StringUtil.isEmpty(talknAppId, true)
                || (!StringUtil.isEmpty(talknAppId, true)

                && !talknAppId.equals(appID))) {
            LogC.e(TAG, "enroll, appId is not match with the caller's packageName");
            return buildResultJson(10001).toString();
        }

        TACardInfo takaCardInfo = findTaCardInfo(this.context, issuerID);
        if (takaCardInfo == null) {
            LogC.e(TAG, "enroll, the issuer card is not open");
            // 10901 means no card was found for the issuer.
            return buildResultJson(10901).toString();
        }

        int checkResult = checkSignAndIssuerRule(this.context, this.handler,
                thirdPackage, issuerID, 4);
        if (checkResult != 0) {
            LogC.e(TAG, "enroll checkSignAndIssuersAccessRule failed");
            // Any nonzero rule-check result is reported as 10902, the same code used for the
            // version and authorization failures below.
            return buildResultJson(10902).toString();
        }

        hwNFCOpenApiUtil = CheckHwNFCOpenApiUtil.getInstance(this.context);
        boolean isAppVersionAboveMinimum = hwNFCOpenApiUtil
                .isThirdVersionAllowed(thirdPackage);


        if (!isAppVersionAboveMinimum) {
            LogC.e(TAG, "enroll thirdApp version is low");
            return buildResultJson(10902).toString();
        }

        String issuerAppOwner = takaCardInfo.getOwner();
        String walletPkg = "com.huawei.wallet";
        // An owner starting with "pkg" loses its first four characters, e.g. "pkg|com.example.app"
        // gives "com.example.app"; any other owner keeps the default package set above.
        if (!StringUtil.isEmpty(issuerAppOwner, true)
                && issuerAppOwner.startsWith("pkg")) {
            walletPkg = issuerAppOwner.substring(4);
        }
        if (!isAppAuthorized(walletPkg, thirdPackage, issuerID)) {
            LogC.e(TAG, "enroll authApps not contain the issuer's packageName");
            return buildResultJson(10902).toString();
        }

        return enrollCard(walletPkg, takaCardInfo, params);
    }
}
