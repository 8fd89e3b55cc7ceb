package com.huawei.wallet.logic.common;

import android.text.TextUtils;

import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.model.BillItem;

import java.util.regex.Pattern;

/**
 * Checks shared by the wallet's bill screens.
 */
public final class CommonLogic {
    private CommonLogic() {
    }

    /**
     * Whether the bill is an order of an OTO service: its service catalog is one of those the
     * system dictionary lists under "OTOServiceCatalogs" ("|"-separated). Such bills open the OTO
     * order detail; without the dictionary entry no bill is one.
     */
    public static boolean isOtoBill(BillItem item) {
        if (item == null || TextUtils.isEmpty(item.serviceCatalog)) {
            return false;
        }
        String catalogs = SystemInfoUtil.getDic(SystemInfoUtil.otoServiceCatalogs);
        if (TextUtils.isEmpty(catalogs)) {
            return false;
        }
        for (String catalog : catalogs.split(Pattern.quote(SystemInfoUtil.separatorPipe))) {
            if (item.serviceCatalog.equals(catalog.trim())) {
                return true;
            }
        }
        return false;
    }
}
