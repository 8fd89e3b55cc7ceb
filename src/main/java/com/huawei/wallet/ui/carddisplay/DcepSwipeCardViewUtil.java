/*
 * Resolves the cloud image URL for a swipe-card face from an issuer id, and supplies a local
 * drawable for use as a placeholder. getSwipeCardPicUrl tries the issuer picture manager first,
 * then a fixed table of issuer ids, then a default URL. getImageUrl and getPlaceholder are plain
 * aliases for the URL lookup and the default resource id.
 */
package com.huawei.wallet.ui.carddisplay;

import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.ui.dcep.DcepIssuerPicInfoManager;

import java.util.HashMap;
import java.util.Map;

public class DcepSwipeCardViewUtil {
    public static final int DEFAULT_CARD_RES_ID = R.drawable.dcep_swipe_card_default;

    /**
     * Every URL constant is concatenated once, during class initialisation, so it keeps whatever
     * base URL ServerConstant returned at that moment. The manager branch in getSwipeCardPicUrl
     * builds its URL fresh on each call.
     */
    public static final String BOC_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_boc.png";

    public static final String ABC_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_abc.png";

    public static final String ICBC_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_icbc.png";

    public static final String CCB_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_ccb.png";

    public static final String PSBC_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_psbc.png";

    public static final String BCM_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_bcm.png";

    public static final String CMB_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_cmb.png";

    public static final String MYB_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_myb.png";

    public static final String WEB_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_web.png";

    public static final String CIB_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_cib.png";

    /**
     * The default points at the same image file name as BOC_PIC_URL.
     */
    public static final String DEFAULT_PIC_URL = getCloudResBasePath() + "dcep_swipe_card_boc.png";

    public static Map<String, String> sCardNumberPicMap = new HashMap<>();

    static {
        sCardNumberPicMap.put("C1010411000013", BOC_PIC_URL);
        sCardNumberPicMap.put("C1010311000014", ABC_PIC_URL);
        sCardNumberPicMap.put("C1010211000012", ICBC_PIC_URL);
        sCardNumberPicMap.put("C1010511003703", CCB_PIC_URL);
        sCardNumberPicMap.put("C1040311005293", PSBC_PIC_URL);
        sCardNumberPicMap.put("C1030131001288", BCM_PIC_URL);
        sCardNumberPicMap.put("C1030844001362", CMB_PIC_URL);
        sCardNumberPicMap.put("C1302533000018", MYB_PIC_URL);
        sCardNumberPicMap.put("Z2004944000010", WEB_PIC_URL);
        sCardNumberPicMap.put("C1030935001347", CIB_PIC_URL);
    }

    public static String getCloudResBasePath() {
        return ServerConstant.getBaseUrl() + "/WalletBase/cloudRes/";
    }

    public static int getDefaultResId() {
        return DEFAULT_CARD_RES_ID;
    }

    public static String getImageUrl(String issuerId) {
        return getSwipeCardPicUrl(issuerId);
    }

    public static int getPlaceholder() {
        return getDefaultResId();
    }

    public static String getSwipeCardPicUrl(String issuerId) {
        // Null or empty ids skip both lookups and receive the default URL.
        if (TextUtils.isEmpty(issuerId)) {
            return DEFAULT_PIC_URL;
        }
        String picName = DcepIssuerPicInfoManager.getInstance().getPicName(issuerId, "dcep_swipe_card_");
        if (!TextUtils.isEmpty(picName)) {
            return getCloudResBasePath() + picName;
        }
        // Example: for issuer id C1010411000013, when the manager returns no name, the table gives
        // BOC_PIC_URL. An id found in neither source falls through to DEFAULT_PIC_URL.
        if (sCardNumberPicMap.containsKey(issuerId)) {
            return sCardNumberPicMap.get(issuerId);
        }
        return DEFAULT_PIC_URL;
    }
}
