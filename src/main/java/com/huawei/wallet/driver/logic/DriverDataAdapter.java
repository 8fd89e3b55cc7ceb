/*
 * Converts driver pass data between the OCR model and generic pass JSON in both directions.
 * toDriverPassJson copies the header values into a PassDataInfo, stamps fixed driver type and
 * style identifiers, converts the common and append field lists with PassDataExchangeUtil and
 * serializes the result with Gson. fromDriverPass parses the JSON held by an IPassDataImpl back
 * into PassDataInfo and copies the same values into an OCRPassDataInfo. Missing input yields null,
 * while a missing field block yields a result carrying only header values.
 */
package com.huawei.wallet.driver.logic;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class DriverDataAdapter {
    public static String toDriverPassJson(OCRPassDataInfo driverDataInfo) {
        PassDataInfo passDataInfo = new PassDataInfo();
        // A null model returns null rather than JSON, so callers must check the result before
        // storing it.
        if (driverDataInfo == null) {
            LogC.i("IDCard:DriverDataAdapter", "getDriverDataInfoForPass: driverDataInfo is null", false);
            return null;
        }
        passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driver");
        passDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.driver");
        passDataInfo.setOrganizationName(driverDataInfo.getOrganizationName());
        passDataInfo.setFormatVersion(driverDataInfo.getFormatVersion());
        passDataInfo.setOrganizationPassId(driverDataInfo.getOrganizationPassId());

        Gson gson = new Gson();
        OCRPassDataField dateField = driverDataInfo.getFields();
        // Without a field block the JSON still carries the identifiers and header values; Gson
        // omits the null fields entry by default.
        if (dateField == null) {
            LogC.i("IDCard:DriverDataAdapter", "getDriverDataInfoForPass: fields is null", false);
            return gson.toJson(passDataInfo);
        }
        // Common and append lists are converted separately, so each keeps its own grouping in the
        // pass JSON.
        PassDataField passField = new PassDataField();
        passField.setCommonFields(PassDataExchangeUtil.toPassDataFieldInfos(dateField.getCommonFields()));
        passField.setAppendFields(PassDataExchangeUtil.toPassDataFieldInfos(dateField.getAppendFields()));
        passDataInfo.setFields(passField);
        return gson.toJson(passDataInfo);
    }

    /**
     * Only IPassDataImpl exposes the raw JSON, so any other IPassData, including null, returns
     * null.
     */
    public static OCRPassDataInfo fromDriverPass(IPassData iPassData) {
        if (iPassData instanceof IPassDataImpl) {
            String passDataJsonStr = ((IPassDataImpl) iPassData).getPassDataJson();
            // Gson yields null for a null or empty string, which the check below turns into a null
            // result.
            PassDataInfo passDataInfo = new Gson().fromJson(passDataJsonStr, PassDataInfo.class);
            OCRPassDataInfo driverDataInfo = new OCRPassDataInfo();
            if (passDataInfo == null) {
                LogC.i("IDCard:DriverDataAdapter", "getDriverDataInfoFromPass: passDataInfo is null", false);
                return null;
            }
            // Only the type identifier is restored here; the style identifier has no counterpart
            // set in the OCR model.
            driverDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driver");
            driverDataInfo.setOrganizationName(passDataInfo.getOrganizationName());
            driverDataInfo.setFormatVersion(passDataInfo.getFormatVersion());
            driverDataInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
            PassDataField passField = passDataInfo.getFields();
            // A pass with no field block still returns the header values rather than null.
            if (passField == null) {
                LogC.i("IDCard:DriverDataAdapter", "getDriverDataInfoFromPass: fields is null", false);
                return driverDataInfo;
            }
            OCRPassDataField dataField = new OCRPassDataField();
            dataField.setCommonFields(PassDataExchangeUtil.toOcrFieldInfos(passField.getCommonFields()));
            dataField.setAppendFields(PassDataExchangeUtil.toOcrFieldInfos(passField.getAppendFields()));
            driverDataInfo.setFields(dataField);
            return driverDataInfo;
        } else {
            LogC.i("IDCard:DriverDataAdapter", "getDriverDataInfoFromPass: iPassData is not instanceof IPassDataImpl",
                    false);
            return null;
        }
    }
}
