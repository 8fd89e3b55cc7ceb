// Stand-in for cn.com.melrevik.tsm.business.bean.TerminalBackInfo (the partner's transit-card TSM
// SDK): a terminal report sent to the platform.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.tsm.business.enums.EnumTerminalOpType;

public class TerminalBackInfo {
    private String title;
    private EnumTerminalOpType infoType;
    private String osVersion;
    private String modelNumber;
    private String basebandVersion;
    private String appVersion;
    private byte[] id;

    /** The platform's layout of this record is not known here, so nothing is read from it. */
    public static TerminalBackInfo fromTag(ITag tag) {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public EnumTerminalOpType getInfoType() {
        return infoType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getBasebandVersion() {
        return basebandVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public byte[] getId() {
        return id;
    }
}
