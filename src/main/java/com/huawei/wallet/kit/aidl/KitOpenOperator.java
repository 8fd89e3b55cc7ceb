/*
 * Dispatches JSON requests arriving over the Binder service to command handlers. The constructor
 * registers one strategy per command key. operate parses the request, reads the "cmd" field and
 * passes the whole request string to the matching strategy, whose returned string becomes the
 * reply. Input that cannot be parsed, or an unknown command, instead gets a response from
 * KitOpenUtil carrying an error code.
 */
package com.huawei.wallet.kit.aidl;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.aidl.constant.KitOpenConstant;
import com.huawei.wallet.kit.aidl.strategy.GetAccountMethod;
import com.huawei.wallet.kit.aidl.strategy.GetAddressMapMethod;
import com.huawei.wallet.kit.aidl.strategy.GetBankCardCountMethod;
import com.huawei.wallet.kit.aidl.strategy.GetLocationMethod;
import com.huawei.wallet.kit.aidl.strategy.GetWalletVersionMethod;
import com.huawei.wallet.kit.aidl.strategy.JumpToInstallMarketApp;
import com.huawei.wallet.kit.aidl.strategy.RefreshATMethod;
import com.huawei.wallet.kit.aidl.strategy.StrategyInterface;
import com.huawei.wallet.kit.aidl.util.KitOpenUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KitOpenOperator {
    public static final String TAG = "KitOpenOperator";

    public static volatile KitOpenOperator instance = null;

    public static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Keys must match the command strings the clients send; any command not registered here is
     * answered as unsupported.
     */
    public Map<String, StrategyInterface> strategies;

    public KitOpenOperator() {
        strategies = new HashMap<>();
        strategies.put("cmd_get_wallet_version", new GetWalletVersionMethod());
        strategies.put("cmd_get_account", new GetAccountMethod());
        strategies.put("cmd_get_address", new GetAddressMapMethod());
        strategies.put("cmd_get_location", new GetLocationMethod());
        strategies.put("get_bank_count", new GetBankCardCountMethod());
        // 刷新鉴权
        strategies.put("refresh_at", new RefreshATMethod());
        strategies.put("install_app_market", new JumpToInstallMarketApp());
    }

    /**
     * Double-checked lazy creation, so all Binder threads share one dispatcher and one set of
     * strategy objects.
     */
    public static KitOpenOperator getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new KitOpenOperator();
                }
            }
        }
        return instance;
    }

    public String operate(String requestJson) {
        // 检查请求
        String command;
        try {
            JSONObject request = new JSONObject(requestJson);
            // getString throws JSONException when "cmd" is absent, so a request such as {"x":1}
            // ends in the INVALID_JSON reply, not UNSUPPORTED_COMMAND.
            command = request.getString("cmd");
        } catch (JSONException exception) {
            LogC.e(TAG, "operate, JSONException");
            return KitOpenUtil.buildResponse(KitOpenConstant.ReturnCode.INVALID_JSON).toString();
        }
        LogC.info(TAG, "operate, command is: " + command);
        // 检查命令
        if (TextUtils.isEmpty(command) || !strategies.containsKey(command)) {
            return KitOpenUtil.buildResponse(KitOpenConstant.ReturnCode.UNSUPPORTED_COMMAND).toString();
        }
        // Strategies receive the raw JSON string, not the parsed object, and extract what they
        // need themselves.
        return strategies.get(command).execute(requestJson);
    }
}
