package com.huawei.petalpay.userapi.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.callback.PetalPayInfoCallBack;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * IUserService.
 */
public interface IUserService {
    /**
     * IAP cashier source
     */
    String IAP_CASHIER_SOURCE = "IAP_CASHIER";

    /**
     * APP cashier source
     */
    String APP_CASHIER_SOURCE = "APP_CASHIER";

    /**
     * Whether Huawei account authorization is needed.
     */
    String KEY_NEED_HW_AUTH = "mIsNeedHwAuth";

    /**
     * isOnlyHwAt.
     */
    String KEY_ONLY_HWAT = "isOnlyHwAt";

    /**
     * isNeedRefresh.
     */
    String FLAG_IS_NEED_REFRESH = "isNeedRefresh";

    /**
     * isNeedRefreshRT.
     */
    String FLAG_IS_NEED_REFRESH_RT = "isNeedRefreshRT";

    /**
     * isNeedTempToken.
     */
    String FLAG_IS_NEED_TEMP_TOKEN = "isNeedTempToken";

    /**
     * isAllowNoLogin.
     */
    String FLAG_IS_ALLOW_NO_LOGIN = "isAllowNoLogin";

    /**
     * isAllowNoRegister.
     */
    String FLAG_IS_ALLOW_NO_REGISTER = "isAllowNoRegister";

    /**
     * isForce.
     */
    String IS_FORCE = "isForce";

    /**
     * mercOrderNo.
     */
    String FLAG_MERCORDERNO = "mercOrderNo";

    /**
     * cashier.
     */
    String ENTRANCE_FROM_CASHIER = "cashier";

    /**
     * Whether a guide is needed.
     */
    String FLAG_IS_NEED_GUIDE = "flag_is_need_guide";

    /**
     * Use this event type to identify safety detect risk token.
     */
    String SAFETY_DETECT_RISK_TOKEN_EVENT = "event_risk_token";

    /**
     *  Use this event type to identify safety detect root.
     */
    String SAFETY_DETECT_ROOT_EVENT = "event_root";

    /**
     * EVENT_CARDLIST
     */
    String EVENT_CARDLIST = "event_cardList";

    /**
     * EVENT_PAY
     */
    String EVENT_PAY = "event_pay";

    /**
     * requestParentAuthorize
     *
     * @param context context
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void requestParentAuthorize(@NonNull Activity context, Bundle requestBundle, ResultCallBack callBack);

    /**
     * getHwAccountInfo
     *
     * @param context Context
     * @param requestBundle requestBundle
     * @param resultCallBack ResultCallBack
     */
    void getHwAccountInfo(@NonNull Context context, final Bundle requestBundle,
        @NonNull ResultCallBack resultCallBack);

    /**
     * get PetalPayUserInfo
     *
     * @param activity activity
     * @param requestBundle requestBundle
     * @param petalPayInfoCallBack petalPayInfoCallBack
     */
    void getPetalPayUserInfo(Activity activity, @NonNull Bundle requestBundle,
        PetalPayInfoCallBack petalPayInfoCallBack);

    /**
     * queryUserStatusInfo
     *
     * @param context context
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void queryUserStatusInfo(Context context, Bundle requestBundle, ResultCallBack callBack);

    /**
     * loginSystemHwAccount
     *
     * @param context context
     * @param resultCallBack resultCallBack
     */
    void loginSystemHwAccount(Context context, ResultCallBack resultCallBack);

    /**
     * jumpToUploadIdCard
     *
     * @param activity activity
     * @param intent intent
     * @param requestCode requestCode
     */
    void jumpToUploadIdCard(@NonNull Activity activity, Intent intent, int requestCode);

    /**
     * jumpAddCardActivity
     *
     * @param activity activity
     * @param intent intent
     * @param requestCode requestCode
     */
    void jumpAddCardActivity(@NonNull Activity activity, @NonNull Intent intent, int requestCode);

    /**
     * jumpStartFaceLive
     *
     * @param activity activity
     * @param requestBundle requestBundle
     * @param resultCallBack resultCallBack
     */
    void jumpStartFaceLive(@NonNull Activity activity, @NonNull Bundle requestBundle, ResultCallBack resultCallBack);

    /**
     * checkPaymentAccountStatus
     *
     * @param context context
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void checkPaymentAccountStatus(@NonNull Activity context, Bundle requestBundle, ResultCallBack callBack);

    /**
     * startCheckCFCA
     *
     * @param context context
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void startCheckCFCA(Context context, Bundle requestBundle, ResultCallBack callBack);

    /**
     * jump to petalPay set psw.
     *
     * @param activity activity
     * @param requestBundle requestBundle
     * @param requestCode requestCode
     */
    void jumpNewBindSetPassword(@NonNull Activity activity, Bundle requestBundle, int requestCode);

    /**
     * bindCard
     *
     * @param context context
     * @param version version
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void bindCard(Context context, String version, Bundle requestBundle, ResultCallBack callBack);

    /**
     * BindUnionPayCard
     *
     * @param context context
     * @param version version
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void bindUnionPayCard(Context context, String version, Bundle requestBundle, ResultCallBack callBack);

    /**
     * getGrsUrls
     *
     * @param context context
     * @param version version
     * @param isCache isCache
     * @return Map
     */
    Map<String, String> getGrsUrls(Context context, String version, boolean isCache);

    /**
     * authAssignUnionPay
     *
     * @param context context
     * @param version version
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void authAssignUnionPay(Context context, String version, Bundle requestBundle, ResultCallBack callBack);

    /**
     * startHuaweiPay
     *
     * @param activity activity
     * @param orderStr orderStr
     * @param requestCode requestCode
     */
    void startHuaweiPay(@NonNull Activity activity, String orderStr, int requestCode);

    /**
     * reportDataBI
     *
     * @param context context
     * @param name name
     * @param eventId eventId
     * @param reqId reqId
     * @param jsonObjectStr jsonObjectStr
     */
    void reportDataBI(Context context, String name, String eventId, String reqId,
        LinkedHashMap<String, String> jsonObjectStr);

    /**
     * reportDataVOC
     *
     * @param context context
     * @param name name
     * @param eventId eventId
     * @param reqId reqId
     * @param params params
     * @param desc desc
     * @param isSuccess isSuccess
     * @param error error
     */
    void reportDataVOC(Context context, String name, String eventId, String reqId, String params,
        String desc, boolean isSuccess, LinkedHashMap<String, String> error);

    /**
     * sysSafetyDetectInfo.
     *
     * @param context context
     * @param alispId alispId
     * @return safety detect info
     */
    String sysSafetyDetectInfo(Context context, String alispId);

    /**
     * unBindBankCard
     *
     * @param context context
     * @param requestBundle requestBundle
     * @param callBack ResultCallBack
     */
    void unBindBankCard(Context context, Bundle requestBundle, ResultCallBack callBack);

    /**
     * passWordSetting
     *
     * @param context context
     * @param version version
     * @param requestBundle requestBundle
     * @param callBack ResultCallBack
     */
    void passWordSetting(Context context, String version, Bundle requestBundle, ResultCallBack callBack);

    /**
     * getCardList
     *
     * @param context context
     * @param version version
     * @param requestBundle requestBundle
     * @param callBack ResultCallBack
     */
    void getCardList(Context context, String version, Bundle requestBundle, ResultCallBack callBack);

    /**
     * queryCardBinInfo
     *
     * @param context context
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void queryCardBinInfo(Context context, Bundle requestBundle, ResultCallBack callBack);

    /**
     * queryUnionSupportBankList.
     *
     * @param context context
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void queryUnionSupportBankList(Context context, Bundle requestBundle, ResultCallBack callBack);

    /**
     * getHuaweiPayStatus
     *
     * @param context context
     * @param version version
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void getHuaweiPayStatus(Context context, String version, Bundle requestBundle, ResultCallBack callBack);

    /**
     * getPaymentList for cashier pay.
     *
     * @param context context
     * @param version version
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void getPaymentList(final Context context, final String version, final Bundle requestBundle,
        final ResultCallBack callBack);

    /**
     * showDialog
     *
     * @param activity activity
     * @param version version
     * @param requestBundle requestBundle
     * @param callBack callBack
     */
    void showDialog(@NonNull Activity activity, String version, Bundle requestBundle, ResultCallBack callBack);

    /**
     * genSmsReceiver
     *
     * @param activity activity
     * @param smsListener smsListener
     * @return SmsReceiver
     */
    SmsReceiver genSmsReceiver(@NonNull Activity activity, SmsReceiver.SmsListener smsListener);

    /**
     * verifyPassword
     *
     * @param activity activity
     * @param intent intent
     * @param verifyPwdController verifyPwdController
     */
    void verifyPassword(@NonNull Activity activity, Intent intent, @NonNull VerifyPwdController verifyPwdController);

    /**
     * startBindCard
     *
     * @param activity activity
     * @param param param
     * @param controller controller
     */
    void startBindCard(@NonNull Activity activity, @NonNull BindCardParam param,
        @NonNull BindCardController controller);

    /**
     * PetalPayLog
     *
     * @param context context
     * @param level level
     * @param tag tag
     * @param content content
     */
    void petalPayLog(Context context, int level, String tag, String content);

    /**
     * The RequestBundle of UserService.
     */
    interface ReqBundleParam {
        /**
         * 选中的卡
         */
        String SELECT_CARD = "selectCard";

        /**
         * 卡列表
         */
        String CARD_LIST = "cardList";

        /**
         * 商户订单预处理信息
         */
        String MERC_ORDER_PREPARE = "mercOrderPrepare";
    }
}
