/*
 * Picks the card background image URL for an issuer ID: first a picture name stored by
 * DcepIssuerPicInfoManager under the swipe-result prefix, then a built-in issuer map, then a
 * default. All URLs hang off getCloudResUrl, the server base URL plus /WalletBase/cloudRes/.
 */
package com.huawei.wallet.ui.dcep;

import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.ui.constant.DcepIssuerPicInfoConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 对数字卡片显示的相关图片信息进行描述
 *
 */
public class DcepCardViewUtil {
    // 设置默认卡图
    public static final int defaultCardImageRes = R.drawable.dcep_card_default;
    // 云侧卡背景图路径
    public static final String bocCardPicUrl = getCloudResUrl() + "dcep_card_boc.png";
    /**
     * These constants call getCloudResUrl once, during class initialization, whereas stored-name
     * URLs call it again on each lookup.
     */
    public static final String abcCardPicUrl = getCloudResUrl() + "dcep_card_abc.png";
    public static final String icbcCardPicUrl = getCloudResUrl() + "dcep_card_icbc.png";
    public static final String ccbCardPicUrl = getCloudResUrl() + "dcep_card_ccb.png";
    public static final String psbcCardPicUrl = getCloudResUrl() + "dcep_card_psbc.png";
    public static final String bcmCardPicUrl = getCloudResUrl() + "dcep_card_bcm.png";
    public static final String cmbCardPicUrl = getCloudResUrl() + "dcep_card_cmb.png";
    public static final String mybCardPicUrl = getCloudResUrl() + "dcep_card_myb.png";
    public static final String webCardPicUrl = getCloudResUrl() + "dcep_card_web.png";
    public static final String cibCardPicUrl = getCloudResUrl() + "dcep_card_cib.png";
    /**
     * Same file as bocCardPicUrl, so an issuer without a stored name or map entry gets that
     * picture.
     */
    public static final String defaultCardPicUrl = getCloudResUrl() + "dcep_card_boc.png";
    /**
     * Static fields initialize in text order before the static block, so every URL is already set
     * when the map is filled.
     */
    public static Map<String, String> issuerPicMap = new HashMap<>();
    static {
        issuerPicMap.put("C1010411000013", bocCardPicUrl);
        issuerPicMap.put("C1010311000014", abcCardPicUrl);
        issuerPicMap.put("C1010211000012", icbcCardPicUrl);
        issuerPicMap.put("C1010511003703", ccbCardPicUrl);
        issuerPicMap.put("C1040311005293", psbcCardPicUrl);
        issuerPicMap.put("C1030131001288", bcmCardPicUrl);
        issuerPicMap.put("C1030844001362", cmbCardPicUrl);
        issuerPicMap.put("C1302533000018", mybCardPicUrl);
        issuerPicMap.put("Z2004944000010", webCardPicUrl);
        issuerPicMap.put("C1030935001347", cibCardPicUrl);
    }

    public static String getCloudResUrl() {
        return ServerConstant.getBaseUrl() + "/WalletBase/cloudRes/";
    }

    public static int getDefaultCardImageRes() {
        return defaultCardImageRes;
    }

    public static String getImageUrl(String issuerId) {
        return getCardPicUrl(issuerId);
    }

    /**
     * c and b below are aliases returning exactly what getCardPicUrl and getDefaultCardImageRes
     * return.
     */
    public static String c(String issuerId) {
        return getCardPicUrl(issuerId);
    }

    public static int b() {
        return getDefaultCardImageRes();
    }

    /**
     * An empty or null issuerId gives the default at once; otherwise, for issuer X with stored
     * entry dcep_swipe_result_a.png, the result is the cloud path plus X_dcep_swipe_result_a.png.
     * An empty name from getPicName falls through to the map, then the default.
     */
    public static String getCardPicUrl(String issuerId) {
        if (TextUtils.isEmpty(issuerId)) {
            return defaultCardPicUrl;
        }

        String cardPicName =
                DcepIssuerPicInfoManager.getInstance().getPicName(issuerId, DcepIssuerPicInfoConstant.swipeResultPrefix);
        if (!TextUtils.isEmpty(cardPicName)) {
            return getCloudResUrl() + cardPicName;
        }

        if (!issuerPicMap.containsKey(issuerId)) {
            return defaultCardPicUrl;
        } else {
            return issuerPicMap.get(issuerId);
        }
    }
}
