// Stand-in for cn.com.melrevik.tsm.business.LocalDataHandler (the partner's transit-card TSM SDK):
// the host's local store of station data.
package cn.com.melrevik.tsm.business;

import cn.com.melrevik.tsm.business.bean.StationInfo;

import java.util.List;

public interface LocalDataHandler {
    String getVersion4StationInfo();

    int updateStationInfo(String version, List<StationInfo> stations);
}
