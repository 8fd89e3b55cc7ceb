/*
 * Callbacks for switching location source, removing a listener and saving a coordinate pair.
 */
package com.huawei.oto.util.location;

public interface RemoveDelayLocationListener {
    void changeToBaiduLocation();

    void removeListener();

    void saveLocationInfo(double d, double d2);
}
