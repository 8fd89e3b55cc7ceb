// Stand-in for the mobile-services SDK's upload slice: a range of one file.
package com.huawei.hms.framework.network.upload;

public class FileBean {
    private String filePath;
    private long starPosition;
    private long uploadLength;

    public String getFilePath() {
        return filePath;
    }

    public long getStarPosition() {
        return starPosition;
    }

    public long getUploadLength() {
        return uploadLength;
    }
}
