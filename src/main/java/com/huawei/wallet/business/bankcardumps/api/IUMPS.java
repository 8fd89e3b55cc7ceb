package com.huawei.wallet.business.bankcardumps.api;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.valdenix.hcesdk.api.Token;

/**
 * UMPS card operations on top of UmpsManagerApi: swipe state and HCE service, push messages,
 * account removal, card queries and LUK replenishment.
 */
public interface IUMPS extends UmpsManagerApi {
    /**
     * 初始化
     */
    void initialize();

    /**
     * These are redeclared from UmpsManagerApi so that IUMPS lists the whole contract in one
     * place.
     */
    @Override
    boolean isUmpsInitialized();

    @Override
    boolean setUmpsEnabled(boolean status);

    /**
     * 设置swipe状态
     * @param isEnable boolean
     * @return boolean
     */
    boolean setSwipeEnabled(boolean isEnable);
    /**
     * 查询swipe状态
     * @return Boolean
     */
    Boolean getSwipeState();

    /**
     * 开启关闭swipe能力
     * @param isEnable boolean
     * @param callback CommonCallback
     */
    void enableOrDisableSwipeHceService(boolean isEnable, CommonCallback callback);
    /**
     * 初始化Hce Swipe Service
     */
    void initHceSwipeService();
    /**处理用户删除帐号事件*/
    void dealWithAccountRemove();
    /**
     * 处理来自push的讯息
     * @param channel String
     * @param msg String
     */
    boolean dealWithPushMsg(String channel, String msg);
    /**
     * 查询卡片信息
     *
     * @param cardName String
     */
    void queryCardInfo(String cardName);

    /**
     * The checks below take either a BaseCardInfo or a card name. Results depend on the
     * implementation.
     */
    boolean isCardOperable(BaseCardInfo baseCardInfo);

    boolean checkCardState(Context context, String cardName);

    void handleResult(Context context, int resultCode);

    boolean needReplenishLuk(BaseCardInfo baseCardInfo);

    boolean replenishLuk(BaseCardInfo baseCardInfo);

    public String getCardField(String field);

    String getCardStatus(String cardName);

    /**
     * The HCE SDK token of a UMPS HCE card (token id = the card's second reference id), or null.
     */
    Token getTokenByCardInfo(BaseCardInfo baseCardInfo);

    /**
     * Syncs the no-pay card list from the server, as initialize schedules it.
     */
    default void loadNoPayCardList() {
        initialize();
    }

}
