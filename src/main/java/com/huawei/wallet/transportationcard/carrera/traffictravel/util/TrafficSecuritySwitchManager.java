/*
 * Fetches a remote dictionary entry for the transport-card security switch, decides from its JSON
 * whether the switch applies to this wallet version and device model, and writes the result into
 * the TA through WalletTaManager. requestSecuritySwitch starts the chain, and its callback runs
 * initTaSecuritySwitch, then parseSwitchConfig, isSwitchOn, readyUpdateTaSwitch and finally
 * updateTaSwitch. readyUpdateTaSwitch first reads the TA's current flags with getPinRetry and
 * skips the write in the cases below. The single instance is created lazily by getInstance and
 * holds the application context taken from BaseCommonContext.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.BooleanVersionAndModelChecker;
import com.huawei.pay.util.common.NumVerifyUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通卡安全开关的获取、鉴权、修改
 */
public class TrafficSecuritySwitchManager {
    /**
     * Flag value tested against the number read from getPinRetry, and the type argument passed to
     * setFingerEnabled.
     */
    public static final int SWITCH_TYPE = 2;

    public static final String TAG = "TrafficSecuritySwitchManager";

    /**
     * Zero-length array used only as the monitor for creating the singleton in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed under double-checked locking.
     */
    public static volatile TrafficSecuritySwitchManager instance;

    public final Context context;

    public TrafficSecuritySwitchManager() {
        context = BaseCommonContext.getInstance().getContext();
    }

    /**
     * 获取单例对象
     *
     * @return TrafficSecuritySwitchManager实例
     */
    public static TrafficSecuritySwitchManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TrafficSecuritySwitchManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求安全开关数据,更新TA中开关
     */
    public void requestSecuritySwitch() {
        // The callback receives the raw dictionary value, and initTaSecuritySwitch ignores it when
        // it is empty.
        GetDicUtil.getDicWithCallback("transportation_card_security_config",
            "security_switch", (data) -> {
                initTaSecuritySwitch(data);
            });
    }

    /**
     * An empty version becomes 0, and an empty model string gives a null list. A non-numeric
     * version such as "abc" throws NumberFormatException before the checker runs, so the result
     * stays false.
     */
    public final boolean isSwitchOn(boolean switchOn, String walletVerion, String deviceModel) {
        boolean result = false;
        try {
            int walletVersionInt =
                (false == TextUtils.isEmpty(walletVerion)) ? Integer.parseInt(walletVerion) : 0;
            List<String> deviceModels = null;
            if (false == TextUtils.isEmpty(deviceModel)) {
                // The pipe must be escaped because split takes a regex. "A|B" gives [A, B], while
                // an unescaped "|" would split between every character.
                deviceModels = Arrays.asList(deviceModel.split("\\|"));
            }

            result = BooleanVersionAndModelChecker.getInstance()
                .checkVersionAndModel(this.context, switchOn, walletVersionInt, deviceModels, Boolean.valueOf(false))
                .booleanValue();
        } catch (NumberFormatException e) {
            LogC.info(TAG, "isConfigSwitchOn, NumberFormatException");
        }

        LogC.info(TAG, "isConfigSwitchOn is " + result);
        return result;
    }

    public final void initTaSecuritySwitch(String data) {
        // An empty value returns before any TA call, so the TA keeps its current switch state.
        if (TextUtils.isEmpty(data)) {
            LogC.info(TAG, "initTaSecuritySwitch, queryDic result is empty.");
            return;
        }

        boolean isOn = parseSwitchConfig(data);
        readyUpdateTaSwitch(isOn);
    }

    /**
     * Any key that is absent keeps its default (false, "", ""). If the JSON is malformed, or
     * "switch" is not a boolean, the JSONException is logged and the values read so far are still
     * passed to isSwitchOn. Invalid JSON therefore ends as isSwitchOn(false, "", "").
     */
    public final boolean parseSwitchConfig(String data) {
        boolean switchOn = false;
        String walletVersion = "";
        String deviceModel = "";
        try {
            JSONObject jsonConfig = new JSONObject(data);
            if (jsonConfig.has("switch")) {
                switchOn = jsonConfig.getBoolean("switch");
            }

            if (jsonConfig.has("walletVersion")) {
                walletVersion = jsonConfig.getString("walletVersion");
            }

            if (jsonConfig.has("deviceModel")) {
                deviceModel = jsonConfig.getString("deviceModel");
            }

        } catch (JSONException e) {
            LogC.error(TAG, "JSONException ");
        }

        return isSwitchOn(switchOn, walletVersion, deviceModel);
    }

    public final void readyUpdateTaSwitch(boolean switchOn) {
        // Stays -1 when getPinRetry throws, which sends control into the unconditional write
        // below.
        int type = -1;
        try {
            type = WalletTaManager.getInstance(context).getPinRetry();
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(TAG, "readyUpdateTaSwitch failed, errCode:" + e.getErrorCode());
        }

        // A negative value means the current TA flags are unknown, so the switch is written
        // without comparing.
        if (type < 0) {
            updateTaSwitch(switchOn);
            return;
        }

        // When turning on, the write happens only if the flag is present. When turning off, it
        // happens only if the flag is absent. In every other case the method returns without
        // calling the TA.
        if (switchOn) {
            if (!NumVerifyUtil.hasFlag(type, SWITCH_TYPE)) {
                LogC.info(TAG, "readyUpdateTaSwitch, ta switch on not update, type is " + type);
                return;
            }
        } else {
            if (NumVerifyUtil.hasFlag(type, SWITCH_TYPE)) {
                LogC.info(TAG, "readyUpdateTaSwitch, ta switch off not update, type is " + type);
                return;
            }
        }

        updateTaSwitch(switchOn);
    }

    /**
     * A TA failure is only logged. There is no retry, and the next requestSecuritySwitch is the
     * next chance to write.
     */
    public final void updateTaSwitch(boolean switchOn) {
        try {
            WalletTaManager.getInstance(context).setFingerEnabled(switchOn, SWITCH_TYPE);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(TAG, "updateTaSwitch failed, errCode:" + e.getErrorCode());
        }
    }
}
