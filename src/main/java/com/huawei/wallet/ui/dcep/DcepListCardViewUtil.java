/*
 * Picks the card-list background image URL for an issuer ID: a picture name stored by
 * DcepIssuerPicInfoManager under the card-list prefix, else the built-in issuer map, else a
 * default. URLs build on getCloudResUrl, the server base URL plus /WalletBase/cloudRes/, and a
 * bundled drawable serves as the default image resource.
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
public class DcepListCardViewUtil {
    // 设置默认卡图
    public static final int defaultCardImageRes = R.drawable.dcep_list_card_default;
    // 云侧卡背景图路径
    public static final String bocCardPicUrl = getCloudResUrl() + "dcep_list_card_boc.webp";
    /**
     * The first six issuer files are .webp and the last four .png; each URL fixes the base URL
     * read when the class initializes.
     */
    public static final String abcCardPicUrl = getCloudResUrl() + "dcep_list_card_abc.webp";
    public static final String icbcCardPicUrl = getCloudResUrl() + "dcep_list_card_icbc.webp";
    public static final String ccbCardPicUrl = getCloudResUrl() + "dcep_list_card_ccb.webp";
    public static final String psbcCardPicUrl = getCloudResUrl() + "dcep_list_card_psbc.webp";
    public static final String bcmCardPicUrl = getCloudResUrl() + "dcep_list_card_bcm.webp";
    public static final String cmbCardPicUrl = getCloudResUrl() + "dcep_list_card_cmb.png";
    public static final String mybCardPicUrl = getCloudResUrl() + "dcep_list_card_myb.png";
    public static final String webCardPicUrl = getCloudResUrl() + "dcep_list_card_web.png";
    public static final String cibCardPicUrl = getCloudResUrl() + "dcep_list_card_cib.png";
    /**
     * Same file as bocCardPicUrl, so unmatched issuers show that picture.
     */
    public static final String defaultListCardPicUrl = getCloudResUrl() + "dcep_list_card_boc.webp";
    /**
     * Static fields initialize in text order before the static block, so the map receives already
     * built URLs.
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
     * Empty or null issuerId returns the default directly; for issuer X with stored entry
     * dcep_card_list_a.webp the result is the cloud path plus X_dcep_card_list_a.webp, and with no
     * stored name the map entry or the default.
     */
    public static String getCardPicUrl(String issuerId) {
        if (TextUtils.isEmpty(issuerId)) {
            return defaultListCardPicUrl;
        }

        String cardPicName =
                DcepIssuerPicInfoManager.getInstance().getPicName(issuerId, DcepIssuerPicInfoConstant.cardListPrefix);
        if (!TextUtils.isEmpty(cardPicName)) {
            return getCloudResUrl() + cardPicName;
        }

        if (!issuerPicMap.containsKey(issuerId)) {
            return defaultListCardPicUrl;
        } else {
            return issuerPicMap.get(issuerId);
        }
    }
}
