/*
 * Decides on a pooled worker thread whether the device may proceed, and reports the answer to the
 * caller's Handler as an empty message: 100 to proceed, 101 otherwise. checkRom first compares the
 * local ROM version with the version the cloud dictionary holds for this model. It then reads the
 * chip ID through getCplc and tests it for HISI_PREFIX.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.utils.FormatUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.EMUIBuildUtil;

public class HiessChipUtil {

    public static final String LOG_TAG = "HiessChipUtil";

    public static final String HISI_PREFIX = "8888";

    public static final String ROM_VERSION_KEY = "HiessVersionROM";

    public static boolean isHisiChip(String cplc) {
        return hasHisiPrefix(cplc);
    }

    public static boolean hasHisiPrefix(String cplc) {
        // Returns false for null or empty input; otherwise it is a plain prefix test, so "8888A1"
        // matches and "A8888" does not.
        return !TextUtils.isEmpty(cplc) && cplc.startsWith(HISI_PREFIX);
    }

    public static String getCplc(Context context) {
        boolean isStrongBox = PhoneFeatureAdaptUtil.isStrongBox();
        // On strong-box devices the value of getMeid is used in place of the queried CPLC.
        return isStrongBox ? ESEInfoManager.getInstance(context).getMeid()
            : ESEInfoManager.getInstance(context).queryCplc();
    }

    public static void checkRom(final Context context, final Handler handler) {
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                LogC.info(LOG_TAG, "checkRom begin", false);
                String localRom = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
                // An invalid local version ends the check at once with 101, before any dictionary
                // lookup.
                if (!FormatUtils.isRomVersionValid(localRom)) {
                    handler.sendEmptyMessage(101);
                } else {
                    String cloudRom = GetDicUtil.getDicDataSync(ROM_VERSION_KEY, Build.MODEL);
                    if (!FormatUtils.isRomVersionValid(cloudRom)) {
                        LogC.info(LOG_TAG, "checkRom . cloudRom is normal format", false);
                        handler.sendEmptyMessage(101);
                    } else if (FormatUtils.isIpVersionGreater(cloudRom, localRom)) {
                        LogC.info(LOG_TAG, "checkRom ; do nothing when cloudRom is newer than localRom", false);
                        handler.sendEmptyMessage(101);
                    } else {
                        LogC.info(LOG_TAG, "checkRom ; upgrade ta when cloudRom is not newer than localRom ", false);
                        String cplc = getCplc(context);
                        LogC.info(LOG_TAG, "checkRom ; cplc is not null : " + !TextUtils.isEmpty(cplc), false);
                        // Exactly one message is sent on each run. 100 is sent only here, when the
                        // chip ID has the prefix; every other branch sends 101.
                        if (isHisiChip(cplc)) {
                            LogC.info(LOG_TAG, "checkRom ; checkIsHisi is true ", false);
                            handler.sendEmptyMessage(100);
                        } else {
                            LogC.info(LOG_TAG, "checkRom ; checkIsHisi is false ", false);
                            handler.sendEmptyMessage(101);
                        }
                    }
                }
                LogC.info(LOG_TAG, "checkRom end", false);
            }
        };
        ThreadPoolManager.getInstance().execute(checkRunnable);
    }

}
