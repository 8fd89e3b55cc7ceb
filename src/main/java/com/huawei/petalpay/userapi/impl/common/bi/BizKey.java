/*
 * Report field names for business analytics events; because the interface extends DevKey, every
 * DevKey name is also reachable through BizKey.
 */
package com.huawei.petalpay.userapi.impl.common.bi;

public interface BizKey extends DevKey {

    String PAGE_ID = "pageId";

    String FROM_PAGE_ID = "fromPageId";

    String BANNER_TITLE = "bannerTitle";

    String FACE_CHANNEL = "faceChannel";

    String CONTENT_TEXT = "contentText";

    String RECOMMEND_ITEM_TYPE = "recommendItemType";

    String TITLE = "title";

    String ACTION_TIME = "action_time";

    /**
     * Value is transaction_id, unlike DevKey.TRANSACTION_ID, which is transactionId, so the two
     * name separate fields.
     */
    String IDENTIFY_ID = "transaction_id";

    String OPEN_ACCOUNT_TIP = "openFunction";

    String LOGIN_TYPE = "loginType";

    /**
     * Sent as cust_id, a different field from DevKey.OPEN_ID_DEV.
     */
    String OPEN_ID_BIZ = "cust_id";

    String IS_REGISTER = "is_register";

    String UNION_PAY_ACCOUNT_NUM = "unionPayAccountNum";

    String ACTION_NUM = "actionNum";

    String CARDNO_SOURCE = "cardNoSource";

    String CARD_SOURCE = "cardSource";

    String IS_REAL_NAME = "isRealName";

    String QUICK_BIND_TYPE = "quickBindType";

    String RESULT_CODE = "resultCode";

    String BUSINESS_TYPE = "businessType";

    String VERIFY_TYPE = "verifyType";
}
