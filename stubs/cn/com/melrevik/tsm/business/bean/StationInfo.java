// Stand-in for cn.com.melrevik.tsm.business.bean.StationInfo (the partner's transit-card TSM SDK):
// a station.
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;

public class StationInfo {

    /** The platform's layout of this record is not known here, so nothing is read from it. */
    public static StationInfo fromTag(ITag tag) {
        return null;
    }
}
