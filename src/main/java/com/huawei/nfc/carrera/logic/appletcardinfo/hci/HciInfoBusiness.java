package com.huawei.nfc.carrera.logic.appletcardinfo.hci;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.HciConfigInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.HciInfo;

import java.util.Map;

/**
 * Builds the HciInfo of the fields that HciInfoParser took out.
 */
public final class HciInfoBusiness {
    private HciInfoBusiness() {
    }

    public static HciInfo buildHciInfo(Map<String, String> fields) {
        HciInfo hciInfo = new HciInfo();
        hciInfo.setTransAmount(fields.get(HciConfigInfo.AMOUNT));
        hciInfo.setBalance(fields.get(HciConfigInfo.BALANCE));
        hciInfo.setTransDate(fields.get(HciConfigInfo.DATE));
        hciInfo.setTransTime(fields.get(HciConfigInfo.TIME));
        hciInfo.setTransTerminal(fields.get(HciConfigInfo.TERMINAL));
        hciInfo.setTransType(fields.get(HciConfigInfo.TRANS_TYPE));
        hciInfo.setTransSp(fields.get(HciConfigInfo.TRANS_SP));
        hciInfo.setMot1A(fields.get(HciConfigInfo.MOT1A));
        hciInfo.setAppletVersion(fields.get(HciConfigInfo.VERSION));
        return hciInfo;
    }
}
