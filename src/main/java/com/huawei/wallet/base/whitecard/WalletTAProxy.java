/*
 * Looks up the TA card record for a pass, choosing the lookup key from the pass type.
 */
package com.huawei.wallet.base.whitecard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class WalletTAProxy {

    public static TACardInfo getTAInfo(Context context, String passType, String passId) {
        LogC.i("WalletTAProxy", "getTAInfo begin with passType:" + passType, false);
        TACardInfo ta;
        // Car-key types that match the fixed prefix or pass the StandardCardOperator check are
        // looked up by the pass id passType + ".main.id", and the given passId is ignored.
        if (!StringUtil.isEmpty(passType, true) && (passType.startsWith("hwpass.carkey.byd") || StandardCardOperator.isHongQiPass(passType))) {
            ta = WalletTaManager.getInstance(context).getCardInfoByPassId(passType + ".main.id");
        } else if (!StringUtil.isEmpty(passType, true) && passType.startsWith("hwpass.stdcarkey") && !"hwpass.stdcarkey.std".equals(passType)) {
            ta = WalletTaManager.getInstance(context).getCardInfoByPassTypeId("hwpass.stdcarkey.std");
        } else {
            ta = WalletTaManager.getInstance(context).getCardInfoByPassId(passId);
        }

        LogC.i("WalletTAProxy", "getTAInfo end with result:" + (ta != null), false);
        return ta;
    }

}
