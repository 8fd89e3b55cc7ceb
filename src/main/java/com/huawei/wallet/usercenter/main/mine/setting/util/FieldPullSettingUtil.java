/*
 * Decides whether the field-pull setting item may be shown: only for the owner, on a phone passing
 * CommonUtil.isHuaweiPayPhone, while the wallet is the default payment service.
 */
package com.huawei.wallet.usercenter.main.mine.setting.util;

import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

/**
 * 领域拉起设置项辅助类
 *
 */
public class FieldPullSettingUtil {
    public static final String TAG = "FieldPullSettingUtil";

    /**
     * 是否可展示领域拉起管理设置项
     *
     * @return true 可展示
     */
    public static boolean canShowFieldPullSettingView() {
        LogC.error(TAG, "canShowFieldPullSettingView");
        // 仅持卡人
        if (!ProductConfigUtil.isOwner()) {
            LogC.error(TAG, "canShowFieldPullSettingView, not owner");
            return false;
        }
        // 仅支持华为支付的机型
        if (!CommonUtil.isHuaweiPayPhone()) {
            LogC.error(TAG, "canShowFieldPullSettingView, not pay phone");
            return false;
        }
        // 是否默认支付应用
        if (!DefaultPayServiceUtil.isDefaultPayService()) {
            LogC.error(TAG, "canShowFieldPullSettingView, not default pay");
            return false;
        }
        // Reached only when all three checks pass; each failed check returns false at once and
        // skips the later ones.
        return true;
    }
}
