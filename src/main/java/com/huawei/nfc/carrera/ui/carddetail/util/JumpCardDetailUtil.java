/*
 * Chooses the card detail activity by region: CardInfoDetailChinaActivity when
 * AccountComonUtil.isChina2() is true, otherwise CardInfoDetailActivity. One method returns the
 * class and the other its fully qualified name, and the two must keep giving the same answer.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailActivity;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;

public class JumpCardDetailUtil {

    public static final String TAG = "JumpCardDetailUtil";

    public static Class getCardDetailClass() {
        LogC.infoWithFlag(TAG, "getCardDetailClass", false);
        if (AccountComonUtil.isChina2()) {
            return CardInfoDetailChinaActivity.class;
        } else {
            return CardInfoDetailActivity.class;
        }
    }

    /**
     * The names are string literals, so renaming or moving either activity leaves them pointing at
     * the old name.
     */
    public static String getCardDetailClassName() {
        LogC.infoWithFlag(TAG, "getCardDetailPackageName", false);
        if (AccountComonUtil.isChina2()) {
            return "com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity";
        } else {
            return "com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailActivity";
        }
    }
}
