package com.huawei.wallet.passcommon.business.whitecard.logic;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;

/**
 * White card store checks for the pass component; the eID licence read is the wallet base's.
 */
public final class WhiteCardStoreManager {
    private WhiteCardStoreManager() {
    }

    /** Only a pass type whose enableNFC is exactly "1" is a store (white) card. */
    public static boolean isStoreCard(Context context, PassDBInfo passDBInfo) {
        PassTableExpandDBInfo passInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
        return passInfo != null && "1".equals(passInfo.getEnableNFC());
    }

    public static String initEidLicenseData(Context context, String reqEidLicenseCmd) {
        return com.huawei.wallet.base.whitecard.logic.WhiteCardStoreManager.initeIDLicenseData(context, reqEidLicenseCmd);
    }
}
