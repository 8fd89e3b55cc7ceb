/*
 * Result contract for CheckAccountCardRunnable: each query gets one code, where positive codes
 * name the kind of card found and negative ones mean a failed query or no support.
 */
package com.huawei.nfc.carrera.ui.runnable;

import com.huawei.nfc.carrera.server.card.response.CardStatusItem;

import java.util.List;

public interface QueryAccountCardCallback {

    /**
     * 预开卡。
     */
    int CODE_PRE_OPEN_CARDS = 100;

    /**
     * 账号已经激活。
     */
    int CODE_ACCOUNT_CARD_ACTIVE = 200;

    /**
     * 账号未激活。
     */
    int CODE_ACCOUNT_CARD_INACTIVE = 201;

    /**
     * 账号已经下载。
     */
    int CODE_ACCOUNT_CARD_EXISTS = 202;

    /**
     * 切卡存在。
     */
    int CODE_CUT_OVER_CARDS = 203;

    /**
     * 查询失败。
     */
    int CODE_ERROR = -1;

    /**
     * 账号不支持。
     */
    int CODE_NO_ISSUER_SUPPORT = -2;

    /**
     * cardStatusItems is null for CODE_ACCOUNT_CARD_EXISTS, CODE_ERROR and CODE_NO_ISSUER_SUPPORT,
     * and holds a single item for the active and inactive codes.
     */
    void onQueryResult(int resultCode, List<CardStatusItem> cardStatusItems);
}
