package com.huawei.wallet.business.financialcommon.impl.se.applet;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigData;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.InfoReader;

import java.util.List;

/**
 * Reads an applet's version over the secure element with the commands the applet config lists
 * under "appletVersion" for the AID. The version is the first field the last accepted command
 * yields, or that command's response data when it names no field.
 */
public class AppletVersionReader {
    public static final String KEY_APPLET_VERSION = "appletVersion";

    private final IAPDUService apduService;

    private final ConfigData configData;

    public AppletVersionReader(IAPDUService apduService, ConfigData configData) {
        this.apduService = apduService;
        this.configData = configData;
    }

    public String readVersion(String aid) throws AppletCardException {
        InfoReader<String> reader = new InfoReader<String>(apduService) {
            @Override
            public String parseRows(List<List<String>> rows) throws AppletCardException {
                if (rows.isEmpty()) {
                    throw new AppletCardException(AppletCardException.ERROR_DATA, "no applet version response");
                }
                List<String> row = rows.get(rows.size() - 1);
                String version = row.size() > 1 ? row.get(1) : row.get(0);
                if (TextUtils.isEmpty(version)) {
                    throw new AppletCardException(AppletCardException.ERROR_DATA, "applet version is empty");
                }
                return version;
            }
        };
        return reader.readInfo(configData.getCommandInfos(aid, KEY_APPLET_VERSION), null);
    }
}
