/*
 * Key names for values passed between pages, such as the business type, scene and tokens.
 * BUSINESS_TYPE spells businessType, the same as BizKey.BUSINESS_TYPE, though the two live in
 * separate interfaces.
 */
package com.huawei.petalpay.userapi.impl.common.constant;

public interface PetalKey {
    String BUSINESS_TYPE = "businessType";

    String SCENE = "scene";

    String BACK_TO_PAGE = "backToPage";

    String TEMPORARY_TOKEN = "temporaryToken";

    String TITLE = "title";

    String IS_REGISTER = "isRegister";

    String RESTRICT_AMOUNT = "restrictAmount";

    String TEN_THOUSAND_LIMIT_FLAG = "tenThousandLimitFlag";

    String TRANSACTION_RESTRICT = "transactionRestrict";

    String AGREEMENT_SIGN_STATUS = "agreementSignStatus";

    String PROMOTION_RESULT = "promotionResult";

    String GUIDE_TYPE = "guideType";

    String FACE_INFO = "faceInfo";

    String FACE_BIZ_NO = "faceBizNo";

    /**
     * The constant is named TEMP_QR_TOKEN_ID, but the key it stores is just tokenId.
     */
    String TEMP_QR_TOKEN_ID = "tokenId";

    String GUARDIAN_TOKEN = "guardianToken";
}
