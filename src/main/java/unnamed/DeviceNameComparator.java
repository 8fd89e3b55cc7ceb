package unnamed;

import com.huawei.wallet.base.crossdevice.CrossDeviceUtil;
import com.huawei.wallet.base.crossdevice.entity.Device;

import java.util.Comparator;

/**
 * The order of CrossDeviceUtil.sortDevices: by name, then time (CrossDeviceUtil.compareDevices).
 */
public final class DeviceNameComparator implements Comparator<Device> {
    public static final DeviceNameComparator INSTANCE = new DeviceNameComparator();

    @Override
    public int compare(Device item1, Device item2) {
        return CrossDeviceUtil.compareDevices(item1, item2);
    }
}
