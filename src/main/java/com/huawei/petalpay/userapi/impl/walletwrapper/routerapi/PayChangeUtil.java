/*
 * Static pass-throughs that send wallet and pay-change requests to APIs obtained from Router. Each
 * method looks up the API it needs with the given context or activity when it is called, keeps no
 * state of its own and forwards its arguments unchanged. The three methods that take a callback
 * wrap it, so a null callback is tolerated and the result is simply dropped.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.routerapi;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.util.Router;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * paychange相关接口
 *
 */
public class PayChangeUtil {
    private static final String TAG = "PayChangeUtil";

    /**
     * 查询钱包是否支持PetalPay
     *
     * @param context  context
     * @param callback callback callback
     */
    public static void queryWalletSupportPetalPay(Context context, final Caller.One<Integer> callback) {
        // Uses queryPetalPaySupport, unlike the three-argument overload, and passes the support
        // code through as an Integer.
        Router.getPetalPayWalletApi(context).queryPetalPaySupport(context, support -> {
            // The null check sits inside the lambda, so a null callback still lets the query run
            // and only the delivery is skipped.
            if (callback != null) {
                callback.onCall(support);
            }
        });
    }

    /**
     * 查询钱包是否支持PetalPay，带配置参数
     *
     * @param context     context
     * @param callback    callback callback
     * @param allowConfig allowConfig
     */
    public static void queryWalletSupportPetalPay(Context context, final Caller.One<Integer> callback, boolean allowConfig) {
        // Routes to loadPetalPaySupport instead and passes allowConfig as the last argument; the
        // result reaches the caller the same way as in the two-argument overload.
        Router.getPetalPayWalletApi(context).loadPetalPaySupport(context, support -> {
            if (callback != null) {
                callback.onCall(support);
            }
        }, allowConfig);
    }

    /**
     * getPetalPayOpenStatusCache
     *
     * @param context context
     * @return boolean
     */
    public static boolean getPetalPayOpenStatusCache(Context context) {
        // Returns the open status that the pay-change API reports from its cache;
        // setPetalPayOpenStatusCache writes through the matching setter on the same API.
        return Router.getPayChangeApi(context).getPetalPayOpenStatusCache(context);
    }

    /**
     * gotoPetalResultPage
     *
     * @param context context
     */
    public static void gotoPetalResultPage(Context context) {
        Router.getPayChangeApi(context).enterRegisterResultPage(context);
    }

    /**
     * initFinancialToken
     *
     * @param context        context
     * @param financialToken str
     */
    public static void initFinancialToken(Context context, String financialToken) {
        // Hands the token to the wallet API as given, with no empty or null check here.
        Router.getPetalPayWalletApi(context).initFinancialToken(context, financialToken);
    }

    /**
     * isWalletSupportPetalPay
     *
     * @param context context
     * @return boolean
     */
    public static boolean isWalletSupportPetalPay(Context context) {
        return Router.getPetalPayWalletApi(context).isPetalPayEnabled(context);
    }

    /**
     * 跳转到华为代扣绑卡页
     *
     * @param activity activity
     */
    public static void jumpHuaWeiPayWithhildActivity(Activity activity) {
        LogPetalPay.info(TAG, "jumpHuaWeiPayWithhildActivity", false);
        // The card guide goes through getHuaweiPayApi's showCardGuide, not through the pay-change
        // API that the other jump methods use.
        Router.getHuaweiPayApi(activity).showCardGuide(activity);
    }

    /**
     * 跳转到提现页面
     *
     * @param activity activity
     */
    public static void jumpPayChangeActivityWithdrawActivity(Activity activity) {
        LogPetalPay.info(TAG, "jumpPayChangeActivityWithdrawActivity", false);
        Router.getPayChangeApi(activity).jumpToActivityWithdraw(activity);
    }

    /**
     * 跳转红包详情
     *
     * @param context context
     */
    public static void jumpPayChangeRedPacketDetailActivity(Context context) {
        LogPetalPay.info(TAG, "jumpPayChangeRedPacketDetailActivity", false);
        Router.getPayChangeApi(context).jumpToPayChangeRedPacketDetail(context);
    }

    /**
     * 跳转合并红包页面
     *
     * @param activity activity
     */
    public static void jumpToMergeRedPackageActivity(Activity activity) {
        Router.getPayChangeApi(activity).jumpToPetalPayRedPacket(activity);
    }

    /**
     * 通知零钱页面刷新
     *
     * @param context context
     */
    public static void noticePayChangePageRefresh(Activity context) {
        // The refresh is requested through noticePetalPayCancelAccount on the pay-change API, with
        // the Activity passed as the context.
        Router.getPayChangeApi(context).noticePetalPayCancelAccount(context);
    }

    /**
     * noticePetalPayCreateAccount
     *
     * @param context context
     */
    public static void noticePetalPayCreateAccount(Context context) {
        Router.getPayChangeApi(context).noticePetalPayCreateAccount(context);
    }

    /**
     * setPetalPayOpenStatusCache
     *
     * @param context context
     * @param isOpen  isOpen
     */
    public static void setPetalPayOpenStatusCache(Context context, boolean isOpen) {
        Router.getPayChangeApi(context).setPetalPayOpenStatusCache(context, isOpen);
    }

    /**
     * showRedPackPoint
     *
     * @param context  context
     * @param callback callback
     */
    public static void showRedPackPoint(final Activity context, final Caller.One<String> callback) {
        // The red-dot value arrives as a String and is passed on unchanged; a null callback drops
        // it.
        Router.getPayChangeApi(context).showRedPackPoint(context, redPackPoint -> {
            if (callback != null) {
                callback.onCall(redPackPoint);
            }
        });
    }
}
