/*
 * Turns an HCI event, given as a string and raw bytes, into an HciInfo wrapped in an
 * AppletCardResult. Each call builds a new HciInfoParser from the ConfigData loaded once in the
 * constructor, then passes its output to HciInfoBusiness.buildHciInfo. An AppletCardException does
 * not propagate: the result comes back with that exception's code and message and no data set.
 */
package com.huawei.nfc.carrera.logic.swipe.receiver;

import android.content.Context;

import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigData;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigDataManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.logic.appletcardinfo.hci.HciInfoBusiness;
import com.huawei.nfc.carrera.logic.appletcardinfo.hci.HciInfoParser;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.HciInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.wallet.commonbase.log.LogC;

public class AppletHciInfoParser {
    public Context mContext;
    public ConfigData mConfigData;

    public AppletHciInfoParser(Context context) {
        this.mContext = context;
        this.mConfigData = ConfigDataManager.getConfigData(this.mContext);
    }

    public AppletCardResult<HciInfo> parseHciEventData(String str, byte[] bArr) {
        HciInfoParser hciInfoParser = new HciInfoParser(this.mConfigData);
        AppletCardResult<HciInfo> appletCardResult = new AppletCardResult<>();
        try {
            LogC.debug("AppletHciInfoParser", "hciEventDataParse start");
            HciInfo hciInfo = HciInfoBusiness.buildHciInfo(hciInfoParser.parse(str, bArr));
            LogC.debug("AppletHciInfoParser", "hciEventDataParse end");
            appletCardResult.setData(hciInfo);
        } catch (AppletCardException e) {
            // Only AppletCardException is caught here; any other exception from parsing propagates
            // to the caller.
            appletCardResult.setResultCode(e.getCode());
            appletCardResult.setMsg(e.getMessage());
            LogC.debug("AppletHciInfoParser", " AppletCardException");
        }
        return appletCardResult;
    }
}
