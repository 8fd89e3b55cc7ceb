/*
 * Classifies why the cached payment account is frozen and opens a help web page for some freeze
 * types. Each check loads account info from PetalPayAccountManager and returns false when none is
 * cached. The checks read the overall status reason (lost, stolen), the overall frozen type
 * (judicial, risk, normal), the pay-account freeze reason (ID card expiry), or the status reason
 * (SUSPECTED_ID_PS). The lost, stolen and expiry checks fall back to isPsExtraReason, which
 * compares the manager's extra reason for the suspected state. jumpFreezeH5Page opens a cached
 * page at once and then queries fresh page data, opening that only when nothing came from cache.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PetalPayFreezeHelper {
    private static final String TAG = "PetalPayFreezeHelper";

    // 是否已从缓存跳转，为true时回调中不再重复跳转
    private static boolean isNeedRefreshData = false;

    /**
     * 账号是否因遗失冻结，证件疑似PS时也根据其附加原因判断
     * @param context 上下文
     * @return true 遗失冻结，false 非遗失冻结或账号信息为空
     */
    public static boolean isAccountLost(Context context) {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        if (accountInfo == null) {
            LogPetalPay.error(TAG, "isAccountLost accountInfo is null.");
            return false;
        }

        // A null or different reason gives false, because TextUtils.equals only matches equal
        // non-null strings or two nulls.
        boolean isLost = TextUtils.equals(accountInfo.getAllAccountStatusReason(), "APP_LOST");
        LogPetalPay.info(TAG, "isAccountLost isLost = " + isLost);
        // Used only when the direct reason misses: if the status reason is SUSPECTED_ID_PS and the
        // manager's extra reason is APP_LOST, the result becomes true. isPsExtraReason loads the
        // account info a second time.
        if (!isLost && isPsExtraReason(context, "APP_LOST")) {
            isLost = true;
            LogPetalPay.info(TAG, "SuspectedPS and isLost is true");
        }
        return isLost;
    }

    /**
     * 账号是否为司法冻结
     * @param context 上下文
     * @return true 司法冻结，false 非司法冻结或账号信息为空
     */
    public static boolean isAccountNonFreezeJudicial(Context context) {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        if (accountInfo == null) {
            LogPetalPay.error(TAG, "isAccountNonFreeze accountInfo is null.");
            return false;
        }

        // The judicial, risk and normal checks all compare the same frozen-type field against
        // different literals, so at most one of them is true for a given value.
        boolean isJudicial = TextUtils.equals(accountInfo.getAllAccountFrozenType(), "JUDICIAL");
        LogPetalPay.info(TAG, "isAccountNonFreezeJudicial isJudicial = " + isJudicial);
        return isJudicial;

    }

    /**
     * 账号是否为风控冻结
     * @param context 上下文
     * @return true 风控冻结，false 非风控冻结或账号信息为空
     */
    public static boolean isAccountNonFreezeRisk(Context context) {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        if (accountInfo == null) {
            LogPetalPay.error(TAG, "isAccountNonFreeze accountInfo is null.");
            return false;
        }

        boolean isRisk = TextUtils.equals(accountInfo.getAllAccountFrozenType(), "RISK");
        LogPetalPay.info(TAG, "isAccountNonFreezeRisk isRisk = " + isRisk);
        return isRisk;
    }

    /**
     * 账号正常冻结状态
     * @return true 普通冻结，false 非普通冻结或账号信息为空
     */
    public static boolean isAccountNormalFreeze(Context context) {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        if (accountInfo == null) {
            LogPetalPay.error(TAG, "isAccountNormalFreeze accountInfo is null.");
            return false;
        }

        boolean isNormal = TextUtils.equals(accountInfo.getAllAccountFrozenType(), "NORMAL");
        LogPetalPay.info(TAG, "isAccountNormalFreeze isNormal = " + isNormal);
        return isNormal;
    }

    /**
     * 账号是否因被盗冻结，证件疑似PS时也根据其附加原因判断
     * @param context 上下文
     * @return true 被盗冻结，false 非被盗冻结或账号信息为空
     */
    public static boolean isAccountStolenFreeze(Context context) {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        if (accountInfo == null) {
            LogPetalPay.error(TAG, "isAccountStolenFreeze accountInfo is null.");
            return false;
        }

        boolean isStolen = TextUtils.equals(accountInfo.getAllAccountStatusReason(), "STOLEN");
        LogPetalPay.info(TAG, "isAccountStolenFreeze isStolen = " + isStolen);
        if (!isStolen && isPsExtraReason(context, "STOLEN")) {
            isStolen = true;
            LogPetalPay.info(TAG, "SuspectedPS and isStolen is true");
        }
        return isStolen;
    }

    /**
     * 证件疑似PS导致的冻结
     * @param context 上下文
     * @return true 证件疑似PS，false 否或上下文、账号信息为空
     */
    public static boolean isIdCardSuspectedPSFreeze(Context context) {
        boolean result = false;
        // Unlike the sibling checks, this one guards a null context itself, and every suspected-PS
        // fallback passes through here first.
        if (context == null) {
            LogPetalPay.error(TAG, "isIdCardSuspectedPSFreeze context is null.");
            return result;
        }

        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        if (accountInfo == null) {
            LogPetalPay.error(TAG, "isIdCardSuspectedPSFreeze accountInfo is null.");
            return result;
        }

        // Reads getStatusReason, which is a different field from the overall status reason read by
        // the lost and stolen checks.
        result = TextUtils.equals(accountInfo.getStatusReason(), "SUSPECTED_ID_PS");
        LogPetalPay.info(TAG, "isIdCardSuspectedPSFreeze result = " + result);
        return result;
    }

    /**
     * 仅证件过期导致的冻结，证件疑似PS时也根据其附加原因判断
     * @param context 上下文
     * @return true 证件过期冻结，false 否或账号信息为空
     */
    public static boolean isOnlyIdCardExpiredFreeze(Context context) {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        if (accountInfo == null) {
            LogPetalPay.error(TAG, "isOnlyIdCardExpiredFreeze accountInfo is null.");
            return false;
        }

        // The direct test reads the pay-account freeze reason. The fallback still compares against
        // the manager's overall reason for the suspected-PS state.
        boolean result = TextUtils.equals(accountInfo.getPayAccountFreezeReason(), "IDCARD_EXPIRE");
        LogPetalPay.info(TAG, "isOnlyIdCardExpiredFreeze result = " + result);
        if (!result && isPsExtraReason(context, "IDCARD_EXPIRE")) {
            result = true;
            LogPetalPay.info(TAG, "SuspectedPS and idCardStolen is true");
        }
        return result;
    }

    /**
     * 判断证件疑似PS冻结时附带的原因是否为指定原因
     * @param context 上下文
     * @param reason 冻结原因
     * @return true false
     */
    private static boolean isPsExtraReason(Context context, String reason) {
        if (TextUtils.isEmpty(reason)) {
            return false;
        }

        // The extra reason counts only while the status reason is SUSPECTED_ID_PS. In any other
        // state the fallback yields false.
        if(!isIdCardSuspectedPSFreeze(context)) {
            return false;
        }

        // reason is non-empty here, so calling equals on it cannot throw. A null extra reason from
        // the manager simply gives false.
        return reason.equals(PetalPayAccountManager.getInstance(context).getAllAccountStatusReasonForSuspectedPS());
    }

    /**
     * 跳转H5页面
     * @param freezeType  冻结原因
     */
    public static void jumpFreezeH5Page(Context context, int freezeType) {
        String jsonData = "";
        String faqKey = "";
        // The callback holds only this weak reference and calls get() again when it runs, so a
        // pending query does not keep the context reachable.
        WeakReference<Context> wContext = new WeakReference<>(context);
        if (wContext.get() == null) {
            LogPetalPay.error(TAG, "jumpFreezeH5Page, error Context", false);
            return;
        }
        //司法
        if (freezeType == 1007) {
            jsonData =
                PetalPaySharePreference.getInstance(wContext.get()).getString("sp_judicial_freeze_data_key", "");
            faqKey = "FREEZE_JUDICIAL_FAQ";
        }
        //风控
        if (freezeType == 1013) {
            jsonData =
                PetalPaySharePreference.getInstance(wContext.get()).getString("sp_fraud_freeze_data_key", "");
            faqKey = "FREEZE_FRAUD_FAQ";
        }
        // With cached JSON the page opens immediately and the flag is set so the callback skips a
        // second opening. The query runs in both cases.
        if (!TextUtils.isEmpty(jsonData)) {
            LogPetalPay.info(TAG, "jumpFreezeH5Page, from cache", false);
            jumpH5(wContext.get(), jsonData);
            isNeedRefreshData = true;
        } else {
            isNeedRefreshData = false;
        }
        // The anonymous callback can only capture an effectively final local, so the static
        // field's value is copied before the asynchronous query starts.
        final boolean isJumpedFromCache = isNeedRefreshData;

        //获取h5页面数据
        CommonParamInfoManager.getInstance().queryParamByTypeAndKey(wContext.get(), "CUST_PAGE_LINK",
                faqKey, new CommonParamCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogPetalPay.info(TAG,
                                "jumpFreezeH5Page,code is = 0, isNeedRefreshData:" + isJumpedFromCache);
                        // The flag is captured per call, so it reflects this call only.
                        if (!isJumpedFromCache) {
                            // wContext.get() may return null by now; jumpH5 then parses the JSON
                            // but opens nothing.
                            jumpH5(wContext.get(), json);
                        }
                    }

                    @Override
                    public void onFailed(String code) {
                        LogPetalPay.error(TAG, "jumpFreezeH5Page,code is = " + code);
                    }
                });
    }

    /**
     * Parses JSON with optional name (title) and url fields, and a missing field stays an empty
     * string. Malformed JSON is logged and no page opens.
     */
    private static void jumpH5(Context context, String json) {
        try {

            JSONObject objData = new JSONObject(json);
            String txTitle = "";
            String srcUrl = "";
            //标题
            if (objData.has("name")) {
                txTitle = objData.getString("name");
            }
            //文件地址
            if (objData.has("url")) {
                srcUrl = objData.getString("url");
            }
            if (context != null) {
                PetalWebViewActivityUtil.jumpAccountProblems(context, txTitle, srcUrl);
            }
        } catch (JSONException e) {
            LogPetalPay.error(TAG, "jumpH5, JSONException ", false);
        }
    }
}
