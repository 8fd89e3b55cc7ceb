/*
 * Reads the UnionPay send-card dictionary entry and classifies app ids, issuer ids, product ids
 * and card categories for UnionPay handling. parseUnionConfigDicItem turns the JSON dictionary
 * value into a UnionConfigDicItem. getUnionPaySendDics passes its version numbers to a callback,
 * and jumpUnionPayApp fills in its schema template and opens the UnionPay app with it. The issuer
 * checks reduce to comparisons against the two third-app ids in appIds.
 */
package com.huawei.wallet.bankcard.unionpay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.unionpay.model.UnionConfigDicItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * union pay function util
 */
public final class UnionPayUtil {

    /**
     * third app id list
     */
    public static final String[] appIds =
            {"48179100", "48159100"};

    public static final String logTag = "UnionPayUtil";

    public static final String appIdPrimary = "48159100";

    public static final String appIdSecondary = "48179100";

    public static final int defaultVersion = 999999999;

    /**
     * pay change tag
     */
    public static final String payChangeTag = "*_48159100_01";

    /**
     * end of paychange tag
     */
    public static final String payChangeSuffix = "_01_paychange";

    /**
     * name contain paychange tag
     */
    public static final String tagPrefix = "*_";

    /**
     * parse dics item
     */
    public static UnionConfigDicItem parseUnionConfigDicItem(String dicValue) {
        // Built before any check so that empty input still returns an item with every version at
        // 999999999 and schema and url null.
        UnionConfigDicItem unionConfigDicItem = new UnionConfigDicItem();
        if (TextUtils.isEmpty(dicValue)) {
            LogC.e(logTag, "parseDicItm dicValue is empty.");
            return unionConfigDicItem;
        }

        try {
            // Keys are read in order, and getInt or getString throws on a missing key or wrong
            // type, so fields before the bad key keep their parsed values and the rest keep their
            // defaults; for {"version":5,"schema":"s"} the item has version 5, schema "s", url
            // null and the other versions at 999999999.
            JSONObject jsonObj = new JSONObject(dicValue);
            unionConfigDicItem.setVersion(jsonObj.getInt("version"));
            unionConfigDicItem.setSchema(jsonObj.getString("schema"));
            unionConfigDicItem.setUnionpayAccountVersion(jsonObj.getInt("unionpayAccountVersion"));
            unionConfigDicItem.setUrl(jsonObj.getString("url"));
            unionConfigDicItem.setRightPlatformVersion(jsonObj.getInt("rightPlatformVersion"));
            unionConfigDicItem.setZhunongVersion(jsonObj.getInt("zhunongVersion"));
        } catch (JSONException e) {
            LogC.warn(logTag, "parseDicItm JSONException getUnionpPaySendDics", true);
        }
        return unionConfigDicItem;
    }

    /**
     * Linear scan over appIds with a null-tolerant comparison, so a null appId returns false.
     */
    public static boolean isKnownAppId(String appId) {
        for (String appIdItem : appIds) {
            boolean isIdItemEqual = TextUtils.equals(appIdItem, appId);
            if (isIdItemEqual) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the exact string "1" counts; null, "true" or " 1" all give false.
     */
    public static boolean isTrueFlag(String flag) {
        return TextUtils.equals(flag, "1");
    }

    public static boolean isPrimaryAppId(String appId) {
        // Calling equals on the constant means a null appId yields false instead of throwing.
        return appIdPrimary.equals(appId);
    }

    public static boolean isSecondaryAppId(String appId) {
        return appIdSecondary.equals(appId);
    }

    /** JD quick pass issues under the primary app id, Meituan under the secondary one. */
    public static boolean isJdQuickPass(String issuerId) {
        // This check and the next three all return isPrimaryAppId, so they agree for any input.
        return isPrimaryAppId(issuerId);
    }

    public static boolean isJdCard(String issuerId) {
        return isPrimaryAppId(issuerId);
    }

    public static boolean isJdCardIssuer(String issuerId) {
        return isPrimaryAppId(issuerId);
    }

    public static boolean isJdCardIssuerId(String issuerId) {
        return isPrimaryAppId(issuerId);
    }

    /**
     * This check and the next one both reduce to isSecondaryAppId.
     */
    public static boolean isMeituanQuickPass(String issuerId) {
        return isSecondaryAppId(issuerId);
    }

    public static boolean isMeituanCardIssuerId(String issuerId) {
        return isSecondaryAppId(issuerId);
    }

    /** Partner (quick pass) issuers: the third-app ids. */
    public static boolean isPartnerIssuer(String issuerId) {
        // Same test as isSpecialIssuerId and isUnsupportedIssuer: membership in appIds.
        return isKnownAppId(issuerId);
    }

    public static boolean isSpecialIssuerId(String issuerId) {
        return isKnownAppId(issuerId);
    }

    public static boolean isUnsupportedIssuer(String issuerId) {
        return isKnownAppId(issuerId);
    }

    /** A product id that carries one of the third-app ids. */
    public static boolean isUnionPayProduct(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        for (String appId : appIds) {
            // Substring match rather than equality, so "X_48159100_01" and payChangeTag both
            // count, as would any longer id that merely contains one of the two ids.
            if (productId.contains(appId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUnionPayCard(GuideBindCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        UniCardInfo uniCardInfo = cardInfo.getUniCardInfo();
        // A card whose UniCardInfo passes either pay-change check is accepted at once; otherwise,
        // including when UniCardInfo is present but fails both checks, the stored card's issuer id
        // decides.
        if (uniCardInfo != null && (CardGlUtil.isPayChangeName(uniCardInfo.getBankProductID())
                || CardGlUtil.isPayChangeCardInfo(uniCardInfo))) {
            return true;
        }

        BaseCardInfo dbBankCardInfo = cardInfo.getDbBankCardInfo();
        if (dbBankCardInfo != null) {
            return isKnownAppId(dbBankCardInfo.getBankIssuerId());
        }
        return false;
    }

    /**
     * True for card category 1, the UnionPay pay-change account, which the pay-code pages (and the
     * "零钱卡" name prefix) treat apart from the other bank cards.
     */
    public static boolean isUnionPayCard(int cardCategory) {
        return cardCategory == 1;
    }

    /**
     * True for the product id of a pay-change card.
     */
    public static boolean isPayChangeCard(String productId) {
        return CardGlUtil.isPayChangeName(productId);
    }

    public static boolean isPaychangeCard(String productId) {
        return isPayChangeCard(productId);
    }

    public static boolean isPayChangeTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // Suffix match, so payChangeSuffix "_01_paychange" qualifies while payChangeTag
        // "*_48159100_01" does not.
        return tag.endsWith("_paychange");
    }

    public static boolean isUnionPayVersionSupported(Context context, int unionPaySupportedVersion) {
        PackageManager pm = context.getPackageManager();

        boolean result = false;
        try {
            // Flag 0 requests only basic package info; a missing package throws
            // NameNotFoundException, which is caught below, so the result stays false.
            PackageInfo packageInfo = pm.getPackageInfo("com.unionpay", 0);

            // Inclusive bound: an installed versionCode of 80 against a required 80 gives true,
            // and 79 gives false.
            if ((packageInfo.versionCode >= unionPaySupportedVersion)) {
                result = true;
            }

        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogC.warn(logTag, "checkUnionPay NameNotFoundException | RuntimeException .", false);
        }
        return result;
    }

    /**
     * query the union pay send dics and report the versions to the callback.
     */
    public static void getUnionPaySendDics(Context context,
                                           final CommonCallBack<List, ErrorInfo> getUnionPaySendDicsCallBack) {
        LogC.debug(logTag, "getUnionpPaySendDics now.", false);

        String unionPayDics =
                GetDicUtil.getDicData("bankcard_unionpay_send", "bankcard_unionpay_send_card");

        List listUnionData = new ArrayList();
        // An empty or unparsable dictionary value still yields an item, so this method reaches the
        // callback without an early return.
        UnionConfigDicItem parseUnionPayDicItem = parseUnionConfigDicItem(unionPayDics);
        int version = parseUnionPayDicItem.getVersion();
        int rightPlatformVersion = parseUnionPayDicItem.getRightPlatformVersion();
        // The raw list holds the two boxed ints in order: version, then rightPlatformVersion.
        listUnionData.add(version);
        listUnionData.add(rightPlatformVersion);
        // Only a version of exactly 0 is an error (-99); a missing dictionary leaves the default
        // 999999999, so the callback gets 0 with [999999999, 999999999].
        int errCode = version == 0 ? -99 : 0;
        getUnionPaySendDicsCallBack.onResult3(errCode, listUnionData, null);
    }

    public static String getChangeCardName(String cardName) {
        // Prepends a fixed label and a hyphen; for "Card A" the result is that label followed by
        // "-Card A".
        return "\u96f6\u94b1\u5361-" + cardName;
    }

    public static void jumpUnionPayApp(Activity context, String cardName, String issuerID) {
        LogC.debug(logTag, "jumpUnionPayApp now.", false);

        String unionPayDics =
                GetDicUtil.getDicData("bankcard_unionpay_send", "bankcard_unionpay_send_card");

        UnionConfigDicItem parseUnionPayDicItem = parseUnionConfigDicItem(unionPayDics);

        String schemaString =
                parseUnionPayDicItem.getSchema().replace("%1$d", cardName).replace("%2$d", issuerID);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(schemaString));
        try {
            // Binding the intent to the com.unionpay package means only that app can handle the
            // view intent.
            intent.setPackage("com.unionpay");
        } catch (IllegalArgumentException exception) {
            LogC.e(logTag, "jumpUnionPayApp setPackage exception");
        }
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }

}
