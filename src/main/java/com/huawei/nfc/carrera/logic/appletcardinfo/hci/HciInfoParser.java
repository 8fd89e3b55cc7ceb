package com.huawei.nfc.carrera.logic.appletcardinfo.hci;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigData;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.HciConfigInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.operation.Operation;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the fields of an HCI event out of its data with the product's HCI config: each field
 * (HciConfigInfo key) is its operations applied to the event data as hex text.
 */
public class HciInfoParser {
    private static final String[] FIELDS = {HciConfigInfo.AMOUNT, HciConfigInfo.BALANCE, HciConfigInfo.DATE,
        HciConfigInfo.TIME, HciConfigInfo.TERMINAL, HciConfigInfo.TRANS_TYPE, HciConfigInfo.TRANS_SP,
        HciConfigInfo.MOT1A};

    private final ConfigData configData;

    public HciInfoParser(ConfigData configData) {
        this.configData = configData;
    }

    /** Field name to value; fields the config does not name are left out. */
    public Map<String, String> parse(String productId, byte[] eventData) throws AppletCardException {
        if (eventData == null || eventData.length == 0) {
            throw new AppletCardException(AppletCardException.ERROR_DATA, "hci event data is empty");
        }
        if (configData == null) {
            throw new AppletCardException(AppletCardException.ERROR_NO_CONFIG, "no config data");
        }
        HciConfigInfo config = configData.getHciConfig(productId);
        String hex = HexByteHelper.byteArrayToHexString(eventData);
        Map<String, String> fields = new HashMap<>();
        for (String field : FIELDS) {
            if (config.getOperations(field) != null) {
                fields.put(field, Operation.operateAll(config.getOperations(field), hex));
            }
        }
        fields.put(HciConfigInfo.VERSION, config.getAppletVersion());
        return fields;
    }
}
