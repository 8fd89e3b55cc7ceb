/*
 * Adapts raw HCI event bytes into an AppletCardResult holding an HciInfo. The constructor loads
 * shared configuration from ConfigDataManager once. Each hciEventDataParse call builds a fresh
 * HciInfoParser over that configuration, and HciInfoBusiness turns the parsed output into the
 * HciInfo. An AppletCardException becomes result code and message fields instead of propagating.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.appletcardinfo.AppletHciInfoApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigData;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigDataManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.logic.appletcardinfo.hci.HciInfoBusiness;
import com.huawei.nfc.carrera.logic.appletcardinfo.hci.HciInfoParser;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.HciInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;

public class AppletHciInfoParser implements AppletHciInfoApi {
    private Context context;
    private ConfigData configData;

    public AppletHciInfoParser(Context context) {
        this.context = context;
        this.configData = ConfigDataManager.getInstance(this.context);
    }

    @Override
    public AppletCardResult<HciInfo> hciEventDataParse(String seType, byte[] eventData) {
        // A new parser per call, so no parser state carries between events.
        HciInfoParser hciInfoParser = new HciInfoParser(this.configData);
        AppletCardResult<HciInfo> appletCardResult = new AppletCardResult<>();
        try {
            appletCardResult.setData(HciInfoBusiness.buildHciInfo(hciInfoParser.parse(seType, eventData)));
        } catch (AppletCardException e) {
            appletCardResult.setResultCode(e.getErrCode());
            appletCardResult.setMsg(e.getMessage());
        }
        return appletCardResult;
    }
}
