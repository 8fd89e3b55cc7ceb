/*
 * Reconciles the local tourist-mode double-click power-key switch with the cloud business setting.
 * It proceeds only for the owner, on a device supporting the double-click feature, and only while
 * the local preference exists and is true. It then queries the server and, once a reply echoes the
 * request nonce, deletes the local preference and, if the cloud map says isDoubleClickPowerEnable
 * is false, turns the switch on and syncs it through DoubleClickPowerBtnUtil.
 */
package com.huawei.wallet.usercenter.main.mine.setting.util;

import android.text.TextUtils;

import com.huawei.server.uniwallet.request.UserBusinessConfigRequest;
import com.huawei.server.uniwallet.response.UserBusinessConfigResponse;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.Map;

/**
 * 同步设置中游客态双击电源键开关
 *
 */
public class TouristDoubleClickSwitchSyncUtil {
    public static final String TAG = "TouristDoubleClickSwitchSyncUtil";

    /**
     * 同步此设置项云侧业务开关
     *
     */
    public static void syncTouristDoubleClickSwitch() {
        LogC.info(TAG, "syncTouristDoubleClickSwitch");
        // 持卡人
        if (!ProductConfigUtil.isOwner()) {
            LogC.error(TAG, "syncTouristDoubleClickSwitch, not owner");
            return;
        }

        // 机型支持双击特性
        if (!RomUtil.isRomSupported() || !PhoneFeatureUtil.isDoubleClickFeatureSupported()) {
            LogC.error(TAG, "syncTouristDoubleClickSwitch, not support");
            return;
        }

        //本地sp, 游客态双击电源卡中心直接退出运营开关
        if (!PaySettingPreferences.getInstance(BaseCommonContext.getContext()).contains("sp_key_tourist_double_click_switch")) {
            LogC.error(TAG, "syncTouristDoubleClickSwitch, no tourist double click switch sp");
            return;
        }
        //游客态双击电源卡中心直接退出运营开关
        if (!PaySettingPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("sp_key_tourist_double_click_switch", false)) {
            LogC.error(TAG, "syncTouristDoubleClickSwitch, tourist double click switch close");
            return;
        }

        UserBusinessConfigRequest request = new UserBusinessConfigRequest();
        request.initBaseParams(BaseCommonContext.getContext());
        request.initExtraParams(BaseCommonContext.getContext());
        // Read after both init calls; the reply is accepted only if it returns this same value.
        final String nonce = request.getNonce();

        if (TextUtils.isEmpty(nonce)) {
            LogC.error(TAG, "syncTouristDoubleClickSwitch, query server, nonce empty");
            return;
        }
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(BaseCommonContext.getContext(), "VirtualCard");
        UserBusinessConfigResponse response = server.queryUserBusinessConfig(request, "get.service.para");
        // A null reply, a nonzero return code or a config value differing from the nonce all count
        // as failure and leave the preference in place, so a later call runs the query again.
        if (response == null || response.getReturnCode() != 0 || !TextUtils.equals(nonce, response.getConfigValue())) {
            LogC.error(TAG, "syncTouristDoubleClickSwitch, query server error");
            return;
        }
        // Removed before parsing, so any accepted reply consumes the preference even if the map
        // below is null, lacks the key or holds a non-Boolean.
        PaySettingPreferences.getInstance(BaseCommonContext.getContext()).remove("sp_key_tourist_double_click_switch");
        Map<String, Object> map = WalletCommonCheckAuthManager.parseConfigMap(response.getBusinessId());
        if (map == null) {
            return;
        }
        if (!map.containsKey("isDoubleClickPowerEnable")) {
            return;
        }
        Object o = map.get("isDoubleClickPowerEnable");
        // Only a real Boolean is acted on; a string value such as "false" returns here.
        if (!(o instanceof Boolean)) {
            return;
        }
        LogC.info(TAG, "syncTouristDoubleClickSwitch, cloud switch: " + o);
        // Cloud true leaves the local switch alone; only cloud false goes on to enable it.
        if ((boolean) o) {
            return;
        }
        LogC.info(TAG, "syncTouristDoubleClickSwitch, cloud switch close, " +
                "touristDoubleClickSwitch open, open and sync");
        // Example: preference true and cloud isDoubleClickPowerEnable false, so the preference is
        // removed and the switch is set on and synced.
        DoubleClickPowerBtnUtil.setSwitchStatusAndSync(BaseCommonContext.getContext(), true, true, true);
    }

}
