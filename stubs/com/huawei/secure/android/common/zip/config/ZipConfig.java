/*
 * Stand-in for the platform vendor's secure-utility library: names the archive and target
 * directory of an unzip.
 */
package com.huawei.secure.android.common.zip.config;

public class ZipConfig {
    private final String zipFile;
    private final String targetDir;

    public ZipConfig(String zipFile, String targetDir) {
        this.zipFile = zipFile;
        this.targetDir = targetDir;
    }

    public String getZipFile() {
        return zipFile;
    }

    public String getTargetDir() {
        return targetDir;
    }
}
