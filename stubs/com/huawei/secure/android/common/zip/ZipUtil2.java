/*
 * Stand-in for the platform vendor's secure-utility library: unzip driven by a ZipConfig.
 */
package com.huawei.secure.android.common.zip;

import com.huawei.secure.android.common.util.LogsUtil;
import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;
import com.huawei.secure.android.common.zip.config.ZipConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ZipUtil2 {
    private ZipUtil2() {
    }

    /** The files written, or an empty list when the archive is missing, unsafe or unreadable. */
    public static List<File> n(ZipConfig config) {
        try {
            return ZipUtil.E(config.getZipFile(), config.getTargetDir(), false);
        } catch (SecurityCommonException e) {
            LogsUtil.e("ZipUtil2", e.getMessage());
            return new ArrayList<>();
        }
    }
}
