/*
 * Resolves the swipe-guide image URL for an issuer. getSwipeGuideImage prefers a picture name from
 * DcepIssuerPicInfoManager, then a fixed table keyed by issuer id, then a default image; each URL
 * is the server base URL plus "/DCEP/cloudRes/" plus a file name.
 */
package com.huawei.wallet.dcep.base.util;

import android.text.TextUtils;

import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.ui.dcep.DcepIssuerPicInfoManager;

import java.util.HashMap;
import java.util.Map;

public class DcepViewUtil
{
    /**
     * These paths are computed once during class initialisation and keep the base URL in effect at
     * that moment, while the manager path in getSwipeGuideImage re-reads the base URL on each
     * call.
     */
    public static final String swipeGuideBoc = getCloudResDir() + "dcep_swipe_guide_image_boc.png";
    public static final String swipeGuideAbc = getCloudResDir() + "dcep_swipe_guide_image_abc.png";
    public static final String swipeGuideIcbc = getCloudResDir() + "dcep_swipe_guide_image_icbc.png";
    public static final String swipeGuideCcb = getCloudResDir() + "dcep_swipe_guide_image_ccb.png";
    public static final String swipeGuidePsbc = getCloudResDir() + "dcep_swipe_guide_image_psbc.png";
    public static final String swipeGuideBcm = getCloudResDir() + "dcep_swipe_guide_image_bcm.png";
    public static final String swipeGuideCmb = getCloudResDir() + "dcep_swipe_guide_image_cmb.png";
    public static final String swipeGuideMyb = getCloudResDir() + "dcep_swipe_guide_image_myb.png";
    public static final String swipeGuideWeb = getCloudResDir() + "dcep_swipe_guide_image_web.png";
    public static final String swipeGuideCib = getCloudResDir() + "dcep_swipe_guide_image_cib.png";
    /**
     * Same file as the first entry, so an empty or unknown issuer id shows that image.
     */
    public static final String defaultSwipeGuideImage = getCloudResDir() + "dcep_swipe_guide_image_boc.png";
    /**
     * Filled by the static block below, which runs after the path fields above because static
     * initialisers execute in text order; moving the block above them would store nulls.
     */
    public static Map<String, String> issuerSwipeGuideImages;

    static {
        (DcepViewUtil.issuerSwipeGuideImages = new HashMap<>()).put("C1010411000013", DcepViewUtil.swipeGuideBoc);
        DcepViewUtil.issuerSwipeGuideImages.put("C1010311000014", DcepViewUtil.swipeGuideAbc);
        DcepViewUtil.issuerSwipeGuideImages.put("C1010211000012", DcepViewUtil.swipeGuideIcbc);
        DcepViewUtil.issuerSwipeGuideImages.put("C1010511003703", DcepViewUtil.swipeGuideCcb);
        DcepViewUtil.issuerSwipeGuideImages.put("C1040311005293", DcepViewUtil.swipeGuidePsbc);
        DcepViewUtil.issuerSwipeGuideImages.put("C1030131001288", DcepViewUtil.swipeGuideBcm);
        DcepViewUtil.issuerSwipeGuideImages.put("C1030844001362", DcepViewUtil.swipeGuideCmb);
        DcepViewUtil.issuerSwipeGuideImages.put("C1302533000018", DcepViewUtil.swipeGuideMyb);
        DcepViewUtil.issuerSwipeGuideImages.put("Z2004944000010", DcepViewUtil.swipeGuideWeb);
        DcepViewUtil.issuerSwipeGuideImages.put("C1030935001347", DcepViewUtil.swipeGuideCib);
    }

    public static String getCloudResDir() {
        return ServerConstant.getBaseUrl() + "/DCEP/cloudRes/";
    }

    // A picture known to the pic info manager wins over the built-in table.
    public static String getSwipeGuideImage(final String s) {
        if (TextUtils.isEmpty(s)) {
            return DcepViewUtil.defaultSwipeGuideImage;
        }
        // The "dcep_swipe_guide_" argument asks the manager for the swipe-guide picture; an empty
        // answer falls through to the table.
        final String picName = DcepIssuerPicInfoManager.getInstance().getPicName(s, "dcep_swipe_guide_");
        if (!TextUtils.isEmpty(picName)) {
            return getCloudResDir() + picName;
        }
        // containsKey guards get, so an id missing from the table gets the default image rather
        // than null.
        if (!DcepViewUtil.issuerSwipeGuideImages.containsKey(s)) {
            return DcepViewUtil.defaultSwipeGuideImage;
        }
        return DcepViewUtil.issuerSwipeGuideImages.get(s);
    }
}
