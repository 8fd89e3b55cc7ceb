/*
 * Converts driving pass data between the OCR model and generic pass JSON. toDrivingPassJson fills
 * a PassDataInfo with fixed driving type and style identifiers plus the organization name, format
 * version and pass id, converts the two field lists through PassDataExchangeUtil and serializes
 * with Gson. fromDrivingPass reads the JSON from an IPassDataImpl, parses it with Gson and copies
 * the same values back into an OCRPassDataInfo. A null model, a non-IPassDataImpl input or
 * unparseable-to-null JSON gives null, while a missing field block gives header values only.
 */
package com.huawei.wallet.driving.logic;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class DrivingDataAdapter {
    public static String toDrivingPassJson(OCRPassDataInfo drivingDataInfo) {
        PassDataInfo passDataInfo = new PassDataInfo();
        // Null input ends the conversion with a null string instead of empty JSON.
        if (drivingDataInfo == null) {
            LogC.i("IDCard:DrivingDataAdapter", "getDrivingDataInfoForPass: drivingDataInfo is null", false);
            return null;
        }
        passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driving");
        passDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.driving");
        passDataInfo.setOrganizationName(drivingDataInfo.getOrganizationName());
        passDataInfo.setFormatVersion(drivingDataInfo.getFormatVersion());
        passDataInfo.setOrganizationPassId(drivingDataInfo.getOrganizationPassId());

        Gson gson = new Gson();
        OCRPassDataField dateField = drivingDataInfo.getFields();
        // The header and identifiers are already set, so the JSON produced here lacks only the
        // fields entry.
        if (dateField == null) {
            LogC.i("IDCard:DrivingDataAdapter", "getDrivingDataInfoForPass: fields is null", false);
            return gson.toJson(passDataInfo);
        }
        // Common and append lists are mapped one at a time through PassDataExchangeUtil into the
        // generic field model.
        PassDataField passField = new PassDataField();
        passField.setCommonFields(PassDataExchangeUtil.toPassDataFieldInfos(dateField.getCommonFields()));
        passField.setAppendFields(PassDataExchangeUtil.toPassDataFieldInfos(dateField.getAppendFields()));
        passDataInfo.setFields(passField);
        return gson.toJson(passDataInfo);
    }

    /**
     * The instanceof check also rejects null, because only IPassDataImpl can supply the stored
     * JSON string.
     */
    public static OCRPassDataInfo fromDrivingPass(IPassData iPassData) {
        if (iPassData instanceof IPassDataImpl) {
            String passDataJsonStr = ((IPassDataImpl) iPassData).getPassDataJson();
            PassDataInfo passDataInfo = new Gson().fromJson(passDataJsonStr, PassDataInfo.class);
            OCRPassDataInfo drivingDataInfo = new OCRPassDataInfo();
            // Gson returns null for a null or empty JSON string, and that case yields a null
            // model.
            if (passDataInfo == null) {
                LogC.i("IDCard:DrivingDataAdapter", "getDrivingDataInfoFromPass: passDataInfo is null", false);
                return null;
            }
            // The type identifier is fixed rather than read from the parsed JSON, so the result is
            // always tagged as driving data.
            drivingDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driving");
            drivingDataInfo.setOrganizationName(passDataInfo.getOrganizationName());
            drivingDataInfo.setFormatVersion(passDataInfo.getFormatVersion());
            drivingDataInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
            PassDataField passField = passDataInfo.getFields();
            // Missing fields leave the model with header values only, and it is still returned.
            if (passField == null) {
                LogC.i("IDCard:DrivingDataAdapter", "getDrivingDataInfoFromPass: fields is null", false);
                return drivingDataInfo;
            }
            OCRPassDataField dataField = new OCRPassDataField();
            dataField.setCommonFields(PassDataExchangeUtil.toOcrFieldInfos(passField.getCommonFields()));
            dataField.setAppendFields(PassDataExchangeUtil.toOcrFieldInfos(passField.getAppendFields()));
            drivingDataInfo.setFields(dataField);
            return drivingDataInfo;
        } else {
            LogC.i("IDCard:DrivingDataAdapter", "getDrivingDataInfoFromPass: iPassData is not instanceof IPassDataImpl",
                    false);
            return null;
        }
    }
}
