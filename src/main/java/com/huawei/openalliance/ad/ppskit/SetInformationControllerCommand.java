/*
 * Handles the "setInformationController" command by parsing the JSON content into an
 * InformationController and storing it in AppConfig2 for the calling package. When debug logging
 * is on, it also logs the Wi-Fi, blue and androidId switch values, showing "no setting" for any
 * that are null. Any failure is caught and logged as a warning, and the command returns null in
 * every case.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.apicommand.beans.InformationController;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

public class SetInformationControllerCommand extends BaseCmd {
    private static final String TAG = "CmdSetInfoController";

    public SetInformationControllerCommand() {
        super("setInformationController");
    }

    @Override
    public String handleCommand(Context context, String pkgName, String extra, String content) {
        AdLogger.info(TAG, "set info controller");
        try {
            InformationController informationController = JsonUtils2.fromJson(content, InformationController.class);
            // A null parse result means nothing is stored or logged.
            if (informationController != null) {
                AppConfig2.getInstance(context).setInformationController(pkgName, informationController);
                // The debug strings are built only when debug logging is enabled, so otherwise the
                // switch getters are not called for logging.
                if (AdLogger.isDebugEnable()) {
                    String fileTag = TAG;
                    String wifiSwitch = informationController.getWifiSwitch();
                    Object[] wifiArgs = new Object[1];
                    String switchText = "no setting";
                    wifiArgs[0] = wifiSwitch == null ? switchText : informationController.getWifiSwitch();
                    AdLogger.debug(fileTag, "wifi switch：%s", wifiArgs);
                    String fileTag2 = TAG;
                    String blueSwitch = informationController.getBlueSwitch();
                    Object[] blueArgs = new Object[1];
                    // switchText still holds "no setting" here, because the Wi-Fi branch only
                    // filled wifiArgs and left switchText unchanged. A null blue switch therefore
                    // also logs "no setting".
                    if (blueSwitch != null) {
                        switchText = informationController.getBlueSwitch();
                    }
                    blueArgs[0] = switchText;
                    AdLogger.debug(fileTag2, "blue switch：%s", blueArgs);
                    String fileTag3 = TAG;
                    String androidIdSwitch = informationController.getAndroidIdSwitch();
                    Object[] androidIdArgs = new Object[1];
                    String androidIdText = "no setting";
                    if (androidIdSwitch != null) {
                        androidIdText = informationController.getAndroidIdSwitch();
                    }
                    androidIdArgs[0] = androidIdText;
                    AdLogger.debug(fileTag3, "androidId switch：%s", androidIdArgs);
                }
            }
        } catch (Throwable unused) {
            // Catching Throwable turns parse and storage failures, including Errors, into this
            // warning instead of letting them reach the caller.
            AdLogger.warn(TAG, "set info controller failed");
        }
        // Success and failure both return null, so the caller cannot tell them apart from the
        // return value.
        return null;
    }
}
