package com.huawei.pay.server.payapi.wallet.setuserinfo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.server.payapi.impl.consumerinfo.ConsumerInfoParams;
import com.huawei.pay.server.payapi.model.FgerPriObj;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.server.payapi.model.SetQuizObj;
import com.huawei.pay.server.payapi.util.MapFloatTypeAdapter;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class SetUserInfoRequest extends BaseWalletPayRequest<ConsumerInfoParams> {
    private static final String TAG = "GetPaySmsRequest";

    @Override
    public void setRequestJson(ConsumerInfoParams params, Context context) throws JSONException {
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("sourceID", "HWWallet");
        // secInfor is added only when params carries a security object; otherwise the body has no
        // security block at all.
        setSecurity(paramsJson, params);

        // context must be non-null, since it is used here without a check.
        paramsJson.put("packageName", context.getPackageName());
        paramsJson.put("sdkVersion", PackageUtil.getSdkVersion(context));

        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            paramsJson.put("clientID", accountInfo.getUserId());
            paramsJson.put("at", accountInfo.getAccessToken());
            paramsJson.put("deviceId", accountInfo.getDeviceId());
        }

        paramsJson.put("stSite", params.getSiteId());
        // walletAppId carries the app's own package name, the same value as packageName.
        paramsJson.put("walletAppId", context.getPackageName());
        paramsJson.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        paramsJson.put("requestId", Util.generateTimestampId());

        params.updateJsonNonce(paramsJson);
        String noiseTamp = generateNoiseTamp();
        paramsJson.put("noisetamp", noiseTamp);
        try {
            // Gson turns the JSON text back into nested maps so getSignData can walk it, with
            // MapFloatTypeAdapter registered as the adapter for Map.
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().registerTypeAdapter(Map.class, new MapFloatTypeAdapter()).create();
            Map<String, Object> jsonRequestMap = gson.fromJson(paramsJson.toString(), Map.class);
            paramsJson.put("noSign", getSignData(jsonRequestMap, true));
        } catch (JsonSyntaxException | IllegalArgumentException | UnsupportedOperationException e) {
            LogC.errorWithFlagRaw(TAG, "convert gson to bean failed.", false);
        }

        setRequestJson(paramsJson.toString());
        LogC.infoWithFlag(TAG, "begin to setConsumerInfo, and noisetamp = " + noiseTamp, false);
    }

    /**
     * Adds a payPass object to json only for a non-null payPassObj. It holds warrant from the pass
     * type, forgotPass "1" for state "1" and "0" for any other state, the numbered quiz list in
     * the "1" case, and the pass id.
     */
    private void getPayPassObjJson(JSONObject json, PayPassObj payPassObj) throws JSONException {
        if (payPassObj != null) {
            JSONObject jsonPayPass = new JSONObject();
            jsonPayPass.put("warrant", payPassObj.getPassType());

            if ("1".equals(payPassObj.getState())) {
                jsonPayPass.put("forgotPass", "1");
                ArrayList<QuizObj> quizs = payPassObj.getQuizs();
                // An empty or null quiz list leaves out the quizs key instead of sending an empty
                // array.
                if (quizs != null && quizs.size() > 0) {
                    // Quiz numbering starts at 1 and rises by one per entry, so three quizzes are
                    // serialized with indexes 1, 2 and 3.
                    int i = 1;
                    JSONArray jsonQuizs = new JSONArray();
                    for (QuizObj quiz : quizs) {
                        jsonQuizs.put(quiz.toJson(i));
                        i++;
                    }
                    jsonPayPass.put("quizs", jsonQuizs);
                }
            } else {
                jsonPayPass.put("forgotPass", "0");
            }

            jsonPayPass.put("payPass", payPassObj.getPassId());
            json.put("payPass", jsonPayPass);
        }
    }

    // Builds the "key=value&..." string for signing, skipping the signature fields and null values.
    private String getSignData(Map<String, Object> params, boolean ks) {
        StringBuilder content = new StringBuilder();
        List<String> keys = new ArrayList(params.keySet());
        // Keys are sorted only when ks is true; every call in this class passes true, so pairs
        // appear in ascending string order, e.g. at=...&clientID=...&deviceId=....
        if (ks) {
            Collections.sort(keys);
        }
        int index = 0;
        for (String key : keys) {
            // Only sign, signType and innerSignType are excluded by name; noSign is not in the map
            // yet because it is put after signing.
            if (!("sign".equals(key) || "signType".equals(key) || "innerSignType".equals(key))) {
                String str;
                Object value = params.get(key);
                // Null values are skipped with no key and no separator written, because continue
                // runs before index is set.
                if (value == null) {
                    continue;
                } else if (value instanceof String) {
                    str = (String) value;
                } else {
                    if (value instanceof Map) {
                        // Nested maps are flattened recursively with their own sorted keys and
                        // separators, and the result becomes the value: {"a":{"c":"2","b":"1"}}
                        // gives a=b=1&c=2.
                        str = getSignData((Map) value, true);
                    } else {
                        // List elements are concatenated with no separator between them; maps
                        // among them are flattened recursively and other elements are converted to
                        // strings.
                        if (value instanceof ArrayList) {
                            str = "";
                            ArrayList<Object> valueList = (ArrayList) value;
                            for (int i = 0; i < valueList.size(); i++) {
                                Object mapObj = valueList.get(i);
                                if (mapObj instanceof Map) {
                                    str = str + getSignData((Map) mapObj, true);
                                } else {
                                    str = str + mapObj;
                                }
                            }
                        } else {
                            // Any other value, such as a number or boolean, uses its toString
                            // form.
                            str = value.toString();
                        }
                    }
                }
                if (str != null) {
                    content.append(index != 0 ? "&" : "").append(key).append("=").append(str);
                } else {
                    content.append(index != 0 ? "&" : "").append(key).append("=");
                }
                // index only marks that a pair has been written, so every later pair is prefixed
                // with &.
                index = 1;
            }
        }
        return content.toString();
    }

    /**
     * Copies the fields of params.securityObj into a secInfor object; nothing is added when
     * securityObj is null.
     */
    private void setSecurity(JSONObject json, ConsumerInfoParams params) throws JSONException {
        SecurityObj securityObj = params.securityObj;
        if (securityObj != null) {
            JSONObject jsonInfo = new JSONObject();
            // The last fingerprint-privilege state is sent under the walletAppId key inside
            // secInfor.
            jsonInfo.put("walletAppId", securityObj.lastFgerPriState);
            // clientPass is present only for a non-empty last pay-password state.
            if (!TextUtils.isEmpty(securityObj.lastPayPassState)) {
                jsonInfo.put("clientPass", securityObj.lastPayPassState);
            }
            getPayPassObjJson(jsonInfo, securityObj.payPass);
            SetQuizObj setQuizObj = securityObj.setQuiz;
            if (setQuizObj != null) {
                jsonInfo.put("setQuiz", setQuizObj.toJson());
            }
            FgerPriObj fgerPriObj = securityObj.fgerPri;
            if (fgerPriObj != null) {
                jsonInfo.put("fgerPri", fgerPriObj.toJson());
            }
            // ifNoPass and noPassLimitClient are written together, and only when ifPayPass is
            // non-empty.
            if (!TextUtils.isEmpty(params.securityObj.ifPayPass)) {
                jsonInfo.put("ifNoPass", params.securityObj.ifPayPass);
                jsonInfo.put("noPassLimitClient", params.securityObj.noPassLimitClient);
            }
            // rsaIndex is the fixed string "-1" whenever secInfor is built.
            jsonInfo.put("rsaIndex", "-1");
            json.put("secInfor", jsonInfo);
        }
    }
}
