/*
 * Collects device facts (model, SE chip manufacturer, serial number, ROM version and the CPLC from
 * the secure element) into a map. It returns them as a JSON result with the wallet version code
 * added. The CPLC is the only value checked: when it is empty, the result carries code 10101 and
 * no data.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryDeviceInfoOperator extends TransitOpenBase {
    public static final String TAG = "QueryDeviceInfoOperator";
    public final Context context;
    public int resultCode = 0;

    public QueryDeviceInfoOperator(Context context) {
        this.context = context;
    }

    public final String parseDeviceInfoResult(int code, Map<String, String> deviceInfo) {
        LogC.info(TAG, "parseGetDeviceInfoResult, resultCode:" + code);
        JSONObject resultJsonObject = buildResultJson(code);
        try {
            // The map's entries become the data object, with walletVersionCode added beside them.
            // A JSONException yields null instead of a result.
            JSONObject dataJsonObj = new JSONObject(deviceInfo);
            dataJsonObj.put("walletVersionCode", PackageUtil.getVersionCode(this.context));
            resultJsonObject.put("data", dataJsonObj);
            String deviceInfoResult = resultJsonObject.toString();
            LogC.debug(TAG, "parseGetDeviceInfoResult, resultStr:" + deviceInfoResult);
            return deviceInfoResult;
        } catch (JSONException e) {
            return null;
        }
    }

    public String queryDeviceInfo() {
        // Every value is read before the CPLC check, so a failed CPLC read still performs the
        // other lookups.
        Map<String, String> deviceInfoMap = new HashMap<>();
        String seChipManufacturer = ProductConfigUtil.getProductVersion();
        String deviceModelName = PhoneDeviceUtil.getDefaultPhoneModel();
        String deviceSn = PhoneDeviceUtil.getDeviceInfoByIndex(16);
        String deviceCplc = ESEApiFactory.createESEApi(this.context).queryCplc();
        String romVersion = PhoneDeviceUtil.getSystemVersion();
        if (StringUtil.isEmpty(deviceCplc, true)) {
            LogC.error(TAG, "QueryDeviceInfoOperator QueryDeviceInfo, query cplc error.");
            this.resultCode = 10101;
            return buildResultJson(10101).toString();
        }
        deviceInfoMap.put("deviceModel", deviceModelName);
        deviceInfoMap.put("seChipManuFacturer", seChipManufacturer);
        // The phone manufacturer is a fixed string, whereas the other entries are queried from the
        // device.
        deviceInfoMap.put("phoneManufacturer", "ACME");
        deviceInfoMap.put("cplc", deviceCplc);
        deviceInfoMap.put("sn", deviceSn);
        deviceInfoMap.put("romVersion", romVersion);
        // Passes the field's current value, which starts at 0.
        return parseDeviceInfoResult(this.resultCode, deviceInfoMap);
    }
}
