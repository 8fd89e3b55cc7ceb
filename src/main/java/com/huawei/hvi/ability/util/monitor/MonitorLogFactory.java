/*
 * Builds a logger that writes into a "MonitorLog" folder under the root log workspace, tagged with
 * the caller's tag and given its own file size settings; each call builds a fresh config and hands
 * it to the SDK to create a third-party logger.
 */
package com.huawei.hvi.ability.util.monitor;

import com.huawei.hvi.ability.component.init.HVIAbilitySDK;
import com.huawei.hvi.ability.component.init.LogConfig;
import com.huawei.hvi.ability.component.init.LogSizeConfig;
import com.huawei.hvi.ability.component.log.ILog;
import com.huawei.hvi.ability.component.log.Logger;

import java.io.File;

public class MonitorLogFactory {

    public static ILog get(String tag) {
        String logMonitorRootPath = Logger.getRootLogWorkspace() + File.separator + "MonitorLog";
        LogConfig logConfig = LogConfig.buildThird();

        logConfig.setLogPath(logMonitorRootPath);
        logConfig.setLogTag(tag);

        final LogSizeConfig logSizeConfig = LogSizeConfig.build();
        // 4608 * 1024 evaluates to 4,718,592, well within int range.
        logSizeConfig.setMaxFileSize(4608 * 1024);
        logSizeConfig.setMaxBackupIndex(5);
        logConfig.setThirdLogSize(logSizeConfig);

        return HVIAbilitySDK.initThirdLogger(logConfig);
    }
}
