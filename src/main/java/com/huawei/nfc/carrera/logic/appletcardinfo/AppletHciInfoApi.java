package com.huawei.nfc.carrera.logic.appletcardinfo;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.HciInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;

/**
 * Parses the data of an HCI transaction event into HciInfo.
 */
public interface AppletHciInfoApi {
    AppletCardResult<HciInfo> hciEventDataParse(String productId, byte[] eventData);
}
