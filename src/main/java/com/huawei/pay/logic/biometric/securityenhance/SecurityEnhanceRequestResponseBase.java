/*
 * Holds the signed fields of a server response and turns them into the input for signature
 * checking. parseResponseJson fills sign, time and the biometric fields from the response JSON,
 * while clientId and nonce come only through setters or constructors. getSignResult passes the
 * fields to buildSignParams, which keeps only the non-empty values. joinSortedParams joins them in
 * key order as key=value pairs, and buildResultJson wraps that string together with the signature
 * in a small JSON object.
 */
package com.huawei.pay.logic.biometric.securityenhance;

import android.text.TextUtils;

import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调用需要验签的RequestResponseBase基类
 *
 */
public class SecurityEnhanceRequestResponseBase extends RequestResponseBase {
    public static final String TAG = SecurityEnhanceRequestResponseBase.class.getSimpleName();

    // 生物信息fpList
    public String fpList;

    // 单指纹fpID
    public String fpId;

    // 接口调用方ID
    public String clientId;

    // 时间戳
    public String time;

    // 随机数nonce
    public String nonce;

    // 签名信息
    public String sign;

    public SecurityEnhanceRequestResponseBase() {
        super();
    }

    public SecurityEnhanceRequestResponseBase(String returnCode) {
        super(returnCode);
    }

    public SecurityEnhanceRequestResponseBase(String returnCode, String clientId, String sign) {
        super(returnCode, clientId, sign);
    }

    // 对外暴露签名验签接口
    public String getSignResult() {
        // 生成taSign接口所需的待验签入参
        return buildSignParams(getClientId(),getTime(),getFpList(),getFpId(),getNonce(),getReturnCode(),getSign());
    }

    /**
     * buildSignParams create list参数
     *
     * @param clientId 调用方ID
     * @param time 时间戳
     * @param fpList 生物信息
     * @param fpId 单指纹
     * @param nonce 随机数
     * @param returnCode 服务卡返回码
     * @param detailSign 需要验签的请求自定义字段信息
     * @return 拼接后的待验签结果
     */
    public final String buildSignParams(String clientId, String time,
            String fpList, String fpId, String nonce,
            String returnCode, String detailSign) {
        // Each optional field is added under a fixed key only when it is non-empty, so absent
        // fields leave no trace in the joined string rather than appearing as a key with no value.
        LogC.e(TAG,"BiometricSecurityEnhanceManager createTaSignResult", false);
        Map<String, String> cryptoCardSign = new HashMap<>();
        if (!TextUtils.isEmpty(clientId)) {
            cryptoCardSign.put("clientID", clientId);
        }
        if (!TextUtils.isEmpty(nonce)) {
            cryptoCardSign.put("nonce", nonce);
        }
        if (!TextUtils.isEmpty(returnCode)) {
            cryptoCardSign.put("returnCode", returnCode);
        }
        if (!TextUtils.isEmpty(time)) {
            cryptoCardSign.put("time", time);
        }
        // 拼接开关优先为多指，单指做为多指的兜底
        // 多手指的情况下优先解析多手指
        if (!TextUtils.isEmpty(fpList) && !fpList.equals("[]")) {
            cryptoCardSign.put("fpList", fpList);
        } else if (!TextUtils.isEmpty(fpId)) {
            cryptoCardSign.put("fpID", fpId);
        }

        // detailSign is not part of the joined text; it travels beside it as signResult.
        return joinSortedParams(cryptoCardSign, detailSign);
    }

    public String getFpId() {
        return fpId;
    }

    public String getFpList() {
        return fpList;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSignFpId() {
        // 根据需要返回对应的需要传递给证书侧验签的生物信息
        String orinFingerPrintList = fpList;
        String orinFingerPrintId = fpId;

        // Hands both the original list and the single id to the manager, which picks the format
        // passed on for verification.
        String fpId = BiometricSecurityEnhanceManager.getInstance()
                .getRevertBiometricListToTaFormat(orinFingerPrintList, orinFingerPrintId);
        // An empty result or the marker "fp:-1" is normalised to "-1", so this method never
        // returns an empty or null value.
        if (TextUtils.isEmpty(fpId) || fpId.equals("fp:-1")) {
            fpId = "-1";
        }
        return fpId;
    }

    public String getSign() {
        return sign;
    }

    /**
     * getTaSignResult function
     *
     * @param signKeyString 拼接好的待验签字符串
     * @param sign 证书签名信息
     * @return 封装消息的resultJson
     */
    public final String buildResultJson(String signKeyString, String sign) {
        // Stays the empty string if a JSONException is raised, so callers get "" rather than an
        // exception.
        String resultJson = "";
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("result", signKeyString);
            jSONObject.put("signResult", sign);
            resultJson = jSONObject.toString();
        } catch (JSONException e) {
            LogC.e(TAG, "BiometricSecurityEnhanceManager getTaSignResult JSONException", false);
        }
        return resultJson;
    }

    /**
     * joinSortedParams 拼接字符
     *
     * @param mapList map数据
     * @param detailSign 需要验签的请求信息
     * @return 拼接好的字符串
     */
    public String joinSortedParams(Map<String, String> mapList, String detailSign) {
        LogC.e(TAG,"BiometricSecurityEnhanceManager getTaSignResult", false);
        StringBuffer sb = new StringBuffer();
        boolean flag = false;
        // Keys are copied and sorted in natural String order, which gives the signature input a
        // fixed order whatever the HashMap iteration order. With clientID c1, nonce n, returnCode
        // 0 and fpID 5, the result is clientID=c1&fpID=5&nonce=n&returnCode=0.
        List<String> paramKeys = new ArrayList<String>(mapList.keySet());
        Collections.sort(paramKeys);
        for (int i = 0; i < paramKeys.size(); i++) {
            String key = paramKeys.get(i);
            Object value = mapList.get(key);
            if (value != null) {
                String valueStr = value instanceof String ? mapList.get(key) : String.valueOf(value);
                if (valueStr != null) {
                    // flag is false only before the first pair, so no leading & is written.
                    sb.append((flag ? "&" : "") + key + "=" + valueStr);
                } else {
                    sb.append((flag ? "&" : "") + key + "=");
                }
                flag = true;
            }
        }
        return buildResultJson(sb.toString(), detailSign);
    }

    public String getTime() {
        return time;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * parseFpList function 从mObject获取fpList参数，形成GetBiometricList参数
     *
     * @throws JSONException 判断JSON语法错误
     */
    public final void parseFpList(JSONObject mObject) throws JSONException {
        // Looks inside secInfor and then fgerPri; when either object is missing, fpList and fpId
        // keep their earlier values.
        LogC.i(TAG,"SecurityEnhanceRequestResponseBase parseFpList", false);

        // 如果携带了指纹列表相关字段
        if (mObject.has("secInfor")) {
            JSONObject fingerPrint = mObject.getJSONObject("secInfor");
            if (fingerPrint.has("fgerPri")) {
                JSONObject fingerPrintBean = fingerPrint.getJSONObject("fgerPri");
                if (fingerPrintBean.has("fpList")) {
                    fpList = fingerPrintBean.getString("fpList");
                    // 多指纹列表有效时不再解析单指纹
                    if (!TextUtils.isEmpty(fpList) && !fpList.equals("[]")) {
                        return;
                    }
                    // An empty list or "[]" is cleared to null so that buildSignParams falls back
                    // to fpID, which is read next if present.
                    fpList = null;
                }
                if (fingerPrintBean.has("fpID")) {
                    fpId = fingerPrintBean.getString("fpID");
                }
            }
        } else {
            LogC.i(TAG,"SecurityEnhanceRequestResponseBase parseFpList ! mObject.has(\"secInfor\")", false);
        }
    }

    // 调用侧如果修改了fpList与fpId，需要及时对应的修改fpList或fpId的注入
    public void setFpId(String fpId) {
        // Changing fpList or fpId here also changes which one buildSignParams signs, since fpList
        // takes priority whenever it holds a non-empty value other than "[]".
        this.fpId = fpId;
    }

    public void setFpList(String fpList) {
        this.fpList = fpList;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setClientId(String clientID) {
        this.clientId = clientID;
    }

    /**
     * parseResponseJson 从mObject获取签名验签相关参数
     *
     * @throws JSONException 判断JSON语法错误
     */
    public void parseResponseJson(JSONObject mObject) throws JSONException {
        // An absent or empty sign or time leaves the value already held, so a response without
        // them does not clear earlier data.
        String newSign = mObject.optString("sign");
        if (!TextUtils.isEmpty(newSign)) {
            setSign(newSign);
        }

        String newTime = mObject.optString("time");
        if (!TextUtils.isEmpty(newTime)) {
            setTime(newTime);
        }

        // 生物信息，拼接算法需要
        parseFpList(mObject);
    }
}
