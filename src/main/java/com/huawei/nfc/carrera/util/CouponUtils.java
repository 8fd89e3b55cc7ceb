/*
 * Decides whether the coupon entrance is shown. It reads a remote dictionary item on the thread
 * pool, parses its JSON and runs a version and device-model check. The result is cached under the
 * coupon_main_switch preference and passed to an optional callback. The file also builds a
 * card-selection jump URI, shows a non-cancelable upgrade dialog whose positive button starts a
 * download, and copies a ServiceCouponInfo into a CouponInfo.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.util.BooleanVersionAndModelChecker;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.CouponInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coupon utils
 */
public class CouponUtils {
    private static final String TAG = "CouponUtils";

    /** Told whether the coupon entrance is shown. */
    public interface QueryCouponEntranceSwitchCallback {
        void onQueryCouponEntranceSwitchCallback(boolean isShow);
    }

    /**
     * 查询卡券入口展示开关, 结果保存到 NFCPreferences 并通过回调返回
     */
    public static void queryCouponEntranceSwitch(final Context context, final QueryCouponEntranceSwitchCallback callback) {
        // Each exit from onResult reports to the callback when it is non-null. A failed query, an
        // empty value and bad JSON all report false.
        QueryDicsItemCallback dicsItemCallback = new QueryDicsItemCallback() {
            @Override
            public void onResult(int resultCode, String value) {
                LogC.i(TAG, "syncQueryDicsItem: resultCode" + resultCode, false);
                // A non-zero result code counts as a failed query. Unlike the empty-value case
                // below, this path leaves the cached preference untouched.
                if (resultCode != 0) {
                    LogC.e(TAG, "CouponUtils syncQueryDicsItem query failed.", true);
                    if (callback != null) {
                        callback.onQueryCouponEntranceSwitchCallback(false);
                    }
                    return;
                }

                // An empty item stores false in the preference before reporting, so later reads of
                // coupon_main_switch also see the entrance as hidden.
                if (StringUtil.isEmpty(value, true)) {
                    NFCPreferences.getInstance(context).putBoolean("coupon_main_switch", false);
                    if (callback != null) {
                        callback.onQueryCouponEntranceSwitchCallback(false);
                    }
                    return;
                }
                // These defaults reach the checker whenever a key is absent: version 0, switch
                // false and an empty device list.
                int walletVersion = 0;
                boolean swicth = false;
                List<String> devices = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    if (jsonObject.has("walletVersion")) {
                        // getInt throws JSONException when the value cannot be read as an int,
                        // which sends control to the catch block below.
                        walletVersion = jsonObject.getInt("walletVersion");
                    }
                    if (jsonObject.has("switch")) {
                        // optBoolean returns false for a value that is not boolean-like instead of
                        // throwing.
                        swicth = jsonObject.optBoolean("switch");
                    }
                    if (jsonObject.has("deviceModel")) {
                        String devicesStr = jsonObject.getString("deviceModel");
                        if (!StringUtil.isEmpty(devicesStr, true)) {
                            // split takes a regex, so the pipe must be escaped. For example, "A|B"
                            // yields the list [A, B]. Arrays.asList returns a fixed-size list.
                            devices = Arrays.asList(devicesStr.split("\\|"));
                        }
                    }
                } catch (JSONException e) {
                    // A parse error reports false without updating the cached preference.
                    LogC.e(TAG, "CouponUtils showCouponEntrance parseJson error ");
                    if (callback != null) {
                        callback.onQueryCouponEntranceSwitchCallback(false);
                    }
                    return;
                }
                boolean result = BooleanVersionAndModelChecker.getInstance().
                        checkVersionAndModel(context, swicth, walletVersion, devices, false);
                // The combined decision from the checker is both cached and reported, so the
                // preference and the callback always agree on this path.
                NFCPreferences.getInstance(context).putBoolean("coupon_main_switch", result);
                if (callback != null) {
                    callback.onQueryCouponEntranceSwitchCallback(result);
                }
            }
        };
        // The task reads key coupon_main_switch from group trans_card_fun_switch. Running it on
        // the pool means this method returns before the callback fires.
        QueryDicsItemTask task = new QueryDicsItemTask(context, "trans_card_fun_switch", "coupon_main_switch", dicsItemCallback);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * getJumpUri
     *
     * @return jumpUri
     */
    public static String getJumpUri(String serviceCase, int faceValue, String cardType) {
        // Values are appended without any encoding. For example, serviceCase "X", faceValue 500
        // and cardType "T" give a query ending in
        // "?queryCard=1&serviceCase=X&cardType=5&subType=101&amount=500&cardNum=T".
        StringBuilder jumpUriStringBuilder = new StringBuilder();

        jumpUriStringBuilder.append("pay").append("://").append("com.huawei.hwid.external").
                append("/").append("SelectCardActivity").
                append("?").append("queryCard").append("=").append("1").
                append("&").append("serviceCase").append("=").append(serviceCase).
                append("&").append("cardType").append("=").append("5").
                append("&").append("subType").append("=").append("101").
                append("&").append("amount").append("=").append(faceValue).
                append("&").append("cardNum").append("=").append(cardType);
        return jumpUriStringBuilder.toString();
    }

    /**
     * Show warn dialog when hms upgrade necessary
     */
    public static void showHmsUpgradeDialog(Context context) {
        // A null context only logs and returns, so no dialog is shown.
        if (context == null) {
            LogC.i(TAG, "showHmsUpgradeDialog context is null", false);
            return;
        }
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(context);
        // Because the dialog is not cancelable, the user has to pick one of the two buttons.
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setMessage(context.getResources().getString(R.string.transportation_remind_hms_upgrade_info));
        hwDialogInterface.setNegativeButton(R.string.transportation_ask_whether_upgrade_cancel, null);
        // Only the positive button has a listener; pressing it starts the download through
        // UpdateHmsPositiveDialogInterface.
        hwDialogInterface.setPositiveButton(R.string.transportation_ask_whether_upgrade_agree, new UpdateHmsPositiveDialogInterface(context));
        hwDialogInterface.show();
    }

    /**
     * 点击立即升级后, 更新hms
     */
    static class UpdateHmsPositiveDialogInterface implements DialogInterface.OnClickListener {
        /**
         * Kept from dialog creation until the click, and used to build the download helper.
         */
        private Context context;

        UpdateHmsPositiveDialogInterface(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            // The dialog and button arguments are ignored. Each click builds a new helper with the
            // package name and the code as written, then starts the download.
            AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(context, "com.huawei.hwid", "C10132067");
            appOpenOrDownHelper.startDown();
        }
    }

    /**
     * serviceCouponInfo must be non-null, because it is dereferenced at once. The minimum payment
     * string is converted with StringUtil.parseLong. The custom and UI parts are copied only when
     * present; otherwise CouponInfo keeps its own defaults.
     */
    public static CouponInfo parseToCouponInfo(ServiceCouponInfo serviceCouponInfo) {
        CouponInfo couponInfo = new CouponInfo();
        couponInfo.setFaceValue(serviceCouponInfo.getFaceValue());
        couponInfo.setSubType(serviceCouponInfo.getSubType());
        couponInfo.setCardNum(serviceCouponInfo.getCardNum());
        couponInfo.setMinPayment(StringUtil.parseLong(serviceCouponInfo.getMinPayment()));
        if (serviceCouponInfo.getCustomInfo() != null) {
            CouponInfo.CustomInfo customInfo = new CouponInfo.CustomInfo();
            // parseCustomInfo is called once for each copied field.
            customInfo.setActivityCode(serviceCouponInfo.parseCustomInfo().getActivityCode());
            customInfo.setFeature(serviceCouponInfo.parseCustomInfo().getFeature());
            customInfo.setPayChannel(serviceCouponInfo.parseCustomInfo().getPayChannel());
            couponInfo.setCustomInfo(customInfo);
        }

        if (serviceCouponInfo.getUiInfo() != null) {
            CouponInfo.UIInfo uiInfo = new CouponInfo.UIInfo();
            uiInfo.setN(serviceCouponInfo.getUiInfo().getTitle());
            uiInfo.setsN(serviceCouponInfo.getUiInfo().getSubTitle());
            couponInfo.setUiInfo(uiInfo);
        }

        return couponInfo;
    }
}
