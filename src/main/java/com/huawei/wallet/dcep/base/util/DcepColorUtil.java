/*
 * Maps an issuer id to an ARGB color int for display. getIssuerColor first asks
 * DcepIssuerPicInfoManager and only then falls back to a fixed table filled once in the static
 * block.
 */
package com.huawei.wallet.dcep.base.util;

import android.text.TextUtils;

import com.huawei.wallet.ui.dcep.DcepIssuerPicInfoManager;

import java.util.HashMap;
import java.util.Map;

public class DcepColorUtil
{
    public static final int COLOR_1 = -4711390;
    public static final int COLOR_10 = -13539148;
    public static final int COLOR_2 = -16738174;
    public static final int COLOR_3 = -3801077;
    public static final int COLOR_4 = -16361825;
    public static final int COLOR_5 = -16747445;
    public static final int COLOR_6 = -16763014;
    public static final int COLOR_7 = -4243652;
    public static final int COLOR_8 = -13932116;
    public static final int COLOR_9 = -13539148;
    /**
     * Filled with literal values equal to the COLOR_ constants rather than references to them, so
     * editing a constant leaves the table unchanged.
     */
    public static Map<String, Integer> issuerColors;

    static {
        (DcepColorUtil.issuerColors = new HashMap<>()).put("C1010411000013", -4711390);
        DcepColorUtil.issuerColors.put("C1010311000014", -16738174);
        DcepColorUtil.issuerColors.put("C1010211000012", -3801077);
        DcepColorUtil.issuerColors.put("C1010511003703", -16361825);
        DcepColorUtil.issuerColors.put("C1040311005293", -16747445);
        DcepColorUtil.issuerColors.put("C1030131001288", -16763014);
        DcepColorUtil.issuerColors.put("C1030844001362", -4243652);
        DcepColorUtil.issuerColors.put("C1302533000018", -13932116);
        Map<String, Integer> issuerColors2;
        Integer value;
        issuerColors2 = DcepColorUtil.issuerColors;
        // The last two issuer ids share this one color, the value held by both COLOR_9 and
        // COLOR_10.
        value = -13539148;

        issuerColors2.put("Z2004944000010", value);
        DcepColorUtil.issuerColors.put("C1030935001347", value);
    }

    // A color known to the pic info manager wins over the built-in table; black is the fallback.
    public static int getIssuerColor(String issuerId) {
        if (TextUtils.isEmpty(issuerId)) {
            return -16777216;
        }
        final int color = DcepIssuerPicInfoManager.getInstance().getColor(issuerId);
        // A returned 0 is read as no color known, so a fully transparent 0 can never come from the
        // manager; the lookup falls through to the table.
        if (color != 0) {
            return color;
        }
        // Checking containsKey before get avoids unboxing a null Integer for unknown ids.
        if (!DcepColorUtil.issuerColors.containsKey(issuerId)) {
            return -16777216;
        }
        return DcepColorUtil.issuerColors.get(issuerId).intValue();
    }
}
