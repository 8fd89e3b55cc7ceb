package com.huawei.petalpay.usercommon.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.api.bean.HwpCardInfo;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.ExtInfo;

/**
 An Utility class for AccountDetail occasions.
 */
public class AccountDetailUtil {
    private static final String TAG = "AccountDetailUtil";

    /**
     * Parses the account's JSON ext info. Returns null when it is empty or not valid JSON, so
     * callers must null-check. A null account throws here.
     */
    public static ExtInfo getExtInfo(AccountDetail account) {
        String extStr = account.getExtInfo();
        if (TextUtils.isEmpty(extStr)) {
            LogPetalPay.info(TAG, "extStr is empty", false);
            return null;
        }
        try {
            Gson gson = new Gson();

            return gson.fromJson(extStr, new TypeToken<ExtInfo>() {
            }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            LogPetalPay.info("getParamListFromSp Exception", false);
            return null;
        }
    }

    /**
     Judge whether the card is HuaweiCard or not.
     @param accountDetail account Detail. 
     @return is Huawei Card or not.
     */
    public static boolean isHuaweiCard(AccountDetail accountDetail) {
        if (null == accountDetail) {
            LogPetalPay.info(TAG, "isHuaweiCard|accountDetail is null", false);
            return false;
        }
        // The explicit card tag decides first. The ext info flag is consulted only when the tag
        // does not match.
        if (TextUtils.equals(accountDetail.getCardTag(), "HUAWEI_CARD")) {
            return true;
        }
        // Empty or unparsable ext info counts as not a Huawei card.
        ExtInfo extInfo = AccountDetailUtil.getExtInfo(accountDetail);
        if (null == extInfo) {
            return false;
        }
        return TextUtils.equals("HCARD", extInfo.getCardFlag());
    }

    /**
     Judge whether the card is HwpCard or not.
     @param accountDetail account Detail.
     @return is Hwp Card or not.
     */
    public static boolean isHwpCard(AccountDetail accountDetail) {
        // Any non-null HWP card info counts, whatever its contents.
        boolean result = false;
        if (accountDetail != null && accountDetail.getHwpCardInfo() != null) {
            result = true;
        }
        return result;
    }

    /**
     Judge whether the Hwp card can be used for recharge or not.
     @param hwpCardInfo hwpCard Info.
     @return if the Hwp card can be used for recharge.
     */
    public static boolean isHwpCardAvailableRecharge(HwpCardInfo hwpCardInfo) {
        if (hwpCardInfo == null) {
            return false;
        }
        // Recharge accepts agreement binding or one-click net union. Withdraw below shares the
        // first option but differs in the second.
        return hwpCardInfo.isSupportAgmtBind() || hwpCardInfo.isSupportOneClickNetUnion();
    }

    /**
     Judge whether the Hwp card can be used for withdraw or not.
     @param hwpCardInfo hwpCard Info.
     @return if the Hwp card can be used for withdraw.
     */
    public static boolean isHwpCardAvailableWithdraw(HwpCardInfo hwpCardInfo) {
        if (hwpCardInfo == null) {
            return false;
        }
        // Withdraw needs agreement binding or one-click bind.
        return hwpCardInfo.isSupportAgmtBind() || hwpCardInfo.isSupportOneClickBind();
    }

    /**
     Judge whether the PetalPay card needs to be shown or not.
     @param accountDetail account Detail.
     @return if the PetalPay card needs to be shown.
     */
    public static boolean isNeedShowPetalPayCard(AccountDetail accountDetail) {
        if (accountDetail == null) {
            return false;
        }
        boolean isSign = accountDetail.isSign();
        String cardTag = accountDetail.getCardTag();
        // Hidden only for an unsigned account whose tag is one of the two unbind tags. A signed
        // account always shows, and any other tag, null included, also shows.
        return isSign || !(TextUtils.equals(cardTag, "UNION_PAY_UNBIND") || TextUtils.equals(cardTag,
            "OTHER_UNBIND"));
    }

    /**
     Judge whether the unionPay card can be used for payment offline or not.
     @param accountDetail account Detail.
     @return if the unionPay card can be used for payment offline.
     */
    public static boolean isUnionPayCardOffline(AccountDetail accountDetail) {
        boolean result = false;
        // Offline use is judged only by whether UnionPay card info is present.
        if (accountDetail != null && accountDetail.getUnionPayCardInfo() != null) {
            result = true;
        }
        return result;
    }
}
