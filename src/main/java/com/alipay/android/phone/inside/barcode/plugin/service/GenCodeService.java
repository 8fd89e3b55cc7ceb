/*
 * Produces a payment barcode and returns a Bundle holding a resultCode plus the OtpManager output
 * under "barcode". It first reports SDK info and syncs server time. It returns FAILED when the
 * account uniformity check fails and UNAUTH when the user id check fails. A non-empty payCode from
 * OtpManager.generateCode returns SUCCESS at once. Otherwise OutsideConfig.isSeedUpdateEnabled()
 * decides whether one seed update and one regeneration are attempted.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.barcode.util.UserIdUtil;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

public class GenCodeService extends AbstractInsideService {

    @Override
    public Object startForResult(Object params) throws Exception {

        JSONObject reqJson = (JSONObject) params;

        Bundle resultBundle = generateCode(reqJson);

        return resultBundle;
    }

    private static Bundle generateCode(JSONObject reqJson) throws Exception {

        //上报SDK信息
        LoggerFactory.getBehaviorLogger().logBehavior("barcode", BehaviorType.EVENT, "BarcodeReportSDKInfo");
        // Fires the report service with null params; its result is not awaited here.
        ServiceExecutor.startService("com.alipay.android.phone.inside.PHONE_CASHIER_REPORT", null);
        ServerTimeSyncUtil.syncServerTime("Gencode");

        if (!checkAccountUniformity(reqJson)) {
            return buildResultWithCode("FAILED", new Bundle());
        }

        String authResult = "UNAUTH";

        // A rejected user id returns UNAUTH with an empty barcode bundle.
        if (!UserIdUtil.checkUserId(reqJson)) {
            return buildResultWithCode(authResult, new Bundle());
        }

        // 获取渠道策略类型 ， 为空时日志中记为NO_CHANNEL
        String policyString = reqJson.optString("policy", "");
        // OtpManager receives the raw policy string, which may be empty; NO_CHANNEL replaces it
        // only in the behavior log.
        String policy = ChannelPolicy.NO_CHANNEL.getValue();
        if (!TextUtils.isEmpty(policyString)) {
            policy = policyString;
        }
        LoggerFactory.getBehaviorLogger().logBehavior("barcode", BehaviorType.EVENT, "ChannelPolicy|" + policy);
        // outParam starts empty, so if generateCode throws, getString("payCode") returns null and
        // the failure branch below is taken.
        Bundle outParam = new Bundle();

        boolean matchDeviceInfoFail = false;
        boolean precheckParams = false;
        boolean precheckUniformity = false;
        boolean sgGenerateEx = false;
        // Each handled exception type sets exactly one of the four flags. The flags drive the logs
        // below and the retry decision.
        try {
            outParam = OtpManager.getInstance().generateCode(policyString);
        } catch (OtpManager.PrecheckParamsException e) {
            precheckParams = true;
        } catch (OtpManager.PrecheckUniformityException e) {
            matchDeviceInfoFail = true;
        } catch (OtpManager.SGGenerateException e) {
            precheckUniformity = true;
        } catch (Exception e) {
            sgGenerateEx = true;
            LoggerFactory.getExceptionLogger().addException("gencode", "GenerateBarcodeCommonEx", e);
        }

        if (precheckParams || precheckUniformity) {
            LoggerFactory.getBehaviorLogger().logBehavior("barcode", BehaviorType.EVENT, "GencodeUnAuth");
        } else if (matchDeviceInfoFail) {
            //匹配设备失败
            LoggerFactory.getBehaviorLogger().logBehavior("barcode", BehaviorType.EVENT, "MatchDeviceInfoFailed");
        }

        Bundle resultBundle = new Bundle();
        if (TextUtils.isEmpty(outParam.getString("payCode"))) {
            // The flags are logged in this order: precheckParams, matchDeviceInfoFail,
            // precheckUniformity, sgGenerateEx. For example, a PrecheckParamsException logs
            // "true,false,false,false".
            LoggerFactory.getBehaviorLogger().addBehaviorWithParam("otp", BehaviorType.EVENT, "GenerateCodeFailed",
                    precheckParams + "," + matchDeviceInfoFail + "," + precheckUniformity + "," + sgGenerateEx);
        } else {
            return buildResultWithCode("SUCCESS", outParam);
        }

        if (OutsideConfig.isSeedUpdateEnabled()) {
            // A PrecheckUniformityException sets matchDeviceInfoFail, which skips the seed update
            // and returns UNAUTH.
            if (matchDeviceInfoFail) {
                return buildResultWithCode("UNAUTH", outParam);
            } else {
                // 主动重试一次种子更新
                String updateCode = (new OtpSeedUpdate("Gencode")).updateSeed();
                if (TextUtils.equals(updateCode, "SUCCESS")) {
                    try {
                        outParam = OtpManager.getInstance().generateCode(policyString);
                        return buildResultWithCode("SUCCESS", outParam);
                    } catch (Throwable e) {
                        LoggerFactory.getExceptionLogger().addException("opt", "GenerateCodeRepeatedEx", e);
                    }
                } else if (TextUtils.equals(updateCode, "UNAUTH")) {
                    // Any update code other than SUCCESS or UNAUTH ends in FAILED below.
                    return buildResultWithCode("UNAUTH", outParam);
                }
                return buildResultWithCode("FAILED", outParam);
            }
        } else {
            // With seed updates disabled, every generation failure reports UNAUTH.
            return buildResultWithCode("UNAUTH", outParam);
        }
    }

    /***
     * 检查账号是否一致，查询异常时视为一致
     */
    private static boolean checkAccountUniformity(JSONObject reqJson) {
        // Returns false only when the service answers and both uniformity and reLoginResult are
        // false. For example, uniformity false with reLoginResult true still passes, and missing
        // keys count as false.
        boolean result = true;

        try {
            // This mutates the caller's request JSON before it is passed to the uniformity
            // service.
            reqJson.put("reLogin", true);

            Bundle resultBundle = (Bundle) ServiceExecutor.startServiceForResult("COMMONBIZ_SERVICE_ACCOUNTUNIFORMITY", reqJson);
            boolean part1 = resultBundle.getBoolean("uniformity", false);
            boolean part2 = resultBundle.getBoolean("reLoginResult", false);

            LoggerFactory.getBehaviorLogger().logBehavior("barcode", BehaviorType.EVENT, "BarcodeAccountUniformity|" + part1);

            if (!part1 && !part2) {
                result = false;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("inside", e);
        }
        return result;
    }

    private static Bundle buildResultWithCode(String resultCode, Bundle bundle) {
        Bundle resultBundle = new Bundle();
        resultBundle.putString("resultCode", resultCode);
        // The caller's bundle is nested unchanged under "barcode", alongside the string
        // resultCode.
        resultBundle.putBundle("barcode", bundle);
        return resultBundle;
    }
}
