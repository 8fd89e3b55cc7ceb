package com.huawei.wallet.passcommon.business.accesscard.logic.api;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.InitEseResultCallback;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.OpenAccessCallback;

import java.util.List;

/**
 * Server-side operations on access cards. Every method returns void. Results of edit, nullify,
 * open and initEse arrive only through their callbacks, and queryAccessCard takes no callback at
 * all. The batch nullifyCards reports through the same callback type as the single-card
 * nullifyCard.
 */
public interface AccessCardOperateLogicApi {
    /**
     * 查询门禁卡信息
     *
     * @param passTypeId
     * @param cardId
     * @param context
     */
    void queryAccessCard(String passTypeId, String cardId, Context context);

    /**
     * 编辑工卡
     *
     * @param passTypeId
     * @param cardId
     * @param url
     * @param callback
     */
    void editAccessCard(String passTypeId, String cardId, String url, EditAccessCallback callback);

    /**
     * 挂失
     *
     * @param passTypeId
     * @param cardId
     * @param callback
     */
    void nullifyCard(String passTypeId, String cardId, NullifyCardResultCallback callback);

    /**
     * 批量挂失
     *
     * @param taCards
     * @param callback
     */
    void nullifyCards(List<TACardInfo> taCards, NullifyCardResultCallback callback);

    /**
     * 开门禁
     *
     * @param passTypeId
     * @param serialNumber
     * @param mediaId
     * @param cardId
     * @param cardName
     * @param callback
     */
    void openAccessCard(String passTypeId, String serialNumber, String mediaId, String cardId, String cardName, OpenAccessCallback callback);

    /**
     * 初始化门禁别名
     *
     * @param callback
     */
    void initEse(InitEseResultCallback callback);

}
