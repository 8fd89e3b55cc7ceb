/*
 * Decides whether the device's current location lies within the radius of any configured address.
 * getAddressPoints builds the points from the local addresslist.txt file, or from the bean's
 * addressList when the file yields nothing, and fills ranges in parallel. checkCurrentLocation
 * measures the straight-line distance from the current point to each address point and returns
 * true at the first one within its range. The two lists are shared state: ranges[i] is the radius
 * for point i.
 */
package com.huawei.wallet.usercenter.push.function;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 判断用户位置和关注地点经纬度的距离是否满足条件
 *
 */
public class LocationManager {
    private Context context;

    /**
     * Cleared and refilled on each getAddressPoints call, one entry per accepted address point.
     */
    private List<Float> ranges = new ArrayList<Float>();

    public LocationManager(Context context) {
        this.context = context;
    }

    public boolean checkCurrentLocation(PushParamBean pushParamBean) {
        DPoint userCurrentPoint = getUserLocation();
        List<DPoint> addrPoints = getAddressPoints(pushParamBean);
        // An empty address list leaves the loop unrun, and the result is false.
        for (int i = 0; i < addrPoints.size(); i++) {
            DPoint addPoint = addrPoints.get(i);
            float distance = CoordinateConverter.calculateLineDistance(userCurrentPoint, addPoint);
            LogC.i("LocationManager", "distance = " + distance, false);
            Float range = this.ranges.get(i);
            // With a distance of 350 and a range of 500, this returns true and the remaining
            // addresses are not checked.
            if (distance <= range.floatValue()) {
                LogC.i("LocationManager", "checkCurrentLocation() ：current location is in the range.", false);
                return true;
            }
        }
        return false;
    }

    private DPoint getUserLocation() {
        LogC.i("LocationManager", "getUserCurrentLocation() begin.", false);
        DPoint tempPoint = new DPoint();
        double longItude = WalletLocationManager.getInstance().getLongitude();
        tempPoint.setLongitude(longItude);
        double latItude = WalletLocationManager.getInstance().getLatitude();
        tempPoint.setLatitude(latItude);
        // Only logs; a zero coordinate is still returned and used in the distance calculation.
        if ("0.0".equals(String.valueOf(longItude)) || "0.0".equals(String.valueOf(latItude))) {
            LogC.i("LocationManager", "current Longitude or Latitude is 0.0", false);
        }
        return tempPoint;
    }

    private List<DPoint> getAddressPoints(PushParamBean pushParamBean) {
        this.ranges.clear();
        List<DPoint> addressList = new ArrayList<DPoint>();
        String addressString = readAddressFile();
        // Non-empty file content takes priority; the card's addressList is used only when the file
        // is missing, empty or unreadable.
        if (TextUtils.isEmpty(addressString)) {
            addressString = pushParamBean.getAddressList();
        }
        if (TextUtils.isEmpty(addressString)) {
            LogC.i("LocationManager", "getAddressItem() addressString is null ", false);
            return addressList;
        }
        String[] addressArray = addressString.split(";");
        if (null == addressArray) {
            LogC.i("LocationManager", "getAddressItem() addressArray is null ", false);
            return addressList;
        }
        // The catch is outside the loop, so a malformed number stops parsing of the remaining
        // entries but keeps the entries already added.
        try {
            for (String address : addressArray) {
                // Fields 2, 3 and 4 are longitude, latitude and range, and entries with fewer than
                // five fields are skipped; "a|b|116.4|39.9|500" gives the point (116.4, 39.9) with
                // range 500.
                String[] splits = address.split("\\|");
                DPoint tempDPoint = new DPoint();
                if (splits.length > 4) {
                    tempDPoint.setLongitude(Double.parseDouble(splits[2]));
                    tempDPoint.setLatitude(Double.parseDouble(splits[3]));
                    // The range is added just before its point, and both are added only after all
                    // three numbers have parsed, which keeps the two lists the same length.
                    this.ranges.add(Float.valueOf(Float.parseFloat(splits[4])));
                    addressList.add(tempDPoint);
                }
            }
        } catch (NumberFormatException e) {
            LogC.e("LocationManager", "getAddressItem() occur NumberFormatException ", false);
        }
        LogC.i("LocationManager", "getAddressItem() addressList.size == " + addressList.size(), false);
        return addressList;
    }

    /**
     * 获取本地地点文件
     *
     * @return
     */
    private String readAddressFile() {
        LogC.i("LocationManager", "parseAddressFile: begin to get addresslist.txt", false);
        // Reads from the app's private files directory.
        byte[] addressData = PassFileOperation.readFileData(this.context.getFilesDir() + File.separator + "addresslist.txt");
        String addressString = "";
        // Null or empty data leaves the empty string, which makes getAddressPoints fall back to
        // the bean's addressList.
        if (addressData != null && addressData.length > 0) {
            try {
                addressString = new String(addressData, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogC.e("LocationManager", "parseAddressFile occur UnsupportedEncodingException", false);
            }
        }
        return addressString;
    }
}
