/*
 * Column names of cardstore_list that CardstoreListTableConfig uses when building its create
 * statement.
 */
package com.huawei.wallet.pass.cardstore.logic.data.db;

import com.huawei.wallet.base.pass.storage.db.PassConfigInfo;

/**
 * CardStore Table Config Info
 *
 */
public class CardstoreListConfigInfo extends PassConfigInfo
{
    public static final String MEMBERSHIPCARDTYPE = "membershipCardType";
    public static final String MEMBERSHIP_CARD_GROUP_NAME = "membershipCardName";
    public static final String LOGO_PNG = "logo_png";
    public static final String LOGO_PNG2X = "logo_png2x";
    /**
     * Spelled as the table operator's literal column name; changing one without the other breaks
     * reads and writes of the auth state.
     */
    public static final String MEMBERSHIP_AUTH_STATE = "memebershipAuth_state";
    public static final String AUTHORIZATIONINFOPARAM = "authorizationInfoParam";
    public static final String PROMOTIONFLAG = "promotionFlag";
    public static final String PRIORITY = "priority";
    public static final String ADURL = "adUrl";

}
