/*
 * Starts a member payment from a server-supplied OrderInfo and then routes the payment result to a
 * result screen. doStartPay checks that a payment screen is on top, then runs prePayCheck: the
 * order id picks the pay type (1, 2 or 3), and the order number that type uses must differ from
 * the last one recorded. On success it logs a personal-info collection record and starts the
 * type-specific SDK call, first asking the keyguard to dismiss when it restricts the screen. The
 * singleton holds shared state across these calls: the weak activity reference set by setActivity,
 * the chosen payType, the finished flag, and the last used order number, which is stored encrypted
 * in preferences. dealWithPaymentResult later opens the result activity for final statuses and
 * closes the payment screens.
 */
package com.huawei.wallet.member.pay;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastengine.fastview.download.utils.StringUtils;
import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.petalpaysdk.api.Pay;
import com.huawei.petalpaysdk.api.PayApi;
import com.huawei.petalpaysdk.entity.pay.PayResult;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.silvermerchant.SilverMerchantCloseActivityRunnable;
import com.huawei.wallet.member.silvermerchant.SilverMerchantPaymentCodeManager;
import com.huawei.wallet.member.ui.SilverPayResultActivity;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.OrderInfo;
import com.huawei.wallet.passcommon.business.whitecard.server.entity.PaymentInfo;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayInfo;
import com.tencent.soter.wxpay.WXPayManager;
import com.unionpay.UPPayAssistEx;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberPayManager {
    public static final String TAG = "MemberPayManager";

    public static final String USED_ORDER_ID_KEY = "member_used_order_id";

    public static final String PAY_CODE_BIG_IMAGE_ACTIVITY = "com.huawei.wallet.nfc" +
            ".bankcard.paymentcode.ui.PayCodeBigImageActivity";
    public static final String SWIPE_ACTIVITY = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";

    /**
     * Class names of the screens a member payment can run from. Both the start and the result
     * handling check the top activity against this list.
     */
    public static final List<String> payActivityNames = Arrays.asList(SWIPE_ACTIVITY,
            PAY_CODE_BIG_IMAGE_ACTIVITY);

    public static final String SILVER_CARD_PAY_FINISH_EVENT = "silver_card_pay_finish";

    public static final String SE_PAY_TYPE = "04";

    /**
     * Volatile, so the double-checked locking in getInstance never exposes a partly built
     * instance.
     */
    public static volatile MemberPayManager instance;

    /**
     * Weak, so the manager does not keep a closed screen alive. setActivity must be called before
     * doStartPay, because activityRef is dereferenced without a null check on the reference
     * itself.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Starts true, so payment results are ignored until a caller sets it to false with
     * setFinished.
     */
    public boolean finished = true;

    // 1: Huawei Zhifu, 2: UnionPay SE pay, 3: WeChat Pay
    public int payType;

    /**
     * Loaded once, when the singleton is created. prePayCheck updates it in memory and in
     * preferences at the same time.
     */
    public String usedOrderId = loadUsedOrderId();

    public static String getTag() {
        return TAG;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static MemberPayManager getInstance() {
        if (null == instance) {
            synchronized (MemberPayManager.class) {
                if (null == instance) {
                    instance = new MemberPayManager();
                }
            }
        }
        return instance;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns "" when nothing is stored. Otherwise it decrypts the stored value, which
     * saveUsedOrderId encrypted.
     */
    public static String loadUsedOrderId() {
        String memberUsedOrderId = UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .getString(USED_ORDER_ID_KEY, "");
        if (TextUtils.isEmpty(memberUsedOrderId)) {
            return "";
        }
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(memberUsedOrderId);
    }

    public void dealWithPaymentResult(SilverMerchantPaymentCodeManager paymentCodeManager,
                                      PaymentInfo paymentInfo) {
        LogC.info(TAG, "dealWithPaymentResult enter:" + paymentInfo.getPaymentStatus() + ","
                + " finish:" + finished);
        // Only statuses "Y" and "F" open the result page. Any other status is only logged, so a
        // later call can still deliver the final status.
        if (finished) {
            return;
        }
        if (!payActivityNames.contains(getTopActivityName())) {
            LogC.info(TAG, "dealWithPaymentResult, no need jump to pay result activity");
            return;
        }

        if (TextUtils.equals(paymentInfo.getPaymentStatus(), "Y") ||
                TextUtils.equals(paymentInfo.getPaymentStatus(), "F")) {
            jumpToSilverPayResultPage(paymentCodeManager, paymentInfo);
        } else {
            LogC.info(TAG, "dealWithPaymentResult:" + paymentInfo.getPaymentStatus());
        }
    }

    /**
     * Synchronized, so two orders cannot interleave between reading usedOrderId in prePayCheck and
     * starting the pay call.
     */
    public synchronized void doStartPay(@NonNull OrderInfo orderInfo) {
        LogC.info(TAG, "doStartPay enter.");
        if (!payActivityNames.contains(getTopActivityName())) {
            MemberLog.logError(TAG, "event_02",
                    "doStartPay, topActivity is not SwipeActivity.");
            return;
        }
        // prePayCheck records payType and the order number before any payment starts. A second
        // doStartPay with the same order number returns here even if the first attempt later fails
        // to start.
        if (!prePayCheck(orderInfo)) {
            return;
        }
        MemberLog.logInfo(TAG, "event_00", "doStartPay with payment type:" + payType);
        // Records that trading information was collected, with a link target for the privacy
        // settings page. This happens before the activity check below.
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
              .purpose(ResourceUtil.getString17("personal_info_collect_purpose_member_start_pay"))
              .scene(ResourceUtil.getString17("personal_info_collect_scene_use_member_code"))
              .group(CollectedPersonalInfoConstant.Group.TRADING_INFO.getValue())
              .type(CollectedPersonalInfoConstant.Type.TRADING_RECORD.getValue())
              .content(new CollectedPersonalContent()
                      .contentType(2)
                      .data(new CollectedPersonalJumpContent()
                              .linkType(1)
                              .linkName(ResourceUtil.getString17("personal_info_collect_member_trading_info"))
                              .linkUrl("com.huawei.wallet.usercenter.main.mine.setting.privacy" +
                              ".CollectedPersonalInfoEmptyActivity"))));

        Activity activity = activityRef.get();
        if (activity == null) {
            MemberLog.logWarning(TAG, "event_00", "doStartPay, activity is null");
            return;
        }
        // If the keyguard does not restrict the screen, payment starts right away on the calling
        // thread. Otherwise it starts only after a successful dismiss, on a pool thread; an error
        // or cancel only logs.
        if (!KeyguardUtil.isKeyguardRestricted(activity)) {
            startPayByType(orderInfo);
            return;
        }
        ScreenUtil.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            public final void callPay(OrderInfo info) {
                MemberPayManager.invokeStartPay(MemberPayManager.this, info);
            }

            @Override
            public void onDismissError() {
                LogC.info(MemberPayManager.getTag(), "requestDismissKeyguard onDismissError.");
            }

            @Override
            public void onDismissSucceeded() {
                LogC.info(MemberPayManager.getTag(), "requestDismissKeyguard onDismissSucceeded.");
                ThreadPoolFactory.executeByType(10010,
                        MemberPayManager.getTag(), "switchPayType", () -> callPay(orderInfo));
            }

            @Override
            public void onDismissCancelled() {
                LogC.info(MemberPayManager.getTag(), "requestDismissKeyguard onDismissCancelled.");
            }
        });
    }

    public final void closeActivityByName(String closeActivityClassName) {
        List<Activity> activityList = WalletActivityManager.getActivities();
        // A one-element array holds the match. The first activity whose class name equals the
        // given name wins.
        Activity[] closeActivity = new Activity[1];
        for (Activity activity : activityList) {
            if (TextUtils.equals(activity.getClass().getName(), closeActivityClassName)) {
                MemberLog.logInfo(TAG, "event_02",
                        "checkAndCloseActivity, find close activity:" + closeActivityClassName);
                closeActivity[0] = activity;
                break;
            }
        }
        if (closeActivity[0] != null) {
            // Closing is delayed by 1000 ms, which gives the result activity started just before
            // time to come up.
            UIUtil.runOnUiThreadDelayed(new SilverMerchantCloseActivityRunnable(
                    closeActivity[0]), 1000L);
        }
    }

    public final String getTopActivityName() {
        String topActivity = SwipeCardBaseUtil.getTopActivity(BaseCommonContext.getContext());
        LogC.debug(TAG, "topActivity:" + topActivity);
        return topActivity;
    }

    public final void jumpToSilverPayResultPage(SilverMerchantPaymentCodeManager paymentCodeManager,
                                           PaymentInfo paymentInfo) {
        // Most fields are logged and reported only as whether they are non-empty. The intent below
        // carries the real values.
        MemberLog.logInfo(TAG, "event_02",
                "jumpToSilverPayResultPage, payResult:" + !StringUtils.isEmpty(paymentInfo.getPaymentStatus()) +
                ", transAmount:" + !StringUtils.isEmpty(paymentInfo.getPaymentId()) +
                ", cardBusinessType:" + paymentCodeManager.getCardBusinessType() +
                ", discountAmount:" + !StringUtils.isEmpty(paymentInfo.getPaymentCard()) +
                ", payType:" + payType +
                ", payTime:" + paymentInfo.getPaymentTime() +
                ", merchantName:" + paymentInfo.getPaymentCurrency());

        ReportUtil.newBuilder(SILVER_CARD_PAY_FINISH_EVENT)
                .report()
                .setContext(BaseCommonContext.getContext())
                .addParam("payResult", "" + !StringUtils.isEmpty(paymentInfo.getPaymentStatus()))
                .addParam("transAmount", "" + !StringUtils.isEmpty(paymentInfo.getPaymentId()))
                .addParam("cardBusinessType", paymentCodeManager.getCardBusinessType())
                .addParam("discountAmount", "" + !StringUtils.isEmpty(paymentInfo.getPaymentCard()))
                .addParam("payType", String.valueOf(payType))
                .addParam("payTime", paymentInfo.getPaymentTime())
                .addParam("merchantName", paymentInfo.getPaymentCurrency())
                .send();

        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("payResult", paymentInfo.getPaymentStatus());
        safeIntent.putExtra("transAmount", paymentInfo.getPaymentId());
        safeIntent.putExtra("cardBusinessType", paymentCodeManager.getCardBusinessType());
        safeIntent.putExtra("discountAmount", paymentInfo.getPaymentCard());
        safeIntent.putExtra("payType", payType);
        safeIntent.putExtra("payTime", paymentInfo.getPaymentTime());
        safeIntent.putExtra("merchantName", paymentInfo.getPaymentCurrency());

        Context context = BaseCommonContext.getContext();
        safeIntent.setClass(context, SilverPayResultActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(context, safeIntent);

        // The big-image screen is closed before the swipe screen. Each close is scheduled
        // separately with the same delay.
        closeActivityByName(PAY_CODE_BIG_IMAGE_ACTIVITY);
        closeActivityByName(SWIPE_ACTIVITY);
    }

    /**
     * Reads the order number from the JSON in the order type field. For
     * {"mercOrder":{"mercOrderNo":"A1"}} it returns "A1". It returns null when the field is null,
     * when mercOrder is absent, or when the JSON cannot be parsed.
     */
    public final String getHuaweiZhifuOrderNo(OrderInfo orderInfo) {
        String orderType = orderInfo.getOrderType();
        if (orderType == null) {
            return null;
        }
        try {
            JSONObject jsonObject = JsonUtil.getJsonObject(new JSONObject(orderType), "mercOrder");
            if (jsonObject == null) {
                return null;
            }
            return JsonUtil.getString(jsonObject, "mercOrderNo");
        } catch (JSONException e) {
            MemberLog.logWarning(TAG, "event_00", "getHuaweiZhifuOrderNo exception");
        }
        return null;
    }

    /**
     * Each pay type keeps its order number in a different OrderInfo field. Type 2 reads the amount
     * field and type 3 the status field, and these are the same values later handed to the pay
     * SDKs.
     */
    public final String getOrderNoByPayType(OrderInfo orderInfo, int payType) {
        switch (payType) {
            case 2:
                return orderInfo.getOrderAmount();
            case 1:
                return getHuaweiZhifuOrderNo(orderInfo);
            case 3:
                return orderInfo.getOrderStatus();
            default:
                return null;
        }
    }

    public final boolean isValidPayType(int payType) {
        return (payType == 1)
                || (payType == 2)
                || (payType == 3);
    }

    /**
     * The pay type is parsed from the order id. For example, order id "1" with order type
     * {"mercOrder":{"mercOrderNo":"A1"}} gives orderNo "A1". If usedOrderId is already "A1", the
     * method returns false. Otherwise payType becomes 1 and "A1" is saved as used. A non-numeric
     * id, a type other than 1 to 3, or an empty order number also return false.
     */
    public final boolean prePayCheck(@NonNull OrderInfo orderInfo) {
        LogC.info(TAG, "prePayCheck");
        int tempPayType = 0;
        try {
            tempPayType = Integer.parseInt(orderInfo.getOrderId());
        } catch (NumberFormatException e) {
            MemberLog.logWarning(TAG, "event_00", "prePayCheck, NumberFormatException");
            return false;
        }
        if (!isValidPayType(tempPayType)) {
            MemberLog.logWarning(TAG, "event_00", "prePayCheck, invalid payType");
            return false;
        }
        String orderNo = getOrderNoByPayType(orderInfo, tempPayType);
        if (TextUtils.isEmpty(orderNo)) {
            MemberLog.logWarning(TAG, "event_00", "prePayCheck, order no is empty");
            return false;
        }
        if (TextUtils.equals(orderNo, usedOrderId)) {
            LogC.info(TAG, "prePayCheck, order no is used, not pay again");
            return false;
        }

        payType = tempPayType;
        usedOrderId = orderNo;
        saveUsedOrderId(orderNo);
        return true;
    }

    public static void saveUsedOrderId(String orderId) {
        String encryptedString = CommonAegisAESManager.getInstance().encryptAegisPersistentString(orderId);
        UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .putString(USED_ORDER_ID_KEY, encryptedString);
    }

    public final boolean startHuaweiPay(@NonNull OrderInfo orderInfo) {
        MemberLog.logInfo(TAG, "event_00", "startHuaweiPay");
        Activity activity = activityRef.get();
        if (activity == null) {
            MemberLog.logWarning(TAG, "event_00", "startHuaweiPay, activity is null");
            return false;
        }
        // The SE payment call is posted to the UI thread. true means only that it was posted, not
        // that payment started.
        UIUtil.runOnUiThread(() -> startSEPay(activity, orderInfo));
        return true;
    }

    public static void startSEPay(Activity activity, OrderInfo orderInfo) {
        // The amount field is passed as the transaction argument, the same value prePayCheck used
        // as the type 2 order number. The server mode comes from ServiceConfig.
        int startResult = UPPayAssistEx.startSEPay(activity, null, null,
                orderInfo.getOrderAmount(), ServiceConfig.getUnionPayServerMode(),
                SE_PAY_TYPE);
        MemberLog.logWarning(TAG, "event_00", "startHuaweiPay done, result:" + startResult);
    }

    public final boolean startHuaweiZhifu(@NonNull OrderInfo orderInfo) {
        MemberLog.logInfo(TAG, "event_00", "startHuaweiZhifu");
        Activity activity = activityRef.get();
        if (activity == null) {
            MemberLog.logWarning(TAG, "event_00", "startHuaweiZhifu, activity is null");
            return false;
        }
        if (StringUtils.isEmpty(orderInfo.getOrderType())) {
            MemberLog.logWarning(TAG, "event_00", "startHuaweiZhifu, invalid petalPayOrder");
            return false;
        }
        // The order type string is both the source of the order number in getHuaweiZhifuOrderNo
        // and the order payload sent here. Return code "0" counts as success, and any other code
        // returns false.
        PayApi payApi = Pay.initPay(activity);
        if (!payApi.isSupportPay()) {
            MemberLog.logWarning(TAG, "event_00", "startHuaweiZhifu, not support");
            return false;
        }
        PayResult payResult = payApi.pay(orderInfo.getOrderType());
        if (!TextUtils.equals(payResult.getReturnCode(), "0")) {
            MemberLog.logWarning(TAG, "event_00", "startHuaweiZhifu,"
                    + " failed payResult:" + payResult.getReturnCode()
                    + ", msg:" + payResult.getReturnMsg());
            return false;
        }
        MemberLog.logWarning(TAG, "event_00", "startHuaweiZhifu success");
        return true;
    }

    public final boolean startWXPay(@NonNull OrderInfo orderInfo) {
        MemberLog.logInfo(TAG, "event_00", "startWXPay");
        WXPayInfo wXPayInfo = buildWXPayInfo(orderInfo);
        WXPayCallback wxPayCallback = new MemberWXPayCallback();
        // The send result is only logged. The method returns true whatever pay reports, and
        // MemberWXPayCallback only logs the outcome.
        boolean result = WXPayManager.getInstance().pay(wXPayInfo, wxPayCallback);
        MemberLog.logInfo(TAG, "event_00", "startWXPay, send req result:" + result);
        return true;
    }

    public final WXPayInfo buildWXPayInfo(@NonNull OrderInfo orderInfo) {
        // Each WeChat request field is taken from a different OrderInfo field. The prepay id comes
        // from the status field, which getOrderNoByPayType also uses as the type 3 order number.
        WXPayInfo wxPayInfo = new WXPayInfo();
        wxPayInfo.setAppId(orderInfo.getOrderDesc());
        wxPayInfo.setNonceStr(orderInfo.getOrderMerchant());
        wxPayInfo.setPackageValue(orderInfo.getOrderCurrency());
        wxPayInfo.setPartnerId(orderInfo.getOrderTime());
        wxPayInfo.setPrepayId(orderInfo.getOrderStatus());
        wxPayInfo.setSign(orderInfo.getOrderPayer());
        wxPayInfo.setTimeStamp(orderInfo.getOrderChannel());
        wxPayInfo.setPayOrderNo(orderInfo.getOrderSource());
        return wxPayInfo;
    }

    public final boolean startPayByType(@NonNull OrderInfo orderInfo) {
        // Dispatches on the payType stored by prePayCheck, so it must run after a successful
        // prePayCheck. An unknown type returns false.
        switch (payType) {
            case 3:
                return startWXPay(orderInfo);
            case 1:
                return startHuaweiZhifu(orderInfo);
            case 2:
                return startHuaweiPay(orderInfo);
            default:
                return false;
        }
    }

    /**
     * Static bridge that the keyguard callback uses to start payment on this manager.
     */
    public static boolean invokeStartPay(MemberPayManager manager, OrderInfo orderInfo) {
        return manager.startPayByType(orderInfo);
    }
}
