/*
 * Decides whether more than one union card may be added, using a remote dictionary item with
 * switch, walletVersion and deviceModel fields. The decision is cached in the NFC preferences
 * under support_multiple_union_card_switch. parseMultipleUnionSwitch does this synchronously for a
 * JSON string the caller already has. querySupportMultipleUnionCardSwitch fetches the item on a
 * pool thread and reports through a callback. Both hand the parsed values to
 * BooleanVersionAndModelChecker, and each stores the same value it reports.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.util.BooleanVersionAndModelChecker;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identify whether the card supports multiple union cards to be added
 *
 */
public class CardSupportMultipleUnionUtil {
    /**
     * Dictionary group key of the remote item. SUPPORT_MULTIPLE_UNION_CARD_SWITCH names the item
     * within the group and is also the preference key for the result.
     */
    public static final String TRANS_CARD_FUN_SWITCH = "trans_card_fun_switch";
    public static final String SUPPORT_MULTIPLE_UNION_CARD_SWITCH = "support_multiple_union_card_switch";
    public static final String TAG = CardSupportMultipleUnionUtil.class.getSimpleName();

    /**
     * parse and store the union switch in local
     *
     * @param context           caller context
     * @param supportUnionCard json string
     * @return is support multiple union card
     */
    public static boolean parseMultipleUnionSwitch(Context context, String supportUnionCard) {
        // resultCode holds the walletVersion field, or 0 when it is absent; switch defaults to
        // false and the model list to empty.
        int resultCode;
        String deviceModel;
        boolean isSwitchOn = false;
        List<String> deviceModelList = new ArrayList<>();
        try {
            JSONObject supportUnionJson = new JSONObject(supportUnionCard);
            if (supportUnionJson.has("walletVersion")) {
                resultCode = supportUnionJson.getInt("walletVersion");
            } else {
                resultCode = 0;
            }
            if (supportUnionJson.has("switch")) {
                isSwitchOn = supportUnionJson.optBoolean("switch");
            }

            if (supportUnionJson.has("deviceModel")) {
                deviceModel = supportUnionJson.getString("deviceModel");
                if (!StringUtil.isEmptyString(deviceModel, true)) {
                    // deviceModel is |-separated, so "A|B" gives [A, B]; Arrays.asList returns a
                    // fixed-size list.
                    deviceModelList = Arrays.asList(deviceModel.split("\\|"));
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "checkSupportMultipleUnionCard parseJson error ");
            // Invalid JSON returns false without writing the preference, so any earlier stored
            // value stays.
            return false;
        }

        boolean isSupportMultipleUnionCard = BooleanVersionAndModelChecker.getInstance().checkVersionAndModel(context,
                isSwitchOn, resultCode, deviceModelList, false);

        NFCPreferences.getPreferences(context).putBoolean(SUPPORT_MULTIPLE_UNION_CARD_SWITCH,
                isSupportMultipleUnionCard);
        return isSupportMultipleUnionCard;
    }

    /**
     * Query the union switch from remote
     *
     * @param context  caller context
     * @param callback callback
     */
    public static void querySupportMultipleUnionCardSwitch(final Context context, final
    QuerySupportMultipleUnionCardCallback callback) {
        QueryDicsItemTask queryUnionSwitchAsyncTask = new QueryDicsItemTask(context, TRANS_CARD_FUN_SWITCH,
                SUPPORT_MULTIPLE_UNION_CARD_SWITCH, new QueryDicsItemCallback() {
            @Override
            public void onResult(int resultCode, String supportMultipleUnionCard) {
                LogC.d(TAG, "SupportMultipleUnionCard: resultCode" + resultCode, false);
                if (resultCode == 0) {
                    // if data is empty, then set to true
                    if (StringUtil.isEmptyString(supportMultipleUnionCard, true)) {
                        boolean enabled = true;
                        NFCPreferences.getPreferences(context).putBoolean(
                                SUPPORT_MULTIPLE_UNION_CARD_SWITCH, enabled);
                        if (callback != null) {
                            callback.onMultipleUnionCardSupportResult(enabled);
                        }
                        return;
                    }
                    LogC.d(TAG, "data =" + supportMultipleUnionCard, false);
                    // resultCode2 holds walletVersion, 0 when absent, and is kept apart from the
                    // query's resultCode.
                    int resultCode2;
                    String deviceModel;
                    boolean isSwitchOn = false;
                    List<String> deviceModelList = new ArrayList<>();
                    try {
                        JSONObject supportUnionJson = new JSONObject(supportMultipleUnionCard);
                        if (supportUnionJson.has("walletVersion")) {
                            resultCode2 = supportUnionJson.getInt("walletVersion");
                        } else {
                            resultCode2 = 0;
                        }

                        if (supportUnionJson.has("switch")) {
                            isSwitchOn = supportUnionJson.optBoolean("switch");
                        }
                        if (supportUnionJson.has("deviceModel")) {
                            deviceModel = supportUnionJson.getString("deviceModel");
                            if (!StringUtil.isEmptyString(deviceModel, true)) {
                                deviceModelList = Arrays.asList(deviceModel.split("\\|"));
                            }
                        }

                    } catch (JSONException e) {
                        // A parse error, like a failed query below, reports false without writing
                        // the preference.
                        LogC.e(TAG, "SupportMultipleUnionCard parseJson error ");
                        if (callback != null) {
                            callback.onMultipleUnionCardSupportResult(false);
                        }
                        return;
                    }

                    // Same combination step as parseMultipleUnionSwitch; the stored value and the
                    // reported one are the same.
                    boolean isSupportMultipleUnionCard = BooleanVersionAndModelChecker.getInstance()
                            .checkVersionAndModel(context, isSwitchOn, resultCode2, deviceModelList, false);

                    NFCPreferences.getPreferences(context).putBoolean(SUPPORT_MULTIPLE_UNION_CARD_SWITCH,
                            isSupportMultipleUnionCard);
                    if (callback != null) {
                        callback.onMultipleUnionCardSupportResult(isSupportMultipleUnionCard);
                    }

                } else {
                    LogC.w(TAG, "syncQueryDicsItem query failed.", true);
                    if (callback != null) {
                        callback.onMultipleUnionCardSupportResult(false);
                    }
                }
            }
        });
        // The task is submitted to the pool directly and runs without a delay; the callback, which
        // may be null, is then called on that pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "querySupportMultipleUnionCardSwitch",
                queryUnionSwitchAsyncTask);

    }
}
