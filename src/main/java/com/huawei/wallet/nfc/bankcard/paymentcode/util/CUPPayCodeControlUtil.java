/*
 * Decides whether a card may be used for the QR payment code. isCardForbidden checks whether the
 * card type is listed as unsupported for its issuer in the cached issuer info; when
 * CommonUtil.isDeviceUnsupported() is true, a swipeable card still passes. A card also fails if
 * its issuer id or product id occurs in the blocked strings from PayCodeStateByVersionCodeUtil.
 * isCardSupportedForQrCode, isItemSupported and isCardSupported run the same two checks for a
 * BaseCardInfo, a CardListItem or raw fields.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

public final class CUPPayCodeControlUtil {
    public static final String SWIPE_CARD_VERSION_KEY = "key_swipe_card_open_unipay_code_version";
    public static final String TAG = "CUPPayCodeControlUtil";

    /**
     * Example: a card whose type is unsupported for its issuer and which is swipeable is forbidden
     * when isDeviceUnsupported() is false, and allowed when it is true.
     */
    public static boolean isCardForbidden(String str, String str2, int i) {
        LogC.infoWithFlag(TAG, "aid=" + StringUtil.anonymize(str) + " issureid=" + str2 + " cardType" + i, false);
        if (!CommonUtil.isDeviceUnsupported()) {
            LogC.infoWithFlag(TAG, "not huaweipay", false);
            return isCardTypeNotSupported(str2, i);
        } else if (!isCardTypeNotSupported(str2, i) || isBankCardUsed(str)) {
            LogC.infoWithFlag(TAG, "bankcard is support", false);
            return false;
        } else {
            LogC.infoWithFlag(TAG, "bankcard is forbidden", false);
            return true;
        }
    }

    public static boolean isBankCardUsed(String str) {
        // The answer comes from the swipeable flag of the card record found by wallet id; no
        // record means not used.
        BaseCardInfo queryCardByWalletId = WalletTaManagerObject.getInstance(getContext()).queryCardByWalletId(str);
        if (queryCardByWalletId == null || !queryCardByWalletId.isSwipeable()) {
            return false;
        }
        LogC.infoWithFlag(TAG, "bank card is used", false);
        return true;
    }

    /**
     * Returns false when the cache API or the issuer entry is missing. The stored type blocks an
     * exact match, and a stored 4 also blocks types 2 and 3: stored 4 with card type 3 gives true,
     * stored 4 with type 1 gives false.
     */
    public static boolean isCardTypeNotSupported(String str, int i) {
        boolean notSupported = false;
        CardAndIssuerInfoCacheApi cacheApi = Router.getCardAndIssuerInfoCacheApi(getContext());
        if (cacheApi == null) {
            LogC.infoWithFlag(TAG, "CardAndIssuerInfoCacheApi init fail ", false);
            return false;
        }
        IssuerInfoItem issuerInfoItem = cacheApi.getIssuerInfoMap().get(str);
        if (issuerInfoItem != null) {
            int notSupportQrCardType = issuerInfoItem.getNotSupportQrCardType();
            LogC.infoWithFlag(TAG, "notSupportQrCardType=" + notSupportQrCardType + " cardType=" + i, false);
            if (i == notSupportQrCardType) {
                notSupported = true;
            } else if (notSupportQrCardType == 4 && (i == 3 || i == 2)) {
                notSupported = true;
            }
        }
        return notSupported;
    }

    public static boolean isIssuerSupported(String str, String str2) {
        String issuerIds = PayCodeStateByVersionCodeUtil.getIssuerIds();
        String productIds = PayCodeStateByVersionCodeUtil.getProductIds();
        // String.contains is used, so any substring match in the id strings blocks, and an empty
        // id never blocks. Both ids must be clear to return true.
        if ((TextUtils.isEmpty(str) || !issuerIds.contains(str)) && (TextUtils.isEmpty(str2) || !productIds.contains(str2))) {
            return true;
        }
        LogC.infoWithFlag(TAG, "UnionPaycodeFragment openUnionPayQrCode is not support open qrCode card", false);
        return false;
    }

    public static boolean isCardSupportedForQrCode(BaseCardInfo baseCardInfo) {
        if (baseCardInfo == null) {
            return false;
        }
        if (isCardForbidden(baseCardInfo.getAid(), baseCardInfo.getBankIssuerId(), baseCardInfo.getCardType())) {
            return false;
        }
        return isIssuerSupported(baseCardInfo.getBankIssuerId(), baseCardInfo.getBankProductId());
    }

    public static boolean isItemSupported(CardListItem cardListItem) {
        if (isCardForbidden(cardListItem.getAid(), cardListItem.getIssuerId(), cardListItem.getCardType())) {
            return false;
        }
        return isIssuerSupported(cardListItem.getIssuerId(), cardListItem.getProductId());
    }

    public static boolean isCardSupported(String str, String str2, int i, String str3) {
        // An empty aid or issuer id fails before any lookup.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }
        if (isCardForbidden(str, str2, i)) {
            return false;
        }
        return isIssuerSupported(str2, str3);
    }

    public static boolean isVersionOutdated() {
        // Equal versions give false; only a stored union-open version below the installed version
        // code gives true.
        return PayCodeStateByVersionCodeUtil.getUnionIsOpen() < PackageUtil.getVersionCode(getContext());
    }

    /** The union pay code is open once the installed version passes the stored union-open version. */
    public static boolean isUnionPaymentOpen() {
        return isVersionOutdated();
    }

    public static boolean isSupportPayCode(CardListItem cardListItem) {
        return isItemSupported(cardListItem);
    }

    /**
     * Every lookup here uses the context from BaseCommonContext, not a caller's context.
     */
    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }
}
