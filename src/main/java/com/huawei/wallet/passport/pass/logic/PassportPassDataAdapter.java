/*
 * Converts between the generic pass model PassDataInfo, read from IPassDataImpl as a JSON string,
 * and the passport-specific OCRPassDataInfo. convertToPassJson builds a PassDataInfo from passport
 * data and serializes it with Gson. getPassportDataInfoFromPass parses stored JSON back and hands
 * it to fillPassportDataInfo. Field lists in both directions go through PassDataExchangeUtil. A
 * null at any step ends the conversion early with null or a partly filled result.
 */
package com.huawei.wallet.passport.pass.logic;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class PassportPassDataAdapter {

    public static final String TAG = "IDCard:PassportDataAdapter";

    /**
     * ocrDataInfo must be non-null; it is filled in place and returned. The pass type is always
     * set to the passport identifier whatever the source held, and the style identifier is not
     * carried over. Null fields leave the header copied and the field lists unset.
     */
    public static OCRPassDataInfo fillPassportDataInfo(PassDataInfo passDataInfo,
                                                       OCRPassDataInfo ocrDataInfo) {
        if (passDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "getPassportDataInfoFromPass: passDataInfo is null", false);
            return null;
        }
        ocrDataInfo.setPassTypeIdentifier(PassportPassContant.PASS_TYPE_IDENTIFIER);
        ocrDataInfo.setOrganizationName(passDataInfo.getOrganizationName());
        ocrDataInfo.setFormatVersion(passDataInfo.getFormatVersion());
        ocrDataInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        ocrDataInfo.setSerialNumber(passDataInfo.getSerialNumber());
        ocrDataInfo.setAuthorizationToken(passDataInfo.getAuthorizationToken());
        ocrDataInfo.setWebServiceURL(passDataInfo.getWebServiceURL());

        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.errorWithFlagRaw(TAG, "getPassportDataInfoFromPass: fields is null", false);
            return ocrDataInfo;
        }

        OCRPassDataField ocrField = new OCRPassDataField();
        ocrField.setCommonFields(PassDataExchangeUtil.toOcrFieldInfos(passDataField.getCommonFields()));
        ocrField.setAppendFields(PassDataExchangeUtil.toOcrFieldInfos(passDataField.getAppendFields()));
        ocrDataInfo.setFields(ocrField);
        return ocrDataInfo;
    }

    public static String convertToPassJson(OCRPassDataInfo ocrPassDataInfo) {
        PassDataInfo passDataInfo = new PassDataInfo();
        if (ocrPassDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "getPassportDataInfo: passportDataInfo is null", false);
            return null;
        }

        // Type and style are forced to the passport constants, so the JSON always describes a
        // passport pass regardless of the input's own identifiers.
        passDataInfo.setPassTypeIdentifier(PassportPassContant.PASS_TYPE_IDENTIFIER);
        passDataInfo.setPassStyleIdentifier(PassportPassContant.PASS_STYLE_IDENTIFIER);
        passDataInfo.setOrganizationName(ocrPassDataInfo.getOrganizationName());
        passDataInfo.setFormatVersion(ocrPassDataInfo.getFormatVersion());
        passDataInfo.setOrganizationPassId(ocrPassDataInfo.getOrganizationPassId());
        passDataInfo.setSerialNumber(ocrPassDataInfo.getSerialNumber());
        passDataInfo.setAuthorizationToken(ocrPassDataInfo.getAuthorizationToken());
        passDataInfo.setWebServiceURL(ocrPassDataInfo.getWebServiceURL());

        Gson gson = new Gson();
        OCRPassDataField ocrDataField = ocrPassDataInfo.getFields();
        // Without fields the header is still serialized, so callers get valid JSON rather than
        // null.
        if (ocrDataField == null) {
            LogC.errorWithFlagRaw(TAG, "getPassportDataInfo: fields is null", false);
            return gson.toJson(passDataInfo);
        }

        PassDataField passDataField = new PassDataField();
        passDataField.setCommonFields(PassDataExchangeUtil.toPassDataFieldInfos(ocrDataField.getCommonFields()));
        passDataField.setAppendFields(PassDataExchangeUtil.toPassDataFieldInfos(ocrDataField.getAppendFields()));
        passDataInfo.setFields(passDataField);
        return gson.toJson(passDataInfo);
    }

    public static OCRPassDataInfo getPassportDataInfoFromPass(IPassData iPassData) {
        // Only IPassDataImpl exposes the raw JSON, so any other IPassData implementation yields
        // null.
        if (iPassData instanceof IPassDataImpl) {
            String passDataInfoStr = ((IPassDataImpl) iPassData).getPassData();
            Gson gson = new Gson();
            PassDataInfo passDataInfo = null;
            try {
                // Gson returns null for a null or empty string, and a syntax error also leaves
                // passDataInfo null. In each case fillPassportDataInfo returns null, which the
                // query runnable drops.
                passDataInfo = gson.fromJson(passDataInfoStr, PassDataInfo.class);
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "getPassportDataInfoFromPass: passDataInfo JsonSyntaxException");
            }
            OCRPassDataInfo ocrDataInfo = new OCRPassDataInfo();
            return fillPassportDataInfo(passDataInfo, ocrDataInfo);

        } else {
            LogC.errorWithFlagRaw(TAG, "getPassportDataInfoFromPass: iPassData is not instanceof IPassDataImpl", false);
            return null;
        }
    }
}
