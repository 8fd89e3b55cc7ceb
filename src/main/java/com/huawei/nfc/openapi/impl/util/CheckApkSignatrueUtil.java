/*
 * Decides whether a calling app package may use the open API by comparing its signing-certificate
 * hashes with allow-lists fetched from remote servers. A caller-owned list of approved package
 * names works as a cache. checkCaller, checkCallerResultCode and checkIssuerSignature check that
 * list first and skip all network work on a hit; successful checks add the package to the list in
 * place. Approval comes from issuer app data on the card server (checkIssuerSignature then
 * checkSignature), from the "apk.signature" dictionary (checkCallerFromDics), or from
 * CheckHwNFCOpenApiUtil when callerType is 1. checkCallerAccessRule also tests a per-issuer hex
 * bit mask against a requested flag and never touches the cache.
 */
package com.huawei.nfc.openapi.impl.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryIssuerInfoRequest;
import com.huawei.nfc.carrera.server.card.response.IssuerInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.QueryIssuerInfoResponse;
import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;

import java.security.AccessControlException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckApkSignatrueUtil
{
    /**
     * Dictionary holding per-package access rules; checkCallerAccessRule queries it by package
     * name.
     */
    public static final String accessRuleDicName = "openapi_access_rule";

    /**
     * Single-bit values that can serve as the accessFlag of checkCallerAccessRule, which ANDs the
     * flag with the parsed rule mask.
     */
    public static final int FLAG_BIT_128 = 128;

    public static final int FLAG_BIT_16 = 16;

    public static final int FLAG_BIT_1 = 1;

    public static final int FLAG_BIT_2 = 2;

    public static final int FLAG_BIT_32 = 32;

    public static final int FLAG_BIT_4 = 4;

    public static final int FLAG_BIT_64 = 64;

    public static final int FLAG_BIT_8 = 8;

    /**
     * Dictionary mapping package names to signature hashes; checkCallerFromDics queries it.
     */
    public static final String apkSignatureDicName = "apk.signature";

    public static final String logTag = "CheckApkSignatrueUtil";

    /**
     * Returns true at once for a cached package. Otherwise it fetches issuer data from the card
     * server without a service token and selects the entry whose id equals issuerId. It then
     * hashes the package's certificates and hands the result to checkSignature. A null response, a
     * nonzero return code or a null item list gives false.
     */
    public static boolean checkIssuerSignature(Context context, String packageName, String issuerId,
            ArrayList<String> allowedCallers)
    {
        if (allowedCallers.contains(packageName))
        {
            return true;
        }
        QueryIssuerInfoRequest request = new QueryIssuerInfoRequest();
        request.timeStamp = 0L;
        request.setIsNeedServiceTokenAuth(false);
        QueryIssuerInfoResponse response = new CommonCardServer(context, "Wallet").queryIssuerInfo(request);
        if ((response != null) && (response.returnCode == 0))
        {
            List<IssuerInfoServerItem> serverItems = response.issuerItems;
            if (serverItems != null)
            {
                IssuerInfoItem issuerInfoItem = null;
                // The loop never breaks, so if several entries share issuerId the last one wins.
                // If none match, issuerInfoItem stays null and checkSignature returns false.
                for (IssuerInfoServerItem serverItem : serverItems)
                {
                    if (issuerId.equals(serverItem.getIssuerId()))
                    {
                        issuerInfoItem = new IssuerInfoItem(serverItem);
                    }
                }
                List<String> signatureHashes;
                try
                {
                    // Each of the three hashing exceptions makes the check fail with false, and
                    // the package is not cached.
                    signatureHashes = PackageSignatureUtil.getAppSignatureHashList(context, packageName);
                }
                catch (AccessControlException accessControlException)
                {
                    LogC.e(logTag, "CheckApkSignatrueUtil checkSignatrue failed. get app hash AccessControlException. pkg : " + packageName);
                    return false;
                }
                catch (CertificateException certificateException)
                {
                    LogC.e(logTag, "CheckApkSignatrueUtil checkSignatrue failed. get app hash CertificateException. pkg : " + packageName);
                    return false;
                }
                catch (NoSuchAlgorithmException noSuchAlgorithmException)
                {
                    LogC.e(logTag, "CheckApkSignatrueUtil checkSignatrue failed. get app hash NoSuchAlgorithmException. pkg : " + packageName);
                    return false;
                }
                // On a match, checkSignature adds the package to allowedCallers, so the next call
                // succeeds from the cache.
                return checkSignature(packageName, issuerInfoItem, signatureHashes, allowedCallers);
            }
        }
        return false;
    }

    /**
     * Caller types differ. Type 0 checks the "apk.signature" dictionary. Type 1 asks
     * CheckHwNFCOpenApiUtil, where a result of 0 means accepted. Any other type returns false
     * unless the package is already cached.
     */
    public static boolean checkCaller(Context context, int callerType, String packageName, ArrayList<String> allowedCallers)
    {
        if (allowedCallers.contains(packageName))
        {
            LogC.i(logTag, "CheckApkSignatrueUtil checkCaller from local data success end");
            return true;
        }
        // If the dictionary check fails for type 0, the type-1 branch is skipped and the method
        // returns false.
        if ((0 == callerType) && (checkCallerFromDics(context, packageName, allowedCallers)))
        {
            allowedCallers.add(packageName);
            LogC.i(logTag, "CheckApkSignatrueUtil checkCallerFromDics success end");
            return true;
        }
        if (1 == callerType)
        {
            int signResult = CheckHwNFCOpenApiUtil.getInstance(context).checkSignature(packageName);
            // The raw signature result is reported to analytics whether it passed or not.
            BaseHianalyticsUtil.reportDescription("WALLET_OPEN_API", 2, "CheckApkSignatrueUtil checkCaller checkSign = " + signResult);
            if (0 == signResult)
            {
                allowedCallers.add(packageName);
                LogC.i(logTag, "CheckApkSignatrueUtil checkSign success end");
                return true;
            }
        }
        return false;
    }

    /**
     * Uses caller type 0, so only the cache and the "apk.signature" dictionary are consulted.
     */
    public static boolean checkCallerDefault(Context context, String packageName, ArrayList<String> allowedCallers)
    {
        return checkCaller(context, 0, packageName, allowedCallers);
    }

    /**
     * Each dictionary item's value is a JSON object with a "sign" string and an "issuers" list.
     * Every issuer entry is itself a JSON string holding "issuerId" and "accessRule". Access is
     * granted only when an entry matches the package, signature and issuer and its mask shares a
     * bit with accessFlag.
     */
    public static boolean checkCallerAccessRule(Context context, String packageName, String issuerId, int accessFlag)
    {
        QueryDicsRequset request = new QueryDicsRequset();
        request.setItemName(packageName);
        request.setDicName("openapi_access_rule");
        request.setIsNeedServiceTokenAuth(false);
        QueryDicsResponse response = new WiseCloudVirtualCardServer(context, "VirtualCard").queryDics(request);
        if ((response == null) || (response.returnCode != 0))
        {
            LogC.w(logTag, new StringBuilder()
                    .append("CheckApkSignatrueUtil checkCallerAccessRule failed. query server failed. retCode = ")
                    .append(response == null ? "response is null" : (Object) Integer.valueOf(response.returnCode))
                    .toString());
            return false;
        }
        if (response.dicItems.size() <= 0)
        {
            LogC.w(logTag, "CheckApkSignatrueUtil checkCallerAccessRule failed. dicItems size <= 0.");
            return false;
        }
        List<String> signatureHashes;
        try
        {
            signatureHashes = PackageSignatureUtil.getAppSignatureHashList(context, packageName);
        }
        catch (AccessControlException accessControlException)
        {
            LogC.w(logTag, "CheckApkSignatrueUtil checkCallerAccessRule failed. get app hash AccessControlException. pkg : " + packageName);
            return false;
        }
        catch (CertificateException certificateException)
        {
            LogC.w(logTag, "CheckApkSignatrueUtil checkCallerAccessRule failed. get app hash CertificateException. pkg : " + packageName);
            return false;
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException)
        {
            LogC.w(logTag, "CheckApkSignatrueUtil checkCallerAccessRule failed. get app hash NoSuchAlgorithmException. pkg : " + packageName);
            return false;
        }
        if ((signatureHashes != null) && (signatureHashes.size() > 0))
        {
            // Hashes are joined in list order with no separator, so ["AB","CD"] becomes "ABCD".
            // That whole string must equal the rule's "sign" exactly.
            StringBuilder hashBuilder = new StringBuilder();
            for (String hash : signatureHashes)
            {
                hashBuilder.append(hash);
            }
            String appSignature = hashBuilder.toString();
            dicLoop:
            for (DicItem dicItem : response.dicItems)
            {
                try
                {
                    String sign = JsonUtil.getStringValue(new JSONObject(dicItem.getValue()), "sign");
                    ArrayList<String> issuers = JsonUtil.getStringListValue(new JSONObject(dicItem.getValue()), "issuers");
                    // An item with a missing or empty issuers list skips this block and returns
                    // false at once, so later items are not examined.
                    if ((issuers != null) && (!issuers.isEmpty()))
                    {
                        Iterator<String> issuerIterator = issuers.iterator();
                        String ruleIssuerId;
                        String accessRule;
                        // The loop walks the issuer entries until one matches on item parent,
                        // signature and issuerId. Once the entries run out, it continues with the
                        // next dictionary item. Any entry read before a match that has an empty
                        // accessRule ends the whole check with false.
                        do
                        {
                            if (!issuerIterator.hasNext())
                            {
                                continue dicLoop;
                            }
                            String issuerJson = issuerIterator.next();
                            ruleIssuerId = JsonUtil.getStringValue(new JSONObject(issuerJson), "issuerId");
                            accessRule = JsonUtil.getStringValue(new JSONObject(issuerJson), "accessRule");
                            if (TextUtils.isEmpty(accessRule))
                            {
                                LogC.i(logTag, "CheckApkSignatrueUtil check access rule failed , rule is null");
                                return false;
                            }
                        }
                        while ((!packageName.equals(dicItem.getParent())) || (!appSignature.equals(sign)) || (!issuerId.equals(ruleIssuerId)));
                        // the access rule is a hex bit mask, e.g. "0x0F"
                        if (0 != (Integer.parseInt(accessRule.replace("0x", ""), 16) & accessFlag))
                        {
                            // The "0x" prefix is stripped and the rest parsed as base 16. For
                            // example, "0x24" gives 36; with accessFlag 4, 36 & 4 = 4 and access
                            // is granted, while with accessFlag 8 the result is 0.
                            LogC.i(logTag, "CheckApkSignatrueUtil check access rule success end");
                            return true;
                        }
                        // A fully matched entry whose mask shares no bit with accessFlag falls
                        // through to the false return below.
                        LogC.i(logTag, "CheckApkSignatrueUtil check access rule failed end");
                    }
                    return false;
                }
                catch (JSONException jsonException)
                {
                    // A JSON or number-format error only skips the current dictionary item; the
                    // loop moves on to the next one.
                    LogC.e(logTag, "parseReservedJson error ");
                }
                catch (NumberFormatException numberFormatException)
                {
                    LogC.e(logTag, "NumberFormatException error ");
                }
            }
        }
        // Reached when the package has no signature hashes or when every item was exhausted or
        // skipped.
        LogC.w(logTag, "checkCallerAccessRule failed. The caller issuers is not allowed. issuers = " + issuerId);
        return false;
    }

    /**
     * Compares a single hash from getAppSignatureHash with each item's value, requiring the item's
     * parent to equal packageName. The cache list is neither read nor changed here; callers do
     * that.
     */
    public static boolean checkCallerFromDics(Context context, String packageName, ArrayList<String> allowedCallers)
    {
        QueryDicsRequset request = new QueryDicsRequset();
        request.setItemName(packageName);
        request.setDicName("apk.signature");
        request.setIsNeedServiceTokenAuth(false);
        QueryDicsResponse response = new WiseCloudVirtualCardServer(context, "VirtualCard").queryDics(request);
        if ((response == null) || (response.returnCode != 0))
        {
            LogC.w(logTag, new StringBuilder()
                    .append("CheckApkSignatrueUtil checkCallerFromDics failed. query server failed. retCode = ")
                    .append(response == null ? "response is null" : (Object) Integer.valueOf(response.returnCode))
                    .toString());
            return false;
        }
        if (response.dicItems.size() <= 0)
        {
            LogC.w(logTag, "CheckApkSignatrueUtil checkCallerFromDics failed. dicItems size <= 0.");
            return false;
        }
        // This null check runs only after the server query has been made.
        if (packageName == null)
        {
            LogC.w(logTag, "CheckApkSignatrueUtil checkCallerFromDics failed. packageName is null");
            return false;
        }
        // The first matching non-null item returns true; later items are ignored.
        String appSignature = PackageSignatureUtil.getAppSignatureHash(context, packageName);
        for (DicItem dicItem : response.dicItems)
        {
            if ((dicItem != null) && (TextUtils.equals(packageName, dicItem.getParent())) && (TextUtils.equals(appSignature, dicItem.getValue())))
            {
                LogC.i(logTag, "CheckApkSignatrueUtil checkCallerFromDics success end");
                return true;
            }
        }
        LogC.w(logTag, "checkCallerFromDics failed. The caller pkg is not allowed. pkg = " + packageName);
        return false;
    }

    /**
     * Integer form of checkCaller. A cached package or a type-0 dictionary match returns 0. For
     * type 1, CheckHwNFCOpenApiUtil's code is returned unchanged and the package is cached only
     * when that code is 0. Every other case returns 10004, including a type-0 caller that the
     * dictionary rejects.
     */
    public static int checkCallerResultCode(Context context, int callerType, String packageName, ArrayList<String> allowedCallers){
        int returnCode = 0;
        if (allowedCallers.contains(packageName)){
            LogC.i(logTag, "CheckApkSignatrueUtil checkCaller from local data success end");
            return returnCode;
        }
        if ((0 == callerType) && (checkCallerFromDics(context, packageName, allowedCallers))){
            allowedCallers.add(packageName);
            LogC.i(logTag, "CheckApkSignatrueUtil checkCallerFromDics success end");
        } else if(1 == callerType){
            returnCode = CheckHwNFCOpenApiUtil.getInstance(context).checkSignature(packageName);
            BaseHianalyticsUtil.reportDescription("WALLET_OPEN_API", 2, "CheckApkSignatrueUtil checkCaller checkSign = " + returnCode);
            if (returnCode == 0){
                allowedCallers.add(packageName);
                LogC.i(logTag, "CheckApkSignatrueUtil checkSign success end");
            }
        } else {
            // unsupported caller type
            returnCode = 10004;
        }
        return returnCode;
    }

    /**
     * The concatenated hash is compared with the value from AppInfo.getIconUrl(), so that field
     * carries the expected signature here. The package name must also equal the AppInfo's app id.
     * A null issuer item or a null or empty hash list returns false without looking at any app
     * info.
     */
    public static boolean checkSignature(String packageName, IssuerInfoItem issuerInfoItem, List<String> signatureHashes, ArrayList<String> allowedCallers)
    {
        if ((issuerInfoItem != null) && (signatureHashes != null) && (signatureHashes.size() > 0))
        {
            StringBuilder hashBuilder = new StringBuilder();
            for (String hash : signatureHashes)
            {
                hashBuilder.append(hash);
            }
            String appSignature = hashBuilder.toString();
            for (AppInfo appInfo : issuerInfoItem.getAppInfos())
            {
                if ((packageName.equals(appInfo.getAppId())) && (appSignature.equals(appInfo.getIconUrl())))
                {
                    // The package is cached before returning, so later checks through the same
                    // list succeed without querying the server.
                    allowedCallers.add(packageName);
                    return true;
                }
            }
        }
        LogC.d(logTag, "checkSignatrue failed. The caller pkg is not allowed. pkg = " + packageName);
        return false;
    }

}
