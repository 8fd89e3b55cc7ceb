/*
 * Reads an applet's version from the secure element and reports failed reads. readAppletVersion
 * returns null for a null context or an empty AID. Otherwise it builds an AppletVersionReader from
 * the OMA APDU manager and the config data, reads while holding IAPDUService.APDU_LOCK, and stores
 * the outcome in an AppletCardResult. Any AppletCardException is sent to reportAppletFailure and
 * makes the method return null.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigDataManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.wallet.business.financialcommon.impl.se.applet.AppletVersionReader;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;

/**
 * SE相关接口
 */
public class FinancialSEUtil {

    public static final String logTag = FinancialSEUtil.class.getSimpleName();

    /**
     * 读取Applet版本信息
     *
     * @param context 上下文
     * @param aid     指定的AID
     * @return Applet版本信息，读取失败返回null
     */
    public static String readAppletVersion(Context context, String aid) {
        if (context == null) {
            LogC.infoWithFlag(logTag, "readAppletVersion and context is null", false);
            return null;
        }
        if (TextUtils.isEmpty(aid)) {
            LogC.infoWithFlag(logTag, "readAppletVersion and aid is empty", false);
            return null;
        }
        // A new reader is built for each call; no reader is kept between calls.
        AppletVersionReader reader = new AppletVersionReader(OmaApduManager.getInstance(context),
            ConfigDataManager.getInstance(context));
        LogC.info(logTag, "readAppletVersion begin");
        AppletCardResult<String> result = new AppletCardResult<>();
        try {
            // Holding the shared APDU lock stops other code that uses the same lock from sending
            // commands in the middle of this read.
            synchronized (IAPDUService.APDU_LOCK) {
                result.setData(reader.readVersion(aid));
                // The success code is set only after readVersion has returned, so an exception
                // leaves the code from the catch block.
                result.setResultCode(0);
            }
        } catch (AppletCardException ae) {
            result.setResultCode(ae.getErrorCode());
            result.setMessage(ae.getMessage());
            // The failure is reported with an empty product id before the method returns null.
            reportAppletFailure(aid, "", "readAppletVersion", 907125879, result);
        }
        LogC.info(logTag, "readAppletVersion end. result : " + result.getResultCode());
        if (result.getResultCode() != 0) {
            LogC.info(logTag, "readAppletVersion failed. reason : " + result.getMessage());
            return null;
        }
        return result.getData();
    }

    /**
     * The bank's display name for its bank code (issuer id), or "" when unknown.
     */
    public static String getBankName(Context context, String bankCode) {
        return CardGlUtil.getBankName(context, bankCode);
    }

    /**
     * Builds the metadata map and a reason made of optType, a space and the result message. For
     * example, optType "readAppletVersion" with message "X" gives "readAppletVersion X". The
     * result code is stored as text under fail_code.
     */
    public static void reportAppletFailure(
            String aid, String cpluid, String optType, int errorCodeId, AppletCardResult<String> result) {
        HashMap<String, String> logMap = new HashMap<>();
        String failReason = optType + " " + result.getMessage();
        logMap.put("aid", aid);
        logMap.put("productId", cpluid);
        logMap.put("data_type", optType);
        logMap.put("fail_code", String.valueOf(result.getResultCode()));
        logMap.put("fail_reason", failReason);
        LogC.logWithMetadata("FinancialSEUtil", errorCodeId, logMap, failReason, false, false);
    }
}
